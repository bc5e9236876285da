/*
 * Prize dialog shown over the lucky-draw page. It fills in the reward's image and name, offers a
 * button that plays a rewarded video, and after a 2-second delay places a native feed ad in its
 * container. When that video's ad closes, the dialog answers the page's bridge callback with
 * "onRewardVerify" or "onRewardVerify-<id>" and dismisses itself. Two timers run alongside: a
 * one-second Handler countdown from 60, shown only when result.isFirstShow is set, and a daemon
 * Timer that switches the button between breathe-in and breathe-out animations every 500 ms
 * through messageHandler. The breathing Timer is cancelled in onStop and started again in onStart.
 */
package com.kq.atad.scene.luckdraw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.kq.atad.ResourceIds;
import com.kq.atad.ad.core.ResultEvent;
import com.kq.atad.ad.core.listener.NativeAdCallback;
import com.kq.atad.ad.core.listener.SceneAdListener;
import com.kq.atad.ad.feed.loader.NativeAdLoader;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.config.GlobalConfig;
import com.kq.atad.common.ui.MkAdAnimationButton;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.DelayedMessageHandler;
import com.kq.atad.common.utils.ImageLoader;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.common.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

// 中奖提示对话框
public class WinningDialog extends Dialog implements DelayedMessageHandler.MessageListener {

    /**
     * Receives the animation steps that the breathing Timer posts and passes them to
     * handleMessage.
     */
    private DelayedMessageHandler messageHandler = new DelayedMessageHandler(this);

    MkAdAnimationButton cleanButton;
    ImageView closeButton;
    TextView resultText;
    ImageView logoImage;
    FrameLayout adContainer;
    TextView timerText;

    /**
     * Created on the first button press and reused on later presses.
     */
    ResultEvent rewardAd;
    private GlobalConfig rewardConfig;
    private NativeAdLoader feedAd;
    private Activity activity;
    private MkLdWinningResult result;
    private Timer timer;
    CallBackFunction callback;
    /**
     * Created lazily in startCountdown and stays null when the countdown never runs, so every use
     * checks it first.
     */
    Handler countdownHandler = null;
    /**
     * Seconds left: each tick shows this value and then decrements it.
     */
    int countdown = 60;

    /**
     * Milliseconds per breathing step, used as both the animation duration and the Timer period.
     */
    private final int interval = 500;

    public WinningDialog(@NonNull Context context, Activity activity, MkLdWinningResult result) {
        super(context);
        this.result = result;
        this.activity = activity;
        initViews();
    }

    /**
     * Puts the count back to 60. The countdown is shown and started only when result.isFirstShow
     * is set; otherwise the timer text is hidden.
     */
    public void resetCountdown() {
        countdown = 60;

        if (result.isFirstShow) {
            timerText.setVisibility(View.VISIBLE);
            startCountdown();
        } else {
            timerText.setVisibility(View.GONE);
        }
    }

    private void initViews() {

        // A transparent window background lets only the inflated layout show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = getLayoutInflater().inflate(ResourceIds.LayoutIds.mk_dlg_winning_fragment, null);
        setContentView(view);

        cleanButton = (MkAdAnimationButton) view.findViewById(ResourceIds.ViewIds.clean_btn);
        closeButton = (ImageView) view.findViewById(ResourceIds.ViewIds.close_btn);
        adContainer = (FrameLayout) view.findViewById(ResourceIds.ViewIds.flAdContainer);
        timerText = (TextView) view.findViewById(ResourceIds.ViewIds.tvLdTimer);
        resultText = (TextView) view.findViewById(ResourceIds.ViewIds.tvLdResultTextMain);
        logoImage = (ImageView) view.findViewById(ResourceIds.ViewIds.ivLdResultLogo);

        rewardConfig = ConfigManager.getInstance().getConfig().getGlobal();

        // 显示logo
        if (!StringUtils.isEmpty(result.imageUrl)) {
            ImageLoader.loadImage(logoImage, result.imageUrl, -1, -1, -1, -1);
        }

        // 显示中奖文字
        if (!StringUtils.isEmpty(result.rewardName)) {
            resultText.setText(result.rewardName);
        }

        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAd();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // Closing with this button stops the countdown but never answers the page
                // callback.
                if (countdownHandler != null) {
                    countdownHandler.removeMessages(0);
                }
            }
        });

        setupWindow();

        // 加载信息流
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after initViews, on the looper of the thread that built the dialog.
                loadFeedAd();
            }
        }, 2000);

        // 处理倒计时
        resetCountdown();

        // 处理定时器来回点击效果
        startBreathTimer();
    }

    private void startCountdown() {
        // The Handler binds to the looper of the thread that calls startCountdown.
        if (countdownHandler == null) {
            // 倒计时Handler
            countdownHandler = new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    if (msg.what == 0) {
                        // The text is "00:00:" plus the raw number, so 9 shows as "00:00:9".
                        timerText.setText("00:00:" + countdown);
                        // Example: starting from 60, the first tick after 1 s shows 60 and posts
                        // the next one. The tick that shows 0 posts nothing more, about 61 s after
                        // the start.
                        if (countdown > 0) {
                            countdown--;
                            countdownHandler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            countdownHandler.removeMessages(0);
                        }
                    }
                }
            };
        }

        // The first tick comes one second later, and the text is left as it was until then.
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Centres the window at full width and content height, with the decor view's padding removed.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Does nothing when the config lacks a reward-ad source or id.
     */
    private void showRewardAd() {
        if (rewardConfig == null
            || StringUtils.isEmpty(rewardConfig.getRewardad_source())
            || StringUtils.isEmpty(rewardConfig.getRewardad_id())) {
            return;
        }

        if (rewardAd == null) {
            rewardAd = com.kq.atad.ad.manager.RewardAdManager.getInstance().createAd();
        }

        rewardAd.load(rewardConfig.getRewardad_id(), new SceneAdListener() {
            @Override
            public void onAdReady() {
                if (rewardAd != null) {
                    rewardAd.show(activity);
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMsg) {

            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            // The page is answered when the ad closes, whether or not onRewardVerify fired.
            @Override
            public void onAdClose() {
                Logger.log("onAdClose==>" + result.rewardId);
                if (StringUtils.isEmpty(result.rewardId)) {
                    closeDialog("onRewardVerify");
                } else {
                    closeDialog("onRewardVerify-" + result.rewardId);
                }
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onRewardVerify() {
                Logger.log("onRewardVerify");
            }
        });
    }

    /**
     * Stops the countdown, answers the page if a callback was set, then dismisses the dialog.
     */
    private void closeDialog(String what) {
        Logger.log(what);
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }

        if (callback != null) {
            callback.onCallBack(what);
        }

        dismiss();
    }

    private void loadFeedAd() {
        if (rewardConfig == null
            || StringUtils.isEmpty(rewardConfig.getFeedad_source())
            || StringUtils.isEmpty(rewardConfig.getFeedad_id())) {
            return;
        }

        if (feedAd == null) {
            feedAd = new NativeAdLoader();
        }

        // The requested width is getScreenWidthDp minus 50; for example, 360 gives 310.
        int adWidth = (int) (CommonUtils.getScreenWidthDp(getContext()) - 50);
        feedAd.load(rewardConfig.getFeedad_id(), adWidth, new NativeAdCallback() {
            @Override
            public void onAdLoaded(ATNativeAdView atNativeAdView) {
                Logger.log(atNativeAdView.getWidth() + "X" + atNativeAdView.getHeight());

                // Clears the container first, and adds the ad view only if it has no parent yet.
                adContainer.setVisibility(View.VISIBLE);
                adContainer.removeAllViews();
                if (atNativeAdView.getParent() == null) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                    adContainer.addView(atNativeAdView, lp);
                }
            }
        });
    }

    public void setCallback(CallBackFunction callback) {
        this.callback = callback;
    }


    /** 添加设置按钮的动画 */

    private int animStep = 0;
    /**
     * The Timer task checks this flag before each step.
     */
    private boolean animating = true;

    /**
     * Each step loads a fresh animation from the resource, with a 500 ms duration and a 100 ms
     * start delay.
     */
    private Animation breathInAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimIds.mk_at_breath_in);
        animation.setDuration(interval);
        animation.setStartOffset(100);

        return animation;
    }

    private Animation breathOutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimIds.mk_at_breath_out);
        animation.setDuration(interval);
        animation.setStartOffset(100);

        return animation;
    }

    /**
     * On each run, the Timer thread moves animStep through 1, 2, 1, 2 (a step that reaches 2
     * resets to 0 and is then incremented) and posts the value; the view work happens in
     * handleMessage.
     */
    private void startBreathTimer() {
        // 定时器来回点击效果
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                if (animating) {
                    if (animStep == 2) {
                        animStep = 0;
                    }

                    animStep++;

                    android.os.Message message = new Message();
                    message.what = animStep;
                    messageHandler.sendMessage(message);
                }
            }
        };
        // The first step runs at once, then every 500 ms.
        timer.schedule(task, 0, interval);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // initViews already started a Timer, so this check keeps the first onStart from starting a
        // second one.
        if (timer == null) {
            startBreathTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The Timer is set to null so that onStart creates a new one, because a cancelled Timer
        // cannot be scheduled again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void handleMessage(Message message) {
        // Code 1 attaches breathe-in and code 2 attaches breathe-out; clearAnimation first removes
        // the previous step's animation.
        switch (message.what) {
            case 1:
                cleanButton.clearAnimation();
                cleanButton.setAnimation(breathInAnimation());
                break;

            case 2:
                cleanButton.clearAnimation();
                cleanButton.setAnimation(breathOutAnimation());
                break;
        }
    }
}
