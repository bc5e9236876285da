/*
 * Serves a fixed set of home video fragments. The list handed to the constructor replaces the
 * empty default, and its size is the page count. Each position returns the very fragment stored
 * there, never a new one.
 */
package com.bralazo.beautyshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bralazo.beautyshow.base.BaseFragment;
import com.bralazo.beautyshow.base.CacheFragmentStatePagerAdapter;

import java.util.ArrayList;

public class HomeVideoPageAdapter extends CacheFragmentStatePagerAdapter {

    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    public HomeVideoPageAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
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
