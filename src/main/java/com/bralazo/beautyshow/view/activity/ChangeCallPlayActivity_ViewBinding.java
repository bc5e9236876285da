/*
 * Binds views from a layout root into a ChangeCallPlayActivity's fields and routes clicks on three
 * of them to the activity's single onViewClicked handler, then undoes all of it in unbind. The
 * constructor looks up each required id, casting where a specific widget type is needed, and keeps
 * the three clickable views in its own fields so unbind can still detach their listeners after
 * clearing the activity's fields. unbind may run once; a second call throws.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.SetCallshowView;

public class ChangeCallPlayActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value here is how a repeated unbind is detected.
     */
    private ChangeCallPlayActivity target;

    /**
     * Held apart from the activity's fields because unbind nulls those first and still needs these
     * three views to remove their click listeners.
     */
    private View closeBtnView;
    private View setCallshowBtnView;
    private View muteSwitchView;

    @UiThread
    public ChangeCallPlayActivity_ViewBinding(final ChangeCallPlayActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source, so a layout lacking any of
        // these views fails at bind time rather than later inside the activity.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
        closeBtnView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession. All three
        // clickable views call the same onViewClicked, which tells them apart by the view passed
        // in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mCount = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mCount'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'mIndex'", TextView.class);
        target.mTotalSize = Utils.findRequiredViewAsType(source, R.id.total_size, "field 'mTotalSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.set_callshow_btn, "field 'mSetCallshowBtn' and method 'onViewClicked'");
        target.mSetCallshowBtn = Utils.castView(view, R.id.set_callshow_btn, "field 'mSetCallshowBtn'", Button.class);
        setCallshowBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mute_switch, "field 'mMuteSwitch' and method 'onViewClicked'");
        target.mMuteSwitch = Utils.castView(view, R.id.mute_switch, "field 'mMuteSwitch'", ImageView.class);
        muteSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSetCallView = Utils.findRequiredViewAsType(source, R.id.set_callshow_view, "field 'mSetCallView'", SetCallshowView.class);
        target.mLockView = Utils.findRequiredViewAsType(source, R.id.set_call_show_lock, "field 'mLockView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeCallPlayActivity target = this.target;
        // Copying target into a local before nulling the field lets the rest of the method clear
        // the activity's references while any later call sees the cleared state and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mCloseBtn = null;
        target.mCount = null;
        target.mTitle = null;
        target.mIndex = null;
        target.mTotalSize = null;
        target.mSetCallshowBtn = null;
        target.mMuteSwitch = null;
        target.mSetCallView = null;
        target.mLockView = null;

        // Removing the listeners drops the anonymous classes' captured reference to the activity,
        // so these views no longer reach it.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        setCallshowBtnView.setOnClickListener(null);
        setCallshowBtnView = null;
        muteSwitchView.setOnClickListener(null);
        muteSwitchView = null;
    }
}
