/*
 * Renders a numbered play list of ResItemSimple rows in which one selected index shows a playing
 * icon in place of its number. Set-bell and collect taps are passed to an
 * OnPlayListActionListener. The selection is held only in selectedPosition, and
 * setSelectedPosition stores it and redraws the whole list.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.utils.FormatUtils;
import com.bralazo.beautyshow.utils.LogUtils;

import java.util.List;

public class BellPlayListAdapter extends BaseQuickAdapter {
  private OnPlayListActionListener actionListener;
  /**
   * -1 matches no row, so every row shows its number until a selection is set.
   */
  private int selectedPosition = -1;

  public BellPlayListAdapter(@Nullable List data) {
    super(R.layout.layout_bell_play_list_item, data);
  }

  public void setSelectedPosition(int selectedPosition) {
    LogUtils.log("my_tag","index:"+selectedPosition);
    this.selectedPosition = selectedPosition;
    // A full refresh is used because both the previously selected row and the new one must rebind
    // their icon and number.
    notifyDataSetChanged();
  }

  @Override protected void convert(BaseViewHolder helper, Object item) {
    bindPlayItem(helper, (ResItemSimple) item);
  }

  protected void bindPlayItem(final BaseViewHolder holder, ResItemSimple resItemSimple) {
    TextView tvIndex = holder.getView(R.id.tv_index);
    TextView bellName = holder.getView(R.id.bell_name);
    TextView bellAuthor = holder.getView(R.id.bell_author);
    TextView bellHeat = holder.getView(R.id.bell_play_count);
    ImageView playStatus = holder.getView(R.id.play_status);
    ImageView collectBtn = holder.getView(R.id.collect_btn);
    ImageView setBellBtn = holder.getView(R.id.set_bell_btn);
    // Numbers are one-based from the holder position, e.g. position 0 shows 1.
    tvIndex.setText(String.valueOf(holder.getPosition() + 1));
    bellName.setText(resItemSimple.getTitle());
    bellAuthor.setText(resItemSimple.getSinger());
    // getListencount must hold a decimal integer string; Integer.parseInt throws
    // NumberFormatException on anything else, including null or empty.
    bellHeat.setText(FormatUtils.formatCount(Integer.parseInt(resItemSimple.getListencount())));
    // Compared with the holder position, so selectedPosition must use the same index space.
    if (holder.getPosition() == selectedPosition) {
      playStatus.setVisibility(View.VISIBLE);
      tvIndex.setVisibility(View.GONE);
    } else {
      playStatus.setVisibility(View.GONE);
      tvIndex.setVisibility(View.VISIBLE);
    }
    // Only the value 1 counts as collected; any other value shows the uncollected icon.
    if (resItemSimple.getIsLike() == 1) {
      collectBtn.setImageResource(R.drawable.bell_playlist_collected);
    } else {
      collectBtn.setImageResource(R.drawable.bell_playlist_collect);
    }
    setBellBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (actionListener != null) {
          // The position is read at click time rather than bind time, so it reflects any moves
          // since the row was bound.
          actionListener.onSetBellClick(holder.getPosition());
        }
      }
    });
    collectBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (actionListener != null) {
          actionListener.onCollectClick(holder.getPosition());
        }
      }
    });
  }

  public void setActionListener(OnPlayListActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public interface OnPlayListActionListener {

    void onSetBellClick(int position);

    void onCollectClick(int position);
  }
}
