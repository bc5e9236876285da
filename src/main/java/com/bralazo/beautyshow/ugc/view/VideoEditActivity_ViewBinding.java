/*
 * Binds the edit screen's views into fields of a VideoEditActivity and sends clicks on seven of
 * them to its single onViewClicked handler, which switches on the clicked view's id. The
 * constructor finds all thirteen views by id under the given root. A missing view throws, and so
 * does one of the wrong type. unbind clears the fields first and then removes the listeners, and
 * may run only once per binding.
 */
package com.bralazo.beautyshow.ugc.view;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class VideoEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private VideoEditActivity target;

  /**
   * The seven clickable views are kept here so unbind can remove their listeners once the
   * activity's fields are cleared.
   */
  private View backBtnView;

  private View completeBtnView;

  private View musicLayoutView;

  private View volumeLayoutView;

  private View coverLayoutView;

  private View ugcShowView;

  private View playStatusView;

  @UiThread
  public VideoEditActivity_ViewBinding(final VideoEditActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view: it is found as a plain View, cast
    // into the activity field, stored here, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    backBtnView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one on
    // any bound view has been handled. Each listener forwards the clicked view to the shared
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'mCompleteBtn' and method 'onViewClicked'");
    target.mCompleteBtn = Utils.castView(view, R.id.complete_btn, "field 'mCompleteBtn'", TextView.class);
    completeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMusicName = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'mMusicName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_layout, "field 'mMusicLayout' and method 'onViewClicked'");
    target.mMusicLayout = Utils.castView(view, R.id.music_layout, "field 'mMusicLayout'", LinearLayout.class);
    musicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.volume_layout, "field 'mVolumeLayout' and method 'onViewClicked'");
    target.mVolumeLayout = Utils.castView(view, R.id.volume_layout, "field 'mVolumeLayout'", LinearLayout.class);
    volumeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover_layout, "field 'mCoverLayout' and method 'onViewClicked'");
    target.mCoverLayout = Utils.castView(view, R.id.cover_layout, "field 'mCoverLayout'", LinearLayout.class);
    coverLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.tab_view, "field 'mTabView'", LinearLayout.class);
    // The volume panel must be a VolumeControlView, since the activity sets its change listener
    // and music path.
    target.mVolumeControlView = Utils.findRequiredViewAsType(source, R.id.volume_control_view, "field 'mVolumeControlView'", VolumeControlView.class);
    view = Utils.findRequiredView(source, R.id.ugc_show_view, "field 'mUgcShowView' and method 'onViewClicked'");
    target.mUgcShowView = Utils.castView(view, R.id.ugc_show_view, "field 'mUgcShowView'", RelativeLayout.class);
    ugcShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPlayStatusIcon = Utils.findRequiredViewAsType(source, R.id.play_status_icon, "field 'mPlayStatusIcon'", ImageView.class);
    target.mPlayStatusText = Utils.findRequiredViewAsType(source, R.id.play_status_text, "field 'mPlayStatusText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_status_view, "field 'mPlayStatusView' and method 'onViewClicked'");
    target.mPlayStatusView = Utils.castView(view, R.id.play_status_view, "field 'mPlayStatusView'", LinearLayout.class);
    playStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The preview is bound last and gets no click listener; the activity renders the video into
    // it.
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.video_play_view, "field 'mPreview'", GLSurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are released first. The listeners are detached afterwards so the
    // views no longer hold callbacks into the activity.
    target.mBackBtn = null;
    target.mCompleteBtn = null;
    target.mMusicName = null;
    target.mMusicLayout = null;
    target.mVolumeLayout = null;
    target.mCoverLayout = null;
    target.mTabView = null;
    target.mVolumeControlView = null;
    target.mUgcShowView = null;
    target.mPlayStatusIcon = null;
    target.mPlayStatusText = null;
    target.mPlayStatusView = null;
    target.mPreview = null;

    // Each stored view is assumed non-null here, which holds because the constructor throws rather
    // than leaving one unset.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    musicLayoutView.setOnClickListener(null);
    musicLayoutView = null;
    volumeLayoutView.setOnClickListener(null);
    volumeLayoutView = null;
    coverLayoutView.setOnClickListener(null);
    coverLayoutView = null;
    ugcShowView.setOnClickListener(null);
    ugcShowView = null;
    playStatusView.setOnClickListener(null);
    playStatusView = null;
  }
}
