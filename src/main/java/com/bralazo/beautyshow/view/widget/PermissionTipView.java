/*
 * Inflates a tip banner with a clickable tip area and a close button, and forwards each tap to a
 * PermissionTipListener. A tap on the tip area calls onTipsClick and a tap on the close button
 * calls onCloseClick. The listener is set through setOnClickListener and may stay null, in which
 * case taps are ignored.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bralazo.beautyshow.R;

public class PermissionTipView extends RelativeLayout {

    private Context context;

    private RelativeLayout tipsView;
    private ImageView closeButton;
    private PermissionTipListener listener;

    public PermissionTipView(Context context) {
        this(context, null);
    }

    public PermissionTipView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * All constructors end here, so each instance inflates the layout and attaches its handlers
     * once.
     */
    public PermissionTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(context).inflate(R.layout.view_permi_hand_show_tip, this);

        bindViews();
    }

    private void bindViews(){
        tipsView = (RelativeLayout) findViewById(R.id.show_tips);
        closeButton = (ImageView) findViewById(R.id.close_btn);

        tipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onTipsClick();
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onCloseClick();
                }
            }
        });

    }


    /**
     * Overload that takes a PermissionTipListener. It only stores the callback and never calls
     * View.setOnClickListener on this view.
     */
    public void setOnClickListener(PermissionTipListener onClickListener){
        this.listener = onClickListener;
    }



    public interface PermissionTipListener{
        void onTipsClick();
        void onCloseClick();
    }
}
