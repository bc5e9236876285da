// Stand-in for MagicIndicator (supplier of the titles in the tab strip): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * A subclass overrides either getCount/getTitleView or their short names a()/a(Context, int);
 * the navigator only calls the long names, which fall back to the short ones.
 */
public abstract class CommonNavigatorAdapter {

    private CommonNavigator navigator;

    public int getCount() {
        return a();
    }

    public int a() {
        return 0;
    }

    public IPagerTitleView getTitleView(Context context, int index) {
        return a(context, index);
    }

    public IPagerTitleView a(Context context, int index) {
        return null;
    }

    public abstract IPagerIndicator getIndicator(Context context);

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
    }

    /** Rebuilds the titles of the navigator this adapter is set on. */
    public void notifyDataSetChanged() {
        if (navigator != null) {
            navigator.notifyDataSetChanged();
        }
    }
}
