/*
 * Shows a bottom sheet listing five fixed ring-tone targets and reports the one the user taps, as
 * its id, through BellSettingListener. loadAndShow fills the shared bells list before calling
 * show(). onCreate runs on that first show and hands the same list to the adapter, so the rows are
 * whatever loadBells put there. A dismiss override sends a statistics event unless the cancel
 * button or an item tap closed the dialog; those two paths clear reportDismiss first.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.BellSettingAdapter;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.bean.BellSettingBean;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 设置铃声对话框
 */
public class BellSettingDialog extends BaseDialog {

    private TextView cancelButton;
    private RecyclerView recyclerView;
    private BellSettingAdapter adapter;
    private Context context;
    private Window window;
    private BellSettingListener listener;

    /**
     * Shared by reference with the adapter. loadBells clears and refills it, and item clicks index
     * into it by adapter position.
     */
    private List<BellSettingBean> bells = new ArrayList<>();

    /**
     * The cancel button and item taps set this to false just before they dismiss, so only other
     * paths, such as a touch outside, report code 7. Nothing sets it back to true, so a re-shown
     * instance reports no later dismiss.
     */
    private boolean reportDismiss = true;

    public BellSettingDialog(Context context) {
        super(context, R.style.Dialog_time_picker);
        this.context = context;
    }

    // 选择铃声回调列表
    public void setListener(BellSettingListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bell_setting);

        initViews();

        setCanceledOnTouchOutside(true);

        initWindow();
    }

    private void initViews() {
        cancelButton = (TextView) ViewUtils.findView(this, R.id.cancle_btn);

        recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.recycler_view);
        adapter = new BellSettingAdapter(bells);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        // Puts the adapter in its finished state at once, since the list is built locally in one
        // step.
        adapter.loadMoreEnd();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportDismiss = false;
                dismiss();
                // Sent after dismiss with code 6; reportDismiss is already false here, so dismiss
                // itself sent nothing.
                StatReporter.reportEvent6("click", "setbell", "", "", "", "6");
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int i) {
                // The listener gets the bean's id, 1 to 5 as set in loadBells, not the row
                // position; for example, the third row yields 3.
                BellSettingBean bean = bells.get(i);
                if (listener != null) {
                    listener.onBellSelected(bean.getId());
                }
                reportDismiss = false;
                dismiss();
            }
        });
    }

    public void loadAndShow() {
        // The list must be filled before show(), because on first use show() runs onCreate, which
        // builds the adapter over this list.
        loadBells();

        show();
    }

    /**
     * Rebuilds the same five entries on each call, with ids 1 to 5 in display order. Clearing
     * first keeps repeated calls from duplicating rows. The return value is the field itself.
     */
    private List<BellSettingBean> loadBells() {
        bells.clear();

        BellSettingBean bellSettingBean = new BellSettingBean();
        bellSettingBean.setId(1);
        bellSettingBean.setName("设置彩铃");
        bellSettingBean.setIconRes(R.drawable.cailing_icon);
        bells.add(bellSettingBean);

        BellSettingBean bellSettingBean2 = new BellSettingBean();
        bellSettingBean2.setId(2);
        bellSettingBean2.setName("来电铃声");
        bellSettingBean2.setIconRes(R.drawable.call_ringtone_icon);
        bells.add(bellSettingBean2);

        BellSettingBean bellSettingBean3 = new BellSettingBean();
        bellSettingBean3.setId(3);
        bellSettingBean3.setName("闹钟铃声");
        bellSettingBean3.setIconRes(R.drawable.alarm_ringtone_icon);
        bells.add(bellSettingBean3);

        BellSettingBean bellSettingBean4 = new BellSettingBean();
        bellSettingBean4.setId(4);
        bellSettingBean4.setName("通知铃声");
        bellSettingBean4.setIconRes(R.drawable.notice_ringtone_icon);
        bells.add(bellSettingBean4);

        BellSettingBean bellSettingBean5 = new BellSettingBean();
        bellSettingBean5.setId(5);
        bellSettingBean5.setName("指定联系人");
        bellSettingBean5.setIconRes(R.drawable.contact_ringtone_icon);
        bells.add(bellSettingBean5);

        return bells;
    }

    private void initWindow() {
        window = this.getWindow();
        window.setWindowAnimations(com.bralazo.beautyshow.R.style.popupwindow_anim);

        android.view.WindowManager.LayoutParams attributes = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Uses the default display's pixel width, so the sheet spans the screen; the height is
        // left as the attributes already had it.
        attributes.width = outMetrics.widthPixels; //设置宽度全屏

        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        if (reportDismiss) {
            StatReporter.reportEvent6("click", "setbell", "", "", "", "7");
        }
        super.dismiss();
    }

    public interface BellSettingListener {
        void onBellSelected(int id);
    }
}
