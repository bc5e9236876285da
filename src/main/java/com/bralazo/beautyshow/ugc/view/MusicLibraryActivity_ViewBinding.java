/*
 * Connects a MusicLibraryActivity to its inflated layout. The constructor looks up each required
 * view by id, casts it to the field's type and stores it on the activity, and gives the close and
 * clear buttons debounced click listeners that both call the activity's onViewClicked. unbind
 * reverses this only once: it nulls every field it set and detaches the two listeners, and a
 * second call throws because target is already null.
 */
package com.bralazo.beautyshow.ugc.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.LoadingView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MusicLibraryActivity_ViewBinding implements Unbinder {
  private MusicLibraryActivity target;

  /**
   * The close and clear button views are kept here, apart from the activity's fields, so unbind
   * can still remove their listeners after those fields are nulled.
   */
  private View viewBtnClose;

  private View viewClearBtn;

  @UiThread
  public MusicLibraryActivity_ViewBinding(final MusicLibraryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException when the id is absent from the layout, and
    // the message carries this field and method description, so a renamed id fails at bind time
    // rather than later.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons share this one handler, so onViewClicked has to tell them apart by the
        // clicked view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_btn, "field 'mClearBtn' and method 'onViewClicked'");
    target.mClearBtn = Utils.castView(view, R.id.clear_btn, "field 'mClearBtn'", ImageView.class);
    viewClearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views have no click binding, so lookup and type check happen in one call, and a view
    // of the wrong class throws instead of being stored.
    target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEdit'", EditText.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", LinearLayout.class);
    target.mLLContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLLContainer'", LinearLayout.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSuggestRecyclerView = Utils.findRequiredViewAsType(source, R.id.suggest_recycler_view, "field 'mSuggestRecyclerView'", RecyclerView.class);
    target.mSearchResultView = Utils.findRequiredViewAsType(source, R.id.search_result_view, "field 'mSearchResultView'", RecyclerView.class);
    target.mLoadingIVew = Utils.findRequiredViewAsType(source, R.id.lv_loadding, "field 'mLoadingIVew'", LoadingView.class);
    target.mRl_tip_contain = Utils.findRequiredViewAsType(source, R.id.rl_tip_contain, "field 'mRl_tip_contain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicLibraryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.mClearBtn = null;
    target.mSearchEdit = null;
    target.mTopView = null;
    target.mLLContainer = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.mSuggestRecyclerView = null;
    target.mSearchResultView = null;
    target.mLoadingIVew = null;
    target.mRl_tip_contain = null;

    // Removing the listeners also drops the anonymous classes' hold on the activity.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewClearBtn.setOnClickListener(null);
    viewClearBtn = null;
  }
}
