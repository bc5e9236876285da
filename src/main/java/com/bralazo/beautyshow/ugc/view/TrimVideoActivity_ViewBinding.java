/*
 * Binds the trim screen's views into fields of a TrimVideoActivity and sends clicks on the back
 * button, next-step button, show area and mute switch to its single onViewClicked handler, which
 * switches on the clicked view's id. The constructor looks up each of the thirteen views by id
 * under the given root. Each required lookup throws if the view is missing, and each typed lookup
 * also throws if the view has the wrong type, so the layout must hold all of them. unbind clears
 * the fields and listeners again, and may run only once per binding.
 */
package com.bralazo.beautyshow.ugc.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.DownloadProgressView;

public class TrimVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TrimVideoActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields have been cleared.
   */
  private View backBtnView;

  private View nextStepView;

  private View ugcShowView;

  private View muteSwitchView;

  @UiThread
  public TrimVideoActivity_ViewBinding(final TrimVideoActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view: it is found as a plain View, cast
    // into the activity field, stored here, then given a listener.
    View view;
    target.mPlayTextureView = Utils.findRequiredViewAsType(source, R.id.play_texture_view, "field 'mPlayTextureView'", TextureView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    backBtnView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one on
    // any bound view has been handled. The clicked view is passed on so the shared handler can
    // tell the four sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextStep' and method 'onViewClicked'");
    target.mNextStep = Utils.castView(view, R.id.next_step, "field 'mNextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVideoFramesRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_frames_recyclerView, "field 'mVideoFramesRecyclerView'", RecyclerView.class);
    target.mPositionIcon = Utils.findRequiredViewAsType(source, R.id.position_icon, "field 'mPositionIcon'", ImageView.class);
    target.mSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekbar_layout, "field 'mSeekBarLayout'", LinearLayout.class);
    target.mVideoFramesLayout = Utils.findRequiredViewAsType(source, R.id.video_frames_layout, "field 'mVideoFramesLayout'", FrameLayout.class);
    // The two gray views are bound as plain View, so no cast or type check is made for them.
    target.mLeftGrayView = Utils.findRequiredView(source, R.id.left_gray_view, "field 'mLeftGrayView'");
    target.mRightGrayView = Utils.findRequiredView(source, R.id.right_gray_view, "field 'mRightGrayView'");
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.prigress_view, "field 'mProgressView'", DownloadProgressView.class);
    view = Utils.findRequiredView(source, R.id.ugc_show_view, "field 'mUgcShowView' and method 'onViewClicked'");
    target.mUgcShowView = Utils.castView(view, R.id.ugc_show_view, "field 'mUgcShowView'", RelativeLayout.class);
    ugcShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTrimDura = Utils.findRequiredViewAsType(source, R.id.trim_dura, "field 'mTrimDura'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mute_switch, "field 'mMuteSwitch' and method 'onViewClicked'");
    target.mMuteSwitch = Utils.castView(view, R.id.mute_switch, "field 'mMuteSwitch'", ImageView.class);
    muteSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrimVideoActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are released first. The listeners are detached afterwards so the
    // views no longer hold callbacks into the activity.
    target.mPlayTextureView = null;
    target.mBackBtn = null;
    target.mNextStep = null;
    target.mVideoFramesRecyclerView = null;
    target.mPositionIcon = null;
    target.mSeekBarLayout = null;
    target.mVideoFramesLayout = null;
    target.mLeftGrayView = null;
    target.mRightGrayView = null;
    target.mProgressView = null;
    target.mUgcShowView = null;
    target.mTrimDura = null;
    target.mMuteSwitch = null;

    // Each stored view is assumed non-null here, which holds because the constructor throws rather
    // than leaving one unset.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    ugcShowView.setOnClickListener(null);
    ugcShowView = null;
    muteSwitchView.setOnClickListener(null);
    muteSwitchView = null;
  }
}
