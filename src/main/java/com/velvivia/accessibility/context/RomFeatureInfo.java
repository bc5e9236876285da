/*
 * Pairs an int version with a LinkedHashMap of RomItem keyed by Integer, so iteration follows the
 * order in which entries were put.
 */
package com.velvivia.accessibility.context;

import java.util.LinkedHashMap;

public class RomFeatureInfo {
    private int version;
    private LinkedHashMap<Integer,RomItem> romMap;

    void setVersion(int version) {
        this.version = version;
    }

    public void setRomMap(LinkedHashMap<Integer, RomItem> romMap) {
        this.romMap = romMap;
    }

    /**
     * Returns null until setRomMap is called; the map reference is kept as passed.
     */
    public LinkedHashMap<Integer,RomItem> getRomMap() {
        return romMap;
    }

    @Override
    public String toString() {
        return "{ FeatureInfo : mVersion = "+ version + " mRomMap = "+ romMap + " }";
    }
}
