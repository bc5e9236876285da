/*
 * Shows an explanation screen for one required permission, chosen from the fragment's arguments.
 * initData reads the permission name and an optional request type, finishing the host activity
 * when the name is missing. initViews maps that pair to an index into two parallel arrays of icons
 * and titles, and showPermissionTip applies the index. The detail line starts as a generic message
 * and is replaced only for some titles.
 */
package com.bralazo.beautyshow.view.fragment;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseFragment;

public class PermissionMustFragment extends BaseFragment {

    private String mustPermission;
    private String requestType;

    @BindView(R.id.permission_img)
    ImageView mPermissionImg;
    @BindView(R.id.permission_title)
    TextView mPermissionTitle;
    @BindView(R.id.permission_detail)
    TextView mPermissionDetail;

    /**
     * Parallel to permissionTexts: one index picks an icon and its title, so the two 13-entry
     * arrays must change together.
     */
    private int[] permissionIcons = {R.drawable.permission_read_phone_icon, R.drawable.permission_stograge_icon,
            R.drawable.permission_read_contacts_icon, R.drawable.permission_use_camera,
            R.drawable.permission_write_contacts, R.drawable.stograge_bell_icon,
            R.drawable.motify_system_bell,R.drawable.stograge_picture_icon,
            R.drawable.permission_stograge_icon, R.drawable.stograge_picture_icon,
            R.drawable.stograge_picture_icon, R.drawable.stograge_picture_icon,
            R.drawable.stograge_picture_icon};
    private String[] permissionTexts = {"展示来电号码", "存储来电视频",
     "展示联系人备注", "使用相机功能", "编辑联系人", "存储铃声", "修改系统铃声", "存储图片", "存储壁纸视频","查看下载视频",
            "查看本地视频","开启存储权限下载安装包","头像编辑"};


    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_init;
    }

    @Override
    public void initData() {
        // Requires the fragment to be created with an arguments bundle; without one getArguments()
        // returns null and this line throws.
        mustPermission = getArguments().getString("MustPermission");
        if (TextUtils.isEmpty(mustPermission)) {
            // finish() does not end this method or stop the later initViews call, which is why
            // initViews checks for an empty permission again.
            getActivity().finish();
        }
        // When the argument is absent requestType stays null, and the storage branch then falls
        // back to index 1.
        if(getArguments().getString("requestType")!=null){
            requestType = getArguments().getString("requestType");
        }
    }

    @Override
    public void initViews(View view) {
        // Set before branching so it stays as the detail text for the early return and for every
        // tip that showPermissionTip does not override.
        mPermissionDetail.setText("开启全部权限才能正常使用哦");

        if (TextUtils.isEmpty(mustPermission)) {
            return;
        }

        // Permissions not named in this chain fall to the final else and get index 0, the same tip
        // as READ_PHONE_STATE.
        if (mustPermission.equals(Manifest.permission.READ_PHONE_STATE)) {
            showPermissionTip(0);
        } else if (mustPermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || mustPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Storage permissions are split by requestType. For example, "bell" gives index 5,
            // "wallpaper" 8, and null or an unknown value 1. The equals calls on literals already
            // return false for null.
            if (!TextUtils.isEmpty(requestType) && "bell".equals(requestType)){
                showPermissionTip(5);
            }else if (!TextUtils.isEmpty(requestType) && "picture".equals(requestType)){
                showPermissionTip(7);
            }else if (!TextUtils.isEmpty(requestType) && "downloadVideo".equals(requestType)){
                showPermissionTip(9);
            }else if (!TextUtils.isEmpty(requestType) && "localVideo".equals(requestType)){
                showPermissionTip(10);
            }else if (!TextUtils.isEmpty(requestType) && "updateVersion".equals(requestType)){
                showPermissionTip(11);
            }else if ("wallpaper".equals(requestType)){
                showPermissionTip(8);
            }else if("editIcon".equals(requestType)){
                showPermissionTip(12);
            }else {
                showPermissionTip(1);
            }
        } else if (mustPermission.equals(Manifest.permission.READ_CONTACTS)) {
            showPermissionTip(2);
        } else if (mustPermission.equals(Manifest.permission.CAMERA)) {
            showPermissionTip(3);
        }else if (mustPermission.equals(Manifest.permission.WRITE_CONTACTS)){
            showPermissionTip(4);
        }else {
            showPermissionTip(0);
        }
    }

    /**
     * Index must be 0 to 12, the arrays' bounds; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    private void showPermissionTip(int index) {

        mPermissionImg.setBackgroundResource(permissionIcons[index]);
        mPermissionTitle.setText(permissionTexts[index]);

        // The specific detail is chosen by comparing title strings, so editing a title in
        // permissionTexts silently drops its detail. Indices 0, 1, 2, 3, 9 and 10 get one; the
        // others keep the generic line set in initViews.
        if (TextUtils.equals(permissionTexts[index], "展示来电号码")) {
            mPermissionDetail.setText("请开启【电话】和【通话记录】权限");
        } else if (TextUtils.equals(permissionTexts[index], "存储来电视频")||
                TextUtils.equals(permissionTexts[index], "查看下载视频")||
                TextUtils.equals(permissionTexts[index], "查看本地视频")
                ) {
            mPermissionDetail.setText("请开启【存储】权限");
        } else if (TextUtils.equals(permissionTexts[index], "展示联系人备注")) {
            mPermissionDetail.setText("请开启【联系人】或【通讯录】权限");
        } else if (TextUtils.equals(permissionTexts[index], "使用相机功能")) {
            mPermissionDetail.setText("请开启【相机】权限");
        }
    }

    @Override
    public void initEvents() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
