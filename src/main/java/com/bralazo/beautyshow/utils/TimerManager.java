/*
 * Runs a once-per-second count from 0 to max and reports each step and the end through a
 * TimerCallback; it also keeps timers under string tags so they can be cancelled by tag or all at
 * once. startTimer schedules a TimerStepTask, and each tick posts its tag to handler, so
 * onTimerStep and the callbacks run on the handler's thread instead of the timer thread.
 * currentIndex, maxIndex, timer and callback are shared by all tags, so a new startTimer resets
 * them for every running timer.
 */
package com.bralazo.beautyshow.utils;

import android.os.Handler;
import android.os.Message;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时管理器
 */
public class TimerManager {

    public interface TimerCallback {
        public void onStep(Timer timer, int step);

        public void onFinished(int max);
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the manager, so an instance must
     * be created on a thread that has a Looper, such as the main thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String tag = (String) msg.obj;
            onTimerStep(tag);
        }
    };

    // 执行任务的单个定时器
    private Timer timer;

    // 当前任务的index
    private int currentIndex;

    // 当前任务的总数
    private int maxIndex;

    // 管理定时器
    private Hashtable<String, Timer> timersByTag = new Hashtable<String, Timer>();

    /**
     * Replaced on every startTimer call; onTimerStep skips both callbacks while it is null.
     */
    private TimerCallback callback;

    /**
     * 析构函数
     *
     * @throws Throwable
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Cancelling here stops any registered timers still running when the manager is finalized.
        cancelAll();
    }

    /**
     * 添加定时器
     */
    public boolean addTimer(Timer timer, String tag) {
        // Refuses null timers, null or empty tags, and tags already registered; it returns false
        // rather than replacing an entry.
        if (timer != null && (tag != null && tag.length() != 0) && !this.timersByTag.containsKey(tag)) {
            if (timersByTag.contains(tag)){
                timersByTag.remove(tag);
            }

            this.timersByTag.put(tag, timer);
            return true;
        }

        return false;
    }

    /**
     * 移除定时器
     */
    public boolean removeTimer(String tag) {
        // Cancels the timer and drops its tag; an unknown, null or empty tag returns false and
        // changes nothing.
        if (tag != null && tag.length() != 0 && this.timersByTag.containsKey(tag)) {
            Timer timer = this.timersByTag.get(tag);
            if (timer != null) {
                timer.cancel();
            }
            this.timersByTag.remove(tag);
            return true;
        }
        return false;
    }

    /**
     * 取消所有定时器
     */
    public void cancelAll() {
        Collection<Timer> timers = this.timersByTag.values();
        for (Timer timer : timers) {
            if (timer != null) {
                LogUtils.d("TimerManager","timer="+timer);
                timer.cancel();
            }
        }

        this.timersByTag.clear();
    }

    public void startTimer(String tag, int max, TimerCallback callback) {
        this.maxIndex = max;
        this.callback = callback;
        this.currentIndex = 0;
        // Removing any timer with the same tag first lets startTimer restart a count, because
        // addTimer refuses a duplicate tag.
        removeTimer(tag);
        this.timer = new Timer();
        // A delay of 0 and a period of 1000 ms make the first step fire at once, then once a
        // second.
        this.timer.schedule(new TimerStepTask(tag), 0, 1000);
        addTimer(this.timer, tag);
    }

    private void onTimerStep(String tag) {
        LogUtils.d("TimerManager","timerStep mCurrentTimer="+currentIndex + " mMaxIndex="+maxIndex);
        if (null != this.callback) {
            this.callback.onStep(this.timer, this.currentIndex);
        }

        // With max 3, onStep sees 0, 1, 2 and 3 at about 0, 1, 2 and 3 s; after step 3 the timer
        // is removed and onFinished(3) follows.
        if (this.currentIndex >= this.maxIndex) {
            this.removeTimer(tag);
            if (null != this.callback) {
                this.callback.onFinished(this.maxIndex);
            }
        } else {
            this.currentIndex++;
        }
    }

    public void stopTimer(String tag) {
        removeTimer(tag);
    }

    private final class TimerStepTask extends TimerTask {

        private String tag;

        public TimerStepTask(String tag) {
            this.tag = tag;
        }

        @Override
        public void run() {
            // The tag travels as msg.obj so handleMessage knows which timer to remove at the end;
            // the what value is not read.
            handler.sendMessage(Message.obtain(handler, 1, tag));
        }
    }

}
