package com.bralazo.beautyshow.base;

import android.support.v4.app.FragmentPagerAdapter;

public abstract class BaseFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The superclass receives a null FragmentManager; subclasses pass none.
     */
    protected BaseFragmentAdapter() {
        super(null);
    }
}
