/*
 * Binds each permission group row to an icon, a name and a status indicator, working out the
 * status from the statuses of all the entries in the group. BaseQuickAdapter calls convert for
 * each visible row, and convert hands off to bindPermissionItem. The group's first entry supplies
 * the icon, and KindType.valueOf applied to the group's permission type supplies the label. Entry
 * status 1 shows the progress bar, 2 shows the selected status icon, and 0 shows the unselected
 * one.
 */
package com.bralazo.beautyshow.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.AutoPermissionBean;
import com.bralazo.beautyshow.bean.PermissionTypeBean;
import com.bralazo.beautyshow.utils.LogUtils;
import com.velvivia.accessibility.KindType;

import java.util.List;

public class AutoPermissionAdapter extends BaseQuickAdapter<PermissionTypeBean, BaseViewHolder> {


    public AutoPermissionAdapter(@Nullable List<PermissionTypeBean> data) {
        super(R.layout.item_auto_permission_view,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionTypeBean item) {
        bindPermissionItem(helper, item);
    }


    protected void bindPermissionItem(BaseViewHolder helper, final PermissionTypeBean bean) {
        final ImageView imageView = (ImageView) helper.getView(R.id.img_icon);
        TextView permissonName = (TextView) helper.getView(R.id.permission_name);
        ImageView statusImg = (ImageView) helper.getView(R.id.status_icon);
        ProgressBar fixingPbar = (ProgressBar) helper.getView(R.id.fixing_icon);

        // An empty entry list would throw here, so every group must hold at least one entry.
        imageView.setImageResource(bean.getList().get(0).getIconRes());
        permissonName.setText(KindType.valueOf(bean.getPermissionType()).getName());

        int count = bean.getList().size();
        // A single entry maps its status straight onto the views. A status other than 0, 1 or 2
        // sets nothing, so a recycled holder keeps whatever it showed last.
        if(count==1){
            if(bean.getList().get(0).getStatus()==0){
                fixingPbar.setVisibility(View.GONE);
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setSelected(false);
                permissonName.setSelected(false);
                imageView.setSelected(false);
            }else if(bean.getList().get(0).getStatus()==1){
                // The status icon is hidden while fixing, so its selected state is left as it was.
                fixingPbar.setVisibility(View.VISIBLE);
                statusImg.setVisibility(View.GONE);
                permissonName.setSelected(true);
                imageView.setSelected(true);
            }else if(bean.getList().get(0).getStatus()==2){
                fixingPbar.setVisibility(View.GONE);
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setSelected(true);
                permissonName.setSelected(true);
                imageView.setSelected(true);
            }
        }else{
            int fixSuccessCount=0;
            int fixingCount = 0;
            int hasFixedCount = 0;
            // Status 2 counts as succeeded and status 1 as in progress. The hasFixed flag is
            // counted separately and does not depend on status.
            for(int i=0;i<count;i++){
                if(bean.getList().get(i).getStatus()==2){
                    fixSuccessCount++;
                }else if(bean.getList().get(i).getStatus()==1){
                    fixingCount++;
                }

                if(bean.getList().get(i).isHasFixed()){
                    hasFixedCount++;
                }

            }

            LogUtils.logInfo("devTest","fixSuccessCount:"+fixSuccessCount+",fixingCount:"+fixingCount);

            // The checks run in priority order: all entries succeeded, then any entry in progress,
            // then some but not all flagged hasFixed, then unfixed. For example, statuses 2, 2, 0
            // with no hasFixed flags give 2, 0 and 0, so the row shows the unselected icon.
            if(fixSuccessCount==count){
                fixingPbar.setVisibility(View.GONE);
                statusImg.setVisibility(View.VISIBLE);
                statusImg.setSelected(true);
                permissonName.setSelected(true);
                imageView.setSelected(true);
            }else{
                // In this else branch fixSuccessCount is already below count, so fixingCount alone
                // decides.
                if(fixSuccessCount!=count&&fixingCount>0){
                    fixingPbar.setVisibility(View.VISIBLE);
                    statusImg.setVisibility(View.GONE);
                    permissonName.setSelected(true);
                    imageView.setSelected(true);
                }else{
                    // If one of three entries is flagged hasFixed, the row still shows the
                    // progress bar. If no entries or all entries are flagged, it falls through to
                    // the unfixed look.
                    if(hasFixedCount>0&&hasFixedCount<count){
                        fixingPbar.setVisibility(View.VISIBLE);
                        statusImg.setVisibility(View.GONE);
                        permissonName.setSelected(true);
                        imageView.setSelected(true);
                    }else{
                        fixingPbar.setVisibility(View.GONE);
                        statusImg.setVisibility(View.VISIBLE);
                        statusImg.setSelected(false);
                        permissonName.setSelected(false);
                        imageView.setSelected(false);
                    }
                }
            }
        }
    }


}
