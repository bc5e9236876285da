/*
 * Shows a small popup window pinned to the top centre of the screen with one of five prompts,
 * chosen by the fromType int given to launch(). onCreate inflates the fixed-size layout, stores
 * show times or counts in AppSettings and fills the icon and texts through showPopup. Tapping the
 * popup routes to the home or settings screen for the same fromType, then finishes. The popup also
 * closes after 5 seconds or when the close icon is tapped. launch sets AppConstants.micOn to true
 * and onDestroy sets it back to false, so the flag spans the popup's lifetime.
 */
package com.bralazo.beautyshow.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.DensityUtils;
import com.bralazo.beautyshow.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class TransparentWindowActivity extends Activity {
    /**
     * View references bound in onCreate before showPopup runs; showPopup dereferences them, so it
     * must not be called before binding.
     */
    ImageView iconView;
    TextView titleView;
    TextView contentView;
    LinearLayout containerLayout;
    /**
     * Selects both the prompt text and the click target; it is -1 when the extra is absent, and
     * then no prompt is filled in and a click only reports and finishes.
     */
    private int fromType;
    private int funContent;

    /**
     * Static flag set to true by openHomeWithVideoTab; nothing in this class resets it.
     */
    public static boolean fromPush = false;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen; the launch is reported
     * with key 1 before the activity starts.
     */
    public static void launch(Context context, int fromType, int funContent) {
        AppConstants.micOn = true;
        Intent intent = new Intent(context, TransparentWindowActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromType", fromType);
        intent.putExtra("funContent", funContent);
        reportClick(1, funContent);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Anchors the window at the top, centred horizontally, with no offset.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        // Stores the show time and clears the pending-show flag as soon as the popup is created.
        AppSettings.setLastBackWindowTime(System.currentTimeMillis());
        AppSettings.setNeedShowBackWindow(false);
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
        // FLAG_WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event to this one.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        StatReporter.reportEvent6("appStart", "backwindow", "", "", "", "");

        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.activity_transparent_window, null);
        // Fixed 328 x 80 dp size converted to pixels for the current density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(this, 328.0F),
                DensityUtils.dip2px(this, 80.0F));
        window.addContentView(rootView, params);
        fromType = getIntent().getIntExtra("fromType", -1);
        funContent = getIntent().getIntExtra("funContent", -1);
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);

        // Posts the plain string event "backwindow_show" to the default EventBus for any
        // subscriber.
        EventBus.getDefault().post("backwindow_show");
        containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Key 2 marks a click; for example, reportClick(2, 7) sends the last field "1-7".
                reportClick(2, funContent);
                switch (fromType) {
                    case 0:
                        AppSettings.setSetDefaultClickCount(AppSettings.getSetDefaultClickCount() + 1);
                        HomeActivity.startFrom(TransparentWindowActivity.this, 0);
                        break;
                    case 1:
                        AppSettings.setSettingClickCount(AppSettings.getSettingClickCount() + 1);
                        //点击后到设置页面
                        SettingActivity.launchFromType(TransparentWindowActivity.this, 0);
                        break;
                    case 2:
                        // Cases 2 and 3 share the same route and differ only in the tab string,
                        // "101" versus "100".
                        openHomeWithVideoTab(String.valueOf(101));
                        break;
                    case 3:
                        openHomeWithVideoTab(String.valueOf(100));
                        break;
                    case 4:
                        AppSettings.setFunClickCount(AppSettings.getFunClickCount() + 1);
                        Intent intent = new Intent(TransparentWindowActivity.this, HomeActivity.class);
                        intent.putExtra("tab_type", 1);
                        startActivity(intent);
                        break;
                }
                // Runs for every fromType, including unmatched ones, so a tap always closes the
                // popup.
                finish();
            }
        });
        // Auto-dismiss after 5000 ms through the app-wide handler, independent of any click.
        App.getHandler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 5000L);
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without this guard a missing extra would still match no case; it keeps the prompt blank.
        if (fromType != -1){
            switch (fromType){
                case 0:
                    //显示更换默认应用提示
                    AppSettings.setSetDefaultShowTime(System.currentTimeMillis());
                    showPopup(R.drawable.icon_popup_setdefault, "来电有声音无视频？", "替换默认来电应用立即解决！");
                    break;
                case 1:
                    //设置提示
                    AppSettings.setSettingShowTime(System.currentTimeMillis());
                    showPopup(R.drawable.icon_popup_setting, "来电视频时有时无？", "简单一招，告别不稳定！");
                    break;
                case 2:
                    showPopup(R.drawable.icon_popup_update, "一大波超炫视频更新", "快来换个喜欢的来电秀！");
                    break;
                case 3:
                    // Unlike the other cases, this one counts shows instead of storing a
                    // timestamp.
                    AppSettings.setHotVideoShowCount(AppSettings.getHotVideoShowCount() + 1);
                    showPopup(R.drawable.icon_popup_setting, "今天最热门的视频你还没看？", "换个喜欢的来设来电秀吧");
                    break;
                case 4:
                    AppSettings.setFunShowTime(System.currentTimeMillis());
                    showPopup(R.drawable.icon_popup_dyd, "想让你的手机来电更加与众不同吗？", "这些花式玩法一定让你满意！");
                    break;
            }
        }
    }

    /**
     * Carries the source and tab as string extras; FLAG_ACTIVITY_NEW_TASK is set only below API 24
     * (N).
     */
    private void openHomeWithVideoTab(String tabType) {
        fromPush = true;
        Intent it = new Intent(this, HomeActivity.class);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Bundle bundle = new Bundle();
        bundle.putString("form_type", "backwindow");
        bundle.putString("push_type", "1");
        bundle.putString("push_video_tab", tabType);
        it.putExtras(bundle);
        startActivity(it);
    }

    /**
     * Returns at once if the activity is finishing. A resId of -1 hides the icon, and a null or
     * empty title or content hides that text view, so callers can omit any part.
     */
    public void showPopup(int resId, String title, String content) {
        if (isFinishing()) {
            return;
        }
        LogUtils.log("hys", title + "\n" + content);
        if (resId != -1) {
            iconView.setBackgroundResource(resId);
        } else {
            iconView.setVisibility(View.GONE);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean debug = AppConstants.debugEnabled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean debug = AppConstants.debugEnabled;
    }

    /**
     * The last field is "1-" plus funContent, so a funContent of -1 yields "1--1".
     */
    public static void reportClick(int key, int funContent) {
        StatReporter.reportEvent6("backwindow", String.valueOf(key), "", "", "", "1-" + funContent);
    }

    /**
     * Forces fontScale to 1.0 so a user's larger system font, for example 1.3, does not grow text
     * beyond the fixed 80 dp height.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration cfg = res.getConfiguration();
            if (1.0f != cfg.fontScale) {
                cfg.fontScale = 1.0f;
            }
            res.updateConfiguration(cfg, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in launch once the popup is destroyed.
        AppConstants.micOn = false;
    }
}
