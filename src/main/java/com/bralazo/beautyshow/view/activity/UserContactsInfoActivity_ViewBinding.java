/*
 * Binds the views of UserContactsInfoActivity's layout to the activity's fields and sends clicks
 * on six of them to its single onViewClicked handler. The constructor looks up each id in the
 * source view, casts the view to the field's type and stores it on the target. For each clickable
 * view it also keeps its own reference, so the listener can be removed later. unbind reverses
 * this: it clears every bound field on the activity and then detaches the six listeners. It may be
 * called only once per binding.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.AnswerBtnView;

public class UserContactsInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private UserContactsInfoActivity target;

  /**
   * These view fields are kept apart from the activity's fields so unbind can still detach each
   * click listener after the activity's own references have been cleared.
   */
  private View btnSetCallShowView;

  private View btnSetBellView;

  private View setCallShowView;

  private View btnBackView;

  private View topBgView;

  private View muteSwitchView;

  /**
   * Runs on the main thread because it touches views. Every lookup is required: a missing id or a
   * view of another type fails here, with the quoted field description in the message, rather than
   * leaving a null field on the activity.
   */
  @UiThread
  public UserContactsInfoActivity_ViewBinding(UserContactsInfoActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCurrentCallShow = Utils.findRequiredViewAsType(source, R.id.tv_current_call_show, "field 'tvCurrentCallShow'", TextView.class);
    target.tvCurrentBell = Utils.findRequiredViewAsType(source, R.id.tv_current_bell, "field 'tvCurrentBell'", TextView.class);
    // view is reused for each clickable control. The control is found once, cast into the activity
    // field, saved in this binding for unbind, and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_set_call_show, "field 'btnSetCallShow' and method 'onViewClicked'");
    target.btnSetCallShow = Utils.castView(view, R.id.btn_set_call_show, "field 'btnSetCallShow'", Button.class);
    btnSetCallShowView = view;
    // The debouncing listener drops a click that follows the previous one too closely, so a double
    // tap calls onViewClicked once. The handler tells the six controls apart by the view id it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_bell, "field 'btnSetBell' and method 'onViewClicked'");
    target.btnSetBell = Utils.castView(view, R.id.btn_set_bell, "field 'btnSetBell'", Button.class);
    btnSetBellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvConstactsListInfo = Utils.findRequiredViewAsType(source, R.id.rv_constacts_list_info, "field 'rvConstactsListInfo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.set_call_show, "field 'setCallShow' and method 'onViewClicked'");
    target.setCallShow = Utils.castView(view, R.id.set_call_show, "field 'setCallShow'", Button.class);
    setCallShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.videoContentId = Utils.findRequiredViewAsType(source, R.id.video_content_id, "field 'videoContentId'", FrameLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // topBg is a FrameLayout, yet it gets the same click routing as the buttons.
    view = Utils.findRequiredView(source, R.id.top_bg, "field 'topBg' and method 'onViewClicked'");
    target.topBg = Utils.castView(view, R.id.top_bg, "field 'topBg'", FrameLayout.class);
    topBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    // muteSwitch is an ImageView that acts as a clickable control; its clicks also go to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.mute_switch, "field 'muteSwitch' and method 'onViewClicked'");
    target.muteSwitch = Utils.castView(view, R.id.mute_switch, "field 'muteSwitch'", ImageView.class);
    muteSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAnswerBtnView = Utils.findRequiredViewAsType(source, R.id.answer_btn_view, "field 'mAnswerBtnView'", AnswerBtnView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivHeadScroll = Utils.findRequiredViewAsType(source, R.id.iv_head_scroll, "field 'ivHeadScroll'", ImageView.class);
    target.personalAvatar = Utils.findRequiredViewAsType(source, R.id.personal_avatar, "field 'personalAvatar'", ImageView.class);
    target.personalAvatarBg = Utils.findRequiredViewAsType(source, R.id.personal_avatar_bg, "field 'personalAvatarBg'", ImageView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
  }

  /**
   * CallSuper requires any subclass override to call this method, so the fields and listeners are
   * still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before anything else. A repeated
    // call therefore throws IllegalStateException instead of clearing twice.
    UserContactsInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the activity stop holding its views once it is finished with
    // them.
    target.tvName = null;
    target.tvCurrentCallShow = null;
    target.tvCurrentBell = null;
    target.btnSetCallShow = null;
    target.btnSetBell = null;
    target.rvConstactsListInfo = null;
    target.setCallShow = null;
    target.btnBack = null;
    target.ivHead = null;
    target.videoContentId = null;
    target.llContainer = null;
    target.topBg = null;
    target.scrollView = null;
    target.rlContainer = null;
    target.muteSwitch = null;
    target.mAnswerBtnView = null;
    target.rlVideo = null;
    target.ivPhoto = null;
    target.rlTop = null;
    target.contactName = null;
    target.phoneNumber = null;
    target.llBottom = null;
    target.ivHeadScroll = null;
    target.personalAvatar = null;
    target.personalAvatarBg = null;
    target.headView = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // holds the activity. The saved view reference is then cleared as well.
    btnSetCallShowView.setOnClickListener(null);
    btnSetCallShowView = null;
    btnSetBellView.setOnClickListener(null);
    btnSetBellView = null;
    setCallShowView.setOnClickListener(null);
    setCallShowView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    topBgView.setOnClickListener(null);
    topBgView = null;
    muteSwitchView.setOnClickListener(null);
    muteSwitchView = null;
  }
}
