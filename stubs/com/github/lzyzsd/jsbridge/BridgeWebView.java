package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Stand-in for JsBridge's BridgeWebView: a WebView keeping native handlers by name and trading JSON
// messages with its page. Page -> native: window.FaceBridge.send(json); native -> page:
// window.onBridgeMessage(json), also kept in getMessagesToPage(). A call is {handlerName, data, callbackId},
// an answer {responseId, responseData}.
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> waiting = new HashMap<>();
    private final List<String> toPage = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private int delivered, ids;
    private boolean pageReady;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageReady = true;
                deliver();
            }
        });
        addJavascriptInterface(this, "FaceBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = null;
        if (callBack != null) {
            id = "n" + (++ids);
            waiting.put(id, callBack);
        }
        sendToPage("handlerName", handlerName, "data", data, "callbackId", id);
    }

    /** The page's way in: a call or an answer as JSON. Handlers run on the main thread. */
    @JavascriptInterface
    public void send(final String json) {
        onMain(() -> receive(json));
    }

    /** Every message sent to the page so far, oldest first (a test playing the page reads them here). */
    public List<String> getMessagesToPage() {
        return toPage;
    }

    private void receive(String json) {
        try {
            JSONObject m = new JSONObject(json);
            String responseId = text(m, "responseId");
            if (responseId != null) {
                CallBackFunction f = waiting.remove(responseId);
                if (f != null) f.onCallBack(text(m, "responseData"));
                return;
            }
            final String callbackId = text(m, "callbackId");
            BridgeHandler h = handlers.get(text(m, "handlerName"));
            if (h == null) h = defaultHandler;
            if (h == null) return;
            h.handler(text(m, "data"), data -> {
                if (callbackId != null) sendToPage("responseId", callbackId, "responseData", data);
            });
        } catch (JSONException e) {
            Log.w("BridgeWebView", "bad message from page: " + json);
        }
    }

    private static String text(JSONObject m, String key) {
        return m.isNull(key) ? null : m.optString(key);
    }

    private void sendToPage(String... pairs) {
        JSONObject m = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String s = m.toString();
        onMain(() -> {
            toPage.add(s);
            deliver();
        });
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }

    private void deliver() {
        while (pageReady && delivered < toPage.size()) {
            loadUrl("javascript:window.onBridgeMessage&&window.onBridgeMessage(" + toPage.get(delivered++) + ")");
        }
    }
}
