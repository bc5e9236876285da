/*
 * Lists music entries, each drawn by a MusicItemView. Only one entry plays at a time. When a play
 * toggle comes back from an item view, it updates the playing flags on the shared list, records
 * the playing URL globally and posts a ResSelectEvent on EventBus. It then redraws every row so
 * each view reflects the new flags.
 */
package com.bralazo.beautyshow.ugc.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.event.ResSelectEvent;
import com.bralazo.beautyshow.ugc.view.MusicItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Music列表适配器
 */
public class MusicListAdapter extends BaseQuickAdapter{
    /**
     * Holds the same list reference passed to the constructor, so flag changes here affect the
     * items the adapter binds.
     */
    private List<BellEntity> bells;

    private int viewType;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMusicItem(helper, (BellEntity) item);
    }

    public MusicListAdapter(@Nullable List<BellEntity> data, int type) {
        super(R.layout.item_music_list_view, data);
        bells = data;
        viewType = type;
    }

    protected void bindMusicItem(BaseViewHolder helper, final BellEntity item) {
        // The layout root must be a MusicItemView, or this cast throws.
        final MusicItemView itemView = (MusicItemView) helper.getView(R.id.root_view);

        // Set on every bind, replacing the listener a recycled view had for its earlier item.
        itemView.setMusicItemViewListener(new MusicItemView.OnMusicItemListener() {
            @Override
            public void onPlayToggle(int position, boolean play) {
                // For 3 entries with position 1 and play true, entry 1 plays, entries 0 and 2
                // stop, and exactly one event is posted. A position outside the list stops every
                // entry and posts nothing.
                for (int i = 0; i < bells.size(); i++) {
                    if (i == position) {
                        bells.get(i).setPlaying(play);
                        AppConstants.playingMusicUrl = bells.get(i).getUrl();
                        ResSelectEvent event = new ResSelectEvent();
                        event.setSelected(play);
                        EventBus.getDefault().post(event);
                    } else
                        bells.get(i).setPlaying(false);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onUseClick(int position) {

            }
        });
        // Passes the layout position so the view can report which entry was toggled.
        itemView.bindData(item, helper.getLayoutPosition());
    }



}
