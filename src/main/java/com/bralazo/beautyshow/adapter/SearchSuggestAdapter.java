/*
 * Shows search suggestions as single lines of text, taking each row's text from the bean and the
 * layout from the caller.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.SearchSuggestBean;

import java.util.List;

public class SearchSuggestAdapter extends BaseQuickAdapter<SearchSuggestBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, SearchSuggestBean item) {
        bindSuggest(helper, item);
    }

    /**
     * The layout passed in must contain a TextView with id suggest_content, which bindSuggest
     * fills.
     */
    public SearchSuggestAdapter(int layoutResID, @Nullable List data) {
        super(layoutResID, data);
    }

    protected void bindSuggest(BaseViewHolder helper, SearchSuggestBean bean) {
        TextView suggest_content = helper.getView(R.id.suggest_content);

        suggest_content.setText(bean.getText());
    }
}
