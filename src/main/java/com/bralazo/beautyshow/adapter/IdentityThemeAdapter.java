/*
 * Shows IdentityThemeBean theme cards with an image, a title and a tick that marks the applied
 * theme. The tick depends on AppSettings.getAppTheme. If a theme name is stored and its html file
 * exists under AppConstants.appThemeName, the card whose url file name equals that theme name is
 * ticked. Otherwise only the card with id "default" is ticked.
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
import com.bralazo.beautyshow.bean.IdentityThemeBean;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;

import java.util.List;

public class IdentityThemeAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTheme(helper, (IdentityThemeBean) item);
    }

    public IdentityThemeAdapter(@Nullable List data) {
        super(R.layout.item_identity_theme_view, data);
    }

    protected void bindTheme(BaseViewHolder holder, final IdentityThemeBean bean) {
        ImageView ivImage = (ImageView) holder.b(R.id.iv_image);
        ImageView selected  = (ImageView) holder.b(R.id.iv_theme_selected);
        TextView title = (TextView) holder.b(R.id.tv_title);

        // 图片
        ImageLoader2.loadImage(App.getAppContext(), bean.getImg(), ivImage, 0, 8);

        // 名称
        title.setText(bean.getTitle());

        // 选中状态
        if (!TextUtils.isEmpty(AppSettings.getAppTheme())
                && FileUtils.isFileExists(AppConstants.appThemeName+AppSettings.getAppTheme()+"/"+AppSettings.getAppTheme()+".html")){
            // While a stored theme is valid, a card without a url is never ticked.
            if (!TextUtils.isEmpty(bean.getUrl())) {
                // Takes the file name between the last '/' and the last '.', so a url ending in
                // /themes/blue.zip gives blue. The url must contain a '.' after its last '/', or
                // substring gets an end before its start and throws.
                String themePath = bean.getUrl().substring(bean.getUrl().lastIndexOf("/") + 1, bean.getUrl().lastIndexOf("."));
                // 获取到文件夹名称，然后对比下载主题
                if (TextUtils.equals(themePath, AppSettings.getAppTheme())) {
                    selected.setVisibility(View.VISIBLE);
                } else {
                    selected.setVisibility(View.GONE);
                }
            } else {
                selected.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(bean.getId(), "default")){
            // 未设置可用主题时，默认主题选中
            selected.setVisibility(View.VISIBLE);
        } else {
            // Non-default cards stay unticked when there is no valid stored theme.
            selected.setVisibility(View.GONE);
        }

    }


}
