package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.beautyshow.R;

/**
 * Binds the activity's view fields and routes both buttons to onViewClicked.
 */
public class AutoPermissionActivity_ViewBinding implements Unbinder {
  private AutoPermissionActivity target;

  private View closeBtnView;

  private View fixStatusBtnView;

  @UiThread
  public AutoPermissionActivity_ViewBinding(final AutoPermissionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so every bound view exists after
    // construction.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
    closeBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so the fix request is not sent twice from
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFixAnim = Utils.findRequiredViewAsType(source, R.id.fix_anim, "field 'mFixAnim'", LottieAnimationView.class);
    target.mFixDetail = Utils.findRequiredViewAsType(source, R.id.fix_detail, "field 'mFixDetail'", TextView.class);
    target.mRecyelerView = Utils.findRequiredViewAsType(source, R.id.recyeler_view, "field 'mRecyelerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fix_status_btn, "field 'mFixStatusBtn' and method 'onViewClicked'");
    target.mFixStatusBtn = Utils.castView(view, R.id.fix_status_btn, "field 'mFixStatusBtn'", Button.class);
    fixStatusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.textRingtone = Utils.findRequiredViewAsType(source, R.id.text_ringtone, "field 'textRingtone'", LinearLayout.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    target.tvRingToneTip = Utils.findRequiredViewAsType(source, R.id.tv_ringtone_tip, "field 'tvRingToneTip'", TextView.class);
    target.mtvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mtvProgress'", TextView.class);
    target.rlTip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rlTip'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoPermissionActivity target = this.target;
    // unbind may run once only; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mFixAnim = null;
    target.mFixDetail = null;
    target.mRecyelerView = null;
    target.mFixStatusBtn = null;
    target.textRingtone = null;
    target.tvTip2 = null;
    target.tvRingToneTip = null;
    target.mtvProgress = null;
    target.rlTip = null;

    // Listeners are detached so the views no longer hold the activity after unbinding.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    fixStatusBtnView.setOnClickListener(null);
    fixStatusBtnView = null;
  }
}
