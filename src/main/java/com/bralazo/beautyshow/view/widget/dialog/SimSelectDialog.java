/*
 * A centered picker with three rows (default, first SIM and second SIM). Tapping a row highlights
 * it, shows only its icon and closes the dialog. All three rows go through one onClick, and each
 * select method leaves exactly one text selected and one icon visible before calling dismiss. The
 * overridden dismiss notifies the listener, which learns only that the dialog closed, not which
 * row was chosen.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.utils.ViewUtils;

public class SimSelectDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Called from the overridden dismiss, which runs after a row tap. Android's cancel on an
     * outside touch also ends in dismiss, so it runs then too.
     */
    private OnDismissedListener listener;

    public void setListener(OnDismissedListener listener) {
        this.listener = listener;
    }

    public SimSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_call_sim);
        initViews();
        setCanceledOnTouchOutside(true);
        setWindowLayout();
    }

    /**
     * Assigned in initViews. No select method runs at creation, so the first look comes from the
     * layout alone.
     */
    RelativeLayout simDefaultLayout;
    TextView simDefaultText;
    ImageView simDefaultIcon;
    RelativeLayout sim1Layout;
    TextView sim1Text;
    ImageView sim1Icon;
    RelativeLayout sim2Layout;
    TextView sim2Text;
    ImageView sim2Icon;

    private void initViews () {
        simDefaultLayout = (RelativeLayout) ViewUtils.findView(this, R.id.select_sim_view);
        simDefaultText = (TextView) ViewUtils.findView(this, R.id.select_sim_text);
        simDefaultIcon = (ImageView) ViewUtils.findView(this, R.id.select_sim_icon);
        sim1Layout = (RelativeLayout) ViewUtils.findView(this, R.id.select_sim1_view);
        sim1Text = (TextView) ViewUtils.findView(this, R.id.select_sim1_text);
        sim1Icon = (ImageView) ViewUtils.findView(this, R.id.select_sim1_icon);
        sim2Layout = (RelativeLayout) ViewUtils.findView(this, R.id.select_sim2_view);
        sim2Text = (TextView) ViewUtils.findView(this, R.id.select_sim2_text);
        sim2Icon = (ImageView) ViewUtils.findView(this, R.id.select_sim2_icon);

        // Only the three row layouts are clickable; their texts and icons only display state.
        simDefaultLayout.setOnClickListener(this);
        sim1Layout.setOnClickListener(this);
        sim2Layout.setOnClickListener(this);
    }

    /**
     * Selection shows through setSelected on the text and through icon visibility. The dialog then
     * closes at once, so the highlight lasts only until the window goes.
     */
    private void selectDefaultSim () {
        simDefaultText.setSelected(true);
        sim1Text.setSelected(false);
        sim2Text.setSelected(false);
        simDefaultIcon.setVisibility(View.VISIBLE);
        sim1Icon.setVisibility(View.GONE);
        sim2Icon.setVisibility(View.GONE);
        dismiss();
    }

    private void selectSim1 () {
        simDefaultText.setSelected(false);
        sim1Text.setSelected(true);
        sim2Text.setSelected(false);
        simDefaultIcon.setVisibility(View.GONE);
        sim1Icon.setVisibility(View.VISIBLE);
        sim2Icon.setVisibility(View.GONE);
        dismiss();
    }

    private void selectSim2 () {
        simDefaultText.setSelected(false);
        sim1Text.setSelected(false);
        sim2Text.setSelected(true);
        simDefaultIcon.setVisibility(View.GONE);
        sim1Icon.setVisibility(View.GONE);
        sim2Icon.setVisibility(View.VISIBLE);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored and the dialog stays open.
        switch (v.getId()) {
            case R.id.select_sim_view:
                selectDefaultSim();
                break;
            case R.id.select_sim1_view:
                selectSim1();
                break;
            case R.id.select_sim2_view:
                selectSim2();
                break;
        }
    }

    @Override
    public void dismiss() {
        // The listener fires before super.dismiss, while the dialog is still showing.
        if (listener != null) {
            listener.onDismissed();
        }
        super.dismiss();
    }

    /**
     * Wraps the window to its content and centers it.
     */
    private void setWindowLayout() {
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    public interface OnDismissedListener {
        void onDismissed();
    }
}
