/*
 * Shows the bell categories as a scrolling tab strip bound to a pager whose pages come from
 * BellChannelFragmentAdapter. The category list starts empty. It is filled first from the JSON
 * cached in AppSettings and then, when a network is available, replaced by the server's
 * categories, which are written back to that cache. One cateList field feeds both the tab adapter,
 * which reads it on every count and title request, and the pager adapter through setCategories, so
 * every change refreshes both. The music service starts on entry, and playback is stopped and
 * reset whenever the screen stops or is destroyed.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.BellChannelFragmentAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.BellCateEntity;
import com.bralazo.beautyshow.bean.ColsRes;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.AppComponentInitializer;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.view.widget.MyViewPager;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import retrofit2.Call;

public class BellActivity extends BaseActivity {

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    MyViewPager mViewPager;
    @BindView(R.id.iv_polyphonic)
    ImageView mIvPolyPhonic;

    @BindView(R.id.btn_close)
    Button btn_close;
    /**
     * Read directly by TabAdapter, so a replaced or cleared list shows in the tabs once
     * notifyDataSetChanged runs. It must be non-null before the navigator adapter is attached.
     */
    private List<BellCateEntity> cateList;

    private BellChannelFragmentAdapter adapter;

    /**
     * Created with the field so initIndicator can attach it. As an inner class it reads this
     * activity's cateList rather than holding its own copy.
     */
    private TabAdapter navigatorAdapter = new TabAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.activity_bell;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BellActivity.class);
        if (Build.VERSION.SDK_INT < 24) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        // Started here and stopped in onDestroy, so the service lives as long as this screen.
        AppComponentInitializer.getInstance().startMusicService();
    }

    @Override
    public void initView(View rootView) {
        // Created before initIndicator attaches the navigator adapter, whose getCount reads this
        // list.
        cateList = new ArrayList<>();
        initViewPager();
        initIndicator();
    }

    @Override
    public void initWithContext(Context activityContext) {

        //load local cache
        loadCache();

        // Cached tabs still show offline. The request runs only with a connection, and its result
        // replaces them.
        if (AppUtils.isNetworkConnected(App.getAppContext()))
            requestCategories();
    }

    private void initViewPager() {
        adapter = new BellChannelFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(0);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(App.getAppContext());
        // With adjust mode off, tabs keep their own width and the strip scrolls instead of
        // squeezing them to fit.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(navigatorAdapter);
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards pager scrolling and page changes to the indicator. The other direction, tab tap
        // to page, is handled by each tab's click listener.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * Empty setting or an empty parsed list leaves cateList untouched. Both the tab strip and the
     * pager adapter are refreshed here.
     */
    public void loadCache() {
        if (TextUtils.isEmpty(AppSettings.getBellChannel())) {
            return;
        }
        List<BellCateEntity> list = new Gson().fromJson(AppSettings.getBellChannel(), new TypeToken<List<BellCateEntity>>() {}.getType());
        // Example: a response with an empty data list caches "[]". That string passes the
        // emptiness check above but parses to an empty list, so this size test skips it and the
        // tabs stay empty.
        if (list != null && list.size() > 0) {
            cateList = list;
            navigatorAdapter.notifyDataSetChanged();
            adapter.setCategories(cateList);
        }
    }

    private void requestCategories() {
        Call<ResponseDate<List<ColsRes>>> call = ApiClient.getInstance().getBellCategories();
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<List<ColsRes>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<ColsRes>>> call, ResponseDate<List<ColsRes>> response) {
                // Only a non-null response with code 200 and non-null data replaces the tabs. Any
                // other response, like onError, leaves the cached tabs in place.
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    // Cleared in place, so the list object stays the one TabAdapter reads and the
                    // one passed to setCategories.
                    cateList.clear();
                    // Copies only the name and id of each ColsRes, keeping the server's order.
                    for (ColsRes s : response.getData()) {
                        BellCateEntity entity = new BellCateEntity();
                        entity.setName(s.getName());
                        entity.setId(s.getId());
                        cateList.add(entity);
                    }
                    navigatorAdapter.notifyDataSetChanged();

                    adapter.setCategories(cateList);

                    //Save local cache
                    AppSettings.setBellChannel(new Gson().toJson(cateList));
                }

            }

            @Override
            public void onError(Call<ResponseDate<List<ColsRes>>> call, Object message) {

            }
        });
    }

    /**
     * Builds one title view per category index. getIndicator returns null, so the selected tab is
     * marked only by its own tab_line view.
     */
    class TabAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return cateList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            CommonPagerTitleView titleView = new CommonPagerTitleView(context);
            View customLayout = LayoutInflater.from(context).inflate(R.layout.tab_item_bell, null);

            TextView tvTitle = customLayout.findViewById(R.id.tv_title);
            View tabLine = customLayout.findViewById(R.id.tab_line);

            tvTitle.bringToFront();

            tvTitle.setText(cateList.get(index).getName());
            tvTitle.setTextSize(16f);

            // load custom layout
            titleView.setContentView(customLayout);

            titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    tvTitle.setSelected(true);
                    tvTitle.setTextSize(16f);
                    tabLine.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    tvTitle.setSelected(false);
                    tvTitle.setTextSize(16f);
                    tabLine.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                }
            });

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the pager to this tab. ViewPagerHelper then reports the page change
                    // back to the indicator, which fires onSelected.
                    mViewPager.setCurrentItem(index);
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            return null;
        }
    }

    /**
     * iv_polyphonic opens CustomWebViewActivity with an empty first argument and a fixed title.
     * Both start calls pass the application context.
     */
    @OnClick({ R.id.iv_polyphonic, R.id.btn_close, R.id.bell_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_polyphonic:
                CustomWebViewActivity.start(App.getAppContext(), "", "彩铃专区");
                break;
            case R.id.btn_close:
                finish();
                break;
            case R.id.bell_search:
                BellSearchActivity.start(App.getAppContext());
                break;
            default:
                break;
        }
    }

    /**
     * Also clears selectedAudioUrl so other screens see nothing playing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service started in initData, then stops and resets playback and clears
        // selectedAudioUrl, as onStop does.
        AppComponentInitializer.getInstance().stopMusicService();
        MusicManager.get().stopMusic();
        MusicManager.get().reset();
        AppConstants.selectedAudioUrl = "";
    }

    @Override
    public void onStop() {
        // Runs whenever the screen leaves view, not only on destroy, so opening another
        // full-screen activity from here also ends playback.
        super.onStop();
        MusicManager.get().stopMusic();
        MusicManager.get().reset();
        AppConstants.selectedAudioUrl = "";
    }
}
