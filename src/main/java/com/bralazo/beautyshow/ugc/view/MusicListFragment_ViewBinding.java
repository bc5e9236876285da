/*
 * Connects a MusicListFragment to its layout: the constructor finds the recycler view, tip
 * container and loading view by id, checks each against its field type and stores it on the
 * fragment. unbind nulls those fields only once and throws if called again after target was
 * cleared.
 */
package com.bralazo.beautyshow.ugc.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.LoadingView;

public class MusicListFragment_ViewBinding implements Unbinder {
  private MusicListFragment target;

  @UiThread
  public MusicListFragment_ViewBinding(MusicListFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view class throws here, with the field name in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
    target.mRl_tip_contain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mRl_tip_contain'", RelativeLayout.class);
    target.mLoadingIVew = Utils.findRequiredViewAsType(source, R.id.lv_loadding, "field 'mLoadingIVew'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRl_tip_contain = null;
    target.mLoadingIVew = null;
  }
}
