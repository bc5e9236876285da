// Stand-in for the wheel picker library's year wheel: only the members this app calls.
package com.zyyoona7.picker;

public class YearWheelView {

    /** The platform picker wraps its spinners itself; this changes nothing. */
    public void setCyclic(boolean cyclic) {
    }
}
