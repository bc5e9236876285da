/*
 * Shows an about screen with a fixed title, the app's version name from AppUtils, and three
 * tappable views. The close button finishes the activity, and the two agreement links each open
 * CustomWebViewActivity with a fixed page address and title. The generated
 * AboutActivity_ViewBinding class finds the views and sends their clicks to onViewClicked. The
 * launcher icon gets its own listener in initView instead.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.config.AppFlags;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.utils.AppUtils;

public class AboutActivity extends BaseActivity {

    /**
     * Counts launcher-icon taps only while AppFlags.debug is true. Nothing resets it, so it lives
     * as long as this activity instance.
     */
    private int clickCount = 0;

    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    TextView mTopBarTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.agree_service)
    TextView mAgreeService;
    @BindView(R.id.agree_secret)
    TextView mAgreeSecret;
    @BindView(R.id.app_version)
    TextView mAppVersion;
    @BindView(R.id.iv_launcher)
    ImageView mLauncherView;



    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context,AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(View view) {
        mTopBarTitle.setText("关于我们");
        mAppVersion.setText("当前版本："+AppUtils.getVersionName(this));

        // Tapping the icon ten times opens the config screen while AppFlags.debug is set
        mLauncherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AppFlags.debug){
                    return;
                }
                clickCount++;
                // The check is equality, not >=, so only the tenth tap opens the config screen.
                // Taps after that do nothing until the activity is recreated.
                if (clickCount == 10) {
                    ModifyAppConfigActivity.start(AboutActivity.this);
                }
            }
        });
    }



    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initWithContext(Context context) {

    }

    /**
     * The binding class routes all three bound clicks here, and the view id picks the action.
     */
    @OnClick({R.id.btn_close, R.id.agree_service, R.id.agree_secret})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.agree_service:
                CustomWebViewActivity.start(activityContext, "http://cdn.docs.example/app/license.html","用户协议");
                break;
            case R.id.agree_secret:
                CustomWebViewActivity.start(activityContext, "http://cdn.docs.example/app/privacy.html","隐私政策");
                break;
        }
    }
}
