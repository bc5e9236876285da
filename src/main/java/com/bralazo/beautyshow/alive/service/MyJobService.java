package com.bralazo.beautyshow.alive.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.bralazo.beautyshow.broadcast.PhoneStateReceiver;
import com.bralazo.beautyshow.utils.LogUtils;

/**
 * Each run of this job sends the autostart broadcast, books the next run, and makes sure the
 * phone-state receiver is registered.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {

    /**
     * Registered once per process on the application context, so it keeps listening after this
     * job's service is destroyed.
     */
    private static PhoneStateReceiver phoneReceiver;

    //当系统接收到一个调度的工作时回调此函数(界面线程)
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtils.debug("JobScheduler: %s", getPackageName() + ":onStartJob");
        // This is a global broadcast. SyncAdapter sends the same action only through
        // LocalBroadcastManager, so a receiver needs both kinds of registration to hear both.
        Intent intent = new Intent("com.bralazo.beautyshow.autostart_action");
        intent.setPackage(getPackageName()); // reaches the manifest's AutoStartReceiver from API 26 too
        sendBroadcast(intent);

        // Uses the same ID as scheduleJob. The pending job is cancelled first, so there is at most
        // one, each booked at least an hour after the last run.
        scheduleJobWithId(this, 100888);
        LogUtils.debug("JobScheduler: %s", getPackageName() + ":onStartJob finish");

        registerPhoneReceiver(this);

        // false tells the system the work finished inside this call.
        return false;
    }

    /**
     * 系统请求我们停止一项工作时回调此函数(界面线程)
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtils.debug("JobScheduler: %s", getPackageName() + ":onStopJob");

        // false means a stopped job is not retried; the next run comes from the rescheduling in
        // onStartJob.
        return false;
    }

    /*
    * 以默认任务 ID 预定任务
    * */
    public static void scheduleJob (Context context) {
        scheduleJobWithId(context, 100888);
    }

    /**
     * Any scheduling failure is logged and swallowed. Below API 21 nothing is booked.
     */
    public static void scheduleJobWithId(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                scheduleSystemJob(context, id);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    /**
     *  取消同 ID 的旧任务后重新预定，最少延迟一小时，重启后保留
     * */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void scheduleSystemJob(Context context, int id) {
        LogUtils.debug("JobScheduler scheduleSystemJobService");
        JobScheduler jobScheduler = (JobScheduler)
                context.getSystemService(JOB_SCHEDULER_SERVICE);
        // Cancelling first replaces a pending job with this ID instead of adding a second one.
        jobScheduler.cancel(id);
        ComponentName serviceName = new ComponentName(context, MyJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(id, serviceName);
        // 60 * 60 * 1000 = 3,600,000 ms. This is a lower bound only; the system may run the job
        // later.
        builder.setMinimumLatency(60 * 60 * 1000); //最少延迟 1 小时
        // A persisted job needs RECEIVE_BOOT_COMPLETED, or schedule throws, and the catch in
        // scheduleJobWithId logs it.
        builder.setPersisted(true);
        // The result is RESULT_SUCCESS or RESULT_FAILURE, and it is only logged.
        int result = jobScheduler.schedule(builder.build());
        LogUtils.debug("JobScheduler: %s","schedule result:" + result);
    }

    /**
     * Registers the run-time phone-state receiver unless it already is (also called by
     * AutoStartReceiver).
     */
    public static synchronized void registerPhoneReceiver(Context context) {
        if (phoneReceiver != null) {
            return;
        }
        phoneReceiver = new PhoneStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.BOOT_COMPLETED");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        context.getApplicationContext().registerReceiver(phoneReceiver, intentFilter);
    }
}
