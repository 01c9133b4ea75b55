/*
 * Binds the order-confirmation page. The constructor keeps a result string, and init registers the
 * page's handlers and then pushes that string to the page through native_orderCheck. Choosing an
 * address opens the address list for a result, and the hosting activity must pass the returned
 * Intent to native_shuaxinAddress to update the page. Paying posts the page's order info through
 * createOrder. On an OK reply the screen closes with RESULT_OK and the pay screen opens for the
 * new order number.
 */
package com.pridelix.face.order.model;

import android.app.Activity;
import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.pridelix.face.home.model.MyAddressModel;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 订单确认
 */
public class OrderConfirmModel extends BaseJsbridgeModel {
    /**
     * Passed to the page unchanged by native_orderCheck; the native side never parses it.
     */
    private String result;

    public OrderConfirmModel(String result) {
        setUrl(H5Api.ORDER_YES_OR_NO);
        setTitle("订单确认");
        this.result = result;
    }
    /**
     * The push to the page runs on every call, so calling init again sends the result string
     * again.
     */
    public void init(DefaultWebViewActivity activity, BridgeWebView webView) {
        h5_getToken(webView);
        h5_invalidToken(webView);
        h5_pushToAddressChooseVC(activity, webView);
        h5_pushToOrderPayVC(activity, webView);
        native_orderCheck(webView);
    }
    public void native_orderCheck(BridgeWebView webView) {
        webView.callHandler("native_orderCheck", result, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * Starts the address list in select mode for a result with REQUEST_ORDER_SELECTED_ADDRESS; the
     * page's data is ignored.
     */
    private void h5_pushToAddressChooseVC(final DefaultWebViewActivity activity, BridgeWebView webView) {
        webView.registerHandler("h5_pushToAddressChooseVC", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MyAddressModel myAddressModel = new MyAddressModel();
                myAddressModel.setType(MyAddressModel.TYPE_SELECT_ADDRESS);
                UIHelper.showDefaultWebViewActivityForResult(activity, DefaultWebViewActivity.REQUEST_ORDER_SELECTED_ADDRESS, myAddressModel);
            }
        });
    }

    /**
     * Takes the Intent returned for the address request and forwards its "data" extra to the page
     * unparsed. The page's reply is ignored.
     */
    public void native_shuaxinAddress(Intent data, BridgeWebView webView) {
        String result = data.getStringExtra("data");
        webView.callHandler("native_shuaxinAddress", result, new CallBackFunction() {

            @Override
            public void onCallBack(String data) {

            }
        });
    }

    public void h5_pushToOrderPayVC(final BaseActivity activity, BridgeWebView webView) {
        webView.registerHandler("h5_pushToOrderPayVC", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The wait dialog shown here is hidden in both the success and the failure
                // callback, so every finished request removes it.
                activity.showWaitDialog();
                createOrder(data, new OperationResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        activity.hideWaitDialog();
                        // The reply is parsed twice. It is first read as a generic Result to test
                        // OK, and only on success read again as CreateOrderModel to get the new
                        // order number from data.
                        Result result = new Gson().fromJson(responseBody, Result.class);
                        if (result.OK()) {
                            CreateOrderModel model = new Gson().fromJson(responseBody, CreateOrderModel.class);
                            // RESULT_OK and finish come before the pay screen opens, which
                            // receives the type code "20" and the new order number.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                            UIHelper.showOrderPayActivity(activity, "20", model.getData().getOrderNumber());
                        } else {
                            // A rejected order keeps the page open and shows the server's message.
                            AppContext.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        activity.hideWaitDialog();
                        activity.toastNetError(statusCode);
                    }
                });
            }
        });
    }

    /**
     * Posts the page's info string unchanged, together with the current token, to the createOrder
     * action. The handler receives the raw response body.
     */
    public static void createOrder(String info, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("info", info);
        params.put("token", UserConfig.getToken());
        ApiHttpClient.post("appGoodsOrderAction!createOrder", params, handler);
    }

    /**
     * Gson shape of the create-order reply; only data.orderNumber is read in this class.
     */
    public static class CreateOrderModel extends Entity {
        private DataEntity data;
        private String resultCode;
        private String resultMessage;

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }

        public DataEntity getData() {
            return data;
        }

        public void setData(DataEntity data) {
            this.data = data;
        }

        public static class DataEntity extends Entity {
            private String orderNumber;
            private String createDate;

            public String getOrderNumber() {
                return orderNumber;
            }

            public void setOrderNumber(String orderNumber) {
                this.orderNumber = orderNumber;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }
        }
    }

}
