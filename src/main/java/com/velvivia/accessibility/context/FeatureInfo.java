/*
 * Collects FeatureItem entries in insertion order in a list built by the constructor, so adding
 * never finds a null list.
 */
package com.velvivia.accessibility.context;

import java.util.ArrayList;
import java.util.List;

class FeatureInfo {
    private List<FeatureItem> featureItems;

    FeatureInfo() {
        featureItems = new ArrayList<>();
    }

    void addFeatureItem(FeatureItem featureItem) {
        featureItems.add(featureItem);
    }

    List<FeatureItem> getFeatureItems() {
        // Returns the stored list itself, so changes made by callers show up here.
        return featureItems;
    }

    @Override
    public String toString() {
        return "{ FeatureInfo : mFeatureInfoItems = " +  featureItems + " }";
    }
}
