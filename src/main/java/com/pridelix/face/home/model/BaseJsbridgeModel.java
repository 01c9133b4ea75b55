/*
 * Base H5 page model holding the page URL, title and an optional token, plus bridge handlers
 * shared by page models. Pages ask for the token through h5_getToken, the app can push it with
 * native_getToken, and h5_invalidToken logs the user out. Both token paths build the same JSON
 * through tokenJson.
 */
package com.pridelix.face.home.model;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.user.controller.service.LoginManager;

import cz.msebera.android.httpclient.util.TextUtils;

/**
 * H5页面的模型基类：页面地址、标题、token，以及各页面共用的 token 交互。
 * 随 Intent 传递，所以子类字段都要可序列化。
 */
public class BaseJsbridgeModel extends Entity {

    private String url;
    private String title;
    protected String token;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** {"token":...}，模型没有 token 时用已登录用户的。 */
    private String tokenJson() {
        TokenResult result = new TokenResult();
        // Gson omits null fields by default, so with no model token and no stored token the reply
        // is {}; with token abc it is {"token":"abc"}.
        result.token = TextUtils.isEmpty(token) ? UserConfig.getToken() : token;
        return new Gson().toJson(result);
    }

    /** 页面取 token */
    public void h5_getToken(BridgeWebView webView) {
        webView.registerHandler("h5_getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data is ignored; every request gets the current token JSON.
                function.onCallBack(tokenJson());
            }
        });
    }

    /** 把 token 发给页面，页面据此加载数据 */
    public void native_getToken(BridgeWebView webView) {
        webView.callHandler("native_getToken", tokenJson(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // The page's reply is only logged.
                TLog.log("native_getToken: " + data);
            }
        });
    }

    /** 页面报告 token 失效：与返回码200一样退出登录 */
    public void h5_invalidToken(final BridgeWebView webView) {
        webView.registerHandler("h5_invalidToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page gets no callback reply; logout uses the web view's context.
                LoginManager.loginOut(webView.getContext());
            }
        });
    }

    /**
     * Exists only to give the JSON its token key.
     */
    private static class TokenResult extends Entity {
        private String token;
    }
}
