/*
 * A grid of selectable avatars that starts with two local entries and appends pages fetched from
 * the avatar API as the user scrolls. setupViews binds the views, seeds the list, starts the first
 * request and wires the adapter. The load-more callback raises page and calls loadAvatars, which
 * rolls page back on a failure or when there is no network. Taps and the save button report to an
 * AvatarSaveListener. Saving also downloads the selected avatar's icon into avatarDir when that
 * file is absent. The loading flag keeps requests from overlapping.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.AvatarAdapter;
import com.bralazo.beautyshow.bean.PersonalAvatarBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PersonalAvatarView extends RelativeLayout implements BaseQuickAdapter.RequestLoadMoreListener {

  private Context mContext;
  /**
   * Zero-based page index sent to the API. A successful page 0 resets the list to its two local
   * entries.
   */
  private int page = 0;
  /**
   * Items per request; a response shorter than this ends load-more. loadAvatars(true) replaces it
   * with the adapter's item count.
   */
  private int pageSize = 12;
  /**
   * True while a request is pending. onLoadMoreRequested ignores calls while it is set.
   */
  private boolean loading;

  @BindView(R.id.set_btn_save)
  Button mSaveBtn;
  private AvatarAdapter mAdapter;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;
  private Unbinder mUnbinder;

  private List<PersonalAvatarBean> mAvatars;
  /**
   * Id of the last tapped avatar. It is set only when a listener is attached, and is null before
   * any tap.
   */
  private String selectedId;
  private PersonalAvatarBean selectedAvatar;
  private AvatarSaveListener listener;
  private CustomLoadMoreView loadMoreView;

  public PersonalAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    initView();
  }

  public PersonalAvatarView(Context context) {
    this(context, null);
  }

  public PersonalAvatarView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initView() {
    LayoutInflater mInflater = LayoutInflater.from(mContext);
    mInflater.inflate(R.layout.personal_avatar_view, this, true);
    setupViews();
  }

  public void setupViews() {
    mUnbinder = ButterKnife.bind(this);

    mAvatars = new ArrayList<>();
    addDefaultAvatars();
    // This runs before mAdapter exists, which is why stopLoading checks the adapter for null when
    // there is no network. The page 0 response arrives through the enqueued callback.
    this.loadAvatars(false);
    mAdapter = new AvatarAdapter(mAvatars);

    // Four columns per row, so a page of 12 fills three rows.
    MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(App.getAppContext(), 4);
    mRecyclerView.setLayoutManager(myGridLayoutManager);
    loadMoreView = new CustomLoadMoreView();
    mAdapter.setLoadMoreView(loadMoreView);
    mAdapter.setOnLoadMoreListener(this, mRecyclerView);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mAvatars directly because the adapter was built on that same list, so
        // positions 0 and 1 are the two local entries.
        mAdapter.selectAvatar(position);
        if (listener != null) {
          selectedAvatar = mAvatars.get(position);
          selectedId = mAvatars.get(position).getId();
          listener.onAvatarSelected(selectedId, selectedAvatar.getIcon(), selectedAvatar.getHead(), selectedAvatar.getScore());
        }
      }
    });
  }

  /**
   * Adds the two local entries at indexes 0 and 1, which the page-0 clear in loadAvatars keeps.
   * Both are unlocked, and their flags are written as false.
   */
  private void addDefaultAvatars(){
    PersonalAvatarBean personalAvatarBean = new PersonalAvatarBean();
    personalAvatarBean.setId("default_avatar");
    personalAvatarBean.setLock(0);
    AppSettings.setFlagIfNotEmpty("default_avatar", false);
    personalAvatarBean.setDrawable(R.drawable.default_avatar);
    personalAvatarBean.setName("默认");
    PersonalAvatarBean personalAvatarBean1 = new PersonalAvatarBean();
    personalAvatarBean1.setId("hide_avatar");
    personalAvatarBean1.setDrawable(R.drawable.hide_avatar);
    personalAvatarBean1.setLock(0);
    AppSettings.setFlagIfNotEmpty("hide_avatar", false);
    personalAvatarBean1.setName("隐藏头像");
    mAvatars.add(personalAvatarBean);
    mAvatars.add(personalAvatarBean1);
  }

  /**
   * With loadDefault true, this reloads from page 0 with pageSize equal to the adapter's count;
   * for example, 2 local entries plus 24 loaded gives 26 in one request. Without a network it
   * stops loading and, for a paging call, undoes the increment made in onLoadMoreRequested.
   */
  public void loadAvatars(boolean loadDefault) {
    loading = true;
    if (!AppUtils.isNetworkConnected(mContext)) {
      stopLoading();
      if (!loadDefault && page > 0) {
        page--;
      }
      return;
    }

    if (loadDefault) {
      if (mAdapter != null) {
        page = 0;
        pageSize = mAdapter.getItemCount();
      }
    }
    ApiClient.getApiService().getAvatarList(page, pageSize).enqueue(new ResultCallback<ResponseDate<List<PersonalAvatarBean>>>() {
      @Override
      public void onSuccess(Call<ResponseDate<List<PersonalAvatarBean>>> call, ResponseDate<List<PersonalAvatarBean>> response) {
        // A non-200 code in the body goes through onError, so page is rolled back exactly as for a
        // transport failure.
        if (200 != response.getCode()) {
          onError(call, response.getCode());
          return;
        }
        stopLoading();
        if (page == 0) {
          // Page 0 replaces what was loaded before; the two local entries stay.
          mAvatars.subList(2, mAvatars.size()).clear();
        }
        for (PersonalAvatarBean bean : response.getData()) {
          // needUnlockAvatar reads this flag.
          AppSettings.setFlagIfNotEmpty(bean.getId(), bean.getLock() == 1);
        }
        mAvatars.addAll(response.getData());
        mAdapter.notifyDataSetChanged();
        // A short page means there is nothing more; for example, with pageSize 12 and 7 items
        // returned, load-more ends.
        if (response.getData().size() < pageSize) {
          mAdapter.loadMoreEnd(true);
        }
      }

      @Override
      public void onError(Call<ResponseDate<List<PersonalAvatarBean>>> call, Object error) {
        stopLoading();
        // Undoes the increment so the next scroll retries the same page; page never drops below 0.
        if (page > 0) {
          page--;
        }
      }
    });
  }

  /**
   * Clears the flag and tells the adapter the current load is finished so it can request again.
   * stopScroll halts any fling in progress.
   */
  private void stopLoading() {
    loading = false;
    if (mAdapter != null) {
      mAdapter.loadMoreComplete();
    }

    if (mRecyclerView != null) {
      mRecyclerView.stopScroll();
    }
  }

  /**
   * Fetches url into dirPath/fileName asynchronously. Neither completion nor failure is reported
   * to the caller.
   */
  public void downloadAvatar(String url, String dirPath, String fileName){
    PRDownloader
        .download(url, dirPath, fileName)
        .build()
        .start(new OnDownloadListener() {
          @Override
          public void onDownloadComplete() {
          }

          @Override
          public void onError(Error error) {
          }
        });
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // unbind clears the bound fields and the save button's listener. Nulling mUnbinder stops a
    // second detach from calling unbind again, which would throw.
    if (mUnbinder != null) {
      mUnbinder.unbind();
      mUnbinder = null;
    }
  }

  @OnClick(R.id.set_btn_save)
  public void onViewClicked() {
    if (listener != null) {
      listener.onSaveClicked();
      // When nothing was tapped, this falls back to the avatar id stored in AppSettings.
      if (!TextUtils.isEmpty(selectedId) || !TextUtils.isEmpty(AppSettings.getFilePersonalAvatarId())) {
        if (TextUtils.isEmpty(selectedId)) {
          selectedId = AppSettings.getFilePersonalAvatarId();
        }

        // The two local entries use drawables, not files. For other avatars the icon is stored as
        // <id>_icon and is downloaded only when that file is missing and selectedAvatar is set,
        // which happens only after a tap.
        if (!"default_avatar".equals(selectedId) && !"hide_avatar".equals(selectedId) && !FileUtils.fileExists(AppConstants.avatarDir + selectedId + "_icon")) {
          if (selectedAvatar != null) {
            this.downloadAvatar(selectedAvatar.getIcon(), AppConstants.avatarDir, selectedId + "_icon");
          }
        }
      }
    }
  }

  @Override
  public void onLoadMoreRequested() {
    if (!loading) {
      // The flag is set here, before loadAvatars, so a repeated callback cannot raise page twice.
      loading = true;
      page += 1;
      loadAvatars(false);
    }
  }

  /**
   * Despite its name, this stores the AvatarSaveListener. The parameter type differs from
   * View.OnClickListener, so the view's own click handling is left unchanged.
   */
  public void setOnClickListener(AvatarSaveListener listener) {
    this.listener = listener;
  }

  /**
   * onSaveClicked fires before the download check. onAvatarSelected receives the tapped entry's
   * id, icon, head and score.
   */
  public interface AvatarSaveListener {
    void onSaveClicked();
    void onAvatarSelected(String avatarId, String icon, String head, int score);
  }
}
