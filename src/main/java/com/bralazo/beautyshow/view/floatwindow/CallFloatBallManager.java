/*
 * Shows a draggable floating ball during a phone call and counts the call time on it. show
 * registers this object on the EventBus and, on first use, builds an OverlayWindow holding a
 * CallFloatView anchored to the right edge. dismiss removes the window, unregisters, and stops and
 * resets the timer. A java.util.Timer raises callSeconds every second off the main thread and
 * posts the formatted time to the view through the app's main handler. A VolumeEvent can start the
 * timer, clear the time or refresh the call notification. A tap on the ball reopens
 * PhoneCallActivity for the current call, or dismisses the ball when there is none.
 */
package com.bralazo.beautyshow.view.floatwindow;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telecom.Call;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elvishew.xlog.XLog;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.config.CallManager;
import com.bralazo.beautyshow.config.SettingsStore;
import com.bralazo.beautyshow.event.VolumeEvent;
import com.bralazo.beautyshow.service.CallShowService;
import com.bralazo.beautyshow.service.PhoneCallService;
import com.bralazo.beautyshow.utils.LogUtils;
import com.bralazo.beautyshow.view.activity.PhoneCallActivity;
import com.bralazo.beautyshow.view.widget.CallFloatView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallFloatBallManager {

    private static CallFloatBallManager instance;
    private FloatWindow floatWindow;
    private Timer timer;
    private WindowManager windowManager;
    private CallFloatView ballView;
    /**
     * Elapsed call seconds. The Timer thread writes it, as do show, stopTimer and the event
     * handler. It is read to format the ball text and sent to PhoneCallActivity as callingTime.
     */
    private int callSeconds;
    /**
     * True from window creation until dismiss, as reported by isShowing.
     */
    private boolean showing = false;
    /**
     * Set from outside through setInCall. It picks a plain reopen or launchCallActivity, and it
     * gates the notification refresh.
     */
    private boolean inCall = false;
    /**
     * Guards the notification refresh so that it runs only before the timer is started, and is
     * cleared by stopTimer.
     */
    private boolean timerStarted = false;
    /**
     * Set while the call screen is hidden behind the ball, so the screen knows to restore itself.
     */
    private boolean fromFloatBall = false;

    private CallFloatBallManager() {

    }

    public static CallFloatBallManager getInstance() {
        if (instance == null) {
            instance = new CallFloatBallManager();
        }
        return instance;
    }

    /**
     * callTime seeds the count only when no window exists yet; a repeat call while the ball is up
     * leaves both the window and the count as they are. Registration is checked first, so repeated
     * shows never register twice.
     */
    public void show(Context context, int callTime) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogUtils.log("devone", "显示悬浮球");
        XLog.d("通话绿色悬浮球显示");
        if (floatWindow == null) {
            callSeconds = callTime;
            floatWindow = createFloatWindow(context);
        }
    }

    /**
     * The Timer must exist before startTimer, which does nothing without it. A nonzero starting
     * count ticks at once, while 0 waits for an event to start the timer.
     */
    private FloatWindow createFloatWindow(final Context context) {
        XLog.d("创建通话中浮窗");
        showing = true;
        timer = new Timer();
        FloatWindow floatWindow = new OverlayWindow(context);
        ballView = new CallFloatView(context);
        if (callSeconds != 0) {
            startTimer();
        }
        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickable is set by the touch listener on ACTION_UP, which runs before the view
                // dispatches the click, so a drag that ends far from its press is not taken as a
                // tap.
                if (clickable) {
                    XLog.d("点击通话悬浮窗");
                    returnToCallScreen(context);
                }
            }
        });
        floatWindow.setView(ballView);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Starts from OverlayWindow's full-screen defaults, then shrinks to the ball's size and
        // pins it right-center, so x and y become offsets from that anchor.
        final WindowManager.LayoutParams params = floatWindow.createLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        floatWindow.setLayoutParams(params);

        ballView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                if (action == MotionEvent.ACTION_DOWN) {
                    moved = false;
                    lastX = currentX;
                    lastY = currentY;
                    downX = currentX;
                    downY = currentY;
                    clickable = true;

                } else if (action == MotionEvent.ACTION_MOVE) {

                    LogUtils.log("devone","startX:"+lastX+",startY:"+lastY);
                    clickable = false;
                    float motionLastX = event.getRawX();
                    float motionLastY = event.getRawY();
                    LogUtils.log("devone", "x:" + motionLastX + ",y:" + motionLastY);

                    // With right gravity, x counts leftward from the right edge. A finger moving
                    // right by 20 px therefore lowers x by 20 and the ball follows. y counts
                    // downward and takes the delta as it is.
                    params.x -= (int) (motionLastX - lastX);
                    params.y += (int) (motionLastY - lastY);
                    LogUtils.log("devone", "layoutParams.x:" + params.x + ",layoutParams.y:" + params.y);
                    windowManager.updateViewLayout(ballView, params);
                    lastX = motionLastX;
                    lastY = motionLastY;
                    moved = true;

                } else if (action == MotionEvent.ACTION_UP) {

                    moved = false;
                    lastX = currentX;
                    lastY = currentY;
                    // a release near the press point still counts as a click
                    if (Math.abs(lastX - downX) < 30.0F && Math.abs(lastY - downY) < 30.0F) {
                        clickable = true;
                    } else {
                        clickable = false;
                    }
                }
                // Returning false lets the view's own touch handling run as well, and that
                // handling is what delivers onClick.
                return false;
            }

        });

        floatWindow.show();
        return floatWindow;
    }

    /**
     * Raw screen coordinates of the last touch point and of the press, used for drag deltas and
     * the tap test.
     */
    float lastX;
    float lastY;
    float downX;
    float downY;
    private boolean moved;
    private boolean clickable;

    /**
     * floatWindow is nulled so the next show builds a new window and view. stopTimer cancels the
     * Timer and zeroes the count even when no window was shown.
     */
    public void dismiss() {
        LogUtils.log("devone", "关闭悬浮球");
        XLog.d("关闭绿色通话悬浮球");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (floatWindow != null) {
            showing = false;
            floatWindow.dismiss();
            floatWindow = null;
        }
        stopTimer();

    }

    /**
     * Pads minutes and seconds to two digits: 125 seconds gives 02:05. Minutes are not capped, so
     * 6000 seconds gives 100:00.
     */
    private String formatCallTime() {
        int minute = callSeconds / 60;
        int second = callSeconds % 60;
        String min = minute < 10 ? "0" + minute : minute + "";
        String sec = second < 10 ? "0" + second : second + "";
        String callTime = min + ":" + sec;
        return callTime;
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timerStarted = false;
        callSeconds = 0;
    }

    /**
     * The task runs at once and then every 1000 ms. The count rises on the Timer thread, and the
     * text is set through the main handler because views may be changed only on the main thread.
     */
    private void startTimer() {
        if (timer != null) {
            timerStarted = true;
            timer.schedule(new TimerTask() {
                @Override public void run() {
                    callSeconds++;
                    App.getMainHandler().post(new Runnable() {
                        @Override public void run() {
                            ballView.setCallTime(formatCallTime());
                        }
                    });

                }
            }, 0, 1000);
        }
    }

    @TargetApi(23)
    private void returnToCallScreen(final Context context) {
        // With no current call the ball has nothing to return to, so it closes itself.
        if (CallManager.currentCall != null) {
            // When not marked in call, the activity is only brought forward with no extras.
            // SINGLE_TOP lets an existing top instance receive the intent instead of a new one
            // being created.
            if (!isInCall()) {
                XLog.d("点击通话悬浮窗后回到拨号盘通话界面");
                Intent activityIntent = new Intent(context, PhoneCallActivity.class);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            } else {
                launchCallActivity(context, CallManager.currentCall);
            }

        } else {
            dismiss();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventBus(VolumeEvent volumeEvent) {
        if (volumeEvent != null) {
            // Refreshes the ongoing notification once the call is marked in call and the timer has
            // not yet started. The system chronometer counts from now, the title shows the
            // secondary id, and id 10001 is cancelled and reposted, the same id that
            // ImageLoader2.updateCallNotification uses.
            if (CallShowService.callNotificationBuilder != null && CallShowService.notificationManager != null
                    && isInCall() && !timerStarted){
                CallShowService.callNotificationBuilder.setWhen(System.currentTimeMillis())
                    .setUsesChronometer(true);
                CallShowService.callNotificationBuilder.setContentTitle(SettingsStore.getInstance().getSecondaryId() + " 通话中");
                CallShowService.notificationManager.cancel(10001);
                CallShowService.notificationManager.notify(10001, CallShowService.callNotificationBuilder.build());
                LogUtils.print("devtwo","update Notfication Act");
            }
            LogUtils.print("devtwo", "onMessageEventBus" + volumeEvent.getVolume());
            // 4 starts the call timer, 7 clears the shown call time
            if (4 == volumeEvent.getVolume()) {
                startTimer();
            } else if (7 == volumeEvent.getVolume()) {
                callSeconds = 0;
                ballView.setCallTime("");
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public boolean isInCall() {
        return inCall;
    }

    public boolean isTimerStarted() {
        return timerStarted;
    }

    public boolean isFromFloatBall() {
        return fromFloatBall;
    }

    public void setFromFloatBall(boolean fromFloatBall) {
        this.fromFloatBall = fromFloatBall;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void launchCallActivity(final Context context, Call call) {
        String number;
        PhoneCallService.CallType callType;
        LogUtils.log("devtwo", "--onCallAdded--" + call.getState());
        // Dialing and connecting count as outgoing, while ringing, active and holding count as
        // incoming. Any other state leaves callType null, and nothing is launched.
        switch (call.getState()) {
            //dial out
            case Call.STATE_DIALING:
            case Call.STATE_CONNECTING:
                callType = PhoneCallService.CallType.CALL_OUT;
                break;
            //dial in
            case Call.STATE_RINGING:
                callType = PhoneCallService.CallType.CALL_IN;
                break;
            case Call.STATE_ACTIVE:
            case Call.STATE_HOLDING:
                callType = PhoneCallService.CallType.CALL_IN;
                break;
            default:
                callType = null;
                break;
        }

        if (callType != null) {
            Call.Details details = call.getDetails();
            if (details != null && details.getHandle() != null){
                // For a handle such as tel:123, the scheme-specific part is 123.
                number = details.getHandle().getSchemeSpecificPart();

                if (callType == PhoneCallService.CallType.CALL_IN) {
                    XLog.d("呼入："+number);
                } else {
                    XLog.d("呼出："+number);
                }
                Intent intent = new Intent(context, PhoneCallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                // The enum call type travels as a Serializable extra under the EXTRA_MIME_TYPES
                // key. The elapsed seconds and a fromType marker go with it for PhoneCallActivity
                // to read.
                intent.putExtra(Intent.EXTRA_MIME_TYPES, callType);
                intent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
                intent.putExtra("callingTime",callSeconds);
                intent.putExtra("fromType","FloatBallManager");
                LogUtils.print("devtwo","callType"+callType+"\n"+"phoneNumber"+number+"\n"+"callTime"+callSeconds);

                PendingIntent pendingIntent =
                        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
