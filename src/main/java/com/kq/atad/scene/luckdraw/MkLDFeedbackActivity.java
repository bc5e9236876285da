/*
 * Feedback screen opened from the lucky-draw page, where the user enters a message and a contact
 * address and submits both through AdApi. Submission stops with a toast when there is no network
 * or when either field is empty, checked in that order. The AdApi result becomes message code 0
 * (success) or 1 (failure), posted to messageHandler and handled in handleMessage, which shows the
 * outcome and closes the screen only on success.
 */
package com.kq.atad.scene.luckdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kq.atad.ResourceIds;
import com.kq.atad.common.network.AdApi;
import com.kq.atad.common.utils.CommonUtils;
import com.kq.atad.common.utils.DelayedMessageHandler;
import com.kq.atad.common.utils.ResultCallback;
import com.kq.atad.common.utils.StringUtils;
import com.kq.atad.template.toast.ToastQueue;

public class MkLDFeedbackActivity extends AppCompatActivity implements DelayedMessageHandler.MessageListener {

    public Context appContext;

    Toolbar toolbar;
    EditText inputContent;
    EditText inputContact;
    TextView feedbackSubmit;

    /**
     * Built with this activity as listener, so the codes posted from the submit callback come back
     * to handleMessage.
     */
    private DelayedMessageHandler messageHandler = new DelayedMessageHandler(this);

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an activity context; MkLuckDrawActivity
     * passes itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MkLDFeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.mk_ac_ld_feedback);

        toolbar = (Toolbar) findViewById(ResourceIds.ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(ResourceIds.StringResources.mk_ad_title_feed_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ResourceIds.DrawableIds.mk_ad_ic_arrow);

        // Kept for the network check in submitFeedback.
        appContext = getApplicationContext();

        initViews();
    }

    private void initViews() {

        inputContent = (EditText) findViewById(ResourceIds.ViewIds.inputContent);
        inputContact = (EditText) findViewById(ResourceIds.ViewIds.inputContact);
        // Only the contact field gets the email-address input type; the content field keeps its
        // layout settings.
        inputContact.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        feedbackSubmit = (TextView) findViewById(ResourceIds.ViewIds.feedbackSubmit);
        feedbackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void submitFeedback() {
        if (!CommonUtils.isNetworkConnected(appContext)) {
            ToastQueue.getInstance().showToastSafe(getString(ResourceIds.StringResources.mk_ad_no_network_view_hint));
            return;
        }

        if (!checkInput()) {
            ToastQueue.getInstance().showToastSafe(getString(ResourceIds.StringResources.mk_ad_clear_sdk_feedback_submit_error));
            return;
        }

        String content = inputContent.getText().toString();
        String contact = inputContact.getText().toString();

        // Second check of the same text with StringUtils; each empty field gets its own toast.
        if (StringUtils.isEmpty(content)) {
            ToastQueue.getInstance().showToastSafe("请填入有效的内容");
            return;
        }

        if (StringUtils.isEmpty(contact)) {
            ToastQueue.getInstance().showToastSafe("请填入有效的邮箱");
            return;
        }

        new AdApi().submitFeedback(content, contact, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                // The callback result is cast to Boolean: true means sent, false means failed.
                onSubmitResult((Boolean) result);
            }

            public void onSubmitResult(Boolean success) {
                if (success) {
                    // Codes 0 and 1 match the two cases in handleMessage.
                    Message.obtain(messageHandler, 0).sendToTarget();
                } else {
                    Message.obtain(messageHandler, 1).sendToTarget();
                }
            }
        });
    }

    /**
     * True only when both fields hold at least one character; text made only of spaces counts as
     * filled.
     */
    private boolean checkInput() {
        String content = inputContent.getText().toString();
        String contact = inputContact.getText().toString();
        return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(contact);
    }

    @Override
    public void handleMessage(Message message) {

        // Only code 0 finishes the activity; code 1 keeps the typed text so the user can retry.
        switch (message.what) {
            case 0:
                CommonUtils.showMessage(this, "成功反馈");
                finish();
                break;

            case 1:
                CommonUtils.showMessage(this, "网络出现故障，请稍候再试");
                break;
        }
    }

}
