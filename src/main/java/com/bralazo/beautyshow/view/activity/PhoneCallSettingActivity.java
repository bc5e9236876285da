/*
 * Shows a dialing and dual-SIM settings screen as a list of five fixed rows in a RecyclerView.
 * initView builds the rows and hands row clicks to onItemClicked, which dispatches by row id. The
 * dispatch opens a default-SIM dialog, a name dialog for SIM slot 1 or 2, or
 * RedressSimCardActivity. Dialog callbacks update the shared items list and then refresh the
 * adapter, so the rows and their list positions must keep the order set in buildItems.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.MeMenuAdapter2;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.view.widget.dialog.SimNameInputDialog;
import com.bralazo.beautyshow.view.widget.dialog.SimSelectDialog;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallSettingActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    TextView mTopBarTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The indices match the row ids set in buildItems: 0 to 4.
     */
    private String[] titles = new String[]{"默认呼叫卡", "使用该记录最新通话的卡", "卡1", "卡2", "纠正双卡错误"};
    /**
     * Shared between buildItems, the adapter and the name dialog callback. Rows 2 and 3 are the
     * slot 1 and slot 2 rows.
     */
    private List<FragmentMeBean> items = new ArrayList<>();
    private MeMenuAdapter2 adapter;
    /**
     * Created lazily on first use and then reused for both slots.
     */
    private SimNameInputDialog cardDialog;
    private SimSelectDialog defaultCardDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_phonecall_setting;
    }

    @Override
    public void initView(View v) {
        mTopBarTitle.setText("拨号及双卡");
        // buildItems clears and refills this same list and returns it, so the assignment keeps the
        // original list object.
        items = buildItems();
        adapter = new MeMenuAdapter2(this, R.layout.rv_item_setting, items, new MeMenuAdapter2.OnMeItemClickListener() {
            @Override
            public void onItemClick(int viewId) {
                onItemClicked(viewId);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        // Nested scrolling is turned off so the list does not scroll on its own inside a scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.btn_close})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void initWithContext(Context context) {
    }

    /**
     * Each row gets an id equal to its index. Only row 1 carries a state, which is read from
     * AppSettings each time the list is built.
     */
    private List<FragmentMeBean> buildItems() {
        items.clear();
        FragmentMeBean menuBean = new FragmentMeBean();
        menuBean.setId(0);
        menuBean.setTitle(titles[0]);
        items.add(menuBean);

        menuBean = new FragmentMeBean();
        menuBean.setId(1);
        menuBean.setCount("点击通话记录回拨时");
        menuBean.setTitle(titles[1]);
        menuBean.setState(AppSettings.isDefaultUseLatelySim());
        items.add(menuBean);

        menuBean = new FragmentMeBean();
        menuBean.setId(2);
        menuBean.setTitle(titles[2]);
        items.add(menuBean);

        menuBean = new FragmentMeBean();
        menuBean.setId(3);
        menuBean.setTitle(titles[3]);
        items.add(menuBean);

        menuBean = new FragmentMeBean();
        menuBean.setId(4);
        menuBean.setTitle(titles[4]);
        items.add(menuBean);

        return items;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onItemClicked(int viewId) {
        // Row 1 has no click action. Rows 2 and 3 map to SIM slots 1 and 2.
        switch (viewId) {
            case 0:
                showDefaultCardDialog();
                break;
            case 1:
                break;
            case 2:
                showCardDialog(1);
                break;
            case 3:
                showCardDialog(2);
                break;
            case 4:
                RedressSimCardActivity.start(this);
                break;
        }
    }

    private void showDefaultCardDialog() {
        if (null == defaultCardDialog) {
            defaultCardDialog = new SimSelectDialog(this);
        }
        // The listener is set again on each show. After the dialog closes it refreshes all rows,
        // because the selection may have changed.
        defaultCardDialog.setListener(new SimSelectDialog.OnDismissedListener() {
            @Override
            public void onDismissed() {
                adapter.notifyDataSetChanged();
            }
        });
        defaultCardDialog.show();
    }

    private void showCardDialog(int slot) {
        if (cardDialog == null) {
            cardDialog = new SimNameInputDialog(this);
        }
        // The callback's own slot argument hides the method's slot. The row to update is slot + 1:
        // slot 1 updates items[2], and any other slot value changes nothing.
        cardDialog.setListener(new SimNameInputDialog.OnNameConfirmedListener() {
            @Override
            public void onConfirm(String name, int slot) {
                if (1 == slot) {
                    items.get(2).setCount(name);
                } else if (2 == slot) {
                    items.get(3).setCount(name);
                }
                adapter.notifyDataSetChanged();
            }
        });
        cardDialog.showForSlot(slot);
    }

}
