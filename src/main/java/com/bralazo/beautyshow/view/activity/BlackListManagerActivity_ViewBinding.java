/*
 * Binds BlackListManagerActivity's views to its fields by ID. Clicks on the close and add buttons
 * reach onViewClicked through DebouncingOnClickListener, which ignores clicks repeated in quick
 * succession. The constructor must run before any bound field is read. unbind reverses it by
 * nulling every bound field and detaching both listeners, and it may be called only once.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class BlackListManagerActivity_ViewBinding implements Unbinder {
  private BlackListManagerActivity target;

  private View btnCloseView;

  private View btnAddBlacklistView;

  @UiThread
  public BlackListManagerActivity_ViewBinding(final BlackListManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this ID, and the description string names the
    // field and method in the error.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    // The view is kept here so unbind can still remove its listener after the target field is
    // cleared.
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_blacklist, "field 'btnAddBlacklist' and method 'onViewClicked'");
    target.btnAddBlacklist = Utils.castView(view, R.id.btn_add_blacklist, "field 'btnAddBlacklist'", Button.class);
    btnAddBlacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRl_tip_contain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mRl_tip_contain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListManagerActivity target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.recyclerView = null;
    target.btnAddBlacklist = null;
    target.mRl_tip_contain = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnAddBlacklistView.setOnClickListener(null);
    btnAddBlacklistView = null;
  }
}
