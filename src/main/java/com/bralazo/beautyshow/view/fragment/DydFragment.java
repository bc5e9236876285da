/*
 * Shows a list of feature buttons sent by the server, under two fixed entries for local and net
 * video, and sends each tap to a screen or dialog. Buttons come first from the copy cached in
 * AppSettings. A network reload then keeps only the ids in buttonKeys and caches the result again.
 * If a load fails while nothing is shown, ErrorTipView offers a retry. Taps on most buttons first
 * go through a storage-permission request: a grant calls handleItemClick with the remembered
 * clickType, and a denial opens a permission dialog whose answer comes back in onActivityResult.
 * Opening a feature clears its update read flag and posts a ColorEvent, which this fragment also
 * receives to redraw the list.
 */
package com.bralazo.beautyshow.view.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.DydButtonAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.DydBtnBean;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.event.ColorEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.ugc.LocalVideoActivity;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.activity.ChangeCallGroupActivity;
import com.bralazo.beautyshow.view.activity.CustomWebViewActivity;
import com.bralazo.beautyshow.view.activity.HomeActivity;
import com.bralazo.beautyshow.view.activity.IdentityThemeActivity;
import com.bralazo.beautyshow.view.activity.MarginalFlashActivity;
import com.bralazo.beautyshow.view.activity.PermissionMustDialogActivity;
import com.bralazo.beautyshow.view.activity.PlaySingleVideoActivityAB;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.dialog.VideoLinkDialog;
import com.bralazo.beautyshow.view.widget.dialog.NetVideoTipDialog;
import com.bralazo.beautyshow.view.widget.dialog.PermissionsTipDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import retrofit2.Call;

public class DydFragment extends BaseFragment {

    private List<DydBtnBean> buttonList;//总按钮列表
    private DydButtonAdapter adapter;
    /**
     * Server button ids that reloadData keeps. The order here does not set the list order, which
     * follows the order of the server data.
     */
    private String[] buttonKeys = {"buttonIcon", "personalHead", "callshowGroup", "answerType", "callTheme", "personalSetting", "bys", "ringbox"};
    @BindView(R.id.rl_tip_contain)
    RelativeLayout mTipContainView;
    /**
     * Created in the constructor, so the tip helper exists before any view is bound. reloadData
     * and the retry listener both use it.
     */
    private ErrorTipView loader;

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.rv_dyd)
    RecyclerView rvDyd;

    private boolean hasDeniedPermissions = false;//是否拒绝过权限
    /**
     * Set on each denial from the read permission's rationale state, and sent to the dialog as
     * isForbid.
     */
    private boolean permissionForbidden;//是否彻底拒绝
    private String[] deniedPermissions;

    private String title;

    LinearLayout localVideoItem, netVideoItem;

    /**
     * Kind and URL of the last tap. The permission callback reads clickType after a grant, and the
     * "ringbox" branch reads clickUrl.
     */
    private String clickType, clickUrl;

    public DydFragment() {
        loader = ErrorTipView.newInstance();
    }

    /**
     * Retry action for both error tips. Offline it only shows a toast. Otherwise it reloads and
     * hides the tip at once, so the tip comes back only if the new load fails while the list is
     * still empty.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(UserManager.getInstance().getDeviceId())) {
                AppUtils.doNothing();
            }
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().

                        getResources().

                        getString(R.string.net_work_error));
                return;
            }
            reloadData();
            loader.dismiss();
        }
    };

    @Override
    public void initData() {
        registerEvent(this);
        // With sizeTwo at zero, the filter in reloadData keeps only the "ringbox" button.
        if (AppConstants.sizeTwo == 0) {
            buttonKeys = new String[]{"ringbox"};
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dyd;
    }

    @Override
    public void initViews(View view) {
        // buttonList must be non-null before reloadData or onError runs, because both call isEmpty
        // on it. The adapter starts with this empty list and gets later lists through setNewData.
        buttonList = new ArrayList<>();

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        //防止item刷新闪烁
        disableChangeAnimation();
        LinearLayoutManager manager = new LinearLayoutManager(App.getAppContext());
        //设置RecyclerView 布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDyd.setLayoutManager(manager);
        adapter = new DydButtonAdapter(buttonList);

        addHeaderViews();

        adapter.setListener(new DydButtonAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(String type, String url) {
                clickType = type;
                clickUrl = url;

                // Net video and call-show group open without storage access. Every other type, for
                // example "bys", first goes through requestStoragePermission, whose grant calls
                // handleItemClick(clickType).
                if (type.equals("video") || type.equals("callshowGroup")) {
                    handleItemClick(type);
                } else {
                    //存储权限.
                    requestStoragePermission();
                }
            }
        });
        rvDyd.setAdapter(adapter);
    }


    @Override
    public void initEvents() {
        // Cached buttons are shown first, so the list is filled even offline. reloadData then
        // replaces them when the network answers.
        if (AppSettings.getDydBtns() != null && AppSettings.getDydBtns().size() != 0) {
            buttonList = AppSettings.getDydBtns();
            refreshAdapter();
        }
        reloadData();
    }

    /**
     * 防止item的changed动画.
     */
    public void disableChangeAnimation() {
        ((SimpleItemAnimator) rvDyd.getItemAnimator()).setSupportsChangeAnimations(false);
        rvDyd.getItemAnimator().setChangeDuration(0);
    }

    /**
     * Loads the server's buttons, keeps those of buttonKeys and stores them for the next start.
     * With nothing shown yet, a failure leaves the tip whose retry calls this again.
     */
    private void reloadData() {
        // Offline with cached buttons on screen, it returns without a tip. Only an empty list gets
        // the no-network tip with its retry.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            if (buttonList.isEmpty()) {
                loader.showNoNetwork(mTipContainView, itemClickListener);
            }
            return;
        }
        // The call is kept in pendingCalls, which onDestroy clears.
        Call<ResponseDate<List<DydBtnBean>>> call = ApiClient.getApiService().getDydButtons();
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<List<DydBtnBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<DydBtnBean>>> call, ResponseDate<List<DydBtnBean>> response) {
                // A code other than 200, or null data, is treated as a failure and passed to
                // onError with that code.
                if (response.getCode() != 200 || response.getData() == null) {
                    onError(call, response.getCode());
                    return;
                }
                List<DydBtnBean> buttons = new ArrayList<>();
                // Example: with buttonKeys reduced to {"ringbox"} and a reply holding "bys" and
                // "ringbox", only the "ringbox" bean is kept, cached and shown.
                for (DydBtnBean button : response.getData()) {
                    if (Arrays.asList(buttonKeys).contains(button.getId())) {
                        buttons.add(button);
                    }
                }
                // The filtered list replaces both the cache that initEvents reads and the list on
                // screen.
                AppSettings.setDydBtns(buttons);
                buttonList = buttons;
                loader.dismiss();
                refreshAdapter();
            }

            @Override
            public void onError(Call<ResponseDate<List<DydBtnBean>>> call, Object error) {
                // A failure after cached buttons are shown leaves them in place. The tip appears
                // only over an empty list, and only while the container view is still bound.
                if (buttonList.isEmpty() && mTipContainView != null) {
                    loader.showDataException(mTipContainView, itemClickListener);
                }
            }
        });
    }


    /**
     * 刷新数据.
     */
    private void refreshAdapter() {
        // Does nothing while adapter is still null, that is, before initViews builds it.
        if (adapter != null) {
            adapter.setNewData(buttonList);
        }
    }

    /**
     * Stored only. initViews copies it into mTitle, so a call made after the view is built does
     * not change the shown title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    private void addHeaderViews() {
        // Inflated without a parent and added to the adapter as a header. The two entries inside
        // it are not part of buttonList.
        View header = getLayoutInflater().inflate(R.layout.rv_discover_header, null);
        adapter.addHeaderView(header);
        localVideoItem = header.findViewById(R.id.ll_discover_localvideo);
        netVideoItem = header.findViewById(R.id.ll_discover_netvideo);

        localVideoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports its click, then waits on storage permission. The grant runs
                // handleItemClick("localVideo"), which reports event "4" again and opens the local
                // video picker.
                StatReporter.reportEvent6("click", "dyd", "", "", "", "4");
                clickType = "localVideo";
                requestStoragePermission();
            }
        });

        netVideoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes straight to the clipboard flow, with no permission step.
                StatReporter.reportEvent6("click", "dyd", "", "", "", "2");
                //弹出复制视频链接窗口
                openNetVideo();
            }
        });
    }

    /**
     * Routes a tap type to its action. An unknown type does nothing. Each branch first reports a
     * stat event with a fixed code. The branches that open a feature screen then clear that
     * feature's update read flag, post a ColorEvent and redraw the list.
     */
    public void handleItemClick(String type) {
        if (TextUtils.equals(type, "buttonIcon")) {
            StatReporter.reportEvent6("click", "dyd", "", "", "", "1");
            //拨号视频显示.
            playCallVideo();

        } else if (TextUtils.equals(type, "video")) {
            StatReporter.reportEvent6("click", "dyd", "", "", "", "2");
            openNetVideo();

        } else if (TextUtils.equals(type, "localVideo")) {
            StatReporter.reportEvent6("click", "dyd", "", "", "", "4");
            //展示本地视频
            openLocalVideo();

        } else if (TextUtils.equals(type, "personalHead")) {
            StatReporter.reportEvent6("click", "dyd", "", "", "", "3");
            //展示个人头像视频.
            playPersonalVideo();

        } else if (TextUtils.equals(type, "callshowGroup")) {
            StatReporter.reportEvent6("click", "dyd", "", "", "", "5");
            //切换播放组.
            ChangeCallGroupActivity.start(getActivity());

            // The ColorEvent(4) posted next also reaches onMessageEventBus in this fragment, which
            // redraws the list once more.
            AppSettings.setCallshowGroupUpdateReadStatus(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(4));
            adapter.notifyDataSetChanged();
        } else if (TextUtils.equals(type, "answerType")) {
            StatReporter.reportEvent6("click", "dyd", "", "", "", "6");
            //展示接听设置.
            playAnswerVideo();
        } else if (TextUtils.equals(type, "personalSetting")) {
            // Takes the same path as "buttonIcon": both play the call video.
            StatReporter.reportEvent6("click", "dyd", "", "", "", "7");
            //个人设置.
            playCallVideo();
        } else if (TextUtils.equals(type, "callTheme")) {
            StatReporter.reportEvent6("click", "dyd", "", "", "", "8");
            //人设主题.
            IdentityThemeActivity.start(App.getAppContext());
            AppSettings.setAppThemeUpdateReadStatus(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(8));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (TextUtils.equals(type, "bys")) {
            StatReporter.reportEvent6("click", "dyd", "", "", "", "9");
            //专属闪光.
            MarginalFlashActivity.start(getActivity());
            AppSettings.setMarginalFlashUpdateReadStatus(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(9));
            adapter.notifyDataSetChanged();
        } else if (TextUtils.equals(type, "ringbox")) {
            StatReporter.reportEvent6("click", "dyd", "", "", "", "10");

            // clickUrl is the URL from the last onButtonClick. When it is null or empty, the page
            // opens with an empty URL.
            if (!TextUtils.isEmpty(clickUrl)) {
                CustomWebViewActivity.start(App.getAppContext(), clickUrl, "视频彩铃");
            } else {
                CustomWebViewActivity.start(App.getAppContext(), "", "视频彩铃");
            }
            AppSettings.setVideoRingtoneUpdateReadStatus(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(10));
            adapter.notifyDataSetChanged();
        }
    }

    private void openLocalVideo() {
        LocalVideoActivity.start(getActivity(), 134);
    }

    private void openNetVideo() {
        //在主线程中获取剪切板数据.
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item is read. An item with no text counts as empty.
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null) {
            ClipData.Item item = clipData.getItemAt(0);
            String str = null;
            if (item.getText() != null) {
                str = item.getText().toString();
            }
            // Any text containing "http" matches, which also covers "https", even when the link
            // sits among other words. Everything else, and a clipboard with no clip, opens the
            // tutorial dialog.
            if (!TextUtils.isEmpty(str) && (str.contains("http") || str.contains("https"))) {
                showNetworkLinkDialog(str);
            } else {
                showTutorialDialog();
            }
        } else {
            showTutorialDialog();
        }
    }

    private void playCallVideo() {
        // Scans every stored number without breaking, so the last record with a non-empty video
        // path wins. playPersonalVideo and playAnswerVideo stop at the first one instead.
        List<PhoneNumberBean> all = LitePal.findAll(PhoneNumberBean.class);
        PhoneNumberBean bean = null;
        for (int i = 0; i < all.size(); i++) {
            if (!TextUtils.isEmpty(all.get(i).getVideoPath())) {
                bean = all.get(i);
            }
        }
        // The call-show video URL is used as the video path. If a call-show video name is set but
        // there is no URL and no stored record, this test passes but the check below still shows
        // the setup tip.
        if (TextUtils.isEmpty(UserManager.getInstance().getCallshowVideoName())
                && TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl())
                && !FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl())
                && bean == null) {
            showSetupTip();
            return;
        } else {
            String videoPath = UserManager.getInstance().getRandomCallshowVideoUrl();
            if (TextUtils.isEmpty(videoPath) && bean == null) {
                showSetupTip();
                return;
            } else if (TextUtils.isEmpty(videoPath) && bean != null) {
                // Falls back to the stored record's path only when the call-show video URL is
                // empty.
                videoPath = bean.getVideoPath();
            }
            // After starting the player with code 131, clears the phone, head and answer icon read
            // flags together and posts the three matching ColorEvents.
            PlaySingleVideoActivityAB.startWithPath(getActivity(), videoPath, 131);
            AppSettings.setPhoneIconUpdateReadStatus(false);
            AppSettings.setHeadIconUpdateReadStatus(false);
            AppSettings.setAnswerIconUpdateReadStatus(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(3));
            org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(2));
            org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(7));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same lookup as playCallVideo, except it takes the first record with a path. It starts the
     * player with 133 and clears only the head icon flag.
     */
    private void playPersonalVideo() {
        List<PhoneNumberBean> all = LitePal.findAll(PhoneNumberBean.class);
        PhoneNumberBean bean = null;
        for (int i = 0; i < all.size(); i++) {
            if (!TextUtils.isEmpty(all.get(i).getVideoPath())) {
                bean = all.get(i);
                break;
            }
        }
        if (TextUtils.isEmpty(UserManager.getInstance().getCallshowVideoName())
                && TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl())
                && !FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl())
                && bean == null) {
            showSetupTip();
            return;
        } else {
            String videoPath = UserManager.getInstance().getRandomCallshowVideoUrl();
            if (TextUtils.isEmpty(videoPath) && bean == null) {
                showSetupTip();
                return;
            } else if (TextUtils.isEmpty(videoPath) && bean != null) {
                videoPath = bean.getVideoPath();
            }
            PlaySingleVideoActivityAB.startWithPath(getActivity(), videoPath, 133);
            AppSettings.setHeadIconUpdateReadStatus(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(2));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as playPersonalVideo, but it starts the player with 147, clears only the answer icon
     * flag and posts ColorEvent(7).
     */
    private void playAnswerVideo() {
        List<PhoneNumberBean> all = LitePal.findAll(PhoneNumberBean.class);
        PhoneNumberBean bean = null;
        for (int i = 0; i < all.size(); i++) {
            if (!TextUtils.isEmpty(all.get(i).getVideoPath())) {
                bean = all.get(i);
                break;
            }
        }
        if (TextUtils.isEmpty(UserManager.getInstance().getCallshowVideoName())
                && TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl())
                && !FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl())
                && bean == null) {
            showSetupTip();
            return;
        } else {
            String videoPath = UserManager.getInstance().getRandomCallshowVideoUrl();
            if (TextUtils.isEmpty(videoPath) && bean == null) {
                showSetupTip();
                return;
            } else if (TextUtils.isEmpty(videoPath) && bean != null) {
                videoPath = bean.getVideoPath();
            }
            PlaySingleVideoActivityAB.startWithPath(getActivity(), videoPath, 147);
            AppSettings.setAnswerIconUpdateReadStatus(false);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ColorEvent(7));
            adapter.notifyDataSetChanged();
        }
    }

    private void showNetworkLinkDialog(String content) {
        // Offline it shows a toast and stops, so the link dialog opens only with a network
        // connection.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showCustomToast(App.getAppContext(), getResources().getString(R.string.net_work_error));
            return;
        }
        VideoLinkDialog.show(getActivity());
    }

    private void showSetupTip() {
        // Only the right button acts, opening HomeActivity with 136. Close and left run nothing
        // here.
        new PermissionsTipDialog(getActivity())
                .showDialog(R.drawable.permission_last_step_tip, "请先设置来电秀哦", "立即设置", new PermissionsTipDialog.PermissionsTipListener() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        HomeActivity.startFrom(getActivity(), 136);
                    }
                });
    }

    private void showTutorialDialog() {
        new NetVideoTipDialog(getActivity())
                .showDialog(new NetVideoTipDialog.NetVideoTipListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm opens the web page with an empty URL and the tutorial title.
                        // Close does nothing here.
                        CustomWebViewActivity.start(getActivity(), "", "教程");
                    }

                    @Override
                    public void onClose() {

                    }
                });
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        // Both lists are new on each call, so a repeated request never carries entries from an
        // earlier denial.
        final List<String> forbidList = new ArrayList<>();
        final List<String> requestList = new ArrayList<>();
        //读写存储
        final String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionUtils.requestPermissions(getActivity(), 0, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                handleItemClick(clickType);
            }

            @Override
            public void onDenied() {
                // Only READ_EXTERNAL_STORAGE decides the state. When no rationale is to be shown,
                // the denial is taken as permanent (isForbid true). Otherwise it is one that may
                // be asked again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    forbidList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissionForbidden = true;
                } else {
                    requestList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissionForbidden = false;
                }
                Intent intent = new Intent(getActivity(), PermissionMustDialogActivity.class);
                Bundle bundle = new Bundle();
                // Both permissions are sent as denied, while the two lists hold only the read
                // permission.
                bundle.putStringArray("deniedPermissions", permissions);
                bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                bundle.putBoolean("isForbid", permissionForbidden);

                // buttonIcon and personalHead add requestType "picture". Other types send no
                // requestType.
                if (clickType.equals("buttonIcon") || clickType.equals("personalHead")) {
                    bundle.putString("requestType", "picture");
                }
                intent.putExtras(bundle);
                // Code 15 is matched in onActivityResult.
                startActivityForResult(intent, 15);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // closeType 2 with a non-empty denied array asks again, so the dialog can repeat until the
        // user grants or closes it another way. Type 1 does nothing. Type 3 records the denial in
        // hasDeniedPermissions and deniedPermissions. A missing closeType reads as -1 and is
        // ignored.
        if (15 == requestCode && data!=null) {
            int closeType = data.getIntExtra("closeType", -1);
            if (closeType == 2) {
                if (data.getStringArrayExtra("deniedPermissions") != null) {
                    String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    if (deniedPermissions != null && deniedPermissions.length > 0) {
                        requestStoragePermission();
                    }
                }
            } else if (closeType == 1) {
            } else if (closeType == 3) {
                if (data.getStringArrayExtra("deniedPermissions") != null) {
                    hasDeniedPermissions = true;
                    deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                }
            }
        }

    }

    //来电秀分组更新回调.
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ColorEvent message) {
        // Redraws for colors 2, 3, 4, 5, 7, 8 and 9. Color 10, which the "ringbox" branch posts,
        // and any other value are ignored.
        if (message != null && (message.getColor() == 2 || message.getColor() == 3 || message.getColor() == 4 || message.getColor() == 5 || message.getColor() == 7 || message.getColor() == 8 || message.getColor() == 9)) { //拨号视频更新成功.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEvent in initData. pendingCalls is emptied here.
        unregisterEvent(this);
        pendingCalls.clear();
    }
}
