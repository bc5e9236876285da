/*
 * Binds the channel detail screen's views from a source view into the activity's fields and
 * detaches them again. The constructor looks up each required view by id, casts it and stores it
 * in the target; the close button also gets a debounced listener that forwards clicks to the
 * activity's onViewClicked. unbind clears the stored target first, then the fields and the close
 * button's listener, so it must follow the constructor and runs only once.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.LoadingView;

public class ChannelDetailActivity_ViewBinding implements Unbinder {
  private ChannelDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener it set on the close button.
   */
  private View closeBtnView;

  @UiThread
  public ChannelDetailActivity_ViewBinding(final ChannelDetailActivity target, View source) {
    this.target = target;

    View view;
    // The close button is looked up as a plain view first because the same view is needed both as
    // a Button field and as the holder of the click listener.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelDetailActivity target = this.target;
    // A second unbind call finds the target already null and throws instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mTipContainView = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
