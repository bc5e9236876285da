/*
 * Shows one of two prompts, chosen by the mode passed to configure: an unlock offer that spends
 * gold, or a notice of gold just earned. configure calls show first so onCreate has built the
 * views, then fills in titles, buttons and visibility for mode 1 or 2. The right button's handler
 * checks the same mode, and the score again, at click time to choose which GoldDialogCallback
 * method to fire. Every button dismisses the dialog after its callback.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ViewUtils;

public class GoldDeblockDialog extends BaseDialog {


    /**
     * Optional. Each click checks it for null, so a dialog without a callback just closes.
     */
    private GoldDialogCallback callback;

    private ImageView tipsIcon;
    private TextView titleView;
    private TextView contentView;
    private TextView goldCountView;
    private Button closeButton;

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;

    private Button leftButton;
    private Button rightButton;

    /**
     * 1 selects the unlock offer and 2 the reward notice. Any other value leaves the inflated
     * layout's texts in place and makes the right button only dismiss.
     */
    private int mode;

    /**
     * In mode 1 this is the price of the unlock; in mode 2 it is the amount awarded.
     */
    private int requiredGold;

    public void setCallback(GoldDialogCallback callback) {
        this.callback = callback;
    }

    public GoldDeblockDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gold_deblock);

        initViews();

        setCanceledOnTouchOutside(false);
        initWindow();
    }

    private void initViews() {
        closeButton = (Button)ViewUtils.findView(this, R.id.btn_close);
        tipsIcon = (ImageView)ViewUtils.findView(this, R.id.tips_icon);
        titleView = (TextView)ViewUtils.findView(this, R.id.tv_title);
        contentView = (TextView)ViewUtils.findView(this, R.id.tv_content);
        goldCountView = (TextView)ViewUtils.findView(this, R.id.gold_count);

        leftLayout = (RelativeLayout)ViewUtils.findView(this, R.id.left_view);
        rightLayout = (RelativeLayout)ViewUtils.findView(this, R.id.right_view);

        leftButton = (Button)ViewUtils.findView(this, R.id.left_btn);
        rightButton = (Button)ViewUtils.findView(this, R.id.right_btn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The score is read again here instead of reusing the one from configure. With 100
                // required, a score of 80 leads to onEarnMore and a score of 120 leads to
                // onUnlock. When the user is not logged in, no callback fires and the dialog just
                // closes.
                if (mode == 1) {
                    if (UserManager.getInstance().hasLogin()) {
                        int userScore = AppSettings.getUserScore();
                        goldCountView.setText(String.valueOf(userScore));
                        if (userScore < requiredGold) {
                            //未解锁 跳转到赚金界面
                            if (callback != null) {
                                callback.onEarnMore();
                            }
                        } else {
                            //直接执行解锁操作
                            if (callback != null) {
                                callback.onUnlock();
                            }
                        }
                    }
                } else if (mode == 2) {
                    //继续其他任务
                    if (callback != null) {
                        callback.onEarnMore();
                    }
                }
                dismiss();
            }
        });
    }

    private void initWindow() {
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void configure(int mode, int requiredGold, String content) {
        // show must come first: it triggers onCreate on the first call, and the views used below
        // are null until then.
        show();
        this.mode = mode;
        this.requiredGold = requiredGold;

        if (mode == 1) {

            applyRequiredGold(requiredGold);

            tipsIcon.setImageResource(R.drawable.gold_deblock_icon);
            // Without a login the texts are not updated, so the layout's own texts remain.
            if (UserManager.getInstance().hasLogin()) {
                int userScore = AppSettings.getUserScore();
                goldCountView.setText(String.valueOf(userScore));
                // Below the price only the right button stays visible, and it leads to earning
                // more gold. At or above the price both buttons are shown, so the user can
                // decline. For example, 50 required and 50 owned shows both buttons.
                if (userScore < requiredGold) {
                    //未解锁 跳转到赚金界面
                    titleView.setText(String.format("花费%d金币解锁", requiredGold));
                    contentView.setText("当前拥有金币");
                    goldCountView.setVisibility(View.VISIBLE);
                    rightButton.setText("立即赚取");
                    leftLayout.setVisibility(View.GONE);
                } else {
                    //直接执行解锁操作
                    titleView.setText(String.format("花费%d金币解锁", requiredGold));
                    contentView.setText("当前拥有金币");
                    goldCountView.setVisibility(View.VISIBLE);
                    leftButton.setText("不解锁");
                    rightButton.setText("解锁");
                    leftLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (mode == 2) {
            tipsIcon.setBackgroundResource(R.drawable.achieve_gold_icon);
            // For example, a requiredGold of 30 gives "+30金币".
            titleView.setText(String.format("+%d金币", requiredGold));
            contentView.setText(content);
            goldCountView.setVisibility(View.GONE);
            rightButton.setText("继续其他任务");
            leftLayout.setVisibility(View.GONE);
            // The cast assumes the button sits in a RelativeLayout. Its width is fixed at 100 dp
            // converted to pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
            layoutParams.width = AppUtils.dipToPx(App.getAppContext(), 100.0F);
            rightButton.setLayoutParams(layoutParams);
        }
    }

    private void applyRequiredGold(int requiredGold) {
    }

    public interface GoldDialogCallback {
        void onUnlock();
        void onEarnMore();
        void onCancel();
    }

}
