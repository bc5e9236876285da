/*
 * Shows search results as BellEntity rows, each bound through a BellSearchItemView whose callbacks
 * are handled here. A play-state change sets the playing flag of every entity so at most one stays
 * playing, records the chosen audio URL in AppConstants, posts a ResSelectEvent when playback
 * starts and redraws all rows. Default and exclusive selections are passed to the
 * OnBellSearchListener.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.event.ResSelectEvent;
import com.bralazo.beautyshow.view.widget.BellSearchItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BellSearchAdapter extends BaseQuickAdapter {

  public BellSearchAdapter(@Nullable List data) {
    super(R.layout.item_bell_search_view, data);
    bellEntities = data;
  }

  private OnBellSearchListener actionListener;
  /**
   * Same list reference given to the base adapter, typed as BellEntity; the play callback walks it
   * by index.
   */
  private List<BellEntity> bellEntities;

  @Override protected void convert(final BaseViewHolder helper, final Object item) {
    bindSearchItem(helper, (BellEntity) item);
  }

  public void setActionListener(OnBellSearchListener actionListener) {
    this.actionListener = actionListener;
  }

  protected void bindSearchItem(final BaseViewHolder helper, final BellEntity item) {
    BellSearchItemView bellSearchItemView = helper.getView(R.id.root_view);
    bellSearchItemView.setBellItemViewListener(new BellSearchItemView.BellItemViewListener() {
      @Override public void onPlayStateChanged(int position, boolean isPlaying) {
        if (actionListener != null) {
          actionListener.onPlay();
        }
        boolean changePlayIndex = false;
        // Example: with three results and onPlayStateChanged(2, true), rows 0 and 1 are cleared,
        // row 2 is flagged as playing and its URL is stored.
        for (int i = 0; i < bellEntities.size(); i++) {
          if (i == position) {
            if (isPlaying) {
              AppConstants.selectedAudioUrl =  bellEntities.get(i).getUrl();
              bellEntities.get(i).setPlaying(isPlaying);
              ResSelectEvent resSelectEvent = new ResSelectEvent();
              resSelectEvent.setSelected(isPlaying);
              EventBus.getDefault().post(resSelectEvent);
              changePlayIndex = true;
            } else {
              bellEntities.get(i).setPlaying(false);
            }
          } else {
            bellEntities.get(i).setPlaying(false);
          }
        }
        // A pause, or a position outside the list, leaves no row playing, so the stored URL is
        // emptied.
        if (!changePlayIndex) {
          AppConstants.selectedAudioUrl = "";
        }
        // Every row is rebound so each item view shows the flags just set.
        notifyDataSetChanged();
      }

      @Override public void onDefaultBellSelected(int position) {
        if (actionListener != null) {
          actionListener.onSetBellClick(position);
        }
      }

      @Override public void onExclusiveBellSelected(int position) {
        if (actionListener != null) {
          actionListener.onCollectClick(position);
        }
      }
    });
    // The raw layout position is passed with no header offset.
    bellSearchItemView.bind(item, helper.getLayoutPosition());
  }

  public interface OnBellSearchListener {

    void onPlay();

    void onSetBellClick(int position);

    void onCollectClick(int position);
  }
}
