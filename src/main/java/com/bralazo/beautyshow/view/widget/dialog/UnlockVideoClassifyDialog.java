/*
 * Shows a centered dialog with a close icon and an ad button, each reporting to the LoadCallback
 * passed at construction: close calls onLoaded and the ad button calls onFailed. Neither button
 * dismisses the dialog, and outside touches are ignored, so whoever owns the callback has to close
 * it.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.callback.LoadCallback;
import com.bralazo.beautyshow.utils.ViewUtils;

public class UnlockVideoClassifyDialog extends BaseDialog {

    private ImageView closeButton;
    private TextView showAdButton;
    /**
     * May be null; taps then do nothing, and the dialog stays open.
     */
    LoadCallback listener;

    private Context context;

    public UnlockVideoClassifyDialog(Context context, LoadCallback listener) {
        super(context);

        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_unlock_video_classify);

        bindViews();

        // Outside touches are ignored, so the dialog stays up until the callback side reacts to a
        // button.
        setCanceledOnTouchOutside(false);

        initWindow();
    }

    private void initWindow() {
        View decorView = this.getWindow().getDecorView();
        this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Runs from onCreate after setContentView, so the lookups find views from
     * dialog_unlock_video_classify.
     */
    private void bindViews() {

        closeButton = (ImageView) ViewUtils.findView(this, R.id.btn_close);
        showAdButton = (TextView) ViewUtils.findView(this, R.id.btn_show_ad);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });

        showAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });

    }
}
