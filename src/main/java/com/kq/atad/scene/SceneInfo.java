package com.kq.atad.scene;

import com.kq.atad.template.model.AdTemplate;

/**
 * The scene being shown: its name and the ad template configured for it.
 */
public class SceneInfo {
    private String name;
    private AdTemplate template;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AdTemplate getTemplate() {
        return template;
    }

    public void setTemplate(AdTemplate template) {
        this.template = template;
    }
}
