/*
 * Binds the close, accept and reject buttons of a RemindInterceptionDialogActivity with
 * ButterKnife. It looks up each required view in the given root, casts it to the matching field
 * type and assigns it to the activity. Every button gets a debouncing listener that calls the
 * activity's single onViewClicked, which tells the buttons apart by view id. The three views are
 * kept so unbind() can detach the listeners after clearing the fields, and unbind() can run only
 * once.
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

public class RemindInterceptionDialogActivity_ViewBinding implements Unbinder {
    private RemindInterceptionDialogActivity target;

    private View closeView;
    private View acceptView;
    private View rejectView;

    @UiThread
    public RemindInterceptionDialogActivity_ViewBinding(final RemindInterceptionDialogActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming this description when btn_close is absent, and the cast fails
        // if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
        closeView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap on accept starts
        // InterceptionActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // btn_accept and btn_reject are cast to TextView, not Button, matching the field types
        // declared in the activity.
        view = Utils.findRequiredView(source, R.id.btn_accept, "field 'btnAccept' and method 'onViewClicked'");
        target.btnAccept = Utils.castView(view, R.id.btn_accept, "field 'btnAccept'", TextView.class);
        acceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reject, "field 'btnReject' and method 'onViewClicked'");
        target.btnReject = Utils.castView(view, R.id.btn_reject, "field 'btnReject'", TextView.class);
        rejectView = view;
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
        RemindInterceptionDialogActivity target = this.target;
        // A second unbind() throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnClose = null;
        target.btnAccept = null;
        target.btnReject = null;

        // Removing the listeners releases the anonymous instances that captured the activity.
        closeView.setOnClickListener(null);
        closeView = null;
        acceptView.setOnClickListener(null);
        acceptView = null;
        rejectView.setOnClickListener(null);
        rejectView = null;
    }
}
