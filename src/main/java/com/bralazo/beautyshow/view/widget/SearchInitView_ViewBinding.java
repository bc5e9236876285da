/*
 * Connects SearchInitView's RecyclerView field for ButterKnife. The constructor looks the view up
 * by id and type and throws if it is missing or of another type. unbind nulls the field once and
 * throws if called a second time.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class SearchInitView_ViewBinding implements Unbinder {
  private SearchInitView target;

  @UiThread
  public SearchInitView_ViewBinding(SearchInitView target, View source) {
    this.target = target;

    target.mSuggestTagRecycleView = Utils.findRequiredViewAsType(source, R.id.suggest_tag_recyclerview, "field 'mSuggestTagRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchInitView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuggestTagRecycleView = null;
  }
}
