/*
 * Lists locally stored trimmed clips in a two-column grid. The user can open one clip in the
 * trimming screen, or select several and delete their files from disk. initWithContext starts a
 * load: loadVideos scans AppConstants.trimDir on a worker thread and appends the results to
 * videoList. refreshVideoList then passes the list to videoAdapter on the UI thread, or shows the
 * no-data tip. setupRecyclerView, run from initView, creates the adapter that loading, refreshing
 * and deleting all use, and onViewClicked with setEditMode toggles selection mode.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.VideoMakeAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.ugc.local.VideoFileScanner;
import com.bralazo.beautyshow.ugc.view.TrimVideoActivity;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.ErrorTipView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyMakeActivity extends BaseActivity {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout mTipContainView;
    @BindView(R.id.rv_make)
    RecyclerView rvMake;
    @BindView(R.id.btn_bottom)
    Button btnBottom;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    VideoMakeAdapter videoAdapter;
    /**
     * The scanning thread appends to this list; UI-thread code reads it, displays it and removes
     * from it. It is passed to the adapter at construction and again through setNewData.
     */
    List<ShortVideoInfoBean> videoList = new ArrayList<>();
    private ErrorTipView emptyStateHelper = ErrorTipView.newInstance();
    /**
     * Retry action for the no-network and data-exception tips. It first makes sure a device id
     * exists. If the network is still down it shows a toast and keeps the tip; otherwise it hides
     * the tip and scans again.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String deviceId = UserManager.getInstance().getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                AppUtils.initDeviceId();
            }
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                return;
            }
            emptyStateHelper.dismiss();
            loadVideos();
        }
    };
    ShortVideoInfoBean selectedVideo = new ShortVideoInfoBean();
    /**
     * Holds the number of selected items not yet deleted in the current delete pass, and is shown
     * on the bottom button.
     */
    private int selectedCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_make;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        setupRecyclerView();
    }

    /**
     * 1: no network, 2: no data, 3: data exception.
     */
    public void showEmptyState(int emptyState) {
        // A tip appears only when the adapter exists and has no rows; in any other case only the
        // network-error toast is shown.
        if (videoAdapter == null || videoAdapter.getItemCount() != 0) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        if (mTipContainView == null || emptyStateHelper == null) {
            return;
        }
        // Codes 1 and 3 attach the retry listener, code 2 offers no retry, and any other code does
        // nothing.
        switch (emptyState) {
            case 1:
                emptyStateHelper.showNoNetwork(mTipContainView, retryClickListener);
                break;
            case 2:
                emptyStateHelper.showNoData(mTipContainView);
                break;
            case 3:
                emptyStateHelper.showDataException(mTipContainView, retryClickListener);
                break;
            default:
                break;
        }
    }

    private void setupRecyclerView() {
        btnBottom.setText(String.format(getString(R.string.delete), 0));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(App.getAppContext(), 2);
        rvMake.setLayoutManager(gridLayoutManager);
        videoAdapter = new VideoMakeAdapter(videoList);
        rvMake.setAdapter(videoAdapter);
        // Sets padding per column. The left column (even span index) gets 16dp left and 8dp right,
        // and the right column gets the mirror, so the outer edges are 16dp and the gap between
        // cards is 8+8=16dp. Every item gets 16dp below. The item view's padding is set directly
        // and outRect is left untouched.
        rvMake.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                if (layoutParams.getSpanIndex() % 2 == 0) {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 16.0F),
                            0, AppUtils.dipToPx(App.getAppContext(), 8.0F), AppUtils.dipToPx(App.getAppContext(), 16.0F));
                } else {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 8.0F),
                            0, AppUtils.dipToPx(App.getAppContext(), 16.0F), AppUtils.dipToPx(App.getAppContext(), 16.0F));
                }
            }
        });
        videoAdapter.setSelectListener(new VideoMakeAdapter.VideoSelectListener() {
            @Override
            public void onItemClick(View view) {
                // The label follows the selection size only while at least one item is selected;
                // for example, selecting a third item makes it read 3.
                if (videoAdapter.getSelectedItems() != null && videoAdapter.getSelectedItems().size() > 0) {
                    btnBottom.setText(String.format(getString(R.string.delete), videoAdapter.getSelectedItems().size()));
                }
            }
        });
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Durations are compared in milliseconds. Below 5000 or above 300000 is refused
                // with a toast, so clips of exactly 5000 or 300000 still open TrimVideoActivity.
                ShortVideoInfoBean shortVideoInfoBean = videoList.get(position);
                if (shortVideoInfoBean.getDura() < 5 * 1000) {
                    ToastUtils.showLongToast(App.getAppContext(), "暂不支持上传5秒钟以下的视频");
                    return;
                }
                if (shortVideoInfoBean.getDura() > 300 * 1000) {
                    ToastUtils.showLongToast(App.getAppContext(), "暂不支持上传5分钟以上的视频");
                    return;
                }
                TrimVideoActivity.start(MyMakeActivity.this, shortVideoInfoBean);
            }
        });
    }

    @Override
    public void initWithContext(Context context) {
        // With no network, the no-network tip is shown and no scan starts until its retry button
        // is pressed.
        if (!AppUtils.isNetworkConnected(this)) {
            showEmptyState(1);
            return;
        }
        loadVideos();
    }

    private void loadVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread and appends its results to videoList rather than
                // replacing the list.
                List<ShortVideoInfoBean> videos = VideoFileScanner.scanVideoFiles(new File(AppConstants.trimDir));
                videoList.addAll(videos);
                LogUtils.log("hrx", "---" + videoList.size());
                refreshVideoList();
            }
        }).start();
    }

    private void refreshVideoList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread. An empty list shows the no-data tip and hides the
                // delete button.
                if (videoList != null && videoList.size() > 0) {
                    videoAdapter.setNewData(videoList);
                    videoAdapter.notifyDataSetChanged();
                } else {
                    showEmptyState(2);
                    btnBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.btn_close, R.id.tv_cancel, R.id.ll_edit, R.id.btn_bottom})
    void onViewClicked(View view) {
        // ll_edit enters edit mode, and with no videos it hides the delete button that setEditMode
        // just showed. tv_cancel leaves edit mode, clears the selection and resets the count to 0.
        int id = view.getId();
        if (id == R.id.btn_bottom) {
            deleteSelectedVideos();
        } else if (id == R.id.btn_close) {
            finish();
        } else if (id == R.id.ll_edit) {
            setEditMode(true);
            if (videoList != null && videoList.size() > 0) {
                videoAdapter.setEditable(true);
            } else {
                btnBottom.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_cancel) {
            setEditMode(false);
            if (videoList != null && videoList.size() > 0) {
                videoAdapter.clearSelection();
                videoAdapter.setEditable(false);
            }
            btnBottom.setText(String.format(getString(R.string.delete), 0));
        }
    }

    private void deleteSelectedVideos() {
        // Copies the selection first, so the loop walks a fixed snapshot while videoList and the
        // adapter change.
        List<ShortVideoInfoBean> temp = new ArrayList();
        temp.addAll(videoAdapter.getSelectedItems());
        LogUtils.log("hrx", "---" + temp.toString() + videoAdapter.getSelectedItems());
        if (temp.size() > 0) {
            // Counts down once per file actually deleted and removed from the list. For example,
            // with 3 selected and one file missing, the button ends showing 1.
            selectedCount = temp.size();
            for (int i = 0; i < temp.size(); i++) {
                selectedVideo = temp.get(i);
                String url = selectedVideo.getUrl();
                LogUtils.log("hrx", "-url--" + url);
                // An entry whose file is missing, or whose delete fails, stays in videoList and
                // keeps its share of the count.
                if (FileUtils.fileExists(url)) {
                    boolean result = FileUtils.deleteFile(temp.get(i).getUrl());
                    if (result && videoList.contains(selectedVideo)) {
                        selectedCount--;
                        videoList.remove(selectedVideo);
                        videoAdapter.notifyDataSetChanged();
                        btnBottom.setText(String.format(getString(R.string.delete), selectedCount));
                        if (selectedCount == 0 && videoList.isEmpty()) {
                            showEmptyState(2);
                        }
                    }
                    LogUtils.log("hrx", "-url--" + url + result);
                }
            }
        }
    }

    /**
     * Edit mode swaps the edit entry for the cancel text and shows the delete button; leaving it
     * does the reverse. The caller sets adapter editability separately.
     */
    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            llEdit.setVisibility(View.GONE);
            tvCancel.setVisibility(View.VISIBLE);
            btnBottom.setVisibility(View.VISIBLE);
        } else {
            llEdit.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.GONE);
            btnBottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
