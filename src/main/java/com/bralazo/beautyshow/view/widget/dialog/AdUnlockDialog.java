/*
 * Shows a centered, content-sized dialog with two buttons and forwards each tap to an
 * AdUnlockListener: the close button calls onClose and the unlock button calls onUnlock. Neither
 * button dismisses the dialog, so the listener decides when it closes.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.utils.ViewUtils;

public class AdUnlockDialog extends BaseDialog {

    private Button unlockButton;
    private Button closeButton;
    private AdUnlockListener callback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_ad2unlock);

        initWindow();

        unlockButton = (Button)ViewUtils.findView(this, R.id.btn_unlock);
        closeButton = (Button)ViewUtils.findView(this, R.id.btn_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing at all, and the dialog stays open.
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onUnlock();
                }
            }
        });
    }

    private void initWindow() {

        View decorView = this.getWindow().getDecorView();
        this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(Gravity.CENTER);
    }

    protected AdUnlockDialog() {
        super(null);
    }

    /**
     * Both methods run on the click that triggers them, while the dialog is still showing.
     */
    public interface AdUnlockListener {
        void onClose();

        void onUnlock();
    }
}
