/*
 * Binds a list of ResItemSimple entries in two row kinds: view type 140 rows hand each item to a
 * BellItemView, and view type 147 rows show an ad that removes its own row when dismissed. The
 * adapter indexes into the list it was given as bellList and sets each item's playing flag from
 * the row callbacks, so playing state lives in the data rather than in the views. Play and
 * song-switch callbacks also write the current choice into the static AppConstants fields and post
 * ResSelectEvent or SelectionEvent on the default EventBus. Other row actions are passed on to the
 * registered BellActionListener.
 */
package com.bralazo.beautyshow.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.event.ResSelectEvent;
import com.bralazo.beautyshow.event.SelectionEvent;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.toponad.AdDismissListener;
import com.bralazo.beautyshow.utils.AdHelper;
import com.bralazo.beautyshow.view.widget.BellItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BellAdapter extends BaseMultiItemQuickAdapter {
  public BellAdapter(Activity activity, @Nullable List<ResItemSimple> data) {
    super(data);
    // Type 140 is the playable row and 147 the ad row; bindItemView switches on these same
    // numbers, so both places must change together.
    this.addItemType(140, R.layout.item_bell_view);
    this.addItemType(147, R.layout.rv_bell_item_topon_ad);
    // Keeps the list reference passed in; the callbacks below index into it with header-adjusted
    // row positions.
    bellList = data;
    this.activity = activity;
  }

  private List<ResItemSimple> bellList;
  public BellActionListener actionListener;
  private Activity activity;
  /**
   * Only ever set, to true, when a play event is passed to a non-null actionListener.
   */
  private boolean playTriggered;

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindItemView(helper, (ResItemSimple) item);
  }

  public void setActionListener(BellActionListener actionListener) {
    this.actionListener = actionListener;
  }

  /**
   * Both row kinds share this path; the holder's item view type decides whether a BellItemView is
   * wired up or an ad is rendered into the row's container.
   */
  protected void bindItemView(BaseViewHolder holder, ResItemSimple bellEntity) {
    switch (holder.getItemViewType()) {
      case 140: {
        BellItemView rootView = holder.getView(R.id.root_view);
        rootView.setBellList(bellList);
        rootView.setActivity(activity);
        // A new listener is built on every bind of a playable row and also stored in the public
        // bellItemListener field, so that field holds the one from the row bound most recently.
        bellItemListener = new BellItemView.BellItemListener() {
          @Override public void onPlayStateChanged(int position, boolean isPlaying) {
            if (actionListener != null) {
              playTriggered = true;
              actionListener.onPlay(position);
            }
            // Ends true only when the row at position reports that it started playing; otherwise
            // the static selection is cleared after the loop.
            boolean changePlayIndex = false;
            // One pass over the whole list: the target row takes the new state and every other row
            // is forced to not playing, with a deselect event posted only for rows that were
            // playing. Example: four rows with row 1 playing, onPlayStateChanged(3, true) posts a
            // deselect for 1, then a select for 3, leaving only row 3 flagged.
            for (int i = 0; i < bellList.size(); i++) {
              if (i == position) {
                if (isPlaying) {
                  AppConstants.selectedAudioUrl = bellList.get(i).getAudiourl();
                  AppConstants.selectedResItem = bellList.get(i);
                  bellList.get(i).setPlaying(isPlaying);
                  ResSelectEvent resSelectEvent = new ResSelectEvent();
                  resSelectEvent.setSelected(isPlaying);
                  resSelectEvent.setResItem(bellList.get(i));
                  resSelectEvent.setIndex(position);
                  EventBus.getDefault().post(resSelectEvent);
                  changePlayIndex = true;
                } else {
                  bellList.get(i).setPlaying(false);
                  ResSelectEvent resSelectEvent = new ResSelectEvent();
                  resSelectEvent.setSelected(isPlaying);
                  resSelectEvent.setIndex(position);
                  resSelectEvent.setResItem(bellList.get(i));
                  EventBus.getDefault().post(resSelectEvent);
                  changePlayIndex = false;
                }
              } else {
                if (bellList.get(i).isPlaying()) {
                  ResSelectEvent resSelectEvent = new ResSelectEvent();
                  resSelectEvent.setSelected(false);
                  resSelectEvent.setIndex(i);
                  resSelectEvent.setResItem(bellList.get(i));
                  EventBus.getDefault().post(resSelectEvent);
                }
                bellList.get(i).setPlaying(false);
              }
            }
            // Covers a pause of the target row or a position outside the list: nothing is
            // selected, so the shared URL becomes empty and the shared item null.
            if (!changePlayIndex) {
              AppConstants.selectedAudioUrl = "";
              AppConstants.selectedResItem = null;
            }
          }

          // The forwarding callbacks pass the row position to the listener method named in their
          // bodies, which does not always match the callback's own name: exclusive-call goes to
          // onCollectClick, collect to onShareClick, onCrbtClick to onMoreClick and unlock
          // confirmation to onPlayListClick.
          @Override public void onDefaultCallClick(int position) {
            if (actionListener != null) {
              actionListener.onSetBellClick(position);
            }
          }

          @Override public void onExclusiveCallClick(int position) {
            if (actionListener != null) {
              actionListener.onCollectClick(position);
            }
          }

          @Override public void onCollectClick(int position) {
            if (actionListener != null) {
              actionListener.onShareClick(position);
            }
          }

          // Marks position as playing and selected and posts its ResSelectEvent without calling
          // actionListener; every other index gets a SelectionEvent with that index, and their
          // playing flags are left as they were.
          @Override public void onSongSwitched(int position) {
            boolean changePlayIndex = false;
            for (int i = 0; i < bellList.size(); i++) {
              if (i == position) {
                AppConstants.selectedAudioUrl = bellList.get(i).getAudiourl();
                AppConstants.selectedResItem = bellList.get(i);
                bellList.get(i).setPlaying(true);
                ResSelectEvent resSelectEvent = new ResSelectEvent();
                resSelectEvent.setSelected(true);
                resSelectEvent.setResItem(bellList.get(i));
                resSelectEvent.setIndex(position);
                EventBus.getDefault().post(resSelectEvent);

                changePlayIndex = true;
              } else {
                SelectionEvent event = new SelectionEvent();
                event.setSelectedIndex(i);
                EventBus.getDefault().post(event);
              }
            }
            if (!changePlayIndex) {
              AppConstants.selectedAudioUrl = "";
              AppConstants.selectedResItem = null;
            }
          }

          @Override public void onCrbtClick(int position) {
            if (actionListener != null) {
              actionListener.onMoreClick(position);
            }
          }

          @Override public void onUnlockConfirmed() {
            if (actionListener != null) {
              actionListener.onPlayListClick();
            }
          }
        };
        //设置播放监听
        rootView.setBellItemViewListener(bellItemListener);
        // Subtracting the header count makes the index match bellList positions, which the
        // callbacks rely on.
        rootView.bindItem(bellEntity, holder.getLayoutPosition() - getHeaderLayoutCount());
        break;
      }
      case 147: {
        RelativeLayout adContainer = holder.getView(R.id.item_ad_container);
        // On dismissal the item is removed from the data before notifyItemRemoved, using the same
        // header-adjusted index, so the item count the view sees matches the data.
        AdHelper.getInstance().showAd(activity, adContainer, bellEntity.getAd(),
            new AdDismissListener() {
              @Override public void onDismiss() {
                getData().remove(holder.getPosition() - getHeaderLayoutCount());
                notifyItemRemoved(holder.getPosition() - getHeaderLayoutCount());
              }
            });
        break;
      }
    }
  }

  /**
   * Public handle to the listener attached most recently in bindItemView; null until a playable
   * row has been bound.
   */
  public BellItemView.BellItemListener bellItemListener;

  /**
   * Every position passed here is header-adjusted, and each method is called only while a listener
   * is set.
   */
  public interface BellActionListener {

    void onPlay(int position);

    void onPlayListClick();

    void onSetBellClick(int position);

    void onCollectClick(int position);

    void onShareClick(int position);

    void onMoreClick(int position);
  }
}
