package com.github.lzyzsd.jsbridge;

// Stand-in for JsBridge's DefaultHandler: takes page messages with no or an unknown handler name, answers empty.
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("");
    }
}
