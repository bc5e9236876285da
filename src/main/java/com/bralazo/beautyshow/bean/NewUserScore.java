package com.bralazo.beautyshow.bean;

import java.io.Serializable;

/**
 * The coins and money given to a new user.
 */
public class NewUserScore implements Serializable {
    private static final long serialVersionUID = 2139119943687723724L;

    private int score;
    private float money;

    public int getScore() {
        return score;
    }

    public float getMoney() {
        return money;
    }
}
