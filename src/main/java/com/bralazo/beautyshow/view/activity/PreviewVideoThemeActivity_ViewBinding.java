/*
 * Connects PreviewVideoThemeActivity's annotated fields to the views in its layout and routes
 * clicks on the close, set and share buttons to its onViewClicked. The constructor looks up each
 * id in the source view, casts the view to the field's type and assigns it to the activity. unbind
 * reverses that, clearing the six fields and detaching the three click listeners whose views it
 * kept. Unbinding works once only: a second call throws because target is already null.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.IdentityThemeView;
import com.bralazo.beautyshow.view.widget.SharePopView;

public class PreviewVideoThemeActivity_ViewBinding implements Unbinder {
  private PreviewVideoThemeActivity target;

  /**
   * Held only so unbind can remove the listeners installed on these views.
   */
  private View closeBtnView;
  private View setBtnView;
  private View shareBtnView;

  @UiThread
  public PreviewVideoThemeActivity_ViewBinding(PreviewVideoThemeActivity target, View source) {
    this.target = target;

    // A required lookup fails with an error naming the field when the id is missing or the view
    // has the wrong type, instead of leaving the field null.
    target.mIdentityThemeView = Utils.findRequiredViewAsType(source, R.id.identity_theme_view, "field 'mIdentityThemeView'", IdentityThemeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    closeBtnView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has been
    // handled, so a quick double tap on set runs applyTheme once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_btn, "field 'mSetBtn' and method 'onViewClicked'");
    target.mSetBtn = Utils.castView(view, R.id.set_btn, "field 'mSetBtn'", Button.class);
    setBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSetLock = Utils.findRequiredViewAsType(source, R.id.set_lock, "field 'mSetLock'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_theme_btn, "field 'mShareThemeBtn' and method 'onViewClicked'");
    target.mShareThemeBtn = Utils.castView(view, R.id.share_theme_btn, "field 'mShareThemeBtn'", Button.class);
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSharePopView = Utils.findRequiredViewAsType(source, R.id.share_pop_view, "field 'mSharePopView'", SharePopView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewVideoThemeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIdentityThemeView = null;
    target.mCloseBtn = null;
    target.mSetBtn = null;
    target.mSetLock = null;
    target.mShareThemeBtn = null;
    target.mSharePopView = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the released activity.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    setBtnView.setOnClickListener(null);
    setBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}
