/*
 * Connects MyMakeActivity's fields to views in an inflated layout and routes clicks on four views
 * to its onViewClicked. The constructor looks up each id in source and fails if a required one is
 * missing. It stores each view into the activity and keeps the clickable ones in its own fields.
 * unbind later clears the activity's fields and those listeners. It may run only once per binding,
 * because a second call finds target null and throws.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class MyMakeActivity_ViewBinding implements Unbinder {
    private MyMakeActivity target;

    /**
     * These four fields hold the clickable views so that unbind can detach their listeners. The
     * close button is held only here, because the activity has no field for it.
     */
    private View view2131296556;

    private View view2131298538;

    private View view2131297731;

    private View view2131296543;

    @UiThread
    public MyMakeActivity_ViewBinding(final MyMakeActivity target, View source) {
        this.target = target;

        View view;
        target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
        // A view that is both a field and a click target is found once and cast to its field type.
        // It gets a debouncing listener that forwards the clicked view, so onViewClicked tells the
        // views apart by id.
        view = Utils.findRequiredView(source, R.id.ll_edit, "field 'llEdit' and method 'onViewClicked'");
        target.llEdit = Utils.castView(view, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
        view2131298538 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        view2131297731 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
        target.rvMake = Utils.findRequiredViewAsType(source, R.id.rv_make, "field 'rvMake'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom' and method 'onViewClicked'");
        target.btnBottom = Utils.castView(view, R.id.btn_bottom, "field 'btnBottom'", Button.class);
        view2131296543 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        view2131296556 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyMakeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw instead of clearing the fields twice.
        this.target = null;

        target.mTipContainView = null;
        target.llEdit = null;
        target.tvCancel = null;
        target.rvMake = null;
        target.btnBottom = null;

        // Removes the listeners so these views no longer reach back to the activity through their
        // callbacks.
        view2131298538.setOnClickListener(null);
        view2131298538 = null;
        view2131297731.setOnClickListener(null);
        view2131297731 = null;
        view2131296543.setOnClickListener(null);
        view2131296543 = null;
        view2131296556.setOnClickListener(null);
        view2131296556 = null;
    }
}
