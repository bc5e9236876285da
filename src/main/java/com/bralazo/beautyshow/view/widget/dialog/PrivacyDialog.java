/*
 * A centered consent dialog that the user can leave only by accepting. The constructor swallows
 * the back key and onCreate turns off outside-touch dismissal. The two links open in-app web
 * pages. Accept notifies the listener, logs a guide event and closes. Reject logs its own event
 * and shows a second dialog on top without closing this one. Event labels come from a "b" set when
 * the stored user guide type equals 2 and from an "a" set otherwise.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.view.activity.CustomWebViewActivity;

public class PrivacyDialog extends BaseDialog {
    private OnAcceptListener acceptListener;
    private Context context;

    public PrivacyDialog(Context context) {
        super(context);
        this.context=context;
        // Returning true for KEYCODE_BACK consumes it, so back never cancels. Every other key
        // falls through to default handling.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    public void setListener(OnAcceptListener acceptListener) {
        this.acceptListener = acceptListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_secret_new);
        initButtons();
        setCanceledOnTouchOutside(false);
        setWindowLayout();
    }

    private void initButtons() {
        // Clears the global autoPlay flag as soon as the dialog builds its views.
        AppConstants.autoPlay = false;
        TextView welcome = ((TextView)findViewById(R.id.mTv_welcome));
        // The greeting is built from the app_name resource, so it follows the app's label.
        welcome.setText("欢迎来到"+context.getResources().getString(R.string.app_name)+"！");
        findViewById(R.id.agree_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in the app's own web view activity, leaving this dialog
                // open underneath.
                CustomWebViewActivity.start(context,"http://cdn-prod-users.example/laidian/license.html","用户协议");
            }
        });
        findViewById(R.id.agree_secret).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomWebViewActivity.start(context,"http://cdn-prod-users.example/laidian/privacy.html","隐私政策");
            }
        });
        findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the stats calls and before dismissal, so it sees the
                // dialog still showing.
                if (acceptListener != null) {
                    acceptListener.onAccept();
                }
                // Guide type 2 reports label "b4" under "guide_b"; any other value reports "a4"
                // under "guide". The same label goes to both reporters and is appended through
                // appendMdaPointMiss.
                if (AppSettings.getUserGuideType() == 2) {
                    StatReporter.reportEvent6("click", "guide_b", "","","", "b4");
                    StatsReporter.uploadFeedback("cp_dld_click", "guide_b", "b4");
                    AppSettings.appendMdaPointMiss("b4");
                } else {
                    StatReporter.reportEvent6("click", "guide", "","","","a4");
                    StatsReporter.uploadFeedback("cp_dld_click", "guide", "a4");
                    AppSettings.appendMdaPointMiss("a4");
                }
                dismiss();
            }
        });
        findViewById(R.id.btn_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSettings.getUserGuideType() == 2) {
                    StatReporter.reportEvent6("click", "guide_b", "","","", "b5");
                    StatsReporter.uploadFeedback("cp_dld_click", "guide_b", "b5");
                    AppSettings.appendMdaPointMiss("b5");
                } else {
                    StatReporter.reportEvent6("click", "guide", "","","","a5");
                    StatsReporter.uploadFeedback("cp_dld_click", "guide", "a5");
                    AppSettings.appendMdaPointMiss("a5");
                }
                // Rejecting does not dismiss this dialog. A new TipNewDialog is shown over it, so
                // this dialog stays showing beneath.
                new TipNewDialog(context).show();
            }
        });
    }

    /**
     * Wraps the window to its content and centers it.
     */
    private void setWindowLayout() {
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    public interface OnAcceptListener {
        void onAccept();
    }
}
