/*
 * Connects AnswerBtnView's annotated fields to views found under the source view by id, and
 * forwards taps on the reject and accept buttons to target.onViewClicked. unbind reverses this: it
 * nulls every field, removes the two click listeners and drops the target, after which a second
 * unbind throws.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.beautyshow.R;

public class AnswerBtnView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AnswerBtnView target;

  /**
   * Kept only so unbind can remove the click listener from the reject view.
   */
  private View viewBtnReject;

  private View viewBtnAccept;

  @UiThread
  public AnswerBtnView_ViewBinding(final AnswerBtnView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'mBtnReject' and method 'onViewClicked'");
    target.mBtnReject = Utils.castView(view, R.id.btn_reject, "field 'mBtnReject'", Button.class);
    viewBtnReject = view;
    // The debouncing listener filters rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'mBtnAccept' and method 'onViewClicked'");
    target.mBtnAccept = Utils.castView(view, R.id.btn_accept, "field 'mBtnAccept'", LottieAnimationView.class);
    viewBtnAccept = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining views are bound without listeners; a missing or mistyped view fails here.
    target.mAnswerTypeCommon = Utils.findRequiredViewAsType(source, R.id.answer_type_common, "field 'mAnswerTypeCommon'", LinearLayout.class);
    target.mLeftRightAnimation = Utils.findRequiredViewAsType(source, R.id.left_right_animation, "field 'mLeftRightAnimation'", LottieAnimationView.class);
    target.mAnswerOpera = Utils.findRequiredViewAsType(source, R.id.answer_opera, "field 'mAnswerOpera'", LottieAnimationView.class);
    target.mSliderView = Utils.findRequiredViewAsType(source, R.id.slider_view, "field 'mSliderView'", CallSliderView.class);
    target.mAnswerTypeLeftright = Utils.findRequiredViewAsType(source, R.id.answer_type_leftright, "field 'mAnswerTypeLeftright'", RelativeLayout.class);
    target.mTopBottomAnimation = Utils.findRequiredViewAsType(source, R.id.top_bottom_animation, "field 'mTopBottomAnimation'", LottieAnimationView.class);
    target.mAnswerOperaVertical = Utils.findRequiredViewAsType(source, R.id.answer_opera_vertical, "field 'mAnswerOperaVertical'", LottieAnimationView.class);
    target.mSliderViewVertical = Utils.findRequiredViewAsType(source, R.id.slider_view_vertical, "field 'mSliderViewVertical'", CallSliderVerticalView.class);
    target.mAnswerTypeTopbottom = Utils.findRequiredViewAsType(source, R.id.answer_type_topbottom, "field 'mAnswerTypeTopbottom'", RelativeLayout.class);
    target.rejectBtnLeftright = Utils.findRequiredViewAsType(source, R.id.reject_btn_leftright, "field 'rejectBtnLeftright'", ImageView.class);
    target.acceptBtnLeftright = Utils.findRequiredViewAsType(source, R.id.accept_btn_leftright, "field 'acceptBtnLeftright'", ImageView.class);
    target.rejectBtnTopbottom = Utils.findRequiredViewAsType(source, R.id.reject_btn_topbottom, "field 'rejectBtnTopbottom'", ImageView.class);
    target.acceptBtnTopbottom = Utils.findRequiredViewAsType(source, R.id.accept_btn_topbottom, "field 'acceptBtnTopbottom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerBtnView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before anything else, so a second call fails at the check above.
    this.target = null;

    // After this, AnswerBtnView's null checks see the unbound state.
    target.mBtnReject = null;
    target.mBtnAccept = null;
    target.mAnswerTypeCommon = null;
    target.mLeftRightAnimation = null;
    target.mAnswerOpera = null;
    target.mSliderView = null;
    target.mAnswerTypeLeftright = null;
    target.mTopBottomAnimation = null;
    target.mAnswerOperaVertical = null;
    target.mSliderViewVertical = null;
    target.mAnswerTypeTopbottom = null;
    target.rejectBtnLeftright = null;
    target.acceptBtnLeftright = null;
    target.rejectBtnTopbottom = null;
    target.acceptBtnTopbottom = null;

    // Removing the listeners stops the old views from calling back into the released target.
    viewBtnReject.setOnClickListener(null);
    viewBtnReject = null;
    viewBtnAccept.setOnClickListener(null);
    viewBtnAccept = null;
  }
}
