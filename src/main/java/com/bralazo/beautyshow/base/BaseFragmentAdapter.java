package com.bralazo.beautyshow.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class BaseFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The superclass receives the FragmentManager that the subclass passes.
     */
    protected BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
