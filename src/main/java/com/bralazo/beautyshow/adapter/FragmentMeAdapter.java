/*
 * Binds FragmentMeBean rows as an icon, a title and a button. A button press becomes an
 * ItemActionListener call carrying the row's title and id, so the host decides what each row does.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.FragmentMeBean;

import java.util.List;

public class FragmentMeAdapter extends BaseQuickAdapter {

    private ItemActionListener listener;

    public FragmentMeAdapter(int layoutResId, @Nullable List<FragmentMeBean> data,
            ItemActionListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FragmentMeBean) item);
    }

    protected void bindItem(BaseViewHolder helper, final FragmentMeBean item) {
        ImageView iconView = helper.getView(R.id.rv_item_icon);
        TextView titleView = helper.getView(R.id.rv_item_title);
        Button button = helper.getView(R.id.rv_item_button);

        iconView.setImageResource(item.getImgResId());
        titleView.setText(item.getTitle());

        // The click listener is replaced on each bind so a recycled button reports the item now
        // bound. A null listener makes the press do nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(item.getTitle(), item.getId());
                }
            }
        });
    }

    /**
     * Receives the title and id of the row whose button was pressed.
     */
    public interface ItemActionListener {
        void onAction(String title, int id);
    }
}
