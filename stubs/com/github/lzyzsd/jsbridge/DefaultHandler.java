// Stand-in for the JS bridge's default handler (takes page messages that name no registered handler): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/**
 * Answers with an empty reply, so a page waiting on its callback learns that nothing handled it.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
