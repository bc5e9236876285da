/*
 * Connects MyDownloadActivity's annotated view fields to views in its inflated layout and routes
 * clicks on the close, edit, select and delete controls to its onViewClicked. The constructor
 * looks up each required view by id, casts it to the field's type, and keeps the four clickable
 * views so unbind can later detach their listeners. unbind nulls every field and may run only once
 * per binding.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.DisableRecyclerView;
import com.bralazo.beautyshow.view.widget.LoadingView;

public class MyDownloadActivity_ViewBinding implements Unbinder {
	private MyDownloadActivity target;

	private View closeBtnView;
	private View editBtnView;
	private View selectedBtnView;
	private View deleteBtnView;

	@UiThread
	public MyDownloadActivity_ViewBinding(final MyDownloadActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
		target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
		closeBtnView = view;
		// Butter Knife's debouncing listener drops rapid repeated clicks before forwarding the
		// click to onViewClicked, which branches on the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mEditBtn' and method 'onViewClicked'");
		target.mEditBtn = Utils.castView(view, R.id.tv_edit, "field 'mEditBtn'", TextView.class);
		editBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", DisableRecyclerView.class);
		target.mTipContainView = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_selected, "field 'mSelectedBtn' and method 'onViewClicked'");
		target.mSelectedBtn = Utils.castView(view, R.id.tv_selected, "field 'mSelectedBtn'", TextView.class);
		selectedBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mDeleteBtn' and method 'onViewClicked'");
		target.mDeleteBtn = Utils.castView(view, R.id.tv_delete, "field 'mDeleteBtn'", TextView.class);
		deleteBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mBottomBtnLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_btn, "field 'mBottomBtnLayout'", LinearLayout.class);
		target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MyDownloadActivity target = this.target;
		// Clearing target first makes a second unbind call fail with IllegalStateException rather
		// than running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCloseBtn = null;
		target.mTopBarTitle = null;
		target.mEditBtn = null;
		target.mRecyclerView = null;
		target.mTipContainView = null;
		target.mSelectedBtn = null;
		target.mDeleteBtn = null;
		target.mBottomBtnLayout = null;
		target.mLoadingView = null;

		// Removing each listener drops the views' references to the activity, through the
		// anonymous listeners that call back into it.
		closeBtnView.setOnClickListener(null);
		closeBtnView = null;
		editBtnView.setOnClickListener(null);
		editBtnView = null;
		selectedBtnView.setOnClickListener(null);
		selectedBtnView = null;
		deleteBtnView.setOnClickListener(null);
		deleteBtnView = null;
	}
}
