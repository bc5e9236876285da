/*
 * Hands LoadMoreView a footer layout resource and the ids of its loading, load-failed and
 * load-ended child views, through four overrides that each return a fixed resource value.
 */
package com.bralazo.beautyshow.view.widget;

import com.bralazo.beautyshow.view.widget.LoadMoreView;
import com.bralazo.beautyshow.R;

public class CustomLoadMoreView extends LoadMoreView {

     @Override
     public int getLayoutId() {
         return R.layout.new_view_load_more;
     }

     @Override
     protected int getLoadingViewId() {
         return R.id.load_more_loading_view;
     }

     @Override
     protected int getLoadFailViewId() {
         return R.id.load_more_load_fail_view;
     }

     @Override
     protected int getLoadEndViewId() {
         return R.id.load_more_load_end_view;
     }
 }
