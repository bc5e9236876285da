/*
 * Shows a paged two-column grid of incoming-call themes from the theme list service. On tap it
 * either plays the default call video or downloads, unzips and previews a theme archive. Pages are
 * requested by loadThemes, which initWithContext, onLoadMoreRequested, the retry button and the
 * login event all drive; pageIndex and isLoading are the shared paging state, and failed requests
 * step pageIndex back. The archive is saved under the theme id and extracted into a folder named
 * after the URL's file name, and the theme version is recorded per id once extraction succeeds. A
 * single DownloadDialog is reused for progress and is dismissed on completion, error or destroy.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.IdentityThemeAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.IdentityThemeBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.event.TextEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ZipUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.MyGridLayoutManager;
import com.bralazo.beautyshow.view.widget.dialog.DownloadDialog;
import com.bralazo.beautyshow.view.widget.dialog.PermissionsTipDialog;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.CustomLoadMoreView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

import retrofit2.Call;

/**
 * Implements the adapter's load-more callback, so scrolling to the end of the grid requests the
 * next page.
 */
public class IdentityThemeActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.tv_top_bar_title)
    TextView mTopBarTitle;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout mTipContain;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    private MyGridLayoutManager layoutManager;
    private IdentityThemeAdapter themeAdapter;

    private CustomLoadMoreView loadMoreView;
    /**
     * True while a load-more request is pending; only onLoadMoreRequested sets it and
     * finishLoading clears it.
     */
    private boolean isLoading;

    private ErrorTipView tipHelper = ErrorTipView.newInstance();
    private List<IdentityThemeBean> themeList = new ArrayList<>();
    /**
     * Zero-based page sent to the server; on success, page 0 replaces the list instead of
     * appending to it.
     */
    private int pageIndex = 0;
    /**
     * Page size sent with each request; a page shorter than this marks the end of the list.
     */
    private int pageSize = 10;

    /**
     * Id returned by the downloader for the latest theme download, used to cancel it in onDestroy.
     */
    private int downloadId;
    /**
     * Created by showProgress on the first download and reused for every later one; the download
     * callbacks update and dismiss it.
     */
    DownloadDialog progressDialog;

    /**
     * Adds the new-task flag only below Android N; on N and later the intent is sent without
     * flags.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, IdentityThemeActivity.class);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Registers for the TextEvent and String events handled below; onDestroy unregisters.
        registerEvent(this);
    }

    @Override
    public void initView(View view) {
        mTopBarTitle.setText("来电主题");

        // Two spans, so span index 0 is the left column and 1 is the right.
        layoutManager = new MyGridLayoutManager(App.getAppContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is given themeList itself, so the paging code changes that list and then
        // only notifies the adapter.
        themeAdapter = new IdentityThemeAdapter(themeList);
        loadMoreView = new CustomLoadMoreView();
        themeAdapter.setLoadMoreView(loadMoreView);
        themeAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(themeAdapter);

        loadMoreView = new CustomLoadMoreView();

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 左列和右列的格子使用对称的内边距
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // An even span index is the left column, with 16 dp left and 8 dp right; the right
                // column mirrors this. The outer edges get 16 dp, the gap between columns gets 8 +
                // 8 dp, and both columns take 8 dp top and 12 dp bottom.
                if (layoutParams.getSpanIndex() % 2 == 0) {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 16), AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 12));
                } else {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 8), AppUtils.dipToPx(App.getAppContext(), 16), AppUtils.dipToPx(App.getAppContext(), 12));
                }
            }
        });

        themeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores any position outside themeList.
                if (themeList == null || position >= themeList.size()) {
                    return;
                }
                IdentityThemeBean themeBean = themeList.get(position);
                StatReporter.reportEvent6("setTheme", "", "", "", "", themeBean.getId());

                boolean isCallBack = false;
                // Scans every stored phone number record; one with a non-empty video path counts
                // as an existing call-show setup.
                List<PhoneNumberBean> allData = LitePal.findAll(PhoneNumberBean.class);
                for (PhoneNumberBean userB : allData) {
                    if (!TextUtils.isEmpty(userB.getVideoPath())) {
                        isCallBack = true;
                        break;
                    }
                }
                // The user is sent to set up a call show first only when there is no call-show
                // video name, no call-show video URL, no file at that URL and no stored video.
                if (TextUtils.isEmpty(UserManager.getInstance().getCallshowVideoName()) && TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl()) && !FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl()) && !isCallBack) {
                    // 还没有任何来电设置，先提示用户去设置
                    showSettingsTip();
                    return;
                }

                applyTheme(themeBean);
            }
        });
    }

    /**
     * Offers to go to the home screen to set up a call show. Only the right button acts, passing
     * 136 to HomeActivity.startFrom; left and close add nothing here.
     */
    private void showSettingsTip() {
        new PermissionsTipDialog(this).showDialog(R.drawable.permission_last_step_tip,
                "请先设置来电秀哦", "立即设置", new PermissionsTipDialog.PermissionsTipListener() {

                    @Override
                    public void onRight() {
                        HomeActivity.startFrom(IdentityThemeActivity.this, 136);
                    }

                    @Override
                    public void onLeft() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
    }

    /**
     * For a non-default theme, checks the files on disk and the version stored under the theme id,
     * then takes one of three routes: preview the extracted folder, extract an archive already on
     * disk, or download the archive.
     */
    private void applyTheme(IdentityThemeBean themeBean) {
        // The "default" theme plays a video directly. It uses the call-show video URL as the path
        // if set, otherwise the first stored number's video path.
        if (TextUtils.equals(themeBean.getId(), "default")) {
            String videoUrl = UserManager.getInstance().getRandomCallshowVideoUrl();
            List<PhoneNumberBean> records = LitePal.findAll(PhoneNumberBean.class);
            // The user is sent to set up only when both the URL and the records are empty;
            // otherwise the URL is used, and with an empty URL the first record's path is used.
            if (TextUtils.isEmpty(videoUrl) && records.isEmpty()) {
                showSettingsTip();
                return;
            }
            PlaySingleVideoActivityAB.startWithPath(this, TextUtils.isEmpty(videoUrl) ? records.get(0).getVideoPath() : videoUrl, 149);
        } else {
            String themeId = themeBean.getId();
            // The folder name is the URL's last path segment without its extension, e.g. a URL
            // ending in /themes/ocean.zip gives ocean.
            final String name = themeBean.getUrl().substring(themeBean.getUrl().lastIndexOf("/") + 1, themeBean.getUrl().lastIndexOf("."));
            // The archive is a file named by the theme id in the theme directory, separate from
            // the extracted folder.
            final String tempPath = AppConstants.APP_THEME_DIR + themeId;
            // Both cached routes require the stored version to equal the theme's current version;
            // a newer version from the server falls through to a new download.
            if (FileUtils.fileExists(AppConstants.APP_THEME_DIR + name) && TextUtils.equals(themeBean.getVersion(), AppSettings.getStringAlt(themeBean.getId()))) {
                PreviewVideoThemeActivity.start(this, name, themeBean);
            } else if (FileUtils.fileExists(tempPath) && TextUtils.equals(themeBean.getVersion(), AppSettings.getStringAlt(themeBean.getId()))) {
                // 代表文件下载完成，未解压
                try {
                    // The archive is deleted once unzip returns. If unzip throws, the archive
                    // and the partial folder are removed, so the next tap downloads again.
                    ZipUtils.unzip(tempPath, AppConstants.APP_THEME_DIR);
                    FileUtils.deleteFile(tempPath);
                    if (FileUtils.fileExists(AppConstants.APP_THEME_DIR + name)) {
                        // The preview opens only if unzipping produced a folder with the expected
                        // name.
                        PreviewVideoThemeActivity.start(this, name, themeBean);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    FileUtils.deleteFile(tempPath);
                    FileUtils.deleteFile(AppConstants.APP_THEME_DIR + name);
                    ToastUtils.showCustomToast(App.getAppContext(), "下载文件解压出错");
                }
            } else {
                // The network check comes before anything is deleted, so an archive already on
                // disk is kept while offline.
                if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                    ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                    return;
                }
                // Removes an archive left at tempPath so the download writes a fresh file there.
                if (FileUtils.fileExists(tempPath)) {
                    FileUtils.deleteFile(tempPath);
                }
                try {
                    // Downloads from the theme URL into the theme directory under the file name
                    // themeId, which is tempPath.
                    downloadId = PRDownloader.download(themeBean.getUrl(),
                            AppConstants.APP_THEME_DIR, themeId).build()
                            .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                                @Override
                                public void onStartOrResume() {
                                }
                            }).setOnPauseListener(new OnPauseListener() {
                                @Override
                                public void onPause() {

                                }
                            }).setOnCancelListener(new OnCancelListener() {
                                @Override
                                public void onCancel() {

                                }
                            }).setOnProgressListener(new OnProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    // Percent from bytes, e.g. 512 of 2048 bytes gives 25; cast to
                                    // int for the dialog.
                                    long progressPercent = progress.currentBytes * 100 /
                                            progress.totalBytes;
                                    progressDialog.setProgress((int) progressPercent);
                                }
                            }).start(new OnDownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    // If no archive is at tempPath, nothing is extracted and only
                                    // the dialog is dismissed.
                                    if (FileUtils.fileExists(tempPath)) {
                                        try {
                                            // Removes any existing extracted folder before
                                            // unzipping the new archive into the theme directory.
                                            if (FileUtils.fileExists(AppConstants.APP_THEME_DIR + name))
                                                FileUtils.deleteFile(AppConstants.APP_THEME_DIR + name);
                                            ZipUtils.unzip(tempPath, AppConstants.APP_THEME_DIR);
                                            FileUtils.deleteFile(tempPath);

                                            // The version is stored only after unzip returns, so
                                            // later taps take the first cached route; a failed
                                            // unzip leaves the stored version unchanged.
                                            AppSettings.setStringAlt(themeBean.getId(), themeBean.getVersion());

                                            if (FileUtils.fileExists(AppConstants.APP_THEME_DIR + name)) {
                                                PreviewVideoThemeActivity.start(IdentityThemeActivity.this, name, themeBean);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            FileUtils.deleteFile(tempPath);
                                            FileUtils.deleteFile(AppConstants.APP_THEME_DIR + name);
                                            ToastUtils.showCustomToast(App.getAppContext(), "下载文件解压出错");
                                        }
                                    }
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(com.downloader.Error error) {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                    ToastUtils.showCustomToast(App.getAppContext(), "下载失败");
                                    if (FileUtils.fileExists(tempPath)) {
                                        FileUtils.deleteFile(tempPath);
                                    }
                                }
                            });
                    // Shows the dialog once the download has been started, with state 103 and a
                    // loading text; the progress listener then updates it.
                    showProgress(103, "加载中");
                } catch (Exception e) {
                    if (FileUtils.fileExists(tempPath)) {
                        FileUtils.deleteFile(tempPath);
                    }
                }
            }
        }
    }

    /**
     * Reuses the one dialog and shows it only while the activity is not finishing; a null content
     * keeps the previous text.
     */
    private void showProgress(int toastType, String content) {
        if (progressDialog == null) {
            progressDialog = new DownloadDialog(this);
        }
        progressDialog.setProgressState(toastType);
        if (!isFinishing()) {
            progressDialog.show();
        }
        if (content != null) {
            progressDialog.setContent(content);
        }
    }

    /**
     * Does nothing while the loading view is not bound.
     */
    public void setLoadingState(boolean isLoading) {
        if (mLoadingView != null) {
            if (!isLoading) {
                mLoadingView.hide();
            } else {
                mLoadingView.show();
            }
        }
    }

    @Override
    public void initWithContext(Context activity) {
        setLoadingState(true);
        loadThemes();
    }

    /**
     * Every outcome of loadThemes calls this: success, error and no network. The spinner, the
     * load-more footer and isLoading are therefore reset together.
     */
    private void finishLoading() {
        isLoading = false;
        setLoadingState(false);

        themeAdapter.loadMoreComplete();

        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The guard stops a second scroll trigger from incrementing pageIndex and sending a
        // duplicate request while one is pending.
        if (!isLoading) {
            isLoading = true;

            pageIndex++;
            loadThemes();
        }
    }

    private void loadThemes() {
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            // Undoes the increment from onLoadMoreRequested, since no request is made.
            if (pageIndex > 0) {
                pageIndex--;
            }
            finishLoading();
            showTipState(1);
            return;
        }
        // Requests pageSize themes for the current pageIndex, and adds the call to pendingCalls, a
        // list held by the base activity.
        Call<ResponseDate<List<IdentityThemeBean>>> call = ApiClient.getApiService().getThemeList(pageIndex, pageSize);
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<List<IdentityThemeBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<IdentityThemeBean>>> call, ResponseDate<List<IdentityThemeBean>> response) {
                finishLoading();
                // Any code other than 200 is handled as a data error.
                if (200 == response.getCode()) {
                    // Page 0 replaces the list, as after a retry or a login.
                    if (pageIndex == 0) {
                        themeList.clear();
                    }
                    themeList.addAll(response.getData());
                    themeAdapter.notifyDataSetChanged();
                    tipHelper.dismiss();
                    // An empty list shows the no-data tip. A short page, e.g. 7 of 10 items, ends
                    // paging so no further load-more requests are sent.
                    if (themeList.size() == 0) {
                        showTipState(2);
                    } else if (response.getData().size() < pageSize) {
                        themeAdapter.loadMoreEnd(false);
                    }
                } else {
                    showTipState(3);
                }
            }

            @Override
            public void onError(Call<ResponseDate<List<IdentityThemeBean>>> call, Object error) {
                finishLoading();
                // Undoes the increment from onLoadMoreRequested.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                // With items already shown this becomes a load-more failure and a toast rather
                // than a tip; see showTipState.
                showTipState(3);
            }
        });
    }

    /**
     * States are 1 for no network, 2 for no data and 3 for a data error; all but no data offer
     * retry. Full-area tips appear only while the adapter has no items, and there an unknown state
     * shows nothing. Otherwise any state marks load-more as failed and shows the network error
     * toast.
     */
    public void showTipState(int tipState) {
        if (themeAdapter != null && themeAdapter.getItemCount() == 0) {
            if (mTipContain == null || tipHelper == null) {
                return;
            }
            switch (tipState) {
                // 1: 无网络
                case 1:
                    tipHelper.showNoNetwork(mTipContain, retryClickListener);
                    break;
                case 2:
                    tipHelper.showNoData(mTipContain);
                    break;
                case 3:
                    tipHelper.showDataException(mTipContain, retryClickListener);
                    break;
            }
        } else {
            themeAdapter.loadMoreFail();
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
        }
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Registers the device first when no device id is stored, then reloads from page 0
            // only if the network is up.
            String deviceId = UserManager.getInstance().getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                AppUtils.registerDevice();
            }
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                return;
            }
            tipHelper.dismiss();
            pageIndex = 0;
            loadThemes();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_theme;
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(TextEvent textEvent) {
        // Unlocks the first theme whose id equals the event text by setting its lock to 0, then
        // refreshes the grid.
        if (textEvent != null) {
            String msg = textEvent.getText();
            if (themeList != null && themeList.size() > 0) {
                for (int i = 0; i < themeList.size(); i++) {
                    if (TextUtils.equals(msg, themeList.get(i).getId())) {
                        themeList.get(i).setLock(0);
                        themeAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // On login success the list reloads from the first page, but only while the first-run
        // flag is still set.
        if (msg.equals("loginSuccess")) {
            // 登录成功 刷新列表
            if (UserManager.getInstance().isFirstRun()) {
                pageIndex = 0;
                loadThemes();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent(this);
        PRDownloader.cancel(downloadId);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
