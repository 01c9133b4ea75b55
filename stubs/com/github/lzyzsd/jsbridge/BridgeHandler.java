package com.github.lzyzsd.jsbridge;

// Stand-in for JsBridge's BridgeHandler: native code answering a named call from the page.
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
