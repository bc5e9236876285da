/*
 * Binds personal avatar choices into a list, each row showing a preview image, a name and a lock
 * badge, and tracks which avatar is selected so that its row is drawn highlighted. The selection
 * starts from the id saved in AppSettings; when no id is saved, the row at layout position 0 is
 * highlighted instead. selectAvatar replaces the selected id with the id found at a position and
 * redraws every row, so callers must pass positions from the same list given to the constructor.
 * Taps on the avatar image reach the caller as child clicks through the base adapter.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.PersonalAvatarBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.List;

public class AvatarAdapter extends BaseQuickAdapter<PersonalAvatarBean, BaseViewHolder> {
    /**
     * Id of the highlighted avatar; when null or empty, the row at position 0 is highlighted
     * instead.
     */
    private String selectedAvatarId;
    /**
     * Same list reference handed to the base adapter; selectAvatar reads it to map a position to
     * an id.
     */
    private List<PersonalAvatarBean> avatars;

    @Override
    protected void convert(BaseViewHolder helper, PersonalAvatarBean item) {
        bindAvatar(helper, item);
    }

    public AvatarAdapter(@Nullable List data) {
        super(R.layout.item_personal_avatar_view, data);
        selectedAvatarId = AppSettings.getFilePersonalAvatarId();
        avatars = data;
    }

    protected void bindAvatar(BaseViewHolder helper, PersonalAvatarBean bean) {
        ImageView iv = helper.getView(R.id.iv_avatar);
        TextView titleTv = helper.getView(R.id.tv_title);
        ImageView iv_lock = helper.getView(R.id.iv_lock);

        // The two built-in ids draw a local drawable, blurred. Every other id loads the image
        // named by getPreview.
        if ("default_avatar".equals(bean.getId()) || "hide_avatar".equals(bean.getId())) {
            ImageLoader2.loadDrawableBlurred(App.getAppContext(), bean.getDrawable(), iv);
        } else {
            ImageLoader2.loadImage(App.getAppContext(), bean.getPreview(), iv);
        }
        titleTv.setText(bean.getName());

        //初始化背景
        if (!TextUtils.isEmpty(selectedAvatarId)) {
            // The matching row is selected and fully opaque. Other rows are dimmed to half alpha,
            // except the two built-in ids, which stay opaque. Every branch sets both states, so a
            // recycled row never keeps an old highlight.
            if (selectedAvatarId.equals(bean.getId())) {
                titleTv.setSelected(true);
                iv.setSelected(true);
                iv.setAlpha(1.0f);
            } else {
                titleTv.setSelected(false);
                iv.setSelected(false);
                if ("default_avatar".equals(bean.getId()) || "hide_avatar".equals(bean.getId())) {
                    iv.setAlpha(1.0f);
                } else {
                    iv.setAlpha(0.5f);
                }
            }
        } else {
            // With no saved id, position 0 acts as the selection. For example, with three ordinary
            // rows only the first is opaque and the other two sit at 0.5.
            if (helper.getLayoutPosition() == 0) {
                titleTv.setSelected(true);
                iv.setSelected(true);
                iv.setAlpha(1.0f);
            } else {
                titleTv.setSelected(false);
                iv.setSelected(false);
                if ("default_avatar".equals(bean.getId()) || "hide_avatar".equals(bean.getId())) {
                    iv.setAlpha(1.0f);
                } else {
                    iv.setAlpha(0.5f);
                }
            }
        }

        // Only a lock value of exactly 1 shows the badge; any other value hides it.
        if (bean.getLock() == 1) {
            iv_lock.setVisibility(View.VISIBLE);
        } else {
            iv_lock.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.iv_avatar);
    }

    public void selectAvatar(int position) {
        // Positions at or past the end leave the selection unchanged, but the list is still
        // redrawn.
        if (avatars != null && position < avatars.size()) {
            selectedAvatarId = avatars.get(position).getId();
        }
        notifyDataSetChanged();
    }
}
