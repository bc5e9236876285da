/*
 * Shows a three-column grid of answer types to pick from, with a local "按钮模式" entry kept first and
 * the rest fetched from the server. Construction inflates the layout, binds views, seeds the list
 * with the local entry, starts the load and then wires the adapter. A tap moves the adapter's
 * selection and, when a listener is set, records and reports the chosen id and score. Save calls
 * the listener's confirm callback and falls back to the stored answer-type id when nothing was
 * tapped.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.AnswerTypeAdapter;
import com.bralazo.beautyshow.bean.PersonalAvatarBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 接听方式选择视图
 */
public class AnswerTypeView extends RelativeLayout {

    private Context context;
    private Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.set_btn_save)
    Button mSaveBtn;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    /**
     * Shared with the adapter by reference, and index 0 is always the local default entry, so
     * reloads edit this list in place instead of replacing it.
     */
    private List<PersonalAvatarBean> beans;
    private AnswerTypeAdapter adapter;
    private CustomLoadMoreView helper; //加载更多帮助
    private boolean isLoading; //数据是否加载
    private AnswerTypeSelectListener selectListener;
    private String selectedId;
    private PersonalAvatarBean selectedBean;

    public AnswerTypeView(Context context) {
        this(context, null);
    }

    public AnswerTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Attaches the inflated layout to this view, so the ButterKnife bind that follows finds
        // the recycler view and save button among its children.
        LayoutInflater.from(context).inflate(R.layout.answer_type_view, this, true);
        initContent();
    }

    /**
     * 初始化设置内容
     */
    private void initContent() {
        unbinder = ButterKnife.bind(this);
        beans = new ArrayList<>();
        addDefaultItem();
        // Runs before the adapter exists. When offline, onLoadFailed is called at once and its
        // null checks skip the adapter.
        loadData(false);
        adapter = new AnswerTypeAdapter(beans);
        MyGridLayoutManager mLayoutManager = new MyGridLayoutManager(App.getAppContext(), 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        helper = new CustomLoadMoreView();
        mRecyclerView.setAdapter(adapter);
        //点中选中某一条
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // The highlight moves even with no listener; the id and score are recorded and
            // reported only when one is set. Tapping the default entry reports default_answer with
            // score 0.
            this.adapter.setSelectedPosition(position);
            if (selectListener != null) {
                selectedBean = beans.get(position);
                selectedId = beans.get(position).getId();
                selectListener.onAnswerTypeSelected(selectedId, selectedBean.getScore());
            }

        });
    }

    /**
     * 添加默认一条条目, "按钮模式"
     */
    private void addDefaultItem() {
        PersonalAvatarBean defaultItem = new PersonalAvatarBean();
        defaultItem.setName("按钮模式");
        defaultItem.setId("default_answer");
        // Same flag call the loader makes for server items, here with false for the local entry,
        // whose lock is also 0.
        AppSettings.setFlagIfNotEmptyAlt("default_answer", false);
        defaultItem.setLock(0);
        defaultItem.setScore(0);//按钮模式为0积分
        defaultItem.setDrawable(R.drawable.answer_type_btn);
        beans.add(defaultItem);
    }


    @OnClick(R.id.set_btn_save)
    public void onViewClicked() {
        if (selectListener != null) {
            // The confirm callback fires before the id checks, so it runs even if no answer type
            // was ever chosen.
            selectListener.onConfirm();
            //两者都为空时直接返回
            if (!(!TextUtils.isEmpty(selectedId) || !TextUtils.isEmpty(AppSettings.getFileAnswerTypeId()))) {
                return;
            }
            if (TextUtils.isEmpty(selectedId)) {
                selectedId = AppSettings.getFileAnswerTypeId();
            }
        }
    }

    /**
     * 加载数据
     */
    public void loadData(boolean refresh) {
        isLoading = true;
        if (!AppUtils.isNetworkConnected(context)) {
            onLoadFailed();
            return;
        }
        ApiClient.getApiService().getAnswerTypeList().enqueue(new ResultCallback<ResponseDate<List<PersonalAvatarBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<PersonalAvatarBean>>> call, ResponseDate<List<PersonalAvatarBean>> response) {
                onLoadFailed(); // ends this load either way
                if (200 != response.getCode()) {
                    return;
                }
                // "按钮模式" stays first; a reload replaces the rest.
                beans.subList(1, beans.size()).clear();
                for (PersonalAvatarBean bean : response.getData()) {
                    // needUnlockAnswerType reads this flag.
                    AppSettings.setFlagIfNotEmptyAlt(bean.getId(), bean.getLock() == 1);
                }
                beans.addAll(response.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call<ResponseDate<List<PersonalAvatarBean>>> call, Object error) {
                onLoadFailed();
            }
        });
    }

    /**
     * 加载数据失败
     */
    private void onLoadFailed() {
        isLoading = false;
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
        }
    }

    /**
     * 点击监听
     *
     * @param listener
     */
    public void setOnClickListener(AnswerTypeSelectListener listener) {
        // Overloads View.setOnClickListener with a different parameter type, so this only stores
        // the selection listener and registers no view click handler.
        selectListener = listener;
    }

    /**
     * 操作监听
     */
    public interface AnswerTypeSelectListener {


        /**
         * 选中某一接听方式
         *
         * @param id
         * @param score
         */
        void onAnswerTypeSelected(String id, int score);

        /**
         * 点击确定
         */
        void onConfirm();

    }

}
