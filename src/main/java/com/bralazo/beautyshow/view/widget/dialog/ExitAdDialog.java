/*
 * Confirms leaving the app while showing a native ad inside the dialog. initViews creates the ad
 * for the exit placement, requests it at a fixed width, and wires the two buttons to the
 * LoadCallback. The dialog cannot be cancelled by touch or by the back key, and nothing in this
 * class dismisses it, so the callback's receiver decides what happens next.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.callback.LoadCallback;
import com.bralazo.beautyshow.toponad.AdCloseListener;
import com.bralazo.beautyshow.toponad.AdShowListener;
import com.bralazo.beautyshow.toponad.Placement;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ViewUtils;

public class ExitAdDialog extends BaseDialog {
    private TextView cancelButton;
    private TextView showAdButton;
    LoadCallback listener;
    private Activity activity;
    /**
     * Set from createNativeAd's return value. The show listener reads this field later, which is
     * why it checks it for null.
     */
    com.anythink.nativead.api.a_2 nativeAd;
    private FrameLayout adHideLayout;
    private FrameLayout adContainer;

    public ExitAdDialog(Activity activity, LoadCallback listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_app_ad);

        initViews();
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initWindow();
    }

    private void initWindow() {
        View decorView = getWindow().getDecorView();
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initViews() {
        cancelButton = (TextView)ViewUtils.findView(this, R.id.btn_cancel);
        showAdButton = (TextView)ViewUtils.findView(this, R.id.btn_show_ad);
        adHideLayout = (FrameLayout)ViewUtils.findView(this, R.id.mFLayout_hide);
        adContainer = (FrameLayout)ViewUtils.findView(this, R.id.adContainer);
        // When the ad reports that it was shown, the container becomes visible and the ad is
        // rendered into it. Closing the ad hides the container and shows adHideLayout in its
        // place.
        nativeAd = AdManager.getInstance().createNativeAd(activity, Placement.COMMON_EXIT_APP_NATIVE_AD, new AdShowListener() {

            @Override
            public void onAdShown() {
                if (nativeAd != null) {
                    adContainer.setVisibility(View.VISIBLE);
                    com.anythink.nativead.api.i adObject = nativeAd.b();
                    AdManager.getInstance().renderNativeAd(activity, adContainer, adObject, new AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            adContainer.setVisibility(View.GONE);
                            adHideLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });

        // 268 dp is converted to pixels for the current screen density and passed as the width;
        // the height argument is 0.
        int width = AppUtils.dpToPx(getContext(), 268f);
        AdManager.getInstance().loadNativeAdWithSize(width, 0, nativeAd);

        // Cancel reports onLoaded and the ad button reports onFailed. Both clicks are skipped when
        // no listener was given.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
        showAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
