/*
 * Shows a centered progress dialog whose message and percentage are pushed in by the caller.
 * progressState may be set before or after the dialog is created: the setter applies it at once
 * when the views exist, and otherwise initViews applies the stored value. Neither touching outside
 * nor the back key closes it, so the caller must dismiss it.
 */
package com.bralazo.beautyshow.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.base.BaseDialog;
import com.bralazo.beautyshow.utils.ViewUtils;

public class DownloadDialog extends BaseDialog {

    private ImageView iconView;
    private TextView progressView;
    private TextView contentView;

    /**
     * Only 103 and 104 change the percentage view, showing or hiding it. Any other value is stored
     * but leaves the view's visibility as it is.
     */
    public void setProgressState(int progressState) {
        this.progressState = progressState;
        if (progressView != null) {
            if (103 == progressState) {
                progressView.setVisibility(View.VISIBLE);
            } else if (104 == progressState) {
                progressView.setVisibility(View.GONE);
            }
        }
    }

    private int progressState;

    public DownloadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);

        initViews();

        setCanceledOnTouchOutside(false);
        initWindow();

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it cannot cancel the dialog. Other keys
                // fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initViews() {
        iconView = (ImageView)ViewUtils.findView(this, R.id.download_icon);
        progressView = (TextView)ViewUtils.findView(this, R.id.download_progress);
        contentView = (TextView)ViewUtils.findView(this, R.id.download_content);
        if (103 == progressState) {
            progressView.setVisibility(View.VISIBLE);
        } else if (104 == progressState) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Writes the value with a percent sign, so 42 becomes "42%". Calls made before onCreate are
     * ignored.
     */
    public void setProgress(int progress) {
        if (progressView != null) {
            progressView.setText(progress + "%");
        }
    }

    private void initWindow() {
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

}
