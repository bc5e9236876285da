/*
 * Connects MoreSettingActivity's fields to the views of its layout. Only the close button gets a
 * click listener, a debouncing one that calls the no-argument onViewClicked. unbind clears the
 * fields and that listener, and throws on a second call.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class MoreSettingActivity_ViewBinding implements Unbinder {
  private MoreSettingActivity target;

  /**
   * Kept so unbind can remove the close button's listener.
   */
  private View btnCloseView;

  @UiThread
  public MoreSettingActivity_ViewBinding(final MoreSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the target method takes no argument.
        target.onViewClicked();
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    // The two switches and the description get no click handling here; their listeners are set in
    // the activity's initView.
    target.switchBtnCallLog = Utils.findRequiredViewAsType(source, R.id.switch_btn_calllog, "field 'switchBtnCallLog'", ImageView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", ImageView.class);
    target.mTv_desc = Utils.findRequiredViewAsType(source, R.id.mTv_desc, "field 'mTv_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreSettingActivity target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.switchBtnCallLog = null;
    target.switchBtn = null;
    target.mTv_desc = null;

    // Removes the listener so a later click cannot reach the released activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
