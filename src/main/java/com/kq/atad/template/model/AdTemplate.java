/*
 * Serializable template record with a numeric id, a style id, a style content string and two
 * AdEntry slots, outer and inner. The field names keep their underscores, and the accessors mirror
 * them, as in getStyle_id.
 */
package com.kq.atad.template.model;

import com.kq.atad.common.utils.MkAdNeedKeep;

import java.io.Serializable;

public class AdTemplate implements MkAdNeedKeep, Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized templates readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -137493843864341600L;
    private int id;
    private String style_id;
    private String style_content;
    private AdEntry ad_outer;
    private AdEntry ad_inner;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public String getStyle_content() {
        return style_content;
    }

    public void setStyle_content(String style_content) {
        this.style_content = style_content;
    }

    public AdEntry getAd_outer() {
        return ad_outer;
    }

    public void setAd_outer(AdEntry ad_outer) {
        this.ad_outer = ad_outer;
    }

    public AdEntry getAd_inner() {
        return ad_inner;
    }

    public void setAd_inner(AdEntry ad_inner) {
        this.ad_inner = ad_inner;
    }


}
