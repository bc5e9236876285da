/*
 * Binds a CallPlayView's fields to the views inside a layout root and sends clicks on three of
 * those views to the target's onViewClicked, following ButterKnife's Unbinder contract. The
 * constructor looks up every view by resource id through ButterKnife's required-view lookups,
 * which throw if a view is absent or has the wrong type. It keeps the three clickable views so
 * unbind can detach their listeners. unbind may run once: it clears every bound field on the
 * target, removes the click listeners and drops its own references.
 */
package com.bralazo.beautyshow.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class CallPlayView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value means the bindings were already cleared.
   */
  private CallPlayView target;

  /**
   * Kept only so unbind can remove the click listener from each view; the matching target fields
   * hold the same views cast to their widget types.
   */
  private View closeBtnView;
  private View btnNoticeView;
  private View btnMsgView;

  /**
   * Must run on the UI thread; source is the root view that contains every id looked up below.
   */
  @UiThread
  public CallPlayView_ViewBinding(CallPlayView target, View source) {
    this.target = target;

    View view;
    target.ivContactTx = Utils.findRequiredViewAsType(source, R.id.iv_contact_tx, "field 'ivContactTx'", ImageView.class);
    target.ivNamePhone = Utils.findRequiredViewAsType(source, R.id.iv_name_photo, "field 'ivNamePhone'", TextView.class);
    target.videoContentId = Utils.findRequiredViewAsType(source, R.id.video_content_id, "field 'videoContentId'", FrameLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", TextView.class);
    target.mContactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mContactName'", TextView.class);
    target.mCrankCall = Utils.findRequiredViewAsType(source, R.id.crank_call, "field 'mCrankCall'", TextView.class);
    target.mPhoneArea = Utils.findRequiredViewAsType(source, R.id.phone_area, "field 'mPhoneArea'", TextView.class);
    // The close button is both a field and a click source, so the raw view is found first, cast
    // for the field, then kept and given a listener.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'mCloseBtn' and method 'onViewClicked'");
    target.mCloseBtn = Utils.castView(view, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
    closeBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. All three buttons pass the clicked
    // view to the same onViewClicked method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvSim = Utils.findRequiredViewAsType(source, R.id.iv_sim, "field 'mIvSim'", ImageView.class);
    target.mPersonalAvatar = Utils.findRequiredViewAsType(source, R.id.personal_avatar, "field 'mPersonalAvatar'", ImageView.class);
    target.mPersonalAvatarBg = Utils.findRequiredViewAsType(source, R.id.personal_avatar_bg, "field 'mPersonalAvatarBg'", ImageView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
    target.permissionTip = Utils.findRequiredViewAsType(source, R.id.permission_tip, "field 'permissionTip'", TextView.class);
    target.mAnswerBtnView = Utils.findRequiredViewAsType(source, R.id.answer_btn_view, "field 'mAnswerBtnView'", AnswerBtnView.class);
    view = Utils.findRequiredView(source, R.id.btn_notice, "field 'mBtnNotice' and method 'onViewClicked'");
    target.mBtnNotice = Utils.castView(view, R.id.btn_notice, "field 'mBtnNotice'", TextView.class);
    btnNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_msg, "field 'mBtnMsg' and method 'onViewClicked'");
    target.mBtnMsg = Utils.castView(view, R.id.btn_msg, "field 'mBtnMsg'", TextView.class);
    btnMsgView = view;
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
    CallPlayView target = this.target;
    // A second call throws instead of doing nothing, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the target no longer holds references to the bound views once
    // unbound.
    target.ivContactTx = null;
    target.ivNamePhone = null;
    target.videoContentId = null;
    target.ivPhoto = null;
    target.mPhoneNumber = null;
    target.mContactName = null;
    target.mCrankCall = null;
    target.mPhoneArea = null;
    target.mCloseBtn = null;
    target.mIvSim = null;
    target.mPersonalAvatar = null;
    target.mPersonalAvatarBg = null;
    target.mContentView = null;
    target.permissionTip = null;
    target.mAnswerBtnView = null;
    target.mBtnNotice = null;
    target.mBtnMsg = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the target after unbinding.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    btnNoticeView.setOnClickListener(null);
    btnNoticeView = null;
    btnMsgView.setOnClickListener(null);
    btnMsgView = null;
  }
}
