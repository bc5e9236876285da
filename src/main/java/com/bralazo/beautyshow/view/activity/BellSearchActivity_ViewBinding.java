/*
 * Binds BellSearchActivity's views from the inflated layout by id into its fields. It routes taps
 * on the close button and the search area to onViewClicked through debouncing click listeners.
 * unbind reverses this: it nulls every bound field and detaches both listeners, and it can run
 * only once.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.LoadingView;

public class BellSearchActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind to mark the bindings as cleared.
   */
  private BellSearchActivity target;

  /**
   * Kept so unbind can detach the close button's listener.
   */
  private View viewCloseBtn;

  /**
   * Kept so unbind can detach the search area's listener.
   */
  private View viewBellSearch;

  @UiThread
  public BellSearchActivity_ViewBinding(final BellSearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bell_search_view, "field 'mBellSearchView' and method 'onViewClicked'");
    target.mBellSearchView = Utils.castView(view, R.id.bell_search_view, "field 'mBellSearchView'", LinearLayout.class);
    viewBellSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSuggestRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggest_recycler_view, "field 'mSuggestRecyclerView'", RecyclerView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEt'", EditText.class);
    target.mRl_tip_contain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mRl_tip_contain'", RelativeLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.lv_loadding, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellSearchActivity target = this.target;
    // A second call throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mBellSearchView = null;
    target.topView = null;
    target.mRecyclerView = null;
    target.mSuggestRecyclerView = null;
    target.mSearchEt = null;
    target.mRl_tip_contain = null;
    target.mLoadingView = null;

    // Listeners are removed after the fields are nulled, so the views no longer hold a reference
    // to the activity.
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewBellSearch.setOnClickListener(null);
    viewBellSearch = null;
  }
}
