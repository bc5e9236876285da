/*
 * Wraps the ad SDK in a singleton: a one-time static SDK setup, then rewarded video, interstitial
 * and native ad flows. Each flow reports its steps through logAdEvent and passes outcomes to the
 * caller's ServiceCallback as onStart, onStop or onReset. Rewarded playback adds an overlay skip
 * button: a countdown label soon after the ad starts, then a tappable "跳过" label after
 * AppSettings' minimum play time or when rewardGranted is first set. The overlay is removed when
 * the ad's close callbacks run. rewardGranted, skipButtonContainer and exitDialog are fields of
 * the singleton, so all rewarded plays share them.
 */
package com.bralazo.beautyshow.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.b.b_2;
import com.anythink.core.b.m;
import com.anythink.core.b.o;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.network.toutiao.TTATInitManager;
import com.bralazo.beautyshow.App;
import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.callback.ServiceCallback;
import com.bralazo.beautyshow.config.AppFlags;
import com.bralazo.beautyshow.config.StatsReporter;
import com.bralazo.beautyshow.cache.AppSettings;
import com.bralazo.beautyshow.report.StatReporter;
import com.bralazo.beautyshow.toponad.AdCloseListener;
import com.bralazo.beautyshow.toponad.AdShowListener;
import com.bralazo.beautyshow.toponad.NativeAdViewBinder;
import com.bralazo.beautyshow.toponad.Placement;
import com.bralazo.beautyshow.view.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdManager {

    /**
     * Static, so the setup in initTopOnSdk runs once per process no matter how many times init is
     * called.
     */
    private static boolean initialized = false;         //是否初始化
    private int clickCount = 0;                         // 点击计数
    private List<com.anythink.nativead.api.i> nativeAds = new ArrayList<>(5);
    private boolean rewardGranted = false;
    private int[] progressSteps;

    private RelativeLayout skipButtonContainer;
    private TipDialog exitDialog;

    private AdManager() {}

    public static AdManager getInstance() {
        return AdManager.InstanceHolder.instance;
    }

    //广告初始化
    public static void init(Context context) {
        initTopOnSdk(context);
    }

    private static void initTopOnSdk(Context context) {
        if (!initialized) {
            TTATInitManager.getInstance().setIsOpenDirectDownload(false);

            m.a(AppFlags.enabled);
            LogUtils.info("topon_ad", "TopOn SDK version: " + m.a());

            m.b(context);

            //传入app id/app key
            m.a(context, "YOUR_APP_ID", "YOUR_APP_KEY");

            m.a(
                    "screen", "android_id", "package_name", "app_vc", "app_vn",
                    "brand", "gaid", "language", "mcc", "mnc", "model",
                    "orient", "os_vc", "os_vn", "timezone", "ua",
                    "network_type", "it_src", "mac", "imei", "oaid"
            );
            // Set only after every setup call has returned; if one of them throws, the next init
            // call runs the whole setup again.
            initialized = true;
        }
    }

    public void setProgressSteps(int[] progressSteps) {
        this.progressSteps = progressSteps;
    }


    /**
     * Built on the application context rather than the activity, and a() is called at once; the
     * returned object can later be passed to showRewardedVideo.
     */
    public com.anythink.b.b.a_2 createRewardedVideoAd(Activity activity, String id) {
        com.anythink.b.b.a_2 ad = new com.anythink.b.b.a_2(activity.getApplicationContext(), id);
        ad.a();
        return ad;
    }


    public void showRewardedVideo(Activity activity, String id, com.anythink.b.b.a_2 ad, ServiceCallback callback, String scene) {
        // A null ad is replaced by a new one for the same id; both listeners are attached before
        // the method decides whether to show now or wait.
        if (ad == null) ad = new com.anythink.b.b.a_2(activity.getApplicationContext(), id);

        final String adScene = scene;
        logAdEvent(adScene, "1");

        final com.anythink.b.b.a_2 _rewardedAd = ad;
        // One-element array so the anonymous listener can change it; whichever path clears it
        // first (the immediate show below or the no-argument callback) is the only one that shows
        // the ad.
        final boolean[] showPending = {true};
        _rewardedAd.a(new com.anythink.b.b.c(){
            @Override
            public void a() {
                // The no-argument callback logs step 2-1 and shows the ad only if the immediate
                // path has not already done so.
                logAdEvent(adScene, "2-1");
                if (showPending[0]) {
                    showPending[0] = false;
                    _rewardedAd.a(activity);
                }
            }

            @Override
            public void a(o adError) {
                LogUtils.info("ad", "onRewardedVideoAdFailed:" + adError.f());
                // Both callbacks that receive an error object end the flow with onStop and log the
                // error's f() text.
                if (callback != null) callback.onStop();
            }


            @Override
            public void a(b_2 adInfo) {
                logAdEvent(adScene, "3-1");
                // Step 3-1 also starts the skip-button timers, which do nothing when the minimum
                // play time is 0.
                scheduleSkipButton(activity);
            }

            @Override
            public void b(b_2 adInfo) {
                logAdEvent(adScene, "7-1");
                // Step 7-1 removes the overlay before telling the caller onStart.
                removeSkipButton();
                if (callback != null) callback.onStart();
            }

            @Override
            public void a(o adError, b_2 adInfo) {
                LogUtils.debug("onRewardedVideoAdPlayFailed:" + adError.f());
                if (callback != null) callback.onStop();
            }

            @Override
            public void c(b_2 adInfo) {
                if (callback != null) callback.onReset();
                logAdEvent(adScene, "8-1");
                // After onReset and step 8-1, a() is called again on the same object, as
                // createRewardedVideoAd does after building one.
                _rewardedAd.a();
            }

            @Override
            public void e(b_2 adInfo) {
                removeSkipButton();
            }

            @Override
            public void d(b_2 adInfo) {
                logAdEvent(adScene, "4-1");
            }
        });

        _rewardedAd.a(new com.anythink.china.b.a_2() {
            @Override
            public void a(b_2 adInfo, long l, long l1, String s, String s1) {
                // rewardGranted belongs to the singleton, not to this call, and nothing shown here
                // sets it back to false, so only the first such callback in the process calls
                // onStart and shows the tappable skip label.
                if (!rewardGranted) {
                    rewardGranted = true;
                    if (callback != null) callback.onStart();
                    showSkipButton(activity, true);
                }
            }

            @Override
            public void a(b_2 adInfo, long l, String s, String s1) {

            }

            @Override
            public void b(b_2 adInfo, long l, long l1, String s, String s1) {

            }

            @Override
            public void c(b_2 adInfo, long l, long l1, String s, String s1) {

            }

            @Override
            public void d(b_2 adInfo, long l, long l1, String s, String s1) {

            }

            @Override
            public void a(b_2 adInfo, String s, String s1) {

            }
        });

        if (_rewardedAd.b()) {
            // When b() is already true, showPending is cleared first so the no-argument callback
            // cannot show the ad a second time.
            showPending[0] = false;
            _rewardedAd.a(activity);
        }
        else _rewardedAd.a();
    }

    private void scheduleSkipButton(Activity activity) {
        // A minimum play time of 0 turns the overlay off. With 5 s, a 100 ms timer shows "5s后可跳过",
        // and a 5000 ms timer swaps it for "跳过" unless rewardGranted is already true.
        if (AppSettings.getAdMinPlayTime() != 0) {
            App.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSkipButton(activity, false);
                }
            }, 100);

            App.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rewardGranted) {
                        return;
                    }
                    showSkipButton(activity, true);
                }
            }, AppSettings.getAdMinPlayTime() * 1000);
        }
    }

    private void showSkipButton(Activity topActivity, boolean isvisiblePlayTime) {
        // Only one overlay exists at a time; the previous one is detached before the new one is
        // built.
        if (skipButtonContainer != null) removeSkipButton();

        skipButtonContainer = new RelativeLayout(topActivity);
        skipButtonContainer.setTag("getAdMinPlayTime");

        RelativeLayout.LayoutParams params;
        // The plain skip label gets a 56 dp width; the longer countdown text gets 100 dp. Both are
        // 28 dp tall.
        if (isvisiblePlayTime) {
            params = new RelativeLayout.LayoutParams(
                    DensityUtils.dipToPx(App.getContext(), 56),
                    DensityUtils.dipToPx(App.getContext(), 28));
        } else {
            params = new RelativeLayout.LayoutParams(
                    DensityUtils.dipToPx(App.getContext(), 100),
                    DensityUtils.dipToPx(App.getContext(), 28));
        }
        // Pinned to the top end of the content, 20 dp from the top and 70 dp from the right.
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.topMargin = DensityUtils.dipToPx(App.getContext(), 20);
        params.rightMargin = DensityUtils.dipToPx(App.getContext(), 70);

        TextView view = new TextView(topActivity);
        if (isvisiblePlayTime) {
            view.setText("跳过");
        } else {
            view.setText(String.format(Locale.getDefault(), "%ds后可跳过", AppSettings.getAdMinPlayTime()));
        }
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        view.setBackground(App.getContext().getResources().getDrawable(R.drawable.bg_tv_time));

        skipButtonContainer.addView(view, params);

        // The overlay goes on AppUtils.getCurrentActivity(), which need not be topActivity; when
        // that returns null the view is built and kept in skipButtonContainer but not shown.
        Activity activity = AppUtils.getCurrentActivity();
        if (activity != null) {
            activity.addContentView(
                    skipButtonContainer,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Only the skip label handles taps. If rewardGranted is set, the current activity
        // finishes; otherwise a confirm dialog, built once and then reused, asks whether to give
        // up the reward.
        if (isvisiblePlayTime) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rewardGranted) {
                        activity.finish();
                        return;
                    }

                    if (exitDialog == null) {
                        exitDialog = new TipDialog(activity);
                    }
                    exitDialog.show();
                    exitDialog.setup(1, "只有观看完整视频才能解锁，确定要跳过吗？", activity, "继续观看", "跳过");
                }
            });
        }
    }

    private void removeSkipButton() {
        // Does nothing when the minimum play time is 0 or no overlay exists. The field is cleared
        // only if the overlay had a parent, so an overlay that was never attached stays referenced
        // until showSkipButton replaces it.
        if (AppSettings.getAdMinPlayTime() != 0 && skipButtonContainer != null) {
            ViewGroup parentView = (ViewGroup) skipButtonContainer.getParent();
            if (parentView != null) {
                parentView.removeView(skipButtonContainer);
                skipButtonContainer = null;
            }

            if (exitDialog != null) {
                exitDialog.dismiss();
                exitDialog = null;
            }
        }
    }

    private void logAdEvent(String tag, String step) {
        // Each step is sent to two reporters: to StatsReporter under "cp_ad" and to StatReporter
        // under "ad", with the same scene tag and step string, such as "1" or "7-1".
        StatsReporter.uploadFeedback("cp_ad", tag, step);
        StatReporter.reportEvent6("ad", tag, "", "", "", step);
    }


    //获取点击数
    public int getClickCount() {
        return this.clickCount;
    }

    //点击数+1
    public void incrementClickCount() {
        // Plain counter with no upper bound; only resetClickCount sets it back to 0.
        this.clickCount = this.clickCount + 1;
    }

    //重置点击数
    public void resetClickCount() {
        this.clickCount = 0;
    }


    public void showInterstitialAd(final Activity activity, String id, final ServiceCallback callback) {
        // A new interstitial is made on every call. It is shown at once when b() is true;
        // otherwise a() is called and the no-argument callback shows it.
        final com.anythink.a.b.a_2 interstitialAd = new com.anythink.a.b.a_2(activity, id);

        interstitialAd.a(new com.anythink.a.b.c() {
            @Override
            public void a(o error) {
                // Both error callbacks end with onStop; c(b_2) maps to onReset and b(b_2) to
                // onStart.
                Log.e("topon_ad", "onInterstitialAdLoadFail:" + error.f());

                if (callback != null) callback.onStop();
            }

            @Override
            public void a(b_2 entity) {

            }

            @Override
            public void c(b_2 entity) {

                if (callback != null) callback.onReset();
            }

            @Override
            public void b(b_2 entity) {

                if (callback != null) callback.onStart();

            }

            @Override
            public void a() {

                interstitialAd.a(activity);
            }

            @Override
            public void b(o error) {
                Log.e("topon_ad", "onInterstitialAdVideoError:" + error.f());
                if (callback != null) callback.onStop();
            }

            @Override
            public void e(b_2 entity) {

            }

            @Override
            public void d(b_2 entity) {

            }

        });


        if (interstitialAd.b()) interstitialAd.a(activity);
        else interstitialAd.a();
    }


    public com.anythink.nativead.api.a_2 createNativeAd(Context activity, Placement placement, AdShowListener listener) {
        // The listener's onAdShown fires from the no-argument callback of this load listener,
        // while the error callback only logs. The returned ad still needs loadNativeAdWithSize.
        com.anythink.nativead.api.a_2 nativeAd = new com.anythink.nativead.api.a_2(activity, placement.getId(), new com.anythink.nativead.api.g() {
            @Override
            public void a() {
                Log.i("topon_ad", "onNativeAdLoaded");
                Log.e("ttt", "listener===>" + listener);
                if (listener != null) {
                    listener.onAdShown();
                }
            }

            @Override
            public void a(o adError) {
                Log.i("topon_ad", "onNativeAdLoadFail:" + adError.f());
            }
        });

        return nativeAd;
    }


    public void loadNativeAdWithSize(int adWidth, int adHeight, com.anythink.nativead.api.a_2 nativeAd) {
        if (nativeAd != null) {
            // Width and height go in under "key_width" and "key_height" through a(map) before a()
            // is called; a null ad is ignored.
            Map<String, Object> local = new HashMap<>();
            local.put("key_width", adWidth);
            local.put("key_height", adHeight);
            nativeAd.a(local);

            nativeAd.a();
        }
    }


    public void renderNativeAd(Activity activity, ViewGroup viewGroup, com.anythink.nativead.api.i atNativeAd, AdCloseListener listener) {

        if (atNativeAd != null) {
            // The container is emptied and given a fresh ATNativeAdView; a null ad leaves the
            // container as it was.
            if (viewGroup.getChildCount() != 0) viewGroup.removeAllViews();

            ATNativeAdView atNativeAdView = new ATNativeAdView(activity);
            viewGroup.addView(atNativeAdView);

            // This listener only logs impressions, clicks and video progress; it tells the caller
            // nothing.
            atNativeAd.a(new com.anythink.nativead.api.f() {
                @Override
                public void a(ATNativeAdView atNativeAdView, b_2 entity) {
                    Log.i("topon_ad", "native ad onAdImpressed:\n" + entity.toString());
                }

                @Override
                public void b(ATNativeAdView atNativeAdView, b_2 entity) {
                    Log.i("topon_ad", "native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void a(ATNativeAdView atNativeAdView) {
                    Log.i("topon_ad", "native ad onAdVideoStart");
                }

                @Override
                public void b(ATNativeAdView atNativeAdView) {
                    Log.i("topon_ad", "native ad onAdVideoEnd");
                }

                @Override
                public void a(ATNativeAdView atNativeAdView, int i) {
                    Log.i("topon_ad", "native ad onAdVideoProgress:" + i);
                }
            });

            atNativeAd.a(new com.anythink.nativead.api.d() {
                @Override
                public void a(ATNativeAdView atNativeAdView, b_2 aTAdInfo) {
                    Log.i("topon_ad", "native ad onAdCloseButtonClick");
                    // The close button removes the ad view from whatever parent it has now, then
                    // calls onAdClosed.
                    if (atNativeAdView.getParent() != null) {
                        ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                    }

                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });

            NativeAdViewBinder binder = new NativeAdViewBinder(activity);

            // The view is bound with NativeAdViewBinder, then a() is called again with the
            // binder's click view and null.
            atNativeAd.a(atNativeAdView, binder);

            atNativeAd.a(atNativeAdView, binder.getClickView(), null);
        }
    }

    public void onAdEvent(String scene) {
    }

    /**
     * Same lazy holder pattern as the other singletons: the JVM creates the instance on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static AdManager instance = new AdManager();
    }
}
