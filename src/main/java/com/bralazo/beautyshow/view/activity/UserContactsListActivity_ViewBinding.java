/*
 * Binds the views of UserContactsListActivity's layout to its fields and sends clicks on the back,
 * close and ensure controls to onViewClicked. The constructor finds each required id in the source
 * view and casts the view to the field's type. It also keeps its own reference to each of the
 * three clickable views. unbind nulls every bound field first, then removes and forgets the three
 * listeners. A second call to unbind throws.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.LoadingView;
import com.bralazo.beautyshow.view.widget.SideBar;

public class UserContactsListActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and a null value marks the binding as already cleared.
   */
  private UserContactsListActivity target;

  /**
   * These references are kept apart from the activity's fields so each listener can be detached
   * after those fields are cleared.
   */
  private View btnBackView;

  private View btnCloseView;

  private View btnEnsureView;

  /**
   * Main thread only. A missing id or a view of the wrong type fails here, with the quoted field
   * description in the message, so the activity never receives a null bound field.
   */
  @UiThread
  public UserContactsListActivity_ViewBinding(UserContactsListActivity target, View source) {
    this.target = target;

    // view is reused for each clickable control: it is found, cast into the activity field, saved
    // for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // Debounced so a quick double tap reaches onViewClicked only once; the handler picks the
    // action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list, side bar and text views are bound without listeners, because the activity wires
    // their behaviour itself.
    target.rvConstactsList = Utils.findRequiredViewAsType(source, R.id.rv_constacts_list, "field 'rvConstactsList'", RecyclerView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", SideBar.class);
    view = Utils.findRequiredView(source, R.id.btn_ensure, "field 'btnEnsure' and method 'onViewClicked'");
    target.btnEnsure = Utils.castView(view, R.id.btn_ensure, "field 'btnEnsure'", Button.class);
    btnEnsureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSidebarSelected = Utils.findRequiredViewAsType(source, R.id.tv_sidebar_selected, "field 'tvSidebarSelected'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.rlTipContain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'rlTipContain'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnIntroduce = Utils.findRequiredViewAsType(source, R.id.btn_introduce, "field 'btnIntroduce'", Button.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.tip_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local before nulling the field makes a repeated call fail fast with
    // IllegalStateException.
    UserContactsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the activity drop its references to its views.
    target.btnBack = null;
    target.btnClose = null;
    target.rvConstactsList = null;
    target.sideBar = null;
    target.btnEnsure = null;
    target.tvSidebarSelected = null;
    target.loadingView = null;
    target.rlTipContain = null;
    target.tvTitle = null;
    target.btnIntroduce = null;
    target.llContainer = null;

    // Detaching each listener drops the view's reference to the listener that holds the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnEnsureView.setOnClickListener(null);
    btnEnsureView = null;
  }
}
