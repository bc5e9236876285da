/*
 * Binds the views of the interception settings layout to an InterceptionSettingActivity: the close
 * button, title text, recycler view and switch image are looked up in the source view and stored
 * in its fields. Close-button clicks are routed to onViewClicked through a debouncing listener.
 * unbind nulls those fields and detaches the listener, and it throws if called a second time.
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

public class InterceptionSettingActivity_ViewBinding implements Unbinder {
  private InterceptionSettingActivity target;

  private View btnCloseView;

  @UiThread
  public InterceptionSettingActivity_ViewBinding(final InterceptionSettingActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    // Kept separately so unbind can remove the click listener after target.btnClose has been set
    // to null.
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterceptionSettingActivity target = this.target;
    // target is nulled just below, so this check turns a repeated unbind into an explicit error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.recyclerView = null;
    target.switchBtn = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
