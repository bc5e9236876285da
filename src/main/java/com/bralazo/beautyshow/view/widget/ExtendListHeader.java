/*
 * Supplies the pull-down header of an extend layout: a horizontal list of three shortcut items
 * plus a tip view shown when there are none. The base class gets the inflated header from
 * createLoadingView, and onLoadingViewAdded builds the item beans. A message posted from the
 * constructor attaches the adapter later on the looper. The offset and state callbacks slide the
 * list vertically as the header is pulled and stop the first-stage slide once the list height is
 * reached.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.ExtendHeaderAdapter;
import com.bralazo.beautyshow.bean.ExtendHeaderBean;
import com.bralazo.beautyshow.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtendListHeader extends BaseExtendLayout {
    private TextView tipView;
    /**
     * contentSize is the pull distance of the first stage and listSize the full list height; both
     * are in pixels and set in createLoadingView.
     */
    float contentSize, listSize;
    private RecyclerView recyclerView;
    private ExtendHeaderAdapter adapter;
    private List<ExtendHeaderBean> headerBeans;
    private Context context;
    private String[] titles;
    private int[] icons;
    private ExtendHeaderAdapter.OnHeaderClickListener itemClickListener;
    /**
     * True once the pull reached the list height; it freezes the first-stage slide until onReset
     * clears it.
     */
    boolean expanded = false;
    private String[] itemIds = {
            "buttonIcon", "personalHead", "doTask", "localVideo", "video",
            "callshowGroup", "answerType", "callTheme", "personalSetting", "bys"
    };

    public ExtendListHeader(Context context) {
        this(context, null);
    }

    public ExtendListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Attaching through a posted message delays setup until the looper handles it, so a listener
     * passed to setOnItemClickListener right after construction is still handed to the adapter.
     */
    private void init() {
        // the beans built in onLoadingViewAdded are attached once the view is set up
        handler.sendEmptyMessage(0);
    }

    public void setOnItemClickListener(ExtendHeaderAdapter.OnHeaderClickListener l) {
        this.itemClickListener = l;
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        // 1 dp and 120 dp converted for this screen; onOffsetChanged divides by contentSize, so it
        // relies on this being positive.
        contentSize = DensityUtils.dpToPx(context, 1);
        listSize = DensityUtils.dpToPx(context, 120);
        View view = LayoutInflater.from(context).inflate(R.layout.extend_header, null);
        return view;
    }

    @Override
    protected void onLoadingViewAdded(View loadingView) {
        recyclerView = loadingView.findViewById(R.id.list);
        tipView = loadingView.findViewById(R.id.tv_tip);
        // titles, ids and icons are parallel arrays read by the same index, so all three must keep
        // the same length and order.
        titles = new String[] {"个性按钮", "个性头像", "本地视频"};
        String[] ids = new String[]{"buttonIcon", "personalHead", "localVideo"};
        icons = new int[]{R.drawable.icon_personal_button,
                R.drawable.icon_personal_head,
                R.drawable.icon_local_video,
        };
        headerBeans = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ExtendHeaderBean bean = new ExtendHeaderBean();
            bean.setName(titles[i]);
            bean.setRes(icons[i]);
            bean.setId(ids[i]);
            headerBeans.add(bean);
        }
    }

    /**
     * Message 0 either shows the tip view for an empty bean list or builds the adapter and a
     * horizontal layout manager for the list.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (headerBeans == null || headerBeans.size() == 0) {
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    setupAdapter(headerBeans);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(App.getAppContext());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }
            return true;
        }
    });

    private void setupAdapter(List<ExtendHeaderBean> headerBeans) {
        adapter = new ExtendHeaderAdapter(context, headerBeans);
        adapter.setListener(itemClickListener);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getContentSize() {
        return (int) contentSize;
    }

    @Override
    public int getListSize() {
        return (int) listSize;
    }

    @Override
    protected void onReset() {
        // Clearing the translation and the flag lets the next pull start its slide from the top
        // again.
        recyclerView.setTranslationY(0.0f);
        expanded = false;
    }

    @Override
    protected void onArrivedListHeight() {
        expanded = true;
    }

    @Override
    protected void onStartShowList() {

    }

    @Override
    protected void onBeyondListHeight() {

    }

    @Override
    public void onOffsetChanged(int offset) {
        // Below contentSize the list is held up by contentSize; beyond it, it slides down linearly
        // until listSize. With contentSize 1 and listSize 120, an offset of 60 gives weight 59/119
        // ≈ 0.50 and a translation of about -0.50.
        if (!expanded) {
            float ratio = Math.abs(offset) / contentSize;
            int mayPage = Math.abs(offset) - (int) contentSize;
            if (ratio <= 1) {
                recyclerView.setTranslationY(-contentSize);
            } else {
                float weight = Math.min(1, mayPage / (listSize - contentSize));
                recyclerView.setTranslationY(-(1 - weight) * contentSize);
            }
        }
        // This check runs whether or not the header is expanded: past the list height the list
        // moves up by half the overshoot, e.g. an offset of 140 gives -10.
        if (Math.abs(offset) >= listSize) {
            recyclerView.setTranslationY(-(Math.abs(offset) - listSize) / 2);
        }
    }
}
