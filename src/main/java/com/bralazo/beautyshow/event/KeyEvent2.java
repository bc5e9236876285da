/*
 * Carries a key code, a pressed flag and an optional character; the two constructors differ only
 * in whether keyChar is supplied.
 */
package com.bralazo.beautyshow.event;

public class KeyEvent2 {
    private boolean pressed;
    private int keyCode;
    private char keyChar;

    public KeyEvent2(int keyCode, boolean pressed) {
        this.pressed = pressed;
        this.keyCode = keyCode;
    }

    public KeyEvent2(int keyCode, boolean pressed, char keyChar) {
        this.pressed = pressed;
        this.keyCode = keyCode;
        this.keyChar = keyChar;
    }

    public boolean isPressed() {
        return pressed;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public char getKeyChar() {
        return keyChar;
    }
}
