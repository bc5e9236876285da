package com.kq.atad.template.model;

import com.kq.atad.common.utils.MkAdNeedKeep;

import java.io.Serializable;

/**
 * Where an ad comes from: the ad network and the placement (code) id.
 */
public class AdSource implements MkAdNeedKeep, Serializable {
    private static final long serialVersionUID = 1L;

    private String source;
    private String code_id;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }
}
