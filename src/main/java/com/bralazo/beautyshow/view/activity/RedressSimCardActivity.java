/*
 * Shows a titled screen with a two-row settings list for correcting swapped SIM slots, one row for
 * dialing and one for the call log. initView builds the rows with buildItems and hands them to a
 * MeSettingAdapter. The adapter forwards item clicks to onItemClick with the row position. The
 * close button finishes the screen.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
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
import com.bralazo.beautyshow.adapter.MeSettingAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.FragmentMeBean;

import java.util.ArrayList;
import java.util.List;

public class RedressSimCardActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    TextView mTopBarTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private List<FragmentMeBean> items = new ArrayList<FragmentMeBean>();
    private MeSettingAdapter adapter;
    /**
     * Row titles in display order; buildItems gives each row its array index as its id.
     */
    private String[] titles = {"拨号卡槽颠倒", "通话记录卡槽颠倒"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_redress_simcard;
    }

    @Override
    public void initWithContext(Context mContext) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        mTopBarTitle.setText("纠正双卡错误");
        items = buildItems();
        adapter = new MeSettingAdapter(this, R.layout.rv_item_setting, items, new MeSettingAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RedressSimCardActivity.this.onItemClick(position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        // Nested scrolling is turned off, so the list does not coordinate its scrolling with a
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);
    }


    /**
     * Clears and refills the items field itself and returns that same list, so a repeat call
     * rebuilds the two rows instead of appending duplicates.
     */
    private List<FragmentMeBean> buildItems() {
        items.clear();
        FragmentMeBean item1 = new FragmentMeBean();
        item1.setId(0);
        item1.setTitle(titles[0]);
        items.add(item1);

        FragmentMeBean item2 = new FragmentMeBean();
        item2.setId(1);
        item2.setTitle(titles[1]);
        items.add(item2);

        return items;
    }


    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }


    /**
     * Receives the adapter position, 0 or 1, which matches the ids set in buildItems.
     */
    public void onItemClick(int position) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Needs no extras, because the screen builds its whole content itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RedressSimCardActivity.class);
        context.startActivity(intent);
    }

}
