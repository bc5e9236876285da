/*
 * Runs the home screen: a three-page ViewPager (two video lists and a channel list) driven by a
 * MagicIndicator tab strip, a pull-down header whose item taps go through handleAction, and
 * top-bar buttons for search, messages and an ad image. currentTab is shared state that
 * setCurrentTab, the tab click listener and the page change listener keep in step. Header actions
 * other than "video" first pass through a storage-permission request; a denial opens a permission
 * dialog activity with request code 15, whose result or a later onResume may run the request
 * again. The fragment registers with EventBus in onCreate and unregisters in onDestroy. A
 * "loginSuccess" string event finishes a task-page open that the doTask action deferred through
 * the AppConstants.ringtoneOn flag.
 */
package com.bralazo.beautyshow.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.ExtendHeaderAdapter;
import com.bralazo.beautyshow.adapter.HomeVideoPageAdapter;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.event.ColorEvent;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.ugc.LocalVideoActivity;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.DeviceInfo;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.activity.BellActivity;
import com.bralazo.beautyshow.view.activity.ChangeCallGroupActivity;
import com.bralazo.beautyshow.view.activity.CustomWebViewActivity;
import com.bralazo.beautyshow.view.activity.HomeActivity;
import com.bralazo.beautyshow.view.activity.IdentityThemeActivity;
import com.bralazo.beautyshow.view.activity.MarginalFlashActivity;
import com.bralazo.beautyshow.view.activity.PermissionMustDialogActivity;
import com.bralazo.beautyshow.view.activity.PlaySingleVideoActivityAB;
import com.bralazo.beautyshow.view.activity.SearchActivity;
import com.bralazo.beautyshow.view.activity.TaskWebViewActivity;
import com.bralazo.beautyshow.view.widget.ExtendListHeader;
import com.bralazo.beautyshow.view.widget.MyViewPager;
import com.bralazo.beautyshow.view.widget.PullExtendLayout;
import com.bralazo.beautyshow.view.widget.dialog.NetVideoTipDialog;
import com.bralazo.beautyshow.view.widget.dialog.PermissionsTipDialog;
import com.bralazo.beautyshow.view.widget.dialog.VideoLinkDialog;
import com.kq.atad.scene.luckdraw.MkLuckDrawActivity;
import com.kq.atad.sdk.AdSdkHolder;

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
import org.litepal.LitePal;

import retrofit2.Call;

/**
 * Extends the support Fragment directly and carries its own helpers for EventBus registration, the
 * immersion-bar check and the layout id.
 */
public class HomeFragment extends Fragment {
    /**
     * A non-null value makes onDestroy call ImmersionBar.destroy for this fragment.
     */
    protected ImmersionBar immersionBar;
    /**
     * Set in onAttach by casting the attach context; attaching to a context that is not an
     * Activity throws ClassCastException there.
     */
    protected Activity activity;//上下文
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    protected boolean userVisible;//标记fragment当前的可见状态
    protected List<Call> calls = new ArrayList<>();
    /**
     * Cached so the layout, ButterKnife bindings and child pages are built once per fragment
     * instance; later onCreateView calls reuse it after detaching it from its old parent.
     */
    private View rootView;
    /**
     * Indices follow the order of tabTitles and of the pages in initViewPager, so valid values are
     * 0 to 2; refreshCurrentTab and the title builder read it.
     */
    private int currentTab = 0;//当前选中的标签，0-热门，1-最新，2-分类

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and stay null until then, which
     * is why setCurrentTab and updateImmersionBarHeight check for null.
     */
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_pager)
    MyViewPager mViewPager;
    @BindView(R.id.bell_btn)
    ImageView mBellBtn;
    @BindView(R.id.extend_header)
    ExtendListHeader extendHeader;
    @BindView(R.id.pull_extend)
    PullExtendLayout pullExtend;
    @BindView(R.id.cailing_float_btn)
    ImageView mCailingFloatBtn;
    @BindView(R.id.mIv_ad)
    ImageView mIv_ad;
    @BindView(R.id.search_btn)
    ImageView mSearchBtn;
    @BindView(R.id.ImmersionBarView)
    View ImmersionBarView;

    private HomeVideoPageAdapter pageAdapter;
    private String[] tabTitles;
    /**
     * Kept as fields so refreshCurrentTab can scroll the current list back to the top.
     */
    private HomeVideoListFragment hotFragment;
    private HomeVideoListFragment latestFragment;
    private ChannelListFragment channelFragment;
    /**
     * Last header action; stored so the permission callback can still run it after the user grants
     * access.
     */
    private String pendingAction;
    /**
     * True when, after a denial, the system reports no rationale should be shown; sent to the
     * dialog activity as "isForbid".
     */
    private boolean permissionForbidden;
    /**
     * Filled from a result with closeType 3 and read in onResume to decide whether to request
     * storage permission again.
     */
    private String[] deniedPermissions;
    /**
     * One-shot flag: onResume clears it before re-requesting, so each such result causes at most
     * one new request.
     */
    private boolean hasDeniedPermissions = false;

    // 沉浸式状态栏高度
    public void updateImmersionBarHeight() {
        // 获取状态栏高度
        if (!shouldUseImmersionBar() || getActivity() == null) {
            // Skipped on API 22, where shouldUseImmersionBar is false, and when the fragment is
            // not attached to an activity.
            return;
        }

        // Null before binding, so an early call changes nothing.
        if (ImmersionBarView != null) {
            // The cast assumes the spacer's parent is a RelativeLayout; another parent type would
            // throw ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ImmersionBarView.getLayoutParams();
            // The spacer view takes exactly the status-bar height, so the content below it starts
            // under the bar.
            params.height = ImmersionBar.getStatusBarHeight(this);
            ImmersionBarView.setLayoutParams(params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so EventBus registration and tabTitles are ready when
        // onCreateView builds the tab strip.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            //加载fragment视图布局
            rootView = inflater.inflate(getLayoutId(), null);
            // Binding has to come before initViews, which reads the bound views right away.
            ButterKnife.bind(this, rootView);
            //views的初始化放到OnViewCreated之前
            initViews(rootView);
            //重置
            resetLoginFlag();
        } else {
            //在添加到容器前，先将布局从旧容器中移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent; handing back a cached view still attached to its
            // old container would make the new add throw IllegalStateException.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置状态栏字体颜色为黑色
        try {
            // Any exception from the status-bar setup is printed and swallowed so view creation
            // still completes.
            updateStatusBarFont();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Dark status-bar text is applied again every time the fragment is shown through
            // hide/show, not only when its view is created; the permission report runs on the same
            // path.
            updateStatusBarFont();

            StatReporter.reportRepairedPermissions();
        }
    }

    private void updateStatusBarFont() {
        // Same API 22 exclusion as updateImmersionBarHeight.
        if (!shouldUseImmersionBar()) {
            return;
        }
        // Asks ImmersionBar for dark status-bar text for this fragment.
        ImmersionBar.with(this).
                statusBarDarkFont(true, 0.2f).init();
    }

    public void initData() {
        // Guarded registration, so running initData twice does not register twice.
        registerEventBus(this);
        // Order must match the pages added in initViewPager and the currentTab indices.
        tabTitles = new String[]{"热门", "最新", "分类"};
    }

    public void initViews(View view) {
        // Pull-to-refresh is turned off; the layout still hosts the expandable header wired in
        // initExtendHeader.
        pullExtend.setPullRefreshEnabled(false);
        // The pager must be set up before the indicator, because ViewPagerHelper.bind in
        // initMagicIndicator hooks into a pager that already has its adapter.
        initViewPager();
        initMagicIndicator();
        initExtendHeader();

        // AT-广告
        boolean adOpen = AdSwitches.getInstance().isAdEnabled();
        String channel = AppConstants.lastSource;
        // getActivity() is expected to be non-null here because initViews runs from onCreateView
        // while the fragment is attached.
        boolean hasLuckDrawAd = AdSdkHolder.getInstance(getActivity().getApplication()).isLuckDrawEnabled();
        LogUtils.log("ATLog", adOpen + "->" + channel + "->" + hasLuckDrawAd);
        if (adOpen && "lottery".equalsIgnoreCase(channel) && hasLuckDrawAd) {
            ImageLoader2.loadImage(getContext(), AppConstants.defaultGifUrl, mIv_ad);
            mIv_ad.setVisibility(View.VISIBLE);
        } else {
            mIv_ad.setVisibility(View.GONE);
        }

        // 设置标题栏高度
        updateImmersionBarHeight();
    }

    /**
     * Clears the flag that the doTask action sets, so a stale value does not open the task page on
     * the next "loginSuccess" event; called only when the view is first built.
     */
    public void resetLoginFlag() {
        AppConstants.ringtoneOn = false;
    }

    /**
     * Safe to call before the view exists: then only currentTab is stored, and initViewPager and
     * initMagicIndicator apply it when they run.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (mMagicIndicator != null) {
            mMagicIndicator.a(this.currentTab);
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(this.currentTab);
        }
    }

    private void initViewPager() {
        // Page order here is the tab order: index 0 hot list, 1 latest list, 2 channel list.
        ArrayList<BaseFragment> fragList = new ArrayList<BaseFragment>();
        hotFragment = new HomeVideoListFragment();
        Bundle bundle = new Bundle();
        // Both video lists use the same fragment class and differ only by the "home_video_tab"
        // argument.
        bundle.putInt("home_video_tab", 100);
        hotFragment.setArguments(bundle);
        latestFragment = new HomeVideoListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("home_video_tab", 101);
        latestFragment.setArguments(bundle1);
        channelFragment = new ChannelListFragment();
        Bundle bundle2 = new Bundle();
        channelFragment.setArguments(bundle2);
        fragList.add(hotFragment);
        fragList.add(latestFragment);
        fragList.add(channelFragment);
        // The adapter gets the FragmentManager this fragment belongs to, from getFragmentManager,
        // rather than a child manager.
        pageAdapter = new HomeVideoPageAdapter(getFragmentManager(), fragList);
        mViewPager.setId(R.id.view_pager);
        mViewPager.setAdapter(pageAdapter);
        mViewPager.addOnPageChangeListener(new ChannelPageChangeListener());
        // With three pages, any page is at most two positions from the selected one, so a limit of
        // 2 keeps all three pages alive while swiping.
        mViewPager.setOffscreenPageLimit(2);
        // Applies a tab chosen through setCurrentTab before the view existed.
        mViewPager.setCurrentItem(currentTab);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(App.getAppContext());
        // With adjust mode off, titles keep their natural width instead of being spread to fill
        // the strip.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setRightPadding(AppUtils.dipToPx(App.getAppContext(), 0.0f));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int a() {
                // The tab count comes from tabTitles, so it must stay equal to the number of pages
                // in the adapter.
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView a(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View titleView = LayoutInflater.from(context).inflate(R.layout.tab_item_home_video, null);
                final TextView title = (TextView) titleView.findViewById(R.id.tv_title);
                final View lineView = titleView.findViewById(R.id.tab_line);
                // Keeps the title drawn above the tab_line view of the same item layout.
                title.bringToFront();
                title.setText(tabTitles[index]);
                // Starts every title at 20sp; the change listener below then sets 20sp when a tab
                // is selected and 18sp when it is not.
                title.setTextSize(20);
                commonPagerTitleView.setContentView(titleView);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void a(int index, int totalCount) {
                        // Selected state enlarges the title and shows the underline; the matching
                        // b callback drops the size back to 18sp and hides the line.
                        title.setSelected(true);
                        title.setTextSize(20);
                        lineView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void b(int index, int totalCount) {
                        title.setSelected(false);
                        title.setTextSize(18);
                        lineView.setVisibility(View.INVISIBLE);
                    }

                    // The progress callbacks are left empty, so the size and underline switch at
                    // once instead of changing gradually during a swipe.
                    @Override
                    public void a(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void b(int i, int i1, float v, boolean b) {

                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Tapping the tab that is already selected scrolls its list to the top;
                        // tapping any other tab only switches page.
                        if (index == currentTab) {
                            refreshCurrentTab();
                        }
                        mViewPager.setCurrentItem(index);
                        // Also updated by onPageSelected; setting it here keeps the value right at
                        // once after the tap.
                        currentTab = index;
                    }
                });
                // For the tab that matches currentTab, performClick runs the click listener above
                // (which also calls refreshCurrentTab because the index matches) and the title is
                // marked selected right away.
                if (index == currentTab) {
                    commonPagerTitleView.performClick();
                    title.setSelected(true);
                }
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no sliding indicator is drawn; each title's own tab_line
                // view is the only underline.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator so tab highlighting
        // follows swipes.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        mMagicIndicator.a(currentTab);
    }

    public void refreshCurrentTab() {
        // Only the two video lists can scroll to top; with currentTab 2 (the channel list) the
        // method does nothing.
        if (currentTab == 0) {
            if (hotFragment != null) {
                hotFragment.scrollToTop();
            }
        } else if (currentTab == 1) {
            if (latestFragment != null) {
                latestFragment.scrollToTop();
            }
        }
    }

    private void initExtendHeader() {
        // "video" runs at once; every other action is kept in pendingAction and runs only after
        // READ_EXTERNAL_STORAGE is granted, or again after the permission dialog returns.
        extendHeader.setOnItemClickListener(new ExtendHeaderAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(String action) {
                pendingAction = action;
                if(TextUtils.equals(action,"video")){
                    handleAction(action);
                }else{
                    requestStoragePermission();
                }
            }
        });
    }

    //申请存储读取权限
    private void requestStoragePermission() {
        // After a denial, the single permission ends up in exactly one of these lists, chosen by
        // the rationale check below.
        final List<String> forbidList = new ArrayList<>();
        final List<String> requestList = new ArrayList<>();
        final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // Only READ_EXTERNAL_STORAGE is requested; onGranted runs the stored action if there is
        // one.
        PermissionUtils.requestPermissions(getActivity(), 0, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                if (!TextUtils.isEmpty(pendingAction)) {
                    handleAction(pendingAction);
                }
            }

            @Override
            public void onDenied() {
                // A false rationale result after a denial is treated as permanently blocked, so it
                // goes to forbidList and isForbid becomes true; otherwise it goes to requestList.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    forbidList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissionForbidden = true;
                } else {
                    requestList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissionForbidden = false;
                }

                // The dialog activity gets the full permission array plus both lists, and its
                // result arrives in onActivityResult under request code 15.
                final Intent intent = new Intent(getActivity(), PermissionMustDialogActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("deniedPermissions", permissions);
                bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                bundle.putBoolean("isForbid", permissionForbidden);

                // The three actions that later open a video get an extra "requestType" of
                // "picture"; the other actions send none.
                if (pendingAction.equals("buttonIcon") ||
                        pendingAction.equals("personalHead") ||
                        pendingAction.equals("personalSetting")) {
                    bundle.putString("requestType", "picture");
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 15);
            }
        });
    }

    public void handleAction(String action) {
        // Each case first reports a click whose sixth argument differs per action ("1" to "10"),
        // then opens its screen or dialog.
        switch (action) {
            case "buttonIcon":
                StatReporter.reportEvent6("click", "zone", "", "", "", "1");
                // Picks the first stored PhoneNumberBean with a non-empty video path; an empty
                // table or no such row leaves it null.
                List<PhoneNumberBean> pnbList1 = LitePal.findAll(PhoneNumberBean.class);
                PhoneNumberBean phoneNumberBean1 = null;
                for (int i = 0; i < pnbList1.size(); i++) {
                    if (!TextUtils.isEmpty(pnbList1.get(i).getVideoPath())) {
                        phoneNumberBean1 = pnbList1.get(i);
                        break;
                    }
                }
                // The setup guide is shown only when every source is empty: no call-show video
                // name, no call-show video URL, no file at that URL, and no stored video.
                if (TextUtils.isEmpty(UserManager.getInstance().getCallshowVideoName()) &&
                        TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl()) &&
                        !FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl()) &&
                        phoneNumberBean1 == null) {
                    showSetupTipDialog();
                } else {
                    // The call-show video URL is used as the video path first, with the stored
                    // number's video path as the fallback. For example, an empty URL and one stored
                    // path "a.mp4" plays "a.mp4".
                    String cailingPath = UserManager.getInstance().getRandomCallshowVideoUrl();
                    if (TextUtils.isEmpty(cailingPath)) {
                        if (phoneNumberBean1 != null) {
                            cailingPath = phoneNumberBean1.getVideoPath();
                        } else {
                            showSetupTipDialog();
                            return;
                        }
                    }
                    PlaySingleVideoActivityAB.startWithPath(getActivity(), cailingPath, 131);
                }
                break;
            case "video":
                //视频网站（视频）
                StatReporter.reportEvent6("click", "zone", "", "", "", "2");
                // Reads the system clipboard; the "video" action does not wait for a permission
                // grant.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = cm.getPrimaryClip();
                // getPrimaryClip returns null when the clipboard holds nothing, which leads to the
                // tutorial instead.
                if (mClipData == null) {
                    showTutorialDialog();
                    return;
                }
                // Only the first clip item is read, and non-text content gives a null string.
                ClipData.Item item = mClipData.getItemAt(0);
                String shareStr = item.getText() == null ? null : item.getText().toString();
                if (TextUtils.isEmpty(shareStr) || !(shareStr.contains("http") || shareStr.contains("https"))) {
                    showTutorialDialog();
                    return;
                }
                handleSharedUrl(shareStr);
                break;
            case "personalHead":
                //设置个人头像
                StatReporter.reportEvent6("click", "zone", "", "", "", "3");
                // Same lookup and fallback as "buttonIcon", but the player is started with a
                // different request code.
                List<PhoneNumberBean> pnbList2 = LitePal.findAll(PhoneNumberBean.class);
                PhoneNumberBean phoneNumberBean2 = null;
                for (int i = 0; i < pnbList2.size(); i++) {
                    if (!TextUtils.isEmpty(pnbList2.get(i).getVideoPath())) {
                        phoneNumberBean2 = pnbList2.get(i);
                        break;
                    }
                }
                if (TextUtils.isEmpty(UserManager.getInstance().getCallshowVideoName()) &&
                        TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl()) &&
                        !FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl()) &&
                        phoneNumberBean2 == null) {
                    showSetupTipDialog();
                } else {
                    String cailingPath = UserManager.getInstance().getRandomCallshowVideoUrl();
                    if (TextUtils.isEmpty(cailingPath)) {
                        if (phoneNumberBean2 != null) {
                            cailingPath = phoneNumberBean2.getVideoPath();
                        } else {
                            showSetupTipDialog();
                            return;
                        }
                    }

                    PlaySingleVideoActivityAB.startWithPath(getActivity(), cailingPath, 133);
                }
                break;
            case "localVideo":
                //本地视频
                StatReporter.reportEvent6("click", "zone", "", "", "", "4");
                // Opens the local video picker with its own request code.
                LocalVideoActivity.start(getActivity(), 134);
                break;
            case "doTask":
                //做任务赚金币
                AppConstants.ringtoneOn = true;
                if (UserManager.getInstance().hasLogin()) {
                    // The task URL is the AppConstants.userToken prefix followed by the login
                    // token, then deviceId, verCode and the current time in milliseconds as query
                    // parameters.
                    String url = AppConstants.userToken + UserManager.getInstance().getToken() + "&deviceId=" +
                            AppUtils.getCurrentUserId() + "&verCode=" + DeviceInfo.getAppVersionCode() +
                            "&time=" + System.currentTimeMillis();
                    TaskWebViewActivity
                            .startWithUrlAndTitle(getActivity(), url, "做任务赚金币");
                }

                // This click is reported whether or not the task page opened.
                StatReporter.reportEvent6("click", "zone", "", "", "", "5");
                break;
            case "callshowGroup":
                StatReporter.reportEvent6("click", "zone", "", "", "", "6");
                ChangeCallGroupActivity.start(getActivity());
                break;
            case "answerType":
                //来显答显
                StatReporter.reportEvent6("click", "zone", "", "", "", "7");
                // Same video lookup as "buttonIcon", started with the request code of this action.
                List<PhoneNumberBean> pnbList3 = LitePal.findAll(PhoneNumberBean.class);
                PhoneNumberBean phoneNumberBean3 = null;
                for (int i = 0; i < pnbList3.size(); i++) {
                    if (!TextUtils.isEmpty(pnbList3.get(i).getVideoPath())) {
                        phoneNumberBean3 = pnbList3.get(i);
                        break;
                    }
                }
                if (TextUtils.isEmpty(UserManager.getInstance().getCallshowVideoName()) &&
                        TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl()) &&
                        !FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl()) &&
                        phoneNumberBean3 == null) {
                    showSetupTipDialog();
                } else {
                    String cailingPath = UserManager.getInstance().getRandomCallshowVideoUrl();
                    if (TextUtils.isEmpty(cailingPath)) {
                        if (phoneNumberBean3 != null) {
                            cailingPath = phoneNumberBean3.getVideoPath();
                        } else {
                            showSetupTipDialog();
                            return;
                        }
                    }

                    PlaySingleVideoActivityAB.startWithPath(getActivity(), cailingPath, 147);
                }

                break;
            case "personalSetting":
                //来电秀
                StatReporter.reportEvent6("click", "zone", "", "", "", "8");
                // Same flow as "buttonIcon" and started with the same request code, only the
                // reported click value differs.
                List<PhoneNumberBean> pnbList4 = LitePal.findAll(PhoneNumberBean.class);
                PhoneNumberBean phoneNumberBean4 = null;
                for (int i = 0; i < pnbList4.size(); i++) {
                    if (!TextUtils.isEmpty(pnbList4.get(i).getVideoPath())) {
                        phoneNumberBean4 = pnbList4.get(i);
                        break;
                    }
                }
                if (TextUtils.isEmpty(UserManager.getInstance().getCallshowVideoName()) &&
                        TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl()) &&
                        !FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl()) &&
                        phoneNumberBean4 == null) {
                    showSetupTipDialog();
                } else {
                    String cailingPath = UserManager.getInstance().getRandomCallshowVideoUrl();
                    if (TextUtils.isEmpty(cailingPath)) {
                        if (phoneNumberBean4 != null) {
                            cailingPath = phoneNumberBean4.getVideoPath();
                        } else {
                            showSetupTipDialog();
                            return;
                        }
                    }
                    PlaySingleVideoActivityAB.startWithPath(getActivity(), cailingPath, 131);


                }
                break;
            case "callTheme":
                StatReporter.reportEvent6("click", "zone", "", "", "", "9");
                //主题
                IdentityThemeActivity.start(getActivity());
                break;
            case "bys":
                //边缘闪
                StatReporter.reportEvent6("click", "zone", "", "", "", "10");
                MarginalFlashActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    //去首次设置来电秀的引导
    private void showSetupTipDialog() {
        // Only the right button acts: it opens HomeActivity with a request code and collapses the
        // pull-down header; the left and close callbacks do nothing.
        new PermissionsTipDialog(getActivity())
                .showDialog(R.drawable.permission_last_step_tip, "请先设置来电秀哦",
                        "立即设置", new PermissionsTipDialog.PermissionsTipListener() {
                            @Override
                            public void onLeft() { }

                            @Override
                            public void onClose() { }

                            @Override
                            public void onRight() {
                                HomeActivity.startFrom(getActivity(), 136);
                                pullExtend.collapse();
                            }
                        });
    }

    //互传视频的教程
    private void showTutorialDialog() {
        // Confirming opens the in-app web view with an empty URL and the tutorial title; closing
        // does nothing.
        new NetVideoTipDialog(getActivity())
                .showDialog(new NetVideoTipDialog.NetVideoTipListener() {
                    @Override
                    public void onClose() { }

                    @Override
                    public void onConfirm() {
                        CustomWebViewActivity.start(getActivity(), "", "教程");
                    }
                });
    }

    private void handleSharedUrl(String sharedUrl) {
        // Without a network connection only a toast is shown and the link dialog never opens.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showCustomToast(App.getAppContext(), getResources().getString(R.string.net_work_error));
            return;
        }
        // The dialog receives only the activity; the clipboard text checked by the caller is not
        // passed on.
        VideoLinkDialog.show(getActivity());
    }

    /**
     * ImmersionBarView is bound to this handler too, but its id reaches the default branch and
     * does nothing.
     */
    @OnClick({R.id.bell_btn, R.id.mIv_ad, R.id.search_btn, R.id.ImmersionBarView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // isFastDoubleClick filters quick repeated taps so the search screen opens once.
                if (!AppUtils.isFastDoubleClick()) {
                    // 搜索
                    SearchActivity.start(getActivity(), 0);
                    StatReporter.reportEvent6("click", "search", "", "", "", "1");
                }
                break;
            case R.id.bell_btn:
                //消息入口
                BellActivity.start(App.getAppContext());
                AppSettings.setBellUpdateReadStatus(false);
                EventBus.getDefault().post(new ColorEvent(6));
                StatReporter.reportEvent5("click", "tab", "", "", "bell");
                break;
            case R.id.mIv_ad:
                // 广告
                MkLuckDrawActivity.start(getActivity(), "https://sdk-api.chuang-jing.cn/cjrooster/dist/", "lottery");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the permission dialog started with code 15 are handled; a missing
        // closeType reads as -1 and is ignored.
        if (15 == requestCode && data != null) {
            int closeType = data.getIntExtra("closeType", -1);
            // closeType 2 with a non-empty denied list requests the permission again at once; 1
            // does nothing.
            if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                if (deniedPermissions != null && deniedPermissions.length > 0) {
                    requestStoragePermission();
                }
            } else if (closeType == 1) {

            } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                // closeType 3 does not request now but stores the list, so onResume asks again
                // when the fragment returns to the foreground.
                hasDeniedPermissions = true;
                deniedPermissions = data.getStringArrayExtra("deniedPermissions");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // The fragment subscribes to plain String events on the main thread; only "loginSuccess"
        // is acted on.
        if (message.equals("loginSuccess")) {
            if (AppConstants.ringtoneOn) {
                // The flag is cleared before opening, so one doTask tap leads to at most one
                // task-page open after login.
                AppConstants.ringtoneOn = false;
                String url = AppConstants.userToken + UserManager.getInstance().getToken() + "&deviceId=" +
                        AppUtils.getCurrentUserId() + "&verCode=" + DeviceInfo.getAppVersionCode() +
                        "&time=" + System.currentTimeMillis();
                TaskWebViewActivity
                        .startWithUrlAndTitle(getActivity(), url, "做任务赚金币");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps userVisible equal to the visibility hint the host passes in.
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept in a field so the fragment holds a reference to its host activity.
        activity = (Activity) context; // 保存上下文
    }

    @Override
    public void onResume() {
        super.onResume();
        //处理系统设置页面归来的权限
        if (hasDeniedPermissions) {
            hasDeniedPermissions = false;
            if (deniedPermissions != null && deniedPermissions.length > 0) {
                requestStoragePermission();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppConstants.debugEnabled) {

        }
    }

    protected boolean shouldUseImmersionBar() {
        // False only on API level 22 (Android 5.1), which turns off both the status-bar font
        // change and the spacer height.
        return Build.VERSION.SDK_INT != 22;
    }

    public boolean isEventBusRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public void registerEventBus(Object subscriber) {
        // The isRegistered check makes registration idempotent; EventBus throws if the same
        // subscriber registers twice.
        if (!isEventBusRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        // Unregistering an object that is not registered is skipped the same way.
        if (isEventBusRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    public void onDestroy() {
        if (immersionBar != null) {
            ImmersionBar.destroy(this);
        }
        super.onDestroy();
        // Unregistration happens last, after the framework's own teardown, so no further
        // "loginSuccess" events reach this fragment.
        unregisterEventBus(this);
    }

    public int getLayoutId() {
        // Inflated once in onCreateView and then reused through rootView.
        return R.layout.fragment_home;
    }

    /**
     * 页面切换监听
     */
    private final class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentTab matched to the page shown after a swipe, so refreshCurrentTab and
            // the title taps act on the right list.
            currentTab = position;

            LogUtils.log("onPageSelected", "currentPosition:" + currentTab);
            // Each position reports a channel event with its own code; a position outside 0 to 2
            // reports nothing.
            if (position == 0) {
                // 新热门
                StatReporter.reportEvent5("click", "channel", "", "1000", "");
            } else if (position == 1) {
                // 新最新
                StatReporter.reportEvent5("click", "channel", "", "1001", "");
            } else if (position == 2) {
                // 分类
                StatReporter.reportEvent5("click", "channel", "", "1002", "");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
