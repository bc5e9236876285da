/*
 * Binds the close button, open button and content text view of a RemindChangeVideoDialogActivity
 * with ButterKnife, and sends both buttons' clicks to its onViewClicked. The constructor looks up
 * each required view in the given root and assigns it to the matching activity field. It keeps the
 * two clickable views so unbind() can detach their listeners after the fields are cleared.
 * unbind() may run only once.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class RemindChangeVideoDialogActivity_ViewBinding implements Unbinder {
    private RemindChangeVideoDialogActivity target;

    private View closeView;
    private View openView;

    @UiThread
    public RemindChangeVideoDialogActivity_ViewBinding(final RemindChangeVideoDialogActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming this description if the layout has no btn_close, and the cast
        // fails if that view is not a Button.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
        closeView = view;
        // The debouncing listener drops rapid repeat taps; the activity's switch on view id
        // decides whether to close or to open the splash screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.open_btn, "field 'mOpenBtn' and method 'onViewClicked'");
        target.mOpenBtn = Utils.castView(view, R.id.open_btn, "field 'mOpenBtn'", Button.class);
        openView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // content_view gets no listener, so it needs no stored view for unbind.
        target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RemindChangeVideoDialogActivity target = this.target;
        // A repeated unbind() throws, since the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseBtn = null;
        target.mOpenBtn = null;
        target.mContentView = null;

        // Clearing the listeners drops the anonymous instances that hold the activity.
        closeView.setOnClickListener(null);
        closeView = null;
        openView.setOnClickListener(null);
        openView = null;
    }
}
