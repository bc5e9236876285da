/*
 * Connects MyUploadActivity's indicator, pager and two edit texts to views in an inflated layout.
 * Clicks on both edit texts and on the close button go to its onClick. A lookup fails if a
 * required id is missing. unbind nulls the fields and detaches the three listeners, and throws if
 * called after an earlier unbind.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyUploadActivity_ViewBinding implements Unbinder {
    private MyUploadActivity target;

    /**
     * These fields are kept so that unbind can remove the click listeners; the close button has no
     * activity field of its own.
     */
    private View view2131298550;

    private View view2131298551;

    private View view2131296556;

    @UiThread
    public MyUploadActivity_ViewBinding(final MyUploadActivity target, View source) {
        this.target = target;

        View view;
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
        // All three click targets share one handler, so onClick must branch on the view's id.
        view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mUpEditTv' and method 'onClick'");
        target.mUpEditTv = Utils.castView(view, R.id.tv_edit, "field 'mUpEditTv'", TextView.class);
        view2131298550 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = Utils.findRequiredView(source, R.id.tv_edit2, "field 'mPubEditTv' and method 'onClick'");
        target.mPubEditTv = Utils.castView(view, R.id.tv_edit2, "field 'mPubEditTv'", TextView.class);
        view2131298551 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
        view2131296556 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyUploadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMagicIndicator = null;
        target.mViewPager = null;
        target.mUpEditTv = null;
        target.mPubEditTv = null;

        // Dropping the listeners releases the callbacks' references to the activity.
        view2131298550.setOnClickListener(null);
        view2131298550 = null;
        view2131298551.setOnClickListener(null);
        view2131298551 = null;
        view2131296556.setOnClickListener(null);
        view2131296556 = null;
    }
}
