/*
 * Looks up the fragment's recycler view and tip container in the inflated layout and clears them
 * again on unbind.
 */
package com.bralazo.beautyshow.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;

public class ChannelListFragment_ViewBinding implements Unbinder {
    private ChannelListFragment target;

    @UiThread
    public ChannelListFragment_ViewBinding(ChannelListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
        target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
    }

    /**
     * target is cleared before the fields, so a second unbind throws, and the fragment no longer
     * holds the old views.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChannelListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTipContainView = null;
    }
}
