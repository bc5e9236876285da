/*
 * A bottom sheet with two pairs of choices, two audience options and two ring options, whose picks
 * it hands to a listener as int codes. onCreate inflates the layout, sends every control to the
 * one onClick switch, applies the defaults, and then stretches the window across the screen at the
 * bottom. Each tap flips a pair of radio buttons and updates one int field. The confirm button
 * reports both ints and closes the dialog.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.utils.ViewUtils;

public class CallShowSetDialog extends BaseDialog implements View.OnClickListener {
    private Window window;
    private ImageView closeButton;
    private RadioButton allPeopleButton;
    private RadioButton appointPeopleButton;
    private LinearLayout optionView;
    private RadioButton videoRingButton;
    private RadioButton ringButton;
    private Button requireButton;

    private int selectedType;  // 1-不限 2-指定联系人
    private int ringType;  // 3-动态 5-静态
    private OnRequireListener listener;
    private Context context;

    /**
     * Optional. If it stays null, confirming just closes the dialog without reporting anything.
     */
    public void setListener(OnRequireListener listener) {
        this.listener = listener;
    }

    public CallShowSetDialog(@NonNull Context context) {
        // Uses the dim dialog style. The views don't exist until onCreate, so nothing that touches
        // them can run here.
        super(context, R.style.Dialog_dim);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_callshow_ab);
        initViews();
        setCanceledOnTouchOutside(true);
        setupWindow();
    }

    private void initViews () {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        allPeopleButton = (RadioButton) ViewUtils.findView(this, R.id.all_people);
        appointPeopleButton = (RadioButton) ViewUtils.findView(this, R.id.appoint_people);
        optionView = (LinearLayout) ViewUtils.findView(this, R.id.callshow_option_view);
        videoRingButton = (RadioButton) ViewUtils.findView(this, R.id.set_video_ring);
        ringButton = (RadioButton) ViewUtils.findView(this, R.id.set_ring);
        requireButton = (Button) ViewUtils.findView(this, R.id.require_btn);

        // Every control shares this class's onClick, which dispatches on the view id.
        closeButton.setOnClickListener(this);
        allPeopleButton.setOnClickListener(this);
        appointPeopleButton.setOnClickListener(this);
        videoRingButton.setOnClickListener(this);
        ringButton.setOnClickListener(this);
        requireButton.setOnClickListener(this);

        // 默认全部
        selectAllPeople();

        // 设置铃声显示
        optionView.setVisibility(View.VISIBLE);
        // With these defaults, confirming without any tap reports selectedType 1 and ringType 3.
        selectVideoRing();
    }

    /**
     * Each select helper checks one button, unchecks its partner by hand, and sets the matching
     * code. This keeps the checked state in step with the field that onRequire later reports.
     */
    private void selectAllPeople () {
        allPeopleButton.setChecked(true);
        appointPeopleButton.setChecked(false);
        selectedType = 1;
    }

    private void selectAppointPeople () {
        allPeopleButton.setChecked(false);
        appointPeopleButton.setChecked(true);
        selectedType = 2;
    }

    private void selectVideoRing () {
        videoRingButton.setChecked(true);
        ringButton.setChecked(false);
        ringType = 3;
    }

    private void selectRing () {
        videoRingButton.setChecked(false);
        ringButton.setChecked(true);
        ringType = 5;
    }

    /**
     * Sizes the window to the full display width in pixels and pins it to the bottom edge, using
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

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onClick(View v) {
        // Ids outside these six cases are ignored.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.all_people:
                selectAllPeople();
                break;
            case R.id.appoint_people:
                selectAppointPeople();
                break;

            case R.id.set_video_ring:
                selectVideoRing();
                break;

            case R.id.set_ring:
                selectRing();
                break;

            // The listener gets selectedType as its first argument and ringType as its second. The
            // dialog closes whether or not a listener is set.
            case R.id.require_btn:
                if (listener != null) {
                    listener.onRequire(selectedType, ringType);
                }
                dismiss();
                break;
        }
    }

    /**
     * Receives the two codes picked in the dialog: 1 or 2 for the first argument, 3 or 5 for the
     * second.
     */
    public interface OnRequireListener {
        void onRequire(int pushRingType, int makeRingType);
    }
}
