package com.bralazo.beautyshow.broadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bralazo.beautyshow.R;

/**
 * Fires when the call-back reminder set from a rejected call (CallPlayView) is due: shows a
 * notification that dials delayPhone when tapped. One notification per number, so a later
 * reminder for the same number replaces it.
 */
public class RefuseTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String phone = intent.getStringExtra("delayPhone");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, phone.hashCode(), dialIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("回电提醒")
                .setContentText("记得给 " + phone + " 回电话")
                .setSmallIcon(R.mipmap.icon_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("refuse_remind_notification",
                    "回电提醒", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("refuse_remind_notification");
        }
        notificationManager.notify(phone.hashCode(), builder.build());
    }
}
