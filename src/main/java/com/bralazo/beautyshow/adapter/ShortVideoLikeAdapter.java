/*
 * Shows liked short videos as tiles with an animated cover and a formatted like count, in either a
 * display mode or an edit mode. In edit mode each tile shows a selected or unselected mark taken
 * from the item's isSelected flag. A tap passes the holder's position to the OnLikeClickListener,
 * but only while the network is connected; otherwise a long toast is shown.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.List;

public class ShortVideoLikeAdapter extends BaseQuickAdapter<ShortVideoInfoBean, BaseViewHolder> {
    public ShortVideoLikeAdapter(@Nullable List<ShortVideoInfoBean> data) {
        super(R.layout.item_video_like, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShortVideoInfoBean item) {
        final ImageView ivCover = helper.getView(R.id.iv_photo);
        TextView tvLike = helper.getView(R.id.tv_num);
        ImageView ivCollect = helper.getView(R.id.iv_collect);
        ImageView ivSelected = helper.getView(R.id.iv_selected);
        RelativeLayout rlContentView = helper.getView(R.id.content_view);
        tvLike.setText(AppUtils.formatCount(item.getLikeCountI()));
        // The collect icon and the count are forced to the selected state for every row, whatever
        // the item holds.
        ivCollect.setSelected(true);
        tvLike.setSelected(true);

        // setEditMode only stores the flag. Bound rows change only after the list is rebound, for
        // example through notifyDataSetChanged.
        if (editMode) {
            ivSelected.setVisibility(View.VISIBLE);
            if (item.isSelected) {
                ivSelected.setImageResource(R.drawable.icon_like_selected);
            }else{
                ivSelected.setImageResource(R.drawable.icon_like_unselected);
            }
        } else {
            ivSelected.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams coverLayoutParams = ivCover.getLayoutParams();
        // Cover height is fixed at 173 dp converted to pixels (for example 519 px at density 3.0).
        // The width stays as the layout defines it.
        coverLayoutParams.height = AppUtils.dipToPx(App.getAppContext(), 173.0F);
        ivCover.setLayoutParams(coverLayoutParams);
        ImageLoader2.loadGifImage(App.getAppContext(), item.getImgGif(), ivCover, R.drawable.common_default_bg);
        // The listener is replaced on every bind. The position is read at click time, so it
        // follows later inserts or removals.
        helper.itemView.setOnClickListener(view -> onItemClicked(helper, view));
    }

    private void onItemClicked(BaseViewHolder helper, View view) {
        if (AppUtils.isNetworkConnected(App.getAppContext())) {
            if (likeListener != null) {
                likeListener.onLikeClick(helper.getPosition());
            }
        } else {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
        }
    }

    private boolean editMode;

    public void setEditMode(boolean b) {
        editMode = b;
    }

    private OnLikeClickListener likeListener;

    public void setLikeListener(OnLikeClickListener likeListener) {
        this.likeListener = likeListener;
    }

    public interface OnLikeClickListener {
        void onLikeClick(int position);
    }
}
