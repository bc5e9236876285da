/*
 * Full-screen transparent overlay that shows guide steps passed in the Intent and closes on the
 * first qualifying user action, recording why. onCreate builds the view from the GuideSteps extra
 * and starts the timer; touches go through a gesture detector whose listener decides when a tap or
 * fling ends the guide, and the close view and loss of window focus also end it. Each close path
 * sets closeReason before calling finish, which gathers reason, elapsed time and source into a
 * JSON object.
 */
package com.bralazo.beautyshow.permission.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.permission.GuideViewBuilder;
import com.bralazo.beautyshow.permission.model.GuideSteps;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionGuideTransparentActivity extends Activity implements View.OnClickListener {

    /**
     * Null until a close path sets it; the focus handler only acts while it is null.
     */
    private String closeReason;
    /**
     * Set at the end of onCreate; tap timing and the elapsed time in finish are measured from it.
     */
    private long startTime;
    private String guideKey; // 引导配置的 key
    private String from; // 来源：从哪个地方跳进引导页的
    private String fromJsonString;
    private GestureDetectorCompat gestureDetector;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager wm = this.getWindowManager();
        View dialogView = this.getWindow().getDecorView();

        Display display = wm.getDefaultDisplay();

        // 获取当前Activity的属性
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dialogView.getLayoutParams();
        // The window takes the whole display size and is pinned to the top.
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        lp.gravity = Gravity.TOP;

        //修改生效
        this.getWindow().setAttributes(lp);
        //透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The guideSteps extra is required, because its steps are read directly below.
        GuideSteps steps = (GuideSteps) intent.getSerializableExtra("guideSteps");
        guideKey = intent.getStringExtra("key");
        from = intent.getStringExtra("from");
        // The source is wrapped as a JSON object only when it is non-empty.
        if (!TextUtils.isEmpty(from)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("from", from);
                fromJsonString = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // guide
        View contentView = new GuideViewBuilder().createGuideView(this, steps.steps);
        setContentView(contentView);

        // If this view is clickable, it would consume the event
        View close = contentView.findViewById(R.id.iv_close);
        // The layout may lack a close view; then only taps, flings and focus loss close the guide.
        if (close != null) {
            close.setOnClickListener(this);
        }

        gestureDetector = new GestureDetectorCompat(this, new GuideGestureListener());
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Another window taking focus closes the guide with reason "focus", unless it is already
        // finishing or a reason was set.
        if (!hasFocus && !isFinishing()) {
            if (null == closeReason) {
                closeReason = "focus";
                finish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch reaches the detector; its result is ignored and default handling still runs.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    class GuideGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Set by the first tap within the first 3 seconds, so that the next tap closes.
         */
        boolean firstTapPending = false;

        @Override
        public boolean onDown(MotionEvent e) {
            // Example: a tap at 1 s only arms firstTapPending and a second tap at 2 s closes with
            // "click2"; a single tap at 4 s closes at once with "click1".
            long duration = System.currentTimeMillis() - startTime;
            if (duration < 3000) {
                if (!firstTapPending) {
                    firstTapPending = true;
                } else {
                    closeReason = "click2";
                    finish();
                }
            } else {
                closeReason = "click1";
                finish();
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Any fling closes immediately.
            closeReason = "fling";
            finish();
            return true;
        }

    }

    @Override
    public void onClick(View view) {
        // Only the close view is registered with this listener.
        closeReason = "close";
        finish();
    }

    @Override
    protected void onPause() {
        // do not exit animation
        overridePendingTransition(0, 0);
        super.onPause();
    }


    @Override
    public void finish() {
        // Records action, elapsed milliseconds since onCreate and source; closeReason can still be
        // null when finish is reached another way, such as the back key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", closeReason);
            jsonObject.put("time", System.currentTimeMillis() - startTime);
            jsonObject.put("from", from);

            jsonObject.toString();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        super.finish();
    }
}
