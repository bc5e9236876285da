/*
 * Shows a settings screen for the dynamic wallpaper with two on/off switches and two seek bars,
 * one pair for the desktop and one for screen-off. initView loads the stored mute flags and seek
 * bar values from AppSettings, shows each switch as selected when its mute flag is false, and
 * greys out the matching seek bar while muted. The seek bar listeners write a value back to
 * AppSettings only when a drag ends. onViewClicked flips a mute flag, then reads it back to
 * refresh the switch and its seek bar, so the screen always follows the stored setting.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ToastUtils;

/**
 * <p>动态壁纸设置页面</p>
 */

public class WallPaperSettingActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    TextView mTopBarTitle;
    @BindView(R.id.btn_clear_wallpaper)
    TextView mClearBtn;

    @BindView(R.id.desktop_switch)
    ImageView mDeskTopSwitch;
    @BindView(R.id.screen_switch)
    ImageView mScreenSwitch;

    @BindView(R.id.seekbar_screen)
    SeekBar mSeekBarScreen;
    @BindView(R.id.seekbar_desktop)
    SeekBar mSeekBarDeskTop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallpaper_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public void initView(View view) {
        mTopBarTitle.setText("动态壁纸设置");
        // Selected means sound on, so each switch shows the negation of its mute flag.
        boolean muteWallPaper = AppSettings.isMuteWallPaper();
        boolean muteWallPaperInScreenOff = AppSettings.isMuteWallPaperInScreenOff(); //息屏是否禁用

        mDeskTopSwitch.setSelected(!muteWallPaper);
        int desktopProgress = AppSettings.getWallpaperDesktopVoice();
        mSeekBarDeskTop.setProgress(desktopProgress);

        // 是否关闭息屏
        mScreenSwitch.setSelected(!muteWallPaperInScreenOff);
        int screenProgress = AppSettings.getWallpaperScreenVoice();
        mSeekBarScreen.setProgress(screenProgress);

        // Only the muted case is styled here; an unmuted seek bar keeps the look and enabled state
        // it has from the layout.
        if (muteWallPaper) {
            disableSeekBar(mSeekBarDeskTop);
        }
        if (muteWallPaperInScreenOff) {
            disableSeekBar(mSeekBarScreen);
        }

        mSeekBarDeskTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The value is saved once per drag, on release, rather than on every onProgressChanged
            // call, so a drag from 10 to 60 writes only 60.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress(); //获得滑动条之后的progress
                AppSettings.setWallpaperDesktopVoice(progress);
            }
        });
        mSeekBarScreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress(); //获得滑动条之后的progress
                AppSettings.setWallpaperScreenVoice(progress);
            }
        });

    }

    /**
     * Restores the on-state thumb and track drawables and turns touch, focus and selection back
     * on, undoing disableSeekBar.
     */
    private void enableSeekBar(SeekBar seekBar) {

        Drawable pointDraw = getResources().getDrawable(R.drawable.seek_bar_thumb_on);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seek_bar_bg_on));
        seekBar.setThumb(pointDraw);
        seekBar.setClickable(true);
        seekBar.setEnabled(true);
        seekBar.setSelected(true);
        seekBar.setFocusable(true);
    }

    /**
     * Swaps in the off-state drawables and turns off click, enable, select and focus so the value
     * can't be changed while muted; the stored value is left as it is.
     */
    private void disableSeekBar(SeekBar seekBar) {
        Drawable pointDraw = getResources().getDrawable(R.drawable.seek_bar_thumb_off);
        seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_bg_off));
        seekBar.setThumb(pointDraw);
        seekBar.setClickable(false);
        seekBar.setEnabled(false);
        seekBar.setSelected(false);
        seekBar.setFocusable(false);
    }

    /**
     * A single handler serves the four ids; the ViewBinding class routes each of their clicks
     * here, so cases are told apart only by view id.
     */
    @OnClick({R.id.btn_close, R.id.screen_switch, R.id.desktop_switch, R.id.btn_clear_wallpaper})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.screen_switch:
                // The flag is toggled first and then read back, so the switch and seek bar follow
                // the stored value: if screen-off mute was false it becomes true, the switch is
                // deselected and the seek bar is disabled.
                AppSettings.setMuteWallPaperInScreenOff(!AppSettings.isMuteWallPaperInScreenOff());
                mScreenSwitch.setSelected(!AppSettings.isMuteWallPaperInScreenOff());
                if (AppSettings.isMuteWallPaperInScreenOff()) {
                    disableSeekBar(mSeekBarScreen);
                } else {
                    enableSeekBar(mSeekBarScreen);
                }
                break;
            case R.id.desktop_switch:
                // Same toggle-then-read order as the screen-off case, applied to the desktop flag,
                // switch and seek bar.
                AppSettings.setMuteWallPaper(!AppSettings.isMuteWallPaper());
                mDeskTopSwitch.setSelected(!AppSettings.isMuteWallPaper());
                if (AppSettings.isMuteWallPaper()) {
                    disableSeekBar(mSeekBarDeskTop);
                } else {
                    enableSeekBar(mSeekBarDeskTop);
                }
                break;
            // clearWallpaper runs before the toast is shown, and then the screen closes.
            case R.id.btn_clear_wallpaper:
                AppUtils.clearWallpaper(WallPaperSettingActivity.this);
                ToastUtils.showCustomToast(this, "重置成功");
                finish();
                break;
            default:
                break;
        }
    }
}
