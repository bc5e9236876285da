/*
 * ButterKnife binding for SetCallshowView. For each of three ids it finds the view under source,
 * stores it in the matching target field and routes its clicks to target.onViewClicked through a
 * DebouncingOnClickListener. The same views are also kept privately, so unbind can still remove
 * their listeners after the target's fields are cleared. unbind may run only once for each
 * binding.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class SetCallshowView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which uses that to detect a repeated call.
   */
  private SetCallshowView target;

  private View keepSystemRingView;

  private View closeView;

  private View useVideoRingView;

  @UiThread
  public SetCallshowView_ViewBinding(final SetCallshowView target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw when the id is missing or the view has another type. The
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.iv_close, "field 'mCloseBtn'", ImageView.class);
    closeView = view;
    // Each of the three views gets its own listener instance, and all of them forward to the same
    // target method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.keep_system_ring, "field 'mKeepSystemRing' and method 'onViewClicked'");
    target.mKeepSystemRing = Utils.castView(view, R.id.keep_system_ring, "field 'mKeepSystemRing'", LinearLayout.class);
    keepSystemRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_video_ring, "field 'mUseVideoRing' and method 'onViewClicked'");
    target.mUseVideoRing = Utils.castView(view, R.id.use_video_ring, "field 'mUseVideoRing'", LinearLayout.class);
    useVideoRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and then nulled first, so a second call throws instead of
    // touching views that are already released.
    SetCallshowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mKeepSystemRing = null;
    target.mUseVideoRing = null;

    // Removing the listeners stops these views from calling back into a target whose fields are
    // now null.
    closeView.setOnClickListener(null);
    closeView = null;
    keepSystemRingView.setOnClickListener(null);
    keepSystemRingView = null;
    useVideoRingView.setOnClickListener(null);
    useVideoRingView = null;
  }
}
