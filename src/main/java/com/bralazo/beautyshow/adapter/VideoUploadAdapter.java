/*
 * Binds video cards in two modes chosen by type. Type 11 shows local files with a label saying
 * where each one is in use; other types show the title overlay. Which videos are in use comes from
 * defaultVid, usingVid, changeVids and exclusiveVids, set through the long constructor or
 * updateVidLists. When selectable is on, videos not in use show a select marker taken from
 * bean.isSelected. Clicks go to VideoUploadClickListener, except that type 10 clicks are dropped
 * with a toast when offline.
 */
package com.bralazo.beautyshow.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.File;
import java.util.List;

public class VideoUploadAdapter extends BaseQuickAdapter<ShortVideoInfoBean, BaseViewHolder> {
    /**
     * Read only at bind time, and setSelectable does not refresh, so visible rows change only
     * after they are rebound.
     */
    private boolean selectable;
    private int type;
    private VideoUploadClickListener listener;
    /**
     * A null or empty value matches no video.
     */
    private String usingVid;
    private String defaultVid;
    /**
     * Type 11 binding calls contains on both lists, so they must be set through the long
     * constructor or updateVidLists before such rows bind.
     */
    private List<String> changeVids;
    private List<String> exclusiveVids;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public VideoUploadAdapter(@Nullable List<ShortVideoInfoBean> data, int type) {
        super(R.layout.item_video_upload, data);
        this.type = type;
    }


    public VideoUploadAdapter(@Nullable List<ShortVideoInfoBean> data, int type, String defaultVid, String usingVid, List<String> changeVids, List<String> exclusiveVids) {
        super(R.layout.item_video_upload, data);
        this.type = type;
        this.defaultVid = defaultVid;
        this.usingVid = usingVid;
        this.changeVids = changeVids;
        this.exclusiveVids = exclusiveVids;
    }

    /**
     * Does not rebind; callers need to notify the adapter afterwards for the new labels to show.
     */
    public void updateVidLists(String defaultVid, String usingVid, List<String> changeVids, List<String> exclusiveVids) {
        this.defaultVid = defaultVid;
        this.usingVid = usingVid;
        this.changeVids = changeVids;
        this.exclusiveVids = exclusiveVids;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoInfoBean item) {
        bindVideoUploadItem(helper, item);
    }

    protected void bindVideoUploadItem(final BaseViewHolder holder, final ShortVideoInfoBean bean) {

        ImageView cardImageView = (ImageView) holder.getView(R.id.iv_photo);
        TextView titleTextView = (TextView) holder.getView(R.id.item_title);
        ImageView ivCollect = (ImageView) holder.getView(R.id.iv_selected);
        RelativeLayout contentView = (RelativeLayout) holder.getView(R.id.content_view);
        LinearLayout downloadcontentView = (LinearLayout) holder.getView(R.id.download_content_view);
        TextView callTypeView = (TextView) holder.getView(R.id.call_type);
        TextView useTypeView = (TextView) holder.getView(R.id.call_content);
        ImageView imageIcomView = (ImageView) holder.getView(R.id.image_icon);

        // Set when any in-use check matches; it also hides the select marker further down.
        boolean usedFlag = false;
        // type 11: local files, labelled with where they are currently in use
        if (type == 11) {
            contentView.setVisibility(View.GONE);
            downloadcontentView.setVisibility(View.VISIBLE);
            // The checks run in order: usingVid, changeVids, exclusiveVids, defaultVid. A later
            // match overwrites the label and icon, so a vid in both changeVids and defaultVid
            // shows the default label.
            if (!TextUtils.isEmpty(usingVid) && bean.getVid().equals(usingVid)) {
                callTypeView.setText("动态壁纸");
                useTypeView.setText("使用中");
                imageIcomView.setImageResource(R.drawable.download_livewarp_icon);
                usedFlag = true;
            }

            if (changeVids.contains(bean.getVid())) {
                callTypeView.setText("百变来电秀");
                useTypeView.setText("使用中");
                imageIcomView.setImageResource(R.drawable.download_change_video_icon);
                usedFlag = true;
            }

            if (exclusiveVids.contains(bean.getVid())) {
                callTypeView.setText("专属来电秀");
                useTypeView.setText("使用中");
                imageIcomView.setImageResource(R.drawable.download_exclusive_video_icon);
                usedFlag = true;
            }

            if (!TextUtils.isEmpty(defaultVid) && bean.getVid().equals(defaultVid)) {
                callTypeView.setText("默认来电秀");
                useTypeView.setText("使用中");
                imageIcomView.setImageResource(R.drawable.download_default_video_icon);
                usedFlag = true;
            }

            // Visibility is set in both branches because holders are recycled between used and
            // unused videos.
            if (!usedFlag) {
                imageIcomView.setVisibility(View.GONE);
                callTypeView.setVisibility(View.GONE);
                useTypeView.setText("未使用");
            } else {
                imageIcomView.setVisibility(View.VISIBLE);
                callTypeView.setVisibility(View.VISIBLE);
            }
        } else {
            downloadcontentView.setVisibility(View.GONE);
            // Unlike the type 11 branch, the title overlay stays visible when only the like count
            // is present, even though the count itself is not shown.
            if (TextUtils.isEmpty(bean.getTitle()) && TextUtils.isEmpty(bean.getLikeCount())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                titleTextView.setText(bean.getTitle());
            }
        }

        if (selectable) {
            // Videos in use cannot be selected, so their marker is hidden.
            if (usedFlag) {
                ivCollect.setVisibility(View.GONE);
            } else {
                ivCollect.setVisibility(View.VISIBLE);
                if (bean.isSelected) {
                    ivCollect.setImageResource(R.drawable.icon_like_selected);
                } else {
                    ivCollect.setImageResource(R.drawable.icon_like_unselected);
                }
            }
        }else{
            ivCollect.setVisibility(View.GONE);
        }


        float len = 270;
        ViewGroup.LayoutParams imageviewP = cardImageView.getLayoutParams();
        imageviewP.height = AppUtils.dipToPx(App.getAppContext(), len);
        cardImageView.setLayoutParams(imageviewP);

        // Type 11 loads its thumbnail from the local file path in getUrl; other types load the
        // image URL.
        if (type == 11) {
            ImageLoader2.loadUriWithRadius(App.getAppContext(), Uri.fromFile(new File(bean.getUrl())), cardImageView, R.drawable.common_default_bg, 8);
        } else {
            ImageLoader2.loadImageWithRadius(App.getAppContext(),
                    bean.getImg(), cardImageView, R.drawable.common_default_bg, 8);
        }

        holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
    }

    private void onItemClicked(BaseViewHolder holder, View view) {
        // Only type 10 needs the network, so local type 11 items still respond while offline.
        if (!AppUtils.isNetworkConnected(App.getAppContext()) && type == 10) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        if (listener != null) {
            // The raw holder position is passed with no header offset, unlike VideoListAdapter.
            listener.onItemClick(holder.getPosition());
        }
    }

    public void setUploadClickListener(VideoUploadClickListener listener) {
        this.listener = listener;
    }

    public interface VideoUploadClickListener {
        void onItemClick(int position);
    }
}
