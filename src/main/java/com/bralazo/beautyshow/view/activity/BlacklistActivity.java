/*
 * Entry screen for the blacklist features. The blacklist row opens BlackListManagerActivity, the
 * interception row shows InterceptSelectDialog, and the close button finishes the activity.
 */
package com.bralazo.beautyshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseActivity;
import com.bralazo.beautyshow.view.widget.dialog.InterceptSelectDialog;

public class BlacklistActivity extends BaseActivity {

    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.tv_top_bar_title)
    TextView tvTopBarTitle;
    @BindView(R.id.ll_black_list)
    LinearLayout llBlackList;
    @BindView(R.id.ll_interception)
    LinearLayout llInterception;

    public static void start(Context context) {
        Intent starter = new Intent(context, BlacklistActivity.class);
        context.startActivity(starter);
    }


    @Override
    public void initWithContext(Context context) {

    }

    /**
     * 绑定布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.acitivity_black_list;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        tvTopBarTitle.setText("黑名单");
    }

    @OnClick({R.id.btn_close, R.id.ll_black_list, R.id.ll_interception})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.ll_black_list:
                BlackListManagerActivity.start(this);
                break;
            case R.id.ll_interception:
                // Mode 0 with no callback, unlike the mode-1 dialog with callbacks that
                // BlackListManagerActivity builds for adding numbers.
                new InterceptSelectDialog(this,0).show();
                break;
        }
    }
}
