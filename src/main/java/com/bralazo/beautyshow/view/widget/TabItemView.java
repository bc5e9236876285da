/*
 * Draws one bottom-bar tab with an icon, a title and a red dot, and keeps the dot in step with
 * AppSettings read-status flags. setTabInfo sets the title, icon and tab type, and shows the dot
 * if any flag for that type is set. After that, EventBus ColorEvent messages delivered on the main
 * thread re-read the flags for the matching tab and show or hide the dot. The view registers on
 * the default EventBus while it is built and unregisters when it is detached from the window.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.event.ColorEvent;
import com.bralazo.beautyshow.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabItemView extends LinearLayout {
    private ImageView icon;
    private TextView nameView;
    private View redPoint;
    private Context context;
    /**
     * Chooses which flags drive the red dot; null until setTabInfo runs.
     */
    private String tabType; // "dyd", "me" or "bell"

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    private void init(){
        LayoutInflater.from(context).inflate(R.layout.item_tab_bar, this);
        setGravity(Gravity.CENTER);

        bindViews();

        // Registration needs the public @Subscribe method below; the matching unregister is in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    private void bindViews(){
        icon = (ImageView) ViewUtils.findView(this, R.id.tab_icon);
        nameView = (TextView) ViewUtils.findView(this, R.id.tab_name);
        redPoint = ViewUtils.findView(this, R.id.red_point);
    }

    /**
     * 设置tab信息
     */
    public void setTabInfo(String title, int resource, String tabType){
        // This method only ever turns the dot on; hiding it is left to onMessageEventBus.
        this.title = title;
        this.tabType = tabType;
        // The text and icon are skipped if binding found no views, but the type and title are
        // still stored.
        if(icon != null && nameView != null){
            nameView.setText(title);
            icon.setBackgroundResource(resource);
        }

        // The dyd tab shows the dot if any one of its seven update flags is set.
        if(TextUtils.equals(tabType, "dyd") &&
                (AppSettings.isHeadIconUpdateReadStatus() || AppSettings.isPhoneIconUpdateReadStatus() ||
                        AppSettings.isCallshowGroupUpdateReadStatus() || AppSettings.isAnswerIconUpdateReadStatus() ||
                        AppSettings.isAppThemeUpdateReadStatus() || AppSettings.isMarginalFlashUpdateReadStatus() || AppSettings.isVideoRingtoneUpdateReadStatus())){
            this.redPoint.setVisibility(VISIBLE);
        }

        if(TextUtils.equals(tabType, "me") && AppSettings.isUploadVideoReadStatus()){
            this.redPoint.setVisibility(VISIBLE);
        }

        if(TextUtils.equals(tabType, "bell") && AppSettings.isBellUpdateReadStatus()){
            this.redPoint.setVisibility(VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ColorEvent colorEvent) {
        // Each event code refreshes one tab type only; other codes, and tabs of other types, are
        // ignored. Unlike setTabInfo, these branches can also hide the dot when the flags are
        // clear.
        if(colorEvent.getColor() == 5){
            if (redPoint != null && TextUtils.equals(tabType, "me")) {
                if (!AppSettings.isUploadVideoReadStatus()) {
                    redPoint.setVisibility(GONE);
                } else {
                    redPoint.setVisibility(VISIBLE);
                }
            }
        }else if(colorEvent.getColor() == 2 ||
                colorEvent.getColor() == 3 ||
                colorEvent.getColor() == 4 ||
                colorEvent.getColor() == 7 ||
                colorEvent.getColor() == 8 ||
                colorEvent.getColor() == 9 ||
                colorEvent.getColor() == 10){
            // codes that refresh the red point of the "dyd" tab
            if (redPoint != null && TextUtils.equals(tabType, "dyd")) {
                // Hides the dot only when all seven flags are clear, the same set that setTabInfo
                // checks.
                if (!AppSettings.isHeadIconUpdateReadStatus() && !AppSettings.isPhoneIconUpdateReadStatus() &&
                        !AppSettings.isCallshowGroupUpdateReadStatus() && !AppSettings.isAnswerIconUpdateReadStatus() &&
                        !AppSettings.isAppThemeUpdateReadStatus() && !AppSettings.isMarginalFlashUpdateReadStatus() && !AppSettings.isVideoRingtoneUpdateReadStatus()) {
                    redPoint.setVisibility(GONE);
                } else {
                    redPoint.setVisibility(VISIBLE);
                }
            }
        }else if(colorEvent.getColor() == 6){
            if (redPoint != null && TextUtils.equals(tabType, "bell")) {
                if (!AppSettings.isBellUpdateReadStatus()) {
                    redPoint.setVisibility(GONE);
                } else {
                    redPoint.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Returns null until setTabInfo has run.
     */
    public String getTitle() {
        return this.title;
    }

    private String title;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made while the view was built, so the bus no longer holds this
        // view.
        EventBus.getDefault().unregister(this);
    }
}
