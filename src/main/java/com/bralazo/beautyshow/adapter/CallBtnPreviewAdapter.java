/*
 * Binds call-button style previews into a list and highlights the one whose id matches the
 * selection, which starts from the id saved in AppSettings. A preview is drawn from the bitmap
 * held on the item when there is one, otherwise from the address in getPreUrl. When no id is
 * saved, the row at layout position 0 is treated as selected. selectCallBtn moves the selection to
 * the item at a position and redraws all rows; taps on the preview image are reported as child
 * clicks.
 */
package com.bralazo.beautyshow.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.CallBtnPreviewBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.List;

public class CallBtnPreviewAdapter extends BaseQuickAdapter<CallBtnPreviewBean, BaseViewHolder> {
    private String selectedCallBtnId;
    private List<CallBtnPreviewBean> callBtns;
    /**
     * Passed to the image loader when an item has no bitmap.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, CallBtnPreviewBean item) {
        bindCallBtn(helper, item);
    }

    public CallBtnPreviewAdapter(Context context, int layoutRes, @Nullable List<CallBtnPreviewBean> data) {
        super(layoutRes, data);
        selectedCallBtnId = AppSettings.getFileSetCallbtnId();
        callBtns = data;
        this.context = context;
    }

    protected void bindCallBtn(BaseViewHolder helper, CallBtnPreviewBean bean) {
        // Any exception while filling the image, name or highlight is printed and swallowed. The
        // lock badge and click registration below still run for that row.
        try {
            ImageView iv = helper.getView(R.id.iv_callbtn);
            TextView nameTv = helper.getView(R.id.tv_btn_name);
            if (bean.getBitmap() != null) {
                iv.setImageBitmap(bean.getBitmap());
            } else {
                ImageLoader2.loadDrawableIntoView(context, bean.getPreUrl(), iv);
            }

            nameTv.setText(bean.getName());
            // The selected row keeps full alpha and a selected name; every other row is dimmed to
            // 0.5, with no ids exempt.
            if (!TextUtils.isEmpty(selectedCallBtnId)) {
                if (selectedCallBtnId.equals(bean.getId())) {
                    helper.setAlpha(R.id.iv_callbtn, 1.0f);
                    nameTv.setSelected(true);
                } else {
                    helper.setAlpha(R.id.iv_callbtn, 0.5f);
                    nameTv.setSelected(false);
                }
            } else {
                if (helper.getLayoutPosition() == 0) {
                    helper.setAlpha(R.id.iv_callbtn, 1.0f);
                    nameTv.setSelected(true);
                } else {
                    helper.setAlpha(R.id.iv_callbtn, 0.5f);
                    nameTv.setSelected(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView iv_callbtn_lock = helper.getView(R.id.iv_callbtn_lock);
        // The badge visibility is set on every bind, so a recycled row never keeps a stale badge.
        if (bean.isLock()) {
            iv_callbtn_lock.setVisibility(View.VISIBLE);
        } else {
            iv_callbtn_lock.setVisibility(View.GONE);
        }

        helper.addOnClickListener(R.id.iv_callbtn);
    }

    public void selectCallBtn(int position) {
        // Positions at or past the end leave the selection unchanged, but every row is still
        // redrawn.
        if (callBtns != null && position < callBtns.size()) {
            selectedCallBtnId = callBtns.get(position).getId();
        }
        notifyDataSetChanged();
    }
}
