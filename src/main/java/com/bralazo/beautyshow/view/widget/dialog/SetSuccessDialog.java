/*
 * A centered, non-cancelable result dialog that can load and show a native ad and passes its two
 * button taps to a LoadCallback. The constructor's boolean decides, in onCreate, whether the ad is
 * requested or the container is hidden. When the ad manager reports the ad as shown, the callback
 * renders it into the container. Neither button closes the dialog itself.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.NativeAd;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.callback.LoadCallback;
import com.bralazo.beautyshow.toponad.AdShowListener;
import com.bralazo.beautyshow.toponad.Placement;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ViewUtils;

public class SetSuccessDialog extends BaseDialog {

    private ImageView closeButton;
    private TextView showAdButton;
    private Activity activity;
    /**
     * Receives onLoaded from the close button and onFailed from the show-ad button. It may be
     * null.
     */
    LoadCallback listener;
    com.anythink.nativead.api.a_2 adView;
    private FrameLayout adContainer;
    /**
     * Copied from the constructor's isCollapsed argument. True requests an ad; false hides the ad
     * container.
     */
    private boolean showAd;

    public SetSuccessDialog(Activity activity, boolean isCollapsed, LoadCallback callback) {
        super(activity);
        this.activity = activity;
        this.listener = callback;
        this.showAd = isCollapsed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_success);
        initViews();
        setCanceledOnTouchOutside(false);
        // With both outside touch and cancel turned off, neither the back key nor a tap outside
        // closes it. Dismissal has to come from code that holds this instance.
        setCancelable(false);
        setupWindow();
    }

    private void setupWindow() {
        View decorView = getWindow().getDecorView();
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initViews() {
        closeButton = (ImageView) ViewUtils.findView(this, R.id.btn_close);
        showAdButton = (TextView) ViewUtils.findView(this, R.id.btn_show_ad);
        adContainer = (FrameLayout) ViewUtils.findView(this, R.id.adContainer);

        if (showAd) {
            // The listener reads adView, which is only assigned once createNativeAd returns. That
            // is why it checks for null before rendering.
            adView = AdManager.getInstance().createNativeAd(activity, Placement.CALLSHOW_SET_SUCCESS_NATIVE_AD, new AdShowListener() {
                @Override
                public void onAdShown() {
                    if (adView != null) {
                        adContainer.setVisibility(View.VISIBLE);
                        NativeAd nativeAd = adView.getNativeAd();
                        AdManager.getInstance().renderNativeAd(activity, adContainer, nativeAd, null);
                    }
                }
            });
            // Converts 299 dp to pixels for this screen; 0 is passed as the height.
            int width = AppUtils.dpToPx(getContext(), 299);
            AdManager.getInstance().loadNativeAdWithSize(width, 0, adView);
        } else {
            // Without an ad, the container is set to GONE so it takes up no space.
            adContainer.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });

        showAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
