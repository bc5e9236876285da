/*
 * ButterKnife binding for SearchActivity: the constructor looks up each annotated view in source
 * by id, casts it and writes it into the activity's fields, and attaches debounced click listeners
 * to the close and clear buttons that call onViewClicked. unbind reverses all of this and may run
 * only once; a second call throws.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.SearchInitView;
import com.bralazo.beautyshow.view.widget.SearchResultView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept so unbind can detach the click listener set on this view.
   */
  private View closeBtnView;

  private View clearBtnView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, so a
    // layout without the matching view fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the reset
    // queued by the previous one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEdit'", EditText.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", LinearLayout.class);
    target.mSearchInitView = Utils.findRequiredViewAsType(source, R.id.search_init_view, "field 'mSearchInitView'", SearchInitView.class);
    target.mSearchResultView = Utils.findRequiredViewAsType(source, R.id.search_result_view, "field 'mSearchResultView'", SearchResultView.class);
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'mClearBtn' and method 'onViewClicked'");
    target.mClearBtn = Utils.castView(view, R.id.clear_btn, "field 'mClearBtn'", ImageView.class);
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSuggestRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggest_recycler_view, "field 'mSuggestRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The target reference doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mSearchEdit = null;
    target.mTopView = null;
    target.mSearchInitView = null;
    target.mSearchResultView = null;
    target.mClearBtn = null;
    target.mSuggestRecyclerView = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
  }
}
