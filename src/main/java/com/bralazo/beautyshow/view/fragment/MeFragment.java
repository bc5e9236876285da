/*
 * Runs the profile tab: a four-row RecyclerView menu, a settings button and an optional native ad.
 * The row counts come from local settings, the LitePal database, a like-count network call and the
 * video directory. menuItems is shared by the adapter and every refresh method, which address rows
 * by fixed index 0 to 3, so buildMenuItems must run before any count or state update. Tapping the
 * call-show or download row requests a permission. A denial opens PermissionMustDialogActivity
 * with request code 15, and the dialog's close type decides in onActivityResult whether to
 * re-request at once, after the next onResume, or not at all. Lifecycle and visibility callbacks
 * toggle visible, which gates ad rendering, and reload or render the ad.
 */
package com.bralazo.beautyshow.view.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.b_2;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.MeArrowAdapter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.bean.FragmentMeBean;
import com.bralazo.beautyshow.bean.LikeBean;
import com.bralazo.beautyshow.db.CallShowLockBean;
import com.bralazo.beautyshow.db.PhoneNumberBean;
import com.bralazo.beautyshow.event.VideoEvent;
import com.bralazo.beautyshow.event.ColorEvent;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.toponad.AdSwitches;
import com.bralazo.beautyshow.toponad.AdShowListener;
import com.bralazo.beautyshow.toponad.Placement;
import com.bralazo.beautyshow.ugc.LocalVideoActivity;
import com.bralazo.beautyshow.utils.AppUtils;
import com.bralazo.beautyshow.utils.AdManager;
import com.bralazo.beautyshow.utils.FileUtils;
import com.bralazo.beautyshow.utils.NoOpUtils;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.permission.utils.DefaultDialerHelper;
import com.bralazo.beautyshow.view.activity.CollectActivity;
import com.bralazo.beautyshow.view.activity.MyDownloadActivity;
import com.bralazo.beautyshow.view.activity.PermissionMustDialogActivity;
import com.bralazo.beautyshow.view.activity.RepairToolActivity1;
import com.bralazo.beautyshow.view.activity.SettingActivity;
import com.bralazo.beautyshow.view.activity.UserContactsListActivity;
import com.bralazo.beautyshow.view.widget.dialog.PermissionOpenDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

import retrofit2.Call;

//我的
public class MeFragment extends BaseFragment {
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.tvVersionName)
	TextView tvVersionName;
	@BindView(R.id.adContainer)
	FrameLayout adContainer;

	// TopOn 原生信息流广告
	com.anythink.nativead.api.a_2 nativeAdWrapper;
	/**
	 * Ad width in pixels is the screen width minus the converted 10 dp margin on each side. For
	 * example, a 1080 px screen with a 30 px margin gives 1020. Every later ad reload reuses this
	 * width.
	 */
	int adWidth;
	@BindView(R.id.mIv_setting)
	ImageView mIv_setting;
	private boolean visible; // tab 可见性，供广告加载/渲染判断
	/**
	 * Rows are addressed by position: 0 call show, 1 collection with like count, 2 downloads with
	 * file count, 3 permission repair.
	 */
	private List<FragmentMeBean> menuItems = new ArrayList<>();
	private MeArrowAdapter adapter;

	private String[] titles = new String[]{"我的来电秀", "我的收藏", "我的下载","权限修复","自动化授权测试"};
	private MeListener listener;
	Unbinder unbinder;
	private int likeCount;

	/**
	 * Tells the storage grant which screen to open: 11 opens MyDownloadActivity, 10 opens
	 * LocalVideoActivity, and 0 opens nothing. It is reset only after a grant, so it survives a
	 * denial and the retry that follows.
	 */
	private int pendingRequestType;

	private String[] contactPermissions = new String[]{android.Manifest.permission.READ_CONTACTS};
	/**
	 * 权限是否被禁
	 */
	private boolean forbidPermission;
	/**
	 * Chooses which permission is requested again after PermissionMustDialogActivity returns. It
	 * is set when contacts are requested and cleared on a grant or when storage is requested.
	 */
	private boolean contactsRequesting = false;
	/**
	 * Set when the dialog closes with type 3. onResume consumes it once and re-requests contacts
	 * or storage, depending on contactsRequesting.
	 */
	private boolean permissionRetry = false;
	private String[] deniedPermissions;
	private boolean refreshPending = false;

	@Override
	public int getLayoutId() {

		return R.layout.fragment_me;
	}

	@Override
	public void initData() {
		registerEvent(this);

	}



	@Override
	public void initViews(View view) {
		// Binding comes first because every later step uses the bound views; the Unbinder is
		// released in onDestroyView.
		unbinder = ButterKnife.bind(this, view);
		// menuItems is still empty at this point, so setPermissionItemState returns before it
		// touches the adapter, which is created below.
		refreshPermissionState();
		menuItems = buildMenuItems();
		adapter = new MeArrowAdapter(R.layout.rv_item_fragment_me_new, menuItems);
		recyclerView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
		recyclerView.setAdapter(adapter);
		// The click looks up the row through the fragment's own adapter field and dispatches on
		// the row's id, not its position.
		adapter.setOnItemClickListener(new b_2.c() {
			@Override
			public void a(b_2 adapter, View view, int position) {
				FragmentMeBean o = (FragmentMeBean) MeFragment.this.adapter.getItem(position);
				onMenuItemClick(o);
			}
		});
		refreshMenuCount();
		tvVersionName.setText("V"+ AppUtils.getVersionName(getContext()));
		int sizeTwo = AppConstants.sizeTwo;

        if (AdSwitches.getInstance().isAdEnabled()) {
            adContainer.setVisibility(View.VISIBLE);
            // 通过 AdManager 加载原生广告，传入 Placement 常量
            nativeAdWrapper = AdManager.getInstance().createNativeAd(getContext(),
                    Placement.TAB_MINE_NATIVE_AD, new AdShowListener() {
                        // Rendering happens only while the tab is visible. An ad that finishes
                        // loading while the tab is hidden or stopped waits for onResume or
                        // onHiddenChanged(false) to render it.
                        @Override public void onAdShown() {
                            if (visible && nativeAdWrapper != null) {
                                com.anythink.nativead.api.i adData = nativeAdWrapper.b();
                                AdManager.getInstance().renderNativeAd(getActivity(), adContainer, adData, null);
                            }
                        }
                    });
			int margin = AppUtils.dpToPx(getContext(), 10.0F);
			adWidth = getResources().getDisplayMetrics().widthPixels - margin * 2;
			AdManager.getInstance().loadNativeAdWithSize(adWidth, 0, nativeAdWrapper);
        } else {
            adContainer.setVisibility(View.GONE);
        }
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	private void refreshMenuCount() {
		if (recyclerView != null) {
			// contarcId starts at 0, so a record whose contact id is 0 is never picked by the loop
			// below.
			long contarcId = 0L;
			String show_video_name = null;
			// && binds tighter than ||, so camera type alone takes this branch. Otherwise it needs
			// a call-show video name, a call-show video URL, and an existing file at that URL.
			if (!TextUtils.isEmpty(UserManager.getInstance().getCallshowVideoName()) && !TextUtils.isEmpty(UserManager.getInstance().getRandomCallshowVideoUrl()) && FileUtils.fileExists(UserManager.getInstance().getRandomCallshowVideoUrl())||AppSettings.isCameraType()){
				if (AppSettings.isCameraType()){
					menuItems.get(0).setCount("透明主题");
				}else {
					menuItems.get(0).setCount(UserManager.getInstance().getCallshowVideoName());
				}
			}else {
				// Falls back to per-contact videos. A record replaces the pick when its name is
				// non-empty and its contact id differs from the currently picked one. For example,
				// (5,A),(5,B),(7,C) ends with C, and (5,A),(7,C),(7,D) also ends with C. If
				// nothing qualifies, row 0 keeps its previous count.
				List<PhoneNumberBean> findALLId = LitePal.findAll(PhoneNumberBean.class);
				for (PhoneNumberBean bean2 : findALLId) {
					if (contarcId != bean2.getContarct_id() && !TextUtils.isEmpty(bean2.getVideoName())){
						contarcId = bean2.getContarct_id();
						show_video_name = bean2.getVideoName();
					}

				}
				if (!TextUtils.isEmpty(show_video_name)) menuItems.get(0).setCount(show_video_name);
			}
            if (adapter != null) adapter.notifyDataSetChanged();
        }
	}

	/**
	 * 刷新权限状态
	 */
	private void refreshPermissionState() {

		// The row counts as repaired only when all permissions are granted and, on API levels
		// above M, the app is also the default dialer. On M and below, the grant alone is enough.
		if (DefaultDialerHelper.isAllPermissionsGranted()) {
			com.elvishew.xlog.XLog.d("权限全部修复成功");
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				if (!DefaultDialerHelper.isDefaultDialer(getActivity())) {
					setPermissionItemState(false);
				} else {
					setPermissionItemState(true);
				}
			} else {
				setPermissionItemState(true);
			}
			StatReporter.reportPermission("4");
		} else {
			setPermissionItemState(false);

		}
	}

	/**
	 * Writes row 3's state and refreshes only that row; it does nothing until all four rows exist.
	 */
	private void setPermissionItemState(boolean state) {
		if (menuItems == null || menuItems.size() < 4) {
			return;
		}
		menuItems.get(3).setState(state);
		adapter.notifyItemChanged(3);
	}

	public void onMenuItemClick(FragmentMeBean item) {
		if (item!=null && item.getId() == 0) {
			// 我的来电秀
			requestContactsPermission();
		} else if (item!=null && item.getId() == 1) {
			// 我的收藏
			CollectActivity.launch(hostActivity);
		} else if (item!=null && item.getId() == 2) {
			// 我的下载
			pendingRequestType = 11;
			// The type is set before the request, so both the grant and a retry after a denial
			// lead to the download list. That list's result comes back with request code 11 and
			// reloads the file count.
			requestStoragePermission();
		}
		else if (item!=null && item.getId() == 3) {
			// 权限修复
			RepairToolActivity1.start(getContext(),"修复工具");
		}else if (item!=null && item.getId() == 4) {

			// 自动化授权测试
			new PermissionOpenDialog(getActivity()).show();
		}
	}

	/**
	 * Clears and refills the field list in place and returns the same instance. The ids 0 to 3 set
	 * here match both the list positions and the branches in onMenuItemClick.
	 */
	private List<FragmentMeBean> buildMenuItems() {
		menuItems.clear();
		FragmentMeBean fragmentMeBean3 = new FragmentMeBean();
		fragmentMeBean3.setId(0);
		fragmentMeBean3.setImgResId(R.drawable.my_callshow_icon);
		fragmentMeBean3.setTitle(titles[0]);
		menuItems.add(fragmentMeBean3);
		FragmentMeBean fragmentMeBean = new FragmentMeBean();
		fragmentMeBean.setId(1);
		fragmentMeBean.setImgResId(R.drawable.rv_item_collection);
		fragmentMeBean.setTitle(titles[1]);
		menuItems.add(fragmentMeBean);
		FragmentMeBean fragmentMeBean1 = new FragmentMeBean();
		fragmentMeBean1.setId(2);
		fragmentMeBean1.setImgResId(R.drawable.my_download_icon);
		fragmentMeBean1.setTitle(titles[2]);
		menuItems.add(fragmentMeBean1);
		FragmentMeBean fragmentMeBean_permission = new FragmentMeBean();
		fragmentMeBean_permission.setId(3);
		fragmentMeBean_permission.setImgResId(R.drawable.ic_modify_permission);
		fragmentMeBean_permission.setTitle(titles[3]);
		menuItems.add(fragmentMeBean_permission);
		return menuItems;
	}

	@Override
	public void initEvents() {

		// Both counts load asynchronously and land in rows 1 and 2 when their results arrive.
		loadLikeCount();
		loadCacheCount();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the views bound in initViews; the view fields are null after this.
		unbinder.unbind();
	}

	public interface MeListener {

	}

	@OnClick({R.id.mIv_setting})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.mIv_setting:
				List<CallShowLockBean> callShowLockBeans = LitePal.where("vid = ?", "12345").find(CallShowLockBean.class);
				Log.e("ttt","data===>"+callShowLockBeans.size());
				SettingActivity.launch(getActivity());
				StatReporter.reportEvent6("click", "button", "", "", "", "upload");
				break;
			default:
				break;
		}

	}
	/**
	 * 申请联系人权限
	 */
	public void requestContactsPermission() {
		// Set before the request, so a retry from onActivityResult or onResume asks for contacts
		// again rather than storage.
		contactsRequesting = true;
		PermissionUtils.requestPermissions(getActivity(), 0, contactPermissions, new PermissionUtils.PermissionCallback() {
			@Override
			public void onGranted() {
				// The flag is cleared only on a grant, so after a denial it stays true until a
				// storage request clears it.
				UserContactsListActivity.start(App.getAppContext(), 107);
				contactsRequesting = false;
			}

			@Override
			public void onDenied() {
				List<String> list = new ArrayList<>();
				List<String> forbidList = new ArrayList<>();
				List<String> requestList = new ArrayList<>();
				for (String needPermission : contactPermissions) {
					// Only permissions still missing go to the dialog. If none are missing, the
					// denial launches nothing.
					if (!PermissionUtils.hasPermissions(getActivity(), new String[]{needPermission})) {
						list.add(needPermission);
					}
				}
				if (list.size() > 0) {
					String[] array = new String[list.size()];
					list.toArray(array);
					for (int i = 0; i < array.length; i++) {
						// A false rationale result puts the permission in forbidList, otherwise in
						// requestList. forbidPermission ends up reflecting the last permission
						// checked, which with the single contacts permission is that permission's
						// own state.
						if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), array[i])) {
							forbidList.add(array[i]);
							forbidPermission = true;
						} else {
							requestList.add(array[i]);
							forbidPermission = false;
						}
					}
					Intent intent = new Intent(getActivity(), PermissionMustDialogActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("deniedPermissions", array);
					bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
					bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
					bundle.putBoolean("isForbid", forbidPermission);
					intent.putExtras(bundle);
					// Request code 15 routes the dialog's result to the re-request handling in
					// onActivityResult.
					startActivityForResult(intent, 15);
				}
			}
		});
	}

	/**
	 * 申请存储权限（本地或下载）
	 */
	private void requestStoragePermission() {
		// Clearing the flag makes any retry after this request ask for storage again.
		contactsRequesting = false;
		// These lists are created per call and captured by the callback, so each denial reports
		// only this request's outcome.
		List<String> forbidList = new ArrayList<>();
		List<String> requestList = new ArrayList<>();
		String[] storagePermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
		PermissionUtils.requestPermissions(getActivity(), 0, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
			@Override
			public void onGranted() {
				if (pendingRequestType == 10) {
					// 视频剪辑
					LocalVideoActivity.start(getActivity(), 1);
				} else if (pendingRequestType == 11) {
					// 我的下载
					Intent intent = new Intent(getActivity(), MyDownloadActivity.class);
					startActivityForResult(intent, 11);
				}
				// Reset after a grant, so a later grant without a new menu click opens no screen.
				pendingRequestType = 0;
			}

			@Override
			public void onDenied() {
				// 判断权限是否被禁止（shouldShowRequestPermissionRationale 返回 false 表示被禁止）
				if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
					forbidList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
					forbidPermission = true;
				} else {
					requestList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
					forbidPermission = false;
				}

				// 跳转到自定义权限说明 Activity
				Intent intent = new Intent(getActivity(), PermissionMustDialogActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("deniedPermissions", storagePermissions);
				bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
				bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
				bundle.putBoolean("isForbid", forbidPermission);

				// 添加返回类型标识
				if (pendingRequestType == 10) {
					bundle.putString("requestType", "localVideo");
				} else if (pendingRequestType == 11) {
					bundle.putString("requestType", "downloadVideo");
				}


				// requestType is added only for 10 and 11; with any other pendingRequestType the
				// bundle goes without it.
				intent.putExtras(bundle);
				startActivityForResult(intent, 15);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 处理权限申请结果
		if (AppSettings.isPermissionOpened()) {
			// Runs for every request code and takes row 3's state from AppSettings rather than
			// from the checks in refreshPermissionState.
			setPermissionItemState(true);
		} else {
			setPermissionItemState(false);

		}
		if (15 == requestCode) {
			// 从 PermissionMustDialogActivity 返回（权限申请被拒绝后的重新申请流程）
			if (data != null) {
				// A missing extra yields -1 and, like type 1, does nothing. Type 2 re-requests
				// immediately, type 3 defers the request to onResume, and any other value is
				// ignored.
				int closeType = data.getIntExtra("closeType", -1);
				if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
					// 重新申请权限
					String[] deniedPermissions = data.getStringArrayExtra("deniedPermissions");
					if (deniedPermissions != null && deniedPermissions.length > 0) {
						// true after a contacts request and false after a storage request, so the
						// retry repeats whichever permission was last asked for.
						if (contactsRequesting) {
							requestContactsPermission();
						} else {
							// 重新申请存储权限
							requestStoragePermission();
						}
					}
				} else if (closeType == 1 || closeType == -1) {
					// 直接关闭，不执行任何操作
				} else if (closeType == 3) {
					// 等待 Resume 后重新申请权限
					if (data.getStringArrayExtra("deniedPermissions") != null) {
						permissionRetry = true;
						deniedPermissions = data.getStringArrayExtra("deniedPermissions");
					}
				}
			}

		} else if (11 == requestCode) {
			// Returning from MyDownloadActivity recounts the files in the video directory.
			loadCacheCount();
		}
	}

	/**
	 * EventBus接收消息
	 */
	//登录成功，更新数据
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(String event) {
		// Login and logout both reload the like count; any other string is ignored.
		if (event.equals("loginSuccess")) { //刷新数据
			loadLikeCount();
			return;
		} else if (event.equals("logout")) {
			loadLikeCount();
			return;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventBus(VideoEvent event) {
		int type = event.getIndex();
		// Only index 102 triggers a reload; other video events are ignored.
		if (type == 102) {
			loadLikeCount();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEventBus(ColorEvent event) {
		int type = event.getColor();
		// Color 5 rebinds row 1 with the row as payload. The guards make it a no-op before the
		// menu is built.
		if (type == 5&& adapter !=null && menuItems !=null && menuItems.size()>1) {
			adapter.notifyItemChanged(1,menuItems.get(1));
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown, renders any loaded ad, marks the tab visible, then refreshes every row and
		// the permission state and reports the view.
		if (!hidden) {
            if (AdSwitches.getInstance().isAdEnabled() && nativeAdWrapper != null) {
                com.anythink.nativead.api.i adData = nativeAdWrapper.b();
                AdManager.getInstance().renderNativeAd(getActivity(), adContainer, adData, null);
            }
			visible =true;
			refreshMenuCount();
			refreshPermissionState();
			loadLikeCount();
			loadCacheCount();
			NoOpUtils.doNothing();

			StatsReporter.reportEvent(hostActivity, "mine-inview");
			refreshPending = false;
			StatReporter.reportRepairedPermissions();

		} else {

			// When hidden, another ad load starts at the stored width, and onAdShown will not
			// render it while visible is false.
			visible = false;
            if (AdSwitches.getInstance().isAdEnabled()) {
                AdManager.getInstance().loadNativeAdWithSize(adWidth, 0, nativeAdWrapper);
            }
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		visible = true;
		//从权限申请返回或拒绝状态处理
		refreshPermissionState();
		refreshMenuCount();
		// The flag is cleared before re-requesting, so a new close type 3 from that request can
		// set it again.
		if (permissionRetry) {
			permissionRetry = false;
			if (deniedPermissions != null && deniedPermissions.length > 0) {
				if (contactsRequesting) {
					requestContactsPermission();
				} else {
					// 重新申请存储权限
					requestStoragePermission();
				}
			}
		}
        if (AdSwitches.getInstance().isAdEnabled() && nativeAdWrapper != null) {
            com.anythink.nativead.api.i adData = nativeAdWrapper.b();
            AdManager.getInstance().renderNativeAd(getActivity(), adContainer, adData, null);
        }

	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping mirrors hiding: rendering is gated off and another ad load begins.
		visible = false;
        if (AdSwitches.getInstance().isAdEnabled()) {
            AdManager.getInstance().loadNativeAdWithSize(adWidth, 0, nativeAdWrapper);
        }

	}

	public void setListener(MeListener listener) {
		this.listener = listener;
	}

	//获取喜欢数
	private void loadLikeCount() {
		Call call = ApiClient.getApiService().getLikeCount();
		pendingCalls.add(call);
		call.enqueue(new ResultCallback<ResponseDate<LikeBean>>() {
			@Override
			public void onSuccess(Call<ResponseDate<LikeBean>> call, ResponseDate<LikeBean> response) {
				// 延迟 200ms 后在主线程更新
				rx.Observable.just(Integer.valueOf(1))
						.delay(200L, TimeUnit.MILLISECONDS)
						.subscribeOn(rx.schedulers.Schedulers.io())
						.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe((rx.functions.Action1<Integer>) value -> {
							// Runs 200 ms later on the main thread. A response code other than 200
							// leaves row 1 unchanged.
							if (200 == response.getCode()) {
								likeCount = response.getData().getCount();
								menuItems.get(1).setCount(String.valueOf(likeCount));
								if (adapter != null)
									adapter.notifyItemChanged(1, menuItems.get(1));
							}
						});
			}

			@Override
			public void onError(Call<ResponseDate<LikeBean>> call, Object error) {
				// On error the row shows 0 at once, without the delay used on success.
				likeCount = 0;
				menuItems.get(1).setCount(String.valueOf(likeCount));
				if (adapter != null)
					adapter.notifyItemChanged(1, menuItems.get(1));
			}
		});
	}


	private void loadCacheCount() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Counting runs on a new thread because it lists the video directory; a null
				// listing counts as 0.
				File video = new File(AppConstants.videoDir);
				List<File> list = FileUtils.listFilesByTime(video);
				int len = 0;
				if (list != null) {
					len = list.size();
				}
				// If the fragment is detached by the time counting finishes, the result is
				// dropped.
				if (getActivity() == null)
					return;
				final int fileCount = len;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						menuItems.get(2).setCount(String.valueOf(fileCount));
						if (adapter != null)
							adapter.notifyItemChanged(2, menuItems.get(2));
					}
				});
			}
		}).start();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the event registration made in initData.
		unregisterEvent(this);
		PermissionUtils.clearState();
	}
}
