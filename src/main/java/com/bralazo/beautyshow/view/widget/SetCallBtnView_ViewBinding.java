/*
 * Connects SetCallBtnView's five view fields for ButterKnife and wires the save button to
 * onViewClicked; unbind reverses both. Every lookup is by id and throws if the view is missing or
 * of another type.
 */
package com.bralazo.beautyshow.view.widget;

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

public class SetCallBtnView_ViewBinding implements Unbinder {
  private SetCallBtnView target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  private View viewSetBtnSave;

  @UiThread
  public SetCallBtnView_ViewBinding(final SetCallBtnView target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The save button is looked up once, cast for the field and reused for the click listener.
    view = Utils.findRequiredView(source, R.id.set_btn_save, "field 'callShowSetConstacts' and method 'onViewClicked'");
    target.callShowSetConstacts = Utils.castView(view, R.id.set_btn_save, "field 'callShowSetConstacts'", Button.class);
    viewSetBtnSave = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvSetCallbtn = Utils.findRequiredViewAsType(source, R.id.rv_set_callbtn, "field 'rvSetCallbtn'", RecyclerView.class);
    target.rlTipContain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'rlTipContain'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCallBtnView target = this.target;
    // Clearing target makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.callShowSetConstacts = null;
    target.rvSetCallbtn = null;
    target.rlTipContain = null;
    target.loadingView = null;

    // Removing the listener stops the button from calling back into the unbound view.
    viewSetBtnSave.setOnClickListener(null);
    viewSetBtnSave = null;
  }
}
