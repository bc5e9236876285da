/*
 * Shows a centered dialog from dialog_tip_new that neither the back key nor an outside touch can
 * close. Its accept button branches on actionType, which the constructor sets to 0, and its reject
 * button only dismisses.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.utils.ToastUtils;

/**
 * 提示对话框
 */
public class TipNewDialog extends BaseDialog {

    private Context context;


    /**
     * Chooses what accept does. 0 sets the first-run flag and later exits the process; 1 and 3
     * finish activity and show a toast.
     */
    private int actionType;
    private Activity activity;

    public TipNewDialog(Context context) {
        super(context);
        this.context = context;
        actionType = 0;

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back for both key-down and key-up, so it never closes the dialog; other
                // keys are handled normally.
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

        setContentView(R.layout.dialog_tip_new);

        bindButtons();

        // With back already blocked in the constructor, the buttons are the only way to close the
        // dialog.
        setCanceledOnTouchOutside(false);

        initWindow();

    }

    private void bindButtons() {

        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the first-run flag, then ends the process 500 ms later. The dialog is not
                // dismissed first.
                if (actionType == 0) {
                    UserManager.getInstance().setFirstRun(true);

                    App.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 500);
                } else if (actionType == 1) {
                    // Types 1 and 3 act only when activity is set: they finish it and show a
                    // toast, and this dialog is not dismissed here.
                    if (activity != null) {
                        activity.finish();
                        ToastUtils.showLongToast(App.getAppContext(), "解锁失败");
                    }
                } else if (actionType == 3) {
                    if (activity != null) {
                        activity.finish();
                        ToastUtils.showLongToast(App.getAppContext(), "领取失败");
                    }
                } else if (actionType == 2) {
                }
            }
        });

        findViewById(R.id.btn_reject).setOnClickListener(new View.OnClickListener() {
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
