/*
 * Binds the image crop screen's views from a source view into the activity's fields and detaches
 * them again. The constructor stores the clip layout and both buttons; each button gets a
 * debounced listener that forwards to the activity's single onViewClicked, which tells them apart
 * by view id. unbind clears the target first, so a second call throws, then nulls the fields and
 * removes both listeners.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.clip.ClipImageLayout;

public class ClipImageActivity_ViewBinding implements Unbinder {
  private ClipImageActivity target;

  /**
   * This field and acceptBtnView are held only so unbind can remove the listeners set on those
   * buttons.
   */
  private View rejectBtnView;

  private View acceptBtnView;

  @UiThread
  public ClipImageActivity_ViewBinding(final ClipImageActivity target, View source) {
    this.target = target;

    View view;
    target.clipImageLayout = Utils.findRequiredViewAsType(source, R.id.view_clipimage, "field 'clipImageLayout'", ClipImageLayout.class);
    // Each button is looked up as a plain view first because that same view is both cast into its
    // TextView field and given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'onViewClicked'");
    target.btnReject = Utils.castView(view, R.id.btn_reject, "field 'btnReject'", TextView.class);
    rejectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'onViewClicked'");
    target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", TextView.class);
    acceptBtnView = view;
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
    ClipImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clipImageLayout = null;
    target.btnReject = null;
    target.btnAccept = null;

    // Listeners are removed from the saved views, since the activity's button fields were already
    // nulled above.
    rejectBtnView.setOnClickListener(null);
    rejectBtnView = null;
    acceptBtnView.setOnClickListener(null);
    acceptBtnView = null;
  }
}
