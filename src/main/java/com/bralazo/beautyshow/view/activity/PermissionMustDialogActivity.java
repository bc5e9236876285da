/*
 * Shows a narrow dialog-style screen that pages through the permissions passed in the launching
 * intent, one PermissionMustFragment per permission, with a row of dot-like tab views that track
 * the current page. readIntentExtras fills the state fields first. initViews then binds the views
 * and builds the pager and the indicator from that state. The close and open buttons each finish
 * the screen and hand a result intent back to the caller. The "closeType" extra tells the caller
 * which path ran: 1 for close, 2 for re-requesting the request list, and 3 after opening the app
 * settings for the forbidden list.
 */
package com.bralazo.beautyshow.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.PermissionPageAdapter;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.permission.view.PermissionDialogActivity;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.view.fragment.PermissionMustFragment;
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

public class PermissionMustDialogActivity extends FragmentActivity {

    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.view_pager)
    MyViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.open_btn)
    Button mOpenBtn;

    private PermissionPageAdapter pagerAdapter;
    /**
     * Replaced in readIntentExtras by the intent extra, which can be null. Each entry yields at
     * most one page.
     */
    private String[] deniedPermissions = new String[]{};
    /**
     * Written by PageChangeListener on every page selection.
     */
    private int currentPage = 0;
    /**
     * Stays empty unless the intent carries "requestType". The value is copied into every page's
     * arguments.
     */
    private String requestType = "";
    /**
     * Read from "isForbid", defaulting to false.
     */
    private boolean forbid;
    /**
     * When requestList is empty or absent and this list is not empty, the open button sends the
     * user to app settings.
     */
    private List<String> forbidPermissions;
    /**
     * Checked first by the open button: when it is not empty it is returned to the caller as
     * "deniedPermissions".
     */
    private List<String> requestPermissions;
    /**
     * Echoed back in every result intent, but only when it is non-empty.
     */
    private String previewCamera;
    //已处理过的权限，用于过滤同组权限
    private List<String> grantedPermissions = new ArrayList<>();
    /**
     * Pages in the same order as deniedPermissions after filtering. Its size is also the
     * indicator's tab count.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before anything else, because the layout and pages are built from
        // them.
        readIntentExtras();
        // Only a missing extra stops here. An empty array has already asked to finish in
        // readIntentExtras, but it still reaches setContentView and builds a pager with zero
        // pages.
        if (deniedPermissions == null) {
            return;
        }
        setContentView(R.layout.activity_dialog_permission_must);
        initViews();
    }

    public void readIntentExtras() {
        deniedPermissions = getIntent().getStringArrayExtra("deniedPermissions");
        forbid =  getIntent().getBooleanExtra("isForbid", false);
        forbidPermissions =  getIntent().getStringArrayListExtra("forbidList");
        requestPermissions = getIntent().getStringArrayListExtra("requestList");
        if(getIntent().getStringExtra("previewCamera") != null){
            this.previewCamera =  getIntent().getStringExtra("previewCamera");
        }
        if (getIntent().getStringExtra("requestType") != null) {
            this.requestType = getIntent().getStringExtra("requestType");
        }
        // finish() only schedules the close, so control returns to onCreate afterwards.
        if (deniedPermissions == null || deniedPermissions.length == 0) {
            finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Runs once the decor view is attached, when its layout params are
        // WindowManager.LayoutParams and can be resized.
        super.onAttachedToWindow();
        //拿到系统的WindowsService
        WindowManager windowManager = getWindowManager();
        //activity自己直接得到windows，整个界面的布局
        final View decorView = this.getWindow().getDecorView();
        //拿到屏幕的宽高
        Display d = windowManager.getDefaultDisplay();

        final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();

        //根据屏幕宽度修改窗口宽度
        layoutParams.width = (int) (d.getWidth() * 0.68);

        //设置当前activity背景透明
        this.getWindow().setAttributes(layoutParams);
        // The transparent window background, together with the drawable set on the decor view,
        // makes only the narrowed dialog area visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        decorView.setBackgroundResource(R.drawable.bg_cycle_ff131c2e);
    }

    public void initViews() {
        // Binding must come first, because both setup methods use mViewPager and mMagicIndicator.
        ButterKnife.bind(this);
        setupViewPager();
        setupMagicIndicator();
    }

    private void setupViewPager() {
        // Every permission is first given a fragment with its arguments, and is then either kept
        // as a page or dropped by the grouping rules below.
        for (int i = 0; i < deniedPermissions.length; i++) {
            PermissionMustFragment fragment = new PermissionMustFragment();
            Bundle bundle = new Bundle();
            bundle.putString("MustPermission", deniedPermissions[i]);
            bundle.putString("requestType", requestType);
            fragment.setArguments(bundle);
            // CALL_PHONE, READ_CALL_LOG, READ_PHONE_STATE and ANSWER_PHONE_CALLS share one page.
            // Only the first of them in the array is kept. For example, [CALL_PHONE,
            // READ_PHONE_STATE, CAMERA] gives two pages: CALL_PHONE and CAMERA.
            if (TextUtils.equals(Manifest.permission.CALL_PHONE, deniedPermissions[i]) ||
                    TextUtils.equals(Manifest.permission.READ_CALL_LOG, deniedPermissions[i]) ||
                    TextUtils.equals(Manifest.permission.READ_PHONE_STATE, deniedPermissions[i]) ||
                    TextUtils.equals(Manifest.permission.ANSWER_PHONE_CALLS, deniedPermissions[i])) {
                if (grantedPermissions != null) {
                    if (!grantedPermissions.contains(Manifest.permission.CALL_PHONE) &&
                            !grantedPermissions.contains(Manifest.permission.READ_CALL_LOG) &&
                            !grantedPermissions.contains(Manifest.permission.READ_PHONE_STATE) &&
                            !grantedPermissions.contains(Manifest.permission.ANSWER_PHONE_CALLS)) {
                        fragments.add(fragment);
                    }
                } else {
                    fragments.add(fragment);
                }
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(deniedPermissions[i])
                    || Manifest.permission.READ_EXTERNAL_STORAGE.equals(deniedPermissions[i])) {
                // Storage read and write share one page. Each one is kept only if its partner has
                // not been seen yet, so [WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE] yields
                // just the write page.
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(deniedPermissions[i]) &&
                        !grantedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    fragments.add(fragment);
                }
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(deniedPermissions[i]) &&
                        !grantedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    fragments.add(fragment);
                }
            } else {
                // Any other permission always gets its own page, including repeats of the same
                // permission.
                fragments.add(fragment);
            }

            // Every permission is recorded, whether or not its page was kept. This is what lets
            // later members of the same group be skipped.
            grantedPermissions.add(deniedPermissions[i]);
        }

        pagerAdapter = new PermissionPageAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());
        // Keeps up to two pages on each side of the current one alive, instead of the default of
        // one.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void setupMagicIndicator() {
        // Adjust mode off lets the tabs keep their own widths instead of being stretched to fill
        // the indicator.
        CommonNavigator commonNavigator = new CommonNavigator(this);

        //设置是否充满屏幕宽
        commonNavigator.setAdjustMode(false);

        //设置适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per kept page, so the tabs line up with the pager positions.
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                final CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                // Each tab is its own inflated item_tab_indicator view. Its image is the dot whose
                // drawable and width change with selection.
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab_indicator, null);
                final ImageView indicatorImage = (ImageView) view.findViewById(R.id.indicator_img);
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorImage.getLayoutParams();
                // Tab 0 starts at the selected width of 17 dp before any selection callback runs.
                // The other tabs keep the width from the layout until they are deselected.
                if (position == 0) {
                    layoutParams.width = AppUtils.dipToPx(App.getAppContext(), 17);
                }
                simplePagerTitleView.setContentView(view);
                // Selection is shown only by swapping the drawable and the width: 17 dp when
                // selected, 9 dp when not. The a and b progress callbacks are left empty.
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        indicatorImage.setBackgroundResource(R.drawable.indicator_selected_icon);
                        layoutParams.width = AppUtils.dipToPx(App.getAppContext(), 17);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        indicatorImage.setBackgroundResource(R.drawable.indicator_icon);
                        layoutParams.width = AppUtils.dipToPx(App.getAppContext(), 9);
                    }

                    @Override
                    public void a(int index, int totalCount, float percent, boolean leftToRight) {

                    }

                    @Override
                    public void b(int index, int totalCount, float percent, boolean leftToRight) {

                    }
                });
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab jumps the pager to that page. The indicator follows
                        // through the ViewPagerHelper binding below.
                        mViewPager.setCurrentItem(position);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No sliding indicator is drawn. The tab views show the current page by
                // themselves.
                return null;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping updates
        // the tabs.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    @OnClick({R.id.btn_close, R.id.open_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                Intent intent = new Intent();
                intent.putExtra("closeType", 1);
                if(!TextUtils.isEmpty(previewCamera)){
                    intent.putExtra("previewCamera", previewCamera);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.open_btn:
                // The request list takes priority. When it is not empty it is returned as
                // "deniedPermissions" with closeType 2, so the caller can ask for it again.
                if (requestPermissions != null && requestPermissions.size() > 0) {
                    String[] requestArr = new String[requestPermissions.size()];
                    requestPermissions.toArray(requestArr);
                    Intent intent1 = new Intent();
                    intent1.putExtra("closeType", 2);
                    intent1.putExtra("deniedPermissions", requestArr);
                    if(!TextUtils.isEmpty(previewCamera)){
                        intent1.putExtra("previewCamera", previewCamera);
                    }
                    setResult(RESULT_OK, intent1);
                } else if (forbidPermissions != null && forbidPermissions.size() > 0) {
                    // Opens the app's settings page and starts PermissionDialogActivity in a new
                    // task, carrying the forbidden list under "deniedPermissions". The caller then
                    // gets closeType 3 with the same list.
                    DefaultDialerHelper.openAppDetailSettings(this);
                    Intent intent2 = new Intent(this, PermissionDialogActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent2.putExtra("permissionKey", 99996);
                    String[] requestArr = new String[forbidPermissions.size()];
                    forbidPermissions.toArray(requestArr);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", requestArr);
                    intent2.putExtras(bundle);
                    startActivity(intent2);

                    Intent intent3 = new Intent();
                    intent3.putExtra("closeType", 3);
                    intent3.putExtra("deniedPermissions", requestArr);
                    if(!TextUtils.isEmpty(previewCamera)){
                        intent3.putExtra("previewCamera", previewCamera);
                    }
                    setResult(RESULT_OK, intent3);
                }
                // If both lists are empty or absent, no result is set and the screen just closes.
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Passing 0 and 0 right after super.finish() turns off the exit animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (1 != configuration.fontScale) {
                configuration.fontScale = 1;
            }
            //固定字体缩放，不跟随系统设置
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * ViewPager页签切换监听
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int currentposition) {
            // Only records the index. The other listener callbacks do nothing.
            currentPage = currentposition;
        }
    }
}
