/*
 * Connects SelectCoverActivity's annotated fields to views found under the given layout root, and
 * routes clicks on the close and complete buttons to onViewClicked through debouncing listeners.
 * The constructor must run before the activity touches those fields. unbind reverses this exactly
 * once, clearing the fields and detaching both listeners.
 */
package com.bralazo.beautyshow.ugc.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.LoadingView;

public class SelectCoverActivity_ViewBinding implements Unbinder {
    private SelectCoverActivity target;
    
    /**
     * Kept so unbind can remove the click listeners set here; views without click handlers need no
     * such reference.
     */
    private View closeButtonView;
    private View completeButtonView;
    
    @UiThread
    public SelectCoverActivity_ViewBinding(final SelectCoverActivity target, View source) {
        this.target = target;
        
        View view;
        // findRequiredView fails with this description if the id is missing from the layout, so a
        // renamed view shows up at bind time rather than as a null later.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
        closeButtonView = view;
        // The debouncing listener drops a click that follows another too closely, so a quick
        // double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.complete_btn, "field 'mCompleteBtn' and method 'onViewClicked'");
        target.mCompleteBtn = Utils.castView(view, R.id.complete_btn, "field 'mCompleteBtn'", TextView.class);
        completeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSelectCover = Utils.findRequiredViewAsType(source, R.id.select_cover, "field 'mSelectCover'", ImageView.class);
        target.thumb_selected = Utils.findRequiredViewAsType(source, R.id.iv_selected_cover, "field 'thumb_selected'", ImageView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        SelectCoverActivity target = this.target;
        // A second call throws instead of doing nothing, because target is cleared on the first.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;
        
        target.btnClose = null;
        target.tvTopBarTitle = null;
        target.mCompleteBtn = null;
        target.mRecyclerView = null;
        target.mSelectCover = null;
        target.thumb_selected = null;
        target.loadingView = null;
        
        // Removing the listeners stops the buttons from holding the anonymous listeners, which
        // reference the activity.
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        completeButtonView.setOnClickListener(null);
        completeButtonView = null;
    }
}
