/*
 * Pages one BellListFragment per BellCateEntity, built on demand from the category's id and the
 * page index. setCategories swaps the list and forces every page to be rebuilt, and the page count
 * and titles follow the current list. setPrimaryItem records the page shown now, which callers
 * read through getCurrentFragment.
 */
package com.bralazo.beautyshow.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bralazo.beautyshow.bean.BellCateEntity;
import com.bralazo.beautyshow.view.fragment.BellListFragment;

import java.util.List;

public class BellChannelFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Null means no categories: getCount returns 0 and createFragment returns null.
     */
    public List<BellCateEntity> cateList = null;
    /**
     * Null until the pager first calls setPrimaryItem.
     */
    private BellListFragment currentFragment;


    public BellChannelFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {

        // Every fragment is reported as changed, so notifyDataSetChanged rebuilds pages that
        // already exist.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = this.createFragment(position);
        return fragment;
    }

    @Override
    public int getCount() {

        if (cateList == null)
            return 0;

        return cateList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        try {
            // A null list yields an empty title. An index the list cannot serve throws, the
            // exception is printed, and the title stays null.
            title = cateList != null ? cateList.get(position).getName() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    // 更新分类数据
    public void setCategories(List<BellCateEntity> cates) {
        // A previous list other than cates is emptied in place before it is dropped. Any other
        // holder of that list sees it empty.
        if (cateList != null && cateList != cates) {
            cateList.clear();
            cateList = null;
        }
        cateList = cates;
        notifyDataSetChanged();
    }

    /**
     * Reached through getItem, which the pager uses when it holds no fragment for a page. Example:
     * position 2 builds a fragment from the third category's id, with index 2.
     */
    public Fragment createFragment(int pos) {
        if (cateList != null) {
            return BellListFragment.newInstance(cateList.get(pos).getId(), pos);
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Any exception from the superclass's finishUpdate is caught and dropped here.
        try
            {
            super.finishUpdate(container);
            }
        catch (Exception e)
            {

            }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast assumes every page object is a BellListFragment, which holds because
        // createFragment builds only those.
        currentFragment = (BellListFragment) object;

        super.setPrimaryItem(container, position, object);
    }

    public BellListFragment getCurrentFragment( ){
        return currentFragment;
    }
}
