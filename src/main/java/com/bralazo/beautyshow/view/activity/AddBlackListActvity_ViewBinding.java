/*
 * Binds AddBlackListActvity's four annotated fields to views found under source, and throws when a
 * required view is missing or has the wrong type. The close and ensure views get debouncing
 * listeners that call target.onViewClicked. Those two views are kept so that unbind can clear
 * their listeners. Unbind nulls the fields and throws if called a second time.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class AddBlackListActvity_ViewBinding implements Unbinder {
  private AddBlackListActvity target;

  private View closeBtnView;

  private View ensureBtnView;

  @UiThread
  public AddBlackListActvity_ViewBinding(final AddBlackListActvity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.flList = Utils.findRequiredViewAsType(source, R.id.fl_list, "field 'flList'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ensure, "field 'btnEnsure' and method 'onViewClicked'");
    // The ensure control is bound as a TextView, not a Button.
    target.btnEnsure = Utils.castView(view, R.id.btn_ensure, "field 'btnEnsure'", TextView.class);
    ensureBtnView = view;
    // The activity's disableConfirm makes this same view unclickable, so this listener fires only
    // while confirm is enabled.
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
    AddBlackListActvity target = this.target;
    // A repeated unbind is caught here, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.flList = null;
    target.btnEnsure = null;

    // Clearing the listeners drops their references to the activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    ensureBtnView.setOnClickListener(null);
    ensureBtnView = null;
  }
}
