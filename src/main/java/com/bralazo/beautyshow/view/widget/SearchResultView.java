/*
 * Shows search results as two swipeable pages, videos and ringtones, under a tab strip.
 * Construction binds the views and builds the pager and tabs with empty lists. search sends one
 * combined request. If the reply still matches the latest word, it replaces videoList and resList
 * and rebuilds both page fragments from them. selectedPage is shared by the tab clicks, the
 * page-change listener and setupPager, so a rebuild reopens the tab last chosen. Hiding or
 * detaching stops the shared music player and clears the globally selected audio.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.HomeVideoPageAdapter;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.bean.MultipeSearchBean;
import com.bralazo.beautyshow.bean.ResItemSimple;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.fragment.BellListFragment;
import com.bralazo.beautyshow.view.fragment.HomeVideoListFragment;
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

public class SearchResultView extends RelativeLayout {
    private Context context;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private Unbinder unbinder;
    /**
     * Search requests, cancelled on detach.
     */
    private List<Call> calls = new ArrayList<>();
    private HomeVideoPageAdapter pagerAdapter;
    private HomeVideoListFragment videoFragment;
    /**
     * Tab titles in pager order, first the video page, then the ringtone page; getCount reads the
     * array's length.
     */
    private String[] titles = {"视频", "铃声"};
    /**
     * Index of the chosen tab, 0 for videos and 1 for ringtones; it is kept across pager rebuilds.
     */
    private int selectedPage = 0;
    /**
     * Lists from the last successful search; setupPager hands them to the new fragments.
     */
    List<ResItemSimple> resList = new ArrayList<>();
    List<ShortVideoInfoBean> videoList = new ArrayList<>();
    private BellListFragment bellFragment;
    /**
     * Latest word passed to search, null until the first search; replies are compared against it
     * to drop stale ones.
     */
    private String searchedWord;

    public SearchResultView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr; every constructor ends in initView.
        this(context, attrs, -1);
    }

    public SearchResultView(Context context) {
        this(context, null);
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context)
                .inflate(R.layout.search_result_view, this, true);
        init();
    }

    public void init() {
        // Binding must follow inflation and come before setupPager, which uses mViewPager.
        unbinder = ButterKnife.bind(this);
        setupPager();
        setupIndicator();
    }

    private void setupPager() {
        // Each call builds two new fragments with searchedWord in their arguments, so the pages it
        // builds carry the word that was searched.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        videoFragment = new HomeVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("home_video_tab", 110);
        bundle.putString("search_word", searchedWord);
        videoFragment.setArguments(bundle);
        bellFragment = new BellListFragment();
        Bundle bellBundle = new Bundle();
        bellBundle.putString("cateId","9999");
        bellBundle.putString("search_word", searchedWord);
        bellFragment.setArguments(bellBundle);
        // Both pages show the lists of the last search; they load the next pages themselves.
        videoFragment.setVideoList(videoList);
        bellFragment.items.addAll(resList);
        fragments.add(videoFragment);
        fragments.add(bellFragment);
        // context must be a FragmentActivity; its support fragment manager hosts the pages.
        pagerAdapter = new HomeVideoPageAdapter(((FragmentActivity) context).getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        // A limit of 1 keeps the page beside the current one alive, which with two pages means
        // both stay alive.
        mViewPager.setOffscreenPageLimit(1);
        // Reopens the tab last selected; for example, the ringtone page stays open when a new
        // search rebuilds the pager while it is shown.
        mViewPager.setCurrentItem(selectedPage);
    }

    private void setupIndicator() {
        // Adjust mode lays the two titles out so they share the strip's width.
        CommonNavigator commonNavigator = new CommonNavigator(App.getAppContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.tab_search_item, null);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.tv_title);
                titleText.bringToFront();
                // Each tab shows its selection through the text's selected state and an underline
                // view, not through an indicator.
                final View tabLine = customLayout.findViewById(R.id.tab_line);
                titleText.setText(titles[index]);
                titleText.setTextSize(16);
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setSelected(true);
                        tabLine.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // The line turns INVISIBLE rather than GONE, so the tab keeps its size
                        // when deselected.
                        titleText.setSelected(false);
                        tabLine.setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap switches the page and records the index right away.
                        mViewPager.setCurrentItem(index);
                        selectedPage = index;
                    }
                });
                // The tab matching selectedPage is clicked as soon as it is built, which moves the
                // pager to it, and its title is marked selected at once.
                if (index == selectedPage) {
                    commonPagerTitleView.performClick();
                    titleText.setSelected(true);
                }
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No sliding indicator is drawn; the tab line shown on selection takes its place.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binds the strip to the pager so that swipes move the tab selection.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mMagicIndicator.a(selectedPage);
    }

    /**
     * Searches the word and shows the first page of each list on fresh pages. The page sizes are
     * those the two pages ask for when they load more.
     */
    public void search(final String word) {
        searchedWord = word;
        // word must be non-null, since the reply check calls equals on it.
        Call<ResponseDate<MultipeSearchBean>> call = ApiClient.getApiService().searchMultiple(word, 0, 6, 20);
        calls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<MultipeSearchBean>>() {
            @Override
            public void onSuccess(Call<ResponseDate<MultipeSearchBean>> call, ResponseDate<MultipeSearchBean> response) {
                // A reply to a word searched before the current one is dropped.
                if (!word.equals(searchedWord)) {
                    return;
                }
                // A non-200 code or missing data shows a network-error toast and leaves the
                // current pages as they are.
                if (response.getCode() != 200 || response.getData() == null) {
                    ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                    return;
                }
                // New list objects replace the fields instead of the old lists being cleared in
                // place; missing videos or audios give an empty list.
                videoList = new ArrayList<>();
                if (response.getData().getVideos() != null) {
                    videoList.addAll(response.getData().getVideos());
                }
                resList = new ArrayList<>();
                if (response.getData().getAudios() != null) {
                    for (BellEntity bell : response.getData().getAudios()) {
                        resList.add(toResItem(bell));
                    }
                }
                // The pager is rebuilt from the new lists before the view is made visible.
                setupPager();
                setVisibility(VISIBLE);
            }

            @Override
            public void onError(Call<ResponseDate<MultipeSearchBean>> call, Object error) {
                // A failure only shows a toast; the view's visibility stays unchanged.
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            }
        });
    }

    // The ringtone page's row type, from a search result.
    private static ResItemSimple toResItem(BellEntity bell) {
        ResItemSimple item = new ResItemSimple();
        item.setId(bell.getMid());
        item.setTitle(bell.getTitle());
        item.setSinger(bell.getAuthor());
        item.setAudiourl(bell.getUrl());
        // The cover serves as both icon and image url; duration and play count become strings via
        // String.valueOf.
        item.setIcon(bell.getCover());
        item.setImgurl(bell.getCover());
        item.setDuration(String.valueOf(bell.getDura()));
        item.setListencount(String.valueOf(bell.getPlayCount()));
        return item;
    }

    public void hideAndReset() {
        // Hides the view, then stops and resets the shared MusicManager and clears the selected
        // audio url and item held in AppConstants, the same cleanup that detaching does.
        setVisibility(GONE);
        MusicManager.get().stopMusic();
        MusicManager.get().reset();
        AppConstants.selectedAudioUrl = "";
        AppConstants.selectedResItem = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow unbinds and nulls unbinder, so a view that is attached again gets
        // its pager and indicator fields back here.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Cancels each request; exceptions thrown while cancelling are swallowed.
        try {
            for (Call call : calls) {
                call.cancel();
            }
        } catch (Exception e) {
        }
        //重置播放器数据和状态
        MusicManager.get().stopMusic();
        MusicManager.get().reset();
        AppConstants.selectedAudioUrl = "";
        AppConstants.selectedResItem = null;
    }

    /**
     * Keeps selectedPage in step with swipes as well as tab taps, so a rebuilt pager or tab strip
     * reopens on the same tab.
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This method will be invoked when the current page is scrolled
         *
         * @param position             Position index of the current page
         * @param positionOffset       Offset of the current page
         * @param positionOffsetPixels Value in pixels indicating the offset from position
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * This method will be invoked when a new page becomes selected.
         *
         * @param position Position index of the new selected page
         */
        @Override
        public void onPageSelected(int position) {
            selectedPage = position;
        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user begins
         * dragging, when the pager is automatically settling to the current page, or when it is
         * fully stopped/idle.
         *
         * @param state The new scroll state.
         * @see ViewPager#SCROLL_STATE_IDLE
         * @see ViewPager#SCROLL_STATE_DRAGGING
         * @see ViewPager#SCROLL_STATE_SETTLING
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
