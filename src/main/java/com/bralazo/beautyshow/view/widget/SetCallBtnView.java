/*
 * Shows a grid of call-button previews loaded from the server in pages starting at page 0, with a
 * loading spinner and a tip area for no-network, no-data and error states. Construction inflates
 * the layout, binds the views and starts page 0 before the adapter exists. The adapter's load-more
 * callback raises page and calls loadData again, and finishLoading clears the loading guard. Each
 * loaded item's lock state is written to AppSettings, and the saved selection is scrolled to once
 * data arrives. Item taps and the save button are forwarded to a CallBtnListener.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.CallBtnPreviewAdapter;
import com.bralazo.beautyshow.bean.CallBtnPreviewBean;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SetCallBtnView extends LinearLayout implements BaseQuickAdapter.RequestLoadMoreListener {
    private Context context;
    private Unbinder unbinder;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.set_btn_save)
    Button callShowSetConstacts;
    @BindView(R.id.rv_set_callbtn)
    RecyclerView rvSetCallbtn;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    @BindView(R.id.rl_tip_contain)
    RelativeLayout rlTipContain;
    /**
     * Draws the tip views inside rlTipContain; showState picks which one.
     */
    private ErrorTipView stateHelper = ErrorTipView.newInstance();
    private List<Call> calls = new ArrayList<>();
    /**
     * Only cleared on a reset reload.
     */
    private Map<String, String> params = new HashMap<>();
    private CallBtnPreviewAdapter adapter;
    /**
     * One list backs the adapter, so each load appends to it and then notifies the adapter.
     */
    private List<CallBtnPreviewBean> items;
    /**
     * 0-based page; onLoadMoreRequested raises it, and it is lowered again when that page fails.
     */
    private int page = 0;
    /**
     * Number of items asked for per page; a reset reload changes it to the count shown at that
     * moment.
     */
    private int pageSize = 15;
    /**
     * Set while a page is loading, so onLoadMoreRequested ignores overlapping requests.
     */
    private boolean loading = false;
    private CustomLoadMoreView loadMoreView;
    private CallBtnListener listener;

    public SetCallBtnView(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr; every constructor ends in initView.
        this(context, attrs, 0);
    }

    public SetCallBtnView(Context context) {
        this(context, null);
    }

    public SetCallBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context)
                .inflate(R.layout.dialog_set_callbtn, this, true);
        setupViews();
    }

    public void setupViews() {
        unbinder = ButterKnife.bind(this);
        items = new ArrayList<>();

        // Runs before the adapter exists, so only the request is started here; its reply is
        // handled asynchronously and finds the adapter set.
        loadData(false);

        adapter = new CallBtnPreviewAdapter(context, R.layout.rv_item_set_callbtn, items);
        loadMoreView = new CustomLoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        MyGridLayoutManager manager = new MyGridLayoutManager(App.getAppContext(), 5);
        rvSetCallbtn.setLayoutManager(manager);
        rvSetCallbtn.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, rvSetCallbtn);
        // Finds nothing here while the list is still empty; onSuccess calls it again after each
        // page.
        scrollToSelected();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped item in the adapter before telling the listener.
                SetCallBtnView.this.adapter.selectCallBtn(position);
                if(listener != null) {
                    listener.onCallBtnSelected(items.get(position));
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        try {
            for (Call call : calls) {
                call.cancel();
            }
        } catch (Exception e) {
        }
    }

    public void scrollToSelected() {
        // Skipped when no call-button id is saved or the saved id is the literal "defualt".
        if (adapter != null && !TextUtils.isEmpty(AppSettings.getFileSetCallbtnId()) && !"defualt".equals(AppSettings.getFileSetCallbtnId())) {
            List<CallBtnPreviewBean> data = adapter.getData();
            if (data != null) {
                // A position of 0 means either no match or a match on the first item, so in both
                // cases nothing is scrolled or selected.
                int position = 0;
                for (int i = 0; i < data.size(); i++) {
                    if (AppSettings.getFileSetCallbtnId().equals(data.get(i).getId())) {
                        position = i;
                        break;
                    }
                }
                if (position > 0) {
                    if(rvSetCallbtn!=null) {
                        // Scrolls to the item before the match; for example, a saved id at index 7
                        // scrolls to 6 and selects 7.
                        rvSetCallbtn.scrollToPosition(position - 1);
                    }
                    adapter.selectCallBtn(position);
                }
            }
        }
    }

    @OnClick(R.id.set_btn_save)
    public void onViewClicked() {
        if(listener!=null) {
            listener.onSaveClick();
        }
    }

    /**
     * loading is set on entry and cleared by finishLoading. Without a network, the first page
     * clears the list and shows the no-network tip, while later pages show a toast and can be
     * requested again.
     */
    public void loadData(boolean reset) {
        loading = true;
        // Only the first page shows the full-screen spinner.
        if (page == 0) {
            setLoadingState(true);
        }
        if (!AppUtils.isNetworkConnected(context)) {
            finishLoading(page == 0);
            if (page == 0) {
                items.clear();
                if (adapter != null) {
                    adapter.setNewData(items);
                }
                showState(1);
            } else {
                // An offline reset reload leaves page as it is; otherwise the raise from
                // onLoadMoreRequested is undone.
                if (!reset) {
                    page--;
                }
                adapter.loadMoreFail();
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            }
            return;
        }
        // reset returns to page 0 and sets pageSize to the adapter's item count at that moment,
        // e.g. 15 items shown means 15, counted before the list is cleared.
        if (reset && adapter != null) {
            pageSize = adapter.getItemCount();
            items.clear();
            params.clear();
            page = 0;
        }
        Call<ResponseDate<List<CallBtnPreviewBean>>> call = ApiClient.getApiService().getCallBtnList(page, pageSize);
        calls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<List<CallBtnPreviewBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<CallBtnPreviewBean>>> call, ResponseDate<List<CallBtnPreviewBean>> response) {
                // A non-200 code takes the error path, where a failed later page is rolled back.
                if (200 != response.getCode()) {
                    onError(call, response.getCode());
                    return;
                }
                for (CallBtnPreviewBean bean : response.getData()) {
                    // needUnlockCallBtn reads this flag; the server lists what this device has
                    // unlocked as unlocked.
                    AppSettings.setFlag(bean.getId(), bean.isLock());
                }
                items.addAll(response.getData());
                // The adapter holds items itself, so a full refresh after appending is enough.
                adapter.notifyDataSetChanged();
                // With pageSize 15, a reply of 9 ends load-more, while a reply of 15 leaves room
                // for another page.
                finishLoading(response.getData().size() < pageSize);
                // An empty list after loading shows the no-data tip.
                if (items.isEmpty()) {
                    showState(2);
                }
                scrollToSelected();
            }

            @Override
            public void onError(Call<ResponseDate<List<CallBtnPreviewBean>>> call, Object error) {
                finishLoading(false);
                // A failed first page replaces the grid with the data-exception tip and a retry.
                if (page == 0) {
                    showState(3);
                } else {
                    // Undoes the increment from onLoadMoreRequested.
                    page--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Drops the request while loading is set; otherwise raises page before loading the next
        // one.
        if (!loading) {
            loading = true;
            page++;
            loadData(false);
        }
    }

    /**
     * Does nothing while adapter is null. Otherwise it clears loading and hides the spinner, then
     * ends load-more when b is true or marks the page complete when b is false.
     */
    private void finishLoading(boolean b) {
        if (adapter != null) {
            loading = false;
            setLoadingState(false);
            if (b) {
                adapter.loadMoreEnd(b);
            } else {
                adapter.loadMoreComplete();
            }
            if (rvSetCallbtn != null) {
                rvSetCallbtn.stopScroll();
            }
        }
    }

    /**
     * mode 1 shows the no-network tip, 2 the no-data tip and 3 the data-exception tip; any other
     * value only hides the spinner.
     */
    public void showState(int mode) {
        setLoadingState(false);
        if (rlTipContain!=null&&stateHelper != null) {
            switch (mode) {
                case 1:
                    stateHelper.showNoNetwork(rlTipContain, retryClickListener);
                    break;
                case 2:
                    stateHelper.showNoData(rlTipContain);
                    break;
                case 3:
                    stateHelper.showDataException(rlTipContain, retryClickListener);
                    break;
            }
        } else {
            // Without the tip area, for example after unbind nulls rlTipContain, the failure goes
            // to the load-more footer and a toast instead.
            if (adapter != null) {
                adapter.loadMoreFail();
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            }
        }
    }

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextUtils.isEmpty(UserManager.getInstance().getDeviceId());
            // Retry needs a network; without one it only shows a toast and keeps the tip.
            if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                return;
            }
            stateHelper.dismiss();
            // Restarts from page 0 so that the reply is handled as a first page.
            page = 0;
            loadData(false);
        }
    };

    public void setLoadingState(boolean b) {
        // loadingView is null after unbind, hence the check.
        if(loadingView!=null) {
            if (!b) {
                loadingView.hide();
            } else {
                loadingView.show();
            }
        }
    }

    /**
     * Overloads View's setOnClickListener with another parameter type, so the view's own click
     * listener is left alone.
     */
    public void setOnClickListener(CallBtnListener listener) {
        this.listener = listener;
    }

    public interface CallBtnListener{
        void onSaveClick();
        void onCallBtnSelected(CallBtnPreviewBean bean);
    }

}
