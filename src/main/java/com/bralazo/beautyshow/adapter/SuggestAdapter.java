/*
 * Shows each suggestion row as a type icon and its text, with convert delegating to
 * bindSuggestItem.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.SuggestEntity;

import java.util.List;

public class SuggestAdapter extends BaseQuickAdapter<SuggestEntity, BaseViewHolder> {

    /**
     * Accepts a raw List, so its elements must be SuggestEntity for convert to receive them.
     */
    public SuggestAdapter(@Nullable List data) {
        super(R.layout.item_suggest_view,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SuggestEntity item) {
        bindSuggestItem(helper, item);
    }


    protected void bindSuggestItem(BaseViewHolder helper, final SuggestEntity bean) {
        final ImageView suggestIcom = (ImageView) helper.getView(R.id.suggest_type_icon);
        TextView suggestContent = (TextView) helper.getView(R.id.suggest_content);

        // Types 1 and 2 pick the icon background. Any other type sets none, so a recycled view
        // keeps its previous background.
        if(bean.getType()==1){
            suggestIcom.setBackgroundResource(R.drawable.suggest_author);
        }else if(bean.getType()==2){
            suggestIcom.setBackgroundResource(R.drawable.suggest_bell);
        }
        suggestContent.setText(bean.getText());
    }


}
