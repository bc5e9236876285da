/*
 * Uploads a recorded video and its cover, then publishes it under the given title, starting only
 * when the user is logged in. Publishing is a chain of callbacks: publish fetches upload keys,
 * uploadVideo sends the video and then the cover through upload, and uploadDone asks the server to
 * publish the uploaded video id. A failing step ends in publishFailed, which re-enables the
 * publish button for another attempt; success shows the animation and hides the skip button.
 * Leaving through the close or skip button opens MyMakeActivity.
 */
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
import com.bralazo.beautyshow.bean.UploadKeyInfoEntity;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.VideoEditor;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.activity.MyMakeActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布视频
 */
public class PublishVideoActivity extends BaseActivity {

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
     * Set when the publish button is pressed. If the user is not yet logged in, a later
     * login-success event uses it to start publishing once and then clears it.
     */
    boolean waitingForLogin = false;

    @Override
    public void initData(Bundle bundle) {
        // These extra keys match the ones written by start. CoverByte may be absent, which leaves
        // coverBytes null until a frame is taken from the video.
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
        // The success mark shows once the video is published.
        successAnim.setVisibility(View.GONE);
    }

    @OnClick({R.id.close_btn, R.id.no_publish_btn, R.id.publish_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
            case R.id.no_publish_btn:
                startActivity(new Intent(this, MyMakeActivity.class));
                finish();
                break;
            case R.id.publish_btn:
                waitingForLogin = true;
                // Without a login nothing is sent now, and publishing waits for onMessageEvent.
                if (UserManager.getInstance().hasLogin()) {
                    publish();
                }
                break;
        }
    }

    private void publish() {
        isPublishing = false;
        isUploading = false;
        isUploadDone = false;
        // When offline only a toast appears, and the button text and enabled state are left as
        // they were.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        isUploading = true;
        showState("上传中...");
        // The key reply supplies separate key and token pairs for the video and the image, plus
        // the video id used for publishing.
        Call<ResponseDate<UploadKeyInfoEntity>> call = ApiClient.getApiService().getUploadKey();
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<UploadKeyInfoEntity>>() {
            @Override
            public void onSuccess(Call<ResponseDate<UploadKeyInfoEntity>> call, ResponseDate<UploadKeyInfoEntity> response) {
                if (response.getCode() != 200 || response.getData() == null) {
                    publishFailed();
                    return;
                }
                uploadVideo(response.getData());
            }

            @Override
            public void onError(Call<ResponseDate<UploadKeyInfoEntity>> call, Object error) {
                publishFailed();
            }
        });
    }

    /**
     * Uploads the video file, then the cover (a frame of the video when none was handed in), then
     * publishes.
     */
    private void uploadVideo(final UploadKeyInfoEntity key) {
        // The video is read from the local path handed in as UploadVideoPath and sent as mp4.
        RequestBody video = RequestBody.create(MediaType.parse("video/mp4"), new File(uploadVideoPath));
        upload(key.getVideoKey(), key.getVideoToken(), video, new Runnable() {
            @Override
            public void run() {
                // A frame is taken from the video only when no cover was handed in, and it is
                // stored back so a retry reuses it.
                if (coverBytes == null) {
                    coverBytes = AppUtils.bitmapToBytes(VideoEditor.getInstance().getFrameAt(uploadVideoPath, 600, 800));
                }
                // If no cover can be produced, the cover upload is skipped and publishing goes
                // ahead with the video alone.
                if (coverBytes == null || coverBytes.length == 0) {
                    uploadDone(key);
                    return;
                }
                RequestBody cover = RequestBody.create(MediaType.parse("image/jpeg"), coverBytes);
                upload(key.getImgKey(), key.getImgToken(), cover, new Runnable() {
                    @Override
                    public void run() {
                        uploadDone(key);
                    }
                });
            }
        });
    }

    /**
     * Sends one file with its key and token. next runs only when the reply code is 200; any other
     * code or a network error ends the chain in publishFailed.
     */
    private void upload(String key, String token, RequestBody body, final Runnable next) {
        Call<ResponseDate> call = ApiClient.getApiService().uploadFile(key, token, body);
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                if (response.getCode() == 200) {
                    next.run();
                } else {
                    publishFailed();
                }
            }

            @Override
            public void onError(Call<ResponseDate> call, Object error) {
                publishFailed();
            }
        });
    }

    private void uploadDone(UploadKeyInfoEntity key) {
        isUploading = false;
        isUploadDone = true;
        isPublishing = true;
        showState("发布中...");
        // Publishes by the video id from the key reply together with the title taken from the
        // intent.
        Call<ResponseDate> call = ApiClient.getApiService().publishVideo(key.getVid(), videoTitle);
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate>() {
            @Override
            public void onSuccess(Call<ResponseDate> call, ResponseDate response) {
                if (response.getCode() != 200) {
                    publishFailed();
                    return;
                }
                // On success the button keeps the disabled state set by showState and shows the
                // published text, so it cannot be pressed again.
                isPublishing = false;
                successAnim.setVisibility(View.VISIBLE);
                mPublishBtn.setText("已发布");
                mNoPublishBtn.setVisibility(View.GONE);
                ToastUtils.showCustomToast(App.getAppContext(), "发布成功");
            }

            @Override
            public void onError(Call<ResponseDate> call, Object error) {
                publishFailed();
            }
        });
    }

    /**
     * The button is enabled only while nothing is in flight and the video is not yet published.
     */
    private void showState(String text) {
        mPublishBtn.setText(text);
        mPublishBtn.setEnabled(false);
    }

    private void publishFailed() {
        // Restores the button text and enables it, so pressing publish again restarts the whole
        // chain from a fresh upload key.
        isUploading = false;
        isPublishing = false;
        mPublishBtn.setText("发布");
        mPublishBtn.setEnabled(true);
        ToastUtils.showCustomToast(App.getAppContext(), "发布失败，请重试");
    }

    /**
     * Entry point for other screens. cover may be null, in which case a frame of the video becomes
     * the cover.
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
        // All three conditions must hold, and clearing waitingForLogin first keeps a repeated
        // login event from starting a second publish.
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
