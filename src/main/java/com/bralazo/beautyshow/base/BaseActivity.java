/*
 * Base class for the app's activities: onCreate runs the subclass hooks in a fixed order (initData
 * with the intent extras, the optional immersion bar, inflating getLayoutId, ButterKnife binding,
 * initView, initWithContext) and then adds the activity to the static activityStack, which
 * onDestroy removes it from. The lifecycle callbacks share static state: resumedActivity points at
 * the resumed instance between onResume and onPause. When onStop finds no running activity, it
 * posts backgroundTimeoutTask, which sets splashShown; the next onResume of a non-splash, non-call
 * screen then starts the splash screen. It also pins the font scale to 1.0, guards EventBus
 * registration, and handles keyboard and back-press exit.
 */
package com.bralazo.beautyshow.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.newevent.dispatch.EventTracker;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.utils.ActivityStackUtils;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.activity.HomeActivity;
import com.bralazo.beautyshow.view.activity.PhoneCallActivity;
import com.bralazo.beautyshow.view.activity.SplashActivity;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.util.RomInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import retrofit2.Call;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The decor view's android.R.id.content container, looked up in onCreate before this
     * activity's layout is set; a global layout listener is attached to it.
     */
    public View contentView;

    protected Context activityContext;

    /**
     * Shared by all instances and locked on itself for add and remove. Only activities whose
     * onCreate reached the end of its try block are added, and onDestroy removes them. exitApp
     * finishes each entry.
     */
    public static List<Activity> activityStack = new LinkedList<>();

    protected ImmersionBar immersionBar;

    private boolean fullScreen = false;//是否全屏(隐藏状态栏)

    private boolean portrait = true; // 是否是竖屏

    private View rootView = null; // 根视图

    /**
     * Retrofit calls that subclasses add here are cancelled in onDestroy; any exception thrown
     * while cancelling is swallowed.
     */
    protected List<Call> pendingCalls = new ArrayList<>();

    /**
     * Set to this in onResume and cleared in onPause, so it is null whenever no BaseActivity is
     * resumed, for example between one activity pausing and the next resuming.
     */
    private static Activity resumedActivity;

    /**
     * Set true in onStart and onResume and set false only in onStop; read through isVisible().
     */
    private boolean visible = false;

    /**
     * Set true only by backgroundTimeoutTask; onResume sets it back to false when it starts the
     * splash screen, and onStop and exitApp also reset it.
     */
    public static boolean splashShown = false; // 应用在后台超时后，回到前台时是否需要展示开屏广告

    private List<String> permissionList = new ArrayList<>();

    /**
     * Posted on the main handler by onStop once the app has no running activity, and removed by
     * onResume and exitApp; when it fires, it only sets splashShown.
     */
    static Runnable backgroundTimeoutTask = new Runnable() {
        @Override
        public void run() {
            splashShown = true;
        }
    };

    /**
     * Static, so the two-second double-press window in onBackPressed spans instances; it starts at
     * 0, so the first press always shows the toast.
     */
    protected static long lastBackPressTime;

    /**
     * Recorded in onPause as whether this activity is a PhoneCallActivity; when true, onStop skips
     * the background countdown.
     */
    private boolean leftForPhoneCall;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated from saved state, HomeActivity is also started in a new
        // task, and this activity still goes on with its own setup below.
        if(savedInstanceState != null){
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Kept for hideKeyboard, which casts it back to Activity.
        activityContext = this;

        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        /** 设置contentview的监听器 **/
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // r will be populated with the coordinates of your view that area still visible.
                // 将根布局所显示的区域分配给r
                Rect r = new Rect();

                // 将当前窗口的绘图区 绘制给r
                BaseActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // 获得当前窗口的高度
                int heightDiff = BaseActivity.this.getWindow().getDecorView().getRootView().getHeight();
            }

        });

        // Any exception from a subclass hook or from inflation is printed and swallowed, which
        // leaves the activity partly set up and outside activityStack.
        try {

            Bundle arguments = getIntent().getExtras();
            // Runs before any content view exists and receives the intent extras, not the saved
            // state; this is null when the intent has no extras.
            initData(arguments);

            if (isImmersionEnabled()) {
                initImmersionBar();
            }

            // 设置是否隐藏状态栏
            if (fullScreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // requestWindowFeature must be called before content is added, which is why this
                // block comes before setContentView.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            }

            // Inflated with a null parent, so layout params declared on the layout's root element
            // are not applied.
            rootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
            setContentView(rootView);

            // 屏幕方向
            if (!portrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Binding happens after setContentView so the bound views exist; initView then
            // receives the same root view.
            ButterKnife.bind(this);

            initView(rootView);

            initWithContext(this);

            // 加入Activity列表
            synchronized (activityStack) {
                // Added last, so only an activity whose hooks all succeeded is tracked for
                // exitApp.
                activityStack.add(this);
                LogUtils.log("add======" + getClass().getSimpleName() + ",left == " + activityStack.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Called every time the activity returns from the stopped state.
        AppUtils.openHomeFromNotification();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume of any BaseActivity resets all of these unread counters to 0.
        AppSettings.setAppUpdateVersionMessage(0);
        AppSettings.setHeadIconUpdateUnreadCount(0);
        AppSettings.setPhoneIconUpdateUnreadCount(0);
        AppSettings.setCallshowGroupUpdateUnreadCount(0);
        AppSettings.setUploadVideoUnreadCount(0);
        AppSettings.setBellUpdateUnreadCount(0);
        AppSettings.setAnswerIconUpdateUnreadCount(0);
        AppSettings.setAppThemeUpdateUnreadCount(0);
        AppSettings.setMarginalFlashUpdateUnreadCount(0);
        AppSettings.setVideoRingtoneUpdateUnreadCount(0);

        // 当前Activity
        BaseActivity.resumedActivity = this;

        boolean debugEnabled = AppConstants.debugEnabled;

        // While a user id is set, each resume of a non-call activity fires the install and start
        // tracking events and then clears the install flag.
        if (!TextUtils.isEmpty(AppUtils.getCurrentUserId()) && !(resumedActivity instanceof PhoneCallActivity)) {
            EventTracker.trackAppInstall();
            EventTracker.trackAppStart();

            AppSettings.setInstall(false);
        }

        visible = true;

        // On the device brand and ROM version that AccessibilityUtils and RomInfo check for,
        // resuming a PhoneCallActivity also clears splashShown and cancels the countdown, so
        // coming back from a call never shows the splash there.
        if (AccessibilityUtils.isVivoBrand() && TextUtils.equals(RomInfo.getRomVersion(), "4.0")) {
            if (resumedActivity instanceof PhoneCallActivity) {
                splashShown = false;
                if (backgroundTimeoutTask != null) {
                    App.getMainHandler().removeCallbacks(backgroundTimeoutTask);
                }
            }
        }

        // 判断不是通话页面的 相关任务移除
        if (backgroundTimeoutTask != null && !(resumedActivity instanceof PhoneCallActivity)) {
            // A non-call screen coming back cancels a countdown that has not fired yet; a flag
            // already set by a countdown that finished stays set and is handled below.
            App.getMainHandler().removeCallbacks(backgroundTimeoutTask);
        }

        // 后台超时后回到前台时展示开屏广告
        if (AdSwitches.getInstance().isResumeSplashEnabled()) {
            // Example: with the switch on and a 30 s delay, returning after 40 s finds splashShown
            // true and opens the splash; returning after 10 s finds the task removed before it
            // fired and the flag false. The flag is reset first so the splash opens only once.
            if (splashShown && !(resumedActivity instanceof SplashActivity) && !(resumedActivity instanceof PhoneCallActivity)) {
                 splashShown = false;
                SplashActivity.startFromRestart(resumedActivity);
            }
        }

        // When AppUtils reports that the stored day is not within 0 days, the stored day becomes
        // today's formatted date and the theme-bubble click flag is reset.
        if (!AppUtils.isDateWithinDays(AppSettings.getCurrentDay(), 0)) {
            AppSettings.setCurrentDay(AppUtils.formatDate(System.currentTimeMillis()));
            AppSettings.setClickThemeBubble(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Read before resumedActivity is cleared below, because the check depends on it.
        if (resumedActivity instanceof PhoneCallActivity) {
            leftForPhoneCall = true;
        } else {
            leftForPhoneCall = false;
        }
        BaseActivity.resumedActivity = null;

        boolean debugEnabled = AppConstants.debugEnabled;

        visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        visible = false;

        // The countdown is considered only when ActivityStackUtils reports no running activity,
        // meaning the app has gone to the background.
        if (!ActivityStackUtils.hasRunningActivity()) {

            if (!leftForPhoneCall) {
                // Removing the task before posting keeps at most one countdown pending, and
                // resetting the flag stops an old true value from showing the splash.
                App.getMainHandler().removeCallbacks(backgroundTimeoutTask);
                splashShown = false;

                if (AdSwitches.getInstance().isResumeSplashEnabled()) {
                    int delaySeconds = AdSwitches.getInstance().getResumeSplashDelaySeconds();
                    // The long literal makes the multiplication long, so 30 seconds becomes a
                    // 30000 ms delay.
                    App.getMainHandler().postDelayed(backgroundTimeoutTask, delaySeconds * 1_000L);
                }
            }
        }
    }

    public abstract void initWithContext(Context context);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView(View view);

    public abstract int getLayoutId();

    /**
     * HomeActivity only gets a dark status-bar font; other screens also fit system windows and get
     * a transparent status bar tinted white.
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        if (this instanceof HomeActivity) {
            immersionBar.statusBarDarkFont(true, 0.2F).init();
        } else {
            immersionBar.fitsSystemWindows(true).transparentStatusBar().statusBarColor(R.color.white).statusBarDarkFont(true, 0.2F).init();
        }
    }

    /**
     * Returns false only on API level 22; subclasses can override it to opt out.
     */
    protected boolean isImmersionEnabled() {
        return Build.VERSION.SDK_INT != 22;
    }

    /**
     * Returns without action when nothing has focus, because the window token comes from the
     * focused view.
     */
    public void hideKeyboard() {
        if (activityContext != null) {
            InputMethodManager imm = (InputMethodManager) ((Activity) activityContext)
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = ((Activity) activityContext).getCurrentFocus();

            if (view == null) {
                return;
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * SHOW_FORCED toggling shows the keyboard when it is hidden and hides it when it is shown.
     */
    public void toggleKeyboard() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        manager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Opens the soft keyboard for the focused view.
     */
    public void showKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // PermissionUtils handles the result first; super then passes it on to fragments.
        PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean isEventRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    /**
     * Registering is skipped when the subscriber is already registered, because EventBus throws on
     * a second registration of the same subscriber.
     */
    public void registerEvent(Object subscriber) {
        if (!isEventRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEvent(Object subscriber) {
        if (isEventRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void registerEventBus(Object subscriber) {
        registerEvent(subscriber);
    }

    public void unregisterEventBus(Object subscriber) {
        unregisterEvent(subscriber);
    }

    public static void exitApp() {
        StatReporter.reportEvent("appExit", "", "", "", "");
        // The exit event is reported even when no activity is tracked. finish() only schedules
        // destruction, so the removals in onDestroy happen after this loop, not during it.
        if (activityStack != null && activityStack.size() > 0) {

            splashShown = false;
            if (backgroundTimeoutTask != null) {
                App.getMainHandler().removeCallbacks(backgroundTimeoutTask);
            }

            ListIterator<Activity> li = activityStack.listIterator();
            while (li.hasNext()) {
                Activity activity = li.next();
                activity.finish();
            }
        }
    }

    public static Activity getResumedActivity() {
        return resumedActivity;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms is
        // within 2000 ms, so it reports the exit and falls through to the default back handling.
        // Screens other than HomeActivity always go straight to the default.
        if (resumedActivity instanceof HomeActivity) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showLongToast(this, "再按一次返回键退出嗨炫来电秀");
                lastBackPressTime = System.currentTimeMillis();
                return;
            } else {
                StatReporter.reportEvent("appExit", "", "", "", "");
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        if (immersionBar != null) {
            ImmersionBar.destroy(this, null);
        }

        // 脱离Activity列表
        synchronized (activityStack) {
            // Removal takes the same lock as the add in onCreate.
            activityStack.remove(this);
            LogUtils.log("remove======" + getClass().getSimpleName() + ",left == " + activityStack.size());
        }

        try {
            for (Call call : pendingCalls) {
                call.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public Resources getResources() {
        // Forces fontScale to 1.0, so the system font-size setting never scales this app's text.
        // The configuration is written back on every call, even when the scale is already 1.0.
        Resources res = super.getResources();
        if (null != res) {
            Configuration config = res.getConfiguration();
            if (1.0F != config.fontScale) {//非默认值
                config.fontScale = 1.0F;
            }
            res.updateConfiguration(config, res.getDisplayMetrics());
        }

        return res;
    }

}
