/*
 * Binds views in MeFragmentAB's layout to the fragment's fields and sends clicks on six of them to
 * the fragment's single onViewClicked handler. unbind undoes all of it. The constructor finds each
 * view by id in the source view and casts it to the field's declared type. For each clickable view
 * it also keeps a private reference, so unbind can remove the listener later. unbind may run only
 * once after the constructor; a second call throws because target has already been cleared.
 */
package com.bralazo.beautyshow.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class MeFragmentAB_ViewBinding implements Unbinder {
  /**
   * Acts as the bound flag: non-null from construction until the first unbind, null afterwards.
   */
  private MeFragmentAB target;

  /**
   * These six View fields exist only so unbind can remove the click listeners. ll_login has no
   * fragment field, so loginView is the only reference to it.
   */
  private View settingView;

  private View uploadView;

  private View gotoRepairtoolView;

  private View goldView;

  private View achieveGoldView;

  private View loginView;

  @UiThread
  public MeFragmentAB_ViewBinding(final MeFragmentAB target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time with the quoted description when the layout lacks the
    // id or the view has another type, so a layout edit that drops or retypes a view shows up
    // here.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    settingView = view;
    // Clicks are debounced, so repeat taps in quick succession reach onViewClicked once. All six
    // views share that handler, which must tell them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload, "field 'ivUpload' and method 'onViewClicked'");
    target.ivUpload = Utils.castView(view, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step, and no reference is kept for
    // unbind.
    target.rlTopbar = Utils.findRequiredViewAsType(source, R.id.rl_topbar, "field 'rlTopbar'", RelativeLayout.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userIconCircle = Utils.findRequiredViewAsType(source, R.id.user_icon_circle, "field 'userIconCircle'", ImageView.class);
    target.userNickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'userNickname'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_goto_repairtool, "field 'tvGotoRepairtool' and method 'onViewClicked'");
    target.tvGotoRepairtool = Utils.castView(view, R.id.tv_goto_repairtool, "field 'tvGotoRepairtool'", TextView.class);
    gotoRepairtoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mGoldCount = Utils.findRequiredViewAsType(source, R.id.gold_count, "field 'mGoldCount'", TextView.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gold_view, "field 'mGoldView' and method 'onViewClicked'");
    target.mGoldView = Utils.castView(view, R.id.gold_view, "field 'mGoldView'", LinearLayout.class);
    goldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.achieve_gold_btn, "field 'mAchieveGoldBtn' and method 'onViewClicked'");
    target.mAchieveGoldBtn = Utils.castView(view, R.id.achieve_gold_btn, "field 'mAchieveGoldBtn'", ImageView.class);
    achieveGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click, so no castView call and no fragment field.
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read and cleared before anything else, so a repeated unbind fails fast instead of
    // nulling fields twice.
    MeFragmentAB target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to views of the layout it bound, without touching the
    // fragment itself.
    target.ivSetting = null;
    target.ivUpload = null;
    target.rlTopbar = null;
    target.userIcon = null;
    target.userIconCircle = null;
    target.userNickname = null;
    target.recyclerView = null;
    target.tvGotoRepairtool = null;
    target.mGoldCount = null;
    target.mBalance = null;
    target.mGoldView = null;
    target.mAchieveGoldBtn = null;

    // The anonymous listeners capture target, so detaching them releases that hold. This line
    // would throw on a null view, which is why the constructor's required lookups matter.
    settingView.setOnClickListener(null);
    settingView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    gotoRepairtoolView.setOnClickListener(null);
    gotoRepairtoolView = null;
    goldView.setOnClickListener(null);
    goldView = null;
    achieveGoldView.setOnClickListener(null);
    achieveGoldView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
