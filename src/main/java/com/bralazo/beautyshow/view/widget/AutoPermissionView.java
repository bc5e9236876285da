/*
 * Runs the permission auto-fix screen: it builds permission groups, shows them in a recycler view,
 * and starts a looping fix animation with a percentage counter as soon as it is constructed.
 * Groups come from AutoPermissionActivity's static list when that is non-empty, otherwise from
 * PermissionManager grouped by type, with each entry's status taken from PermissionChecker.
 * refreshProgress recomputes statuses and, outside vivo devices, raises a target percentage by
 * progressStep per fully fixed group, which animateProgress chases and then creeps past toward the
 * next step. EventBus events refresh entries or close the screen, a close button appears after 20
 * seconds, and detaching unregisters and cancels pending work.
 */
package com.bralazo.beautyshow.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.AutoPermissionAdapter;
import com.bralazo.beautyshow.bean.AutoPermissionBean;
import com.bralazo.beautyshow.bean.PermissionTypeBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.event.ClickEvent;
import com.bralazo.beautyshow.event.EventPermissionFix;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;
import com.bralazo.beautyshow.service.AutoFixService;
import com.bralazo.beautyshow.utils.DensityUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.view.activity.AutoPermissionActivity;
import com.bralazo.beautyshow.view.activity.RepairToolActivity1;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionRequestManager;
import com.velvivia.accessibility.PermissionType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自启动页面的权限
 */
public class AutoPermissionView extends RelativeLayout {

    private ImageView closeBtn;
    private LottieAnimationView fixAnim;
    private TextView fixDetail;
    private RecyclerView recyclerView;
    private Button fixStatusBtn;
    private RelativeLayout tipLayout;

    /**
     * Flat list of every entry built by getPermissionList, filled alongside the grouped
     * permissionTypes that the adapter shows.
     */
    List<AutoPermissionBean> permissionBeans = new ArrayList<>();
    /**
     * Groups shown by the adapter; may be the same list object as
     * AutoPermissionActivity.permissionTypeBeans, so status changes made here are visible through
     * that static field too.
     */
    private List<PermissionTypeBean> permissionTypes = new ArrayList<>();
    private int[] iconResIds;
    private AutoPermissionAdapter permissionAdapter;
    private int stepCount = 0;
    private TextView tipText;
    private boolean isFixing = false;

    private Context context;
    private TextView progressText;
    /**
     * Percent each group is worth, set to 100 divided by the group count in highlightFirstItem.
     * With integer division 3 groups give 33, so groups alone add up to only 99.
     */
    int progressStep = 0;
    /**
     * End value of the animation most recently started; refreshProgress starts a new one only when
     * the confirmed target passes it.
     */
    private int smoothTarget = 0;
    private ValueAnimator progressAnimator;
    /**
     * currentProgress is the last value the animator produced, capped at 100; targetProgress is
     * the highest percentage backed by fixed groups and is never lowered.
     */
    private int currentProgress = 0;
    private int targetProgress = 0;
    /**
     * Posts the delayed close-button reveal; set to null on detach and recreated by
     * scheduleCloseButton if needed.
     */
    private Handler handler = new Handler();
    private Runnable cancelRunnable;
    private Runnable fixRunnable;
    private PermissionChecker permissionChecker;
    private AutoPermissionActionListener actionListener;

    public AutoPermissionView(Context context) {
        this(context, null);
    }

    public AutoPermissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public AutoPermissionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Two-argument inflate attaches the layout to this view, so the finds in bindViews search
        // its children.
        LayoutInflater.from(context).inflate(R.layout.activity_auto_permission, this);
        // The checker must exist before loadPermissionData, which asks it for each entry's first
        // status, and the data must be loaded before bindViews hands permissionTypes to the
        // adapter and starts the fix.
        permissionChecker = new PermissionChecker(App.getAppContext());
        loadPermissionData();
        bindViews();
        // Registered last; onDetachedFromWindow unregisters, and both event handlers below run on
        // the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        closeBtn = ViewUtils.findView(this, R.id.close_btn);
        fixAnim = ViewUtils.findView(this, R.id.fix_anim);
        fixDetail = ViewUtils.findView(this, R.id.fix_detail);
        recyclerView = ViewUtils.findView(this, R.id.recyeler_view);
        fixStatusBtn = ViewUtils.findView(this, R.id.fix_status_btn);
        tipLayout = ViewUtils.findView(this, R.id.rl_tip);
        tipText = ViewUtils.findView(this, R.id.tv_tip2);
        progressText = ViewUtils.findView(this, R.id.tv_progress);
        tipText.setText(Html.fromHtml("点击<font color=\"#f07352\">一键修复</font>立即使用来电秀"));
        fixAnim.setVisibility(VISIBLE);
        fixAnim.setAnimation("permission_fix_circle.json");
        // Shows a still frame until startFix plays the animation in a loop.
        fixAnim.setFrame(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        permissionAdapter = new AutoPermissionAdapter(permissionTypes);
        recyclerView.setAdapter(permissionAdapter);
        permissionAdapter.setNewData(permissionTypes);
        //执行一键修复
        startFix();
    }

    /**
     * 开始执行修复
     */
    private void startFix() {
        // Disables the button and hides the tip and close button while fixing; the close button
        // comes back only through scheduleCloseButton.
        fixStatusBtn.setClickable(false);
        fixStatusBtn.setText("正在修复");
        tipLayout.setVisibility(View.GONE);
        fixAnim.setVisibility(VISIBLE);
        fixAnim.setAnimation("permission_fix_circle.json");
        fixAnim.loop(true);
        fixAnim.playAnimation();
        closeBtn.setVisibility(View.GONE);
        scheduleCloseButton();
        //标记第一个条目
        highlightFirstItem();
        // Runs right away so entries already granted show as done and progress starts from the
        // groups already fixed.
        refreshProgress();
    }

    /**
     * 延时显示关闭按钮
     */
    private void scheduleCloseButton() {
        // The handler is set to null on detach, so a new one is made if this runs again.
        if (handler == null) {
            handler = new Handler();
        }
        // Delay is 20 * 1000 = 20000 ms, after which the close button gets a 28dp top margin,
        // becomes visible and gets its click behaviour.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
                layoutParams.topMargin = DensityUtils.dipToPx(App.getAppContext(), 28.0F);
                closeBtn.setLayoutParams(layoutParams);
                closeBtn.setVisibility(VISIBLE);
                closeBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //手动取消请求开启权限
                        PermissionRequestManager.getInstance().cancelRequest();
                        // Stops the auto-fix service through the application context before
                        // opening the repair tool screen.
                        App.getAppContext().stopService(new Intent(App.getAppContext(), AutoFixService.class));
                        //需要跳转到修复工具页面
                        RepairToolActivity1.start(App.getAppContext(), "修复工具");
                    }
                });
            }
        }, 20 * 1000);
    }

    /**
     * 标记第一个条目
     */
    private void highlightFirstItem() {
        if (permissionTypes != null && permissionTypes.size() > 0) {
            // Example: 4 groups give a step of 25. This only runs when there is at least one
            // group, so the division never sees zero.
            progressStep = 100 / permissionTypes.size();
            // Status 1 is set only here, on the first entry of the first group.
            permissionTypes.get(0).getList().get(0).setStatus(1);
            permissionAdapter.notifyItemChanged(0);
        }
    }

    /**
     * 刷新进度
     */
    private void refreshProgress() {
        // On vivo devices statuses are refreshed and the counter is set straight to 100% with no
        // animation; other devices compute progress from fixed groups.
        if (AccessibilityUtils.isVivoBrand()) {
            if (permissionTypes != null) {
                for (int i = 0; i < permissionTypes.size(); i++) {
                    List<AutoPermissionBean> autoPermissionBeanList = permissionTypes.get(i).getList();
                    //刷新各个权限状态
                    if (autoPermissionBeanList != null) {
                        for (int j = 0; j < autoPermissionBeanList.size(); j++) {
                            //0:成功
                            if (permissionChecker.checkAppOp(autoPermissionBeanList.get(j).getType()) == 0) {
                                autoPermissionBeanList.get(j).setStatus(2);
                            } else {
                                autoPermissionBeanList.get(j).setStatus(0);
                            }
                        }
                    }
                }
                LogUtils.debug("devTest", "permissionTypeList:" + permissionTypes.size());
                permissionAdapter.setNewData(permissionTypes);
            }
            String showText = String.format("请耐心等待，误操作可能会打断我哦");
            fixDetail.setText(showText);
            String progressTxt;
            if (AppSettings.getUserGuideType() == 1) {
                progressTxt = String.format(Locale.getDefault(), "%d%%\n音量增强中", 100);
            } else {
                progressTxt = String.format(Locale.getDefault(), "%d%%\n自动开启中", 100);
            }
            SpannableString spannableString = new SpannableString(progressTxt);
            // Worked on "100%\n自动开启中" (length 10): indices 5 to 10 hold the five-character label
            // at 12sp, 3 to 4 the percent sign at 24sp, and 0 to 3 the number at 32sp and bold,
            // while the newline at 4 keeps the default size. The offsets count from the end, so
            // they hold for any number width as long as the label stays five characters.
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(getContext(), 12.0F)), progressTxt.length() - 5, progressTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(getContext(), 24.0F)), progressTxt.length() - 7, progressTxt.length() - 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(getContext(), 32.0F)), 0, progressTxt.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, progressTxt.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            progressText.setText(spannableString);
        } else {
            if (permissionTypes != null) {
                for (int i = 0; i < permissionTypes.size(); i++) {
                    List<AutoPermissionBean> autoPermissionBeanList = permissionTypes.get(i).getList();
                    //刷新各个权限状态
                    if (autoPermissionBeanList != null) {
                        int successCount = 0;
                        for (int j = 0; j < autoPermissionBeanList.size(); j++) {
                            int status = 0;
                            // Overlay entries are counted as enabled without asking the checker.
                            if (PermissionType.TYPE_OVERLAY.getValue() == autoPermissionBeanList.get(j).getType()) {
                                status = 0;//状态:0 已开启
                            } else {
                                status = permissionChecker.checkAppOp(autoPermissionBeanList.get(j).getType());
                            }
                            //0:开启
                            if (status == 0) {
                                successCount = successCount + 1;
                                autoPermissionBeanList.get(j).setStatus(2);
                            } else {
                                autoPermissionBeanList.get(j).setStatus(0);
                            }
                        }
                        // A group is marked fixed only when every entry is enabled; an empty entry
                        // list also counts as fixed, since 0 equals 0.
                        if (successCount == autoPermissionBeanList.size()) {
                            permissionTypes.get(i).setFix(true);
                        } else {
                            permissionTypes.get(i).setFix(false);
                        }
                    }
                }
                // Adds progressStep for each fixed group in list order, whatever its position.
                // Example, starting from 0: step 25 with groups 1 and 3 fixed gives 25 then 50,
                // and two animations start in turn, the second from currentProgress to 50 over 40
                // ms per percent of the gap from 25, that is 1000 ms.
                int fixStepSuccessCount = 0;
                for (int i = 0; i < permissionTypes.size(); i++) {
                    if (permissionTypes.get(i).isFix()) {
                        fixStepSuccessCount = fixStepSuccessCount + progressStep;
                        // targetProgress only rises: a group that later reads as unfixed lowers
                        // the running sum but not the target.
                        if (targetProgress <= fixStepSuccessCount) {
                            targetProgress = fixStepSuccessCount;
                        }
                        if (smoothTarget < targetProgress) {
                            LogUtils.info("hysF", "c:" + currentProgress + " t:" + targetProgress);
                            animateProgress(currentProgress, targetProgress, 40 * (targetProgress - smoothTarget));
                        }
                    }
                }
                LogUtils.debug("devTest", "修复步骤:" + progressStep);
                LogUtils.debug("devTest", "修复进度:" + smoothTarget);
                String showText = String.format("请耐心等待，误操作可能会打断我哦");
                fixDetail.setText(showText);
            }
        }
    }

    /**
     * 动画
     *
     * @param current
     * @param target
     */
    private void animateProgress(int current, int target, int duration) {
        LogUtils.info("hysS", "c:" + current + " t:" + target);
        // Recording the end value before starting lets refreshProgress and the update listener
        // tell whether this animation already covers the confirmed target.
        smoothTarget = target;
        // Only one animator runs at a time; a running one is cancelled before the new one starts
        // from the given value.
        if (progressAnimator != null) {
            if (progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            progressAnimator = null;
        }
        progressAnimator = ValueAnimator.ofInt(current, target);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentProgress = (int) valueAnimator.getAnimatedValue();
                if (currentProgress > 100) {
                    currentProgress = 100;
                }
                // Fires when the animation reaches a target that equals the confirmed progress and
                // is below 100; it then creeps on toward the next step so the counter keeps moving
                // while the next group is being fixed.
                if (currentProgress == smoothTarget && targetProgress == smoothTarget && smoothTarget < 100) {
                    valueAnimator.cancel();
                    // Example: 3 groups, step 33, target 66 gives 66 + 33 = 99 >= 99, so the
                    // counter runs to 100 in 80 ms, covering the 1 lost to integer division. With
                    // 4 groups at target 50, 75 < 100, so it runs to 75 over 80 × 25 = 2000 ms;
                    // smoothTarget is then 75 while targetProgress stays 50, so it stops there,
                    // and refreshProgress starts a new animation only once the target exceeds 75.
                    if (targetProgress + progressStep >= progressStep * permissionTypes.size()) {
                        //说明是最后一步
                        LogUtils.info("hysD", "c:" + (targetProgress + progressStep) + " t:" + progressStep * permissionTypes.size());
                        animateProgress(currentProgress, 100, 80);
                    } else {
                        LogUtils.info("hysA", "c:" + currentProgress + " t:" + (targetProgress + progressStep));
                        animateProgress(currentProgress, targetProgress + progressStep, 80 * (targetProgress + progressStep - currentProgress));
                    }
                }
                LogUtils.info("hys", currentProgress + " \ntgt:" + targetProgress + " \nsmo:" + smoothTarget);
                // The text shows the raw animated value, not the capped currentProgress.
                setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        progressAnimator.start();
    }

    /**
     * 设置进度文字
     *
     * @param progress
     */
    private void setText(String progress) {
        // Same span layout as the vivo branch of refreshProgress; the end-relative offsets work
        // for one-, two- or three-digit values. Example: "42%\n自动开启中" puts 42 at 32sp bold and %
        // at 24sp.
        String progressTxt;
        if (AppSettings.getUserGuideType() == 1) {
            progressTxt = String.format(Locale.getDefault(), "%s%%\n音量增强中", progress);
        } else {
            progressTxt = String.format(Locale.getDefault(), "%s%%\n自动开启中", progress);
        }
        SpannableString spannableString = new SpannableString(progressTxt);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(getContext(), 12.0F)), progressTxt.length() - 5, progressTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(getContext(), 24.0F)), progressTxt.length() - 7, progressTxt.length() - 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(getContext(), 32.0F)), 0, progressTxt.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, progressTxt.length() - 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        progressText.setText(spannableString);
    }


    /**
     * 装载数据
     */
    private void loadPermissionData() {
        // Uses the activity's static list whenever it has at least one group, sharing that list
        // object; otherwise builds one from PermissionManager.
        if ((AutoPermissionActivity.permissionTypeBeans == null
                || (AutoPermissionActivity.permissionTypeBeans != null
                && AutoPermissionActivity.permissionTypeBeans.size() == 0))) {
            permissionTypes = getPermissionList();
        } else {
            permissionTypes = AutoPermissionActivity.permissionTypeBeans;
        }
    }

    private List<PermissionTypeBean> getPermissionList() {
        // Icon table by position: 0 overlay, 1 both notification types, 2 self start, 3 write
        // settings and any type not matched below, 4 lock screen and background show, 5 phone
        // call.
        iconResIds = new int[]{
                R.drawable.permission_float, R.drawable.permission_phone_notification,
                R.drawable.permission_keep_start, R.drawable.permission_modify_setting,
                R.drawable.permission_lock_screen_show, R.drawable.permission_call_phone};
        Map<Integer, List<AutoPermissionBean>> map = new LinkedHashMap<>();
        List<PermissionType> permissionTypeList = PermissionManager.getPermissionList();
        for (int i = 0; i < permissionTypeList.size(); i++) {
            AutoPermissionBean autoPermissionBean = new AutoPermissionBean();
            if (permissionTypeList.get(i).getValue() == PermissionType.TYPE_OVERLAY.getValue()) {
                autoPermissionBean.setIconRes(iconResIds[0]);
            } else if (permissionTypeList.get(i).getValue() == PermissionType.TYPE_NOTIFICATION_LISTENER.getValue()
                    || permissionTypeList.get(i).getValue() == PermissionType.TYPE_ALLOW_NOTIFICATION.getValue()) {
                autoPermissionBean.setIconRes(iconResIds[1]);
            } else if (permissionTypeList.get(i).getValue() == PermissionType.TYPE_SELF_STARTUP.getValue()) {
                autoPermissionBean.setIconRes(iconResIds[2]);
            } else if (permissionTypeList.get(i).getValue() == PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue()) {
                autoPermissionBean.setIconRes(iconResIds[3]);
            } else if (permissionTypeList.get(i).getValue() == PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue()
                    || permissionTypeList.get(i).getValue() == PermissionType.TYPE_BACKGROUND_SHOW.getValue()) {
                autoPermissionBean.setIconRes(iconResIds[4]);
            } else {
                if (permissionTypeList.get(i).getValue() == PermissionType.TYPE_PHONE_CALL.getValue()) {
                    autoPermissionBean.setIconRes(iconResIds[5]);
                } else {
                    autoPermissionBean.setIconRes(iconResIds[3]);
                }
            }
            autoPermissionBean.setName(permissionTypeList.get(i).getName());
            autoPermissionBean.setType(permissionTypeList.get(i).getValue());
            // Overlay entries start as status 2 without a check; others get 2 when checkAppOp
            // returns 0, else 0.
            if (PermissionType.TYPE_OVERLAY.getValue() == permissionTypeList.get(i).getType()) {
                autoPermissionBean.setStatus(2);
            } else {
                if (permissionChecker.checkAppOp(permissionTypeList.get(i).getValue()) == 0) {
                    autoPermissionBean.setStatus(2);
                } else {
                    autoPermissionBean.setStatus(0);
                }
            }
            permissionBeans.add(autoPermissionBean);
            List<AutoPermissionBean> autoSubPermissionBeans;
            // Entries are grouped by getType(), and the LinkedHashMap keeps groups in the order
            // their type first appears. Example: values A (type 1), B (type 2), C (type 1) give
            // groups [A, C] then [B]. Every list put into the map is non-null, so the null branch
            // does not run for entries built in this loop.
            if (map.containsKey(permissionTypeList.get(i).getType())) {
                autoSubPermissionBeans = map.get(permissionTypeList.get(i).getType());
                if (autoSubPermissionBeans == null) {
                    autoSubPermissionBeans = new ArrayList<>();
                }
                autoSubPermissionBeans.add(autoPermissionBean);
            } else {
                autoSubPermissionBeans = new ArrayList<>();
                autoSubPermissionBeans.add(autoPermissionBean);
            }
            map.put(permissionTypeList.get(i).getType(), autoSubPermissionBeans);
        }
        // Groups are appended to the permissionTypes field, which is returned and assigned back to
        // that same field by loadPermissionData.
        for (int permissionType : map.keySet()) {
            PermissionTypeBean permissionTypeBean = new PermissionTypeBean();
            permissionTypeBean.setPermissionType(permissionType);
            permissionTypeBean.setList(map.get(permissionType));
            permissionTypes.add(permissionTypeBean);
        }
        return permissionTypes;
    }


    @OnClick({R.id.close_btn, R.id.fix_status_btn})
    public void onViewClicked(View view) {
        // Close forwards to the listener; fix replays the animation before forwarding.
        switch (view.getId()) {
            case R.id.close_btn:
                if (actionListener != null) {
                    actionListener.onCloseClicked();
                }
                break;
            case R.id.fix_status_btn:
                fixAnim.playAnimation();
                if (actionListener != null) {
                    actionListener.onFixClicked();
                }
                break;
        }
    }

    /**
     * 修复某一项进度
     *
     * @param eventPermissionFix
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(EventPermissionFix eventPermissionFix) {
        //修复某一项权限
        if (eventPermissionFix != null && permissionTypes != null) {
            // Statuses are first recomputed from the app-op checks. The entry named by the event
            // is then marked hasFixed and given the event's code, so that code wins over the check
            // for that entry.
            refreshProgress();
            for (int i = 0; i < permissionTypes.size(); i++) {
                // Only a level that maps to a PermissionType is handled: its group type picks the
                // group, the level itself picks the entry, and the group's row is redrawn.
                if (PermissionType.valueOf(eventPermissionFix.getLevel()) != null) {
                    if (PermissionType.valueOf(eventPermissionFix.getLevel()).getType() == permissionTypes.get(i).getPermissionType()) {
                        int size = permissionTypes.get(i).getList().size();
                        for (int j = 0; j < size; j++) {
                            if (eventPermissionFix.getLevel() == permissionTypes.get(i).getList().get(j).getType()) {
                                permissionTypes.get(i).getList().get(j).setHasFixed(true);
                                permissionTypes.get(i).getList().get(j).setStatus(eventPermissionFix.getCode());
                                permissionAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击事件
     *
     * @param clickEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ClickEvent clickEvent) {
        // Any ClickEvent is treated as a close request while a listener is set.
        if (clickEvent != null && actionListener != null) {
            actionListener.onCloseClicked();
        }
    }

    /**
     * 接口
     */
    public interface AutoPermissionActionListener {
        /**
         * 点击关闭
         */
        void onCloseClicked();

        /**
         * 点击了修复
         */
        void onFixClicked();

    }

    public void setOnActionClickListener(AutoPermissionActionListener actionClickListener) {
        actionListener = actionClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the subscriber registered in initView so no events reach a detached view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (handler != null) {
            // Removes every pending post, including the 20-second close-button reveal.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        fixRunnable = null;
        cancelRunnable = null;
        super.onDetachedFromWindow();
    }
}
