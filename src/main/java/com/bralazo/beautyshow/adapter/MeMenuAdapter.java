/*
 * Binds settings-style menu rows and decides per row, by its id, whether to show a divider line, a
 * right-hand text or a toggle switch. Only id 1 gets the divider. Id 0 shows an on/off label taken
 * from isState(), ids 5 and 6 show fixed text and the version name, and id 10 shows a switch
 * backed by AppSettings.isCallLogShow(). Every row click is passed to the MenuItemClickListener
 * with the row's title and id.
 */
package com.bralazo.beautyshow.adapter;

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
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.service.PhoneNotificationService;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.PermissionUtils;

import java.util.List;

public class MeMenuAdapter extends BaseQuickAdapter<FragmentMeBean, BaseViewHolder> {

    /**
     * Used only as the host Activity for the runtime permission request made by the id 10 switch.
     */
    private Activity activity;
    /**
     * May be null, in which case row clicks do nothing.
     */
    private MenuItemClickListener listener;

    public MeMenuAdapter(Activity activity, int layoutResId, @Nullable List<FragmentMeBean> data, MenuItemClickListener listener) {
        super(layoutResId, data);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, FragmentMeBean item) {
        bindMenuItem(helper, item);
    }


    protected void bindMenuItem(BaseViewHolder helper, final FragmentMeBean bean) {
        final ImageView iconImageView = (ImageView) helper.getView(R.id.rv_item_icon);
        TextView titleTextView = (TextView) helper.getView(R.id.rv_item_title);
        final View lineView = helper.getView(R.id.rv_item_line);
        TextView rightContent = (TextView) helper.getView(R.id.right_content);
        final ImageView switchImageView = (ImageView) helper.getView(R.id.switch_btn);

        // Holders are recycled, so visibility is set in both branches rather than only when the
        // line is shown.
        if (bean.getId() == 1) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }

        // The switch and its click handler are reset before the per-id setup, so a holder that
        // last showed row 10 does not carry them onto another row.
        switchImageView.setVisibility(View.GONE);
        switchImageView.setOnClickListener(null);
        switch (bean.getId()){
            case 0:
                rightContent.setVisibility(View.VISIBLE);
                // Picks one of two fixed labels from the bean's isState().
                if(bean.isState()){
                    rightContent.setText("已开启");
                }else{
                    rightContent.setText("未开启");
                }
                break;
            case 10:
                // call-log notification switch, only usable with READ_CALL_LOG granted
                switchImageView.setVisibility(View.VISIBLE);
                rightContent.setVisibility(View.GONE);
                // The switch is drawn as on only when the permission is granted and the stored
                // setting is also true.
                if (PermissionUtils.hasPermissions(App.getAppContext(), new String[]{"android.permission.READ_CALL_LOG"})) {
                    switchImageView.setSelected(AppSettings.isCallLogShow());
                }else{
                    switchImageView.setSelected(false);
                }

                switchImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent is built before branching so that both the direct toggle and
                        // the grant callback can stop the service with it.
                        final Intent intent = new Intent(App.getAppContext(), PhoneNotificationService.class);
                        if(PermissionUtils.hasPermissions(App.getAppContext(), new String[]{"android.permission.READ_CALL_LOG"})){
                            // With permission granted, each tap flips the stored setting, mirrors
                            // it on the switch, and starts or stops PhoneNotificationService to
                            // match.
                            AppSettings.setCallLogShow(!AppSettings.isCallLogShow());
                            switchImageView.setSelected(AppSettings.isCallLogShow());
                            if(AppSettings.isCallLogShow()){
                                PhoneNotificationService.start();
                            }else{
                                App.getAppContext().stopService(intent);
                            }

                        }else{
                            // Without permission, the tap requests it with request code 0. A grant
                            // turns the setting on and starts the service; a denial changes
                            // nothing.
                            PermissionUtils.requestPermissions(activity, 0, new String[]{"android.permission.READ_CALL_LOG"}, new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    AppSettings.setCallLogShow(true);
                                    switchImageView.setSelected(true);
                                    if(AppSettings.isCallLogShow()){
                                        PhoneNotificationService.start();
                                    }else{
                                        App.getAppContext().stopService(intent);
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
            case 5:
                rightContent.setVisibility(View.VISIBLE);
                rightContent.setText("您的好评是我们的动力");
                break;
            case 6:
                rightContent.setVisibility(View.VISIBLE);
                // Appends "-debug" to the version name only when AppConstants.debugEnabled is
                // true.
                rightContent.setText("当前版本："+DeviceInfo.getAppVersionName()+ (AppConstants.debugEnabled ? "-debug":""));
                break;
                default:
                    rightContent.setVisibility(View.GONE);
        }

        iconImageView.setImageResource(bean.getImgResId());
        titleTextView.setText(bean.getTitle());

        // Set on every bind so that the captured bean is the row's current item and not one from
        // an earlier bind of the recycled holder.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuItemClick(bean.getTitle(), bean.getId());
                }
            }
        });
    }


    /**
     * Receives the row's title and id; callers tell the rows apart by the id.
     */
    public interface MenuItemClickListener {
        void onMenuItemClick(String firstName, int type);
    }
}
