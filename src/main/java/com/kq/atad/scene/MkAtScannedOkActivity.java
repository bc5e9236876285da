package com.kq.atad.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.kq.atad.R;
import com.kq.atad.ad.core.listener.NativeAdCallback;
import com.kq.atad.ad.feed.loader.NativeAdLoader;
import com.kq.atad.common.utils.StringUtils;
import com.kq.atad.template.model.AdSource;

/**
 * 扫描结果全部安全时的页面，下方展示场景的信息流广告
 */
public class MkAtScannedOkActivity extends AppCompatActivity {

    public static void start(Context context, AdSource adSource) {
        Intent intent = new Intent(context, MkAtScannedOkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ad_source", adSource);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mk_at_scanned_ok);
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AdSource adSource = (AdSource) getIntent().getSerializableExtra("ad_source");
        if (adSource != null && !StringUtils.isEmpty(adSource.getCode_id())) {
            final FrameLayout adContainer = findViewById(R.id.flAdContainer);
            new NativeAdLoader().load(adSource.getCode_id(), new NativeAdCallback() {
                @Override
                public void onAdLoaded(ATNativeAdView atNativeAdView) {
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    adContainer.addView(atNativeAdView);
                }
            });
        }
    }
}
