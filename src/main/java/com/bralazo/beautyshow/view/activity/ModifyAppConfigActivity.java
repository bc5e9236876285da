/*
 * Screen for editing the app configuration as raw JSON. It pre-fills the text field with the
 * stored configuration JSON. On save it parses the text with Gson into a SettingBean, stores it
 * through AppSettings and closes the screen.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.Gson;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.bean.SettingBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.utils.StringUtils;

public class ModifyAppConfigActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    Button mBtnClose;
    @BindView(R.id.set_btn_save)
    Button mSetBtnSave;
    @BindView(R.id.edit_config)
    EditText mEditConfig;

    @Override
    public void initWithContext(Context context) {

    }

    /**
     * Opens this screen from any Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ModifyAppConfigActivity.class));
    }


    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(View view) {

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mSetBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    String appConfigEditString = mEditConfig.getText().toString();
                    // When StringUtils.isNullOrNullString accepts the text, the tap does nothing
                    // and the screen stays open.
                    if (StringUtils.isNullOrNullString(appConfigEditString)) {
                        return;
                    }
                    // Malformed JSON makes Gson throw; the catch below logs it, so nothing is
                    // saved and the screen stays open.
                    SettingBean default_app_config = new Gson().fromJson(appConfigEditString, SettingBean.class);
                    AppSettings.saveAppConfig(default_app_config);
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // The field is pre-filled only when the stored JSON passes the same check used on save.
        String appConfigJson = AppSettings.getAppConfigJson();
        if (!StringUtils.isNullOrNullString(appConfigJson)){
            mEditConfig.setText(appConfigJson);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_config_modify;
    }


}
