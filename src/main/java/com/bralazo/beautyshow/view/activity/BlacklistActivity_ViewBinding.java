/*
 * Binds BlacklistActivity's close button, title and two rows to its fields by ID. Clicks on the
 * button and both rows go to onViewClicked through DebouncingOnClickListener, which ignores clicks
 * repeated in quick succession. unbind undoes this by nulling all four fields and detaching the
 * three listeners, and it may run only once.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class BlacklistActivity_ViewBinding implements Unbinder {
  private BlacklistActivity target;

  private View btnCloseView;

  private View llBlackListView;

  private View llInterceptionView;

  @UiThread
  public BlacklistActivity_ViewBinding(final BlacklistActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this ID, and the description string names the
    // field and method in the error.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    // Each clickable view is also kept in a private field so unbind can reach it after the
    // target's field is nulled.
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_black_list, "field 'llBlackList' and method 'onViewClicked'");
    target.llBlackList = Utils.castView(view, R.id.ll_black_list, "field 'llBlackList'", LinearLayout.class);
    llBlackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_interception, "field 'llInterception' and method 'onViewClicked'");
    target.llInterception = Utils.castView(view, R.id.ll_interception, "field 'llInterception'", LinearLayout.class);
    llInterceptionView = view;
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
    BlacklistActivity target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.llBlackList = null;
    target.llInterception = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    // Listeners are detached through the kept references, because the target's fields were already
    // nulled above.
    llBlackListView.setOnClickListener(null);
    llBlackListView = null;
    llInterceptionView.setOnClickListener(null);
    llInterceptionView = null;
  }
}
