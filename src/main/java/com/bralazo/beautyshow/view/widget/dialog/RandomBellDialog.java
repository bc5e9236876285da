/*
 * Presents one ResItemSimple item, with its image, title and singer, alongside close, cancel and
 * show-ad actions, and forwards each tap to a StateCallback. The item and the callback are fixed
 * at construction and read in onCreate, so the dialog always shows the item it was built with. No
 * button dismisses the dialog; what follows a tap is up to the callback.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.callback.StateCallback;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

public class RandomBellDialog extends BaseDialog {

    private TextView cancelButton, showAdButton, nameView, authorView;
    private ImageView iconView, closeButton;
    private Context context;
    StateCallback callback;
    /**
     * Must be non-null, because initViews reads its image URL, title and singer without checking
     * the item itself.
     */
    private ResItemSimple resItem;
    public RandomBellDialog(Context context, ResItemSimple resItemSimple, StateCallback _callback) {
        super(context);
        this.context = context;
        resItem = resItemSimple;
        callback = _callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_random_bell);
        initViews();
        setCanceledOnTouchOutside(false);
        initWindow();
    }

    private void initWindow() {
        View rootView = getWindow().getDecorView();
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initViews() {
        closeButton = (ImageView) ViewUtils.findView(this, R.id.btn_close);
        cancelButton = (TextView) ViewUtils.findView(this, R.id.btn_cancel);
        showAdButton = (TextView) ViewUtils.findView(this, R.id.btn_show_ad);
        iconView = (ImageView) ViewUtils.findView(this, R.id.mIv_icon);
        nameView = (TextView) ViewUtils.findView(this, R.id.mTv_name);
        authorView = (TextView) ViewUtils.findView(this, R.id.mTv_author);
        // Loads the item's image into the icon view with a radius argument of 8, passing
        // ic_bell_default as the default drawable.
        ImageLoader2.loadImageWithRadius(context, resItem.getImgurl(), iconView, R.drawable.ic_bell_default, 8);

        // A null title or singer becomes an empty string, so a missing field leaves that text view
        // blank.
        nameView.setText(resItem.getTitle() != null ? resItem.getTitle() : "");
        authorView.setText(resItem.getSinger() != null ? resItem.getSinger() : "");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        // The cancel button reports onCollect and the show-ad button reports onPlay; handlers are
        // matched to these callback methods, not to the field names.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCollect();
                }
            }
        });

        showAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPlay();
                }

            }
        });
    }

}
