/*
 * Binds PermissionMustFragment's three @BindView fields to the image and two text views in its
 * layout, failing at bind time if any is missing or of another type. unbind clears them and may
 * run only once.
 */
package com.bralazo.beautyshow.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class PermissionMustFragment_ViewBinding implements Unbinder {
  private PermissionMustFragment target;

  @UiThread
  public PermissionMustFragment_ViewBinding(PermissionMustFragment target, View source) {
    this.target = target;

    target.mPermissionImg = Utils.findRequiredViewAsType(source, R.id.permission_img, "field 'mPermissionImg'", ImageView.class);
    target.mPermissionTitle = Utils.findRequiredViewAsType(source, R.id.permission_title, "field 'mPermissionTitle'", TextView.class);
    target.mPermissionDetail = Utils.findRequiredViewAsType(source, R.id.permission_detail, "field 'mPermissionDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is taken and cleared first, so a second unbind throws instead of silently repeating.
    PermissionMustFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPermissionImg = null;
    target.mPermissionTitle = null;
    target.mPermissionDetail = null;
  }
}
