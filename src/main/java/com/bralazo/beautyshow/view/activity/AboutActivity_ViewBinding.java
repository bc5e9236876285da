/*
 * Binds AboutActivity's annotated fields to views found under source. It fails at once through
 * Utils.findRequiredView and findRequiredViewAsType when a view is missing or has the wrong type.
 * The close button and both agreement links get debouncing click listeners that all call
 * target.onViewClicked. Those three views are kept so that unbind can detach their listeners.
 * Unbind nulls every bound field and may run only once; a second call throws.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AboutActivity target;

  /**
   * This field and the two below hold the clickable views only so unbind can clear their
   * listeners.
   */
  private View closeBtnView;

  private View agreeServiceView;

  private View agreeSecretView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeBtnView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so one quick double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.agree_service, "field 'mAgreeService' and method 'onViewClicked'");
    target.mAgreeService = Utils.castView(view, R.id.agree_service, "field 'mAgreeService'", TextView.class);
    agreeServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_secret, "field 'mAgreeSecret' and method 'onViewClicked'");
    target.mAgreeSecret = Utils.castView(view, R.id.agree_secret, "field 'mAgreeSecret'", TextView.class);
    agreeSecretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersion'", TextView.class);
    // iv_launcher gets no listener here; AboutActivity.initView attaches its own tap counter to
    // it.
    target.mLauncherView = Utils.findRequiredViewAsType(source, R.id.iv_launcher, "field 'mLauncherView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind fails here rather than dereferencing the cleared views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mRecyclerView = null;
    target.mAgreeService = null;
    target.mAgreeSecret = null;
    target.mAppVersion = null;
    target.mLauncherView = null;

    // Removing the listeners drops their references to target, so the views no longer reach the
    // activity through them.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    agreeServiceView.setOnClickListener(null);
    agreeServiceView = null;
    agreeSecretView.setOnClickListener(null);
    agreeSecretView = null;
  }
}
