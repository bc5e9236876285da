/*
 * Shows a centered prompt with an image chosen by the caller and one button that reports to the
 * LoadCallback. Touches outside do not close it, and the button reports without dismissing, so
 * closing the dialog is up to the caller.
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

public class VipDialog extends BaseDialog {

    private ImageView vipIcon;
    private TextView getVipButton;
    private Context context;

    LoadCallback listener;

    private int vipImageRes;

    public VipDialog(Context context, int vipImageRes, LoadCallback listener) {
        super(context);
        this.context = context;
        this.vipImageRes = vipImageRes;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_vip);

        initViews();
        setCanceledOnTouchOutside(false);
        initWindow();
    }

    private void initWindow() {
        View decorView = getWindow().getDecorView();
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initViews() {
        vipIcon = (ImageView)ViewUtils.findView(this, R.id.mIv_vip);

        getVipButton = (TextView)ViewUtils.findView(this, R.id.mTv_get_vip);

        // Any exception from setting the caller's drawable id is caught and ignored, which leaves
        // the layout's own image.
        try {
            vipIcon.setImageResource(vipImageRes);
        } catch (Exception e) {
        }

        getVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only button reports onFailed. With no listener, a click does nothing.
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
