/*
 * Connects WallPaperSettingActivity's annotated fields to views found under a root view and sends
 * clicks on the close, clear and two switch views to its onViewClicked. The constructor looks up
 * each id, casts it to the field's type and keeps the clickable views in its own fields so unbind
 * can later detach their listeners. unbind may run only once: it nulls target first, so a second
 * call throws.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

/**
 * Holds the activity and the four views that carry click listeners; unbind nulls all of them.
 */
public class WallPaperSettingActivity_ViewBinding implements Unbinder {
  private WallPaperSettingActivity target;

  private View viewClearBtn;

  private View viewCloseBtn;

  private View viewDeskTopSwitch;

  private View viewScreenSwitch;

  @UiThread
  public WallPaperSettingActivity_ViewBinding(final WallPaperSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once and reused for both the field and the listener; the
    // description string names the field and method reported if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", Button.class);
    viewCloseBtn = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_bar_title, "field 'mTopBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear_wallpaper, "field 'mClearBtn' and method 'onViewClicked'");
    target.mClearBtn = Utils.castView(view, R.id.btn_clear_wallpaper, "field 'mClearBtn'", TextView.class);
    viewClearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.desktop_switch, "field 'mDeskTopSwitch' and method 'onViewClicked'");
    target.mDeskTopSwitch = Utils.castView(view, R.id.desktop_switch, "field 'mDeskTopSwitch'", ImageView.class);
    viewDeskTopSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.screen_switch, "field 'mScreenSwitch' and method 'onViewClicked'");
    target.mScreenSwitch = Utils.castView(view, R.id.screen_switch, "field 'mScreenSwitch'", ImageView.class);
    viewScreenSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The seek bars and the title get no listener, so no view field is kept for them.
    target.mSeekBarScreen = Utils.findRequiredViewAsType(source, R.id.seekbar_screen, "field 'mSeekBarScreen'", SeekBar.class);
    target.mSeekBarDeskTop = Utils.findRequiredViewAsType(source, R.id.seekbar_desktop, "field 'mSeekBarDeskTop'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallPaperSettingActivity target = this.target;
    // A second call finds target already null and fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseBtn = null;
    target.mTopBarTitle = null;
    target.mClearBtn = null;
    target.mDeskTopSwitch = null;
    target.mScreenSwitch = null;
    target.mSeekBarScreen = null;
    target.mSeekBarDeskTop = null;

    // Removing the listeners drops the anonymous classes' reference to the final target, so the
    // views no longer hold the activity after unbind.
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
    viewClearBtn.setOnClickListener(null);
    viewClearBtn = null;
    viewDeskTopSwitch.setOnClickListener(null);
    viewDeskTopSwitch = null;
    viewScreenSwitch.setOnClickListener(null);
    viewScreenSwitch = null;
  }
}
