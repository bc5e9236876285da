/*
 * Feeds a mixed list of short-video cards and native ads, choosing the layout for each item from
 * its item type. bindVideoItem binds only types 140 and 147. A 140 card gets its title, like
 * count, like state, a fixed-height image and a click handler. A 147 row hands its container to
 * AdManager to render the bean's native ad. Card clicks check the network first, then report the
 * data index, with header rows subtracted, to VideoItemClickListener.
 */
package com.bralazo.beautyshow.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.toponad.AdCloseListener;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FontUtils;
import com.bralazo.beautyshow.utils.StringUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.List;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<ShortVideoInfoBean, BaseViewHolder> {
    /**
     * Stays null until setListener is called, and clicks are ignored until then.
     */
    private VideoItemClickListener listener;
    /**
     * A value of 100 makes cards 240dp tall; any other value gives 270dp.
     */
    private int displayMode;
    /**
     * Passed to AdManager when rendering native ads.
     */
    private Activity activity;

    public VideoListAdapter(Activity activity, @Nullable List<ShortVideoInfoBean> data) {
        super(data);
        // 140: video item, 141-147: ad layouts
        addItemType(140, R.layout.item_video_list_view);
        // Each bean's item type selects its layout here, and only the types registered here have a
        // layout.
        addItemType(141, R.layout.rv_item_ad_small_pic);
        addItemType(142, R.layout.rv_item_ad_large_pic);
        addItemType(143, R.layout.rv_item_ad_group_pic);
        addItemType(145, R.layout.rv_item_ad_vertical_pic);
        addItemType(144, R.layout.rv_item_ad_large_video);
        addItemType(147, R.layout.rv_item_topon_ad);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoInfoBean item) {
        bindVideoItem(helper, item);
    }

    protected void bindVideoItem(final BaseViewHolder holder, final ShortVideoInfoBean bean) {
        switch (holder.getItemViewType()){
            case 140:
                // A null bean leaves the recycled card views unchanged.
                if (bean != null) {
                    ImageView cardImageView = (ImageView) holder.getView(R.id.iv_photo);
                    TextView titleTextView = (TextView) holder.getView(R.id.item_title);
                    TextView tvNum = (TextView) holder.getView(R.id.tv_num);
                    ImageView ivCollect = (ImageView) holder.getView(R.id.iv_collect);
                    RelativeLayout contentView = (RelativeLayout)holder.getView(R.id.content_view);
                    RelativeLayout bgView = (RelativeLayout) holder.getView(R.id.bg_view);
                    tvNum.setTypeface(FontUtils.getTypeface(App.getAppContext()));

                    // The caption block is hidden only when both the title and the like count are
                    // empty. Otherwise the numeric like count is shown formatted.
                    if(TextUtils.isEmpty(bean.getTitle())&&TextUtils.isEmpty(bean.getLikeCount())){
                        contentView.setVisibility(View.GONE);
                    }else{
                        contentView.setVisibility(View.VISIBLE);
                        titleTextView.setText(bean.getTitle());
                        tvNum.setText(AppUtils.formatCount(bean.getLikeCountI()));
                    }

                    // Values other than 0 and 1 leave the selected state from the last bind.
                    if(bean.getIsLike()==0){
                        ivCollect.setSelected(false);
                        tvNum.setSelected(false);
                    }else if(bean.getIsLike()==1){
                        ivCollect.setSelected(true);
                        tvNum.setSelected(true);
                    }

                    float len = 270;

                    // The image and its background container get the same height so the two stay
                    // aligned.
                    if(displayMode == 100) {
                        len = 240;
                    }else{
                        len = 270;
                    }

                    ViewGroup.LayoutParams imageviewP = cardImageView.getLayoutParams();
                    imageviewP.height = AppUtils.dipToPx(App.getAppContext(), len);
                    cardImageView.setLayoutParams(imageviewP);

                    ViewGroup.LayoutParams bgViewP = bgView.getLayoutParams();
                    bgViewP.height = AppUtils.dipToPx(App.getAppContext(), len);
                    bgView.setLayoutParams(bgViewP);

                    // A usable static image URL takes priority and loads with corner radius 8.
                    // Otherwise the GIF URL is loaded without a radius.
                    if(!StringUtils.isNullOrNullString(bean.getImg())){
                        ImageLoader2.loadImageWithRadius(App.getAppContext(),
                                bean.getImg(), cardImageView, R.drawable.common_default_bg, 8);
                    }else{
                        ImageLoader2.loadGifImage(App.getAppContext(), bean.getImgGif(), cardImageView, R.drawable.common_default_bg);
                    }


                    // Position is read at click time, so a card that moved after binding still
                    // reports where it is now.
                    holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
                }
                break;
            case 147:
                final RelativeLayout adView = (RelativeLayout) holder.getView(R.id.item_ad_container);
                // Closing the ad removes it from the backing list and notifies the removal at that
                // index. Header rows are subtracted because holder positions include them: with
                // one header, an ad at position 5 is data index 4.
                AdManager.getInstance().renderNativeAd(activity, adView, bean.getNativeAd(), new AdCloseListener() {
                    @Override
                    public void onAdClosed() {
                        getData().remove(holder.getPosition()-getHeaderLayoutCount());
                        notifyItemRemoved(holder.getPosition()-getHeaderLayoutCount());
                    }
                });
                break;
        }
    }

    private void onItemClicked(BaseViewHolder holder, View view) {
        // When offline, the click only shows a toast and the listener is not called.
        if(!AppUtils.isNetworkConnected(App.getAppContext())){
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }

        if (listener != null) {
            // Subtracts the header rows so the listener receives an index into getData().
            listener.onItemClick(holder.getPosition()-getHeaderLayoutCount());
        }
    }

    public void setListener(VideoItemClickListener listener) {
        this.listener = listener;
    }

    public interface VideoItemClickListener {
        void onItemClick(int position);
    }

}
