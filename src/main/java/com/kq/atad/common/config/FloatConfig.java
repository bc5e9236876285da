/*
 * Floating-ad settings that Gson writes straight into public fields, read from the floatConfig
 * key.
 */
package com.kq.atad.common.config;

import com.kq.atad.common.utils.MkAdNeedKeep;

import java.util.List;

public class FloatConfig implements MkAdNeedKeep {
    public List<String> images;
    public String link;
    public int clickType;
}
