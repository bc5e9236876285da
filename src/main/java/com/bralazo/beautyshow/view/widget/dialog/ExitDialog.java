/*
 * Asks the user to confirm leaving the app, without an ad. Both buttons only report to the
 * LoadCallback. The dialog ignores the back key and outside touches and never dismisses itself, so
 * the caller must close it.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.callback.LoadCallback;
import com.bralazo.beautyshow.utils.ViewUtils;

public class ExitDialog extends BaseDialog {
    private TextView cancelButton;
    private TextView showAdButton;
    LoadCallback listener;
    private Activity activity;

    public ExitDialog(Activity activity, LoadCallback listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_app);

        initViews();
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initWindow();
    }

    /**
     * Sizes the window to its content and centers it on screen.
     */
    private void initWindow() {
        View decorView = getWindow().getDecorView();
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initViews() {
        cancelButton = (TextView)ViewUtils.findView(this, R.id.btn_cancel);
        showAdButton = (TextView)ViewUtils.findView(this, R.id.btn_show_ad);

        // Cancel reports onLoaded and the second button reports onFailed. A null listener makes
        // both clicks do nothing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
        showAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
