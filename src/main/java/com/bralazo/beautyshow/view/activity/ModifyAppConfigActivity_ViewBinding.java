/*
 * Looks up ModifyAppConfigActivity's close button, save button and config text field by id and
 * assigns them to its fields. No click listeners are set here. unbind clears the fields and throws
 * IllegalStateException if called twice.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class ModifyAppConfigActivity_ViewBinding implements Unbinder {
  private ModifyAppConfigActivity target;

  @UiThread
  public ModifyAppConfigActivity_ViewBinding(ModifyAppConfigActivity target, View source) {
    this.target = target;

    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", Button.class);
    target.mSetBtnSave = Utils.findRequiredViewAsType(source, R.id.set_btn_save, "field 'mSetBtnSave'", Button.class);
    target.mEditConfig = Utils.findRequiredViewAsType(source, R.id.edit_config, "field 'mEditConfig'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyAppConfigActivity target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mSetBtnSave = null;
    target.mEditConfig = null;
  }
}
