/*
 * Backs a search results web page and connects it to native code through JsBridge. The constructor
 * fixes the page address and keeps the search text; init then registers handlers the page calls by
 * name, one returning the search text and one opening a native goods detail screen.
 */
package com.pridelix.face.home.model;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.order.model.GoodsDetailModel;

public class SearchResultModel extends BaseJsbridgeModel {
    private String searchInfo;

    /**
     * The page address is set once here; searchInfo is kept as given, including null.
     */
    public SearchResultModel(String searchInfo) {
        setUrl(H5Api.SEARCH_RESULT);
        this.searchInfo = searchInfo;
    }

    public String getSearchInfo() {
        return searchInfo;
    }

    /**
     * Must run before the page invokes these handler names, or the bridge has nothing registered
     * for them.
     */
    public void init(final BridgeWebView webView){
        h5_getToken(webView);
        h5_getSearchInfo(webView);
        h5_pushToshopDetail(webView);
    }

    public void h5_getSearchInfo(final BridgeWebView webView){
        webView.registerHandler("h5_getSearchInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Wrapping the text in Info makes the reply {"info":...}; with Gson's default
                // settings a null searchInfo yields {}.
                Info info = new Info();
                info.setInfo(searchInfo);
                function.onCallBack(new Gson().toJson(info));
            }
        });
    }

    public void h5_pushToshopDetail(final BridgeWebView webView){
        webView.registerHandler("h5_pushToshopDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.log("handler");
                // The page's data is parsed as a GoodsResult, and its goods id opens the detail
                // screen; function is never called, so the page gets no reply.
                HomeModel.GoodsResult result = new Gson().fromJson(data, HomeModel.GoodsResult.class);
                UIHelper.showGoodsDetailActivity(webView.getContext(),new GoodsDetailModel(result.getGoodsId()));
            }
        });
    }

    public static class Info{
        private String info;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
