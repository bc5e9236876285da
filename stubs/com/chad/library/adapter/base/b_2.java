// Stand-in for BaseRecyclerViewAdapterHelper 2.x (the adapter base under its short name): only the members this app calls.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Short name of the adapter base. {@link BaseQuickAdapter} extends it, so the short listener
 * types below and the long ones on BaseQuickAdapter can both be handed to the same adapter.
 */
public abstract class b_2<K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Short name of {@link BaseQuickAdapter.OnItemClickListener}. */
    public interface c {
        void a(b_2 adapter, View view, int position);
    }

    /** Short name of {@link BaseQuickAdapter.RequestLoadMoreListener}. */
    public interface e {
        void a();
    }
}
