/*
 * Connects a LikeVideoListActivity's view fields to views found by id under the given source view,
 * and routes clicks on four of them to the activity. The constructor looks up each required view,
 * casts it to the field's type and assigns it to the target. The close, edit, selected and delete
 * views each get a debouncing listener that passes the clicked View to onViewClicked(View). Those
 * four views are also kept here so unbind() can detach their listeners. unbind() may succeed only
 * once; it nulls every bound field on the target and throws if bindings are already cleared.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.LoadingView;

public class LikeVideoListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null here means the bindings were already cleared.
   */
  private LikeVideoListActivity target;

  /**
   * The clickable views are kept in their own fields so unbind() can remove their listeners after
   * the target's fields are nulled.
   */
  private View viewBtnClose;

  private View viewTvEdit;

  private View viewTvSelected;

  private View viewTvDelete;

  @UiThread
  public LikeVideoListActivity_ViewBinding(final LikeVideoListActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the Butterknife lookup throws, and the description
    // string names the field and method in its message.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    viewBtnClose = view;
    // The debouncing listener filters rapid repeated clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four clickable views share this one handler, so the activity must tell them apart by
        // the clicked view's id.
        target.onViewClicked(clicked);
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mLikeEditTv' and method 'onViewClicked'");
    target.mLikeEditTv = Utils.castView(view, R.id.tv_edit, "field 'mLikeEditTv'", TextView.class);
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selected, "field 'mLikeSelectTv' and method 'onViewClicked'");
    target.mLikeSelectTv = Utils.castView(view, R.id.tv_selected, "field 'mLikeSelectTv'", TextView.class);
    viewTvSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mLikeDeleteTv' and method 'onViewClicked'");
    target.mLikeDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mLikeDeleteTv'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mBottomBtnLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_btn, "field 'mBottomBtnLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeVideoListActivity target = this.target;
    // A second unbind() fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mTipContainView = null;
    target.mLikeEditTv = null;
    target.mLikeSelectTv = null;
    target.mLikeDeleteTv = null;
    target.mBottomBtnLayout = null;

    // Removing the listeners drops the references the anonymous listener classes hold to the old
    // target.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
    viewTvSelected.setOnClickListener(null);
    viewTvSelected = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
  }
}
