/*
 * Binds PushFragment's recycler view and tip container from the inflated source view by id,
 * checking each view's type. unbind nulls both fields so the fragment stops holding the views.
 * Each binding can be unbound once: the target is cleared first, so a second call throws
 * IllegalStateException.
 */
package com.bralazo.beautyshow.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;

public class PushFragment_ViewBinding implements Unbinder {
  private PushFragment target;

  @UiThread
  public PushFragment_ViewBinding(PushFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
    target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTipContainView = null;
  }
}
