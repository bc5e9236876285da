/*
 * Lists locally made videos as thumbnail cards with checkboxes for multi-select. Checked state is
 * kept outside the views, in a SparseBooleanArray keyed by layout position. setEditable shows or
 * hides every checkbox and rebinds the list. A checkbox tap flips the stored state and notifies
 * VideoSelectListener with the tapped view. getSelectedItems collects the entries whose index is
 * marked checked, and clearSelection empties the map and rebinds.
 */
package com.bralazo.beautyshow.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoMakeAdapter extends BaseQuickAdapter<ShortVideoInfoBean, BaseViewHolder> {

    /**
     * Keys are positions, not video ids, and a key that was never set reads as false.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * Read at bind time, which is why setEditable calls notifyDataSetChanged.
     */
    private boolean editable = false;

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Holds the same list reference passed to the constructor, and getSelectedItems indexes into
     * it.
     */
    List<ShortVideoInfoBean> data = new ArrayList<>();

    public VideoMakeAdapter(@Nullable List data) {
        super(R.layout.item_video_make, data);
        this.data = data;
    }

    private void setChecked(int id, boolean isChecked) {
        checkedStates.put(id, isChecked);
    }

    private boolean isChecked(int id) {
        return checkedStates.get(id);
    }

    public void clearSelection() {
        // Rebinds only when something was checked, so clearing an empty selection costs no
        // refresh.
        if (checkedStates != null && checkedStates.size() > 0) {
            checkedStates.clear();
            notifyDataSetChanged();
        }
    }

    public List<ShortVideoInfoBean> getSelectedItems() {
        List<ShortVideoInfoBean> selectedItems = new ArrayList<>();
        // Returns an empty list when data is null or empty.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (isChecked(i)) {
                    selectedItems.add(data.get(i));
                }
            }
        }
        LogUtils.logMessage("dev", "---" + selectedItems.toString());
        return selectedItems;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoInfoBean item) {
        bindVideoMakeItem(helper, item);
    }

    protected void bindVideoMakeItem(final BaseViewHolder holder, final ShortVideoInfoBean bean) {
        ImageView cardImageView = (ImageView) holder.getView(R.id.iv_make);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_video);
        TextView itemTitle = (TextView) holder.getView(R.id.item_title);

        // Keeps the checkbox and title drawn above the thumbnail image.
        checkBox.bringToFront();
        itemTitle.bringToFront();

        itemTitle.setText(bean.getTitle());

        // Restored from the map on every bind because holders are recycled and the CheckBox keeps
        // its last state.
        if (!isChecked(holder.getLayoutPosition())) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }

        if(editable){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }

        // getUrl is treated as a local file path and loaded as a file Uri.
        ImageLoader2.loadUriWithRadius(App.getAppContext(),
                Uri.fromFile(new File(bean.getUrl())), cardImageView, R.drawable.common_default_bg, 8);

        float len = 270;
        ViewGroup.LayoutParams imageviewP = cardImageView.getLayoutParams();
        imageviewP.height = AppUtils.dipToPx(App.getAppContext(), len);
        cardImageView.setLayoutParams(imageviewP);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logMessage("dev", "---" + holder.getLayoutPosition() + holder.getLayoutPosition());
                // Position is read at click time rather than captured at bind, so it matches the
                // key used when the row is rebound.
                if (isChecked(holder.getLayoutPosition())) {
                    setChecked(holder.getLayoutPosition(), false);
                    checkBox.setChecked(false);
                } else {
                    setChecked(holder.getLayoutPosition(), true);
                    checkBox.setChecked(true);
                }
                if (listener != null) {
                    listener.onItemClick(v);
                }
            }
        });
    }

    VideoSelectListener listener;

    public void setSelectListener(VideoSelectListener listener) {

        this.listener = listener;
    }

    public interface VideoSelectListener {
        void onItemClick(View view);
    }
}
