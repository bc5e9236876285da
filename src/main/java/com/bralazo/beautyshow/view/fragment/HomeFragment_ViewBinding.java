/*
 * Looks up the home screen's views in a given root view, stores them in a HomeFragment's fields,
 * and sends clicks on four image buttons to the fragment's onViewClicked. The constructor does all
 * of the binding at once. It throws if any required id is missing or has the wrong type. unbind
 * must then be called once to clear the fragment's fields and detach the listeners; a second call
 * throws.
 */
package com.bralazo.beautyshow.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.ExtendListHeader;
import com.bralazo.beautyshow.view.widget.MyViewPager;
import com.bralazo.beautyshow.view.widget.PullExtendLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each clickable view is also kept here, so unbind can still remove its listener after the
   * fragment's fields are nulled.
   */
  private View searchBtnView;

  private View bellBtnView;

  private View cailingFloatBtnView;

  private View adImageView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description only goes into the exception message thrown when the id is missing or
    // the view is not of the requested class.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    target.extendHeader = Utils.findRequiredViewAsType(source, R.id.extend_header, "field 'extendHeader'", ExtendListHeader.class);
    target.pullExtend = Utils.findRequiredViewAsType(source, R.id.pull_extend, "field 'pullExtend'", PullExtendLayout.class);
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchBtn' and method 'onViewClicked'");
    target.mSearchBtn = Utils.castView(view, R.id.search_btn, "field 'mSearchBtn'", ImageView.class);
    searchBtnView = view;
    // The listener captures the final target and passes the clicked view, so one onViewClicked
    // serves all four buttons and has to branch on the view's id. Debouncing ignores a click that
    // arrives before a posted re-enable from the previous debounced click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bell_btn, "field 'mBellBtn' and method 'onViewClicked'");
    target.mBellBtn = Utils.castView(view, R.id.bell_btn, "field 'mBellBtn'", ImageView.class);
    bellBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cailing_float_btn, "field 'mCailingFloatBtn' and method 'onViewClicked'");
    target.mCailingFloatBtn = Utils.castView(view, R.id.cailing_float_btn, "field 'mCailingFloatBtn'", ImageView.class);
    cailingFloatBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIv_ad, "field 'mIv_ad' and method 'onViewClicked'");
    target.mIv_ad = Utils.castView(view, R.id.mIv_ad, "field 'mIv_ad'", ImageView.class);
    adImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast and no listener, so unbind only nulls this field.
    target.ImmersionBarView = Utils.findRequiredView(source, R.id.ImmersionBarView, "field 'ImmersionBarView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // target is nulled before anything else, so a repeated unbind fails here instead of touching
    // stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.extendHeader = null;
    target.pullExtend = null;
    target.mSearchBtn = null;
    target.mBellBtn = null;
    target.mCailingFloatBtn = null;
    target.mIv_ad = null;
    target.ImmersionBarView = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // fragment through the captured target.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    bellBtnView.setOnClickListener(null);
    bellBtnView = null;
    cailingFloatBtnView.setOnClickListener(null);
    cailingFloatBtnView = null;
    adImageView.setOnClickListener(null);
    adImageView = null;
  }
}
