/*
 * Shows a small dialog-styled activity prompting the user to open the app, and can be launched
 * from a non-activity context through start(). start() does nothing while AppConstants.micOn is
 * set; otherwise it sets AppConstants.cameraOn, which onDestroy clears again. onCreate records the
 * show time, registers on the default EventBus and posts "remin_change_video". It also binds views
 * through ButterKnife and reports stat events, while onAttachedToWindow narrows the window to 68%
 * of the display width. The open button launches SplashActivity with fixed extras and closes the
 * dialog, and any "backwindow_show" message also closes it.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.report.StatReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemindChangeVideoDialogActivity extends FragmentActivity {

    @BindView(R.id.btn_close)
    Button mCloseBtn;

    @BindView(R.id.open_btn)
    Button mOpenBtn;

    @BindView(R.id.content_view)
    TextView mContentView;

    /**
     * Public static flag set to true just before SplashActivity is started from the open button;
     * nothing shown here resets it.
     */
    public static boolean openedSplash = false;


    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the caller's context may not be an Activity;
     * cameraOn is set before launch even though the activity has not yet been created.
     */
    public static void start(Context context) {
        if(AppConstants.micOn) return;
        AppConstants.cameraOn = true;
        Intent intent = new Intent(context, RemindChangeVideoDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores the current wall-clock time in AppSettings before the layout is inflated.
        recordShowTime();

        setContentView(R.layout.activity_remind_change_video);

        // EventBus rejects registering the same subscriber twice, so the check keeps a recreated
        // or re-entered onCreate from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // This activity is already registered, so its own onMessageEvent also receives this
        // string; it ignores it because only "backwindow_show" triggers an action there.
        EventBus.getDefault().post("remin_change_video");

        initViews();
        // Reports "1" for the dialog being shown; the open button later reports "2" with the same
        // other arguments.
        StatReporter.reportEvent6("backwindow", String.valueOf(1),
                "","","","2-2");
        StatReporter.reportEvent6("appStart","backwindow","","",
                "","");

    }


    public void recordShowTime() {
        AppSettings.setAppShowTime(System.currentTimeMillis());
    }
    public void initViews() {
        // Must run after setContentView, since the binding looks up btn_close, open_btn and
        // content_view in the inflated layout.
        ButterKnife.bind(this);


        // The Html font tag colours only the digit 5 in #FFD126; the day count is fixed text, not
        // computed.
        mContentView.setText(Html.fromHtml("您已经<font color='#FFD126'>5</font>天<br/>没有更换来电秀啦!"));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager m = getWindowManager();
        View view = getWindow().getDecorView();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = (android.view.WindowManager.LayoutParams) view.getLayoutParams();
        // The cast truncates, so a 1080 px wide display gives (int)(1080 * 0.68) = (int)734.4 =
        // 734 px; the height is left as the layout parameters already had it.
        p.width = (int) (d.getWidth() * 0.68); //宽度设置为屏幕的0.68
        getWindow().setAttributes(p);
        // A ColorDrawable of 0 is fully transparent, so only the drawable set on the decor view
        // below is visible behind the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        view.setBackgroundResource(R.drawable.bg_cycle_ff131c2e);


    }

    @OnClick({R.id.btn_close, R.id.open_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.open_btn:
                StatReporter.reportEvent6("backwindow", String.valueOf(2),
                        "","","","2-2");
                //打开应用启动页
                Intent intent = new Intent(this, SplashActivity.class);
                openedSplash = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bundle = new Bundle();
                bundle.putString("form_type", "backwindow");
                bundle.putString("push_type", "1");
                bundle.putString("push_video_tab", "101");
                // formRestart is added only when BaseActivity.splashShown is true, so
                // SplashActivity can tell a repeat launch from a first one.
                if(BaseActivity.splashShown) {
                    intent.putExtra("formRestart", true);
                }
                intent.putExtras(bundle);
                // The extras are attached before starting, and finish() follows so the dialog does
                // not stay behind the splash screen.
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition; this also applies to every
        // finish() called from the click and event handlers.
        overridePendingTransition(0, 0);
    }

    @Override
    public Resources getResources() {  //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // Every call forces fontScale to 1.0 and writes the configuration back, so sp-sized
            // text keeps the same size whatever font scale the system is set to.
            if (1.0f != configuration.fontScale) {
                configuration.fontScale = 1.0f;
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }


    @Override
    protected void onResume() {
        super.onResume();

        boolean debugEnabled = AppConstants.debugEnabled;
    }

    @Override
    protected void onPause() {
        super.onPause();

        boolean debugEnabled = AppConstants.debugEnabled;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {

        // Another component posting "backwindow_show" closes this dialog; all other strings,
        // including the one this activity posts itself, are ignored.
        if (msg.equals("backwindow_show")) {
            finish();
            return;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag that start() set, then unregisters so the finished activity receives no
        // further events.
        AppConstants.cameraOn = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
