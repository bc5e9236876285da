/*
 * Finds the save button and the recycler view in the source hierarchy, stores them in
 * PersonalAvatarView's fields, and routes save clicks to onViewClicked. unbind reverses all of
 * this once.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class PersonalAvatarView_ViewBinding implements Unbinder {
  private PersonalAvatarView target;

  private View saveBtnView;

  @UiThread
  public PersonalAvatarView_ViewBinding(final PersonalAvatarView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in the error message.
    view = Utils.findRequiredView(source, R.id.set_btn_save, "field 'mSaveBtn' and method 'onViewClicked'");
    target.mSaveBtn = Utils.castView(view, R.id.set_btn_save, "field 'mSaveBtn'", Button.class);
    saveBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalAvatarView target = this.target;
    // A second unbind throws, so the binder must be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSaveBtn = null;
    target.mRecyclerView = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
