/*
 * Binds GuidePlayVideoActivity's four view fields to views in the inflated layout by id. A missing
 * or wrongly typed view fails with a message naming the field. unbind clears the fields.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.CustomVideoView;
import com.bralazo.beautyshow.view.widget.PreviewCallPlayViewAB;
import com.bralazo.beautyshow.view.widget.SetCallshowView;

public class GuidePlayVideoActivity_ViewBinding implements Unbinder {
  private GuidePlayVideoActivity target;

  @UiThread
  public GuidePlayVideoActivity_ViewBinding(GuidePlayVideoActivity target, View source) {
    this.target = target;

    target.mCustomVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mCustomVideoView'", CustomVideoView.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg_id, "field 'imgBg'", ImageView.class);
    target.mCallPlayView = Utils.findRequiredViewAsType(source, R.id.call_play_view, "field 'mCallPlayView'", PreviewCallPlayViewAB.class);
    target.mSetCallView = Utils.findRequiredViewAsType(source, R.id.set_callshow_view, "field 'mSetCallView'", SetCallshowView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePlayVideoActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws. The view fields are
    // cleared so the activity stops holding its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomVideoView = null;
    target.imgBg = null;
    target.mCallPlayView = null;
    target.mSetCallView = null;
  }
}
