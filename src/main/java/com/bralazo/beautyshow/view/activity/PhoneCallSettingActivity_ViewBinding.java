/*
 * Connects PhoneCallSettingActivity to its layout. The constructor assigns the close button, title
 * and RecyclerView fields by id, and sends debounced close clicks to the no-argument
 * onViewClicked. unbind clears these fields and the close listener, and throws if it is called
 * twice.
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

public class PhoneCallSettingActivity_ViewBinding implements Unbinder {
  private PhoneCallSettingActivity target;

  /**
   * Kept so unbind can remove the close button's click listener.
   */
  private View closeButtonView;

  @UiThread
  public PhoneCallSettingActivity_ViewBinding(PhoneCallSettingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneCallSettingActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mRecyclerView = null;

    // The listener is detached so a later tap cannot reach the unbound activity.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
