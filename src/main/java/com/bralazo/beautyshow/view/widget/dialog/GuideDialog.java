/*
 * Shows a full-screen overlay that walks the user through onboarding steps. A caller first sets a
 * GuideCallback, then calls showGuideOne, showGuideTwo or showStepFour. Each of these calls
 * show(), which builds the views on first use, then makes one guide layer visible and records
 * guideStep. Taps on layers, cut-out light views and buttons write "already shown" flags to
 * AppSettings, report stats and return control through the callback with fixed codes (108, 109,
 * 120, 121). The back key reads guideStep to decide whether to close the current layer or swallow
 * the press, and AppSettings.getUserGuideType picks between variant artwork and flows.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.DensityUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.activity.TaskWebViewActivity;
import com.velvivia.accessibility.AccessibilityUtils;

public class GuideDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept for stats logging and for starting the task web page in openTask.
     */
    private Context context;
    //openTask根据此值选择打开的页面
    private int taskType;

    /**
     * Must be set through setCallback before the user can reach any layer or button that reports
     * through it, because every call to it is unguarded.
     */
    private GuideCallback callback;
    //引导页面背景
    private RelativeLayout guideView1;
    private RelativeLayout guideView2;
    private RelativeLayout guideView3;
    private RelativeLayout guideView4;
    private RelativeLayout guideView5;
    private RelativeLayout guideView6;
    private RelativeLayout guideView8;
    //镂空布局
    private RelativeLayout lightView1;
    private RelativeLayout lightView2;
    private RelativeLayout lightView3;
    private RelativeLayout lightView4;
    //引导页面文字背景图片
    private ImageView guideBg;
    //引导图片上的view
    private RelativeLayout contentView;
    //引导图片上的图片
    private ImageView photoView;
    //引导图片上的标题
    private TextView titleView;
    //引导图片上的点赞个数
    private TextView numView;

    private ImageView setCallshowBtn;

    private ImageView setContactCallshowBtn;

    private ImageView setKeepRingBtn;


    private ImageView guideText1;
    private ImageView guideText2;
    private ImageView guideText4;

    //引导图片手势和文字
    private LottieAnimationView scrollAnim;
    /**
     * Written by the show methods and read by the back-key listener. showGuideTwo sets 2, which
     * the listener has no case for, so back then falls through to the dialog's default handling.
     */
    private int guideStep;

    public interface GuideCallback {
        //镂空按钮的点击事件
        void onLightAction(int guideStep,int index);
        //按钮点击和页面点击事件
        void onGuideAction(int guideStep);
    }

    public GuideDialog(@NonNull Context context) {
        super(context, R.style.GuideDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guide);
        // Stretches the window to the full screen so the guide layers can cover the whole app.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // Runs after setContentView, so every findView below resolves against the dialog_guide
        // layout.
        initViews();
    }

    private void initViews() {
        guideView1 = ViewUtils.findView(this, R.id.guide_view_1);
        guideView2 = ViewUtils.findView(this, R.id.guide_view_2_ab);
        guideView3 = ViewUtils.findView(this, R.id.guide_view_3);
        guideView4 = ViewUtils.findView(this, R.id.guide_view_4);
        guideView5 = ViewUtils.findView(this, R.id.guide_view_5);
        guideView6 = ViewUtils.findView(this, R.id.guide_view_6);
        guideView8 = ViewUtils.findView(this, R.id.guide_view_8);

        lightView1 = ViewUtils.findView(this, R.id.light_view_1);
        lightView2 = ViewUtils.findView(this, R.id.light_view_2);
        lightView3 = ViewUtils.findView(this, R.id.light_view_3);
        lightView4 = ViewUtils.findView(this, R.id.light_view_4);

        guideBg = ViewUtils.findView(this, R.id.guide_bg1);
        contentView = ViewUtils.findView(this, R.id.content_view);
        photoView = ViewUtils.findView(this, R.id.iv_photo);
        titleView = ViewUtils.findView(this, R.id.item_title);
        numView = ViewUtils.findView(this, R.id.tv_num);

        // The status bar height is added to the top offsets below on every API level except 22.
        int statusHeight = AppUtils.getStatusBarHeight(App.getAppContext());

        RelativeLayout.LayoutParams lightParams1 = (RelativeLayout.LayoutParams) lightView1.getLayoutParams();
        // Light view 1 spans half the screen width, for example 540 px on a 1080 px wide screen.
        lightParams1.width = AppUtils.getScreenWidth(App.getAppContext()) / 2;
        //将镂空按钮放到状态条下面
        Boolean ret = false;

        if(AccessibilityUtils.isVivoBrand()){
            ret = AppUtils.hasVivoNotch(App.getAppContext());
        }

        // On API 22 only the fixed 57dp offset is used; on other levels the status bar height is
        // added so the cut-out sits just below the bar.
        if (Build.VERSION.SDK_INT == 22) {
            lightParams1.topMargin = AppUtils.dpToPx(App.getAppContext(), 57f);
        } else {
            lightParams1.topMargin = AppUtils.dpToPx(App.getAppContext(), 57f) + statusHeight;
        }

        // Space left under light view 1: real screen height minus its top margin, its layout
        // height, 16dp and 48dp. For example, at density 3 with a 72 px status bar, a 360 px
        // height and a 1520 px screen: 1520 - (243 + 360 + 48 + 144) = 725. That is at most 270dp
        // (810 px), so light views 3 and 4 are cut to 725 px. On taller screens they keep their
        // layout height.
        int margin3 = AppUtils.getRealScreenHeight(App.getAppContext()) - (lightParams1.topMargin + lightParams1.height + AppUtils.dpToPx(App.getAppContext(), 16f) + AppUtils.dpToPx(App.getAppContext(), 48f));
        if(margin3  <= AppUtils.dpToPx(App.getAppContext(),270f)){
            RelativeLayout.LayoutParams lightParams3 = (RelativeLayout.LayoutParams) lightView3.getLayoutParams();
            RelativeLayout.LayoutParams lightParams4 = (RelativeLayout.LayoutParams) lightView4.getLayoutParams();
            lightParams3.height = margin3;
            lightParams4.height = margin3;
        }

        // All four cut-outs route to onClick, where each passes its own index 0 to 3 to
        // onLightAction.
        lightView2.setOnClickListener(this);
        lightView3.setOnClickListener(this);
        lightView4.setOnClickListener(this);
        lightView1.setOnClickListener(this);

        RelativeLayout.LayoutParams guideBGParams = (RelativeLayout.LayoutParams) guideBg.getLayoutParams();
        //将文字背景图放到状态条下面
        if (Build.VERSION.SDK_INT == 22) {
            LogUtils.debug("dev","--1--");
            guideBGParams.topMargin = AppUtils.dpToPx(App.getAppContext(), 36f);
        } else {
            LogUtils.debug("dev","--2--");
            guideBGParams.topMargin = AppUtils.dpToPx(App.getAppContext(), 36f) + statusHeight;
        }


        // The text background takes 55% of the screen width, for example 594 px on a 1080 px
        // screen.
        guideBGParams.width = (int) (AppUtils.getScreenWidth(App.getAppContext()) * 0.55);


        setCallshowBtn = ViewUtils.findView(this, R.id.set_callshow_btn_ab);
        setCallshowBtn.setOnClickListener(this);
        setContactCallshowBtn = ViewUtils.findView(this, R.id.set_contact_callshow_btn);
        setContactCallshowBtn.setOnClickListener(this);
        setKeepRingBtn = ViewUtils.findView(this, R.id.set_keep_ring);
        setKeepRingBtn.setOnClickListener(this);

        guideText1 = ViewUtils.findView(this, R.id.guide_text_1);
        guideText2 = ViewUtils.findView(this, R.id.guide_text_2_ab);
        guideText4 = ViewUtils.findView(this, R.id.guide_text_4);

        scrollAnim = ViewUtils.findView(this, R.id.scroll_img);
        // Only layers 4 and 6 react to a tap on the layer itself; the other layers close through
        // their buttons, light views or the back key.
        guideView4.setOnClickListener(this);
        guideView6.setOnClickListener(this);

        // Guide type 1 swaps the step-one text art and resizes it to 147x109dp with a 35dp right
        // margin. Type 2 swaps the step-two text art instead, at 329x120dp.
        if (AppSettings.getUserGuideType() == 1) {
            guideText1.setBackgroundResource(R.drawable.guide_ringtone_text1);
            setGuideImageSize(guideText1, 147, 109, 35);
        }
        if(AppSettings.getUserGuideType() == 2){
            guideText2.setBackgroundResource(R.drawable.call_guide_step1_text);
            setGuideImageSize(guideText2,329,120,10);
        }

        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // For steps 1 and 3 the layer is hidden, marked as shown and the dialog closed.
                // Steps 4 to 6 return true, which consumes back so the user must tap the overlay.
                // Any other step returns false and leaves back to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    switch (guideStep){
                        case 1:
                            guideView1.setVisibility(View.GONE);
                            AppSettings.setShowGuide1(true);
                            dismiss();
                            break;
                        case 3:
                            guideView3.setVisibility(View.GONE);
                            AppSettings.setShowGuide3(true);
                            dismiss();
                            break;
                        case 4:
                        case 5:
                        case 6:
                         return true;
                    }
                }
                return false;
            }
        });


    }

    /**
     * show() comes first so onCreate has built the views before guideView1 is touched. For guide
     * type 2 this layer is not made visible, so the dialog opens with no layer from this method.
     */
    public void showGuideOne() {
        guideStep = 1;
        show();
        if(AppSettings.getUserGuideType() != 2){
            guideView1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * titleView is non-null only after onCreate has run, so calling this before the first show
     * does nothing. The follow list must hold at least one item, because its first entry is read
     * without a size check. The like count is formatted by AppUtils.formatCount, and the cover
     * loads with a default placeholder.
     */
    public void bindVideoInfo() {
        if (titleView!=null) {

            ShortVideoInfoBean shortVideoInfoBean = ShortVideoCache.getInstance().getFollowList().get(0);
            titleView.setText(shortVideoInfoBean.getTitle());
            numView.setText(AppUtils.formatCount(shortVideoInfoBean.getLikeCountI()));
            contentView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImageWithPlaceholder(App.getAppContext(), shortVideoInfoBean.getImg(), photoView, R.drawable.common_default_bg);
        }
    }


    /**
     * Layer 2 carries set_callshow_btn_ab, and that button's handler hides this layer.
     */
    public void showGuideTwo() {
        guideStep = 2;
        show();
        guideView2.setVisibility(View.VISIBLE);
    }

    /**
     * The scroll guide is marked as shown before anything is displayed. For guide type 2, type 0
     * shows the animated layer 4 with text 5 and type 1 shows layer 8 without animation; both set
     * step 5. For other guide types layer 4 always animates, and type 0 or 1 picks text 5 (step 5)
     * or text 4 (step 4). Any other type value leaves guideStep unchanged.
     */
    public void showStepFour(int type) {
        show();
        AppSettings.setShowVideoScrollGuide(true);
        if(AppSettings.getUserGuideType() == 2){
            if(type == 0){
                guideView4.setVisibility(View.VISIBLE);
                scrollAnim.playAnimation();
                scrollAnim.loop(true);
                guideText4.setBackgroundResource(R.drawable.guide_text5);
                guideStep = 5;
            }else if(type == 1){
              guideView8.setVisibility(View.VISIBLE);
              guideStep = 5;
            }
        }else{
            guideView4.setVisibility(View.VISIBLE);
            scrollAnim.playAnimation();
            scrollAnim.loop(true);
            if(type == 0){
                guideText4.setBackgroundResource(R.drawable.guide_text5);
                guideStep = 5;
            }else if(type == 1){
                guideText4.setBackgroundResource(R.drawable.guide_text4);
                guideStep = 4;
            }
        }

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_view_4:
                // Clears the shared callShowOn flag and stops the looping animation before hiding
                // the layer and closing.
                AppConstants.callShowOn = false;
                scrollAnim.cancelAnimation();
                guideView4.setVisibility(View.GONE);
                dismiss();
                break;
            case R.id.guide_view_6:
                // The dialog is dismissed before the callback runs, so the caller receives 121
                // with the guide already gone.
                guideView6.setVisibility(View.GONE);
                dismiss();
                callback.onGuideAction(121);
                break;
            case R.id.set_callshow_btn_ab:
                StatsReporter.logEvent(context, "lead_3_click");
                // The click is reported once: the AppSettings flag is cleared right after, and the
                // stat tag follows the guide type (b7 for type 2, a7 otherwise).
                if (AppSettings.isFirstClickSetCallShowBtn()) {
                    if (AppSettings.getUserGuideType() == 2) {
                        //统计埋点
                        StatReporter.reportEvent6("click", "guide_b", "", "", "", "b7");
                        StatsReporter.uploadFeedback("cp_dld_click", "guide_b", "b7");
                    } else {
                        //统计埋点
                        StatReporter.reportEvent6("click", "guide", "", "", "", "a7");
                        StatsReporter.uploadFeedback("cp_dld_click", "guide", "a7");
                    }
                    AppSettings.setFirstClickSetCallShowBtn(false);
                }
                // Marks guides 2 and 3 as shown and hands code 109 to the caller. Only layer 2 is
                // hidden; the dialog stays open for whatever the caller shows next.
                AppSettings.setShowGuide2(true);
                AppSettings.setShowGuide3(true);
                callback.onGuideAction(109);
                guideView2.setVisibility(View.GONE);
                break;
            case R.id.set_contact_callshow_btn:
                break;
            case R.id.set_keep_ring:
                StatsReporter.logEvent(context, "lead_4_click");
                // The first-click flag is cleared here, with no event reported for it.
                if (AppSettings.isFirstClickKeepRingBtn()) {
                    AppSettings.setFirstClickKeepRingBtn(false);
                }
                // Marks guide 3 as shown, sends code 120, then hides layer 3 and closes.
                AppSettings.setShowGuide3(true);
                callback.onGuideAction(120);
                guideView3.setVisibility(View.GONE);
                dismiss();
                break;
            case R.id.light_view_1:
                // With a null or empty follow list the tap is ignored and the guide stays up.
                // Otherwise it sends 108 with index 0, marks guide 1 as shown and closes. Light
                // views 2 to 4 repeat this with indexes 1 to 3.
                if (ShortVideoCache.getInstance().getFollowList() == null || ShortVideoCache.getInstance().getFollowList().size() <= 0) {
                }else {
                    StatsReporter.logEvent(context,"lead_2_click");
                    callback.onLightAction(108,0);
                   AppSettings.setShowGuide1(true);
                   guideView1.setVisibility(View.GONE);
                   dismiss();
                }

                break;
            case R.id.light_view_2:
                if (ShortVideoCache.getInstance().getFollowList() == null || ShortVideoCache.getInstance().getFollowList().size() <= 0) {
                }else {
                    StatsReporter.logEvent(context,"lead_2_click");
                    callback.onLightAction(108,1);
                    AppSettings.setShowGuide1(true);
                    guideView1.setVisibility(View.GONE);
                    dismiss();
                }
                break;
            case R.id.light_view_3:
                if (ShortVideoCache.getInstance().getFollowList() == null || ShortVideoCache.getInstance().getFollowList().size() <= 0) {
                } else {
                    StatsReporter.logEvent(context,"lead_2_click");
                    callback.onLightAction(108,2);
                    AppSettings.setShowGuide1(true);
                    guideView1.setVisibility(View.GONE);
                    dismiss();
                }
                break;
            case R.id.light_view_4:
                if (ShortVideoCache.getInstance().getFollowList() == null || ShortVideoCache.getInstance().getFollowList().size() <= 0) {
                }else {
                    StatsReporter.logEvent(context,"lead_2_click");
                    callback.onLightAction(108,3);
                    AppSettings.setShowGuide1(true);
                    guideView1.setVisibility(View.GONE);
                    dismiss();
                }
                break;

        }
    }

    /**
     * 设置引导图片大小
     *
     * @param imageView
     * @param width
     * @param height
     * @param rightMargin
     */
    private void setGuideImageSize(ImageView imageView, int width, int height,int rightMargin) {
        // Sizes are given in dp and converted to pixels with the dialog's context. Setting the
        // params again makes the view re-lay out with the new values.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = DensityUtils.dpToPx(getContext(), width);
        params.height = DensityUtils.dpToPx(getContext(), height);
        params.rightMargin = DensityUtils.dpToPx(getContext(), rightMargin);
        imageView.setLayoutParams(params);
    }

    /**
     * 打开做任务
     */
    public void openTask() {
        // The page URL is built from an AppConstants prefix plus the user token, device id,
        // version code and current time. Type 1 opens a titled page, type 2 opens one with the
        // title hidden, and any other value only dismisses.
        if (taskType == 1) {
            TaskWebViewActivity.startWithUrlAndTitle(context, AppConstants.userToken + UserManager.getInstance().getToken() + "&deviceId=" + AppUtils.getCurrentUserId()
                    + "&verCode=" + String.valueOf(DeviceInfo.getAppVersionCode()) + "&time=" + System.currentTimeMillis(), "做任务赚金币");
        } else if (taskType == 2) {
            TaskWebViewActivity.startWithUrlAndHide(context, AppConstants.userNick + "?token=" + UserManager.getInstance().getToken() + "&verCode=" + String.valueOf(DeviceInfo.getAppVersionCode())
                    + "&deviceId=" + AppUtils.getCurrentUserId() + "&time=" + System.currentTimeMillis(), true);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }
}
