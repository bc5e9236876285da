/*
 * Binds the views and the click handler that RepairToolActivityNew declares. The constructor finds
 * btn_close, tv_top_bar_title and recycler_view_opened in source, fails if any is missing or of
 * the wrong type, and forwards close taps through a debouncing listener to onViewClicked. unbind
 * clears those fields and the listener.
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

public class RepairToolActivityNew_ViewBinding implements Unbinder {
  private RepairToolActivityNew target;

  private View btnCloseView;

  @UiThread
  public RepairToolActivityNew_ViewBinding(RepairToolActivityNew target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.recyclerViewOpened = Utils.findRequiredViewAsType(source, R.id.recycler_view_opened, "field 'recyclerViewOpened'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairToolActivityNew target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.recyclerViewOpened = null;

    // Removing the listener stops later taps from reaching the unbound activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
