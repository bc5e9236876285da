/*
 * Renders settings rows from FragmentMeBean items and picks each row's accessories by the item's
 * id. Id 0 shows an arrow and an on/off status text taken from isState, and id 1 an arrow plus a
 * divider line. Id 2 shows a toggle for call-log display, and any other id shows only the title.
 * The toggle reads and writes AppSettings.isCallLogShow and asks for READ_CALL_LOG through
 * PermissionUtils when it is missing. It then starts or stops PhoneNotificationService to match
 * the new setting.
 */
package com.bralazo.beautyshow.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.service.PhoneNotificationService;
import com.bralazo.beautyshow.utils.PermissionUtils;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<FragmentMeBean, BaseViewHolder> {
    /**
     * Used only as the host for the runtime permission request in the id 2 toggle.
     */
    private Activity activity;
    public SettingAdapter(Activity activity,@Nullable List<FragmentMeBean> data) {
        super(R.layout.rv_item_setting, data);
        this.activity=activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FragmentMeBean item) {
        ImageView icon=helper.getView(R.id.rv_item_icon);
        TextView title=helper.getView(R.id.rv_item_title);
        View view= helper.getView(R.id.rv_item_line);
        ImageView allrowIcon=helper.getView(R.id.allrow_icon);
        TextView rightContent=helper.getView(R.id.right_content);
        final ImageView switchBtn=helper.getView(R.id.switch_btn);

        // Both branches set visibility because a recycled holder keeps whatever state its previous
        // row left behind.
        if(item.getId()==1){
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }

        // Reset the toggle before the switch, so a holder that last showed the id 2 row keeps
        // neither a visible switch nor its old listener.
        switchBtn.setVisibility(View.GONE);
        switchBtn.setOnClickListener(null);
        switch(item.getId()){
            case 0:
                allrowIcon.setVisibility(View.VISIBLE);
                rightContent.setVisibility(View.VISIBLE);
                if(item.isState()){
                    rightContent.setText("已开启");
                }else{
                    rightContent.setText("未开启");
                }

                break;
            case 1:
                allrowIcon.setVisibility(View.VISIBLE);
                rightContent.setVisibility(View.GONE);
                break;
            case 2:
                switchBtn.setVisibility(View.VISIBLE);
                allrowIcon.setVisibility(View.GONE);
                rightContent.setVisibility(View.GONE);
                // Without the permission the toggle shows off even when the stored setting is on.
                if(PermissionUtils.hasPermissions(App.getAppContext(),new String[]{Manifest.permission.READ_CALL_LOG})){
                    switchBtn.setSelected(AppSettings.isCallLogShow());
                }else{
                    switchBtn.setSelected(false);
                }
                switchBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent service = new Intent(App.getAppContext(), PhoneNotificationService.class);
                        if(PermissionUtils.hasPermissions(App.getAppContext(),new String[]{Manifest.permission.READ_CALL_LOG})) {
                            // Flip the stored value first, then read it back, so the toggle and
                            // the start/stop choice both follow the new value.
                            AppSettings.setCallLogShow(!AppSettings.isCallLogShow());
                            switchBtn.setSelected(AppSettings.isCallLogShow());
                            if(AppSettings.isCallLogShow()){
                                PhoneNotificationService.start();
                            }else{
                                App.getAppContext().stopService(service);
                            }
                        }else{
                            // Request code 0. On grant the setting is forced on and the service
                            // started, since the check just below always sees true. On denial
                            // nothing changes.
                            PermissionUtils.requestPermissions(activity, 0, new String[]{
                                    Manifest.permission.READ_CALL_LOG
                            }, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    AppSettings.setCallLogShow(true);
                                    switchBtn.setSelected(true);
                                    if(AppSettings.isCallLogShow()){
                                        PhoneNotificationService.start();
                                    }else{
                                        App.getAppContext().stopService(service);
                                    }
                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                        }
                    }
                });
                break;
            default:
                allrowIcon.setVisibility(View.GONE);
                rightContent.setVisibility(View.GONE);
                break;
        }

        icon.setVisibility(View.GONE);
        title.setText(item.getTitle());
        // Only whole-row taps are forwarded to the host; the switch handles its own clicks.
        helper.addOnClickListener(R.id.ll_container);
    }
}
