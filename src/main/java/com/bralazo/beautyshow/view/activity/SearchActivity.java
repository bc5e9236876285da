/*
 * Runs the search screen: a text box drives three stacked panels, the hot-word panel
 * (SearchInitView), a live suggestion list and the result panel (SearchResultView). Typing asks
 * the server for suggestions. Choosing a suggestion, tapping a hot word or pressing the keyboard's
 * search key all go through performSearch, which records the word in the shared
 * AppConstants.searchKeyword and hands it to the result panel. The searchOnTextChange flag keeps
 * text written by code from starting another suggestion request. Through EventBus the screen also
 * answers tag-selection events by paging a tag's videos into ShortVideoCache. Each request is
 * added to pendingCalls and cancelled in onDestroy, and onStop stops the music service started in
 * initData.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.SearchSuggestAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.ShortVideoCache;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.SearchHotWord;
import com.bralazo.beautyshow.bean.SearchSuggestBean;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.event.IndexSelectEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.AppComponentInitializer;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.SearchInitView;
import com.bralazo.beautyshow.view.widget.SearchResultView;
import com.bralazo.beautyshow.view.widget.WrapContentLinearLayoutManager;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * @Description 搜索界面
 */

public class SearchActivity extends BaseActivity {

    /**
     * ButterKnife fills these fields from the layout in SearchActivity_ViewBinding and nulls them
     * again on unbind, so they are only usable while the activity is bound.
     */
    @BindView(R.id.btn_close)
    Button mCloseBtn;
    @BindView(R.id.et_search)
    EditText mSearchEdit;
    @BindView(R.id.top_view)
    LinearLayout mTopView;
    @BindView(R.id.search_init_view)
    SearchInitView mSearchInitView;
    @BindView(R.id.search_result_view)
    SearchResultView mSearchResultView;
    @BindView(R.id.clear_btn)
    ImageView mClearBtn;
    @BindView(R.id.suggest_recycler_view)
    RecyclerView mSuggestRecyclerView;

    /**
     * Read from the "form_type" extra written by start; 0 when the extra is absent.
     */
    private int formType;


    /**
     * Backing list of suggestAdapter; requestSuggestions clears and refills this same instance in
     * place, so the adapter keeps seeing it without being given a new list.
     */
    private List<SearchSuggestBean> suggestions = new ArrayList<>();
    private SearchSuggestAdapter suggestAdapter;
    /**
     * Lowered while code itself writes into the search box, so afterTextChanged does not request
     * suggestions for a word that is about to be searched.
     */
    private boolean searchOnTextChange = true;

    List<SearchSuggestBean> suggestCache = new ArrayList<>();

    HashMap<String, SearchSuggestBean> suggestMap = new HashMap<>();


    //标签视频列表请求
    private int tagPage = 0;
    /**
     * Rebuilt on each tag-video reply from the cached channel row plus the new videos, then
     * written back to ShortVideoCache; tagPage above is the last page number requested for the
     * tag.
     */
    private LinkedList<ShortVideoInfoBean> videoList = new LinkedList<ShortVideoInfoBean>();

    /**
     * The int is stored as the "form_type" extra that initData reads back into formType.
     */
    public static void start(Context context, int fromShortVideo) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("form_type", fromShortVideo);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the music service that onStop stops, and registers for EventBus so
        // onMessageEventBus receives IndexSelectEvent; onDestroy unregisters.
        AppComponentInitializer.getInstance().startMusicService();
        registerEvent(this);
        formType = getIntent().getIntExtra("form_type", 0);
    }

    @Override
    public void initView(View view) {
        // Every change to the box, typed or set by code, reaches afterTextChanged.
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String khText = editable.toString();
                // An empty box returns to the hot-word panel and resets results; the clear button
                // lands here too, because its setText("") fires this watcher.
                if (khText == null || khText.length() <= 0) {
                    mClearBtn.setVisibility(View.INVISIBLE);
                    mSearchInitView.show();
                    mSuggestRecyclerView.setVisibility(View.GONE);
                    mSearchResultView.setVisibility(View.GONE);
                    mSearchResultView.hideAndReset();
                } else {
                    mClearBtn.setVisibility(View.VISIBLE);
                    // Any edit drops the shown results, since they belong to the previous word,
                    // before suggestions for the new text are asked for.
                    mSearchResultView.hideAndReset();
                    // Skipped while a suggestion or hot word is being written into the box, so the
                    // chosen word is searched instead of suggested.
                    if (searchOnTextChange) {
                        LogUtils.log("hys", khText);
                        requestSuggestions(khText);
                    }
                }
            }
        });

        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mSuggestRecyclerView.setLayoutManager(mLayoutManager);
        suggestAdapter = new SearchSuggestAdapter(R.layout.search_suggest_item_view, suggestions);
        mSuggestRecyclerView.setAdapter(suggestAdapter);
        suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SearchSuggestBean> datas = adapter.getData();
                // Positions outside the adapter's current data are ignored.
                if (datas != null && position < datas.size()) {
                    // The flag is lowered around setText because setText runs afterTextChanged
                    // before it returns; raising it again afterwards re-enables suggestions for
                    // typing.
                    searchOnTextChange = false;
                    String searchContent = datas.get(position).getText();
                    mSearchEdit.setText(searchContent);
                    // Puts the caret after the inserted word.
                    mSearchEdit.setSelection(searchContent.length());
                    performSearch(searchContent);
                    searchOnTextChange = true;
                }

            }
        });

        mSearchInitView.setOnSearchInitViewWordListener(new SearchInitView.HotWordListener() {
            @Override
            public void onHotWordClick(String content) {
                // Checked before touching the box, so when offline the box keeps its text and only
                // a toast appears.
                if (!AppUtils.isNetworkConnected(App.getAppContext())) {
                    ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
                    return;
                }
                searchOnTextChange = false;
                mSearchEdit.setText(content);
                mSearchEdit.setSelection(content.length());
                performSearch(content);
                searchOnTextChange = true;
            }
        });

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; it returns true even for an empty
                // box, which is not searched, while other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    String kw = mSearchEdit.getText().toString();
                    if (!TextUtils.isEmpty(kw)) {
                        performSearch(kw);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initWithContext(Context ctx) {
        // Cached hot words are shown at once; with none cached, showNetworkError shows a toast
        // only when offline.
        List<SearchHotWord> list = AppSettings.getSearchHotWords();
        if (list != null && list.size() > 0) {
            if (mSearchInitView != null) {
                mSearchInitView.setHotWord(list);
            }
        } else {
            showNetworkError();
        }
        mSearchInitView.show();
        // A new hot-word version from the startup config, or none stored yet: fetch and store
        // them, and show them if none were shown.
        if (AppConstants.hotWordsChanged || list == null || list.isEmpty()) {
            // Example: nothing cached gives loadHotWords(true), which stores and shows the fetched
            // words; a cached list with hotWordsChanged set gives loadHotWords(false), which only
            // stores the new words for a later opening.
            loadHotWords(list == null || list.isEmpty());
        }
    }

    private void loadHotWords(final boolean show) {
        // Offline it returns without sending a request.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            return;
        }
        Call<ResponseDate<List<SearchHotWord>>> call = ApiClient.getApiService().getSearchHotWords();
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<List<SearchHotWord>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<SearchHotWord>>> call, ResponseDate<List<SearchHotWord>> response) {
                // Only a code of 200 with data is stored; clearing AppConstants.hotWordsChanged
                // keeps later openings from fetching again until something sets it again.
                if (response.getCode() == 200 && response.getData() != null) {
                    AppSettings.setSearchHotWords(response.getData());
                    AppConstants.hotWordsChanged = false;
                    if (show) {
                        mSearchInitView.setHotWord(response.getData());
                    }
                }
            }

            @Override
            public void onError(Call<ResponseDate<List<SearchHotWord>>> call, Object error) {
            }
        });
    }

    private void showNetworkError() {
        // Shows the network-error toast when offline and does nothing otherwise.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
    }

    private void performSearch(String word) {
        // Single entry for searches: an empty word is rejected with a toast, then an offline
        // device is refused, and only after both checks is the word recorded and the keyboard,
        // suggestion list and hot-word panel hidden.
        if (TextUtils.isEmpty(word)) {
            ToastUtils.showLongToast(App.getAppContext(), "搜索词不能为空");
            return;
        }
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showLongToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        // This shared keyword is what requestSuggestions compares late replies against, and onStop
        // clears it.
        AppConstants.searchKeyword = word;
        hideKeyboard();
        mSuggestRecyclerView.setVisibility(View.GONE);
        mSearchInitView.setVisibility(View.GONE);
        mSearchResultView.search(word);
    }

    @OnClick({R.id.btn_close, R.id.clear_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                hideKeyboard();
                finish();
                break;
            case R.id.clear_btn:
                // Setting empty text runs the watcher's empty branch, which hides suggestions and
                // resets results; the hot-word panel's show is then called again.
                mSearchEdit.setText("");
                mSearchInitView.show();
                break;
            default:
                break;
        }
    }

    private void requestSuggestions(final String kw) {
        // Offline it returns silently. Several requests can be in flight while the user types, so
        // each callback checks its own kw against the box before touching the list.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            return;
        }
        Call<ResponseDate<List<SearchSuggestBean>>> call = ApiClient.getApiService().getSearchSuggestions(kw);
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<List<SearchSuggestBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<List<SearchSuggestBean>>> call, ResponseDate<List<SearchSuggestBean>> response) {
                // Dropped when the box no longer holds this text, or it was searched meanwhile.
                if (!kw.equals(mSearchEdit.getText().toString()) || kw.equals(AppConstants.searchKeyword)
                        || response.getCode() != 200 || response.getData() == null) {
                    return;
                }
                // Example: typing "ab" then "abc" sends two requests; if the "ab" reply arrives
                // last, the box holds "abc" and that reply was dropped above, so only the "abc"
                // list lands here.
                suggestions.clear();
                suggestions.addAll(response.getData());
                suggestAdapter.notifyDataSetChanged();
                // An empty reply still empties the list but leaves the panels as they are, so no
                // blank list is shown.
                if (!suggestions.isEmpty()) {
                    mSearchInitView.setVisibility(View.GONE);
                    mSuggestRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call<ResponseDate<List<SearchSuggestBean>>> call, Object error) {
            }
        });
    }

    /**
     * 处理标签选择事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(IndexSelectEvent event) {
        int tagId;
        // Uses the tag currently held by the hot-word panel, or -1 when that view is gone.
        if (this.mSearchInitView != null) {
            tagId = this.mSearchInitView.getTagId();
        } else {
            tagId = -1;
        }
        // A cached row of 9 or fewer videos resets paging, so the next load asks for page 1 again.
        if (ShortVideoCache.getInstance().getChannelList(tagId).size() <= 9) {
            tagPage = 0;
        }
        if (tagId != -1) {
            // Only a selected event whose index equals the panel's tag starts a load.
            if (event.isSelected() && event.getIndex() == tagId) {
                loadTagVideos(tagId);
            }
        }
    }

    private void loadTagVideos(final int tagId) {
        // Offline it shows a toast and sends no request.
        if (!AppUtils.isNetworkConnected(App.getAppContext())) {
            ToastUtils.showCustomToast(App.getAppContext(), App.getAppContext().getResources().getString(R.string.net_work_error));
            return;
        }
        // The tag's row holds its first page; the next page goes behind the videos the player
        // has, and the player is told.
        final int pageSize = 8;
        // tagPage is raised before the request, so pages go 1, 2, 3 and so on with 8 videos each;
        // a failed or empty page lowers it back so the same page is asked for next time.
        tagPage++;
        Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> call = ApiClient.getApiService().getChannelVideoList(String.valueOf(tagId), tagPage, pageSize);
        pendingCalls.add(call);
        call.enqueue(new ResultCallback<ResponseDate<LinkedList<ShortVideoInfoBean>>>() {
            @Override
            public void onSuccess(Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> call, ResponseDate<LinkedList<ShortVideoInfoBean>> response) {
                // Starts from the cached row, skipping null entries, so the reply is merged behind
                // what is already there instead of replacing it.
                videoList = new LinkedList<>();
                for (ShortVideoInfoBean video : ShortVideoCache.getInstance().getChannelList(tagId)) {
                    if (video != null) {
                        videoList.add(video);
                    }
                }
                if (response.getCode() == 200 && response.getData() != null) {
                    for (ShortVideoInfoBean video : response.getData()) {
                        // A new video is appended only if no video already in the list has the
                        // same vid. Example: cached vids A, B and a page with A, C give A, B, C.
                        boolean known = false;
                        for (ShortVideoInfoBean shown : videoList) {
                            known |= TextUtils.equals(shown.getVid(), video.getVid());
                        }
                        if (!known) {
                            videoList.add(video);
                        }
                    }
                }
                // Example: tagPage 2 and an empty page go back to 1, so the next load requests
                // page 2 again; the merged list is still written and the event still posted.
                if (response.getCode() != 200 || response.getData() == null || response.getData().isEmpty()) {
                    tagPage--;
                }
                ShortVideoCache.getInstance().putChannelList(videoList, tagId);
                // Posted on success and on error alike, so listeners hear back after every
                // request.
                EventBus.getDefault().post(new IndexSelectEvent(tagId, false));
            }

            @Override
            public void onError(Call<ResponseDate<LinkedList<ShortVideoInfoBean>>> call, Object error) {
                tagPage--;
                EventBus.getDefault().post(new IndexSelectEvent(tagId, false));
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops and resets playback, stops the music service started in initData, and clears the
        // shared search keyword set by performSearch.
        MusicManager.get().stopMusic();
        MusicManager.get().reset();
        AppComponentInitializer.getInstance().stopMusicService();
        AppConstants.searchKeyword = "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEvent in initData; each enqueued call in pendingCalls is then
        // cancelled, and any exception thrown while cancelling is ignored.
        unregisterEvent(this);
        try {
            for (Call call : pendingCalls) {
                call.cancel();
            }
        } catch (Exception e) {
        }
    }

}
