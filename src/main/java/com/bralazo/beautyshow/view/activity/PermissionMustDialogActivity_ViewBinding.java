/*
 * Connects PermissionMustDialogActivity to its views. The constructor looks up each required view
 * by id, assigns it to the matching activity field, and routes clicks on the close and open
 * buttons to onViewClicked through debounced listeners. unbind reverses all of this, and may be
 * called only once.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PermissionMustDialogActivity_ViewBinding implements Unbinder {
  private PermissionMustDialogActivity target;

  /**
   * Kept so unbind can detach the close button's listener.
   */
  private View closeButtonView;

  /**
   * Kept so unbind can detach the open button's listener.
   */
  private View openButtonView;

  @UiThread
  public PermissionMustDialogActivity_ViewBinding(PermissionMustDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeButtonView = view;
    // The debouncing listener drops clicks that arrive too close together, so one quick double tap
    // cannot finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.open_btn, "field 'mOpenBtn' and method 'onViewClicked'");
    target.mOpenBtn = Utils.castView(view, R.id.open_btn, "field 'mOpenBtn'", Button.class);
    openButtonView = view;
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
    PermissionMustDialogActivity target = this.target;
    // A second call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mViewPager = null;
    target.mMagicIndicator = null;
    target.mOpenBtn = null;

    // Listeners are removed before the references are dropped, so no click can reach the cleared
    // activity.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    openButtonView.setOnClickListener(null);
    openButtonView = null;
  }
}
