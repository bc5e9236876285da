/*
 * Binds views from an inflated layout to the fields of an EncodeVideoActivity and routes clicks on
 * four of them to its onViewClicked. The constructor looks each view up by resource id in source,
 * casts it to the field's type and stores it on the target. Utils' required lookups fail with the
 * quoted field description when an id is missing or the view has the wrong type. The four
 * clickable views are also kept here, so unbind can remove their listeners. unbind may run only
 * once; after it, every bound field on the target is null.
 */
package com.bralazo.beautyshow.ugc.view;

import android.opengl.GLSurfaceView;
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
import com.bralazo.beautyshow.R;

public class EncodeVideoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to mark the bindings as
     * cleared.
     */
    private EncodeVideoActivity target;

    /**
     * This and the next three View fields exist only so unbind can detach the click listeners; the
     * typed fields on the target are cleared separately.
     */
    private View tvTeachView;

    private View closeBtnView;

    private View setCallShowView;

    private View publishBtnView;

    @UiThread
    public EncodeVideoActivity_ViewBinding(final EncodeVideoActivity target, View source) {
        this.target = target;

        View view;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.loading_anim, "field 'lottieAnimationView'", LottieAnimationView.class);
        target.mIvLink = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'mIvLink'", ImageView.class);
        target.mRlFromLink = Utils.findRequiredViewAsType(source, R.id.rl_from_link, "field 'mRlFromLink'", RelativeLayout.class);
        // Lookup and cast are split for clickable views because the raw View is needed for both
        // the listener and tvTeachView. The description names the method too, so an error for a
        // missing view mentions both uses.
        view = Utils.findRequiredView(source, R.id.tv_teach, "field 'mTvTeach' and method 'onViewClicked'");
        target.mTvTeach = Utils.castView(view, R.id.tv_teach, "field 'mTvTeach'", TextView.class);
        tvTeachView = view;
        // All four clickable views call the same target.onViewClicked, which tells them apart by
        // view id; the debouncing wrapper filters rapid repeat clicks before they get there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
        target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
        closeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
        // The target field is typed as GLSurfaceView, so the layout's play_glsurface_view must be
        // one; otherwise the cast fails here.
        target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.play_glsurface_view, "field 'mGlSurfaceView'", GLSurfaceView.class);
        view = Utils.findRequiredView(source, R.id.set_call_show, "field 'mSetCallShow' and method 'onViewClicked'");
        target.mSetCallShow = Utils.castView(view, R.id.set_call_show, "field 'mSetCallShow'", Button.class);
        setCallShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.publish_btn, "field 'mPublishBtn' and method 'onViewClicked'");
        target.mPublishBtn = Utils.castView(view, R.id.publish_btn, "field 'mPublishBtn'", Button.class);
        publishBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mVideoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'mVideoCover'", ImageView.class);
        target.mLoadingTip = Utils.findRequiredViewAsType(source, R.id.loading_tip, "field 'mLoadingTip'", TextView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", RelativeLayout.class);
        target.mEncodeCallShow = Utils.findRequiredViewAsType(source, R.id.encode_call_show, "field 'mEncodeCallShow'", RelativeLayout.class);
        target.mTitleCount = Utils.findRequiredViewAsType(source, R.id.title_count, "field 'mTitleCount'", TextView.class);
        target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mVideoTitle'", EditText.class);
        target.mLoadingRound = Utils.findRequiredViewAsType(source, R.id.loading_round, "field 'mLoadingRound'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is nulled before anything is cleared, so a
        // second call throws IllegalStateException instead of touching the activity again.
        EncodeVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each bound field drops the activity's references to the view tree; the set
        // matches the fields assigned in the constructor.
        target.progressBar = null;
        target.lottieAnimationView = null;
        target.mIvLink = null;
        target.mRlFromLink = null;
        target.mTvTeach = null;
        target.mCloseBtn = null;
        target.mTopBarTitle = null;
        target.mGlSurfaceView = null;
        target.mSetCallShow = null;
        target.mPublishBtn = null;
        target.mVideoCover = null;
        target.mLoadingTip = null;
        target.mLoadingView = null;
        target.mEncodeCallShow = null;
        target.mTitleCount = null;
        target.mVideoTitle = null;
        target.mLoadingRound = null;

        // Removing each listener drops the anonymous listener's reference to the target, so these
        // views no longer keep the activity reachable.
        tvTeachView.setOnClickListener(null);
        tvTeachView = null;
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        setCallShowView.setOnClickListener(null);
        setCallShowView = null;
        publishBtnView.setOnClickListener(null);
        publishBtnView = null;
    }
}
