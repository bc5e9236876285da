package com.bralazo.beautyshow;

/**
 * Styleable attribute arrays of the custom views, read by index. The indexes follow the order of
 * the attributes in res/values/attrs.xml.
 */
public final class Attrs {

    public static final class Styleable {
        public static final int[] mWaveButton = R.styleable.WaveButton;
        public static final int[] DownloadProgressView = R.styleable.DownloadProgressView;
        public static final int[] FlowLayoutView = R.styleable.FlowLayoutView;
    }
}
