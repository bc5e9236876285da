/*
 * Butter Knife view binding for BellSearchFragment: the constructor finds the three required views
 * by id and assigns them to the fragment's fields.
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

public class BellSearchFragment_ViewBinding implements Unbinder {
  private BellSearchFragment target;

  @UiThread
  public BellSearchFragment_ViewBinding(BellSearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type, with the quoted
    // field name in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
    target.mRl_tip_contain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mRl_tip_contain'", RelativeLayout.class);
    target.mLoadingIVew = Utils.findRequiredViewAsType(source, R.id.lv_loadding, "field 'mLoadingIVew'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellSearchFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRl_tip_contain = null;
    target.mLoadingIVew = null;
  }
}
