/*
 * Connects DialPad's fields and its exit click to the inflated views. The constructor looks up
 * each required view by id in source and casts it to its field's type. It wraps the exit image's
 * click in ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks, and forwards
 * it to onViewClicked. unbind clears those fields and the click listener.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class DialPad_ViewBinding implements Unbinder {
    private DialPad target;

    private View viewExitDialpad;

    @UiThread
    public DialPad_ViewBinding(final DialPad target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type, so a
        // layout mismatch fails at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_exitdialpad, "field 'btnExitdialpad' and method 'onViewClicked'");
        target.btnExitdialpad = Utils.castView(view, R.id.btn_exitdialpad, "field 'btnExitdialpad'", ImageView.class);
        viewExitDialpad = view;
        // The debouncing wrapper calls onViewClicked only once for a burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.tvDialpadNumber = Utils.findRequiredViewAsType(source, R.id.tv_dialpad_number, "field 'tvDialpadNumber'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialPad target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.btnExitdialpad = null;
        target.tvDialpadNumber = null;

        // Removing the listener releases the reference to the target that the anonymous click
        // handler holds.
        viewExitDialpad.setOnClickListener(null);
        viewExitDialpad = null;
    }
}
