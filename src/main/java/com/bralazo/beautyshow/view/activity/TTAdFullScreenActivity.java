/*
 * Activity on BaseActivity that inflates the activity_one_piexl layout and leaves its setup hooks
 * empty; it holds a full-screen video ad field that it clears in onDestroy.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;

public class TTAdFullScreenActivity extends BaseActivity{
    private TTFullScreenVideoAd fullScreenAd;

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad reference is dropped after the base teardown so the activity keeps no hold on it.
        fullScreenAd = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_piexl;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {

    }
}
