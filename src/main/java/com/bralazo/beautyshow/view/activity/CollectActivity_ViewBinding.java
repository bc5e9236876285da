/*
 * Connects CollectActivity's layout to its fields and click handling. The constructor looks up
 * each required view in the source hierarchy by id, casts it to the field's declared type and
 * stores it on the target. Six of these views also get a debouncing listener that sends every
 * click to the single target.onViewClicked(View), which has to branch on the view id. unbind()
 * undoes this and may run only once after construction: it clears every target field, detaches the
 * six listeners and drops the kept view references, so the activity and its views can be released.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.DownloadProgressView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CollectActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in here. unbind sets this to null, and that is how a
   * second unbind call is detected.
   */
  private CollectActivity target;

  /**
   * Kept only so unbind can remove this view's click listener. The other view fields below do the
   * same job for the other clickable views.
   */
  private View viewCloseBtn;

  private View viewMusicListBtn;

  private View viewMusicNext;

  private View viewBellPlayStatus;

  private View viewProgressView;

  private View viewBellSet;

  @UiThread
  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // description string puts the field name into that error message.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    // Clickable views are first looked up untyped, so the same reference can be cast into the
    // field and also kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    viewCloseBtn = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the main thread has
    // moved past the previous one, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.musicIcon = Utils.findRequiredViewAsType(source, R.id.music_icon, "field 'musicIcon'", ImageView.class);
    target.musicName = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'musicName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_list_btn, "field 'musicListBtn' and method 'onViewClicked'");
    target.musicListBtn = Utils.castView(view, R.id.music_list_btn, "field 'musicListBtn'", ImageView.class);
    viewMusicListBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_next, "field 'musicNext' and method 'onViewClicked'");
    target.musicNext = Utils.castView(view, R.id.music_next, "field 'musicNext'", ImageView.class);
    viewMusicNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMusicProgress = Utils.findRequiredViewAsType(source, R.id.music_progress, "field 'mMusicProgress'", DownloadProgressView.class);
    view = Utils.findRequiredView(source, R.id.bell_play_status, "field 'bellPlayStatus' and method 'onViewClicked'");
    target.bellPlayStatus = Utils.castView(view, R.id.bell_play_status, "field 'bellPlayStatus'", ImageView.class);
    viewBellPlayStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.progress_view, "field 'progressView' and method 'onViewClicked'");
    target.progressView = Utils.castView(view, R.id.progress_view, "field 'progressView'", RelativeLayout.class);
    viewProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bell_set, "field 'bellSet' and method 'onViewClicked'");
    target.bellSet = Utils.castView(view, R.id.bell_set, "field 'bellSet'", ImageView.class);
    viewBellSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // playMenuView gets no listener, so unbind has no listener of its own to clear for it.
    target.playMenuView = Utils.findRequiredViewAsType(source, R.id.play_menu_view, "field 'playMenuView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectActivity target = this.target;
    // A second unbind fails loudly instead of clearing twice. The target is copied to a local
    // first because the field is nulled before the views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMagicIndicator = null;
    target.mCloseBtn = null;
    target.mViewPager = null;
    target.musicIcon = null;
    target.musicName = null;
    target.musicListBtn = null;
    target.musicNext = null;
    target.mMusicProgress = null;
    target.bellPlayStatus = null;
    target.progressView = null;
    target.bellSet = null;
    target.playMenuView = null;

    // Detaching the listeners means the views no longer hold the anonymous listeners, and those
    // listeners reference the activity.
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewMusicListBtn.setOnClickListener(null);
    viewMusicListBtn = null;
    viewMusicNext.setOnClickListener(null);
    viewMusicNext = null;
    viewBellPlayStatus.setOnClickListener(null);
    viewBellPlayStatus = null;
    viewProgressView.setOnClickListener(null);
    viewProgressView = null;
    viewBellSet.setOnClickListener(null);
    viewBellSet = null;
  }
}
