/*
 * Connects BellFragment's annotated fields to views found under the fragment's root and sends
 * clicks on eight views to the fragment's single onViewClicked. The constructor finds each
 * required id and casts it to the field's declared type; for a clickable view it also keeps the
 * view in a private field and attaches a debouncing listener. unbind clears the fragment's fields
 * and those listeners once; a repeat call throws because target is nulled first.
 */
package com.bralazo.beautyshow.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.BellBannerView;
import com.bralazo.beautyshow.view.widget.DownloadProgressView;
import com.bralazo.beautyshow.view.widget.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The eight View fields keep the clickable views so unbind can detach their listeners, including
 * the search button, which has no field on the fragment.
 */
public class BellFragment_ViewBinding implements Unbinder {
  private BellFragment target;

  private View viewBellSet;

  private View viewMusicNext;

  private View viewBellPlayStatus;

  private View viewMusicListBtn;

  private View viewIvPolyPhonic;

  private View viewProgressView;

  private View viewIvAd;

  private View viewSearchBtn;

  @UiThread
  public BellFragment_ViewBinding(final BellFragment target, View source) {
    this.target = target;

    View view;
    // Display-only views are found and cast in one call, since no listener is needed.
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    // Clickable views take two steps, findRequiredView then castView, so one lookup serves the
    // field, the saved view and the listener.
    view = Utils.findRequiredView(source, R.id.iv_polyphonic, "field 'mIvPolyPhonic' and method 'onViewClicked'");
    target.mIvPolyPhonic = Utils.castView(view, R.id.iv_polyphonic, "field 'mIvPolyPhonic'", ImageView.class);
    viewIvPolyPhonic = view;
    // Every listener forwards to the same onViewClicked, which has to tell views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPlayMenuView = Utils.findRequiredViewAsType(source, R.id.play_menu_view, "field 'mPlayMenuView'", RelativeLayout.class);
    target.mMusicIcon = Utils.findRequiredViewAsType(source, R.id.music_icon, "field 'mMusicIcon'", ImageView.class);
    target.mMusicName = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'mMusicName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_list_btn, "field 'mMusicListBtn' and method 'onViewClicked'");
    target.mMusicListBtn = Utils.castView(view, R.id.music_list_btn, "field 'mMusicListBtn'", ImageView.class);
    viewMusicListBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_next, "field 'mMusicNext' and method 'onViewClicked'");
    target.mMusicNext = Utils.castView(view, R.id.music_next, "field 'mMusicNext'", ImageView.class);
    viewMusicNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bell_set, "field 'mBellSet' and method 'onViewClicked'");
    target.mBellSet = Utils.castView(view, R.id.bell_set, "field 'mBellSet'", ImageView.class);
    viewBellSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookup fails if the view under this id is not a DownloadProgressView.
    target.mMusicProgress = Utils.findRequiredViewAsType(source, R.id.music_progress, "field 'mMusicProgress'", DownloadProgressView.class);
    view = Utils.findRequiredView(source, R.id.bell_play_status, "field 'mBellPlayStatus' and method 'onViewClicked'");
    target.mBellPlayStatus = Utils.castView(view, R.id.bell_play_status, "field 'mBellPlayStatus'", ImageView.class);
    viewBellPlayStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Unlike the other clickable views, progress_view is a RelativeLayout container that takes
    // clicks itself.
    view = Utils.findRequiredView(source, R.id.progress_view, "field 'progressView' and method 'onViewClicked'");
    target.progressView = Utils.castView(view, R.id.progress_view, "field 'progressView'", RelativeLayout.class);
    viewProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bannerBellView = Utils.findRequiredViewAsType(source, R.id.banner_bell_view, "field 'bannerBellView'", BellBannerView.class);
    view = Utils.findRequiredView(source, R.id.mIv_ad, "field 'mIv_ad' and method 'onViewClicked'");
    target.mIv_ad = Utils.castView(view, R.id.mIv_ad, "field 'mIv_ad'", ImageView.class);
    viewIvAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ImmersionBarView is kept as a plain View, so no cast is done.
    target.ImmersionBarView = Utils.findRequiredView(source, R.id.ImmersionBarView, "field 'ImmersionBarView'");
    // search_btn is bound only for its click; the fragment has no field for it, so unbind nulls no
    // fragment field for it but still clears its listener.
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onViewClicked'");
    viewSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BellFragment target = this.target;
    // target is nulled before the fields, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fifteen fields must match those set in the constructor; a field set there but missed
    // here would keep its view after unbind.
    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.mIvPolyPhonic = null;
    target.mPlayMenuView = null;
    target.mMusicIcon = null;
    target.mMusicName = null;
    target.mMusicListBtn = null;
    target.mMusicNext = null;
    target.mBellSet = null;
    target.mMusicProgress = null;
    target.mBellPlayStatus = null;
    target.progressView = null;
    target.bannerBellView = null;
    target.mIv_ad = null;
    target.ImmersionBarView = null;

    // Listeners are removed from the eight saved views so they no longer reference the fragment.
    viewIvPolyPhonic.setOnClickListener(null);
    viewIvPolyPhonic = null;
    viewMusicListBtn.setOnClickListener(null);
    viewMusicListBtn = null;
    viewMusicNext.setOnClickListener(null);
    viewMusicNext = null;
    viewBellSet.setOnClickListener(null);
    viewBellSet = null;
    viewBellPlayStatus.setOnClickListener(null);
    viewBellPlayStatus = null;
    viewProgressView.setOnClickListener(null);
    viewProgressView = null;
    viewIvAd.setOnClickListener(null);
    viewIvAd = null;
    viewSearchBtn.setOnClickListener(null);
    viewSearchBtn = null;
  }
}
