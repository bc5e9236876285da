/*
 * Connects MarginalFlashSettingActivity's fields to the views of its layout and sends clicks on
 * the close, QQ and WeChat views through debouncing listeners to onViewClicked. The constructor
 * assigns every field, so the activity can use them only after it has run. unbind undoes both
 * steps and rejects a second call.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class MarginalFlashSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks bindings already released.
   */
  private MarginalFlashSettingActivity target;

  /**
   * The three views below are kept only so unbind can remove their click listeners.
   */
  private View btnCloseView;
  private View qqSwitchView;
  private View wechatSwitchView;

  @UiThread
  public MarginalFlashSettingActivity_ViewBinding(final MarginalFlashSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the text names the field and
    // the method for that error.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    // The debouncing listener passes the clicked view on, so onViewClicked can tell the three
    // buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views only fill fields and get no click handling here.
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.btnIntroduce = Utils.findRequiredViewAsType(source, R.id.btn_introduce, "field 'btnIntroduce'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.qq_switch, "field 'qqSwitch' and method 'onViewClicked'");
    target.qqSwitch = Utils.castView(view, R.id.qq_switch, "field 'qqSwitch'", ImageView.class);
    qqSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_switch, "field 'wechatSwitch' and method 'onViewClicked'");
    target.wechatSwitch = Utils.castView(view, R.id.wechat_switch, "field 'wechatSwitch'", ImageView.class);
    wechatSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerViewTimes = Utils.findRequiredViewAsType(source, R.id.recycler_view_times, "field 'recyclerViewTimes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarginalFlashSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.btnIntroduce = null;
    target.tvTitle = null;
    target.switchBtn = null;
    target.qqSwitch = null;
    target.wechatSwitch = null;
    target.recyclerViewTimes = null;

    // Removing the listeners stops them from calling into the released activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    qqSwitchView.setOnClickListener(null);
    qqSwitchView = null;
    wechatSwitchView.setOnClickListener(null);
    wechatSwitchView = null;
  }
}
