// Stand-in for the JS bridge's handler (Java code the page calls by name; called on the main thread): only the members this app calls.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
