/*
 * Shows a settings list for call interception with a master switch. initView fills the top bar,
 * builds three rows into beanList and hands them to SettingAdapter. Taps on row 0 open the
 * interception screen and taps on row 1 open the blacklist. The switch image and row 0 both mirror
 * the flag from AppSettings: the switch updates it directly, and onResume copies it back into row
 * 0 so the list matches the stored value whenever the screen returns.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.SettingAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.FragmentMeBean;

import java.util.ArrayList;
import java.util.List;

public class InterceptionSettingActivity extends BaseActivity {
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.btn_close)
  Button btnClose;
  @BindView(R.id.tv_top_bar_title)
  TextView tvTopBarTitle;
  @BindView(R.id.switch_btn)
  ImageView switchBtn;

  /**
   * The order here fixes the row positions that the item click switch below relies on: index 0 is
   * interception, 1 is blacklist and 2 is notification call log.
   */
  private String[] titles = {"骚扰拦截", "黑名单","通知栏通话记录"};
  private SettingAdapter adapter;
  private List<FragmentMeBean> beanList = new ArrayList<>();

  @Override
  public int getLayoutId() {
    return R.layout.activity_interception_setting;
  }

  @Override
  public void initView(View view) {
    tvTopBarTitle.setText("骚扰拦截及其他设置");
    // buildItems clears the current field list but returns a new one, so beanList ends up pointing
    // at that returned list and the adapter is built on it.
    beanList = buildItems();
    adapter = new SettingAdapter(this, beanList);
    recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
    recyclerView.setAdapter(adapter);

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position is the adapter index from buildItems; position 2 falls into default and
        // does nothing.
        switch (position) {
          case 0:
            InterceptionActivity.start(InterceptionSettingActivity.this);
            break;
          case 1:
            BlacklistActivity.start(InterceptionSettingActivity.this);
            break;
          default:
            break;
        }
      }
    });

    // The selected state is the visual on/off indicator and is seeded from the stored flag before
    // any click.
    switchBtn.setSelected(AppSettings.isInterceptionPhone());
    switchBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The stored flag is flipped first and then read back, so the image always shows what
        // AppSettings now holds, not a separately tracked local value.
        AppSettings.setInterceptionPhone(!AppSettings.isInterceptionPhone());
        view.setSelected(AppSettings.isInterceptionPhone());
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Only row 0 carries a state, so only it is refreshed; the size check covers a list that is
    // still empty.
    if (beanList != null && beanList.size() > 0) {
      beanList.get(0).setState(AppSettings.isInterceptionPhone());
    }
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void initWithContext(Context context) {

  }

  @Override
  public void initData(Bundle savedInstanceState) {

  }

  /**
   * Builds the three rows with ids 0 to 2 taken from titles. Only the first row gets a state, read
   * from AppSettings at build time; the other two leave it at its default.
   */
  private List<FragmentMeBean> buildItems() {
    beanList.clear();
    List<FragmentMeBean> mList = new ArrayList<>();
    FragmentMeBean bean = new FragmentMeBean();
    bean.setId(0);
    bean.setTitle(titles[0]);
    bean.setState(AppSettings.isInterceptionPhone());
    mList.add(bean);

    bean = new FragmentMeBean();
    bean.setId(1);
    bean.setTitle(titles[1]);
    mList.add(bean);

    bean = new FragmentMeBean();
    bean.setId(2);
    bean.setTitle(titles[2]);
    mList.add(bean);
    return mList;
  }

  @OnClick(R.id.btn_close)
  public void onViewClicked() {
    finish();
  }
}
