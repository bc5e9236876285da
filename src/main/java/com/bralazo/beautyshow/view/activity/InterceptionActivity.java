/*
 * Shows four call-interception categories under a master on/off switch, both kept in AppSettings:
 * the switch as one flag, the categories as one InterceptionType with four booleans. initView
 * builds the rows from the stored InterceptionType. A row tap counts only while the switch is on;
 * it flips that category and saves the whole object again. Turning the switch on reloads the
 * stored categories into the rows and enables their checks, and turning it off disables them. When
 * started with a "form_dialog" message, the screen also opens a MarkInterceptionDialog showing
 * that text.
 */
package com.bralazo.beautyshow.view.activity;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.SelectableAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.bean.InterceptionType;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.view.widget.dialog.MarkInterceptionDialog;

import java.util.ArrayList;
import java.util.List;

public class InterceptionActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.switch_btn)
    ImageView switchBtn;

    /**
     * Row order is fixed: positions 0 to 3 map to cheats, harass, hoursePromote and ad in
     * InterceptionType, both in buildItems and in the tap handler.
     */
    private String[] titles = {"诈骗电话", "骚扰电话", "房产中介", "广告保险",};
    private List<FragmentMeBean> items = new ArrayList<>();
    private SelectableAdapter adapter;
    /**
     * In-memory copy of the stored categories. It may be null until a tap or refreshItemStates
     * creates one.
     */
    private InterceptionType interceptionType;
    private String formDialogMessage; // 启动时携带的 form_dialog 参数

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interception;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InterceptionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Builds a new task that holds the parent activities declared for this component, with this
     * screen on top, so Back leads to those parents. NEW_TASK lets a context that is not an
     * activity start it.
     */
    public static void startFromDialog(Context context, String message) {
        Intent intent = new Intent(context, InterceptionActivity.class);
        intent.putExtra("form_dialog", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(intent.getComponent());
        stackBuilder.addNextIntent(intent);
        stackBuilder.startActivities();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read here so initView can show the dialog. It is null when the screen was started
        // through start().
        formDialogMessage = getIntent().getStringExtra("form_dialog");
    }

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("骚扰拦截");
        // buildItems returns a new list, which replaces the field and is given to the adapter.
        items = buildItems();
        adapter = new SelectableAdapter(R.layout.rv_item_interception, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // With the switch off, a tap changes nothing: neither the view nor the stored
                // settings.
                if (AppSettings.isInterceptionPhone()) {
                    // The tapped child view's selected state is the toggle; for example, tapping a
                    // selected view in row 1 saves harass = false.
                    view.setSelected(!view.isSelected());
                    boolean select = view.isSelected();
                    if (interceptionType == null) {
                        interceptionType = new InterceptionType();
                    }
                    if (items != null && position <= items.size()) {
                        items.get(position).setState(select);
                    }
                    switch (position) {
                        case 0:
                            interceptionType.setCheats(select);
                            break;
                        case 1:
                            interceptionType.setHarass(select);
                            break;
                        case 2:
                            interceptionType.setHoursePromote(select);
                            break;
                        case 3:
                            interceptionType.setAd(select);
                            break;
                    }
                    // The whole object is written back after each tap, so all four categories are
                    // saved together.
                    AppSettings.saveInterceptionInfo(interceptionType);
                }
            }
        });

        // Restores the switch look from storage. With interception off, the rows start with their
        // checks disabled.
        switchBtn.setSelected(AppSettings.isInterceptionPhone());
        if (!AppSettings.isInterceptionPhone()) {
            disableItems();
        }

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored flag is flipped first; the view and the rows then follow the value
                // read back from storage.
                AppSettings.setInterceptionPhone(!AppSettings.isInterceptionPhone());
                view.setSelected(AppSettings.isInterceptionPhone());
                if (AppSettings.isInterceptionPhone()) {
                    refreshItemStates();
                } else {
                    disableItems();
                }
            }
        });

        if (!TextUtils.isEmpty(formDialogMessage)) {
            new MarkInterceptionDialog(this, formDialogMessage).show();
        }
    }

    /**
     * 刷新item的选中状态
     */
    private void refreshItemStates() {
        // Reloads from storage so the rows match what was last saved. A missing record is replaced
        // by a new default InterceptionType, which is also saved.
        if (AppSettings.isInterceptionPhone()) {
            interceptionType = AppSettings.getInterceptionInfo();
        }
        if (interceptionType == null) {
            interceptionType = new InterceptionType();
            AppSettings.saveInterceptionInfo(interceptionType);
        }
        if (adapter != null && items != null) {
            if (interceptionType.isCheats()) {
                items.get(0).setState(true);
            }
            if (interceptionType.isHarass()) {
                items.get(1).setState(true);
            }
            if (interceptionType.isHoursePromote()) {
                items.get(2).setState(true);
            }
            if (interceptionType.isAd()) {
                items.get(3).setState(true);
            }
            // Turns the adapter's checks back on once the rows hold the reloaded states.
            adapter.setCheckEnabled(true);
        }
    }

    /**
     * Leaves the row states as they are and only calls the adapter's setCheckEnabled(false).
     */
    private void disableItems() {
        if (adapter != null && items != null) {
            adapter.setCheckEnabled(false);
        }
    }

    /**
     * Also reloads interceptionType from storage. Each row gets an id equal to its position and
     * its title from titles. When nothing is stored, the states stay at the bean's default.
     */
    private List<FragmentMeBean> buildItems() {
        items.clear();
        interceptionType = AppSettings.getInterceptionInfo();
        List<FragmentMeBean> items = new ArrayList<>();
        FragmentMeBean bean1 = new FragmentMeBean();
        bean1.setId(0);
        bean1.setTitle(titles[0]);
        if (interceptionType != null) {
            bean1.setState(interceptionType.isCheats());
        }
        items.add(bean1);

        FragmentMeBean bean2 = new FragmentMeBean();
        bean2.setId(1);
        bean2.setTitle(titles[1]);
        if (interceptionType != null) {
            bean2.setState(interceptionType.isHarass());
        }
        items.add(bean2);

        FragmentMeBean bean3 = new FragmentMeBean();
        bean3.setId(2);
        bean3.setTitle(titles[2]);
        if (interceptionType != null) {
            bean3.setState(interceptionType.isHoursePromote());
        }
        items.add(bean3);

        FragmentMeBean bean4 = new FragmentMeBean();
        bean4.setId(3);
        bean4.setTitle(titles[3]);
        if (interceptionType != null) {
            bean4.setState(interceptionType.isAd());
        }
        items.add(bean4);

        return items;
    }

    /**
     * Finishes the screen without any further save, since each change was stored when it was made.
     */
    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }

}
