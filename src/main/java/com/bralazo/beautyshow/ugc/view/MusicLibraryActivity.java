/*
 * Lets the user pick a ring tone by browsing categories or by searching, and returns the chosen
 * BellEntity to the caller. On start, the categories are fetched and become pager pages with a
 * clickable title strip. Typing in the search box fetches suggestions; picking a suggestion or
 * pressing the keyboard's search key runs a paged search whose results feed a load-more list. Four
 * exclusive screen states are switched by showState, while keyword, page and loadingMore are
 * shared by search, load-more, retry and clearing. A BellEvent carrying an entity ends the
 * activity with RESULT_OK, and closing stops and resets the music player.
 */
package com.bralazo.beautyshow.ugc.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.SearchSuggestAdapter;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.BellEntity;
import com.bralazo.beautyshow.bean.MusicCateEntity;
import com.bralazo.beautyshow.bean.SearchSuggestBean;
import com.bralazo.beautyshow.event.BellEvent;
import com.bralazo.beautyshow.ugc.adapter.MusicChannelFragmentAdapter;
import com.bralazo.beautyshow.ugc.adapter.MusicListAdapter;
import com.bralazo.beautyshow.utils.AppComponentInitializer;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.ErrorTipView;
import com.bralazo.beautyshow.view.widget.LoadMoreView;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.lzx.musiclibrary.manager.MusicManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import retrofit2.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * package: com.bralazo.beautyshow.ugc.view
 */

public class MusicLibraryActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
	@BindView(R.id.clear_btn)   ImageView mClearBtn;
	@BindView(R.id.btn_close)   Button btnClose;
	@BindView(R.id.top_view)   LinearLayout mTopView;
	@BindView(R.id.magic_indicator)   MagicIndicator mMagicIndicator;
	@BindView(R.id.view_pager)   ViewPager mViewPager;
	@BindView(R.id.ll_container)   LinearLayout mLLContainer;
	@BindView(R.id.lv_loadding)   LoadingView mLoadingIVew;
	@BindView(R.id.search_result_view)   RecyclerView mSearchResultView;
	@BindView(R.id.et_search)   EditText mSearchEdit;
	@BindView(R.id.suggest_recycler_view)   RecyclerView mSuggestRecyclerView;
	@BindView(R.id.rl_tip_contain)   RelativeLayout mRl_tip_contain;
	private MusicChannelFragmentAdapter channelAdapter;
	private SearchSuggestAdapter suggestAdapter;
	private MusicListAdapter searchResultAdapter; //搜索相关adapter
	/**
	 * Draws the error and empty tips into mRl_tip_contain; showState dismisses it on every switch.
	 */
	private ErrorTipView tipHelper = ErrorTipView.newInstance();
	private List<SearchSuggestBean> suggestions =new ArrayList<>();
	private List<BellEntity> searchResults=new ArrayList<>();
	private List<MusicCateEntity> musicCategories =new ArrayList<>();
	/**
	 * Turned off while a suggestion's text is written into the box, so that write does not request
	 * suggestions for itself.
	 */
	private boolean suggestEnabled=true;
	/**
	 * Zero-based page of the last search request. Load-more raises it before asking, and failures
	 * lower it again.
	 */
	private int page=0;
	private int pageSize=20;
	/**
	 * Word of the current search. Empty means no search, which retry takes as a cue to reload the
	 * categories instead.
	 */
	private String keyword ="";
	private boolean loadingMore;//标记是否正在加载更多
	/**
	 * The suggestion request still running; a search cancels it, so a late reply does not cover
	 * the results.
	 */
	private Call<ResponseDate<List<SearchSuggestBean>>> suggestCall;

	@Override
	public int getLayoutId() {
		return R.layout.activity_music_library;
	}

	@Override
	public void initData(Bundle bundle) {
		// Paired with the unregisterEvent and stopMusicService calls in onDestroy.
		registerEvent(this);
		AppComponentInitializer.getInstance().startMusicService();
	}

	@Override
	public void initView(View view) {
		// Binding must come first, because every line below uses the bound views.
		ButterKnife.bind(this);
		channelAdapter = new MusicChannelFragmentAdapter(getSupportFragmentManager());
		searchResultAdapter = new MusicListAdapter(searchResults,999);
		mSearchResultView.setLayoutManager(new LinearLayoutManager(App.getAppContext(), LinearLayoutManager.VERTICAL, false));
		LoadMoreView loadMoreView = new LoadMoreView();
		// The adapter calls onLoadMoreRequested when the list reaches its end, which drives the
		// page-by-page search.
		searchResultAdapter.setOnLoadMoreListener(this, mSearchResultView);
		searchResultAdapter.setLoadMoreView(loadMoreView);
		mSearchResultView.setAdapter(searchResultAdapter);
		mViewPager.setAdapter(channelAdapter);
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setCurrentItem(0);
		mSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			// An emptied box, including one emptied by the clear button, returns to the
			// categories. Any text shows the clear button and asks for suggestions, unless
			// suggestEnabled is off.
			@Override public void afterTextChanged(Editable editable) {
				String content =editable.toString();
				if (TextUtils.isEmpty(content) || content.length() <= 0) {
					mClearBtn.setVisibility(View.INVISIBLE);
					clearSearchResults();
				} else {
					mClearBtn.setVisibility(View.VISIBLE);
					if (suggestEnabled)
						loadSuggestions(content);
				}

			}
		});
		mSuggestRecyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
		suggestAdapter = new SearchSuggestAdapter(R.layout.search_suggest_item_view,suggestions);
		mSuggestRecyclerView.setAdapter(suggestAdapter);
		suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				List<SearchSuggestBean> data =adapter.getData();
				if (data.isEmpty()) return;
				// Positions outside the current data are ignored.
				if (position < data.size()) {
					// setText fires afterTextChanged at once, so the flag is off around that write
					// and turned back on only after the search has started.
					suggestEnabled = false;
					String text = data.get(position).getText();
					mSearchEdit.setText(text);
					mSearchEdit.setSelection(text.length()); //设置光标位置
					search(text);
					suggestEnabled = true;
				}
			}
		});
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Only the keyboard's search action is consumed, and returning false leaves other
				// actions to default handling. An empty box closes the keyboard without searching.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideKeyboard();
					String text = mSearchEdit.getText().toString();
					if (!TextUtils.isEmpty(text)) {
						search(text);
					}
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Runs one search request for text and shows its outcome. Offline, any page raised by
	 * load-more is given back and the network error is shown. Example: a first search asks for
	 * page 0. A load-more raises page to 1 and calls here with loadingMore set and the same word,
	 * so page 1 is requested and earlier results stay. Typing a new word resets page to 0 and
	 * clears the list.
	 */
	private void search(final String text) {
		showLoading(true);
		if(!AppUtils.isNetworkConnected(this)){
			if (loadingMore && page > 0) page--;
			showErrorState(1);
			resetLoadState();
			return;
		}
		// A new keyword drops earlier pages; the same keyword (load-more) keeps them.
		// Only load-more of the same word asks for the next page; any other search starts at the first.
		if (!loadingMore || !TextUtils.equals(keyword, text)) page = 0;
		if (!TextUtils.equals(keyword,text)) searchResults.clear();
		keyword=text;
		// Kept per request because page can change again before this reply arrives. Only a reply
		// for the first page replaces the list.
		final int requestPage = page;
		if (suggestCall != null) suggestCall.cancel();
		Call<ResponseDate<List<BellEntity>>> call = ApiClient.getApiService().searchMusic(text, page, pageSize);
		pendingCalls.add(call);
		call.enqueue(new ResultCallback<ResponseDate<List<BellEntity>>>() {
			@Override
			public void onSuccess(Call<ResponseDate<List<BellEntity>>> call, ResponseDate<List<BellEntity>> response) {
				// A reply for a word that was replaced or cleared meanwhile is dropped.
				if (!TextUtils.equals(keyword, text)) return;
				// A non-200 code or missing data goes down the error path, with the code passed as
				// the error.
				if (response.getCode() != 200 || response.getData() == null) {
					onError(call, response.getCode());
					return;
				}
				resetLoadState();
				if (requestPage == 0) searchResults.clear();
				searchResults.addAll(response.getData());
				searchResultAdapter.setNewData(searchResults);
				// With no results at all, the empty-search tip (state 4) is shown in place of the
				// list.
				if (searchResults.isEmpty()) {
					showErrorState(4);
					return;
				}
				showState(STATE.RESULT);
				// A page shorter than pageSize, for example 7 of 20, is taken as the last one, so
				// the adapter stops asking for more.
				if (response.getData().size() < pageSize) searchResultAdapter.loadMoreEnd(false);
			}

			@Override
			public void onError(Call<ResponseDate<List<BellEntity>>> call, Object error) {
				// Gives back the page that load-more raised, so the next attempt asks for the same
				// page. If page 2 fails, page goes back to 1, and the next load-more asks for 2
				// again.
				if (page > 0) page--;
				resetLoadState();
				showErrorState(3);
			}
		});
	}
	/**
	 * Offline this does nothing. Each new call cancels the previous one, so only the latest text
	 * has a request in flight.
	 */
	private void loadSuggestions(final String content) {
		if (!AppUtils.isNetworkConnected(App.getAppContext())) return;
		if (suggestCall != null) suggestCall.cancel();
		suggestCall = ApiClient.getApiService().getMusicSuggestions(content);
		pendingCalls.add(suggestCall);
		suggestCall.enqueue(new ResultCallback<ResponseDate<List<SearchSuggestBean>>>() {
			@Override
			public void onSuccess(Call<ResponseDate<List<SearchSuggestBean>>> call, ResponseDate<List<SearchSuggestBean>> response) {
				// A reply for text no longer in the box is dropped, so fast typing cannot show
				// suggestions for an older prefix.
				if (!content.equals(mSearchEdit.getText().toString()) || response.getCode() != 200 || response.getData() == null) return;
				suggestions.clear();
				suggestions.addAll(response.getData());
				suggestAdapter.notifyDataSetChanged();
				showState(STATE.SUGGEST);
			}

			// Suggestions are optional, so a failure leaves the screen as it is.
			@Override
			public void onError(Call<ResponseDate<List<SearchSuggestBean>>> call, Object error) {
			}
		});
	}

	@Override
	public void onLoadMoreRequested() {
		// The guard keeps a second callback from raising page twice while a page is still loading;
		// resetLoadState clears the flag when that load ends.
		if(!loadingMore){
			loadingMore=true;
			page++;
			search(keyword);
		}
	}
	/**
	 * Ends any loading round: hides the spinner, clears loadingMore, tells the adapter the
	 * load-more is over and halts list scrolling.
	 */
	private void resetLoadState(){
		showLoading(false);
		loadingMore=false;
		searchResultAdapter.loadMoreComplete();
		if(mSearchResultView !=null)
			mSearchResultView.stopScroll();
	}

	public void showLoading(boolean isShow) {
		if (mLoadingIVew != null) {
			if (!isShow) {
				mLoadingIVew.hide();
			} else {
				mLoadingIVew.show();
			}
		}
	}
	@Override
	public void initWithContext(Context context) {
		// Offline, the network-error state shows instead of the categories.
		if (AppUtils.isNetworkConnected(App.getAppContext())) {
			clearSearchResults();
			loadMusicCategories();
		} else {
			showErrorState(1);
		}
	}

	/**
	 * The categories become the pager's pages (one MusicListFragment each) and the indicator's
	 * titles.
	 */
	private void loadMusicCategories() {
		showLoading(true);
		Call<ResponseDate<List<MusicCateEntity>>> call = ApiClient.getApiService().getMusicCategories();
		pendingCalls.add(call);
		call.enqueue(new ResultCallback<ResponseDate<List<MusicCateEntity>>>() {
			@Override
			public void onSuccess(Call<ResponseDate<List<MusicCateEntity>>> call, ResponseDate<List<MusicCateEntity>> response) {
				// A non-200 code shows the data error with retry (3). An empty or missing list
				// under code 200 shows the no-data tip (2).
				showLoading(false);
				if (response.getCode() != 200 || response.getData() == null || response.getData().isEmpty()) {
					showErrorState(response.getCode() != 200 ? 3 : 2);
					return;
				}
				musicCategories.clear();
				musicCategories.addAll(response.getData());
				// The pager adapter now holds this same list object, so later changes to
				// musicCategories reach it too.
				channelAdapter.cateList = musicCategories;
				channelAdapter.notifyDataSetChanged();
				// The navigator is rebuilt on each successful load. Each title is a padded
				// TextView whose click moves the pager to that title's index.
				CommonNavigator navigator = new CommonNavigator(MusicLibraryActivity.this);
				navigator.setAdapter(new CommonNavigatorAdapter() {
					@Override
					public int getCount() {
						return musicCategories.size();
					}

					@Override
					public IPagerTitleView getTitleView(Context context, final int index) {
						CommonPagerTitleView titleView = new CommonPagerTitleView(context);
						final TextView title = new TextView(context);
						title.setText(musicCategories.get(index).getName());
						title.setPadding(24, 12, 24, 12);
						titleView.setContentView(title);
						titleView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mViewPager.setCurrentItem(index);
							}
						});
						return titleView;
					}

					@Override
					public IPagerIndicator getIndicator(Context context) {
						// No indicator view is provided, so only the titles are drawn.
						return null;
					}
				});
				mMagicIndicator.setNavigator(navigator);
				// Binding makes the title strip follow the pager's scrolling and page changes.
				ViewPagerHelper.bind(mMagicIndicator, mViewPager);
			}

			@Override
			public void onError(Call<ResponseDate<List<MusicCateEntity>>> call, Object error) {
				showLoading(false);
				showErrorState(3);
			}
		});
	}
	/**
	 * Drops the word, its results and suggestions, and shows the categories again.
	 */
	private void clearSearchResults() {
		keyword = "";
		page = 0;
		resetLoadState();
		searchResults.clear();
		searchResultAdapter.setNewData(searchResults);
		suggestions.clear();
		suggestAdapter.notifyDataSetChanged();
		showState(STATE.NORMAL);
	}
	/**
	 * showState makes at most one of the three areas visible: NORMAL shows the category container,
	 * SUGGEST the suggestion list and RESULT the result list. ERROR hides all three so the tip
	 * drawn afterwards stands alone.
	 */
	private enum STATE{
		NORMAL,
		SUGGEST,
		RESULT,
		ERROR
	}
	@OnClick({R.id.btn_close, R.id.clear_btn})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_close:
				finish();
				break;
			case R.id.clear_btn:
				// Emptying the box triggers afterTextChanged, which clears the search and shows
				// the categories.
				mSearchEdit.setText("");
				break;
			default:
				break;
		}
	}
	/**
	 * A BellEvent, such as the one MusicItemView posts from its use button, is handled on the main
	 * thread. Its entity goes back to the caller as the MusicEntity extra.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventBus(BellEvent event) {
		if(event!=null&& event.getBell()!=null){
			Intent mIntent=new Intent();
			mIntent.putExtra("MusicEntity", event.getBell());
			setResult(RESULT_OK, mIntent);
			finish();
		}
	}
	@Override
	public void finish() {
		MusicManager.get().stopMusic();
		MusicManager.get().reset();
		hideKeyboard();
		super.finish();
	}

	private void showState(STATE state) {
		mSearchResultView.setVisibility(View.GONE);
		mSuggestRecyclerView.setVisibility(View.GONE);
		mLLContainer.setVisibility(View.GONE);
		if (tipHelper!=null)
		tipHelper.dismiss();
		switch (state) {
			case NORMAL:
				mLLContainer.setVisibility(View.VISIBLE);
				break;
			case SUGGEST:
				mSuggestRecyclerView.setVisibility(View.VISIBLE);
				break;
			case RESULT:
				mSearchResultView.setVisibility(View.VISIBLE);
				break;
			default: break;
		}
	}
	/**
	 * stateId picks the tip: 1 is no network with retry, 2 no data, 3 data error with retry and 4
	 * an empty search result. The full-area tip is drawn only while the result adapter reports no
	 * items. When results are already listed, the failure is shown as a failed load-more plus a
	 * toast, so earlier pages stay visible.
	 */
	public void showErrorState(int stateId) {
		showState(STATE.ERROR);
		if (searchResultAdapter != null && searchResultAdapter.getItemCount() == 0) {
			if (mRl_tip_contain != null && tipHelper != null) {
				switch (stateId) {
					case 1:
						tipHelper.showNoNetwork(mRl_tip_contain, retryListener);
						break;
					case 2:
						tipHelper.showNoData(mRl_tip_contain);
						break;
					case 3:
						tipHelper.showDataException(mRl_tip_contain, retryListener);
						break;
					case 4: // 搜索结果为空
						tipHelper.showNoDataWithIcon(mRl_tip_contain, "未找到相关铃声", R.drawable.search_all_empty);
						break;
					default: break;
				}
			}
		}else {
			searchResultAdapter.loadMoreFail();
			ToastUtils.showCustomToast(this,"网络不给力，请稍后再试");
		}
	}
	/**
	 * Retry checks the network first and only shows a toast when offline. With no keyword it
	 * reloads the categories; otherwise it repeats the search from page 0.
	 */
	private View.OnClickListener retryListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			TextUtils.isEmpty(UserManager.getInstance().getDeviceId());
			if(!AppUtils.isNetworkConnected(App.getAppContext())){
				ToastUtils.showCustomToast(MusicLibraryActivity.this, "网络不给力，请稍后再试");
				return;
			}
			tipHelper.dismiss();
			showLoading(true);
			if (TextUtils.isEmpty(keyword)) {
				clearSearchResults();
				loadMusicCategories();
				return;
			}
			page = 0;
			search(keyword);

		}
	};
	/**
	 * Playback stops whenever the activity leaves the screen, not only when it finishes.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		MusicManager.get().stopMusic();
		MusicManager.get().reset();
	}
	/**
	 * Stops the music service started in initData, clears any saved AppConstants.searchKeyword and
	 * unregisters from events.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(!TextUtils.isEmpty(AppConstants.searchKeyword))
			AppConstants.searchKeyword ="";
		AppComponentInitializer.getInstance().stopMusicService();
		unregisterEvent(this);
	}
}
