/*
 * Shows a network-video tip in a centered dialog with a confirm button and a close button.
 * showDialog is the entry point: it returns without showing when the context is null or its
 * Activity is finishing, otherwise it shows the dialog and stores the listener. Each button
 * notifies the listener if one is set and then always dismisses.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.utils.ViewUtils;

public class NetVideoTipDialog extends BaseDialog {

    private Context context;
    private Button confirmButton, closeButton;
    private NetVideoTipListener listener;

    public NetVideoTipDialog(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_netvideo_tip);
        initViews();
        setCanceledOnTouchOutside(false);
        initWindow();
    }

    private void initViews() {
        confirmButton = (Button) ViewUtils.findView(this, R.id.btn_dialog_right);
        closeButton = (Button) ViewUtils.findView(this, R.id.btn_close);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, while the dialog is still showing, and dismiss follows
                // whether or not a listener exists.
                if(listener != null){
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClose();
                }
                dismiss();
            }
        });
    }


    public void showDialog(final NetVideoTipListener listener) {
        // The cast requires an Activity context, since any other Context type would throw
        // ClassCastException here. The finishing check skips showing a window for an Activity that
        // is being finished.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        show();
        // Replaces any earlier listener; the buttons read this field at tap time, so the most
        // recent showDialog call decides who is notified.
        this.listener = listener;

    }

    //默认显示在中央
    private void initWindow() {
        View rootView = getWindow().getDecorView();
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);
        getWindow().setGravity(Gravity.CENTER);
    }

    public interface NetVideoTipListener {
        void onClose();

        void onConfirm();
    }

}
