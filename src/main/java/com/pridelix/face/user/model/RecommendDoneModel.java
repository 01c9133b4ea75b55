/*
 * Sets up the bridge page that shows a recommendation code the user already has. The constructor
 * sets the page URL and title and keeps the code passed in. init registers the base token handlers
 * plus one that hands that code to the page; call it on the web view before the page makes these
 * calls.
 */
package com.pridelix.face.user.model;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.model.BaseJsbridgeModel;

public class RecommendDoneModel extends BaseJsbridgeModel {
    private String recommendCode;

    public RecommendDoneModel(String recommendCode){
        this.setUrl(H5Api.DONE_RECOMMED_CODE);
        this.setTitle("我的推荐码");
        this.recommendCode = recommendCode;
    }

    public void init(BridgeWebView webView) {
        h5_getToken(webView);
        h5_invalidToken(webView);
        h5_getRecommedCode(webView);
    }

    /**
     * The page's request data is ignored. The reply is always the code given at construction,
     * unchanged.
     */
    public void h5_getRecommedCode(BridgeWebView webView) {
        webView.registerHandler("h5_getRecommedCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(recommendCode);
            }
        });
    }
}
