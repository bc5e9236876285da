/*
 * A full-width input sheet at the bottom of the screen for naming a SIM slot. Callers open it with
 * showForSlot, which shows the dialog, records the slot and clears the field. Confirm passes a
 * non-empty name and the slot to the listener, then clears the field and closes. If the field is
 * empty, it only shows a toast. dismiss is overridden to hide the soft keyboard before closing.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ToastUtils;

public class SimNameInputDialog extends BaseDialog {
    private Window window;
    /**
     * Set by showForSlot after show(). It keeps its last value between openings and is 0 before
     * the first call.
     */
    private int simSlot;
    private Context context;
    private OnNameConfirmedListener listener;
    private EditText nameInput;
    private TextView confirmButton;

    public void setListener(OnNameConfirmedListener listener) {
        this.listener = listener;
    }

    public SimNameInputDialog(@NonNull Context context) {
        // Uses the input variant of the dim style.
        super(context, R.style.Dialog_dim_input);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_sim_name);
        initViews();
        // Clears the field and focuses it so typing can start at once.
        resetInput();
        setCanceledOnTouchOutside(true);
        setupWindow();
    }

    private void initViews() {
        nameInput = (EditText) findViewById(R.id.sim_name);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs on the raw text, so a name made only of spaces passes.
                if (!TextUtils.isEmpty(nameInput.getText().toString())) {
                    if (simSlot == 1) {
                    } else if (simSlot == 0){
                    }
                    // Clearing and dismissing happen only inside this branch. With no listener
                    // set, a valid name leaves the dialog open and the text in place.
                    if (listener != null) {
                        listener.onConfirm(nameInput.getText().toString(), simSlot);
                        nameInput.setText("");
                        dismiss();
                    }
                } else {
                    ToastUtils.showLongToast(context, "请输入名称");
                }
            }
        });
    }

    /**
     * show() must come first, because onCreate runs during the first show and creates nameInput,
     * which resetInput needs. Example: showForSlot(1) shows the dialog and stores 1, and a later
     * confirm of "Work" reports ("Work", 1).
     */
    public void showForSlot(int slot) {
        show();
        simSlot = slot;
        resetInput();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard attached to nameInput before the window goes away.
        if (context != null) {
            AppUtils.hideKeyboard(nameInput, context);
        }
        super.dismiss();
    }

    public void resetInput() {
        nameInput.setText("");
        nameInput.requestFocus();
        // Moves the cursor to the end of the text. Right after the clear the length is 0, so the
        // cursor sits at the start.
        nameInput.setSelection(nameInput.getText().toString().length());
    }

    /**
     * Stretches the window to the full display width in pixels at the bottom of the screen, with
     * the popup animation style.
     */
    private void setupWindow () {
        window = getWindow();
        window.setWindowAnimations(R.style.popupwindow_anim);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager windowmanager = window.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = windowmanager.getDefaultDisplay();
        display.getMetrics(dm);
        lp.width = dm.widthPixels;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    public interface OnNameConfirmedListener {
        void onConfirm(String simName, int simSlot);
    }
}
