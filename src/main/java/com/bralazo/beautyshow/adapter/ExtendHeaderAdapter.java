/*
 * Binds ExtendHeaderBean entries to header tiles that show a name and an image, and reports a tap
 * on a tile by the bean's id. convert hands each item to bindHeader. The image comes from the icon
 * URL through ImageLoader2 when that URL is non-empty, and otherwise from the bean's drawable
 * resource through Glide. The listener is optional and is set through setListener.
 */
package com.bralazo.beautyshow.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.ExtendHeaderBean;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.List;

public class ExtendHeaderAdapter extends BaseQuickAdapter {

    private Context context;
    private OnHeaderClickListener listener;

    public ExtendHeaderAdapter(Context context, @Nullable List<ExtendHeaderBean> data) {
        super(R.layout.item_extend_header, data);
        this.context = context;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(final String id);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindHeader(helper, (ExtendHeaderBean) item);
    }

    protected void bindHeader(BaseViewHolder holder, final ExtendHeaderBean bean) {
        TextView name = (TextView) holder.b(R.id.tv_extend_header);
        ImageView iv_extend_header = (ImageView) holder.b(R.id.iv_extend_header);
        LinearLayout ll_container = (LinearLayout) holder.b(R.id.ll_container);

        name.setText(bean.getName());
        String imgUrl = bean.getIcon();

        // An empty or null icon URL falls back to the resource id, which Glide loads as a
        // drawable.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader2.loadImage(context, imgUrl, iv_extend_header);
        } else {
            Glide.with(context).load(Integer.valueOf(bean.getRes())).into(iv_extend_header);
        }

        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is dropped when no listener is set or when AppUtils.isFastClick returns
                // true.
                if (listener != null && !AppUtils.isFastClick())
                    listener.onHeaderClick(bean.getId());
            }
        });

    }

    public void setListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }
}
