/*
 * Binds the theme screen's close button, title, grid, tip container and loading view into the
 * target activity, and wires the close button to onViewClicked. The button view is kept so unbind
 * can remove its listener. Unbind works only once: it nulls the stored target and throws if called
 * again.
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

public class IdentityThemeActivity_ViewBinding implements Unbinder {
  private IdentityThemeActivity target;

  private View closeButtonView;

  @UiThread
  public IdentityThemeActivity_ViewBinding(final IdentityThemeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeButtonView = view;
    // The ButterKnife debouncing listener drops clicks that come in quick succession, so a fast
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTipContain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContain'", RelativeLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mRecyclerView = null;
    target.mTipContain = null;
    target.mLoadingView = null;

    // Removes the click listener so the button no longer calls into the released activity.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
