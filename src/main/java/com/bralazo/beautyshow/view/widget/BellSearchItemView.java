/*
 * Shows one ringtone search result row. After inflation it finds its child views and sends their
 * clicks to itself. bind fills the cover, title, author and formatted play count from a
 * BellEntity, and shows the playing indicators only when the entity is flagged playing and the
 * global selected audio URL is set. Clicking the row toggles playback of the entity's URL through
 * the shared MusicManager and reports the new state, while the set-as buttons pass the bound
 * position to the listener; bind must run before a row click, since onClick reads the bound
 * entity.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ViewUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;

public class BellSearchItemView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private BellEntity bellEntity;
    private int position;

    private ImageView coverView;
    private ImageView playingIconView;
    private TextView nameView;
    private TextView authorView;
    private TextView playCountView;
    private LinearLayout setViewLayout;
    private LinearLayout defaultBellView;
    private LinearLayout exclusiveBellView;
    private RelativeLayout setViewAbLayout;
    private LinearLayout defaultCallView;
    private LinearLayout exclusiveCallView;
    private LinearLayout messageView;
    private LinearLayout alarmView;
    private LinearLayout crbtView;

    /**
     * The listener may stay null; every callback below checks for that before calling it.
     */
    public void setBellItemViewListener(BellItemViewListener listener) {
        this.listener = listener;
    }

    private BellItemViewListener listener;
    /**
     * Holds the state chosen by this view's last row click, not a live reading from MusicManager.
     */
    private boolean isPlaying;
    /**
     * Holds the mid of the last row clicked here, used to filter fast repeat taps on the same
     * ringtone.
     */
    private String currentMid;
    SongInfo currentSong;

    public interface BellItemViewListener {

        void onDefaultBellSelected(int position);

        void onExclusiveBellSelected(int position);

        void onPlayStateChanged(int position, boolean isPlaying);
    }

    public BellSearchItemView(Context context) {
        this(context, null);
    }

    public BellSearchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BellSearchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation finishes, so they are looked up here and not in
        // the constructors.
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {

        coverView = (ImageView) ViewUtils.findView(this, R.id.bell_icon);
        playingIconView = (ImageView) ViewUtils.findView(this, R.id.bell_playing_icon);
        nameView = (TextView) ViewUtils.findView(this, R.id.bell_name);
        // Caps the title at screen width minus 112 dp; on a 1080 px wide screen where 112 dp is
        // 336 px, the limit is 744 px.
        nameView.setMaxWidth(AppUtils.getScreenWidth(App.getAppContext()) - AppUtils.dpToPx(App.getAppContext(), 112.0F));
        nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameView.setSelected(true);
        // With -1 the marquee repeats without end; it scrolls only while the view is selected.
        nameView.setMarqueeRepeatLimit(-1);
        nameView.setSingleLine(true);
        authorView = (TextView) ViewUtils.findView(this, R.id.bell_author);
        playCountView = (TextView) ViewUtils.findView(this, R.id.bell_play_count);
        setViewLayout = (LinearLayout) ViewUtils.findView(this, R.id.set_view);
        defaultBellView = (LinearLayout) ViewUtils.findView(this, R.id.default_bell_view);
        exclusiveBellView = (LinearLayout) ViewUtils.findView(this, R.id.exclusive_bell_view);
        setViewAbLayout = (RelativeLayout) ViewUtils.findView(this, R.id.set_view_ab);
        defaultCallView = (LinearLayout) ViewUtils.findView(this, R.id.bell_default_call_view);
        exclusiveCallView = (LinearLayout) ViewUtils.findView(this, R.id.bell_exclusive_call_view);
        messageView = (LinearLayout) ViewUtils.findView(this, R.id.bell_message_view);
        alarmView = (LinearLayout) ViewUtils.findView(this, R.id.bell_alarm_view);
        crbtView = (LinearLayout) ViewUtils.findView(this, R.id.bell_crbt_view);

        // Registers the row itself as well as each action area, so one onClick handles every
        // click.
        setOnClickListener(this);
        defaultBellView.setOnClickListener(this);
        exclusiveBellView.setOnClickListener(this);
        defaultCallView.setOnClickListener(this);
        exclusiveCallView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        alarmView.setOnClickListener(this);
        crbtView.setOnClickListener(this);
    }


    /**
     * Stores the entity and position even when the entity is null, but then returns early and
     * leaves the old text and images on screen.
     */
    public void bind(BellEntity bellEntity, int position) {
        this.bellEntity = bellEntity;
        this.position = position;
        if (bellEntity == null) {
            return;
        }
        // Nothing is playing globally, so this item cannot be playing either
        if (TextUtils.isEmpty(AppConstants.selectedAudioUrl)) {
            bellEntity.setPlaying(false);
        }
        //封面
        ImageLoader2.loadImageNoAnimation(context, bellEntity.getCover(), coverView, R.drawable.bell_default_cover);
        //中间部分
        nameView.setText(bellEntity.getTitle());
        authorView.setText(bellEntity.getAuthor());
        playCountView.setText(AppUtils.formatCount(bellEntity.getPlayCount()));
        // Both checks are needed, since a stale playing flag must not show the indicators once the
        // global URL is cleared.
        if (bellEntity.isPlaying() && !TextUtils.isEmpty(AppConstants.selectedAudioUrl)) {
            setViewAbLayout.setVisibility(View.VISIBLE);
            playingIconView.setVisibility(View.VISIBLE);
        } else {
            setViewAbLayout.setVisibility(View.GONE);
            playingIconView.setVisibility(View.GONE);
        }
        // Ties selection to the playing flag, so the title marquee scrolls only for the playing
        // row.
        nameView.setSelected(bellEntity.isPlaying());
        authorView.setSelected(bellEntity.isPlaying());
        playCountView.setSelected(bellEntity.isPlaying());
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The two exclusive areas share one callback, and so do the two default areas below.
            case R.id.exclusive_bell_view:
            case R.id.bell_exclusive_call_view:
                if (listener != null) {
                    listener.onExclusiveBellSelected(position);
                }
                break;
            case R.id.default_bell_view:
            case R.id.bell_default_call_view:
                if (listener != null) {
                    listener.onDefaultBellSelected(position);
                }
                break;
            case R.id.root_view:
                // A fast repeat tap is dropped only when it hits the same mid as the previous
                // click; a fast tap on a different ringtone still goes through.
                if (AppUtils.isFastDoubleClick() && !TextUtils.isEmpty(currentMid)) {
                    if (bellEntity.getMid().equals(currentMid)) {
                        return;
                    }
                }
                // The mid is recorded before the URL check, so a tap on a row with no URL still
                // counts for the repeat filter.
                currentMid = bellEntity.getMid();
                if (TextUtils.isEmpty(bellEntity.getUrl())) {
                    return;
                }
                // A new SongInfo is built from the mid and URL each time, so MusicManager's check
                // below compares against these values.
                currentSong = new SongInfo();
                currentSong.setSongId(bellEntity.getMid());
                currentSong.setSongUrl(bellEntity.getUrl());
                // Tapping the ringtone that is already playing stops it and resets the player; any
                // other tap starts this one and reports a play event.
                if (MusicManager.get().isCurrMusicIsPlaying(currentSong)) {
                    MusicManager.get().stopMusic();
                    MusicManager.get().reset();
                    isPlaying = false;
                } else {
                    MusicManager.get().playMusicByInfo(currentSong);
                    MusicManager.get().setPlayMode(1);
                    isPlaying = true;
                    onSongPlayed(bellEntity.getMid());
                    StatReporter.reportEvent9("bell", "play", "", bellEntity.getMid(), "", "", "", "", "");
                }
                // The listener receives the position with the new state.
                if (listener != null) {
                    listener.onPlayStateChanged(position, isPlaying);
                }
                break;
        }
    }

    private void onSongPlayed(String mid) {
    }
}
