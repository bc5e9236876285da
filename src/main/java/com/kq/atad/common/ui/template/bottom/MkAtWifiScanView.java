/*
 * Shows a looping scan animation: when the view is built, it loads its layout into itself, starts
 * a radar image turning at constant speed and starts a ripple circle. Every constructor ends in
 * initViews, so the animation is already running once the view exists, however it was created, and
 * no caller has to start it.
 */
package com.kq.atad.common.ui.template.bottom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kq.atad.ResourceIds;

/**
 * wifi扫描视图
 */
public class MkAtWifiScanView extends FrameLayout {

    private WkAtWiFiRippleCircle rippleCircle;
    private ImageView radarImage;

    public MkAtWifiScanView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MkAtWifiScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MkAtWifiScanView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Loads the layout into this view before looking up children, because both findViewById calls
     * search the views that were just added.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutIds.mk_at_wifi_scan_layout,
                this);
        rippleCircle = findViewById(ResourceIds.ViewIds.rippleCircle);
        radarImage = findViewById(ResourceIds.ViewIds.radar_rotate);
        Animation rotate = AnimationUtils.loadAnimation(getContext(),
                ResourceIds.AnimIds.mk_wifi_radar_anim);
        // 设置匀速旋转
        rotate.setInterpolator(new LinearInterpolator());
        // setAnimation attaches the rotation to the image, and startAnimation then starts it
        // straight away instead of waiting for the next layout pass.
        radarImage.setAnimation(rotate);

        radarImage.startAnimation(rotate);

        // The ripple starts in the same step as the radar, so the two effects run together with no
        // extra call.
        rippleCircle.startRipple();
    }
}
