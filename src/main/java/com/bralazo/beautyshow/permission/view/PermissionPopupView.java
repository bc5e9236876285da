/*
 * Shows the permission guide layout as a full-width, content-high TYPE_TOAST overlay pinned to the
 * top of the screen, which stays until its close button is tapped.
 */
package com.bralazo.beautyshow.permission.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bralazo.beautyshow.R;

/**
 * 悬浮窗方式显示权限弹窗
 *
 */
public class PermissionPopupView extends FloatingWindow {
    public PermissionPopupView(Context context) {
        super(context);

        // -1 is not above 0, so doShow schedules no auto-hide.
        setShowDuration(-1);
        setWindowType(WindowManager.LayoutParams.TYPE_TOAST);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPosition(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's own size parameters are ignored and
        // the window width and height set above decide the size.
        View view = inflater.inflate(R.layout.activity_permissions_dialog, null);
        ((ImageView) view.findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
