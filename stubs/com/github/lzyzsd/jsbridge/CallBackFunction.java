// Stand-in for the JS bridge's answer callback (hands a reply back to the page, or the page's reply to Java): only the members this app calls.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction extends d {

    void onCallBack(String data);
}
