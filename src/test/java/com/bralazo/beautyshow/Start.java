package com.bralazo.beautyshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): runs the app as a phone would. The server replacement is started,
 * the launcher activity of the manifest is launched through the real App, and the app goes on by
 * itself: splash, the privacy dialog (accepted, as a new user would), then home and its bottom tabs.
 * A line is printed and a PNG saved under target/screens/ for each screen reached.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private int shots;
    private ActivityController<? extends Activity> current;
    private ActivityController<? extends Activity> below;

    @Test
    public void start() throws Exception {
        System.setProperty("beautyshow.api.url", backend.AppServer.start());
        try {
            Context context = RuntimeEnvironment.getApplication();
            System.out.println("[start] application: " + context.getClass().getName());
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = launch(launch);
            for (int step = 0; step < 6 && activity != null; step++) {
                settle(6);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    shot(activity, dialog);
                    View accept = dialog.findViewById(R.id.btn_accept);
                    if (accept != null) {
                        System.out.println("[start] accept: " + dialog.getClass().getSimpleName());
                        accept.performClick();
                        settle(6);
                    } else {
                        dialog.dismiss();
                    }
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                below = current;
                activity = launch(next);
            }
            View close = activity == null ? null : activity.findViewById(R.id.btn_close);
            if (below != null && activity.findViewById(R.id.tab_bar) == null && close != null) {
                // a screen offered on top of home (the update offer): closed, as a user would
                System.out.println("[start] close: " + activity.getClass().getSimpleName());
                close.performClick();
                settle(2);
                current = below.restart().resume();
                activity = current.get();
            }
            if (activity != null) {
                tabs(activity);
            }
        } finally {
            backend.AppServer.stop();
        }
    }

    /** Clicks each tab of the home screen's bottom bar and saves what it shows. */
    private void tabs(Activity activity) throws Exception {
        View tabBar = activity.findViewById(R.id.tab_bar);
        View bar = tabBar == null ? null : tabBar.findViewById(R.id.ll_container);
        if (!(bar instanceof ViewGroup)) {
            System.out.println("[start] no bottom bar on " + activity.getClass().getSimpleName());
            return;
        }
        ViewGroup tabs = (ViewGroup) bar;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            settle(4);
            System.out.println("[start] tab " + i);
            shot(activity, null);
        }
    }

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> previous = current;
        if (previous != null) {
            // as on a phone: the screen below pauses and stops, and is destroyed once finished
            if (!previous.get().isDestroyed()) {
                previous.pause().stop();
            }
        }
        current = Robolectric.buildActivity(type, intent).setup();
        Activity activity = current.get();
        settle(4);
        System.out.println("[start] screen: " + type.getSimpleName());
        shot(activity, null);
        return activity;
    }

    /**
     * Lets the main looper run, with the clock going on, while server answers come back. A screen
     * that finishes is destroyed, as on a phone.
     */
    private void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            if (current != null && current.get().isFinishing() && !current.get().isDestroyed()) {
                current.pause().stop().destroy();
            }
        }
    }

    private void shot(Activity activity, Dialog dialog) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        String name = activity.getClass().getSimpleName();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
            name += "-" + dialog.getClass().getSimpleName();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] saved " + png.getPath());
    }
}
