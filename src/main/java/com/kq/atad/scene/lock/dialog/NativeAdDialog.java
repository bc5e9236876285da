/*
 * Shows a centered, full-width dialog with a transparent window background that hosts a native ad
 * and, optionally, the app's name with its icon. The constructor does all the setup: it inflates
 * the layout, wires the buttons, sizes the window, starts the ad load and fills the label, so the
 * dialog is ready before show(). The ad arrives later through NativeAdLoader's callback, which
 * puts it into the ad container. The clean button dismisses the dialog and then runs the listener
 * given to setClickListener; the close button only dismisses.
 */
package com.kq.atad.scene.lock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.kq.atad.ResourceIds;
import com.kq.atad.ad.core.listener.NativeAdCallback;
import com.kq.atad.ad.feed.loader.NativeAdLoader;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.constant.MkAdParams;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.template.model.AdSource;

public class NativeAdDialog extends Dialog {

    /**
     * Holds at most one ad view, because every load callback clears the container before adding.
     */
    FrameLayout adContainer;
    LinearLayout cleanButton;
    ImageView closeButton;
    TextView appLogoView;
    /**
     * Supplies the ad code id; when it is null no ad is requested and the container stays as
     * inflated.
     */
    AdSource adTemplate;
    View.OnClickListener clickListener;
    /**
     * Created on the first load and kept for the life of the dialog.
     */
    private NativeAdLoader adLoader;

    /**
     * adTemplate must be assigned before setupViews, because setupViews reads it when it starts
     * the ad load.
     */
    public NativeAdDialog(@NonNull Context context,AdSource adTemplate) {
        super(context);
        this.adTemplate = adTemplate;
        setupViews();
    }

    private void setupViews() {
        // Replaces the default dialog background with a transparent one, so only the inflated
        // layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View dialogView = getLayoutInflater().inflate(ResourceIds.LayoutIds.mk_dlg_wp_set_confirm, null);
        setContentView(dialogView);

        cleanButton = dialogView.findViewById(ResourceIds.ViewIds.clean_btn);
        closeButton = dialogView.findViewById(ResourceIds.ViewIds.close_btn);
        adContainer = dialogView.findViewById(ResourceIds.ViewIds.flAdContainer);
        // This lookup goes through the dialog instead of dialogView; after setContentView both
        // search the same content tree.
        appLogoView = findViewById(ResourceIds.ViewIds.tvAppLogo);

        cleanButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. With no listener set, this
                // button only closes the dialog.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The window is set up after setContentView. The ad load only starts here; its view is
        // added when the callback fires.
        configureWindow();
        loadNativeAd();

        showAppLogo();
    }

    private void showAppLogo() {
        // When the config flag is off, nothing is done and the label keeps its inflated
        // visibility.
        if (!ConfigManager.getInstance().isAppIconNameEnabled()) return;
        String appName = CommonUtils.getAppLabel(getContext(), getContext().getPackageName());
        Bitmap appIcon = CommonUtils.getAppIconBitmap(getContext(), getContext().getPackageName());
        try {
            // If scaling returns null the label is left as inflated. Exceptions from scaling or
            // from setting the label are printed and swallowed, so they do not abort dialog setup.
            Bitmap scaledIcon = CommonUtils.scaleIcon(getContext(), appIcon);
            if (scaledIcon != null) {
                BitmapDrawable iconDrawable = new BitmapDrawable(getContext().getResources(), scaledIcon);
                appLogoView.setVisibility(View.VISIBLE);
                appLogoView.setText(appName);
                appLogoView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
                appLogoView.setCompoundDrawablePadding(MkAdParams.threadCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Together with CENTER gravity and zero decor padding, this makes the dialog span the
        // screen width and sit vertically centered at its content height.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(layoutParams);
    }

    private void loadNativeAd(){
        if(adTemplate == null){
            return;
        }
        if(adLoader == null){
            adLoader = new NativeAdLoader();
        }
        adLoader.load(adTemplate.getCode_id(), new NativeAdCallback() {
            @Override
            public void onAdLoaded(ATNativeAdView adView) {
                // Clearing first stops a repeated load from stacking ad views.
                adContainer.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                adContainer.addView(adView, layoutParams);
            }
        });
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
