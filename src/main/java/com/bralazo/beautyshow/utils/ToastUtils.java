/*
 * Shows toasts: plain ones, several that inflate a message layout centred at full width, and
 * permission-guide toasts kept on screen for a given time. showPermissionGuide and
 * showPermissionCommonGuide share the static timer and toast. Each cancels the previous guide's
 * timer, re-shows its own toast every three seconds and schedules cancelToast after the given
 * duration. cancelToast, also wired to each guide's close icon, stops the timer and cancels the
 * toast. getFieldValue reads Toast's private mTN and its mParams by reflection to change the guide
 * window's flags.
 */
package com.bralazo.beautyshow.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.image.ImageLoader2;
import com.velvivia.accessibility.AccessibilityUtils;
import com.velvivia.accessibility.PermissionManager;
import com.velvivia.accessibility.PermissionType;
import com.velvivia.accessibility.config.OpenRuleItem;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

public class ToastUtils {

    /**
     * Repeating timer of the current permission guide; both guide methods cancel and replace it,
     * and cancelToast cancels it and sets it to null.
     */
    private static Timer timer = null;
    /**
     * Holds only the permission guide's toast. The locals named toast in the other show methods
     * shadow it and never touch this field.
     */
    private static Toast toast = null;

    public static void showToast(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, String text) {
        if (context == null) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 自定义toast
     *
     * @param context
     * @param msg
     */
    public static void showCustomToast(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }

        // makeText serves only to get a Toast with a short duration; its default view is replaced
        // by the inflated layout below.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.toast_common, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_content);
        textView.setText(msg);
        if (toast != null) {
            toast.setView(layout);
            // CENTER_VERTICAL combined with FILL_HORIZONTAL centres the view vertically and
            // stretches it to the screen width.
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
            // Exceptions from show are caught and dropped, so a toast that cannot be shown does
            // not reach the caller.
            try {
                toast.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 自定义toast
     *
     * @param context
     * @param msg
     */
    public static void showMarginalFlashToast(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Same flow as showCustomToast, with the toast_marginal_flash layout instead.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.toast_marginal_flash, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_content);
        textView.setText(msg);
        if (toast != null) {
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
            try {
                toast.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 带icon的toast
     *
     * @param context
     * @param msg
     */
    public static void showToastWithIcon(Context context, String msg, int iconRes) {
        if (context == null || msg == null) {
            return;
        }

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.toast_common_with_icon, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_content);
        ImageView img = (ImageView) layout.findViewById(R.id.toast_icon);
        textView.setText(msg);
        // -1 means no icon: the image is set to GONE so it takes no space. Any other value is used
        // as a drawable resource id.
        if (iconRes != -1) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(iconRes);
        } else {
            img.setVisibility(View.GONE);
        }

        if (toast != null) {
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
            try {
                toast.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 设置成功toast
     *
     * @param context
     * @param msg
     */
    public static void showSetSuccessToast(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Same flow as showCustomToast, with the toast_set_success layout.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.toast_set_success, null);
        TextView textView = (TextView) layout.findViewById(R.id.tv_content);
        textView.setText(msg);
        if (toast != null) {
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
            try {
                toast.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 首次分享弹出奖励提示
     *
     * @param context
     * @param description
     * @param score
     */
    public static void showShareSuccessToast(Context context, String description, int score) {
        // A negative score shows nothing; zero is allowed and shows "+0金币".
        if (context == null || score < 0) {
            return;
        }

        // The text is empty because the inflated layout supplies both the description and the
        // score lines.
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.toast_frist_share_success, null);
        TextView tvScore = (TextView) ViewUtils.findView(layout, R.id.tv_score);
        TextView tvContent = (TextView) ViewUtils.findView(layout, R.id.tv_content);
        tvContent.setText(description);
        // The score is formatted with a leading plus sign, so a score of 5 becomes "+5金币".
        tvScore.setText(String.format("+%d金币", score));
        if (toast != null) {
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
            try {
                toast.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * The permission-guide toast under the name some screens call it by.
     */
    public static void showShareSuccessToast(Context context, int type, int duration) {
        // Despite its name, this overload shows the permission guide, not the share reward toast.
        showPermissionGuide(context, type, duration);
    }

    /**
     * 引导授权
     */
    public static void showPermissionTip(Context context, String msg, int offY) {
        if (context == null || msg == null) {
            return;
        }

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.toast_permission_tip, null);
        TextView textView = (TextView) layout.findViewById(R.id.content_tip);
        textView.setText(msg);
        if (toast != null) {
            toast.setView(layout);
            // Anchored to the top of the screen and moved down by offY pixels.
            toast.setGravity(Gravity.TOP, 0, offY);
            try {
                toast.show();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 引导设置具体步骤
     */
    public static void showPermissionGuide(Context context, int type, int duration) {
        if (context == null) {
            return;
        }

        // Each variant wraps the app name or a settings label in a coloured font tag, which
        // Html.fromHtml renders further down.
        String appName = DeviceInfo.getAppName();
        String font1 = "找到 <font color='#546FD1'>【" + appName + "】</font> 并开启";
        String font2 = "开启 <font color='#546FD1'>【允许修改系统设置】</font>";
        String font3 = "找到 <font color='#546FD1'>【" + appName + "】</font> 并开启";
        String font4 = "找到 <font color='#546FD1'>【" + appName + "】</font> 并关闭";
        String font5 = "找到 <font color='#546FD1'>【" + appName + "】</font>，关闭自动管理<br>并开启以下三项";
        String font6 = "找到 <font color='#546FD1'>【无障碍】-【" + appName + "】</font> 并开启";

        String msg = "找到 <font color='#546FD1'>【" + appName + "】</font> 并开启";
        // The type picks the text, and any unmatched type falls back to font3. SELF_STARTUP uses
        // the longer font5 text only above API 26, so API 26 itself gets font3. Type 1012 uses
        // font6 only when the manufacturer check passes.
        if (PermissionType.TYPE_OVERLAY.getValue() == type) {
            msg = font1;
        } else if (PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue() == type) {
            msg = font2;
        } else if (PermissionType.TYPE_NOTIFICATION_LISTENER.getValue() == type) {
            msg = font3;
        } else if (PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue() == type) {
            msg = font4;
        } else if (PermissionType.TYPE_SELF_STARTUP.getValue() == type) {
            if (Build.VERSION.SDK_INT > 26) {
                msg = font5;
            } else {
                msg = font3;
            }
        } else if (1012 == type) {
            if (AccessibilityUtils.isMeizuManufacturer()) {
                msg = font6;
            } else {
                msg = font3;
            }
        } else {
            msg = font3;
        }

        // Cancelling the previous guide's repeating timer before replacing it keeps two guides
        // from re-showing at the same time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // new Toast(context) has no view until setView is called below; the static field now
        // refers to this guide's toast.
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.toast_permissions_tip, null);
        ImageView imgClose = (ImageView) layout.findViewById(R.id.iv_close);
        GifImageView img = (GifImageView) layout.findViewById(R.id.iv_permission_settinggif);
        TextView textView = (TextView) layout.findViewById(R.id.tv_permission_text);
        textView.setText(Html.fromHtml(msg));

        // The image's layout params are changed in place, so the heights set below take effect
        // when the layout is measured.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.cancelToast();
            }
        });

        // For SELF_STARTUP on API 26 and above, a brand check chooses a 120dp or a 140dp
        // animation; every other case uses the 110dp guide animation.
        if (Build.VERSION.SDK_INT >= 26 && PermissionType.TYPE_SELF_STARTUP.getValue() == type) {
            if (AccessibilityUtils.isOppoBrand()) {
                params.height = AppUtils.dipToPx(App.getAppContext(), 120);
                ImageLoader2.loadGif(context, R.drawable.dialog_permission_oppo_gif, img);
            } else {
                params.height = AppUtils.dipToPx(App.getAppContext(), 140);
                ImageLoader2.loadGif(context, R.drawable.guide_open_selfup_permission, img);
            }
        } else {
            params.height = AppUtils.dipToPx(App.getAppContext(), 110);
            ImageLoader2.loadGif(context, R.drawable.guide_open_permission, img);
        }

        toast.setView(layout);
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
        Object mTN;
        // Reflection sets the window flags in Toast's mTN.mParams to not focusable plus keep
        // screen on. When those fields are found, the GIF's params are reset to full width and
        // wrap height, which overrides the dp heights set above. A missing field throws, the trace
        // is printed and the toast keeps its default flags.
        try {
            mTN = getFieldValue(toast, "mTN");
            if (mTN != null) {
                Object mParams = getFieldValue(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params2 = (WindowManager.LayoutParams) mParams;
                    params2.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (timer != null) {
            // With delay 0 and period 3000 ms the toast is shown at once and again every 3 s, so
            // it keeps reappearing beyond a single LENGTH_LONG showing until cancelled. The task
            // runs on the timer's thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The static field is read on each tick, so once cancelToast sets it to null
                    // the task shows nothing more.
                    if (toast != null) {
                        toast.setView(layout);
                        toast.show();
                    }
                }
            }, 0, 3 * 1000);
        }

        // A separate one-shot timer calls cancelToast after duration ms. For example, 10000 gives
        // shows at 0, 3, 6 and 9 s and a cancel at 10 s. cancelToast acts on the static fields, so
        // it ends whichever guide is current when it fires.
        Timer timerTemp = new Timer();
        timerTemp.schedule(new TimerTask() {
            @Override
            public void run() {
                cancelToast();
            }
        }, duration);
    }

    /**
     * 引导设置具体步骤（动态图）
     */
    public static void showPermissionCommonGuide(Context context, int type, int duration) {
        // Follows the same steps as showPermissionGuide: null check, timer replacement,
        // reflection, three-second repeat and timed cancel. In addition it builds a numbered list
        // of steps from the PermissionManager rule for the type.
        if (context == null) {
            return;
        }

        String appName = DeviceInfo.getAppName();
        String font1 = "找到 <font color='#546FD1'>【" + appName + "】</font> 并开启";
        String font2 = "找到 <font color='#546FD1'>【" + appName + "】</font> 并开启";
        String font3 = "找到 <font color='#546FD1'>【" + appName + "】</font> 并开启";
        String font4 = "找到 <font color='#546FD1'>【" + appName + "】</font> 并关闭";
        String font5 = "找到 <font color='#546FD1'>【" + appName + "】</font>，关闭自动管理<br>并开启以下三项";

        String msg = "找到 <font color='#546FD1'>【" + appName + "】</font> 并开启";
        if (PermissionType.TYPE_OVERLAY.getValue() == type) {
            msg = font1;
        } else if (PermissionType.TYPE_MANAGE_WRITE_SETTINGS.getValue() == type) {
            msg = font2;
        } else if (PermissionType.TYPE_NOTIFICATION_LISTENER.getValue() == type) {
            msg = font3;
        } else if (PermissionType.TYPE_LOCK_SCREEN_SHOW.getValue() == type) {
            msg = font4;
        } else if (PermissionType.TYPE_SELF_STARTUP.getValue() == type) {
            if (Build.VERSION.SDK_INT > 26) {
                msg = font5;
            } else {
                msg = font3;
            }
        } else {
            msg = font3;
        }

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.toast_permissions_common_tip, null);
        ImageView imgClose = (ImageView) layout.findViewById(R.id.iv_close);
        GifImageView img = (GifImageView) layout.findViewById(R.id.iv_permission_settinggif);

        LinearLayout mContentView = (LinearLayout) layout.findViewById(R.id.content_view);
        // The rule is looked up by type; when it or its guideText is null, no step rows are added
        // and the content view keeps only what the layout defines.
        OpenRuleItem openRuleItem = PermissionManager.findActionById(type);

        if (openRuleItem != null) {
            List<String> stepTextList = openRuleItem.guideText;
            if (stepTextList != null) {
                // Each guide text becomes a horizontal row: a white number on a round background,
                // counting from 1, and the step text rendered from HTML. For example, three texts
                // give rows 1, 2 and 3 in list order.
                for (int mIndex = 0; mIndex < stepTextList.size(); mIndex++){
                    final LinearLayout mStepLayout = new LinearLayout(context);
                    mStepLayout.setOrientation(LinearLayout.HORIZONTAL);

                    final TextView mNumberTxt = new TextView(context);
                    mNumberTxt.setTextSize(12);
                    mNumberTxt.setTextColor(context.getResources().getColor(R.color.white));
                    mNumberTxt.setText(String.valueOf(mIndex + 1));
                    mNumberTxt.setGravity(Gravity.CENTER);
                    mNumberTxt.setBackgroundResource(R.drawable.bg_cycle_546fd1_point);

                    final TextView mContentTxt = new TextView(context);
                    mContentTxt.setText(Html.fromHtml(stepTextList.get(mIndex)));
                    mContentTxt.setTextColor(context.getResources().getColor(R.color.color_ff000000));
                    mContentTxt.setTextSize(16);

                    mStepLayout.addView(mNumberTxt);
                    mStepLayout.addView(mContentTxt);
                    mContentView.addView(mStepLayout);
                }
            }
        }

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.cancelToast();
            }
        });

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 26 && PermissionType.TYPE_SELF_STARTUP.getValue() == type) {
            // Unlike showPermissionGuide, two brand checks select the 120dp animation here; other
            // devices on this branch get 140dp.
            if (AccessibilityUtils.isOppoBrand() || AccessibilityUtils.isXiaomiBrand()) {
                params.height = AppUtils.dipToPx(App.getAppContext(), 120);
                ImageLoader2.loadGif(context, R.drawable.dialog_permission_oppo_gif, img);
            } else {
                params.height = AppUtils.dipToPx(App.getAppContext(), 140);
                ImageLoader2.loadGif(context, R.drawable.guide_open_selfup_permission, img);
            }
        } else {
            params.height = AppUtils.dipToPx(App.getAppContext(), 110);
            ImageLoader2.loadGif(context, R.drawable.guide_open_permission, img);
        }

        // The toast was just created above, so this check always passes here; view and gravity are
        // set before the reflection step reads mTN.
        if (toast != null) {
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
        }
        Object mTN;
        try {
            mTN = getFieldValue(toast, "mTN");
            if (mTN != null) {
                Object mParams = getFieldValue(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params2 = (WindowManager.LayoutParams) mParams;
                    params2.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (timer != null) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (toast != null) {
                        toast.setView(layout);
                        toast.show();
                    }
                }
            }, 0, 3 * 1000);
        }

        Timer timerTemp = new Timer();
        timerTemp.schedule(new TimerTask() {
            @Override
            public void run() {
                cancelToast();
            }
        }, duration);
    }

    /**
     * Stops the repeating timer and cancels the toast, setting both to null so a pending repeat
     * task does nothing and a second call has no effect.
     */
    public static void cancelToast() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Looks up a field declared directly on the object's own class, not an inherited one, makes it
     * accessible and reads it; a missing field throws NoSuchFieldException to the caller.
     */
    private static Object getFieldValue(final Object paramObject, final String paramString) throws NoSuchFieldException, IllegalAccessException {
        final Field f = paramObject.getClass().getDeclaredField(paramString);
        Object obj = null;
        if (f != null) {
            f.setAccessible(true);
            obj = f.get(paramObject);
        }
        return obj;
    }

}
