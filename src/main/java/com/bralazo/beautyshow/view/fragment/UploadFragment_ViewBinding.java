/*
 * Connects UploadFragment's views to its annotated fields by id, checking each one's type, and
 * routes clicks on the select and delete text views to onViewClicked. Both click listeners are
 * debouncing listeners, so a rapid second tap is dropped. unbind nulls every field and detaches
 * both listeners, and a second unbind throws IllegalStateException.
 */
package com.bralazo.beautyshow.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.LoadingView;

public class UploadFragment_ViewBinding implements Unbinder {
  private UploadFragment target;

  /**
   * Kept so unbind can remove the click listeners. Without them the views would keep referring to
   * the fragment.
   */
  private View selectView;
  private View deleteView;

  @UiThread
  public UploadFragment_ViewBinding(final UploadFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    View view;
    // Throws if the id is missing from the layout, and the message names both the field and the
    // click method. The view is then cast to the field's type, and the same view gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_selected, "field 'mSelectTv' and method 'onViewClicked'");
    target.mSelectTv = Utils.castView(view, R.id.tv_selected, "field 'mSelectTv'", TextView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteTv' and method 'onViewClicked'");
    target.mDeleteTv = Utils.castView(view, R.id.tv_delete, "field 'mDeleteTv'", TextView.class);
    deleteView = view;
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
    UploadFragment target = this.target;
    // The target is cleared before the fields are nulled, so any later unbind fails at this check
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTipContainView = null;
    target.mLoadingView = null;
    target.mSelectTv = null;
    target.mDeleteTv = null;
    target.mBottomBtnLayout = null;

    selectView.setOnClickListener(null);
    selectView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
