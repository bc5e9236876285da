/*
 * Connects the edit screen's layout to InfoEditActivity. The constructor looks up eight views by
 * id, stores them in the activity's fields and routes a click on any of them to onViewClicked.
 * unbind clears those fields and listeners again. Each view is also kept in a field here, so
 * unbind can still reach it after the activity's references are gone.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class InfoEditActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private InfoEditActivity target;

  private View viewBtnClose;
  private View viewSetBtnSave;
  private View viewBtnEditIcon;
  private View viewIvSelectedMan;
  private View viewIvSelectedWoman;
  private View viewTvBirth;
  private View viewBtnSelectedBirth;
  private View viewTvEdit;

  /**
   * Must run on the UI thread. source is the root view that holds the layout's views.
   */
  @UiThread public InfoEditActivity_ViewBinding(final InfoEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is missing from
    // source. castView does the same when the view is not a Button. A layout mismatch therefore
    // fails here, not later as a null field.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    viewBtnClose = view;
    // DebouncingOnClickListener drops further clicks until the main thread posts its re-enable, so
    // a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The save button is bound to the field btnIntroduce, which updateSaveButton restyles.
    view = Utils.findRequiredView(source, R.id.set_btn_save, "field 'btnIntroduce' and method 'onViewClicked'");
    target.btnIntroduce = Utils.castView(view, R.id.set_btn_save, "field 'btnIntroduce'", Button.class);
    viewSetBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_icon, "field 'btnEditIcon' and method 'onViewClicked'");
    target.btnEditIcon = Utils.castView(view, R.id.btn_edit_icon, "field 'btnEditIcon'", ImageView.class);
    viewBtnEditIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selected_man, "field 'ivSelectedMan' and method 'onViewClicked'");
    target.ivSelectedMan = Utils.castView(view, R.id.iv_selected_man, "field 'ivSelectedMan'", ImageView.class);
    viewIvSelectedMan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_selected_woman, "field 'ivSelectedWoman' and method 'onViewClicked'");
    target.ivSelectedWoman = Utils.castView(view, R.id.iv_selected_woman, "field 'ivSelectedWoman'", ImageView.class);
    viewIvSelectedWoman = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The birthday text and the picker icon both route to onViewClicked, where they share the
    // date-picker case.
    view = Utils.findRequiredView(source, R.id.tv_birth, "field 'tvBirth' and method 'onViewClicked'");
    target.tvBirth = Utils.castView(view, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    viewTvBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_selected_birth, "field 'btnSelectedBirth' and method 'onViewClicked'");
    target.btnSelectedBirth = Utils.castView(view, R.id.btn_selected_birth, "field 'btnSelectedBirth'", ImageView.class);
    viewBtnSelectedBirth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text field gets a click listener too; onViewClicked uses it to focus the field and show
    // the keyboard.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mEdit' and method 'onViewClicked'");
    target.mEdit = Utils.castView(view, R.id.tv_edit, "field 'mEdit'", EditText.class);
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call to unbind throws IllegalStateException, because target is nulled before anything
   * else.
   */
  @Override @CallSuper public void unbind() {
    InfoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views. Removing the listeners then
    // drops the views' references back to the activity, which the listeners held through target.
    target.btnClose = null;
    target.btnIntroduce = null;
    target.btnEditIcon = null;
    target.ivSelectedMan = null;
    target.ivSelectedWoman = null;
    target.tvBirth = null;
    target.btnSelectedBirth = null;
    target.mEdit = null;

    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewSetBtnSave.setOnClickListener(null);
    viewSetBtnSave = null;
    viewBtnEditIcon.setOnClickListener(null);
    viewBtnEditIcon = null;
    viewIvSelectedMan.setOnClickListener(null);
    viewIvSelectedMan = null;
    viewIvSelectedWoman.setOnClickListener(null);
    viewIvSelectedWoman = null;
    viewTvBirth.setOnClickListener(null);
    viewTvBirth = null;
    viewBtnSelectedBirth.setOnClickListener(null);
    viewBtnSelectedBirth = null;
    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
  }
}
