/*
 * Connects EncodeVideoNewActivity to the views of an inflated layout. The constructor looks up
 * each view by id and stores it in a field of the activity. Four of those views (teach text, close
 * button, call-show button and publish button) also get a click listener that forwards to the
 * activity's onViewClicked. unbind clears every one of those fields and detaches the four
 * listeners. It may run only once per binding, because the activity reference it checks is nulled
 * on the first call.
 */
package com.bralazo.beautyshow.ugc.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.bralazo.beautyshow.R;

/**
 * package: com.bralazo.beautyshow.ugc.view
 */

public class EncodeVideoNewActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and nulled by unbind; null here means the bindings were already
	 * released.
	 */
	private EncodeVideoNewActivity activity;
	/**
	 * The four clickable views are kept here so unbind can still remove their listeners after the
	 * activity fields are cleared.
	 */
	private View tvTeachView;
	private View btnCloseView;
	private View setCallShowView;
	private View publishBtnView;

	/**
	 * Must run on the UI thread. Each required lookup throws, naming the field, when the id is
	 * absent from source or the view has another type. A layout change that drops or retypes one
	 * of these ids therefore fails right here, not later.
	 */
	@UiThread
	public EncodeVideoNewActivity_ViewBinding(final EncodeVideoNewActivity activity, View source) {
		this.activity = activity;
		activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
		activity.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.loading_anim, "field 'lottieAnimationView'", LottieAnimationView.class);
		activity.mIvLink = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'mIvLink'", ImageView.class);
		activity.mRlFromLink = Utils.findRequiredViewAsType(source, R.id.rl_from_link, "field 'mRlFromLink'", RelativeLayout.class);
		// Reused for each clickable view: the untyped lookup comes first, so the same view can be
		// cast into its field and also kept for listener removal.
		View view;
		view = Utils.findRequiredView(source, R.id.tv_teach, "field 'mTvTeach' and method 'onViewClicked'");
		activity.mTvTeach = Utils.castView(view, R.id.tv_teach, "field 'mTvTeach'", TextView.class);
		tvTeachView = view;
		// DebouncingOnClickListener drops a second click that arrives before the first one has
		// been handled, so a double tap calls onViewClicked once. The activity tells the four
		// sources apart by the id of v.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
		activity.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
		btnCloseView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onViewClicked(v);
			}
		});
		activity.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
		activity.mPlayerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'mPlayerView'", PlayerView.class);
		view = Utils.findRequiredView(source, R.id.set_call_show, "field 'mSetCallShow' and method 'onViewClicked'");
		activity.mSetCallShow = Utils.castView(view, R.id.set_call_show, "field 'mSetCallShow'", Button.class);
		setCallShowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.publish_btn, "field 'mPublishBtn' and method 'onViewClicked'");
		activity.mPublishBtn = Utils.castView(view, R.id.publish_btn, "field 'mPublishBtn'", Button.class);
		publishBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onViewClicked(v);
			}
		});
		activity.mVideoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'mVideoCover'", ImageView.class);
		activity.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loading_tip, "field 'mLoadingTip'", TextView.class);
		activity.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", RelativeLayout.class);
		activity.mEncodeCallShow = Utils.findRequiredViewAsType(source, R.id.encode_call_show, "field 'mEncodeCallShow'", RelativeLayout.class);
		activity.mTitleCount = Utils.findRequiredViewAsType(source, R.id.title_count, "field 'mTitleCount'", TextView.class);
		activity.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mVideoTitle'", EditText.class);
		activity.mLoadingRound = Utils.findRequiredViewAsType(source, R.id.loading_round, "field 'mLoadingRound'", RelativeLayout.class);
	}

	/**
	 * Overrides must call this super method. A second call throws instead of clearing again.
	 */
	@CallSuper
	@Override
	public void unbind() {
		EncodeVideoNewActivity target = activity;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling the reference first marks the binding as cleared, which is what the check above
		// tests on any later call.
		activity = null;
		target.progressBar = null;
		target.lottieAnimationView = null;
		target.mIvLink = null;
		target.mRlFromLink = null;
		target.mTvTeach = null;
		target.mCloseBtn = null;
		target.mTopBarTitle = null;
		target.mPlayerView = null;
		target.mSetCallShow = null;
		target.mPublishBtn = null;
		target.mVideoCover = null;
		target.mLoadingTip = null;
		target.mLoadingView = null;
		target.mEncodeCallShow = null;
		target.mTitleCount = null;
		target.mVideoTitle = null;
		target.mLoadingRound = null;

		// Removing the listeners drops the anonymous classes, each of which holds the activity, so
		// these views no longer keep it reachable.
		tvTeachView.setOnClickListener(null);
		tvTeachView = null;
		btnCloseView.setOnClickListener(null);
		btnCloseView = null;
		setCallShowView.setOnClickListener(null);
		setCallShowView = null;
		publishBtnView.setOnClickListener(null);
		publishBtnView = null;
	}
}
