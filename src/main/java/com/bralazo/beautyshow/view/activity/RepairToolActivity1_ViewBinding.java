/*
 * Connects the views of a RepairToolActivity1 to its fields and sends close-button clicks to
 * onViewClicked through a debouncing listener. unbind clears those fields and the listener.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class RepairToolActivity1_ViewBinding implements Unbinder {
  private RepairToolActivity1 target;

  private View btnCloseView;

  @UiThread
  public RepairToolActivity1_ViewBinding(final RepairToolActivity1 target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the description text goes into that error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.recyclerViewOpened = Utils.findRequiredViewAsType(source, R.id.recycler_view_opened, "field 'recyclerViewOpened'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairToolActivity1 target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.recyclerViewOpened = null;

    // Removing the listener lets the button stop holding a reference to the activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
