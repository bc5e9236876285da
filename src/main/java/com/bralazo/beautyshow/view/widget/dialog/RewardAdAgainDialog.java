/*
 * A centered, wrap-content dialog with a cancel button and a show-ad button that forwards taps to
 * a LoadCallback supplied at construction. The cancel tap calls onLoaded and the show-ad tap calls
 * onFailed. Neither button dismisses the dialog, so closing it is left to the callback's owner.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.callback.LoadCallback;
import com.bralazo.beautyshow.utils.ViewUtils;

public class RewardAdAgainDialog extends BaseDialog {

    private TextView cancelButton, showAdButton;
    private Context context;
    LoadCallback callback;

    public RewardAdAgainDialog(Context context, LoadCallback _callback) {
        super(context);
        this.context = context;
        callback = _callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward_ad_pop_again);
        initViews();
        // Touches outside the dialog do not cancel it, so the dialog stays up until the buttons'
        // handlers act.
        setCanceledOnTouchOutside(false);
        initWindow();
    }

    private void initWindow() {
        View rootView = getWindow().getDecorView();
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initViews() {
        cancelButton = (TextView) ViewUtils.findView(this, R.id.btn_cancel);
        showAdButton = (TextView) ViewUtils.findView(this, R.id.btn_show_ad);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, the tap has no effect at all, and the dialog remains
                // showing.
                if (callback != null) {
                    callback.onLoaded();
                }
            }
        });
        showAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }
}
