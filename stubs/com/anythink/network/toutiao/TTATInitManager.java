// Stand-in for the AnyThink ad SDK's Pangle adapter init manager: only the members this app calls.
package com.anythink.network.toutiao;

public class TTATInitManager {

    private static final TTATInitManager instance = new TTATInitManager();

    private boolean openDirectDownload = true;

    public static TTATInitManager getInstance() {
        return instance;
    }

    public void setIsOpenDirectDownload(boolean open) {
        openDirectDownload = open;
    }
}
