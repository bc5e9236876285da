/*
 * Lists the video files in a local video directory as a two-column grid and opens one for playback
 * on tap, or, in edit mode, lets the user select videos and delete their files. loadVideoNames
 * collects protected names from app settings and from the LitePal PhoneNumberBean table. Those
 * names go to the adapter, and the click handler and selectAll use them to keep matching videos
 * from being selected. Videos load on a background thread once read-storage permission is granted,
 * and deletion also runs off the main thread before returning to it to reset edit state. Selection
 * lives in three places that every toggle path must keep in step: each bean's isSelected flag,
 * selectedVideoIds and selectedCount.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.VideoUploadAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.ShortVideoInfoBean;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.MyGridLayoutManager;
import com.bralazo.beautyshow.view.widget.ErrorTipView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.litepal.LitePal;

public class MyDownloadActivity extends BaseActivity {

	@BindView(R.id.btn_close)
	Button mCloseBtn;
	@BindView(R.id.tv_top_bar_title)
	TextView mTopBarTitle;
	@BindView(R.id.tv_edit)
	TextView mEditBtn;
	@BindView(R.id.recycler_view)
	DisableRecyclerView mRecyclerView;
	@BindView(R.id.rl_tip_contain)
	RelativeLayout mTipContainView;

	@BindView(R.id.tv_selected)
	TextView mSelectedBtn;

	@BindView(R.id.tv_delete)
	TextView mDeleteBtn;

	@BindView(R.id.rl_bottom_btn)
	LinearLayout mBottomBtnLayout;
	@BindView(R.id.loading_view)
	LoadingView mLoadingView;

	private MyGridLayoutManager gridLayoutManager;
	private VideoUploadAdapter adapter;
	private ErrorTipView emptyViewHelper = ErrorTipView.newInstance();

	/**
	 * The adapter is built on this same list, so any change here must be followed by
	 * notifyDataSetChanged for the grid to match.
	 */
	private LinkedList<ShortVideoInfoBean> videoList = new LinkedList<>();

	private boolean isEditMode;
	/**
	 * Holds file names taken from File.getName(); deleteSelected turns each back into a path by
	 * prefixing the video directory.
	 */
	private List<String> selectedVideoIds = new ArrayList<>();
	private int selectedCount;
	private boolean isAllSelected = false;
	/**
	 * Stays at -1 until a video is opened, and onResume skips its refresh while it is -1.
	 */
	private int clickedPosition = -1;
	private String currentVideoName;
	private String secondaryVideoName;
	private List<String> cachedVideoNames;
	private List<String> dbVideoNames;

	/**
	 * Passed to the error tip views as their retry action; its body is empty, so tapping a tip
	 * does nothing.
	 */
	private View.OnClickListener emptyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	@Override
	public void initData(Bundle bundle) {
		loadVideoNames();
	}

	/**
	 * Reduces each protected source to its last path segment, and drops the last four characters
	 * when the string contains ".mp4". For example "/a/b/clip.mp4" becomes "clip", while
	 * "/a/b/clip" stays "clip".
	 */
	private void loadVideoNames() {
		currentVideoName = AppSettings.getCallshowVideoUrl();
		if (!TextUtils.isEmpty(currentVideoName)) {
			if (currentVideoName.contains("/")) {
				if (currentVideoName.contains(".mp4")) {
					currentVideoName = currentVideoName.substring(currentVideoName.lastIndexOf("/") + 1, currentVideoName.length() - 4);
				}else {
					currentVideoName = currentVideoName.substring(currentVideoName.lastIndexOf("/") + 1, currentVideoName.length());
				}
			}
		}

		// Unlike the other sources, these names keep their extension ("/x/clip.mp4" gives
		// "clip.mp4"); isExcluded accepts both forms.
		List<String> urls = AppSettings.getChangeCallshowVideoUrls();
		cachedVideoNames = new ArrayList<>();
		if (urls != null) {
			for (int i = 0; i < urls.size(); i++) {
				String name = urls.get(i);
				if (name.contains("/")) {
					name = name.substring(name.lastIndexOf("/") + 1, name.length());
				}
				cachedVideoNames.add(name);
			}
		}

		dbVideoNames = new ArrayList<>();
		// Reads every PhoneNumberBean row, skips rows with an empty video path, and trims the rest
		// the same way as the settings values.
		List<PhoneNumberBean> all = LitePal.findAll(PhoneNumberBean.class);
		if (all != null) {
			for (PhoneNumberBean bean : all) {
				String name = bean.getVideoPath();
				if (!TextUtils.isEmpty(name)) {
					if (name.contains("/")) {
						if (name.contains(".mp4")) {
							name = name.substring(name.lastIndexOf("/") + 1, name.length() - 4);
						}else {
							name = name.substring(name.lastIndexOf("/") + 1, name.length());
						}
					}
					dbVideoNames.add(name);
				}
			}
		}

		secondaryVideoName = AppSettings.getCurrentLiveWallpaper();
		if (!TextUtils.isEmpty(secondaryVideoName)) {
			if (secondaryVideoName.contains("/")) {
				if (secondaryVideoName.contains(".mp4")) {
					secondaryVideoName = secondaryVideoName.substring(secondaryVideoName.lastIndexOf("/") + 1, secondaryVideoName.length() - 4);
				}else {
					secondaryVideoName = secondaryVideoName.substring(secondaryVideoName.lastIndexOf("/") + 1, secondaryVideoName.length());
				}
			}
		}
	}

	@Override
	public void initView(View view) {
		gridLayoutManager = new MyGridLayoutManager(App.getAppContext(),2);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		// The adapter shares videoList and receives the protected names so it can render protected
		// items differently; 11 is passed through as is.
		adapter = new VideoUploadAdapter(videoList, 11,currentVideoName,secondaryVideoName,cachedVideoNames,dbVideoNames);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// An even span index is the left column, which gets 16dp on its outer left edge
				// and 8dp toward the centre; the right column mirrors this, and both get 16dp at
				// the bottom. The spacing is applied as view padding rather than through outRect.
				int position = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
				if (position % 2 == 0) {//左边的
					view.setPadding(AppUtils.dipToPx(App.getAppContext(), 16.0F), 0,
					                AppUtils.dipToPx(App.getAppContext(), 8.0F), AppUtils.dipToPx(App.getAppContext(), 16.0F));
				}else {
					view.setPadding(AppUtils.dipToPx(App.getAppContext(), 8.0F), 0,
					                AppUtils.dipToPx(App.getAppContext(), 16.0F), AppUtils.dipToPx(App.getAppContext(), 16.0F));
				}
			}
		});

		adapter.setUploadClickListener(new VideoUploadAdapter.VideoUploadClickListener() {
			@Override
			public void onItemClick(int position) {
				// Ignores stale positions outside the current list, such as clicks that arrive
				// after a deletion shrank it.
				if (position + 1 > videoList.size() || position < 0) return;

				if (isEditMode) {
					ShortVideoInfoBean myDownloadBean = videoList.get(position);
					String vid = myDownloadBean.getVid();
					// Rebuilt on every click so that names reloaded by onResume take effect at
					// once.
					List<String> tempList = new ArrayList<>();
					if (!TextUtils.isEmpty(currentVideoName)) {
						tempList.add(currentVideoName);
					}
					if (!TextUtils.isEmpty(secondaryVideoName)) {
						tempList.add(secondaryVideoName);
					}
					if (dbVideoNames != null && dbVideoNames.size() > 0) {
						tempList.addAll(dbVideoNames);
					}
					if (cachedVideoNames != null && cachedVideoNames.size() > 0) {
						tempList.addAll(cachedVideoNames);
					}
					// Items whose vid, with or without its ".mp4" suffix, matches a protected name
					// cannot be selected, so they can never be deleted.
					if (isExcluded(vid, tempList)) return;

					// If the item is not laid out on screen, the click is dropped before any
					// selection state changes, which keeps the flag, the count and the id list
					// consistent.
					RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
					if (viewHolder == null || !(viewHolder instanceof BaseViewHolder)) return;

					ImageView selectImg = ((BaseViewHolder) viewHolder).getView(R.id.iv_selected);
					if (!myDownloadBean.isSelected) {
						myDownloadBean.isSelected = true;
						selectImg.setImageResource(R.drawable.icon_like_selected);
						selectedCount++;
						updateDeleteButton();
						selectedVideoIds.add(vid);
						// Reaching the list size hands over to selectAll(true), which recomputes
						// selectedCount from only the unprotected items.
						if (selectedCount == videoList.size()) {
							//变为全选
							isAllSelected = true;
							selectAll(isAllSelected);
						}
					} else {
						myDownloadBean.isSelected = false;
						selectImg.setImageResource(R.drawable.icon_like_unselected);
						selectedCount--;
						updateDeleteButton();
						selectedVideoIds.remove(vid);

						// Any deselection clears the all-selected state, so the select button
						// offers "select all" again.
						isAllSelected = false;
						mSelectedBtn.setText(R.string.like_select);
					}
				} else {
					if (AppUtils.isFastDoubleClick()) return;

					// Remembers that a video was opened, so onResume will reload the protected
					// names after playback returns here.
					clickedPosition = position;
					PlaySingleVideoActivityAB.startWithVideo(MyDownloadActivity.this,videoList.get(position),139);
				}
			}
		});
	}

	public void showLoading(boolean isShow) {
		if (mLoadingView != null) {
			if (!isShow) {
				mLoadingView.hide();
			} else {
				mLoadingView.show();
			}
		}
	}

	/**
	 * With zero selected, shows the plain label; otherwise formats the count into like_delete2, so
	 * 3 selected passes "3".
	 */
	private void updateDeleteButton() {
		if (selectedCount == 0) {
			mDeleteBtn.setText(R.string.like_delete);
		}else {
			mDeleteBtn.setText(getString(R.string.like_delete2,String.valueOf(selectedCount)));
		}
	}

	@Override
	public void initWithContext(Context mContext) {
		//获取SD卡读取权限
		PermissionUtils.requestPermissions(this, 0, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new PermissionUtils.PermissionCallback() {
			@Override
			public void onGranted() {
			    loadLocalVideos();
			}

			@Override
			public void onDenied() {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the protected names and pushes them to the adapter, but only once a video has
		// been opened from this screen.
		if (mRecyclerView != null && clickedPosition > -1) {
			loadVideoNames();
			adapter.updateVidLists(currentVideoName,secondaryVideoName,cachedVideoNames,dbVideoNames);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds one bean per file returned by FileUtils.listFilesByTime, with the full path as url
	 * and the file name (including its extension) as vid. Both UI runnables are posted from this
	 * worker thread in order, so the empty check in onLocalVideosLoaded sees the list after the
	 * append.
	 */
	private void loadLocalVideos() {
		showLoading(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File videoFile = new File(AppConstants.videoDir);
				List<File> files = FileUtils.listFilesByTime(videoFile);
				final List<ShortVideoInfoBean> loaded = new ArrayList<>();
				if (files != null) {
					for (File file : files) {
						ShortVideoInfoBean videoInfoBean = new ShortVideoInfoBean();
						videoInfoBean.setUrl(file.getPath());
						videoInfoBean.setVid(file.getName());
						videoInfoBean.setTitle("本地"+file.getName());

						loaded.add(videoInfoBean);
					}
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Appends rather than replaces, so the list grows by the loaded files each
						// time this runs.
						videoList.addAll(loaded);
						adapter.notifyDataSetChanged();
					}
				});
				onLocalVideosLoaded();
			}
		}).start();
	}

	private void onLocalVideosLoaded() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoading(false);

				if (videoList.size() == 0) {
					emptyViewHelper.showNoData(mTipContainView);
				}
			}
		});
	}

	/**
	 * Hides the bottom bar and turns selection off in the adapter; it does not clear flags or ids,
	 * and callers reset those themselves.
	 */
	public void exitEditMode() {
		isEditMode = false;
		adapter.setSelectable(isEditMode);
		mBottomBtnLayout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}
	public void enterEditMode() {
		isEditMode = true;
		adapter.setSelectable(isEditMode);
		mBottomBtnLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	//不能编辑的成员
	private List<ShortVideoInfoBean> removeExcluded(List<ShortVideoInfoBean> rootDatas,List<String> excludedDatas) {
		// Removes entries from the list it is given and returns that same list; selectAll passes a
		// copy, so the adapter's data is not shrunk.
		List<ShortVideoInfoBean> ls = rootDatas;
		Iterator<ShortVideoInfoBean> iterator = rootDatas.iterator();
		while (iterator.hasNext()) {
			ShortVideoInfoBean bean = iterator.next();
			String name = bean.getVid();
			if (isExcluded(name, excludedDatas)) {
				iterator.remove();
			}
		}
		return ls;
	}

	// A vid matches a protected name with or without its ".mp4" suffix.
	private static boolean isExcluded(String vid, List<String> excludedNames) {
		// For example, vid "clip.mp4" matches either "clip" from settings or the database, or
		// "clip.mp4" from the cached URLs.
		return excludedNames.contains(vid) || (vid.endsWith(".mp4") && excludedNames.contains(vid.substring(0, vid.length() - 4)));
	}

	/**
	 * Works on a copy of the adapter data with protected items removed, so selectedCount ends up
	 * counting only selectable videos. For example, 5 videos with 2 protected gives a count of 3.
	 * Deselecting removes just those vids from selectedVideoIds.
	 */
	private synchronized void selectAll(boolean isSelect) {
		List<ShortVideoInfoBean> tempVideoList = new ArrayList<>();
		List<ShortVideoInfoBean> data = adapter.getData();
		if (data != null) {
			tempVideoList.addAll(data);

			List<String> tempList = new ArrayList<>();
			if (!TextUtils.isEmpty(currentVideoName)) {
				tempList.add(currentVideoName);
			}
			if (!TextUtils.isEmpty(secondaryVideoName)) {
				tempList.add(secondaryVideoName);
			}
			if (dbVideoNames != null && dbVideoNames.size() > 0) {
				tempList.addAll(dbVideoNames);
			}
			if (cachedVideoNames != null && cachedVideoNames.size() > 0) {
				tempList.addAll(cachedVideoNames);
			}

			// Passing the names through a HashSet drops duplicates that appear in more than one
			// source.
			List<String> list = new ArrayList<>(new HashSet<>(tempList));
			tempVideoList = removeExcluded(tempVideoList,list);
		}

		if (isSelect) {
			selectedCount = tempVideoList.size();
			updateDeleteButton();
			mSelectedBtn.setText(R.string.like_unselect);
		}else {
			selectedCount = 0;
			updateDeleteButton();
			mSelectedBtn.setText(R.string.like_select);
		}
		int size = tempVideoList.size();
		for (int i = 0; i < size; i++) {
			ShortVideoInfoBean myDownloadBean = tempVideoList.get(i);
			myDownloadBean.isSelected = isSelect;
			String vid = myDownloadBean.getVid();
			if (isSelect) {
				// Skips vids that were already selected one by one, so no id is added twice.
				if (!selectedVideoIds.contains(vid)) {
					selectedVideoIds.add(vid);
				}
			}else {
				selectedVideoIds.remove(vid);
			}
		}

		adapter.notifyDataSetChanged();
	}

	private void deleteSelected() {
		// An empty selection only shows a toast; no thread is started.
		if (selectedVideoIds.size() == 0) {
			ToastUtils.showLongToast(App.getAppContext(),"请选择视频！");
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {

				Iterator<String> iterator = selectedVideoIds.iterator();
				while (iterator.hasNext()) {
					String vid = iterator.next();
					// The vid is the file name read during loading, so the directory constant plus
					// vid rebuilds the path. Only files that were deleted successfully are removed
					// from the list, and only their first matching entry.
					boolean isSuccess = FileUtils.deleteFile(AppConstants.videoDir + vid);
					if (isSuccess) {
						int size = videoList.size();
						int findPosition = -1;
						for (int i = 0; i < size; i++) {
							String videoId = videoList.get(i).getVid();
							if (vid.equals(videoId)) {
								findPosition = i;
								break;
							}
						}
						if (findPosition > -1) {
							videoList.remove(findPosition);
						}
					}
				}

				// Runs after every selected id has been tried; the grid itself is refreshed by
				// exitEditMode inside this callback.
				onDeleteFinished();
			}
		}).start();
	}

	private void onDeleteFinished() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showCustomToast(App.getAppContext(),"删除完成");

				// Resets every piece of selection state together, including the edit button label,
				// so a later edit session starts clean.
				isEditMode = false;
				exitEditMode();
				mEditBtn.setText(R.string.like_edit);
				selectedVideoIds.clear();
				selectedCount = 0;
				updateDeleteButton();

				isAllSelected = false;

				if (videoList.size() == 0) {
					showEmptyState(2);
				}
			}
		});
	}

	//2 无数据
	public void showEmptyState(int emptyType) {
		// The tip shows only when the adapter has no items; type 1 is the no-network tip and type
		// 3 the data-error tip, both using the empty listener. Otherwise the adapter's
		// loadMoreFail is called instead.
		if (adapter != null && adapter.getItemCount() == 0) {
			if (mTipContainView != null && emptyViewHelper != null) {
				switch (emptyType) {
					case 1:
						//没有网络
						emptyViewHelper.showNoNetwork(mTipContainView, emptyClickListener);
						break;
					case 2:
						emptyViewHelper.showNoData(mTipContainView);
						break;
					case 3:
						emptyViewHelper.showDataException(mTipContainView,emptyClickListener);
						break;
					default:
						break;
				}
			}
		} else {
			adapter.loadMoreFail();
		}

	}


	@OnClick({R.id.btn_close, R.id.tv_edit, R.id.tv_delete, R.id.tv_selected})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_close:
				finishWithResult();
				break;
			case R.id.tv_edit:
				// Edit mode cannot be entered while there are no videos.
				if (videoList == null || videoList.size() == 0) return;
				if (!isEditMode) {
					isEditMode = true;
					enterEditMode();
					mEditBtn.setText(R.string.like_cancel);
				} else {
					isEditMode = false;
					exitEditMode();
					mEditBtn.setText(R.string.like_edit);
				}

				break;
			case R.id.tv_selected:
				// Each tap flips the flag and applies it through selectAll, which also swaps the
				// button label.
				if (!isAllSelected) {
					isAllSelected = true;
					selectAll(isAllSelected);
				} else {
					isAllSelected = false;
					selectAll(isAllSelected);
				}
				break;
			case R.id.tv_delete:
				deleteSelected();
				break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_download;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same route as the close button: it reports RESULT_OK and
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets PermissionUtils' stored request state when the screen is destroyed.
		PermissionUtils.clearState();
	}
}
