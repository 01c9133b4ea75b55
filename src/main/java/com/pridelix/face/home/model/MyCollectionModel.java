/*
 * Backs the favourites page. init registers the inherited token handlers plus a handler that opens
 * native goods detail for a tapped item. native_refreshMyCollection is not called by init; it
 * calls the page's native_RefreshMyCollection handler with an empty payload and ignores the reply.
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

public class MyCollectionModel extends BaseJsbridgeModel {
    public MyCollectionModel() {
        setTitle("我的收藏");
        setUrl(H5Api.MY_COLLECTION);
      }

    public void init(BridgeWebView bridgeWebView) {
        native_getToken(bridgeWebView);
        h5_invalidToken(bridgeWebView);
        h5_pushToshopDetail(bridgeWebView);
    }

    public void native_refreshMyCollection(BridgeWebView bridgeWebView) {
        bridgeWebView.callHandler("native_RefreshMyCollection", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }
    public void h5_pushToshopDetail(BridgeWebView bridgeWebView) {
        // The final copy lets the anonymous handler reach the view's context.
        final BridgeWebView webView = bridgeWebView;
        bridgeWebView.registerHandler("h5_pushToshopDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                TLog.log("handler");
                // The page sends JSON carrying goodsId. It is parsed into HomeModel.GoodsResult,
                // and only the id is used to build the GoodsDetailModel.
                HomeModel.GoodsResult result = new Gson().fromJson(data, HomeModel.GoodsResult.class);
                UIHelper.showGoodsDetailActivity(webView.getContext(),new GoodsDetailModel(result.getGoodsId()));

            }
        });
    }
}
