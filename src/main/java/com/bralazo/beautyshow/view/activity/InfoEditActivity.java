/*
 * Lets the signed-in user edit nickname, gender, birthday and avatar, then posts them as one
 * multipart form and stores the profile the server returns. initView reads the original values
 * from UserManager's login entity. Each edit path (text watcher, gender taps, date picker, picked
 * icon) compares its value with those originals, sets a per-field change flag and calls
 * updateSaveButton, which turns the flags into canSave. canSave decides whether Save submits and
 * whether Back or Close asks first through a confirm dialog. Picking an avatar first requests
 * storage permissions; if they are denied, a permission activity opens, and its result can retry
 * the pick.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.LoginEntity;
import com.bralazo.beautyshow.config.UserManager;
import com.bralazo.beautyshow.net.ApiClient;
import com.bralazo.beautyshow.net.ResponseDate;
import com.bralazo.beautyshow.net.ResultCallback;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.PermissionUtils;
import com.bralazo.beautyshow.utils.ToastUtils;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.bralazo.beautyshow.view.widget.dialog.DatePickerDialog;
import com.bralazo.beautyshow.view.widget.dialog.SaveConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 个人资料编辑界面
 */
public class InfoEditActivity extends BaseActivity {

  @BindView(R.id.btn_close) Button btnClose;
  @BindView(R.id.set_btn_save) Button btnIntroduce;
  @BindView(R.id.btn_edit_icon) ImageView btnEditIcon;
  @BindView(R.id.iv_selected_man) ImageView ivSelectedMan;
  @BindView(R.id.iv_selected_woman) ImageView ivSelectedWoman;
  @BindView(R.id.tv_birth) TextView tvBirth;
  @BindView(R.id.btn_selected_birth) ImageView btnSelectedBirth;
  @BindView(R.id.tv_edit) EditText mEdit;

  /**
   * Multipart part for the picked avatar file. submitProfile builds it only when iconPath names an
   * existing file, and adds it to the form only when it is non-null.
   */
  private MultipartBody.Part iconPart;
  /**
   * Local path of the picked picture, taken from the picker's "result" extra. It stays empty until
   * a picture is picked, and submitProfile reads empty as keeping the current avatar.
   */
  private String iconPath;
  /**
   * Gender currently selected on screen, either "男" or "女". It is sent as the "gender" form field.
   */
  private String gender;
  /**
   * Birthday text sent as the "year" form field. It is empty unless a birthday is stored or one is
   * picked.
   */
  private String birthday;

  /**
   * updateSaveButton recomputes this from the change flags, including the one set for a picked
   * icon in onActivityResult.
   */
  private boolean canSave;
  /**
   * Created on the first Back or Close while edits are pending, and reused after that.
   */
  private SaveConfirmDialog exitDialog;
  /**
   * Baselines read from the stored login entity in initView. Each change flag comes from comparing
   * the current value with these.
   */
  private String originalNick;
  private String originalGender; // 原始的性别
  private String originalBirthday; // 原始的生日

  // 判断用户是否编辑过
  private boolean nickChanged;
  private boolean genderChanged;
  private boolean birthChanged;
  private boolean iconChanged;

  /**
   * Set in the denial handler from shouldShowRequestPermissionRationale and passed to the
   * permission activity as "isForbid".
   */
  private boolean isForbidden;
  /**
   * Set, together with deniedPermissions, when the permission activity returns closeType 3 with
   * the names of the denied permissions.
   */
  private boolean permissionDenied = false;
  private String[] deniedPermissions;

  @Override public void initData(Bundle savedInstanceState) {
  }

  @Override public void initWithContext(Context context) {

  }

  /**
   * The order of steps matters here. updateSaveButton(false) runs before any flag is set, so the
   * button starts with the disabled look. The text watcher is attached only after setText, so
   * loading the stored nickname does not count as an edit.
   */
  @Override public void initView(View view) {
    updateSaveButton(false);
    iconPath = "";
    // Defaults only: the login entity's values below replace gender and the selection marks in
    // both branches.
    gender = "男";
    ivSelectedMan.setSelected(true);
    birthday = "";

    LoginEntity loginEntity = UserManager.getInstance().getLoginEntity();
    // getNick and getGender must return non-null values here, because length() and equals() are
    // called on them directly.
    originalNick = loginEntity.getNick();
    originalBirthday = loginEntity.getYear();

    mEdit.setText(originalNick);
    // Puts the cursor after the last character; for example, nickname "Amy" gives selection 3.
    mEdit.setSelection(originalNick.length());
    mEdit.clearFocus();

    // 加载头像
    if (!TextUtils.isEmpty(loginEntity.getIcon())) {
      ImageLoader2.loadImageNoAnimation(App.getAppContext(), loginEntity.getIcon(), btnEditIcon,
          R.drawable.icon_default_user);
    }

    // Any stored gender other than exactly "男", including an empty string, is shown and treated as
    // "女".
    if (loginEntity.getGender().equals("男")) {
      originalGender = "男";
      ivSelectedWoman.setSelected(false);
      ivSelectedMan.setSelected(true);
      gender = "男";
    } else {
      ivSelectedMan.setSelected(false);
      ivSelectedWoman.setSelected(true);
      originalGender = "女";
      gender = "女";
    }

    // With no stored birthday, tvBirth keeps its layout text and color, and birthday stays empty.
    if (!TextUtils.isEmpty(originalBirthday)) {
      tvBirth.setText(originalBirthday);
      tvBirth.setTextColor(Color.WHITE);
      birthday = originalBirthday;
    }

    mEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Compares the whole current text with the original instead of tracking keystrokes. For
      // example, typing "Amyx" and then deleting the "x" clears nickChanged again.
      @Override public void afterTextChanged(Editable text) {

        if (TextUtils.equals(text.toString(), originalNick)) {
          nickChanged = false;
          updateSaveButton(false);
        } else {
          nickChanged = true;
          updateSaveButton(true);
        }
      }
    });
  }

  @Override public int getLayoutId() {
    return R.layout.activity_info_edit;
  }

  /**
   * Clears both gender marks and sets genderChanged from the new value. The caller must select the
   * tapped image afterwards, because calling this after setSelected would wipe the mark.
   */
  private void refreshGenderState() {
    ivSelectedMan.setSelected(false);
    ivSelectedWoman.setSelected(false);

    if (!TextUtils.equals(gender, originalGender)) {
      genderChanged = true;
      updateSaveButton(true);
    } else {
      genderChanged = false;
      updateSaveButton(false);
    }
  }

  /**
   * Back is always consumed, so it goes through handleBack instead of closing the screen directly.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      handleBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * With no pending edit the screen just closes; otherwise the confirm dialog decides. Accepting
   * with an empty nickname only shows the field error and keeps the screen open. Accepting with a
   * nickname submits, and the screen closes only if the save succeeds. Rejecting drops the edits
   * and closes.
   */
  private void handleBack() {
    if (canSave) {
      if (exitDialog == null) {
        exitDialog = new SaveConfirmDialog(this, new SaveConfirmDialog.SaveConfirmCallback() {
          @Override public void onAccept() {
            if (TextUtils.isEmpty(mEdit.getText().toString())) {
              mEdit.setError("请输入昵称");
            } else {
              submitProfile();
            }
            exitDialog.dismiss();
          }

          @Override public void onReject() {
            exitDialog.dismiss();
            finish();
          }
        });
      }
      exitDialog.show();
    } else {
      finish();
    }
  }

  @OnClick({ R.id.btn_close, R.id.set_btn_save, R.id.btn_edit_icon, R.id.iv_selected_woman,
      R.id.iv_selected_man, R.id.tv_birth, R.id.btn_selected_birth, R.id.tv_edit })
  public void onViewClicked(View view) {
    // 输入框获取到焦点时，先取消输入框的焦点并隐藏键盘
    if (mEdit != null && mEdit.hasFocus()) {
      // Runs before the switch for every bound click, so a tap anywhere else ends text editing.
      // Tapping the text field itself regains focus in its own case below.
      mEdit.clearFocus();
      mEdit.setCursorVisible(false);
      hideKeyboard();
    }
    switch (view.getId()) {
      // 关闭
      case R.id.btn_close:
        handleBack();
        break;
      // 选择头像
      case R.id.btn_edit_icon:
        pickIcon();
        break;
      // 选择日期
      case R.id.btn_selected_birth:
      case R.id.tv_birth:
        // A new picker is created on each tap. Its change flag compares the picked date string
        // with the stored one, so picking the original date again clears birthChanged.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.DateSelectListener() {
              @Override public void onDateSelected(String date) {
                if (!TextUtils.equals(originalBirthday, date)) {
                  birthChanged = true;
                  updateSaveButton(true);
                } else {
                  birthChanged = false;
                  updateSaveButton(false);
                }

                tvBirth.setText(date);
                tvBirth.setTextColor(Color.WHITE);
                birthday = date;
              }
            });
        dialog.show();
        break;
      // 选择男
      case R.id.iv_selected_man:
        gender = "男";
        // refreshGenderState first clears both marks, so setSelected must come after it.
        refreshGenderState();
        ivSelectedMan.setSelected(true);
        break;
      // 选择女
      case R.id.iv_selected_woman:
        gender = "女";
        refreshGenderState();
        ivSelectedWoman.setSelected(true);
        break;
      // 保存用户信息
      case R.id.set_btn_save:
        // Save does nothing unless some change flag is set, which matches the disabled look.
        if (!canSave) return;
        if (TextUtils.isEmpty(mEdit.getText().toString())) {
          mEdit.setError("请输入昵称");
        } else {
          submitProfile();
        }
        break;
      case R.id.tv_edit:
        // 当EditText获得焦点时，获取焦点同时把光标显示
        mEdit.requestFocus();
        mEdit.setCursorVisible(true);
        showKeyboard();
        break;
    }
  }

  // 构建个人资料表单
  private void submitProfile() {

    // The form always carries all six text fields. signature is always sent empty, and dhid comes
    // from AppSettings.
    MultipartBody.Part token = MultipartBody.Part.createFormData("token", UserManager.getInstance().getToken());
    MultipartBody.Part nick = MultipartBody.Part.createFormData("nick", mEdit.getText().toString());
    MultipartBody.Part gender2 = MultipartBody.Part.createFormData("gender", gender);
    MultipartBody.Part year = MultipartBody.Part.createFormData("year", birthday);
    MultipartBody.Part signature = MultipartBody.Part.createFormData("signature", "");
    MultipartBody.Part dhid = MultipartBody.Part.createFormData("dhid", AppSettings.getRealDhid());

    // 选中头像就生成头像文件，没选中头像就使用原来的icon链接
    if (!TextUtils.isEmpty(iconPath)) {
      File file = new File(iconPath);
      if (file.exists()) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        iconPart = MultipartBody.Part.createFormData("iconFile", file.getName(), requestFile);
      }
    } else {
      iconPath = UserManager.getInstance().getLoginEntity().getIcon();
      iconPart = null;
    }

    // The icon file part, when there is one, goes last, named after the file. With no picture
    // picked, no file part is sent, and iconPath has just been set to the stored avatar link.
    List<MultipartBody.Part> parts = new ArrayList<>();
    parts.add(token);
    parts.add(nick);
    parts.add(gender2);
    parts.add(year);
    parts.add(signature);
    parts.add(dhid);
    if (iconPart != null) {
      parts.add(iconPart);
    }
    // The saved info comes back from the server and replaces the stored login info.
    ApiClient.getApiService().saveUserInfo(parts).enqueue(new ResultCallback<ResponseDate<LoginEntity>>() {
      @Override public void onSuccess(Call<ResponseDate<LoginEntity>> call, ResponseDate<LoginEntity> bean) {
        // Only a 200 code with a non-null payload counts as success. Any other code, a null
        // payload or a transport error shows the failure toast and keeps the screen open for
        // another try.
        if (bean.getCode() == 200 && bean.getData() != null) {
          UserManager.getInstance().setLoginEntity(bean.getData());
          ToastUtils.showCustomToast(App.getAppContext(), "保存成功");
          finish();
        } else {
          showSetFailedToast();
        }
      }

      @Override public void onError(Call<ResponseDate<LoginEntity>> call, Object error) {
        showSetFailedToast();
      }
    });
  }

  /**
   * Asks for both storage permissions with request code 0. When they are granted, it opens
   * LocalPicActivity with request code 10, and onActivityResult turns that result into the avatar.
   */
  private void pickIcon() {
    PermissionUtils.requestPermissions(this, 0,
        new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" },
        new PermissionUtils.PermissionCallback() {
          @Override public void onGranted() {
            startActivityForResult(new Intent(InfoEditActivity.this, LocalPicActivity.class), 10);
          }

          @Override public void onDenied() {
            // 被拒绝的权限
            List<String> deniedPermissions = new ArrayList<>();
            // 被禁止再申请的权限
            List<String> forbid = new ArrayList<>();
            // 可以再次申请的权限
            List<String> request = new ArrayList<>();
            // Each permission is checked on its own, so the list holds only the ones still
            // missing, READ before WRITE.
            if (!PermissionUtils.hasPermissions(InfoEditActivity.this,
                new String[] { "android.permission.READ_EXTERNAL_STORAGE" })) {
              deniedPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (!PermissionUtils.hasPermissions(InfoEditActivity.this,
                new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" })) {
              deniedPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (deniedPermissions.size() > 0) {
              // 弹dialog 引导用户去同意所有权限；
              // 转化成数组
              String[] permissions = new String[deniedPermissions.size()];
              deniedPermissions.toArray(permissions);
              // shouldShowRequestPermissionRationale 返回 false 时视为被禁止再申请
              for (int i = 0; i < permissions.length; i++) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(InfoEditActivity.this, permissions[i])) {
                  forbid.add(permissions[i]);
                  isForbidden = true;
                } else {
                  request.add(permissions[i]);
                  isForbidden = false;
                }
              }
              // The permission activity receives the missing permissions, split into forbidden and
              // requestable lists, and replies with request code 20. The ArrayList casts hold
              // because both lists were created as ArrayList.
              Intent intent = new Intent(InfoEditActivity.this, PermissionMustDialogActivity.class);
              Bundle b = new Bundle();
              b.putStringArray("deniedPermissions", permissions);
              b.putStringArrayList("forbidList", (ArrayList<String>) forbid);
              b.putStringArrayList("requestList", (ArrayList<String>) request);
              b.putBoolean("isForbid", isForbidden);
              b.putString("requestType", "editIcon");
              intent.putExtras(b);
              startActivityForResult(intent, 20);
            }
          }
        });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results other than RESULT_OK, such as a cancelled picker, leave all state unchanged.
    if (RESULT_OK == resultCode) {
      if (20 == requestCode) {
        if (data != null) {
          // closeType defaults to -1 when absent, which matches no branch. Code 2 with permissions
          // returned retries pickIcon, 1 shows the failure toast, and 3 stores the denied list.
          int closeType = data.getIntExtra("closeType", -1);
          if (closeType == 2 && data.getStringArrayExtra("deniedPermissions") != null) {
            String[] permission = data.getStringArrayExtra("deniedPermissions");
            if (permission != null && permission.length > 0) {
              pickIcon();
            }
          } else if (closeType == 1) {
            showSetFailedToast();
          } else if (closeType == 3 && data.getStringArrayExtra("deniedPermissions")
              != null) {
            permissionDenied = true;
            deniedPermissions = data.getStringArrayExtra("deniedPermissions");
          }
        }
      } else if (10 == requestCode) {
        // The icon flag is kept so that later recomputations of canSave still include the picked
        // picture. A picked picture thus enables saving even with no other edit.
        iconChanged = true;
        updateSaveButton(true);
        canSave = true;
        // submitProfile uploads the picked file only because iconPath is set here. The preview
        // loads from the same path, with a placeholder image.
        iconPath = data.getStringExtra("result");
        ImageLoader2.loadImageDiskCache(App.getAppContext(), iconPath, btnEditIcon, R.drawable.bell_default_cover);
      }
    }
  }

  /**
   * The field comes from the four flags, while the button look follows the argument passed in or
   * a picked icon.
   */
  private void updateSaveButton(boolean canSave) {
    // Example: an icon was picked, then the nickname was restored to the original. nickChanged is
    // false but iconChanged is true, so the field stays true and the button keeps the active look,
    // even though false was passed in.
    this.canSave = nickChanged || genderChanged || birthChanged || iconChanged;
    if (canSave || iconChanged) {
      btnIntroduce.setBackground(getResources().getDrawable(R.drawable.set_callshow_bg));
      btnIntroduce.setTextColor(Color.WHITE);
    } else {
      btnIntroduce.setBackground(getResources().getDrawable(R.drawable.edit_save_not_btn));
      btnIntroduce.setTextColor(getResources().getColor(R.color.color_80FFFFFF));
    }
  }

  // 提示设置失败
  private void showSetFailedToast() {
    ToastUtils.showCustomToast(App.getAppContext(), "设置失败");
  }

  /**
   * PermissionUtils.clearState is called when the screen is destroyed, after the base class
   * cleanup.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    PermissionUtils.clearState();
  }
}
