/*
 * A LinearLayout that inflates the loading layout into itself and looks up its child views once.
 * Callers then show or hide the whole widget and its progress bar together, or change the
 * background of the inner container.
 */
package com.bralazo.beautyshow.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.utils.ViewUtils;

public class LoadingView extends LinearLayout {

    private Context mContext;

    private LinearLayout mLoadingLayout;

    private LinearLayout mContainer;

    private TextView mTipView;

    private ProgressBar mProgressBar;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors chain to this one, so the layout is inflated however the view is
        // created, whether from code or from XML.
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated children sit directly under this view, so
        // initViews can search from this.
        layoutInflater.inflate(R.layout.layout_loading, this, true);
        initViews();
    }

    /**
     * This must run after inflation, because each lookup searches the children that init just
     * added.
     */
    public void initViews() {
        mLoadingLayout = (LinearLayout) ViewUtils.findView(this, R.id.ll_loading);
        mTipView = (TextView) ViewUtils.findView(this, R.id.loading_tip);
        mContainer = (LinearLayout) ViewUtils.findView(this, R.id.ll_container);
        mProgressBar = (ProgressBar) ViewUtils.findView(this, R.id.mProgressBar);
    }

    public void hide() {
        if (mLoadingLayout != null) {
            // This hides the widget itself, not only mLoadingLayout, so everything inside it goes
            // along with it.
            setVisibility(View.GONE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    public void setBackGround(int resId) {
        // resId must name a drawable resource, and mContainer must already be bound by initViews.
        mContainer.setBackground(getResources().getDrawable(resId));
    }

    public void show() {
        if (mLoadingLayout != null) {
            setVisibility(View.VISIBLE);
        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
}
