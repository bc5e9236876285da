/*
 * Binds the video list fragment's recycler view and tip container from a root view into its
 * fields, throwing if either id is missing or has the wrong type; unbind nulls both fields.
 */
package com.bralazo.beautyshow.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;

public class HomeVideoListFragment_ViewBinding implements Unbinder {
  private HomeVideoListFragment target;

  @UiThread
  public HomeVideoListFragment_ViewBinding(HomeVideoListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeVideoListFragment target = this.target;
    // target is cleared before the fields, so this check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTipContainView = null;
  }
}
