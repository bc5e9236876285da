/*
 * Describes one entry by id and name, with an attached FeatureInfo; only id and featureInfo have
 * getters, so name is readable only through toString.
 */
package com.velvivia.accessibility.context;

class RomItem {
    private int id;
    private String name;
    private FeatureInfo featureInfo;

    int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null until setFeatureInfo is called.
     */
    FeatureInfo getFeatureInfo() {
        return featureInfo;
    }

    void setFeatureInfo(FeatureInfo featureInfo) {
        this.featureInfo = featureInfo;
    }

    @Override
    public String toString() {
        return "{ RomItem : mId = " + id + " mName = " + name  + " mFeatureInfo = " + featureInfo + " }";
    }
}
