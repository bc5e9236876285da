// Stand-in for the AnyThink ad SDK ad info (ATAdInfo) handed to ad callbacks: only the members
// this app calls.
package com.anythink.core.b;

public class b_2 {

    private final String placementId;

    public b_2(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "{\"placement_id\":\"" + placementId + "\",\"network\":\"stand-in\"}";
    }
}
