/*
 * Looks up the four views that RecommendLikeVideoView declares, checks each one's type and stores
 * it in the matching field. Close-button clicks are forwarded to onViewClicked, and unbind clears
 * everything so the view can be released.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class RecommendLikeVideoView_ViewBinding implements Unbinder {

    private RecommendLikeVideoView target;

    private View closeBtnView;

    @UiThread
    public RecommendLikeVideoView_ViewBinding(final RecommendLikeVideoView target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType both finds and casts the view. A missing id or a wrong type
        // throws, and the quoted field name appears in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
        // The close button is kept here so unbind can remove its click listener later.
        closeBtnView = view;
        // Taps that follow each other quickly are debounced into a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", RelativeLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendLikeVideoView target = this.target;
        // unbind works only once: target is nulled first, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.mCloseBtn = null;
        target.topView = null;
        target.mRecyclerView = null;

        // Removing the listener drops its reference to target, so the button no longer keeps the
        // view reachable.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
