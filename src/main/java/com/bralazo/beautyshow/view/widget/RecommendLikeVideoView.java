/*
 * A RelativeLayout panel with a title, a top bar, a list and a close button. The close click is
 * forwarded to an OnCloseListener, and the bound views are released when the panel leaves the
 * window.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bralazo.beautyshow.R;

public class RecommendLikeVideoView extends RelativeLayout {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.close_btn)
    ImageView mCloseBtn;
    @BindView(R.id.top_view)
    RelativeLayout topView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private Unbinder mUnbinder;
    private OnCloseListener mListener;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @OnClick(R.id.close_btn)
    public void onViewClicked() {
        // Without a listener, tapping close does nothing.
        if (mListener != null) {
            mListener.onClose();
        }
    }

    /**
     * Stores the close listener. This overload takes an OnCloseListener rather than a
     * View.OnClickListener, so the view's own click handling is unchanged.
     */
    public void setOnClickListener(OnCloseListener listener) {
        mListener = listener;
    }

    protected RecommendLikeVideoView() {
        super(null);
    }

    public interface OnCloseListener {
        void onClose();
    }
}
