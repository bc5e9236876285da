/*
 * Renders DydBtnBean entries as gradient cards with an icon, a name, a description and a badge
 * whose visibility depends on per-feature read flags in AppSettings. convert hands each item to
 * bindButton. bindButton loads the icon from a URL when present, or else from a drawable resource,
 * and builds a left-to-right gradient from the bean's first two colour strings. Card clicks are
 * forwarded with the bean's id and url. The badge is chosen by matching the bean id against fixed
 * ids; an id that matches none keeps the default badge image and whatever visibility the view
 * already had. A listener must be set through setListener before any card is tapped, because the
 * click handler calls it directly.
 */
package com.bralazo.beautyshow.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.DydBtnBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.DensityUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.List;

public class DydButtonAdapter extends BaseQuickAdapter {

    public DydButtonAdapter(@Nullable List data) {
        super(R.layout.item_dyd_view, data);
    }

    public interface OnButtonClickListener {
        void onButtonClick(final String id, final String url);
    }

    private OnButtonClickListener listener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindButton(helper, (DydBtnBean) item);
    }

    protected void bindButton(BaseViewHolder holder, final DydBtnBean bean) {
        ImageView imageView = (ImageView) holder.b(R.id.img_id);
        TextView name = (TextView) holder.b(R.id.tv_name);
        ImageView redPoint = (ImageView) holder.b(R.id.red_point);
        TextView describe = (TextView) holder.b(R.id.tv_introduce);
        RelativeLayout contentView = (RelativeLayout) holder.b(R.id.content_view);

        // A non-empty icon URL wins; otherwise a non-zero resource id is loaded, and with neither
        // the image view keeps what it already showed.
        if (!TextUtils.isEmpty(bean.getIcon())) {
            Glide.with(App.getAppContext()).load(bean.getIcon()).into(imageView);
        } else {
            if (bean.getRes() != 0)
                ImageLoader2.loadImage(App.getAppContext(), bean.getRes(), imageView);
        }

        name.setText(bean.getName());
        describe.setText(bean.getDesc());

        //构建颜色数组
        int colorStart = Color.parseColor(bean.getColor().get(0));
        // getColor must hold at least two strings that Color.parseColor accepts, such as #FF6A00;
        // index 0 is the left edge and index 1 the right edge.
        int colorEnd = Color.parseColor(bean.getColor().get(1));
        int[] colors = {colorStart, colorEnd};
        //生成自定义背景
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // 16dp corners, converted to pixels for the device density.
        bg.setCornerRadius(DensityUtils.dp2px(App.getAppContext(), 16.0F));
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            contentView.setBackgroundDrawable(bg);
        else
            contentView.setBackground(bg);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClick(bean.getId(), bean.getUrl());
            }
        });

        // The default red_point image is loaded first; the bys and ringbox branches below replace
        // it with their own drawables.
        Glide.with(App.getAppContext()).load(Integer.valueOf(R.drawable.red_point)).into(redPoint);

        // Button icon
        if (bean.getId().equals("buttonIcon")) {
            if (AppSettings.isPhoneIconUpdateReadStatus()) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }

        // 个人中心--头像
        if (bean.getId().equals("personalHead")) {
            if (AppSettings.isHeadIconUpdateReadStatus()) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }

        // 我的来电秀
        if (bean.getId().equals("callshowGroup")) {
            if (AppSettings.isCallshowGroupUpdateReadStatus()) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }

        // 接听方式
        if (bean.getId().equals("answerType")) {
            if (AppSettings.isAnswerIconUpdateReadStatus()) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }

        // 主题
        if (bean.getId().equals("callTheme")) {
            if (AppSettings.isAppThemeUpdateReadStatus()) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }

        // 个人中心设置
        if (bean.getId().equals("personalSetting")) {
            // This card combines three flags: its badge shows if any of the phone icon, head icon
            // or answer icon flags is set, and it hides only when all three are clear.
            if (!AppSettings.isPhoneIconUpdateReadStatus() && !AppSettings.isHeadIconUpdateReadStatus() && !AppSettings.isAnswerIconUpdateReadStatus()) {
                redPoint.setVisibility(View.GONE);
            } else {
                redPoint.setVisibility(View.VISIBLE);
            }
        }

        // Besides the flag check, this branch swaps the badge image to push_update_marginal_flash
        // when shown.
        if (bean.getId().equals("bys")) {
            if (AppSettings.isMarginalFlashUpdateReadStatus()) {
                Glide.with(App.getAppContext()).load(Integer.valueOf(R.drawable.push_update_marginal_flash)).into(redPoint);
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }

        // 铃声
        if (bean.getId().equals("ringbox")) {
            if (AppSettings.isVideoRingtoneUpdateReadStatus()) {
                // Shown as the new_red image in place of the default red_point.
                Glide.with(App.getAppContext()).load(Integer.valueOf(R.drawable.new_red)).into(redPoint);
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }

    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
