/*
 * Butter Knife binder that fills the six @BindView fields of ChangeCallGroupActivity and sends
 * taps on the close and introduce buttons to its single onViewClicked, which tells them apart by
 * view id. Each lookup throws when an id is missing from the layout or has the wrong type, so the
 * layout and the fields must stay matched. The two clickable views are kept in their own fields
 * because unbind still needs them to remove the listeners after the activity's fields are nulled.
 * A second unbind throws IllegalStateException.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.LoadingView;

public class ChangeCallGroupActivity_ViewBinding implements Unbinder {
    private ChangeCallGroupActivity target;

    /**
     * Held only so unbind can detach the listener from this view.
     */
    private View closeView;
    private View introduceView;

    @UiThread
    public ChangeCallGroupActivity_ViewBinding(ChangeCallGroupActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
        closeView = view;
        // Both buttons get their own debouncing wrapper, and both call the same target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_introduce, "field 'mIntroduceBtn' and method 'onViewClicked'");
        target.mIntroduceBtn = Utils.castView(view, R.id.btn_introduce, "field 'mIntroduceBtn'", Button.class);
        introduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are looked up and cast in one step.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
        target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
        target.mContainerll = Utils.findRequiredViewAsType(source, R.id.tip_container, "field 'mContainerll'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and cleared before the fields are nulled, so a repeat call fails
        // the null check.
        ChangeCallGroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCloseBtn = null;
        target.mIntroduceBtn = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mTipContainView = null;
        target.mContainerll = null;

        // Removing the listeners stops the buttons from calling into the activity after unbinding.
        closeView.setOnClickListener(null);
        closeView = null;
        introduceView.setOnClickListener(null);
        introduceView = null;
    }
}
