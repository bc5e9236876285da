/*
 * A centered dialog built from view_popup, with a check button, two buttons wired to onTeachOne
 * and onTeachTwo, and a close button. showDialog returns without showing for a null context or a
 * finishing Activity; otherwise it shows the dialog and stores the listener. The check and teach
 * buttons only notify the listener and leave the dialog open, while close notifies and then
 * dismisses, so the dialog stays up across several taps until it is closed.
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

public class TeachPopupDialog extends BaseDialog {

    private Context context;
    private Button checkButton, teachOneButton, teachTwoButton, closeButton;
    private TeachPopupListener listener;

    public TeachPopupDialog(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_popup);
        initViews();
        setCanceledOnTouchOutside(false);
        initWindow();
    }

    private void initViews() {
        closeButton = (Button) ViewUtils.findView(this, R.id.btn_close);
        checkButton = (Button) ViewUtils.findView(this, R.id.btn_dialog_check);
        teachOneButton = (Button) ViewUtils.findView(this, R.id.btn_dialog_teach_1);
        teachTwoButton = (Button) ViewUtils.findView(this, R.id.btn_dialog_teach_2);
        // No dismiss here, so tapping check keeps the dialog showing; the two teach buttons behave
        // the same way.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCheck();
                }
            }
        });
        teachOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onTeachOne();
                }
            }
        });
        teachTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onTeachTwo();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClose();
                }
                // Close is the only button in this dialog that dismisses it, and it does so even
                // when no listener is set.
                dismiss();
            }
        });
    }


    public void showDialog(final TeachPopupListener listener) {
        // The cast requires an Activity context, since any other Context type would throw
        // ClassCastException before the finishing check runs.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        show();
        // Each call replaces the listener. Taps that happen while no listener is set do nothing,
        // except close, which still dismisses.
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

    public interface TeachPopupListener {
        void onClose();

        void onCheck();

        void onTeachOne();

        void onTeachTwo();
    }

}
