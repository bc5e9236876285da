/*
 * Shows an update prompt for the AppVersionBean passed in the intent, then either installs an APK
 * that is already downloaded or secures storage permission and starts DownloadService. Permission
 * results go through checkDeniedPermissions, which either starts the download or opens
 * PermissionMustDialogActivity with request code 15. onActivityResult then asks again at once,
 * defers the request to onResume, or does nothing. Download progress arrives as PlaybackEvent
 * posts on the EventBus main thread, so onCreate registers before any download and onDestroy
 * unregisters. A forced update hides the close button and blocks the back key.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.AppVersionBean;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.event.PlaybackEvent;
import com.bralazo.beautyshow.service.DownloadService;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.view.activity.PermissionMustDialogActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 版本更新弹窗
 */

public class UpdateDialog extends Activity implements View.OnClickListener {

    /**
     * This is null only when the intent lacked the extra; onCreate then returns before initViews,
     * so the view fields stay null.
     */
    private AppVersionBean versionBean;

    private TextView progressText;
    private LinearLayout progressLayout;
    private Button updateBtn;
    private ProgressBar progressBar;

    /**
     * Each pass of the loop in checkDeniedPermissions overwrites this, so it reflects the last
     * denied permission examined.
     */
    private boolean isForbid;
    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * onActivityResult sets this for closeType 3, and onResume reads it together with
     * hasPendingDenied.
     */
    private String[] deniedPermissions;
    private boolean hasPendingDenied = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the window do not close it, so only the buttons, the back key or a download
        // outcome end the dialog.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_update_dialog);

        //加载数据
        loadVersionBean();
        if (versionBean == null) {
            return;
        }
        // 初始化View
        initViews();

        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before requesting so later resumes do not repeat the request.
        // Because onActivityResult runs before onResume, a deferred request fires as soon as the
        // dialog is back in front.
        if (hasPendingDenied) {
            hasPendingDenied = false;
            if (deniedPermissions != null && deniedPermissions.length > 0) {
                requestStoragePermission();
            }
        }
    }

    private void loadVersionBean() {
        versionBean = (AppVersionBean) getIntent().getSerializableExtra("AppVersionBean");
        if (versionBean == null) {
            finish();
        }
    }

    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        updateBtn.setVisibility(View.GONE);
    }

    public void showUpdateButton() {
        progressLayout.setVisibility(View.GONE);
        updateBtn.setVisibility(View.VISIBLE);
    }


    private void initViews() {
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        TextView contentText = (TextView) findViewById(R.id.tv_content);
        Button closeBtn = (Button) findViewById(R.id.btn_close);
        updateBtn = (Button) findViewById(R.id.btn_update);
        closeBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        titleText.setText(versionBean.getAppTitle());
        contentText.setText(versionBean.getAppInfo());
        // A value of 1 marks a forced update: the close button is hidden and onKeyDown swallows
        // back.
        if (versionBean.getIsForceUpdate() == 1) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        showUpdateButton();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_update:
                // If getAppVersion() returns 3.0, the name ends in _3.0.apk, and that same name is
                // checked under AppConstants.filesDir before any download.
                String APKNmae = "callshow_" + versionBean.getAppVersion() + ".apk";
                // 判断是否已经下载APK
                if (FileUtils.fileExists(AppConstants.filesDir + APKNmae)) {
                    // An existing file is installed directly, and the dialog closes without any
                    // permission check.
                    AppUtils.installApk(AppConstants.filesDir + APKNmae);
                    finish();
                } else {
                    //申请SD卡权限
                    requestStoragePermission();
                }
                break;
        }
    }

    private void startDownload() {
        //开始下载服务
        Intent intent = new Intent(UpdateDialog.this, DownloadService.class);
        intent.putExtra("APKPath", versionBean.getUrl());
        intent.putExtra("APKVersion", versionBean.getAppVersion());
        startService(intent);
        showProgress();
    }

    /**
     * 请求SD卡权限
     */
    private void requestStoragePermission() {
        // Both outcomes lead to checkDeniedPermissions, which re-reads the actual grant state
        // instead of relying on which callback fired.
        PermissionUtils.requestPermissions(this, 0, storagePermissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                checkDeniedPermissions();
            }

            @Override
            public void onDenied() {
                checkDeniedPermissions();
            }
        });
    }

    private void checkDeniedPermissions() {
        List<String> list_forbid = new ArrayList<>();
        List<String> list_request = new ArrayList<>();
        // This local list shadows the field of the same name, and the field is not touched here.
        List<String> deniedPermissions = getUngrantedPermissions();
        if (deniedPermissions.size() > 0) {
            String[] denPermissions = new String[deniedPermissions.size()];
            deniedPermissions.toArray(denPermissions);
            for (int i = 0; i < denPermissions.length; i++) {
                // Permissions with no rationale to show go to forbidList and the rest go to
                // requestList. Both lists and the full denied array are passed on.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(UpdateDialog.this, denPermissions[i])) {
                    list_forbid.add(denPermissions[i]);
                    isForbid = true;
                } else {
                    list_request.add(denPermissions[i]);
                    isForbid = false;
                }
            }
            Intent intent = new Intent(UpdateDialog.this, PermissionMustDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("deniedPermissions", denPermissions);
            bundle.putStringArrayList("forbidList", (ArrayList<String>) list_forbid);
            bundle.putStringArrayList("requestList", (ArrayList<String>) list_request);
            bundle.putBoolean("isForbid", isForbid);
            bundle.putString("requestType", "updateVersion");
            intent.putExtras(bundle);
            // Request code 15 is what onActivityResult matches on.
            startActivityForResult(intent, 15);
        } else {
            // This is reached only when both storage permissions are held.
            startDownload();
        }
    }

    private List<String> getUngrantedPermissions() {
        List<String> list = new ArrayList<>();
        for (String s : storagePermissions) {
            // Checking one permission at a time keeps only the missing ones. With write granted
            // and read denied, the list holds just READ_EXTERNAL_STORAGE.
            String[] denyPermissions = new String[]{s};
            if (!PermissionUtils.hasPermissions(this,
                    denyPermissions)) {
                list.add(s);
            }
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PlaybackEvent event) {
        if (event != null) {
            // When isLooping is false, getPosition is shown as progress, truncated to an int, so
            // 42.7 becomes 42 on both the bar and the text.
            if (!event.isLooping()) {
                progressBar.setProgress((int) event.getPosition());
                progressText.setText(String.format(getString(R.string.update_progress), (int) event.getPosition()));
                // isPlaying being true closes the dialog.
                if (event.isPlaying()) {
                    finish();
                }
            } else {
                //出现错误，显示重试状态按钮
                progressText.setText(getString(R.string.retry_download));
                // The retry listener repeats startDownload's steps, and each error event replaces
                // any earlier listener.
                progressText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开始下载服务
                        Intent intent = new Intent(UpdateDialog.this, DownloadService.class);
                        intent.putExtra("APKPath", versionBean.getUrl());
                        intent.putExtra("APKVersion", versionBean.getAppVersion());
                        startService(intent);
                        showProgress();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with a null intent, another request code or a non-OK result are ignored.
        if (Activity.RESULT_OK == resultCode && 15 == requestCode && data != null) {
            int closeType = data.getIntExtra("closeType", -1);
            // closeType 2 asks again at once and 3 defers the request to the next onResume. 1 and
            // any other value do nothing.
            if (closeType == 2) {
                if (data.getStringArrayExtra("deniedPermissions") != null) {
                    String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    if (deniedPermissions != null && deniedPermissions.length > 0) {
                        requestStoragePermission();
                    }
                }
            } else if (closeType == 1) {

            } else if (closeType == 3) {
                if (data.getStringArrayExtra("deniedPermissions") != null) {
                    hasPendingDenied = true;
                    this.deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes back for forced updates. The null check covers the
            // early-exit path in onCreate, where versionBean was never loaded.
            if (versionBean != null && versionBean.getIsForceUpdate() == 1) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 暂时忽略这个版本更新
        if (versionBean != null) {
            // This runs on every destroy with a loaded bean, including after an install or a
            // finished download, and stores the version code and the current time.
            AppSettings.setIgnoreVersion(versionBean.getVerCode());
            AppSettings.setIgnoreUpdateTime(System.currentTimeMillis());
        }
        // Unregistering stops onEvent from reaching the views of a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
