/*
 * Holds the charge section, adding floating-ad options to BaseConfig; float_image arrives as one
 * string and is split into a list each time it is read.
 */
package com.kq.atad.common.config;

import com.kq.atad.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargeConfig extends BaseConfig {
    private boolean float_ad_open;
    private int clicktype;
    private String float_image;
    private String float_h5;

    public boolean isFloat_ad_open() {
        return float_ad_open;
    }

    public void setFloat_ad_open(boolean float_ad_open) {
        this.float_ad_open = float_ad_open;
    }

    public int getClicktype() {
        return clicktype;
    }

    public void setClicktype(int clicktype) {
        this.clicktype = clicktype;
    }

    // float_image 为逗号分隔的图片列表
    public List<String> getFloat_image() {
        // A null or empty float_image yields null rather than an empty list, so callers must check
        // for null.
        if (StringUtils.isEmpty(float_image)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // split keeps inner empty items but drops trailing ones: "a.png,,b.png" gives three
        // entries, while "," gives none and so returns null below.
        String[] split = float_image.split(",");
        if (split == null || split.length == 0) {
            return null;
        }
        // Each call builds a new list, so editing it leaves float_image unchanged.
        for (String s : split) {
            list.add(s);
        }
        return list;
    }

    public String getFloat_h5() {
        return float_h5;
    }

    public void setFloat_h5(String float_h5) {
        this.float_h5 = float_h5;
    }
}
