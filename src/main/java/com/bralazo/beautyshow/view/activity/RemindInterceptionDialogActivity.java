/*
 * Shows a dialog-styled activity offering to open call interception for a phone number. It is
 * launched through start() from a context that may not be an activity. start() returns early
 * unless the first splash time is within one day, and after reporting a stat it also returns while
 * AppConstants.micOn is set. Otherwise it sets AppConstants.cameraOn, which onDestroy clears.
 * onCreate registers on the default EventBus, posts "remin_change_video" and reads the phone
 * extra. The accept button passes that number to InterceptionActivity.startFromDialog, and
 * closing, rejecting or a "backwindow_show" event all just finish.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemindInterceptionDialogActivity extends FragmentActivity {


    @BindView(R.id.btn_close)
    ImageView btnClose;

    @BindView(R.id.btn_accept)
    TextView btnAccept;

    @BindView(R.id.btn_reject)
    TextView btnReject;

    /**
     * Read from the launching intent in onCreate and forwarded unchanged on accept; it is null if
     * the intent carried no "phone" extra.
     */
    private String phone;






    public static void start(Context context, String phone) {

        // Proceeds only when AppUtils.isDateWithinDays(firstSplashTime, 1) is true; otherwise
        // nothing is reported or launched.
        if(!AppUtils.isDateWithinDays(AppSettings.getFirstSplashTime(),1)) return;

        // This "0" report is sent before the micOn check, so it is recorded even when the dialog
        // is then suppressed.
        StatReporter.reportEvent6("backwindow", String.valueOf(0),
                "","","","2-1");

        if(AppConstants.micOn) return;
        AppConstants.cameraOn = true;
        Intent intent = new Intent(context, RemindInterceptionDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stored under "phone" so that onCreate can read it back with getStringExtra.
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interception_dialog);

        // EventBus rejects double registration, so the check keeps onCreate from throwing when the
        // activity is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatReporter.reportEvent6("backwindow", String.valueOf(1),
                "","","","2-1");
        // Posts the same string as RemindChangeVideoDialogActivity; this activity's own subscriber
        // ignores it.
        EventBus.getDefault().post("remin_change_video");

        phone = getIntent().getStringExtra("phone");

        // Binding follows setContentView so the three button ids resolve in the inflated layout.
        ButterKnife.bind(this);

    }





    @OnClick({R.id.btn_close, R.id.btn_accept, R.id.btn_reject})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_accept:
                // Only accept reports "2" and starts another screen; close and reject both simply
                // finish without reporting.
                StatReporter.reportEvent6("backwindow", String.valueOf(2),
                        "","","","2-1");
                InterceptionActivity.startFromDialog(this,phone);
                finish();
                break;
            case R.id.btn_reject:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations remove the closing transition for every exit path.
        overridePendingTransition(0, 0);
    }

    @Override
    public Resources getResources() {  //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            // Every call forces fontScale back to 1.0 and updates the configuration, so text
            // ignores the system font scale.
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

        if (msg.equals("backwindow_show")) {
            finish();
            return;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag that start() set, then unregisters so events stop reaching the destroyed
        // activity.
        AppConstants.cameraOn = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
