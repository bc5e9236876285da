/*
 * Connects LocalPicActivity's close button, image RecyclerView and loading view, found by id under
 * the source view, to its fields. A click on the close button passes through a debouncing listener
 * to onViewClicked(), which takes no argument. unbind() nulls the three fields and removes that
 * listener, and it throws if the bindings were already cleared.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.LoadingView;

public class LocalPicActivity_ViewBinding implements Unbinder {
  private LocalPicActivity target;

  /**
   * Kept so unbind() can remove the close button's listener after the target field is nulled.
   */
  private View viewBtnClose;

  @UiThread
  public LocalPicActivity_ViewBinding(final LocalPicActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // This lookup throws if the view is missing or is not of the requested type.
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind() call fail at the check above.
    this.target = null;

    target.btnClose = null;
    target.rvPic = null;
    target.mLoadingView = null;

    // Removes the listener so the button no longer holds a reference to the old activity.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
