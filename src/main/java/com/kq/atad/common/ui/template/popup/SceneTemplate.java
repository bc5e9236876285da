package com.kq.atad.common.ui.template.popup;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kq.atad.R;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.ui.template.ScanCallback;
import com.kq.atad.common.ui.template.ScanningCardView;
import com.kq.atad.common.ui.template.model.AdInfo;

/**
 * 弹窗模版：场景标题、两行副标题和关闭按钮
 */
public class SceneTemplate extends ScanningCardView {

    private ScanCallback closeClickListener;
    private TextView titleText;
    private TextView subtitle1Text;
    private TextView subtitle2Text;
    private ImageView closeButton;

    public SceneTemplate(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mk_at_scene_template, this);
        titleText = findViewById(R.id.tvScanStatus);
        subtitle1Text = findViewById(R.id.tvStatusDesc1);
        subtitle2Text = findViewById(R.id.tvStatusDesc2);
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeClickListener != null) {
                    closeClickListener.onScanResult(ConfigManager.getInstance().getConfig().getGlobal().getClosed_icon_jump());
                }
            }
        });
    }

    @Override
    public void initAll(Activity activity, String sceneType, String pkgName) {
        rendarScanningViews();
    }

    @Override
    public void setCloseClickListener(ScanCallback closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    public void rendarScanningViews() {
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void rendarScanningText(AdInfo adInfo) {
        titleText.setText(adInfo.getTitle());
        subtitle1Text.setText(adInfo.getSubtitle1());
        subtitle2Text.setText(adInfo.getSubtitle2());
    }

    @Override
    public void setScanSizeText(String[] scanSizeText) {
        StringBuilder text = new StringBuilder();
        for (String part : scanSizeText) {
            text.append(part);
        }
        subtitle2Text.setText(text);
    }

    @Override
    public void handleLoadingFinished() {
        if (closeClickListener != null) {
            closeClickListener.onScanFinished();
        }
    }
}
