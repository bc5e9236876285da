package com.bralazo.beautyshow.view.widget.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.bralazo.beautyshow.view.activity.PlaySingleVideoActivityAB;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the video link copied from another app and opens it in the preview screen (form type
 * 132: a network video given by its url), where it can be set as call show.
 */
public class VideoLinkDialog {

    private static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\\u4e00-\\u9fa5]+");

    public static void show(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
            return;
        }
        final String text = clipData.getItemAt(0).getText().toString();
        Matcher matcher = URL_PATTERN.matcher(text);
        if (!matcher.find()) {
            return;
        }
        final String url = matcher.group();
        // The words before the link are the video's title in a shared message.
        final String title = text.substring(0, matcher.start()).trim();
        new AlertDialog.Builder(activity)
                .setTitle("识别到视频链接")
                .setMessage(text)
                .setNegativeButton("取消", null)
                .setPositiveButton("设为来电秀", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, PlaySingleVideoActivityAB.class);
                        intent.putExtra("FormType", 132);
                        intent.putExtra("videoPath", url);
                        intent.putExtra("name", TextUtils.isEmpty(title) ? "网络视频" : title);
                        intent.putExtra("vid", "link" + Integer.toHexString(url.hashCode()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
