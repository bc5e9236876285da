/*
 * Shows a centered tip with a close button and a start button before recording. Both buttons only
 * dismiss it, so the dialog by itself does not tell the two choices apart.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.utils.ViewUtils;

/**
 * ugc开始录制提示
 */
public class UgcTipDialog extends BaseDialog {

    public UgcTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_ugc_tip);

        bindButtons();

        // A touch outside does not close it, so the user has to tap one of the buttons.
        setCanceledOnTouchOutside(false);

        initWindow();
    }

    /**
     * The close and start buttons behave the same way: each calls dismiss and nothing else.
     */
    private void bindButtons() {
        Button close = (Button) ViewUtils.findView(this, R.id.btn_close);
        Button start = (Button) ViewUtils.findView(this, R.id.start_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initWindow() {
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }
}
