package com.kq.atad.template.ui.views;

import android.app.Activity;

import com.kq.atad.common.ui.template.ScanCallback;
import com.kq.atad.common.ui.template.model.AdInfo;

/**
 * The scanning part of a scene page, whichever template shows it.
 */
public interface IMkAtBaseScanningView {

    /** 绑定页面、场景和包名，开始扫描 */
    void initAll(Activity activity, String sceneType, String pkgName);

    void setCloseClickListener(ScanCallback closeClickListener);

    void rendarScanningViews();

    void rendarScanningText(AdInfo adInfo);

    void setScanSizeText(String[] scanSizeText);

    /** 扫描结束 */
    void handleLoadingFinished();
}
