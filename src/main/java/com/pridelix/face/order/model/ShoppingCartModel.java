/*
 * Drives the shopping-cart web page. init registers h5_finishOrder and the shared token handlers,
 * then fetches the cart total at once. When the page calls h5_finishOrder, its payload builds an
 * OrderConfirmModel, opened in a web view activity for a result with the refresh request code.
 * getCartCount saves the server's total through UserConfig.putCartCount only on an OK reply.
 * Failures are ignored, which leaves the saved count unchanged.
 */
package com.pridelix.face.order.model;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.model.BaseJsbridgeModel;

import cz.msebera.android.httpclient.Header;

public class ShoppingCartModel extends BaseJsbridgeModel {
    public ShoppingCartModel() {
        setUrl(H5Api.SHOPPING_CART);
        setTitle("购物车");
    }

    public void init(final BaseActivity activity, BridgeWebView bridgeWebView) {
        h5_finishOrder(activity, bridgeWebView);
        h5_getToken(bridgeWebView);
        h5_invalidToken(bridgeWebView);

        // Runs on every init, so each time the cart is opened the saved count is refreshed.
        getCartCount(activity);
    }

    private void h5_finishOrder(final BaseActivity activity, BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("h5_finishOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UIHelper.showDefaultWebViewActivityForResult(activity, DefaultWebViewActivity.REQUEST_REFRESH, new OrderConfirmModel(data));
            }
        });
    }

    public void getCartCount(final BaseActivity activity) {
        ShoppingCartListModel.shoppingCart(new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Result result = Result.getResult(responseString);
                if (result.OK()) {
                    // The reply is parsed into ShoppingCartListModel only after Result reports OK.
                    ShoppingCartListModel model = new Gson().fromJson(responseString, ShoppingCartListModel.class);
                    int count = model.getTotalNumber();
                    UserConfig.putCartCount(activity, count);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
            }
        });
    }

    /**
     * An immutable carrier of a cart count; nothing in this file posts it.
     */
    public static class CartCountChangeEvent {
        private int count;

        public CartCountChangeEvent(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
}
