/*
 * Connects CustomWebViewActivity's layout. The constructor finds each required view by id, casts
 * it to the field's type and assigns it on the target. Both close buttons get debouncing listeners
 * that send clicks to target.onViewClicked, which tells them apart by id. unbind() may run only
 * once: it nulls every field, removes both listeners and forgets the kept button views, and a
 * second call throws.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.LoadingView;

public class CustomWebViewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private CustomWebViewActivity target;

  /**
   * Kept only so unbind can detach this button's listener; viewCloseBtn2 below serves the same
   * purpose.
   */
  private View viewCloseBtn;

  private View viewCloseBtn2;

  @UiThread
  public CustomWebViewActivity_ViewBinding(final CustomWebViewActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, and the message names the field.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close2, "field 'mCloseBtn2' and method 'onViewClicked'");
    target.mCloseBtn2 = Utils.castView(view, R.id.btn_close2, "field 'mCloseBtn2'", Button.class);
    viewCloseBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", RelativeLayout.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mCloseBtn = null;
    target.mCloseBtn2 = null;
    target.mTopBarTitle = null;
    target.mLoadingView = null;
    target.topView = null;
    target.mTipContainView = null;

    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewCloseBtn2.setOnClickListener(null);
    viewCloseBtn2 = null;
  }
}
