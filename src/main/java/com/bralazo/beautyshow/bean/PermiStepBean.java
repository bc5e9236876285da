package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * One step of the manual permission guide and whether it is done.
 */
public class PermiStepBean implements Serializable {
    private static final long serialVersionUID = 892723338049442008L;

    private int step;
    private boolean status;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
