/*
 * Shows a result screen whose message is filled in with the size of cache trash found by an
 * AVLTurbojetEngine scan, plus a close button and a button that shows an interstitial ad. start()
 * builds the launch intent from any Context. onCreate inflates the layout and binds the views
 * before it starts the scan. The scan callback writes its result back on the UI thread. The ad
 * button uses the CALLSHOW_DETAIL_BACK_INTERSTITIAL_AD placement, and the activity finishes when
 * the ad callback's onReset runs.
 */
package com.bralazo.beautyshow.toponad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.engine.trash.AVLTrashScanListener;
import com.cyroza.engine.trash.AVLTrashSet;
import com.cyroza.engine.trash.AVLTurbojetEngine;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.callback.ServiceCallback;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;

/**
 * 屏幕锁定界面实现类
 */
public class MkLockActivity extends AppCompatActivity {
    // 锁定成功关闭按钮
    private ImageView closeButton;
    // 锁定成功提示内容
    private TextView messageView;
    // "查看广告"文本按钮
    private TextView showAdButton;
    // 锁屏界面的开启动作
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MkLockActivity.class);
        // NEW_TASK lets start work from a non-Activity context such as the one ScreenOffMonitor
        // holds. CLEAR_TASK clears the target task before launch, and EXCLUDE_FROM_RECENTS keeps
        // the screen out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because the scan callback writes into messageView, which is
        // only assigned there.
        initViews();
        startTrashScan();
    }

    // 垃圾扫描是否已完成
    boolean scanCompleted = false;
    /**
     * Stays null until onScanFinish stores the scan result.
     */
    AVLTrashSet trashSet = null;
    private void startTrashScan() {
        scanCompleted = false;
        AVLTurbojetEngine.scanTrash(new AVLTrashScanListener() {
            @Override
            public void onScanStart() {
                LogUtils.log("onScanStart");
            }
            @Override
            public void onProcess(long l) {
                LogUtils.log("onProcess = " + l);
            }
            @Override
            public void onScanFinish(int i, Object o) {
                // The result object is cast to AVLTrashSet; the code i is passed along but never
                // checked.
                onTrashScanResult(i, (AVLTrashSet) o);
            }

            public void onTrashScanResult(int result, AVLTrashSet avlTrashSet) {
                trashSet = avlTrashSet;
                scanCompleted = true;
                // Posting to the UI thread keeps the text update on the main thread, whichever
                // thread delivers the scan callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       // String.format puts the formatted size into label_lock_dialog_message, so
                       // that resource needs exactly one string format specifier.
                       messageView.setText(String.format(getString(R.string.label_lock_dialog_message), FileUtils.formatFileSize(
                               trashSet.getCacheTrash().getSize())));
                    }
                });

            }
        });
    }

    private void initViews(){
        setContentView(R.layout.activity_lock_success);
        closeButton = findViewById(R.id.btn_close);
        messageView = findViewById(R.id.tv_msg);
        showAdButton = findViewById(R.id.btn_show_ad);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MkLockActivity.this.finish();
            }
        });
        showAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailBackAd();
            }
        });

    }
    private void showDetailBackAd(){
        // Only onReset acts, by closing this screen; onStart and onStop are deliberately empty.
        AdManager.getInstance().showInterstitialAd(this, Placement.CALLSHOW_DETAIL_BACK_INTERSTITIAL_AD.getId(), new ServiceCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onReset() {
                finish();
            }
            @Override
            public void onStop() {
            }
        });
    }
}
