/*
 * Connects PermissionCommonDialogActivity to its inflated layout. The constructor looks up each
 * required id in the source view, casts it, stores it in the activity's fields and hooks both
 * buttons to onViewClicked, and unbind reverses all of that. The two button views are also kept in
 * fields of their own, so unbind can still detach their listeners after the activity's fields are
 * nulled.
 */
package com.bralazo.beautyshow.view.widget.dialog;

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

public class PermissionCommonDialogActivity_ViewBinding implements Unbinder {
  private PermissionCommonDialogActivity target;

  private View closeBtnView;

  private View openBtnView;

  @UiThread
  public PermissionCommonDialogActivity_ViewBinding(final PermissionCommonDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id makes this throw with a message naming the field and the method, instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.open_btn, "field 'mOpenBtn' and method 'onViewClicked'");
    target.mOpenBtn = Utils.castView(view, R.id.open_btn, "field 'mOpenBtn'", Button.class);
    openBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionCommonDialogActivity target = this.target;
    // target doubles as the bound flag: it is cleared first, so a second unbind throws instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mViewPager = null;
    target.mMagicIndicator = null;
    target.mOpenBtn = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, which they
    // captured through the final target parameter.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    openBtnView.setOnClickListener(null);
    openBtnView = null;
  }
}
