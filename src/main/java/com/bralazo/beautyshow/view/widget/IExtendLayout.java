/*
 * Holds only the State enum naming stages of an extend layout.
 */
package com.bralazo.beautyshow.view.widget;

public interface IExtendLayout {

    public enum State {
        NONE, RESET, beyondListHeight, startShowList,arrivedListHeight
    }
}
