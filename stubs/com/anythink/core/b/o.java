// Stand-in for the AnyThink ad SDK error (AdError): only the members this app calls.
package com.anythink.core.b;

public class o {

    private final String desc;

    public o(String desc) {
        this.desc = desc;
    }

    /** Full error text. */
    public String f() {
        return desc;
    }
}
