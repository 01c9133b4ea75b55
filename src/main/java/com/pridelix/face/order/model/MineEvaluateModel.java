/*
 * Binds the review (评价) web page. The constructor keeps the order JSON, and init registers the
 * handlers through which the page fetches that JSON and reports a finished review, which closes
 * the screen with RESULT_OK.
 */
package com.pridelix.face.order.model;

import android.app.Activity;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.model.BaseJsbridgeModel;

/**
 *评价
 */
public class MineEvaluateModel extends BaseJsbridgeModel{
    /**
     * Order JSON from the caller. It is returned verbatim to the page and parsed by
     * getOrderNumber.
     */
    private String orderData;
    public MineEvaluateModel(String data) {
        setTitle("评价");
        setUrl(H5Api.EVALUATE);
        this.orderData = data;
    }

    public void init(Activity activity, BridgeWebView webView) {
        h5_getToken(webView);
        h5_invalidToken(webView);
        h5_getOrderPingjia(webView);
        h5_loadDataSuccess(activity,webView);
        // Logs the raw order JSON after the handlers are registered.
        TLog.log("orderNumber",orderData);
    }

    // 获取订单的订单号
    public void h5_getOrderPingjia(BridgeWebView webView) {
        webView.registerHandler("h5_getOrderPingjia", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(orderData);
            }
        });
    }

    public void h5_loadDataSuccess(final Activity activity, BridgeWebView webView) {
        webView.registerHandler("h5_loadDataSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A toast is shown, and setResult comes before finish so that the screen that
                // opened this one receives RESULT_OK.
                Toast.makeText(activity, "评价成功", Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    /**
     * Re-parses orderData on every call, using MediaEvaluteModel.OrderData's shape, and returns
     * only its order number.
     */
    public String getOrderNumber(){
        return new Gson().fromJson(orderData, MediaEvaluteModel.OrderData.class).getOrderNumber();
    }
}
