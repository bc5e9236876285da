/*
 * Binds four MeFragment fields to views in its layout and sends clicks on mIv_setting to
 * onViewClicked. unbind reverses both and throws if it is called a second time.
 */
package com.bralazo.beautyshow.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  private View settingView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tvVersionName, "field 'tvVersionName'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.mIv_setting, "field 'mIv_setting' and method 'onViewClicked'");
    target.mIv_setting = Utils.castView(view, R.id.mIv_setting, "field 'mIv_setting'", ImageView.class);
    // Kept only so unbind can detach the listener, which captures the fragment.
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Target doubles as the bound flag, null after the first unbind, so this check makes a
    // repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvVersionName = null;
    target.adContainer = null;
    target.mIv_setting = null;

    settingView.setOnClickListener(null);
    settingView = null;
  }
}
