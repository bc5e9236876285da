package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.MyUploadPageAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.event.ColorEvent;
import com.bralazo.beautyshow.event.ScrollEvent;
import com.bralazo.beautyshow.utils.DensityUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.view.fragment.UploadFragment;
import com.bralazo.beautyshow.view.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two UploadFragment pages with tab titles. Each page has its own edit toggle, shown only while
 * that page is current.
 */
public class MyUploadActivity extends BaseActivity {
    private MyUploadPageAdapter pageAdapter;
    private UploadFragment uploadedFragment;
    private UploadFragment publishedFragment;
    /**
     * The tab order must match the fragment order in setupViewPager: index 0 is the uploaded page
     * and index 1 the published page.
     */
    private String[] tabTitles = new String[]{"已上传", "已发布"};
    private int currentPage;
    private boolean upEditVisible;
    private boolean pubEditVisible;
    /**
     * True while that page is in edit mode and its toggle reads cancel.
     */
    private boolean upEditing = false;
    private boolean pubEditing = false;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    MyViewPager mViewPager;
    @BindView(R.id.tv_edit2)
    TextView mPubEditTv;
    @BindView(R.id.tv_edit)
    TextView mUpEditTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_upload;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        registerEvent(this);
    }

    @Override
    public void initView(View rootView) {
        setupViewPager();
        setupMagicIndicator();
    }

    private void setupMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // In adjust mode the titles share the navigator width evenly instead of scrolling.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View contentView = LayoutInflater.from(context).inflate(R.layout.tab_item_upload, null);
                final TextView tabText = (TextView) contentView.findViewById(R.id.tv_title);
                tabText.setText(tabTitles[index]);
                final View redPoint = contentView.findViewById(R.id.red_point);
                // The two titles sit toward the centre. Tab 0 is right-aligned with an 18dp right
                // margin, and tab 1 is left-aligned with an 18dp left margin. The opposite rule is
                // removed first so the two alignments don't both apply.
                if (index == 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabText.getLayoutParams();
                    params.rightMargin = DensityUtils.dp2px(context, 18.0F);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    tabText.setLayoutParams(params);

                } else if (index == 1) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabText.getLayoutParams();
                    params.leftMargin = DensityUtils.dp2px(context, 18.0F);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tabText.setLayoutParams(params);
                    // The red point appears only on the published tab, and only while the stored
                    // unread flag is set.
                    if (AppSettings.isUploadVideoReadStatus()) {
                        redPoint.setVisibility(View.VISIBLE);
                    } else {
                        redPoint.setVisibility(View.GONE);
                    }
                }
                commonPagerTitleView.setContentView(contentView);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        tabText.setSelected(true);
                        if (index == 1) {
                            // Selecting the published tab clears the flag once. It hides the dot,
                            // stores false and posts ColorEvent(5); later selections do nothing
                            // extra.
                            if (AppSettings.isUploadVideoReadStatus()) {
                                redPoint.setVisibility(View.GONE);
                                AppSettings.setUploadVideoReadStatus(false);
                                EventBus.getDefault().post(new ColorEvent(5));
                            }
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tabText.setSelected(false);
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the outer final index, not the listener's parameter of the same
                        // name. ViewPagerHelper keeps the tabs in step when the pager is swiped.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the titles.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void setupViewPager() {
        List<BaseFragment> list = new ArrayList<>();
        uploadedFragment = new UploadFragment();
        Bundle bundle1 = new Bundle();
        // The "my_upload" value tells each fragment which page it is. ScrollEvent positions carry
        // the same two values to pick which toggle to reset.
        bundle1.putInt("my_upload", 124);
        uploadedFragment.setArguments(bundle1);
        publishedFragment = new UploadFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("my_upload", 125);
        publishedFragment.setArguments(bundle2);
        list.add(uploadedFragment);
        list.add(publishedFragment);

        pageAdapter = new MyUploadPageAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(pageAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        // With two pages, a limit of 1 keeps both fragments alive while switching.
        mViewPager.setOffscreenPageLimit(1);//缓存页面个数
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only the current page's toggle can be visible; the other is always hidden.
            currentPage = position;
            if (currentPage == 0) {
                mUpEditTv.setVisibility(upEditVisible ? View.VISIBLE : View.GONE);
                mPubEditTv.setVisibility(View.GONE);
            } else {
                mUpEditTv.setVisibility(View.GONE);
                mPubEditTv.setVisibility(pubEditVisible ? View.VISIBLE : View.GONE);
            }
            LogUtils.log("onPageSelected", "currentPosition:" + currentPage);
        }
    }

    @OnClick({R.id.btn_close, R.id.tv_edit, R.id.tv_edit2})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.tv_edit://上传这里时为了确定是编辑还是取消状态，代表取消编辑中为true
                // Each tap flips the state. The text shows the action the next tap will take.
                if (!upEditing) {
                    upEditing = true;
                    uploadedFragment.enterEditMode();
                    mUpEditTv.setText(R.string.like_cancel);
                } else {
                    upEditing = false;
                    uploadedFragment.exitEditMode();
                    mUpEditTv.setText(R.string.like_edit);
                }
                break;
            case R.id.tv_edit2:
                // Same toggle as above, for the published page.
                if (!pubEditing) {
                    pubEditing = true;
                    publishedFragment.enterEditMode();
                    mPubEditTv.setText(R.string.like_cancel);
                } else {
                    pubEditing = false;
                    publishedFragment.exitEditMode();
                    mPubEditTv.setText(R.string.like_edit);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ScrollEvent scrollEvent) {
        // Position 124 or 125 resets that page's toggle to edit and its flag to false, without
        // calling exitEditMode. Other positions are ignored.
        if (scrollEvent != null ) {
            if (scrollEvent.getPosition() == 124) {
                upEditing = false;
                mUpEditTv.setText(R.string.like_edit);
            } else if (scrollEvent.getPosition() == 125) {
                pubEditing = false;
                mPubEditTv.setText(R.string.like_edit);
            }
        }
    }

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEvent in initData, so ScrollEvent is no longer delivered once the
        // activity is gone.
        unregisterEvent(this);
    }
}
