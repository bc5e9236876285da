/*
 * Serializable pair that ties an AdSource to its AdContent. AdTemplate holds two of these, one in
 * its outer slot and one in its inner slot.
 */
package com.kq.atad.template.model;

import com.kq.atad.common.utils.MkAdNeedKeep;

import java.io.Serializable;

public class AdEntry implements MkAdNeedKeep, Serializable {
    private static final long serialVersionUID = 5144467737970770023L;
    private AdSource src;
    private AdContent content;

    public AdSource getSrc() {
        return src;
    }

    public void setSrc(AdSource src) {
        this.src = src;
    }

    public AdContent getContent() {
        return content;
    }

    public void setContent(AdContent content) {
        this.content = content;
    }


}
