package com.bralazo.beautyshow;

/**
 * Styleable attribute arrays of the call slider views, read by index. The indexes follow the
 * order of the attributes in res/values/attrs.xml.
 */
public final class ResourceTable {

    public static final class Styleable {
        public static final int[] CallSliderView = R.styleable.CallSliderView;
    }
}
