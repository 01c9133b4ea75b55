/*
 * Backs an order evaluation page. init registers the token handlers plus two of its own. One hands
 * the page the string given to the constructor. The other runs when the page reports a successful
 * submission: it shows a toast and finishes the activity with RESULT_OK.
 */
package com.pridelix.face.order.model;

import android.app.Activity;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.model.BaseJsbridgeModel;

/**
 * Description ：订单评分
 */
public class MediaEvaluteModel extends BaseJsbridgeModel {

    private String orderNumber;

    public MediaEvaluteModel(String orderNumber) {
        setTitle("订单评价");
        setUrl(H5Api.MEDIA_ORDER_EVALUTE);
        this.orderNumber = orderNumber;
    }

    public void init(final Activity activity, BridgeWebView webView) {
        h5_invalidToken(webView);
        h5_getToken(webView);
        h5_getPingJiaProduct(webView);
        h5_loadDataSuccess(activity, webView);
        TLog.log("orderNumber", orderNumber);
    }

    /**
     * 获取数据
     *
     * @param webView
     */
    public void h5_getPingJiaProduct(BridgeWebView webView) {
        webView.registerHandler("h5_getPingJiaProduct", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies with the constructor string exactly as given. getOrderNumber parses this
                // same string as an OrderData JSON object.
                function.onCallBack(orderNumber);
            }

        });
    }

    /**
     * 提交reload
     *
     * @param activity
     * @param webView
     */
    public void h5_loadDataSuccess(final Activity activity, BridgeWebView webView) {
        webView.registerHandler("h5_loadDataSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Toast.makeText(activity, "评价成功", Toast.LENGTH_SHORT).show();
                // No Intent is attached, so the opener receives only RESULT_OK.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

        });
    }

    /**
     * Parses the string again on every call. For {"orderNumber":"A1"} it returns "A1", and if the
     * orderNumber key is missing it returns null.
     */
    public String getOrderNumber() {
        return new Gson().fromJson(orderNumber, OrderData.class).getOrderNumber();
    }

    /**
     * Describes the shape of the JSON held in the constructor string. Gson fills fields by name,
     * so the keys orderNumber, token and imgUrl map directly onto these fields.
     */
    public static class OrderData extends Entity {

        private String orderNumber;
        private String token;
        private String imgUrl;

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
