package com.bralazo.beautyshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.ServerBase;
import com.bralazo.beautyshow.permission.view.PermissionDialogActivity;
import com.bralazo.beautyshow.view.fragment.PermissionMustFragment;
import com.bralazo.beautyshow.view.fragment.MeFragment;
import com.bralazo.beautyshow.view.widget.TabBarView;
import com.bralazo.beautyshow.view.widget.dialog.PermissionCommonDialogActivity;
import com.bralazo.beautyshow.view.widget.dialog.PermissionJudgeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Me → 权限修复: each permission the call screen needs is listed by its state, and a tap opens its settings screen;
 * the one-key fix asks for the accessibility service that does it.
 */
public class RepairToolTest extends ServerBase {
    private ActivityController<RepairToolActivity1> controller;
    private RecyclerView toOpen;
    private RecyclerView opened;
    /** The step guide started over the last settings screen. */
    private Intent guide;

    private void open(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(RepairToolActivity1.class, intent).setup();
        toOpen = controller.get().findViewById(R.id.recycler_view_to_be_opened);
        opened = controller.get().findViewById(R.id.recycler_view_opened);
        settle(1);
    }

    /** Back from a settings screen. */
    private void comeBack() throws InterruptedException {
        controller.pause().stop().restart().start().resume();
        settle(1);
        opened.scrollToPosition(opened.getAdapter().getItemCount() - 1); // the opened rows are below the to-open list
        settle(1);
    }

    /** The titles of the permission rows a list shows (the header, which holds the to-open list, left out). */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.recycler_view_to_be_opened) == null) {
                out.add(((TextView) row.findViewById(R.id.rv_item_title)).getText().toString());
            }
        }
        return out;
    }

    /** Taps 开启 on a to-open row; returns the settings screen started for it (and keeps the guide started over it). */
    private Intent tap(String title) {
        for (int i = 0; i < toOpen.getChildCount(); i++) {
            View row = toOpen.getChildAt(i);
            if (((TextView) row.findViewById(R.id.rv_item_title)).getText().toString().equals(title)) {
                row.findViewById(R.id.rv_item_button).performClick();
            }
        }
        guide = shadowOf(controller.get()).getNextStartedActivity(); // the last started comes first
        assertEquals(PermissionDialogActivity.class.getName(), guide.getComponent().getClassName());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void theOverlayRowOpensItsSystemScreenAndMovesToOpenedOnceTheUserAllowsIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabBarView) home.findViewById(R.id.tab_bar)).setCurrentSelected(3); // 我的
        settle(1);
        RecyclerView menu = find(home, MeFragment.class).get(0).getView().findViewById(R.id.recycler_view);
        menu.findViewHolderForAdapterPosition(3).itemView.performClick(); // 权限修复
        open(shadowOf(home).getNextStartedActivity());
        assertTrue(titles(toOpen).contains("悬浮窗"));
        int pending = toOpen.getAdapter().getItemCount();
        assertEquals(String.valueOf(pending), ((TextView) controller.get().findViewById(R.id.tv_to_be_opened)).getText().toString());

        Intent settings = tap("悬浮窗");
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals(Uri.parse("package:" + home.getPackageName()), settings.getData());
        assertEquals(12, guide.getIntExtra("permissionKey", 0)); // the step guide for 悬浮窗 (its screen plays a gif: a native library this host lacks)

        ShadowSettings.setCanDrawOverlays(true); // the user allows it there and comes back
        comeBack();
        assertFalse(titles(toOpen).contains("悬浮窗"));
        assertTrue(titles(opened).contains("悬浮窗"));
        assertEquals(String.valueOf(pending - 1), ((TextView) controller.get().findViewById(R.id.tv_to_be_opened)).getText().toString());
    }

    @Test
    public void aPermissionTheSystemCannotReportIsAskedAfterAndTheAnswerKept() throws Exception {
        open(new Intent().putExtra("title", "修复工具"));
        Intent settings = tap("电话权限");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());

        comeBack(); // the checker has no answer for it: the judge dialog asks the user
        Intent judge = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PermissionJudgeDialog.class.getName(), judge.getComponent().getClassName());
        PermissionJudgeDialog dialog = Robolectric.buildActivity(PermissionJudgeDialog.class, judge).setup().get();
        assertEquals("电话权限", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_success).performClick();

        comeBack();
        assertTrue(titles(opened).contains("电话权限"));
        assertFalse(titles(toOpen).contains("电话权限"));
    }

    @Test
    public void theCommonPermissionDialogShowsAPageForEachOfItsPermissions() throws Exception {
        PermissionCommonDialogActivity dialog = Robolectric.buildActivity(PermissionCommonDialogActivity.class).setup().get();
        settle(1);
        assertEquals(3, ((ViewPager) dialog.findViewById(R.id.view_pager)).getAdapter().getCount()); // as the indicator's three tabs
        List<String> shown = new ArrayList<>();
        for (PermissionMustFragment page : find(dialog, PermissionMustFragment.class)) {
            shown.add(((TextView) page.getView().findViewById(R.id.permission_title)).getText().toString());
        }
        assertEquals(Arrays.asList("展示来电号码", "存储来电视频", "展示联系人备注"), shown);
    }

    @Test
    public void theOneKeyFixAsksForTheAccessibilityServiceAndClosesWhenItIsLeftOff() throws Exception {
        ActivityController<AutoPermissionActivity> fix = Robolectric.buildActivity(AutoPermissionActivity.class).setup();
        fix.get().findViewById(R.id.fix_status_btn).performClick(); // 一键修复
        settle(1); // lets ButterKnife take clicks again (its static debounce is cleared on the main looper)
        shadowOf(fix.get()).getNextStartedActivity(); // the guide over it
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(fix.get()).getNextStartedActivity().getAction());

        fix.pause().stop().restart().start().resume(); // back without switching the service on
        assertTrue(fix.get().isFinishing());
        assertEquals(2, shadowOf(fix.get()).getResultIntent().getIntExtra("closeType", 0));
    }
}
