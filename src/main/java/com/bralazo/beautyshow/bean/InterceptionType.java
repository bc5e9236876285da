/*
 * Four mutable interception flags. Cheats and harass start as true; ad and hoursePromote start as
 * false.
 */
package com.bralazo.beautyshow.bean;

public class InterceptionType {

    private boolean isAd;
    /**
     * Because of these true defaults, a fresh instance reports isCheats() and isHarass() as true
     * until they are set to false.
     */
    private boolean isCheats = true;
    private boolean isHarass = true;
    private boolean isHoursePromote;


    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setCheats(boolean cheats) {
        isCheats = cheats;
    }

    public void setHarass(boolean harass) {
        isHarass = harass;
    }

    public void setHoursePromote(boolean hoursePromote) {
        isHoursePromote = hoursePromote;
    }


    public boolean isAd() {
        return isAd;
    }

    public boolean isCheats() {
        return isCheats;
    }

    public boolean isHarass() {
        return isHarass;
    }

    public boolean isHoursePromote() {
        return isHoursePromote;
    }
}
