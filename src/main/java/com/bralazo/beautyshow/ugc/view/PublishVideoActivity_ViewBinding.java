/*
 * Connects a PublishVideoActivity to its layout: the constructor stores the close button, success
 * animation, publish button and skip button on the activity's fields. It gives the three buttons
 * debounced listeners that all call onViewClicked. unbind clears those fields and listeners only
 * once, and a second call throws because target is already null.
 */
package com.bralazo.beautyshow.ugc.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.beautyshow.R;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  private PublishVideoActivity target;

  /**
   * The three clickable views are held here so unbind can remove their listeners after the
   * activity's fields are nulled.
   */
  private View viewCloseBtn;

  private View viewPublishBtn;

  private View viewNoPublishBtn;

  @UiThread
  public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The animation has no click handler, so a single typed lookup is enough.
    target.successAnim = Utils.findRequiredViewAsType(source, R.id.success_anim, "field 'successAnim'", LottieAnimationView.class);
    view = Utils.findRequiredView(source, R.id.publish_btn, "field 'mPublishBtn' and method 'onViewClicked'");
    target.mPublishBtn = Utils.castView(view, R.id.publish_btn, "field 'mPublishBtn'", TextView.class);
    viewPublishBtn = view;
    // The debounced listener drops further clicks until a re-enable posted on the view has run,
    // which limits double taps on publish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_publish_btn, "field 'mNoPublishBtn' and method 'onViewClicked'");
    target.mNoPublishBtn = Utils.castView(view, R.id.no_publish_btn, "field 'mNoPublishBtn'", TextView.class);
    viewNoPublishBtn = view;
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
    PublishVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.successAnim = null;
    target.mPublishBtn = null;
    target.mNoPublishBtn = null;

    // Removing the listeners also releases their references to the activity.
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewPublishBtn.setOnClickListener(null);
    viewPublishBtn = null;
    viewNoPublishBtn.setOnClickListener(null);
    viewNoPublishBtn = null;
  }
}
