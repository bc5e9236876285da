package com.bralazo.beautyshow.permission.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a permission guide, each a title and an image resource. Travels as a Serializable
 * extra.
 */
public class GuideSteps implements Serializable {
    private static final long serialVersionUID = 2365741039284751209L;

    public List<Step> steps = new ArrayList<>();

    public void addStep(String title, int resid) {
        Step step = new Step();
        step.title = title;
        step.resid = resid;
        steps.add(step);
    }

    public static class Step implements Serializable {
        private static final long serialVersionUID = 6093812475510394821L;

        public String title;
        public int resid;
    }
}
