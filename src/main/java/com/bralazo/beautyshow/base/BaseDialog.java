package com.bralazo.beautyshow.base;

import android.content.Context;

/**
 * Base of the app's dialogs: the SDK's modal dialog (context field, default dialog theme and a
 * dismiss that is safe when the dialog is not showing).
 */
public abstract class BaseDialog extends com.kq.atad.common.ui.dialog.BaseDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
