package com.bralazo.beautyshow.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.bean.BlackListBean;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.config.AppConstants;
import com.bralazo.beautyshow.view.activity.AddBlackListActvity;
import com.bralazo.beautyshow.view.activity.BlackListManagerActivity;
import com.bralazo.beautyshow.view.activity.BlacklistActivity;
import com.bralazo.beautyshow.view.activity.InterceptionActivity;
import com.bralazo.beautyshow.view.activity.InterceptionSettingActivity;
import com.bralazo.beautyshow.view.activity.RemindInterceptionDialogActivity;
import com.bralazo.beautyshow.view.widget.CallPlayView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Harassment interception: numbers added to the blacklist (typed in, picked from the call log) are kept with the
 * server and listed, one is unblocked; a caller marked after a call is ended while its category is switched on.
 */
@Config(shadows = CallShowTest.EndCallRecorder.class)
public class InterceptionTest extends ServerBase {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CallShowTest.setCallShow(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
    }

    @Test
    public void blacklistedNumbersAreKeptWithTheServerAndTheirCallsEnded() throws Exception {
        Robolectric.setupContentProvider(CallLogNotificationTest.CallLogProvider.class, CallLog.AUTHORITY);
        CallLogNotificationTest.addCall(app, "13900139000", CallLog.Calls.OUTGOING_TYPE); // a call the user made

        Activity settings = Robolectric.buildActivity(InterceptionSettingActivity.class).setup().get();
        row(laidOut(settings.getWindow().getDecorView()), 1).findViewById(R.id.ll_container).performClick(); // 黑名单
        Activity blacklist = open(BlacklistActivity.class);
        blacklist.findViewById(R.id.ll_black_list).performClick();
        ActivityController<BlackListManagerActivity> manager = Robolectric.buildActivity(BlackListManagerActivity.class,
                next(BlackListManagerActivity.class)).setup();
        settle(1);

        addBy(manager.get(), 2); // 手动输入电话号码
        AddBlackListActvity typed = open(AddBlackListActvity.class);
        ((EditText) typed.findViewById(R.id.edit_name)).setText("快递骚扰");
        ((EditText) typed.findViewById(R.id.edit_phone)).setText("13066668888");
        typed.findViewById(R.id.btn_ensure).performClick();
        settle(1);
        assertTrue(typed.isFinishing());

        addBy(manager.get(), 0); // 从通话记录添加
        AddBlackListActvity fromLog = open(AddBlackListActvity.class);
        settle(1);
        row(laidOut(fromLog.getWindow().getDecorView()), 0).findViewById(R.id.ll_contacts).performClick();
        fromLog.findViewById(R.id.btn_ensure).performClick();
        settle(1);
        assertTrue(fromLog.isFinishing());

        manager.pause().resume(); // back on the list, which is read from the server
        settle(1);
        assertEquals("[快递骚扰 13066668888, 13900139000 13900139000]", listed(manager.get()).toString());
        row(laidOut(manager.get().getWindow().getDecorView()), 0).findViewById(R.id.tv_delete).performClick(); // unblock
        settle(1);
        manager.pause().resume();
        settle(1);
        assertEquals("[13900139000 13900139000]", listed(manager.get()).toString());

        phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "13900139000");
        settle(2);
        assertEquals(1, CallShowTest.EndCallRecorder.ended);
        phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, "13900139000");
        phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, "13066668888");
        settle(2);
        assertEquals(1, CallShowTest.EndCallRecorder.ended); // unblocked: it rings with the caller show
        assertTrue(overlays().stream().anyMatch(v -> v instanceof CallPlayView));
    }

    @Test
    public void aCallerMarkedAsHarassmentIsEndedWhileThatCategoryIsOn() throws Exception {
        String number = "13566667777";
        AppSettings.setFirstSplashTime(System.currentTimeMillis()); // a new user
        AppConstants.micOn = false; // no banner up (statics outlive a test)
        RemindInterceptionDialogActivity.start(app, number); // the prompt after an answered call from an unknown number
        Activity remind = open(RemindInterceptionDialogActivity.class);
        remind.findViewById(R.id.btn_accept).performClick();
        assertTrue(remind.isFinishing());
        // 同意 goes on through TaskStackBuilder.startActivities, which Robolectric does not record: the intent it sends
        ActivityController<InterceptionActivity> interception = Robolectric.buildActivity(InterceptionActivity.class,
                new Intent(app, InterceptionActivity.class).putExtra("form_dialog", number)).setup();
        Dialog mark = ShadowDialog.getLatestDialog();
        row(laidOut(mark.getWindow().getDecorView()), 1).findViewById(R.id.rv_item_check).performClick(); // 骚扰电话
        mark.findViewById(R.id.btn_accept).performClick();
        interception.get().findViewById(R.id.switch_btn).performClick(); // 骚扰拦截 on

        phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, number);
        settle(2);
        assertEquals(1, CallShowTest.EndCallRecorder.ended);
        phoneState(app, TelephonyManager.EXTRA_STATE_IDLE, number);

        row(laidOut(interception.get().getWindow().getDecorView()), 1).findViewById(R.id.rv_item_check).performClick(); // 骚扰电话 off
        phoneState(app, TelephonyManager.EXTRA_STATE_RINGING, number);
        settle(2);
        assertEquals(1, CallShowTest.EndCallRecorder.ended);
    }

    @Test
    public void unblockingANumberLeavesOneStillWaitingForTheServerListedOnce() throws Exception {
        AppSettings.saveBlackList(Collections.singletonList(blocked("快递骚扰", "13066668888"))); // kept with the server
        AppSettings.saveUnconnectBlackList(Collections.singletonList(blocked("推销", "13511112222"))); // added offline
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<BlackListManagerActivity> manager = Robolectric.buildActivity(BlackListManagerActivity.class).setup();
        assertEquals("[快递骚扰 13066668888, 推销 13511112222]", listed(manager.get()).toString());
        row(laidOut(manager.get().getWindow().getDecorView()), 0).findViewById(R.id.tv_delete).performClick(); // unblock
        settle(1);
        manager.pause().resume();
        settle(1);
        assertEquals("[推销 13511112222]", listed(manager.get()).toString());
    }

    private static BlackListBean blocked(String name, String phone) {
        BlackListBean bean = new BlackListBean();
        bean.setName(name);
        bean.setPhone(phone);
        return bean;
    }

    /** Opens the way of adding given by its row in the manager's choice sheet (0 call log, 1 contacts, 2 typed). */
    private static void addBy(BlackListManagerActivity manager, int way) {
        manager.findViewById(R.id.btn_add_blacklist).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        row(laidOut(sheet.getWindow().getDecorView()), way).findViewById(R.id.ll_container).performClick();
    }

    /** The next screen started, which must be of the given type, built and shown. */
    private <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    private Intent next(Class<? extends Activity> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(type.getSimpleName() + " started", intent != null);
        return intent;
    }

    /** A row of the first list on the screen. */
    private static View row(View root, int position) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> listed(BlackListManagerActivity manager) {
        RecyclerView list = laidOut(manager.getWindow().getDecorView()).findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_content)).getText());
        }
        return rows;
    }
}
