/*
 * Butter Knife binder that fills the three @BindView fields of CallShowSettingActivity and sends
 * close-button clicks to its onViewClicked. The constructor finds each id in the source view and
 * throws if one is missing or has the wrong type. unbind undoes this once: it nulls the fields and
 * removes the click listener, and a second call throws IllegalStateException.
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
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;

public class CallShowSettingActivity_ViewBinding implements Unbinder {
    private CallShowSettingActivity target;

    /**
     * Kept so unbind can remove the listener it set.
     */
    private View closeView;

    @UiThread
    public CallShowSettingActivity_ViewBinding(CallShowSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
        closeView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a repeat unbind fails the check above.
        CallShowSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseBtn = null;
        target.mTopBarTitle = null;
        target.mRecyclerView = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
