/*
 * Asks whether to save before leaving. Accept and reject forward to the caller's
 * SaveConfirmCallback without closing, so the caller decides whether to dismiss. The close button
 * only dismisses, and the back key and outside touches are ignored.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;

public class SaveConfirmDialog extends BaseDialog {

    private Context context;

    /**
     * Must be non-null: the accept and reject buttons call it with no check.
     */
    SaveConfirmCallback callback;

    public SaveConfirmDialog(@NonNull Context context,SaveConfirmCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        // Consumes back so the user has to answer with one of the three buttons.
        this.setOnKeyListener(new OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_save);
        // Runs after setContentView, since the findViewById calls need the dialog_edit_save layout
        // in place.
        bindButtons();
        this.setCanceledOnTouchOutside(false);
        setWindowSize();
    }

    private void bindButtons(){
        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; the callback is responsible for dismissing it.
                callback.onAccept();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.btn_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onReject();
            }
        });
    }

    private void setWindowSize(){
        // Wraps the content and centres the dialog on screen.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    public interface SaveConfirmCallback{
        void onAccept();
        void onReject();
    }



}
