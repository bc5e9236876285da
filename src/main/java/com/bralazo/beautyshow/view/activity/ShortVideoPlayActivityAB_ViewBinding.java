/*
 * ButterKnife binding for ShortVideoPlayActivityAB that looks up the share pop-up, vertical pager
 * and call-show setting views by id and stores them in the activity, throwing at bind time if any
 * is missing or of another type. No click listeners are attached, so unbind only nulls the three
 * fields, and a second unbind throws because target is already null.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.SetCallshowView;
import com.bralazo.beautyshow.view.widget.SharePopView;
import com.bralazo.beautyshow.view.widget.VerticalViewPager;

public class ShortVideoPlayActivityAB_ViewBinding implements Unbinder {
  private ShortVideoPlayActivityAB target;

  @UiThread
  public ShortVideoPlayActivityAB_ViewBinding(ShortVideoPlayActivityAB target, View source) {
    this.target = target;

    target.mSharePopView = Utils.findRequiredViewAsType(source, R.id.share_pop_view, "field 'mSharePopView'", SharePopView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", VerticalViewPager.class);
    target.mSetCallView = Utils.findRequiredViewAsType(source, R.id.set_callshow_view, "field 'mSetCallView'", SetCallshowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortVideoPlayActivityAB target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSharePopView = null;
    target.mViewPager = null;
    target.mSetCallView = null;
  }
}
