/*
 * Drives the cart-editing web page. init registers the shared token handlers. native_finishEdit
 * asks the page for its edited cart as JSON, and sendRequest posts that JSON with the user token
 * to the edit-cart action. A wait dialog covers the request. On success the server's message is
 * toasted and the activity finishes; otherwise the activity stays open with a toast.
 */
package com.pridelix.face.order.model;

import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class ShoppingCartEditModel extends BaseJsbridgeModel {
    private static final String TAG = "appdev_ShoppingCartEditModel";

    public ShoppingCartEditModel() {
        setUrl(H5Api.SHOPPING_CART_EDIT);
        setTitle("购物车");
    }

    public void init(BaseActivity baseActivity, final BridgeWebView bridgeWebView) {
        h5_getToken(bridgeWebView);
        h5_invalidToken(bridgeWebView);
    }

    /**
     * The page's reply is logged and forwarded unchanged as the info parameter; an empty reply is
     * still sent.
     */
    public void native_finishEdit(final DefaultWebViewActivity activity, final BridgeWebView bridgeWebView) {
        bridgeWebView.callHandler("native_finishEdit", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                TLog.log(TAG, data);
                sendRequest(activity, data);
            }
        });
    }

    public void sendRequest(final DefaultWebViewActivity activity, String jsonInfo) {
        // The dialog shown here is hidden at the start of both callbacks, after a reply and after
        // a network error.
        activity.showWaitDialog();
        finishEditShoppingCart(UserConfig.getToken(), jsonInfo, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.hideWaitDialog();
                Result result = Result.getResult(responseString);
                // Both branches toast the server message; only an OK result finishes the activity,
                // so a rejected edit leaves the page open for another try.
                if (result.OK()) {
                    //主动操作成功
                    Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    //主动操作失败
                    Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                // A network failure shows the HTTP status, e.g. 404 gives "网络错误:404".
                activity.hideWaitDialog();
                //主动操作异常
                Toast.makeText(activity, "网络错误:" + statusCode, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 购物车编辑完成
     *
     * @param token
     * @param jsonInfo
     * @param responseHandler
     */
    public static void finishEditShoppingCart(String token, String jsonInfo, OperationResponseHandler responseHandler) {
        // A static method, so it needs no model instance; the token and the JSON go out as the
        // "token" and "info" parameters.
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", token);
        requestParams.put("info", jsonInfo);
        ApiHttpClient.post("appGoodsOrderAction!editShoppingCart", requestParams, responseHandler);
    }
}
