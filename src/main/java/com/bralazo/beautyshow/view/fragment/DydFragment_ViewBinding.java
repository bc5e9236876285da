/*
 * Binds the fragment's three layout views by id into its package-visible fields.
 * Utils.findRequiredViewAsType fails when a view is missing or has the wrong type. unbind sets the
 * fields back to null and may run only once.
 */
package com.bralazo.beautyshow.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralazo.beautyshow.R;

public class DydFragment_ViewBinding implements Unbinder
{
   private DydFragment target;

   @UiThread
   public DydFragment_ViewBinding( DydFragment target, View source )
   {
      this.target = target;

      target.rvDyd = Utils.findRequiredViewAsType( source, R.id.rv_dyd, "field 'rvDyd'", RecyclerView.class );
      target.mTipContainView = Utils.findRequiredViewAsType( source, R.id.rl_tip_contain, "field 'mTipContainView'", RelativeLayout.class );
      target.mTitle = Utils.findRequiredViewAsType( source, R.id.tv_title, "field 'mTitle'", TextView.class );
   }

   @Override
   @CallSuper
   public void unbind()
   {
      DydFragment target = this.target;
      // target is nulled by the first unbind, so a second call throws here.
      if ( target == null )
         throw new IllegalStateException( "Bindings already cleared." );
      this.target = null;

      target.rvDyd = null;
      target.mTipContainView = null;
      target.mTitle = null;
   }
}
