/*
 * Wires two buttons of an AutoPermissionView to its onViewClicked method. The constructor finds
 * close_btn and fix_status_btn in the source view and gives each a debouncing listener that passes
 * the clicked view on. unbind removes both listeners and drops every reference.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class AutoPermissionView_ViewBinding implements Unbinder {
    private AutoPermissionView target;
    private View closeBtn;
    private View fixStatusBtn;

    @UiThread
    public AutoPermissionView_ViewBinding(AutoPermissionView target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent from source, and the string only names this
        // binding in that error message.
        View view = Utils.findRequiredView(source, R.id.close_btn, "method 'onViewClicked'");
        closeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.fix_status_btn, "method 'onViewClicked'");
        fixStatusBtn = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled on the first call, so a second unbind throws here.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Listeners are detached before the fields are cleared, so the views no longer call into
        // the released target.
        closeBtn.setOnClickListener(null);
        closeBtn = null;
        fixStatusBtn.setOnClickListener(null);
        fixStatusBtn = null;
    }
}
