/*
 * ButterKnife binding for SharePopView. Six views get a DebouncingOnClickListener that forwards to
 * target.onViewClicked. Only iv_close and douyin_share are also written into target fields; the
 * four tv_ share views are held only as private references here. unbind clears the two fields,
 * removes all six listeners and throws if it is called a second time.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.beautyshow.R;

public class SharePopView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses null to detect a repeated call.
   */
  private SharePopView target;

  private View closeView;

  private View douyinShareView;

  /**
   * These click-only views are held here so unbind can remove their listeners, because the target
   * has no fields for them.
   */
  private View wxShareView;

  private View pyqShareView;

  private View qqShareView;

  private View zoneShareView;

  @UiThread
  public SharePopView_ViewBinding(final SharePopView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.iv_close, "field 'mCloseBtn'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.douyin_share, "field 'mDouyinShare' and method 'onViewClicked'");
    // castView fails if douyin_share in the layout is not a LottieAnimationView.
    // SharePopView.bindViews relies on that type when it starts the animation.
    target.mDouyinShare = Utils.castView(view, R.id.douyin_share, "field 'mDouyinShare'", LottieAnimationView.class);
    douyinShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only the method is bound here, so the description used in the missing-id error names just
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_wx_share, "method 'onViewClicked'");
    wxShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pyq_share, "method 'onViewClicked'");
    pyqShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq_share, "method 'onViewClicked'");
    qqShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zone_share, "method 'onViewClicked'");
    zoneShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePopView target = this.target;
    // The field is nulled before any views are touched, so a second call fails on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mDouyinShare = null;

    // Listeners on all six views are removed, including the click-only ones, so no view keeps
    // calling into the released target.
    closeView.setOnClickListener(null);
    closeView = null;
    douyinShareView.setOnClickListener(null);
    douyinShareView = null;
    wxShareView.setOnClickListener(null);
    wxShareView = null;
    pyqShareView.setOnClickListener(null);
    pyqShareView = null;
    qqShareView.setOnClickListener(null);
    qqShareView = null;
    zoneShareView.setOnClickListener(null);
    zoneShareView = null;
  }
}
