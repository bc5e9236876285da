/*
 * Renders one ring-tone row and turns its taps into playback and selection. bindData copies a
 * BellEntity's title, author, duration, in-use mark and playing flag into the child views. A tap
 * on the row starts or stops that tone through the shared MusicManager, and a tap on its use
 * button hands the entity out. Results leave by two routes: the optional OnMusicItemListener
 * callbacks, which carry the row's position, and a BellEvent posted on the default EventBus. The
 * playing flag is shared by bindData, the row tap and onAttachedToWindow, which reapplies it on
 * attach.
 */
package com.bralazo.beautyshow.ugc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.event.BellEvent;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.TimeUtils;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

import org.greenrobot.eventbus.EventBus;

/**
 * package: com.bralazo.beautyshow.ugc.view
 */

public class MusicItemView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView playStatusView;
    private TextView musicNameView;
    private TextView musicAuthorView;
    private TextView musicDurationView;
    private TextView useButton;
    private View splitLineView;

    private BellEntity bellEntity;
    /**
     * Local play state. The row tap flips it and reports the new value; bindData overwrites it
     * from the entity.
     */
    private boolean playing;
    /**
     * Adapter position given to bindData and handed back unchanged in both listener callbacks.
     */
    private int position;
    /**
     * Rebuilt on every row tap from the entity's mid and url.
     */
    SongInfo songInfo;
    private OnMusicItemListener listener;

    public void setMusicItemViewListener(OnMusicItemListener l) {
        this.listener = l;
    }

    public MusicItemView(Context context) {
        this(context, null);
    }

    public MusicItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * The child fields are set only here, after inflation. bindData and onAttachedToWindow
     * therefore need this view to come from a layout that holds these ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        playStatusView = findViewById(R.id.play_status);
        musicNameView = findViewById(R.id.music_name);
        musicAuthorView = findViewById(R.id.music_author);
        musicDurationView = findViewById(R.id.music_durtion);
        useButton = (TextView) findViewById(R.id.use_btn);
        splitLineView = findViewById(R.id.split_line);
        // The row and the use button share this one handler; onClick tells them apart by view id.
        setOnClickListener(this);
        useButton.setOnClickListener(this);
    }

    /**
     * A null entity changes nothing and leaves whatever the views showed before.
     */
    public void bindData(BellEntity bellEntity, int position) {
        this.bellEntity = bellEntity;
        this.position = position;
        if (this.bellEntity != null) {
            musicNameView.setText(bellEntity.getTitle());
            musicAuthorView.setText(bellEntity.getAuthor());
            musicDurationView.setText(TimeUtils.formatDuration(bellEntity.getDura()));

            // The split line separates author from duration, so it is hidden when there is no
            // author.
            if (TextUtils.isEmpty(bellEntity.getAuthor())) {
                splitLineView.setVisibility(GONE);
            } else {
                splitLineView.setVisibility(VISIBLE);
            }
            // A row whose url equals AppConstants.lastTitle is shown as in use: the button is
            // deselected, labelled as in use and made unclickable. setClickable(false) runs after
            // initViews' setOnClickListener, which had made the button clickable, so taps on it
            // stop reaching onClick.
            if (AppConstants.lastTitle.equals(bellEntity.getUrl())) {
                useButton.setSelected(false);
                useButton.setClickable(false);
                useButton.setText("使用中");
            } else {
                useButton.setSelected(true);
                useButton.setClickable(true);
                useButton.setText("使用");
            }
            // Setting the selected state on every child lets the layout's selectors style the
            // playing row differently.
            playing = bellEntity.isPlaying();
            playStatusView.setSelected(this.playing);
            musicNameView.setSelected(playing);
            musicDurationView.setSelected(playing);
            musicAuthorView.setSelected(playing);
            splitLineView.setSelected(playing);
        }
    }

    private void resetState() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击视图整体的话 item 设置状态
            case R.id.root_view:
                // Fast repeated taps are ignored, and so is a tone without a url, since there is
                // nothing to play.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(bellEntity.getUrl())) {
                    return;
                }
                songInfo = new SongInfo();
                songInfo.setSongId(bellEntity.getMid());
                songInfo.setSongUrl(bellEntity.getUrl());

                // Tapping the tone that is already playing stops it and resets the player; any
                // other tone starts playing instead. A second tap on the same row therefore acts
                // as stop.
                if (MusicManager.get().isCurrMusicIsPlaying(songInfo)) {
                    MusicManager.get().stopMusic();
                    MusicManager.get().reset();
                    playing = false;
                } else {
                    MusicManager.get().playMusicByInfo(songInfo);
                    MusicManager.get().setPlayMode(1);
                    playing = true;
                }
                // The listener receives the new state, for example position 3 and true after
                // starting. Without a listener, only the local flag changes.
                if(listener!=null)listener.onPlayToggle(position, playing);
                break;
            case R.id.use_btn:
                if (TextUtils.isEmpty(bellEntity.getUrl())) {
                    return;
                }
                // The listener hears about the choice first; then the entity is posted so a
                // subscriber can take it as the chosen tone.
                if (listener != null) listener.onUseClick(position);
                resetState();
                BellEvent bellEvent = new BellEvent();
                bellEvent.setBell(bellEntity);
                EventBus.getDefault().post(bellEvent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * On each attach, the use button is shown only while the row is marked playing, and the
     * selected styling is reapplied from the same flag.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            useButton.setVisibility(VISIBLE);
        } else {
            useButton.setVisibility(GONE);
        }
        if(playStatusView !=null) {
            playStatusView.setSelected(playing);
            musicNameView.setSelected(playing);
            musicDurationView.setSelected(playing);
            musicAuthorView.setSelected(playing);
            splitLineView.setSelected(playing);
        }
    }

    /**
     * Lets the owner of the rows react to playback and choice by position, for example to update
     * the other rows' playing flags.
     */
    public interface OnMusicItemListener {
        void onPlayToggle(int position, boolean playing);

        void onUseClick(int position);
    }
}
