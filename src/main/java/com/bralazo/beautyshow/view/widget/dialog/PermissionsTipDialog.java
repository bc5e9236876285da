/*
 * A configurable permission-state dialog with an optional icon, title and content and one or two
 * buttons, centered in a wrap-content window. Both showDialog overloads return early when the
 * context is null or its Activity is finishing. Otherwise they call show() first so that onCreate
 * has bound the views, then fill in or hide each part and store the listener. Every button
 * notifies the listener if one is present and then dismisses.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.utils.ViewUtils;

public class PermissionsTipDialog extends BaseDialog {
    private Context context;
    private ImageView stateIcon;
    private Button closeButton;
    private TextView titleView, contentView;
    private Button leftButton, rightButton;
    private LinearLayout containerView;
    private RelativeLayout leftView, rightView;
    private LinearLayout contentContainer;
    private PermissionsTipListener listener;

    public PermissionsTipDialog(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissions_tip);
        initViews();
        setCanceledOnTouchOutside(false);
        initWindow();
    }

    private void initViews() {
        stateIcon = (ImageView) ViewUtils.findView(this, R.id.iv_permission_state);
        closeButton = (Button) ViewUtils.findView(this, R.id.btn_close);
        titleView = (TextView) ViewUtils.findView(this, R.id.tv_title);
        contentView = (TextView) ViewUtils.findView(this, R.id.tv_content);
        leftButton = (Button) ViewUtils.findView(this, R.id.btn_dialog_left);
        rightButton = (Button) ViewUtils.findView(this, R.id.btn_dialog_right);
        containerView = (LinearLayout) ViewUtils.findView(this, R.id.container_view);
        leftView = (RelativeLayout) ViewUtils.findView(this, R.id.left_view);
        rightView = (RelativeLayout) ViewUtils.findView(this, R.id.right_view);
        contentContainer = (LinearLayout) ViewUtils.findView(this, R.id.ll_container);
        // The left, right and close handlers all follow the same pattern: notify if a listener is
        // set, then always dismiss.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeft();
                }
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRight();
                }
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });

    }


    public void showDialog(int drawable, String title, String content, String btn1, String btn2, final PermissionsTipListener listener) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        // show() must come first, because the view fields are assigned in onCreate during the
        // first show. Touching them before this point would hit null fields.
        show();
        // -1 means no icon; any other value is applied as a background resource id. The true
        // branch never sets the icon visible again, so an icon hidden by an earlier call stays
        // hidden on this instance.
        if (drawable != -1) {
            stateIcon.setBackgroundResource(drawable);
        } else {
            stateIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }

        // btn1 labels the left button and btn2 the right one. A null or empty label hides the
        // whole wrapper view, so passing only btn2 gives a single right-hand button.
        if (!TextUtils.isEmpty(btn1)) {
            leftView.setVisibility(View.VISIBLE);
            leftButton.setText(btn1);
        } else {
            leftView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(btn2)) {
            rightView.setVisibility(View.VISIBLE);
            rightButton.setText(btn2);
        } else {
            rightView.setVisibility(View.GONE);
        }
        this.listener = listener;

    }

    /**
     * Single-button variant. It always hides the content text and the left button, and restyles
     * the title as smaller, non-bold text with extra top spacing. These layout and text changes
     * persist on this instance, and the other overload does not undo them.
     */
    public void showDialog(int drawable, String title, String btn, final PermissionsTipListener listener) {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        show();
        if (drawable != -1) {
            stateIcon.setBackgroundResource(drawable);
        } else {
            stateIcon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            // 12dp is converted to pixels; for example, at density 3.0 this gives 12 * 3.0 + 0.5 =
            // 36.5, which truncates to 36 px.
            params.topMargin = convertDip(12);
            titleView.setLayoutParams(params);
            titleView.setText(title);
            // setTextSize with a bare number is interpreted in sp units.
            titleView.setTextSize(14);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            titleView.setVisibility(View.GONE);
        }

        try {
            // The cast assumes contentContainer's parent is a RelativeLayout. If it is not, the
            // ClassCastException is caught and the top margin is simply left unchanged.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            params.topMargin = convertDip(24);
            contentContainer.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentView.setVisibility(View.GONE);

        leftView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(btn)) {
            rightView.setVisibility(View.VISIBLE);
            rightButton.setText(btn);
        } else {
            rightView.setVisibility(View.GONE);
        }
        this.listener = listener;

    }


    /**
     * Converts dp to px, adding 0.5 before truncating so the result rounds to the nearest pixel.
     * For example, 24dp at density 1.5 gives 36.0 + 0.5 = 36.5, which becomes 36, and 12dp at
     * density 2.75 gives 33.5, which becomes 33.
     */
    public int convertDip(float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    //默认显示在中央
    private void initWindow() {
        View rootView = getWindow().getDecorView();
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);
        getWindow().setGravity(Gravity.CENTER);
    }

    public interface PermissionsTipListener {
        void onClose();

        void onLeft();

        void onRight();
    }

}
