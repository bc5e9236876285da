/*
 * Binds the views of a RemindCallRefuseDialogActivity and routes their clicks back to it, using
 * ButterKnife. The constructor finds six required views in the given root and assigns them to the
 * activity's fields. It attaches a listener to the close, call-back and change-callshow buttons
 * that calls onViewClicked. It keeps those three views so that unbind() can remove the listeners.
 * unbind() then clears every field it set, and it works only once.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

/**
 * Holds the target and the three clickable views between the constructor and unbind(); all four
 * are nulled on unbind.
 */
public class RemindCallRefuseDialogActivity_ViewBinding implements Unbinder {
    private RemindCallRefuseDialogActivity target;

    private View closeView;
    private View callBackView;
    private View changeCallshowView;

    @UiThread
    public RemindCallRefuseDialogActivity_ViewBinding(final RemindCallRefuseDialogActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming this description if the layout has no
        // btn_close, so a missing id surfaces at bind time rather than as a later null field.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
        // Kept separately from target.btnClose so unbind can still reach the view to detach its
        // listener after the field is nulled.
        closeView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so
        // a double tap reaches onViewClicked once; all three buttons share that single handler,
        // which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_call_back, "field 'btnCallBack' and method 'onViewClicked'");
        target.btnCallBack = Utils.castView(view, R.id.btn_call_back, "field 'btnCallBack'", TextView.class);
        callBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_change_callshow, "field 'btnChangeCallshow' and method 'onViewClicked'");
        target.btnChangeCallshow = Utils.castView(view, R.id.btn_change_callshow, "field 'btnChangeCallshow'", TextView.class);
        changeCallshowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RemindCallRefuseDialogActivity target = this.target;
        // A second unbind() throws rather than silently passing, because target was nulled by the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnClose = null;
        target.tvName = null;
        target.tvArea = null;
        target.tvContent = null;
        target.btnCallBack = null;
        target.btnChangeCallshow = null;

        // Removing the listeners drops the anonymous instances that captured the activity, so the
        // views no longer reference it.
        closeView.setOnClickListener(null);
        closeView = null;
        callBackView.setOnClickListener(null);
        callBackView = null;
        changeCallshowView.setOnClickListener(null);
        changeCallshowView = null;
    }
}
