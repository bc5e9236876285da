/*
 * Binds the activity's views by id when it is created, throwing if a required view is missing, and
 * routes debounced clicks on the close button to onViewClicked. unbind clears those fields and the
 * listener, and may run only once.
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
import com.bralazo.beautyshow.view.widget.LoadingView;

public class MarginalFlashActivity_ViewBinding implements Unbinder {
  private MarginalFlashActivity target;

  /**
   * The close button is kept here because unbind must detach the click listener it set.
   */
  private View btnCloseView;

  @UiThread
  public MarginalFlashActivity_ViewBinding(final MarginalFlashActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error raised when the id is not found in the layout.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so finish
    // is not triggered several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.rlTipContain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'rlTipContain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarginalFlashActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.topBar = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.rlTipContain = null;

    // Removing the listener breaks the button's reference back to the activity.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
