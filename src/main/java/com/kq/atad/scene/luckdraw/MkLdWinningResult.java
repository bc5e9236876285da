/*
 * Reward data parsed from page JSON for the winning dialogs.
 */
package com.kq.atad.scene.luckdraw;

public class MkLdWinningResult {

    public String rewardId;
    public String rewardName;
    public String imageUrl;
    public boolean isFirstShow;
}
