/*
 * Feeds a RecyclerView with a mixed list of card items. Items of type AD get a holder that hosts a
 * native ad view. Every other type gets an icon, title, description and a button that reports
 * clicks to the listener. getItemViewType maps AD to 1 and the rest to 0, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands the item to its holder through
 * bindItem.
 */
package com.kq.atad.common.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.b.b_2;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.d;
import com.anythink.nativead.api.f;
import com.anythink.nativead.api.i;
import com.kq.atad.ResourceIds;
import com.kq.atad.ads.nativead.render.AdRenderer;
import com.kq.atad.common.ui.template.model.CardItem;
import com.kq.atad.common.ui.template.model.CardType;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.Logger;

import java.util.List;

public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CardItem> items;
    private OnItemClickListener listener;

    public NativeAdAdapter(List<CardItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new NativeAdViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.LayoutIds.mk_at_item_ad_layout, parent, false));
        } else {
            // ImageText View
            return new ImageTextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.LayoutIds.mk_at_item_card_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both holder types extend BaseViewHolder, so this cast holds for every holder the adapter
        // creates.
        CardItem cardItem = items.get(position);
        ((BaseViewHolder)holder).bindItem(cardItem, position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType() == CardType.AD ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores the caller's list reference as it is and redraws every row. Later edits to that list
     * show on screen only after another notify call.
     */
    public void setItems(List<CardItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(CardItem item, int position);
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindItem(CardItem item, int position);
    }

    /**
     * Each holder owns one ad view and one renderer, built once and reused on every bind, so a
     * recycled row shows a new ad in the same view.
     */
    public class NativeAdViewHolder extends BaseViewHolder {

        private ATNativeAdView adView;
        private AdRenderer renderer;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            if (null == adView) {
                adView = new ATNativeAdView(itemView.getContext());
            }

            // Width comes from getContentWidth and height from getCardWidth. bindItem applies the
            // same size again, with centered gravity, when it adds the view.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    CommonUtils.getContentWidth(itemView.getContext()),
                    CommonUtils.getCardWidth(itemView.getContext())
            );
            adView.setLayoutParams(lp);
            renderer = new AdRenderer(itemView.getContext());
        }

        @Override
        public void bindItem(CardItem item, int position) {
            FrameLayout adContainer = itemView.findViewById(ResourceIds.ViewIds.feedAdContainer);
            // Clearing first keeps a rebound row from stacking views. When the item has no ad
            // data, the container stays empty.
            adContainer.removeAllViews();
            Logger.log("childs.count =" + adContainer.getChildCount());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    CommonUtils.getContentWidth(itemView.getContext()),
                    CommonUtils.getCardWidth(itemView.getContext())
            );
            lp.gravity = Gravity.CENTER;

            i nativeAd = item.getAdData();

            if (null != nativeAd) {
                boolean hasParent = adView.getParent() != null;
                Logger.log("hasParent = " + hasParent);
                // Android throws IllegalStateException when a view that already has a parent is
                // added elsewhere, so the view is detached first. removeAllViews clears every
                // child of that parent, not just the ad view.
                if (hasParent) {
                    ViewGroup vg = (ViewGroup) adView.getParent();
                    vg.removeAllViews();
                }

                adContainer.addView(adView, lp);

                // 注册广告事件回调（展示、点击、视频播放），由SDK内部在合适的时机触发
                nativeAd.a(new f() {
                    // This override and the four beside it only write a log line. The ones that
                    // receive an entity include its toString text.
                    @Override
                    public void a(ATNativeAdView view, b_2 entity) {
                        Logger.logEvent("native ad onAdImpressed:\n" + entity.toString());
                    }

                    @Override
                    public void b(ATNativeAdView view, b_2 entity) {
                        Logger.logEvent("native ad onAdClicked:\n" + entity.toString());
                    }

                    @Override
                    public void a(ATNativeAdView view) {
                        Logger.logEvent("native ad onAdVideoStart");
                    }

                    @Override
                    public void b(ATNativeAdView view) {
                        Logger.logEvent("native ad onAdVideoEnd");
                    }

                    @Override
                    public void a(ATNativeAdView view, int progress) {
                        Logger.logEvent("native ad onAdVideoProgress:" + progress);
                    }
                });

                // 注册回调：触发时将广告视图从父布局移除
                nativeAd.a(new d() {
                    // Takes the passed view out of whatever parent holds it, and does nothing if
                    // it has no parent.
                    @Override
                    public void a(ATNativeAdView view, b_2 entity) {
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                    }
                });

                Logger.logEvent("native ad start to render ad-------------");
                // An exception from either call is printed and swallowed, which leaves the ad view
                // in the container.
                try {
                    // 调用renderer将广告和视图绑定渲染
                    nativeAd.a(adView, renderer);

                    // 进一步完成广告视图的准备
                    nativeAd.a(adView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The icon, description and action label come from the item's CardType, while the title and
     * priority come from the item itself.
     */
    public class ImageTextViewHolder extends BaseViewHolder {

        private ImageView icon;
        private TextView title, desc;
        private TextView button;

        public ImageTextViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(ResourceIds.ViewIds.mIv_icon);
            title = itemView.findViewById(ResourceIds.ViewIds.mTv_title);
            desc = itemView.findViewById(ResourceIds.ViewIds.mTv_desc);
            button = itemView.findViewById(ResourceIds.ViewIds.mButton);
        }

        @Override
        public void bindItem(final CardItem item, final int position) {
            icon.setImageResource(item.getType().getIconRes());
            title.setText(item.getTitle());
            desc.setText(item.getType().getDescription());
            // Example: action label Go and priority 5 give the button text Go +5分.
            button.setText(item.getType().getActionLabel()
                    + " +" + item.getPriority() + "分");
            // A new click listener is set on every bind, so a recycled holder reports the item and
            // position it was last bound to. The listener given to the constructor must be
            // non-null when a click happens.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, position);
                }
            });
        }
    }
}
