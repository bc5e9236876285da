/*
 * Shows the device's JPEG and PNG images in a three-column grid, newest first, with a camera entry
 * at position 0, and returns a clipped image path to its caller. initData opens a MediaStore
 * cursor and reads the first page into picList. initView builds the adapter over that same list,
 * then inserts the camera entry. Scrolling to the end raises pageIndex and reads more rows from
 * the still-open cursor until it runs out. Picking an image or taking a photo both lead to
 * ClipImageActivity (request 30), whose result is passed back through setResult before the
 * activity finishes.
 */
package com.bralazo.beautyshow.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.adapter.PhotoAdapter;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.view.widget.CustomLoadMoreView;
import com.bralazo.beautyshow.view.widget.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPicActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.rv_pic)
    RecyclerView rvPic;
    /**
     * Page size times pageIndex caps how many rows are read: page 1 reads rows 0 to 49, and page 2
     * extends the limit to 100.
     */
    private int pageSize = 50;
    private int pageIndex = 1;
    /**
     * Set while a load-more request is being served, so overlapping requests cannot raise
     * pageIndex twice.
     */
    private boolean isLoading;
    private PhotoAdapter adapter;
    private CustomLoadMoreView loadMoreView;
    /**
     * Stays open between pages; it is closed once every row has been read, or in onDestroy.
     */
    private Cursor cursor;
    /**
     * The adapter is built over this list, so after initView index 0 holds the camera entry and
     * each later index is an image path.
     */
    private List<String> picList;

    private boolean isForbid;
    private boolean hasDeniedPermission = false;
    private String[] deniedPermissions;

    /**
     * Path of the file the camera writes to, needed when the capture result (request 20) arrives.
     */
    private String photoPath;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    @Override
    public void initWithContext(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_pic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String type = MediaStore.Images.Media.MIME_TYPE;
        // Matches either MIME type, sorted by modification date in descending order; if the query
        // returns null, loadImages does nothing.
        cursor = getContentResolver().query(uri, null, type + "=? or " + type + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        picList = new ArrayList<>();
        loadImages();

    }

    @Override
    public void initView(View view) {
        loadMoreView = new CustomLoadMoreView();
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rvPic.setLayoutManager(gridLayoutManager);
        adapter = new PhotoAdapter(picList);
        adapter.setLoadMoreView(loadMoreView);
        // The adapter calls onLoadMoreRequested when rvPic scrolls near its last item.
        adapter.setOnLoadMoreListener(this, rvPic);
        // Inserts the camera entry at index 0, shifting the image paths by one so an adapter
        // position is also a picList index.
        adapter.addData(0, "photo");
        rvPic.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // the first item is the camera entry
                if (position == 0) {
                    openCamera();
                } else {
                    Intent intent = new Intent(LocalPicActivity.this, ClipImageActivity.class);
                    // No offset is needed because picList itself contains the camera entry at
                    // index 0.
                    intent.putExtra("path", picList.get(position));
                    startActivityForResult(intent, 30);
                }
            }
        });
    }

    /**
     * Asks for the CAMERA permission. When it is granted, the camera is started with a file to
     * write to; when it is denied, the permission dialog activity is shown.
     */
    private void openCamera() {
        PermissionUtils.requestPermissions(this, 0, new String[]{Manifest.permission.CAMERA}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The current time in milliseconds keeps successive capture file names distinct.
                String cameraFileName = System.currentTimeMillis() + ".jpg";
                File cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), cameraFileName);
                // The file is shared as a content URI through FileProvider, whose authority string
                // must match a provider declared with that authority.
                Uri cameraUri = FileProvider.getUriForFile(App.getAppContext(), "com.bralazo.beautyshow.fileprovider", cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // Saved before launching because the capture result carries no path; the camera
                // writes to EXTRA_OUTPUT.
                photoPath = cameraFile.getPath();
                startActivityForResult(intent, 20);
            }

            @Override
            public void onDenied() {
                List<String> deniedPermissions = new ArrayList<>();
                List<String> forbidList = new ArrayList<>();
                List<String> requestList = new ArrayList<>();
                // Only CAMERA is checked, so the denied list holds at most one entry.
                if (!PermissionUtils.hasPermissions(LocalPicActivity.this, new String[]{Manifest.permission.CAMERA})) {
                    deniedPermissions.add(Manifest.permission.CAMERA);
                }

                if (deniedPermissions.size() > 0) {
                    String[] deniedPermissionsArray = new String[deniedPermissions.size()];
                    deniedPermissions.toArray(deniedPermissionsArray);
                    for (int i = 0; i < deniedPermissionsArray.length; i++) {
                        // When no rationale should be shown, the permission goes to forbidList;
                        // isForbid reflects the last permission checked.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(LocalPicActivity.this, deniedPermissionsArray[i])) {
                            forbidList.add(deniedPermissionsArray[i]);
                            isForbid = true;
                        } else {
                            requestList.add(deniedPermissionsArray[i]);
                            isForbid = false;
                        }
                    }

                    // The dialog's outcome comes back as request 10 with a closeType extra.
                    Intent intent = new Intent(LocalPicActivity.this, PermissionMustDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("deniedPermissions", deniedPermissionsArray);
                    bundle.putStringArrayList("forbidList", (ArrayList<String>) forbidList);
                    bundle.putStringArrayList("requestList", (ArrayList<String>) requestList);
                    bundle.putBoolean("isForbid", isForbid);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10);
                }
            }
        });
    }


    @OnClick(R.id.btn_close)
    public void onViewClicked() {
        finish();
    }

    /**
     * Appends image paths up to pageSize * pageIndex rows. When the cursor is exhausted it closes
     * it and tells the adapter no more data remains; otherwise it marks the current load as
     * finished.
     */
    private void loadImages() {
        // Null when the query failed or after the cursor was closed on reaching its end.
        if (cursor == null) {
            return;
        }
        // Closing the cursor and ending load-more happen only once the adapter exists; before that
        // the cursor stays open until onDestroy.
        if (cursor.getCount() <= 0) {
            isLoading = false;
            setLoadingVisible(false);
            if (adapter != null) {
                cursor.close();
                cursor = null;
                adapter.loadMoreEnd();
            }
            return;
        }
        // Takes the smaller of the row count and the page limit: with 120 rows and pageIndex 3,
        // 150 exceeds 120, so count is 120.
        int count = cursor.getCount() > pageSize * pageIndex ? pageSize * pageIndex : cursor.getCount();
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

        // Starting after the rows already in picList, not counting the camera entry, appends only
        // the rows not yet read.
        int read = adapter != null ? picList.size() - 1 : picList.size();
        for (int i = read; i < count; i++) {
            cursor.moveToPosition(i);
            String path = cursor.getString(columnIndex);
            picList.add(path);
        }
        // With 120 rows and count 120, every row has been read, so loading ends here.
        if (cursor.getCount() <= count) {
            isLoading = false;
            setLoadingVisible(false);
            if (adapter != null) {
                cursor.close();
                cursor = null;
                adapter.loadMoreEnd();
            }
            return;
        }
        // Rows remain, so the adapter is allowed to ask for the next page.
        finishLoadMore();
    }

    @Override
    public void onLoadMoreRequested() {
        // The isLoading check drops requests that arrive while a page is still being read.
        if (!isLoading) {
            isLoading = true;
            pageIndex++;
            loadImages();
        }
    }

    /**
     * Clears the loading flag and the spinner, re-enables the adapter's load-more, and halts any
     * scroll in progress.
     */
    private void finishLoadMore() {
        this.isLoading = false;
        this.setLoadingVisible(false);
        if (this.adapter != null) {
            this.adapter.loadMoreComplete();
        }

        if (this.rvPic != null) {
            this.rvPic.stopScroll();
        }

    }

    public void setLoadingVisible(boolean visible) {
        if (this.mLoadingView != null) {
            if (!visible) {
                this.mLoadingView.hide();
            } else {
                this.mLoadingView.show();
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled results are ignored.
        if (Activity.RESULT_OK == resultCode) {
            // 10: permission dialog, 20: camera, 30: image clipping
            if (10 == requestCode) {
                if (data != null) {
                    // A closeType of 2 retries the camera request, 1 shows a failure toast, and 3
                    // records the denied permissions; a missing extra gives -1, which matches none
                    // of these.
                    int closeType = data.getIntExtra("closeType", -1);
                    if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
                        String[] permissions = data.getStringArrayExtra("deniedPermissions");
                        if (permissions != null && permissions.length > 0) {
                            openCamera();
                        }
                    } else if (closeType == 1) {

                        showSetFailedToast();
                    } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions") != null) {
                        hasDeniedPermission = true;
                        deniedPermissions = data.getStringArrayExtra("deniedPermissions");
                    }
                }
            } else if (20 == requestCode) {
                // The captured photo goes through the same clipping step as a picked image.
                Intent intent = new Intent(LocalPicActivity.this, ClipImageActivity.class);
                intent.putExtra("path", photoPath);
                startActivityForResult(intent, 30);
            } else if (30 == requestCode) {
                // The clipped path is passed back to this activity's caller under the same
                // "result" key.
                String path = data.getStringExtra("result");
                Intent intent = new Intent();
                intent.putExtra("result", path);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        }


    }

    private void showSetFailedToast() {
        ToastUtils.showCustomToast(App.getAppContext(), "设置失败");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity may be recreated while the camera app is in front, so the capture path is
        // kept in the saved state.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor if paging has not already done so.
        if(cursor != null){
            cursor.close();
            cursor = null;
        }

        PermissionUtils.clearState();
    }
}
