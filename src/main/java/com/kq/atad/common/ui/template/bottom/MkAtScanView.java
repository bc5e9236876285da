package com.kq.atad.common.ui.template.bottom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kq.atad.ResourceIds;
import com.kq.atad.common.ui.callback.CardActionListener;

/**
 * 通用扫描视图：旋转的扫描图标，扫描时长结束后回调
 */
public class MkAtScanView extends FrameLayout {

    /** 扫描动画时长 */
    private static final long SCAN_TIME = 3000;

    private ImageView scanImage;
    private CardActionListener callback;
    private String target;

    public MkAtScanView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MkAtScanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        scanImage = new ImageView(getContext());
        scanImage.setImageResource(ResourceIds.DrawableIds.mk_scanning);
        addView(scanImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAtScanningCallback(CardActionListener callback) {
        this.callback = callback;
    }

    /** 扫描对象（场景名） */
    public void setTarget(String target) {
        this.target = target;
    }

    public void startScan() {
        scanImage.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.AnimIds.mk_scan_rotate));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scanImage.clearAnimation();
                scanImage.setImageResource(ResourceIds.DrawableIds.mk_scanning_finished);
                if (callback != null) {
                    callback.onCardAction();
                }
            }
        }, SCAN_TIME);
    }
}
