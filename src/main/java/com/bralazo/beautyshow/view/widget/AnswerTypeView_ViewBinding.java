/*
 * Binds AnswerTypeView's views by id in the constructor and releases them in unbind. The save
 * button gets a debounced click handler that calls onViewClicked, and the top layout and recycler
 * view are cast and assigned to the target's fields. unbind clears those fields and the handler,
 * and a second call throws because the target is already null.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class AnswerTypeView_ViewBinding implements Unbinder {
  private AnswerTypeView target;

  private View saveBtnView;

  @UiThread
  public AnswerTypeView_ViewBinding(final AnswerTypeView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.set_btn_save, "field 'mSaveBtn' and method 'onViewClicked'");
    target.mSaveBtn = Utils.castView(view, R.id.set_btn_save, "field 'mSaveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerTypeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mSaveBtn = null;
    target.rlTop = null;
    target.mRecyclerView = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
