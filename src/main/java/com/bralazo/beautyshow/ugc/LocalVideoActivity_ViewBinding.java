/*
 * Butter Knife view binding for LocalVideoActivity. The constructor looks up each annotated view
 * in the source view, casts it to the field's type and assigns it. It also wires the close button
 * and the review-rules link to target.onViewClicked. unbind undoes this by nulling every bound
 * field and removing both click listeners; it may run only once, because a second call throws.
 */
package com.bralazo.beautyshow.ugc;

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

public class LocalVideoActivity_ViewBinding implements Unbinder {
  private LocalVideoActivity target;

  /**
   * Kept only so that unbind can detach the click listeners from these two views.
   */
  private View closeBtnView;
  private View audicPolicyView;

  @UiThread
  public LocalVideoActivity_ViewBinding(final LocalVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this ID; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeBtnView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled, so a rapid double tap is delivered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audic_policy, "field 'mAudicPolicy' and method 'onViewClicked'");
    target.mAudicPolicy = Utils.castView(view, R.id.audic_policy, "field 'mAudicPolicy'", TextView.class);
    audicPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoresultView = Utils.findRequiredViewAsType(source, R.id.ll_noresult, "field 'mNoresultView'", RelativeLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.btnIntroduce = Utils.findRequiredViewAsType(source, R.id.btn_introduce, "field 'btnIntroduce'", Button.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.tip_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the exception above.
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mAudicPolicy = null;
    target.mRecyclerView = null;
    target.mNoresultView = null;
    target.mLoadingView = null;
    target.btnIntroduce = null;
    target.llContainer = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    audicPolicyView.setOnClickListener(null);
    audicPolicyView = null;
  }
}
