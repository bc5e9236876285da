/*
 * Lets the user pick a cover frame for a video being edited: frames are extracted from the
 * editor's original video path, shown in an eight-column grid, and the chosen one is shown in a
 * large preview. Extraction reports back through a callback that posts to the UI thread before
 * filling the covers list, which the grid adapter reads directly. Completing returns the chosen
 * bitmap as bytes plus its index, and closing finishes without setting a result.
 */
package com.bralazo.beautyshow.ugc.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.PLVideoEditParams;
import com.bralazo.beautyshow.ugc.adapter.CoverSelectAdapter;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.VideoEditor;
import com.bralazo.beautyshow.view.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SelectCoverActivity extends BaseActivity {
    
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    
    @BindView(R.id.complete_btn)
    TextView mCompleteBtn;
    
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    
    /**
     * Shared with the adapter, which is built over this same list, so frames appended here appear
     * after notifyDataSetChanged; it stays empty until extraction finishes.
     */
    private List<Bitmap> covers = new ArrayList<>();
    
    @BindView(R.id.select_cover)
    ImageView mSelectCover;
    
    @BindView(R.id.iv_selected_cover)
    ImageView thumb_selected;
    /**
     * Index of the chosen cover, seeded from the caller's intent and updated by grid clicks; it is
     * not checked against the list size until it is used.
     */
    private int selectPosition = 0;
    
    private VideoEditor coverExtractor;
    private PLVideoEditParams editParams;
    private int coverWidth;
    private int coverHeight;
    
    private CoverSelectAdapter adapter;
    
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    /**
     * Position currently drawn in the large preview; -1 means nothing has been loaded yet, so the
     * first in-range loadPreview call always draws.
     */
    private int lastLoadedPosition = -1;
    private int screenWidth;
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_select_cover;
    }
    
    @Override
    public void initData(Bundle savedInstanceState) {
        selectPosition = getIntent().getIntExtra("selectPosition", 0);
        coverWidth = getIntent().getIntExtra("width", 600);
        coverHeight = getIntent().getIntExtra("height", 800);
        // Only the orientation of the requested size is kept, and the extraction size is snapped
        // to 800x600 or 600x800. For example 1920x1080 gives 800x600, while a square 720x720 falls
        // to the else branch and gives 600x800.
        if (coverWidth > coverHeight) {
            coverWidth = 800;
            coverHeight = 600;
        } else {
            coverWidth = 600;
            coverHeight = 800;
        }
        coverExtractor = VideoEditor.getInstance();
        // Edit parameters come from the shared editor instance, so this screen relies on a video
        // already having been set up there.
        editParams = coverExtractor.getEditParams();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }
    
    @Override
    public void initView(View view) {
        ButterKnife.bind(this);
        tvTopBarTitle.setText("封面");
        loadingView.show();
        coverExtractor.extractFrames(editParams.getOriginPath(), coverWidth, coverHeight, new VideoEditor.FramesCallback() {
            @Override
            public void onFramesReady(final List<Bitmap> frames) {
                // The callback may run off the UI thread, so list and view changes are posted to
                // it; loadPreview then shows the chosen index once frames exist.
                SelectCoverActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.hide();
                        covers.addAll(frames);
                        loadPreview(selectPosition);
                    }
                });
                
            }
        });
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(8, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Outer columns get 6dp on their screen edge and 4.5dp toward the neighbour, inner
                // columns get 4.5dp on both sides, and every item gets 16dp below; span index 7 is
                // the last of the eight columns.
                if (lp.getSpanIndex() == 0) {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 6.0f), 0, AppUtils.dipToPx(App.getAppContext(), 4.5f), AppUtils.dipToPx(App.getAppContext(), 16.0f));
                } else if (lp.getSpanIndex() == 7) {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 4.5f), 0, AppUtils.dipToPx(App.getAppContext(), 6.0f), AppUtils.dipToPx(App.getAppContext(), 16.0f));
                } else {
                    view.setPadding(AppUtils.dipToPx(App.getAppContext(), 4.5f), 0, AppUtils.dipToPx(App.getAppContext(), 4.5f), AppUtils.dipToPx(App.getAppContext(), 16.0f));
                }
            }
        });
        adapter = new CoverSelectAdapter(covers, 2);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnCoverClickListener(new CoverSelectAdapter.OnCoverClickListener() {
            @Override
            public void onCoverClick(View v, int position) {
                selectPosition = position;
                loadPreview(selectPosition);
            }
        });
    }
    
    @OnClick({R.id.btn_close, R.id.complete_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.complete_btn:
                Intent intent = new Intent();
                // Guards against a tap before extraction finishes or an index from the intent
                // beyond the frame count; in that case RESULT_OK is still returned, but with no
                // cover extras.
                if (covers != null && selectPosition < covers.size()) {
                    intent.putExtra("selectCover", AppUtils.bitmapToBytes(covers.get(selectPosition)));
                    intent.putExtra("selectPosition", selectPosition);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
        
    }
    
    @Override
    public void initWithContext(Context activity) {
    
    }
    
    private void loadPreview(int position) {
        // The adapter can still be null if the frames callback runs before initView has created
        // it.
        if (adapter != null) {
            // Refreshes the whole grid on every call, even when the preview itself is not
            // reloaded.
            adapter.notifyDataSetChanged();
        }
        // Skips out-of-range indexes and repeats: tapping the same cover twice refreshes the grid
        // both times but loads the preview only once.
        if (position < covers.size() && lastLoadedPosition != position) {
            ImageLoader2.loadBitmap(App.getAppContext(), covers.get(position), mSelectCover);
            lastLoadedPosition = position;
        }
        
    }
}
