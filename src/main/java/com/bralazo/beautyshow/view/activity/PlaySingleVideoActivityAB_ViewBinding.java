/*
 * Connects PlaySingleVideoActivityAB to its layout. The constructor looks up the video container,
 * the background image, the call preview view, the loading view and the mute switch by id, and
 * assigns each to the matching activity field. Only the mute switch gets a click listener, which
 * passes the clicked view to onViewClicked. unbind clears every field and that listener.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.PreviewCallPlayViewAB;

public class PlaySingleVideoActivityAB_ViewBinding implements Unbinder {
  private PlaySingleVideoActivityAB target;

  /**
   * Kept only so unbind can detach the mute switch's listener.
   */
  private View muteSwitchView;

  @UiThread
  public PlaySingleVideoActivityAB_ViewBinding(PlaySingleVideoActivityAB target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is missing or the view has
    // a different type.
    target.videoContentId = Utils.findRequiredViewAsType(source, R.id.video_content_id, "field 'videoContentId'", FrameLayout.class);
    target.mVideoImageBg = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mVideoImageBg'", ImageView.class);
    target.mCallPlayView = Utils.findRequiredViewAsType(source, R.id.preview_call_view, "field 'mCallPlayView'", PreviewCallPlayViewAB.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.mute_switch, "field 'mMuteSwitch' and method 'onViewClicked'");
    target.mMuteSwitch = Utils.castView(view, R.id.mute_switch, "field 'mMuteSwitch'", ImageView.class);
    muteSwitchView = view;
    // The debounced listener ignores clicks that arrive too close together before it calls
    // onViewClicked.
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
    PlaySingleVideoActivityAB target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoContentId = null;
    target.mVideoImageBg = null;
    target.mCallPlayView = null;
    target.mLoadingView = null;
    target.mMuteSwitch = null;

    // The listener is removed last, once the fields have been cleared, so a later tap cannot reach
    // the released activity.
    muteSwitchView.setOnClickListener(null);
    muteSwitchView = null;
  }
}
