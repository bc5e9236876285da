/*
 * Previews one video call theme full screen and lets the user apply it as the app theme, unlock it
 * with gold coins, or share it. The caller packs a theme name and an optional IdentityThemeBean
 * into the intent through start, and initData reads them back. initView feeds the name to the
 * player view and the lock flag to the lock icon. Pressing set runs applyTheme, which either opens
 * the coin-unlock dialog or writes the theme to AppSettings, asking first when other personal
 * settings are already stored. After a successful unlock, checkNetwork clears the bean's lock and
 * calls applyTheme again, so the second pass takes the unlocked branch.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.IdentityThemeBean;
import com.bralazo.beautyshow.event.TextEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.NoOpUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.IdentityThemeView;
import com.bralazo.beautyshow.view.widget.SharePopView;
import com.bralazo.beautyshow.view.widget.dialog.GoldDeblockDialog;
import com.bralazo.beautyshow.view.widget.dialog.PermissionsTipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewVideoThemeActivity extends BaseActivity {

    /**
     * Name of the theme to play and to store as the app theme; read from the "theme_name" extra,
     * so it is null when that extra is missing.
     */
    private String themeName;

    /**
     * Kept as fields so dispatchTouchEvent can reuse the slide-out animation each time the share
     * panel is dismissed.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    @BindView(R.id.btn_close)
    Button mCloseBtn;


    @BindView(R.id.identity_theme_view)
    IdentityThemeView mIdentityThemeView;

    @BindView(R.id.set_btn)
    Button mSetBtn;
    @BindView(R.id.set_lock)
    ImageView mSetLock;
    @BindView(R.id.share_theme_btn)
    Button mShareThemeBtn;
    @BindView(R.id.share_pop_view)
    SharePopView mSharePopView;

    /**
     * Theme metadata from the launching intent; when it is null, applying is refused and the lock
     * icon keeps its layout default visibility.
     */
    private IdentityThemeBean themeBean;
    /**
     * Created on the first unlock attempt and reused afterwards, so repeated taps reconfigure one
     * dialog instead of creating new ones.
     */
    private GoldDeblockDialog taskDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_video_theme;
    }

    /**
     * The extra keys written here are the ones initData reads back, so renaming one means changing
     * both places.
     */
    public static void start(Context context, String themeName, IdentityThemeBean data) {
        Intent intent = new Intent(context, PreviewVideoThemeActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("IdentityThemeBean", data);
        mBundle.putString("theme_name", themeName);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    /**
     * The share result from the Douyin entry activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without this extra are ignored; its boolean value picks the success or failure
        // text, with false used when the value cannot be read.
        if (intent.hasExtra("isSuccess")) {
            ToastUtils.showCustomToast(App.getAppContext(), intent.getBooleanExtra("isSuccess", false) ? "分享成功" : "分享失败");
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Lays content under a transparent status bar with light status-bar text;
        // SOFT_INPUT_ADJUST_PAN pans the window instead of resizing it when a keyboard appears.
        immersionBar.fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        themeName = getIntent().getStringExtra("theme_name");
        themeBean = (IdentityThemeBean) getIntent().getSerializableExtra("IdentityThemeBean");
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while this screen exists.
        registerEvent(PreviewVideoThemeActivity.this);
    }

    @Override
    public void initView(View view) {
        //主题部分
        mIdentityThemeView.showPlayer();
        // The theme name is the player's load source, so the preview plays whatever theme_name the
        // caller passed.
        mIdentityThemeView.setLoadUrl(themeName);

        if (themeBean != null) {
            // A lock value of 1 means the theme costs coins; any other value counts as unlocked,
            // the same test applyTheme uses.
            if (themeBean.getLock() == 1) {
                mSetLock.setVisibility(View.VISIBLE);
            } else {
                mSetLock.setVisibility(View.GONE);
            }
        }

        initAnimations();

        // The share panel reports this as a "theme" share; its title and link come from the bean,
        // the link being the theme's image, and both are null when no bean was passed.
        mSharePopView.setOnClickListener(new SharePanelListener(this, mSharePopView, "theme") {
            @Override
            String title() {
                return themeBean != null ? themeBean.getTitle() : null;
            }

            @Override
            String link() {
                return themeBean != null ? themeBean.getImg() : null;
            }
        });
    }

    @Override
    public void initWithContext(Context mContext) {
        // Runs the login-state refresh with false at startup; onMessageEvent runs it again with
        // true after a login.
        onLoginStatusChanged(false);
    }


    /**
     * 应用主题
     */
    private void applyTheme() {
        // When the user is not logged in, or the screen came without a theme bean, this returns
        // silently with no prompt. Past this point themeBean is non-null.
        if (!UserManager.getInstance().hasLogin() || themeBean == null) {
            return;
        }
        // Locked themes go to the coin dialog with type "theme", the theme id and its price;
        // nothing is stored until the unlock succeeds and this method runs again.
        if (themeBean.getLock() == 1) {//需要金币解锁
            NoOpUtils.doNothing();
            showRewardDialog("theme", themeBean.getId(), themeBean.getScore());
        } else {
            // The theme is applied directly only when none of the three stored ids (call button,
            // personal avatar, answer type) is set; if any one is non-empty, the user must confirm
            // that the theme replaces them.
            if (TextUtils.isEmpty(AppSettings.getFileSetCallbtnId()) && TextUtils.isEmpty(AppSettings.getFilePersonalAvatarId()) && TextUtils.isEmpty(AppSettings.getFileAnswerTypeId())) {
                AppSettings.setAppTheme(themeName);
                ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
                // Broadcasts the applied theme id on the default EventBus; the same three steps
                // repeat in the confirm branch of showOverrideConfirm.
                EventBus.getDefault().post(new TextEvent(themeBean.getId()));
            } else {
                showOverrideConfirm();
            }
        }

    }

    /**
     * 展示 覆盖其他个性设置 的确认弹窗，确定后应用主题
     */
    private void showOverrideConfirm() {

        // A new dialog is built on each call; only the right-hand confirm button applies the
        // theme, while close and cancel leave the settings untouched.
        PermissionsTipDialog permissionsTipDialog = new PermissionsTipDialog(PreviewVideoThemeActivity.this);
        permissionsTipDialog.showDialog(R.drawable.permission_last_step_tip,
                "来电主题将覆盖其他个性设置，确定应用吗？", "",
                "取消", "确定",
                new PermissionsTipDialog.PermissionsTipListener() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onLeft() {
                        // 取消
                    }

                    @Override
                    public void onRight() {
                        // 确定
                        AppSettings.setAppTheme(themeName);
                        ToastUtils.showSetSuccessToast(App.getAppContext(), "设置成功");
                        // themeBean is non-null here because applyTheme returns early on a null
                        // bean before it opens this dialog.
                        EventBus.getDefault().post(new TextEvent(themeBean.getId()));
                    }
                });
    }


    /**
     * 展示 金币解锁弹窗
     *
     * @param type
     * @param id
     * @param score
     */
    private void showRewardDialog(String type, String id, int score) {
        // Does nothing, silently, without an activity context or a logged-in user.
        if (activityContext == null) {
            return;
        }
        if (!UserManager.getInstance().hasLogin()) {
            return;
        }
        if (taskDialog == null) {
            taskDialog = new GoldDeblockDialog(activityContext);
        }
        // Reconfigured with the current price and given a new callback on every call, so the
        // reused dialog always acts on the latest type and id.
        taskDialog.configure(1, score, "");
        taskDialog.setCallback(new GoldDeblockDialog.GoldDialogCallback() {
            @Override
            public void onUnlock() {
                // Unlocking goes through checkNetwork, which stops at a toast when offline and
                // otherwise sends the unlock request for this type and id.
                checkNetwork(type, id);
            }

            @Override
            public void onEarnMore() {
                // The token is appended straight after the AppConstants.userToken prefix with no
                // separator, so that prefix supplies the key the token belongs to; the millisecond
                // timestamp makes each URL differ.
                String url = AppConstants.userToken + UserManager.getInstance().getToken() + "&deviceId=" + AppUtils.getCurrentUserId() + "&verCode=" + String.valueOf(DeviceInfo.getAppVersionCode()) + "&time=" + System.currentTimeMillis();
                TaskWebViewActivity.startWithUrlAndTitle(activityContext, url, "做任务赚金币");
            }

            @Override
            public void onCancel() {

            }
        });
    }


    private void checkNetwork(String type, String id) {
        // Connectivity is checked first so an offline tap shows a network-error toast at once and
        // sends no request.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        ApiClient.unlock(type, id, new Runnable() {
            @Override
            public void run() {
                // The theme list now serves it unlocked for this device.
                themeBean.setLock(0);
                // Mirrors the unlock locally: the bean and the icon now read as unlocked, so the
                // applyTheme call below skips the coin dialog and goes on to store the theme or
                // ask to override.
                mSetLock.setVisibility(View.GONE);
                applyTheme();
            }
        });
    }

    private void initAnimations() {
        // Deltas are fractions of the view's own height: slide-in moves Y from 1 (one full height
        // below) to 0, slide-out from 0 to 1, each over 300 ms.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        slideInAnimation.setDuration(300);

        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        slideOutAnimation.setDuration(300);
    }


    @OnClick({R.id.btn_close, R.id.set_btn, R.id.share_theme_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.set_btn://应用
                applyTheme();
                break;
            case R.id.share_theme_btn:
                // The panel appears without animation; a touch outside it hides it again, handled
                // in dispatchTouchEvent.
                mSharePopView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Runs before any child view sees the touch. While the share panel is visible, a press outside
     * it starts the slide-out and hides the panel, and the event is still passed on, so the view
     * under the finger also receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        if (mSharePopView != null && mSharePopView.getVisibility() == View.VISIBLE) {
            if (!isPointInView(mSharePopView, x, y)) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    mSharePopView.startAnimation(slideOutAnimation);
                    mSharePopView.setVisibility(View.GONE);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen box from getLocationOnScreen plus
     * its measured size, and returns false for a null view. The second check accepts any x once y
     * lies in the top-to-bottom range, so only the vertical position decides: for a panel spanning
     * y 1500 to 1900, a tap at (10, 1600) counts as inside and one at (10, 1400) as outside.
     */
    private boolean isPointInView(View v, int x, int y) {
        if (v == null) return false;
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        int left = l[0],
                top = l[1],
                right = left + v.getMeasuredWidth(),
                bottom = top + v.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        if (y >= top && y <= bottom) {
            return true;
        }
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Playback follows visibility: it resumes whenever the screen becomes visible and pauses
        // once it is fully hidden, including when another activity covers it.
        mIdentityThemeView.resumePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIdentityThemeView.pausePlayback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; after this the activity receives no more
        // EventBus messages.
        unregisterEvent(PreviewVideoThemeActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Only the exact string "loginSuccess" counts, and only when UserManager confirms the
        // login; ThreadMode.MAIN delivers it on the main thread.
        if (message.equals("loginSuccess")) {
            if (UserManager.getInstance().hasLogin()) {
                onLoginStatusChanged(true);
            }
        }
    }


    /**
     * 登录状态刷新
     */
    private void onLoginStatusChanged(boolean isDial) {

    }

}
