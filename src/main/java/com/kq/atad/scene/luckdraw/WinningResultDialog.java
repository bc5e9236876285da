/*
 * Shows a result dialog with the image and reward name from an MkLdWinningResult, a close button
 * that pulses, and a native ad that loads two seconds after construction. The constructor runs
 * initViews, which inflates and binds the views, sizes the window, posts the ad load and starts
 * the pulse timer. The pulse timer runs on its own thread and sends frame numbers 1 and 2 in turn
 * through handler. handleMessage turns each frame number into a breath-in or breath-out animation
 * on the close button. onStop cancels the timer and onStart restarts it, so the pulse only runs
 * while the dialog is visible.
 */
package com.kq.atad.scene.luckdraw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.kq.atad.R;
import com.kq.atad.ad.core.listener.NativeAdCallback;
import com.kq.atad.ad.feed.loader.NativeAdLoader;
import com.kq.atad.common.config.ConfigManager;
import com.kq.atad.common.config.GlobalConfig;
import com.kq.atad.common.ui.MkAdAnimationButton;
import com.kq.atad.common.utils.DelayedMessageHandler;
import com.kq.atad.common.utils.DelayedMessageHandler.MessageListener;
import com.kq.atad.common.utils.ImageLoader;
import com.kq.atad.common.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WinningResultDialog extends Dialog implements MessageListener {
	ImageView resultLogo;
	TextView resultText;
	MkAdAnimationButton closeButton;
	FrameLayout adContainer;
	private MkLdWinningResult winningResult;
	CallBackFunction callback;

	private Activity ownerActivity;
	/**
	 * Built with this dialog as its listener, so messages sent from the timer thread arrive in
	 * handleMessage.
	 */
	private DelayedMessageHandler handler = new DelayedMessageHandler(this);

	private NativeAdLoader feedAdLoader;
	private GlobalConfig globalConfig;

	private Timer timer;
	/**
	 * Milliseconds between timer ticks; the breath animations also last 500 ms, so each one
	 * roughly fills one tick.
	 */
	private final int frameInterval = 500;
	/**
	 * Holds the last frame sent. It only ever takes the values 1 and 2 after the first tick.
	 */
	private int  frameIndex=0;
	/**
	 * Gates the timer task, so a tick that is already running after onStop sends nothing.
	 */
	private boolean animating=true;

	public WinningResultDialog(@NonNull Context context, Activity activity, MkLdWinningResult winningResult) {
		super(context);
		this.ownerActivity=activity;
		this.winningResult=winningResult;
		// initViews reads winningResult straight away, so a null result fails in the constructor.
		initViews();
	}

	private void initViews(){
		// A transparent window background lets the inflated layout define the visible shape.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		View view = getLayoutInflater().inflate(R.layout.mk_dlg_winning_result,null);
		setContentView(view);

		closeButton = view.findViewById(R.id.clean_btn);
		adContainer = view.findViewById(R.id.flAdContainer);
		resultText = view.findViewById(R.id.tvLdResultTextMain);
		resultLogo = view.findViewById(R.id.ivLdResultLogo);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		globalConfig = ConfigManager.getInstance().getConfig().getGlobal();

		// An empty or null imageUrl skips loading and leaves the layout's own image in place.
		if(!StringUtils.isEmpty(winningResult.imageUrl))
			ImageLoader.loadImage(resultLogo,winningResult.imageUrl,-1,-1,-1,-1);
		if(!StringUtils.isEmpty(winningResult.rewardName)) {
			resultText.setText(winningResult.rewardName);
		}

		configureWindow();

		//延迟加载广告
		new android.os.Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadFeedAd();
			}
		},2000);

		//start breath timer
		startBreathTimer();
	}

	private void configureWindow() {
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
	}

	private void loadFeedAd() {
		// Without a config, an ad source and an ad id, nothing loads and adContainer keeps its
		// layout visibility.
		if(globalConfig == null || StringUtils.isEmpty(globalConfig.getFeedad_source()) || StringUtils.isEmpty(globalConfig.getFeedad_id())) {
			return;
		}
		// The loader is created once and reused if loadFeedAd runs again.
		if (feedAdLoader == null) {
			feedAdLoader = new NativeAdLoader();
		}

		feedAdLoader.load(globalConfig.getFeedad_id(), new NativeAdCallback() {
			@Override
			public void onAdLoaded(ATNativeAdView atNativeAdView) {
				adContainer.setVisibility(View.VISIBLE);
				// Clearing the container first keeps at most one ad view in it.
				adContainer.removeAllViews();
				// Android refuses to add a view that already has a parent. In that case the
				// container is left visible but empty.
				if (atNativeAdView.getParent() == null) {
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					adContainer.addView(atNativeAdView, lp);
				}
			}
		});

	}

	public void setCallback(CallBackFunction callback) {
		this.callback = callback;
	}

	private Animation createBreathInAnimation()
	{
		Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.mk_at_breath_in);
		// The duration set here replaces whatever the animation resource declares, and the 100 ms
		// offset delays each start.
		a.setDuration(500);
		a.setStartOffset(100);
		return a;
	}

	private Animation  createBreathOutAnimation(){
		Animation  b = AnimationUtils.loadAnimation(getContext(), R.anim.mk_at_breath_out);
		b.setDuration(500);
		b.setStartOffset(100);

		return b;
	}

	private void  startBreathTimer(){
		// A daemon timer, so its thread does not keep the process alive.
		timer=new Timer(true);
		TimerTask timerTask = new TimerTask(){
			@Override
			public void run(){
				if(animating) {
					// Trace: 0→1, then 1→2, then 2 resets to 0 and becomes 1. This yields 1, 2, 1,
					// 2 every 500 ms.
					if(frameIndex==2){
						frameIndex = 0 ;
					}
					frameIndex++;
					Message message = new Message();
					message.what = frameIndex;
					handler.sendMessage(message);
				}
			}
		};
		timer.schedule(timerTask,0 ,frameInterval);  // start timer
	}

	@Override
	public void handleMessage(Message msg) {
		// Frame 1 breathes in and frame 2 breathes out. Any other value is ignored. Clearing the
		// old animation first stops the previous one from lingering.
		switch(msg.what) {
			case 1:
				closeButton.clearAnimation();
				closeButton.setAnimation(createBreathInAnimation());
				break;
			case 2:
				closeButton.clearAnimation();
				closeButton.setAnimation(createBreathOutAnimation());
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// timer is null only after onStop, so this restarts the pulse after the dialog is hidden
		// and shown again.
		if (timer == null) {
			animating = true;
			startBreathTimer();
		}
	}

	@Override
	protected void onStop() {
		// animating is cleared before the cancel, so a tick in flight does not queue another
		// animation. Nulling timer lets onStart restart it.
		animating = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onStop();
	}
}
