/*
 * Serves a logistics page. The constructor keeps the data string it is given, and init registers
 * the token, invalid-token and h5_getWuliuInfo handlers. The last of these replies with that
 * string unchanged, whatever the page sends.
 */
package com.pridelix.face.order.model;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.model.BaseJsbridgeModel;

public class LogisticsInfoModel extends BaseJsbridgeModel {

    private String logisticsData;

    public LogisticsInfoModel(String data) {
        setTitle("物流信息");
        setUrl(H5Api.LOGISTICS);
        logisticsData = data;
    }

    public void init(Activity activity, BridgeWebView webView){
        h5_getToken(webView);
        h5_invalidToken(webView);
        h5_getWuliuInfo(webView);
    }

    public void h5_getWuliuInfo(BridgeWebView webView) {
        webView.registerHandler("h5_getWuliuInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Every call returns the same string fixed at construction; if the constructor got
                // null, null is what the page receives.
                function.onCallBack(logisticsData);
            }
        });
    }
}
