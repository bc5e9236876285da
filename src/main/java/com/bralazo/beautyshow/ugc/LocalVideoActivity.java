/*
 * Lets the user pick a local video from a three-column grid, with the behaviour chosen by a form
 * type passed in the intent. start puts the form type in the intent, initData reads it, and
 * initView uses it to set the title, the extra controls and what a tapped item opens.
 * initWithContext asks for permission to read storage; once granted, loadVideos queries the media
 * store on a worker thread and showVideos hands the result to the adapter on the UI thread. A
 * ClearEvent posted on the event bus closes the screen.
 */
package com.bralazo.beautyshow.ugc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.event.ClearEvent;
import com.bralazo.beautyshow.ugc.adapter.LocalVideoAdapter;
import com.bralazo.beautyshow.ugc.local.MediaStoreVideoLoader;
import com.bralazo.beautyshow.ugc.view.EncodeVideoNewActivity;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.activity.CustomWebViewActivity;
import com.bralazo.beautyshow.view.activity.PlaySingleVideoActivityAB;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.dialog.UgcTipDialog;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalVideoActivity extends BaseActivity {
    @BindView(R.id.btn_close)
    Button mCloseBtn;

    @BindView(R.id.tv_top_bar_title)
    TextView mTopBarTitle;

    @BindView(R.id.audic_policy)
    TextView mAudicPolicy;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_noresult)
    RelativeLayout mNoresultView;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.btn_introduce)
    Button btnIntroduce;
    @BindView(R.id.tip_container)
    LinearLayout llContainer;


    private LocalVideoAdapter adapter;
    /**
     * Read from the "FormType" extra, or -1 when the extra is missing; with -1, initView sets no
     * title and a tapped item opens nothing.
     */
    private int formType;

    public static void start(Context context, int formType) {
        Intent intent = new Intent(context, LocalVideoActivity.class);
        intent.putExtra("FormType", formType);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        formType = getIntent().getIntExtra("FormType", -1);
        // Registered here and unregistered in onDestroy, so that a ClearEvent can finish this
        // screen while it is alive.
        registerEvent(this);
    }


    private ErrorTipView emptyHelper = ErrorTipView.newInstance();
    /**
     * Starts empty and is given to the adapter. loadVideos later replaces it with the query
     * result, which showVideos passes to setNewData, so item clicks index the same list the grid
     * shows.
     */
    private List<ShortVideoInfoBean> videoList = new LinkedList<>();

    @Override
    public void initView(View rootView) {
        // Form type 134 hides the review-rules link and shows a button that toggles the tip
        // container between visible and gone.
        if (formType == 134) {
            mTopBarTitle.setText("本地视频");
            mAudicPolicy.setVisibility(View.GONE);
            btnIntroduce.setVisibility(View.VISIBLE);
            btnIntroduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llContainer.getVisibility() == View.GONE) {
                        llContainer.setVisibility(View.VISIBLE);
                    } else {
                        llContainer.setVisibility(View.GONE);
                    }
                }
            });
        } else if (formType == 1) {
            mTopBarTitle.setText("视频上传");
        }
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // The decoration leaves outRect untouched and pads each item view instead: 4dp on the left
        // and right and 8dp at the bottom.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                view.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_4), 0, getResources().getDimensionPixelSize(R.dimen.dp_4), getResources().getDimensionPixelSize(R.dimen.dp_8));
            }
        });
        mRecyclerView.setLayoutManager(manager);
        adapter = new LocalVideoAdapter(videoList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShortVideoInfoBean shortVideoInfoBean = videoList.get(position);
                int dura = shortVideoInfoBean.getDura();
                // Durations are in milliseconds, so a clip is accepted from 5000 to 60000. For
                // form type 1 the loader keeps clips of up to 5 minutes, so a 90000 ms clip shows
                // in the grid but is refused here. For form type 134 the loader already stops at 1
                // minute.
                if (dura < 5 * 1000) {
                    ToastUtils.showLongToast(App.getAppContext(), "暂不支持上传5秒钟以下的视频");
                } else if (dura > 1 * 60 * 1000) {
                    ToastUtils.showLongToast(App.getAppContext(), "暂不支持上传1分钟以上的视频");
                } else {
                    if (formType == 134) {
                        PlaySingleVideoActivityAB.startWithVideo(activityContext, shortVideoInfoBean, formType);
                    } else if (formType == 1) {
                        EncodeVideoNewActivity.start(LocalVideoActivity.this, shortVideoInfoBean);
                    }
                }
            }
        });

        // After 500 ms, shows the upload tip once for form type 1. The flag is saved before the
        // finishing check, so the tip is not offered again on a later visit even if this screen
        // was closing at the time.
        App.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!AppSettings.isShowUgcTips() && formType == 1) {
                            AppSettings.setShowUgcTips(true);
                            UgcTipDialog tipDialog = new UgcTipDialog(LocalVideoActivity.this);
                            if (!LocalVideoActivity.this.isFinishing()) {
                                tipDialog.show();
                            }
                        }
                    }
                });
            }
        }, 500);

    }

    @Override
    public void initWithContext(Context context) {
        // Videos load only when the permission is granted; on denial the list stays empty and the
        // loading view is never shown.
        PermissionUtils.requestPermissions(this, 0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                loadVideos();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    private void loadVideos() {
        showLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Form type 134 limits loaded clips to 1 minute, and every other value limits them
                // to 5 minutes.
                MediaStoreVideoLoader loader = null;
                if (formType == 134) {
                    loader = new MediaStoreVideoLoader(LocalVideoActivity.this, 1);
                } else {
                    loader = new MediaStoreVideoLoader(LocalVideoActivity.this, 5);
                }
                // Runs on the worker thread. A null result skips showVideos, so the loading view
                // shown above stays visible.
                videoList = loader.queryVideos();
                if (videoList != null) {
                    showVideos();
                }
            }
        }).start();
    }

    private void showVideos() {
        // Adapter and view updates must run on the UI thread. The empty-state view appears only
        // when the query returned zero videos.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
                adapter.setNewData(videoList);
                if (videoList.size() == 0) {
                    emptyHelper.showNoData(mNoresultView);
                }
            }
        });
    }

    public void showLoading(boolean show) {
        if (mLoadingView != null) {
            if (show) {
                mLoadingView.show();
            } else {
                mLoadingView.hide();
            }
        }
    }

    @OnClick({R.id.btn_close, R.id.audic_policy})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.audic_policy:
                CustomWebViewActivity.start(this, "", "审核规则");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(ClearEvent clearEvent) {
        // Any non-null ClearEvent closes this screen, whatever it carries.
        if (clearEvent != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvent(this);
        PermissionUtils.clearState();


    }
}
