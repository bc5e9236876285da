/*
 * Wires BellActivity's layout views into its fields and routes clicks on iv_polyphonic, btn_close
 * and bell_search to its onViewClicked. The constructor fails at once through
 * Utils.findRequiredView if any bound id is missing. It also keeps each clickable view so unbind
 * can detach its listener. unbind may run once: it clears the target's fields and the listeners,
 * and a second call throws IllegalStateException.
 */
package com.bralazo.beautyshow.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;
import com.bralazo.beautyshow.view.widget.MyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BellActivity_ViewBinding implements Unbinder {
  private BellActivity target;

  /**
   * Kept only so unbind can remove listeners. bell_search has no field on the activity, so
   * searchView is the only reference to it.
   */
  private View playView;
  private View closeView;
  private View searchView;

  @UiThread
  public BellActivity_ViewBinding(BellActivity target, View source) {
    this.target = target;

    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_polyphonic, "field 'mIvPolyPhonic' and method 'onViewClicked'");
    target.mIvPolyPhonic = Utils.castView(view, R.id.iv_polyphonic, "field 'mIvPolyPhonic'", ImageView.class);
    playView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not run
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onViewClicked'");
    target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", Button.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bell_search, "method 'onViewClicked'");
    searchView = view;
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
    BellActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields makes any later unbind hit the check above.
    this.target = null;

    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.mIvPolyPhonic = null;
    target.btn_close = null;

    playView.setOnClickListener(null);
    playView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
