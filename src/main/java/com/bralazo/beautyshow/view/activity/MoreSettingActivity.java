/*
 * Settings screen with two toggles. One is call-log display, tied to the READ_CALL_LOG permission
 * and PhoneNotificationService. The other is the personalized recommendation flag, stored in
 * AppSettings. The call-log toggle asks for the permission when it is missing and starts or stops
 * the service to match the stored flag.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.service.PhoneNotificationService;
import com.bralazo.beautyshow.utils.PermissionUtils;

public class MoreSettingActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    @BindView(R.id.switch_btn)
    ImageView switchBtn;
    @BindView(R.id.switch_btn_calllog)
    ImageView switchBtnCallLog;
    @BindView(R.id.mTv_desc)
    TextView mTv_desc;

    public static void start(Context context) {
        Intent starter = new Intent(context, MoreSettingActivity.class);
        context.startActivity(starter);
    }


    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("更多设置");
        // Description text built with the app name read from resources.
        String desc = "个性化推送是根据" + getResources().getString(R.string.app_name) + "的大数据和算法，用来将您可能感兴趣的服务信息展示跟您，您可以根据需要打开或关闭，" +
                "如果关闭，您将不会再收到相关个性化推送服务。";
        mTv_desc.setText(desc);
        // The stored flag is shown only while the permission is held; without it the switch shows
        // off whatever value is stored.
        if (PermissionUtils.hasPermissions(App.getAppContext(), new String[]{"android.permission.READ_CALL_LOG"})) {
            switchBtnCallLog.setSelected(AppSettings.isCallLogShow());
        } else {
            switchBtnCallLog.setSelected(false);
        }
        switchBtnCallLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built before the branch so either path can stop the service with it.
                final Intent i = new Intent(App.getAppContext(), PhoneNotificationService.class);
                if (PermissionUtils.hasPermissions(App.getAppContext(), new String[]{"android.permission.READ_CALL_LOG"})) {
                    // With the permission held, the stored flag is flipped, the view updated, and
                    // the service started or stopped to match.
                    AppSettings.setCallLogShow(!AppSettings.isCallLogShow());
                    switchBtnCallLog.setSelected(AppSettings.isCallLogShow());
                    if (AppSettings.isCallLogShow()) {
                        PhoneNotificationService.start();
                    } else {
                        App.getAppContext().stopService(i);
                    }
                } else {
                    // Without the permission it is requested first. Granting it turns the flag on
                    // and starts the service; denying it changes nothing.
                    PermissionUtils.requestPermissions(MoreSettingActivity.this, 0, new String[]{"android.permission.READ_CALL_LOG"}, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            AppSettings.setCallLogShow(true);
                            switchBtnCallLog.setSelected(true);
                            // With the flag just set to true, this starts
                            // PhoneNotificationService.
                            if (AppSettings.isCallLogShow()) {
                                PhoneNotificationService.start();
                            } else {
                                App.getAppContext().stopService(i);
                            }
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
            }
        });

        // This switch only saves its toggled flag and affects no service.
        switchBtn.setSelected(AppSettings.isRecommendVideoControl());
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.setRecommendVideoControl(!AppSettings.isRecommendVideoControl());
                v.setSelected(AppSettings.isRecommendVideoControl());
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_setting;
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }
}
