/*
 * Binds the views of the interception screen's layout to an InterceptionActivity: it looks up the
 * close button, title text, switch image and recycler view from the source view, stores them in
 * the activity's fields and sends close-button clicks to the activity's onViewClicked. unbind
 * reverses this and may run only once.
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

public class InterceptionActivity_ViewBinding implements Unbinder {
  private InterceptionActivity target;

  private View btnCloseView;

  @UiThread
  public InterceptionActivity_ViewBinding(final InterceptionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description if the layout lacks the id, so
    // a missing view shows up at bind time instead of as a later null field.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    // The raw view is kept so unbind can detach the click listener after the activity's field has
    // been cleared.
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterceptionActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.switchBtn = null;
    target.recyclerView = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
