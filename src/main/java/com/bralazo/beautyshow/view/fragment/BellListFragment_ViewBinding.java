/*
 * Binds BellListFragment's three view fields, a recycler view, a tip container and a loading view,
 * from the fragment's root and clears them again in unbind. No clicks are bound, so apart from the
 * target no views are kept.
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
import com.bralazo.beautyshow.view.widget.LoadingView;

public class BellListFragment_ViewBinding implements Unbinder {
  private BellListFragment target;

  @UiThread
  public BellListFragment_ViewBinding(BellListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
    target.mRl_tip_contain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mRl_tip_contain'", RelativeLayout.class);
    target.mLoadingIVew = Utils.findRequiredViewAsType(source, R.id.lv_loadding, "field 'mLoadingIVew'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellListFragment target = this.target;
    // unbind works once; target is nulled before the fields, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRl_tip_contain = null;
    target.mLoadingIVew = null;
  }
}
