/*
 * Binds IdentityThemeView's annotated fields to views in its inflated layout and connects the
 * close button to onViewClicked; unbind reverses every assignment.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.bralazo.beautyshow.R;

public class IdentityThemeView_ViewBinding implements Unbinder {
    private IdentityThemeView target;

    private View closeBtnView;

    @UiThread
    public IdentityThemeView_ViewBinding(final IdentityThemeView target, View source) {
        this.target = target;

        View view;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", BridgeWebView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.videoContentId = Utils.findRequiredViewAsType(source, R.id.video_content_id, "field 'videoContentId'", FrameLayout.class);
        // The close button is found as a plain View so that it can take a click listener and be
        // kept for unbind; the debouncing listener drops rapid repeat clicks.
        view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
        target.mContactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mContactName'", TextView.class);
        target.mCrankCall = Utils.findRequiredViewAsType(source, R.id.crank_call, "field 'mCrankCall'", TextView.class);
        target.mPhoneArea = Utils.findRequiredViewAsType(source, R.id.phone_area, "field 'mPhoneArea'", TextView.class);
        target.mIvSim = Utils.findRequiredViewAsType(source, R.id.iv_sim, "field 'mIvSim'", ImageView.class);
        target.mLLPhoneInfo = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mLLPhoneInfo'", LinearLayout.class);
    }

    /**
     * Clears target first, so a second call throws IllegalStateException. It then nulls every
     * bound field, which the view's null checks rely on, and removes the click listener.
     */
    @Override
    @CallSuper
    public void unbind() {
        IdentityThemeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mLoadingView = null;
        target.videoContentId = null;
        target.mCloseBtn = null;
        target.mPhoneNumber = null;
        target.mContactName = null;
        target.mCrankCall = null;
        target.mPhoneArea = null;
        target.mIvSim = null;
        target.mLLPhoneInfo = null;

        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
