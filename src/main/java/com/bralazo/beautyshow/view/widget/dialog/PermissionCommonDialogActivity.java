/*
 * Shows one pager page per permission string in the permissions array, each a
 * PermissionMustFragment handed its permission, with a row of image tabs above it. initView fills
 * the pager first and then builds the tab row, which reads the same array for its tab count. The
 * two are then bound so that swiping and tab taps stay in step. getLayoutId names the layout that
 * the @BindView fields are looked up in.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.PermissionPageAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.view.fragment.PermissionMustFragment;
import com.bralazo.beautyshow.view.widget.MyViewPager;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class PermissionCommonDialogActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.view_pager)
    MyViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.open_btn)
    Button mOpenBtn;

    private PermissionPageAdapter pageAdapter;
    /**
     * Single source for both pages and tabs: setupViewPager makes one fragment per entry and
     * getCount returns this length, so adding an entry adds a page and a matching tab.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS
    };

    @OnClick({R.id.btn_close, R.id.open_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                break;
            case R.id.open_btn:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dialog_permission_common;
    }

    @Override
    public void initWithContext(Context ctx) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {

        // The indicator is bound to mViewPager at the end of setupMagicIndicator, so the pager is
        // given its adapter and pages first.
        setupViewPager();

        setupMagicIndicator();

    }

    private void setupViewPager() {
        ArrayList<BaseFragment> list = new ArrayList<>();
        for (String permission : permissions) {
            PermissionMustFragment fragment = new PermissionMustFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets exactly one argument, the permission string under the
            // "MustPermission" key, so the fragment and this key must agree.
            bundle.putString("MustPermission", permission);
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        pageAdapter = new PermissionPageAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(pageAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        // With three pages a limit of 2 keeps every page alive from any position: from page 0,
        // pages 1 and 2 are both within two steps, so fragments are not torn down while swiping.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void setupMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(activityContext);
        // Adjust mode spreads the tabs across the full indicator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                return permissions.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each tab is a bare CommonPagerTitleView holding an inflated item_tab_indicator
                // layout, so its look comes entirely from that layout's image.
                final CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // load custom layout
                View customLayout = LayoutInflater.from(context).inflate(R.layout.item_tab_indicator, null);
                // Declared final so the change listener below can swap this same image's
                // background as the tab gains or loses selection.
                final ImageView indicatorImg = (ImageView) customLayout.findViewById(R.id.indicator_img);
                titleView.setContentView(customLayout);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selection is shown only by this image swap. getIndicator returns null,
                        // so no separate indicator view is supplied.
                        indicatorImg.setBackgroundResource(R.drawable.indicator_selected_icon);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        indicatorImg.setBackgroundResource(R.drawable.indicator_icon);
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
                    public void onClick(View view) {
                        // position is the tab's index, captured per tab, so tapping tab 2 moves
                        // the pager to page 2. ViewPagerHelper then reports the page change back
                        // to the tabs.
                        mViewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });

        // The navigator must be installed on the MagicIndicator before binding, since bind feeds
        // pager scroll and selection events into it, which in turn drives onSelected and
        // onDeselected.
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}
