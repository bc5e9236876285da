/*
 * Carries one BellEntity through a setter and getter; bell stays null until setBell is called.
 */
package com.bralazo.beautyshow.event;

import com.bralazo.beautyshow.bean.BellEntity;

public class BellEvent {

    private BellEntity bell;

    public BellEntity getBell() {
        return bell;
    }

    public void setBell(BellEntity bell) {
        this.bell = bell;
    }
}
