/*
 * Shows a centered confirm dialog whose accept button does one of several things, chosen by
 * actionType, while the reject button only dismisses. The back key is swallowed and outside
 * touches do not cancel, so only the buttons end it, plus the close icon in type 2. setup fills
 * the texts, restyles the dialog for its type and stores the host activity. setContent stores,
 * separately, the number that type 2 adds to the blacklist.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.bean.BlackListBean;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.activity.AddBlackListActvity;
import com.bralazo.beautyshow.view.activity.BlackListManagerActivity;

import java.util.Collections;

/**
 * 提示对话框
 */
public class TipDialog extends BaseDialog {

    private Context context;
    /**
     * Read only by the type 2 accept branch. setup's content argument sets the displayed text but
     * does not change this field.
     */
    private String content;

    /**
     * 0 by default, so tapping accept without a setup() call sets the first-run flag and exits
     * the process.
     */
    private int actionType;
    /**
     * The host activity from setup. Types 1 and 3 finish it, and type 2 reloads it when it is a
     * BlackListManagerActivity.
     */
    private Activity activity;

    public TipDialog(Context context) {
        super(context);
        this.context = context;
        actionType = 0;

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes both the down and up events for back, so that key never closes the
                // dialog; every other key falls through to normal handling.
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

        setContentView(R.layout.dialog_tip);

        bindButtons();

        setCanceledOnTouchOutside(false);

        initWindow();
    }

    /**
     * Must run after the dialog is created, for example after show(), since it looks up views in
     * the layout that onCreate sets. For type 2, activity must be non-null because its resources
     * supply colors and drawables. actionType is stored last, so any tap before setup uses 0.
     */
    public void setup(int actionType, String content, Activity activity, String cancelTxt, String OKTxt) {
        TextView contentView = findViewById(R.id.call_content);
        TextView btn_accept = findViewById(R.id.btn_accept);
        TextView btn_reject = findViewById(R.id.btn_reject);

        contentView.setText(content);

        // Type 2 shows a close icon, hides the title and restyles the buttons. Its accept adds the
        // number given by setContent to the blacklist.
        if (actionType == 2) {
            TextView tv_title = findViewById(R.id.tv_title);
            ImageView btn_close = findViewById(R.id.btn_close);
            btn_close.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            btn_accept.setTextColor(Color.WHITE);
            btn_reject.setTextColor(activity.getResources().getColor(R.color.color_FF2E314E));
            contentView.setTextColor(activity.getResources().getColor(R.color.color_FF2E314E));
            contentView.setTextSize(14);
            btn_accept.setBackground(activity.getResources().getDrawable(R.drawable.secret_btn_bg));
            btn_reject.setBackground(activity.getResources().getDrawable(R.drawable.bg_tip_cancle));
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else if (actionType == 1 || actionType == 3) {
            btn_accept.setBackgroundResource(R.drawable.ad_skip_ensure_bg);
        }

        btn_reject.setText(cancelTxt);
        btn_accept.setText(OKTxt);

        this.activity = activity;
        this.actionType = actionType;
    }

    private void bindButtons() {

        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first-run flag is set first, then the process ends 500 ms later on the main
                // handler. The dialog is not dismissed before that.
                if (actionType == 0) {
                    UserManager.getInstance().setFirstRun(true);

                    App.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, 500);
                } else if (actionType == 1) {
                    // Types 1 and 3 finish the host activity and show a toast, but leave this
                    // dialog showing. With no activity set, the tap does nothing.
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
                    // 将号码(content)加入黑名单，完成后刷新黑名单管理页
                    BlackListBean bean = new BlackListBean();
                    // Name and phone both take the stored content, which is null if setContent was
                    // never called.
                    bean.setName(content);
                    bean.setPhone(content);
                    // dismiss below is called as soon as addBlackList returns, without waiting for
                    // this reload callback.
                    AddBlackListActvity.addBlackList(Collections.singletonList(bean), () -> {
                        if (activity instanceof BlackListManagerActivity) {
                            ((BlackListManagerActivity) activity).loadData();
                        }
                    });
                    dismiss();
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

    public void setContent(String content) {
        this.content = content;
    }

    private void initWindow() {
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }
}
