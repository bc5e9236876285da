/*
 * Connects SearchResultView's tab strip and pager fields for ButterKnife; each is looked up by id
 * and type and throws if missing or of another type. unbind nulls both and clears target, so a
 * second unbind throws. SearchResultView drops its unbinder after unbinding, which keeps this from
 * happening.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchResultView_ViewBinding implements Unbinder {
  private SearchResultView target;

  @UiThread
  public SearchResultView_ViewBinding(SearchResultView target, View source) {
    this.target = target;

    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;
  }
}
