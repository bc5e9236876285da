/*
 * Two static helpers for overlay windows. One is a permission check that treats a result of 0 from
 * PermissionChecker.checkAppOp for the overlay type as granted; the other shows a tip popup.
 */
package com.bralazo.beautyshow.view.floatwindow;

import android.content.Context;

import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.view.widget.FloatTipView;
import com.velvivia.accessibility.PermissionType;
import com.bralazo.beautyshow.permission.utils.PermissionChecker;

public class FloatWindowHelper {
    public static boolean isOverlayPermissionGranted(Context context) {
        PermissionChecker permissionChecker = new PermissionChecker(context);
        int result = permissionChecker.checkAppOp(PermissionType.TYPE_OVERLAY.getValue());
        return result == 0;
    }

    public static void showFloatWidget(int icon_id, int title_id, int message_id) {
        // flagBit 10 leaves out FLAG_NOT_FOCUSABLE, so the tip window can take input. Its action
        // button dismisses the window, and each call shows a new one.
        final FloatWindow floatWindow = new OverlayWindow(App.getAppContext(),10);
        FloatTipView tipView = new FloatTipView(App.getAppContext(), icon_id, title_id, message_id);
        tipView.setOnActionClickListener(new FloatTipView.OnActionClickListener() {
            @Override public void onActionClick() {
                floatWindow.dismiss();
            }
        });
        floatWindow.setView(tipView);
        floatWindow.show();
    }
}
