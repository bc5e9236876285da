/*
 * Lists five permissions, each with an icon, name and reason, in a vertical RecyclerView inside a
 * centered dialog that also has an open button and a close icon. onCreate first binds the views,
 * then builds the fixed list, then hands it to PermissionOpenTipAdapter. The window background is
 * made transparent so the root view's own drawable is what frames the dialog. The listener set
 * through setListener is told which button was pressed, and the dialog then dismisses itself.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.PermissionOpenTipAdapter;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.bean.AutoPermissionBean;
import com.bralazo.beautyshow.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionOpenDialog extends BaseDialog {
    private Context context;
    private RecyclerView recyclerView;
    private Button openButton;
    private ImageView closeButton;
    private PermissionOpenTipAdapter adapter;
    private List<AutoPermissionBean> permissionList;
    private PermissionOpenListener listener;

    public PermissionOpenDialog(Context context) {
        // Passes the Dialog_dim_true style to BaseDialog; the other dialogs in this package use
        // the one-argument constructor instead.
        super(context, R.style.Dialog_dim_true);
        this.context = context;

    }

    /**
     * Can be called before or after the dialog is shown, because the clicks read this field at tap
     * time. With no listener set, a tap just dismisses the dialog.
     */
    public void setListener(final PermissionOpenListener listener) {
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_open_tip);
        initViews();
        // initData must run before the adapter is built, because permissionList stays null until
        // initData creates it.
        initData();
        adapter = new PermissionOpenTipAdapter(permissionList);
        recyclerView.setAdapter(adapter);
        setCanceledOnTouchOutside(false);
        initWindow();
    }

    private void initViews() {
        recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.recycler_view);
        closeButton = (ImageView) ViewUtils.findView(this, R.id.close_btn);
        // Uses the application context and lays the rows out top to bottom in the same order as
        // the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext(), LinearLayoutManager.VERTICAL, false));
        openButton = (Button) ViewUtils.findView(this, R.id.open_btn);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Notify first, then always dismiss, whether or not a listener was set.
                    listener.onOpen();
                }
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onClose();
                }
                dismiss();
            }
        });
    }

    private void initData() {
        // A new list is created on each onCreate, and the adapter shows the rows in the order they
        // are added below.
        permissionList = new ArrayList<>();

        // Each row's content comes only from the name, description and icon set on its bean; this
        // one is the phone-call entry with the permission_open_phone icon.
        AutoPermissionBean myFloatingPermissionBean = new AutoPermissionBean();
        myFloatingPermissionBean.setName("拨打电话");
        myFloatingPermissionBean.setDesc("展示来电秀必要条件");
        myFloatingPermissionBean.setIconRes(R.drawable.permission_open_phone);

        AutoPermissionBean bootPermissionBean = new AutoPermissionBean();
        bootPermissionBean.setName("通讯录");
        bootPermissionBean.setDesc("专属来电秀设置");
        bootPermissionBean.setIconRes(R.drawable.permission_open_contact);

        AutoPermissionBean relatePermissionBean = new AutoPermissionBean();
        relatePermissionBean.setName("通话记录");
        relatePermissionBean.setDesc("改善接打电话体验");
        relatePermissionBean.setIconRes(R.drawable.permission_open_calllog);

        AutoPermissionBean showLockPermissionBean = new AutoPermissionBean();
        showLockPermissionBean.setName("存储权限");
        showLockPermissionBean.setDesc("制作来电秀");
        showLockPermissionBean.setIconRes(R.drawable.permission_open_storege);

        AutoPermissionBean allowRunInBackPermissionBean = new AutoPermissionBean();
        allowRunInBackPermissionBean.setName("获取设备信息");
        allowRunInBackPermissionBean.setDesc("判别身份获取用户设置");
        allowRunInBackPermissionBean.setIconRes(R.drawable.permission_open_device);

        // The order of the adds fixes the row order: phone, contacts, call log, storage, then
        // device info.
        permissionList.add(myFloatingPermissionBean);
        permissionList.add(bootPermissionBean);
        permissionList.add(relatePermissionBean);
        permissionList.add(showLockPermissionBean);
        permissionList.add(allowRunInBackPermissionBean);
    }

    //默认显示在中央
    private void initWindow() {
        View rootView = getWindow().getDecorView();
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);
        getWindow().setGravity(Gravity.CENTER);
        // A transparent window background lets the decor view's background resource, set on the
        // next line, be the visible frame instead of the theme's window background.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView.setBackgroundResource(R.drawable.bg_cycle_ff131c2e);
    }

    public interface PermissionOpenListener {
        void onOpen();

        void onClose();
    }

}
