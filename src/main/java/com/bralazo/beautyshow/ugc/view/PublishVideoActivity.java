package com.bralazo.beautyshow.ugc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.activity.MyMakeActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布视频
 */
public class PublishVideoActivity extends BaseActivity {

    /**
     * Filled from the intent extras that start() writes, so the keys in both places must match.
     */
    private String videoTitle;
    private String uploadVideoPath;
    private byte[] coverBytes;
    @BindView(R.id.close_btn)
    ImageView mCloseBtn;
    @BindView(R.id.success_anim)
    LottieAnimationView successAnim;
    @BindView(R.id.publish_btn)
    TextView mPublishBtn;
    @BindView(R.id.no_publish_btn)
    TextView mNoPublishBtn;

    private boolean isPublishing = false;
    private boolean isUploading = false;
    private boolean isUploadDone = false;

    /**
     * Set when publish is pressed, so a later "loginSuccess" event can resume publishing.
     */
    boolean waitingForLogin = false;

    @Override
    public void initData(Bundle bundle) {
        videoTitle = getIntent().getStringExtra("VideoTitle");
        uploadVideoPath = getIntent().getStringExtra("UploadVideoPath");
        coverBytes = getIntent().getByteArrayExtra("CoverByte");
        registerEvent(this);
    }

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_video;
    }

    @Override
    public void initView(View view) {

    }

    @OnClick({R.id.close_btn, R.id.no_publish_btn, R.id.publish_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Close and "no publish" both open MyMakeActivity and end this screen.
            case R.id.close_btn:
            case R.id.no_publish_btn:
                startActivity(new Intent(this, MyMakeActivity.class));
                finish();
                break;
            case R.id.publish_btn:
                // Set before the login check. When not logged in, onMessageEvent resumes
                // publishing after login.
                waitingForLogin = true;
                if (UserManager.getInstance().hasLogin()) {
                    publish();
                }
                break;
        }
    }

    private void publish() {
        // Each attempt starts with all three state flags cleared.
        isPublishing = false;
        isUploading = false;
        isUploadDone = false;
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
    }

    /**
     * A null cover is allowed; getByteArrayExtra then returns null in initData.
     */
    public static void start(Context from, String videoTitle, String videoUrl, byte[] cover) {
        Intent intent = new Intent(from, PublishVideoActivity.class);
        intent.putExtra("VideoTitle", videoTitle);
        intent.putExtra("UploadVideoPath", videoUrl);
        intent.putExtra("CoverByte", cover);
        from.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // message must be non-null. The flag is cleared before publish() so a repeated event does
        // not publish twice.
        if (message.equals("loginSuccess") && UserManager.getInstance().hasLogin() && waitingForLogin) {
            waitingForLogin = false;
            publish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent(this);
    }
}
