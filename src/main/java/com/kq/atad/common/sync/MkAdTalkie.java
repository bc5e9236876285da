/*
 * Lets apps on one device that share a broadcast action race for a turn, and lets them ask each
 * other to refresh ad rules. The singleton registers its receiver on the first getInstance call.
 * startRace broadcasts a score and, 500 ms later on the main thread, compares it with
 * opponentScore, which the receiver raises from other packages' messages. requestGlobalUpdate
 * sends score 0 with the update flag, and receivers turn that into AdRules.refresh() without
 * touching opponentScore.
 */
package com.kq.atad.common.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.kq.atad.common.AdRules;
import com.kq.atad.common.core.AdSdkImpl;
import com.kq.atad.common.utils.Logger;
import com.kq.atad.common.utils.ResultCallback;

import java.util.Random;

/**
 * Coordinates with other apps that use the same broadcast action and hold its signature permission
 * (com.cblue.message_talkie.permission.SYNC). Each app broadcasts a score, and after 500 ms the app
 * whose score is not below the highest score it heard wins.
 */
public class MkAdTalkie {

    /**
     * Handicap in ms added to each score, kept within 0 to 600 in steps of 200. A win lowers it
     * and a loss raises it, so an app that keeps winning gives way later. Example: 600 becomes 400
     * after a win, and 0 becomes 200 after a loss.
     */
    private int bonus = 600;
    /**
     * Highest score heard from any other package holding the permission. It only ever grows and is
     * never reset here.
     */
    private long opponentScore;

    private MkAdTalkie() {
        TalkieReceiver receiver = new TalkieReceiver();
        try {
            AdSdkImpl.getContext().registerReceiver(receiver, new IntentFilter("com.cblue.message_talkie.sync"),
                    "com.cblue.message_talkie.permission.SYNC", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class InstanceHolder {
        private static MkAdTalkie INSTANCE = new MkAdTalkie();
    }

    public static MkAdTalkie getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void requestGlobalUpdate() {
        sendSyncMsg(0, true);
    }

    private void sendSyncMsg(long score, boolean needUpdateGlobal) {
        Logger.log(AdSdkImpl.getContext().getPackageName() + " sendSyncMsg, updateGlobal "
                + needUpdateGlobal + ", race score " + score);
        Intent intent = new Intent("com.cblue.message_talkie.sync");
        intent.putExtra("pkg", AdSdkImpl.getContext().getPackageName());
        intent.putExtra("score", score);
        intent.putExtra("update_global", needUpdateGlobal);
        AdSdkImpl.getContext().sendBroadcast(intent, "com.cblue.message_talkie.permission.SYNC");
    }

    public void startRace(@NonNull final ResultCallback<Boolean> callback) {
        // elapsedRealtime is one uptime clock shared by all apps on the device, so a race started
        // later tends to score higher, shifted by a random 0 to 999 and the bonus. Example: uptime
        // 50,000, random 300 and bonus 600 give 50,900.
        final long score = SystemClock.elapsedRealtime() + new Random().nextInt(1000) + bonus;
        Logger.log(AdSdkImpl.getContext().getPackageName() + " score = "
                + score
                + ", bonus = " + bonus);
        sendSyncMsg(score, false);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tie counts as a win. opponentScore is never cleared, so an old high score
                // still counts until rising uptime passes it.
                final boolean won = score >= opponentScore;
                if (won) {
                    bonus -= 200;
                    if (bonus < 0) {
                        bonus = 0;
                    }
                    Logger.log(AdSdkImpl.getContext().getPackageName() + " win race");
                } else {
                    bonus += 200;
                    if (bonus > 600) {
                        bonus = 600;
                    }
                    Logger.log(AdSdkImpl.getContext().getPackageName() + " lose race");
                }
                callback.onResult(won);
            }
        }, 500);
    }

    public class TalkieReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String pkg = intent.getStringExtra("pkg");
            String currPkg = context.getPackageName();
            // sendBroadcast also reaches this app's own receiver, and without this check its own
            // score would be counted as the opponent's.
            if (currPkg.equalsIgnoreCase(pkg)) {
                return;
            }

            long opponentScore = intent.getLongExtra("score", 0);
            // Zero, which is also the default for a missing extra, marks an update request rather
            // than a race score. Taking the maximum keeps the highest score heard across all
            // senders and races.
            if (opponentScore > 0) {
                MkAdTalkie.this.opponentScore = Math.max(MkAdTalkie.this.opponentScore, opponentScore);
                Logger.log(currPkg + " received talkie, score "
                        + MkAdTalkie.this.opponentScore
                        + ", from " + pkg);
            }
            if (intent.getBooleanExtra("update_global", false)) {
                AdRules.refresh();
                Logger.log(currPkg + " received talkie, updateGlobal, from " + pkg);
            }
        }
    }
}
