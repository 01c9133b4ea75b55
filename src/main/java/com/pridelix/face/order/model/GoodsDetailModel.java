/*
 * Backs a goods detail web page. It answers the page's requests for the token and goods id, adds
 * goods to the cart, opens order confirmation and keeps the activity's cart badge in step with the
 * server. The constructor fixes the goods id and token in a Response object, and init stores the
 * activity and registers four handlers. A successful cart add triggers a cart fetch, and the
 * fetched total drives both the badge and the stored cart count.
 */
package com.pridelix.face.order.model;

import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.pridelix.face.order.controller.activity.GoodsDetailActivity;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 商品详情
 */
public class GoodsDetailModel extends BaseJsbridgeModel {

    private static final String TAG = "GoodsDetailModel";

    private Response response;

    public GoodsDetailModel(String goodsId) {
        setTitle("商品详情");
        setUrl(H5Api.SHOP_DETAIL);
        response = new Response();
        response.setGoodsId(goodsId);
        response.setToken(UserConfig.getToken());
    }

    public void init(GoodsDetailActivity goodsDetailActivity, BridgeWebView webView) {

        // This must be set before getShoppingCart runs, because its callbacks use mActivity; if
        // getShoppingCart is called before init, mActivity is still null.
        mActivity = goodsDetailActivity;

        h5_getToken(webView);

        h5_getGoodsId(webView);

        h5_addToShoppingCar(goodsDetailActivity,webView);

        h5_pushToOrderCheck(webView);

    }

    /**
     * Replies with Response as JSON and ignores the page's data. For goods id 42 the reply is
     * {"token":"…","goodsId":"42"}, and a null goods id leaves that key out, since Gson skips null
     * fields by default.
     */
    private void h5_getGoodsId(BridgeWebView webView) {
        webView.registerHandler("h5_getGoodsId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String json = new Gson().toJson(response);
                function.onCallBack(json);
            }
        });
    }

    private void h5_pushToOrderCheck(BridgeWebView webView) {
        webView.registerHandler("h5_pushToOrderCheck", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data goes unparsed into a new OrderConfirmModel. The empty reply is
                // sent as soon as showDefaultWebViewActivity returns.
                UIHelper.showDefaultWebViewActivity(webView.getContext(), new OrderConfirmModel(data));
                function.onCallBack("");
            }
        });
    }

    private GoodsDetailActivity mActivity;

    private void h5_addToShoppingCar(final GoodsDetailActivity activity, BridgeWebView webView) {
        webView.registerHandler("h5_addToShoppingCar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                GoodsId goodsId = new Gson().fromJson(data, GoodsId.class);

                // Both callbacks hide the wait dialog. On success it is hidden before the result
                // is parsed, and on failure it is hidden after the network error toast.
                activity.showWaitDialog();
                addShoppingCart(goodsId.getGoodsId(), new OperationResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        activity.hideWaitDialog();
                        Result result = new Gson().fromJson(responseBody, Result.class);
                        if (result.OK()) {
                            AppContext.showToast("已添加到购物车！");
                            // The badge is shown at once. getShoppingCart then sets its number, or
                            // hides it again if the server reports a total of zero.
                            activity.tvShoppingCount.setVisibility(View.VISIBLE);

                            getShoppingCart();
                        } else {
                            AppContext.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        activity.toastNetError(statusCode);
                        activity.hideWaitDialog();
                    }
                });
            }
        });
    }

    /**
     * Reads the cart from the server and mirrors its total in the stored cart count and on the
     * badge. For a total of 3 the badge is visible with text "3" and tag 3. For a total of 0 the
     * badge is hidden and its text is left as it was.
     */
    public void getShoppingCart() {
        ShoppingCartListModel.shoppingCart(new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                Result result = new Gson().fromJson(responseBody, Result.class);
                if (result.OK()) {
                    ShoppingCartListModel model = new Gson().fromJson(responseBody, ShoppingCartListModel.class);

                    UserConfig.putCartCount(mActivity,model.getTotalNumber());

                    if (model.getTotalNumber() == 0) {
                        mActivity.tvShoppingCount.setVisibility(View.GONE);
                    } else {
                        mActivity.tvShoppingCount.setVisibility(View.VISIBLE);
                        mActivity.tvShoppingCount.setText(String.valueOf(model.getTotalNumber()));
                        mActivity.tvShoppingCount.setTag(model.getTotalNumber());
                    }

                } else {
                    AppContext.showToast(result.getMsg());
                    // A non-OK result hides the badge, whatever count it showed before.
                    mActivity.tvShoppingCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // A network failure leaves the badge unchanged and only shows a toast.
                mActivity.toastNetError(statusCode);
            }
        });
    }

    /**
     * The method is static, so it needs no model instance. It reads the token at call time,
     * whereas Response keeps the token from construction.
     */
    public static void addShoppingCart(String goodsId, OperationResponseHandler operationResponseHandler) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        params.put("token", UserConfig.getToken());
        ApiHttpClient.post("appGoodsOrderAction!addShoppingCart", params, operationResponseHandler);
    }

    public static class Response extends Entity {
        private String token;
        private String goodsId;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }
    }

}
