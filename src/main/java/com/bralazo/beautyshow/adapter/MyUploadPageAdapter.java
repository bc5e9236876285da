/*
 * Pages a caller-supplied list of upload fragments. The constructor keeps that list in place of
 * the empty default, and the page count is its size. Position n returns the n-th stored fragment
 * instance itself.
 */
package com.bralazo.beautyshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.base.CacheFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyUploadPageAdapter extends CacheFragmentStatePagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();

    public MyUploadPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    protected Fragment createItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
