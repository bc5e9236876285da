/*
 * Compound view that inflates the volume dialog layout into itself and reports two levels,
 * original sound and background music, through OnVolumeChangeListener. Each listening seek bar
 * stores its progress when the user lifts the finger, then sends both current values together.
 * setMusicPath shows the view and, when no music name is given, swaps the background seek bar for
 * a no-music bar and panel.
 */
package com.bralazo.beautyshow.ugc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.view.widget.CustomSeekBar;

public class VolumeControlView extends RelativeLayout {

    private Context context;
    private CustomSeekBar originalSeekBar;
    private CustomSeekBar backgroundSeekBar;
    private CustomSeekBar nomusicSeekBar;
    private RelativeLayout nomusicView;
    private int originalVolume;
    private int backgroundVolume;

    private OnVolumeChangeListener selectListener;
    public void setSelectListener(OnVolumeChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    public VolumeControlView(Context context) {
        this(context,null);
    }

    public VolumeControlView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public VolumeControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        // init inflates with attachToRoot true, so the layout's views become children of this view
        // and bindViews can find them under it.
        init();
    }

    private void init(){
        LayoutInflater.from(context).inflate(R.layout.dialog_video_volume_set,this,true);
        // Both levels start at 50, and that is what the listener receives for a bar the user has
        // not touched yet. Nothing here sets the seek bars' progress to match these values.
        originalVolume=50;
        backgroundVolume=50;
        bindViews();
    }

    public void bindViews() {
        originalSeekBar = (CustomSeekBar) ViewUtils.findView(this, R.id.original_seek_bar);
        backgroundSeekBar = (CustomSeekBar) ViewUtils.findView(this, R.id.background_seek_bar);
        nomusicSeekBar = (CustomSeekBar) ViewUtils.findView(this, R.id.nomusic_seek_bar);
        nomusicView = (RelativeLayout) ViewUtils.findView(this, R.id.nomusic_seek_view);


        originalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is read on release rather than in onProgressChanged, so a drag gives
                // one callback per gesture. The other field keeps its last stored value.
                originalVolume=seekBar.getProgress();
                if(selectListener!=null){
                    selectListener.onVolumeChanged(originalVolume,backgroundVolume);
                }
            }
        });

        backgroundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                backgroundVolume=seekBar.getProgress();
                if(selectListener!=null){
                    selectListener.onVolumeChanged(originalVolume,backgroundVolume);
                }
            }
        });
    }

    public void setMusicPath(String musicName){
        setVisibility(VISIBLE);
        // TextUtils.isEmpty treats both null and an empty name as no music.
        if (TextUtils.isEmpty(musicName)) {
            nomusicSeekBar.setVisibility(VISIBLE);
            nomusicView.setVisibility(VISIBLE);
            backgroundSeekBar.setVisibility(GONE);
        } else {
            nomusicSeekBar.setVisibility(GONE);
            nomusicView.setVisibility(GONE);
            backgroundSeekBar.setVisibility(VISIBLE);
        }
    }


    public interface OnVolumeChangeListener{
        void onVolumeChanged(int originalVolume,int backgroundVolume);
    }
}
