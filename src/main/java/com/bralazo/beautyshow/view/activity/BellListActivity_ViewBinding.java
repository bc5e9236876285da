/*
 * Binds the views of a bell list screen to fields of a BellListActivity and wires five of them to
 * its onViewClicked handler, then undoes all of it in unbind. The constructor looks up each view
 * by id inside the source view, casts it to the field's type and stores it on the target.
 * Clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners. unbind may run only once after construction; a second call throws.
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

public class BellListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  private BellListActivity target;

  /**
   * These view fields are kept apart from the activity's fields because unbind nulls the
   * activity's fields first and still needs these references to remove listeners.
   */
  private View btnCloseView;

  private View musicListBtnView;

  private View musicNextView;

  private View bellPlayStatusView;

  private View bellSetView;

  @UiThread
  public BellListActivity_ViewBinding(final BellListActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click listener.
    View view;
    // The description string names the field and method in the error Butter Knife raises when the
    // id is absent from the source layout.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    // Butter Knife's debouncing listener drops repeated clicks that arrive before the current one
    // has been handled, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views share this handler, and it receives the clicked view so it can
        // tell which one was pressed.
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are looked up and cast in one call, with no reference kept in
    // this object.
    target.tvTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'tvTopBarTitle'", TextView.class);
    target.btnIntroduce = Utils.findRequiredViewAsType(source, R.id.btn_introduce, "field 'btnIntroduce'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.musicIcon = Utils.findRequiredViewAsType(source, R.id.music_icon, "field 'musicIcon'", ImageView.class);
    target.musicName = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'musicName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_list_btn, "field 'musicListBtn' and method 'onViewClicked'");
    target.musicListBtn = Utils.castView(view, R.id.music_list_btn, "field 'musicListBtn'", ImageView.class);
    musicListBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_next, "field 'musicNext' and method 'onViewClicked'");
    target.musicNext = Utils.castView(view, R.id.music_next, "field 'musicNext'", ImageView.class);
    musicNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The lookup casts to the app's own DownloadProgressView widget, so the layout must use that
    // type for this id.
    target.musicProgressView = Utils.findRequiredViewAsType(source, R.id.music_progress, "field 'musicProgressView'", DownloadProgressView.class);
    view = Utils.findRequiredView(source, R.id.bell_play_status, "field 'bellPlayStatus' and method 'onViewClicked'");
    target.bellPlayStatus = Utils.castView(view, R.id.bell_play_status, "field 'bellPlayStatus'", ImageView.class);
    bellPlayStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bell_set, "field 'bellSet' and method 'onViewClicked'");
    target.bellSet = Utils.castView(view, R.id.bell_set, "field 'bellSet'", ImageView.class);
    bellSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.playMenuView = Utils.findRequiredViewAsType(source, R.id.play_menu_view, "field 'playMenuView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared before the activity's view fields are nulled.
    BellListActivity target = this.target;
    // This check makes a second unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views.
    target.btnClose = null;
    target.tvTopBarTitle = null;
    target.btnIntroduce = null;
    target.viewPager = null;
    target.musicIcon = null;
    target.musicName = null;
    target.musicListBtn = null;
    target.musicNext = null;
    target.musicProgressView = null;
    target.bellPlayStatus = null;
    target.progressView = null;
    target.bellSet = null;
    target.playMenuView = null;

    // Each anonymous listener captured the target, so removing it stops the views from keeping the
    // activity reachable.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    musicListBtnView.setOnClickListener(null);
    musicListBtnView = null;
    musicNextView.setOnClickListener(null);
    musicNextView = null;
    bellPlayStatusView.setOnClickListener(null);
    bellPlayStatusView = null;
    bellSetView.setOnClickListener(null);
    bellSetView = null;
  }
}
