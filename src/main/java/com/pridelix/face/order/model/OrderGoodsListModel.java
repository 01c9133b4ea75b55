/*
 * Connects the goods-order H5 list page to native Android actions. init registers named JsBridge
 * handlers on a BridgeWebView, and each handler parses the JSON string the page sends, then either
 * opens another screen or, after a confirmation dialog, posts a request to the order API. The
 * three static request methods build form parameters from the order number and the current token
 * and post them through ApiHttpClient. Each server-side action follows the same path: show the
 * wait dialog, post, hide the dialog in both callbacks, then reload the WebView when Result.OK()
 * holds or otherwise toast the message. The nested Entity classes carry JSON exchanged with the
 * page.
 */
package com.pridelix.face.order.model;

import android.content.DialogInterface;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.dialog.CommonDialog;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.pridelix.face.order.controller.activity.MyOrderActivity;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class OrderGoodsListModel  extends BaseJsbridgeModel {

    /**
     * Log tag, used here only by the order-detail handler's error-level log.
     */
    private static final String TAG = "devuser7_OrderGoodsListModel";

    public OrderGoodsListModel() {
        setTitle("商品订单");
        setUrl(H5Api.MY_ORDER_ALL);
    }

    /**
     * The names registered here must match the names the H5 page calls. h5_invalidToken and
     * h5_getToken are inherited; the other handlers are defined below and share the activity and
     * WebView passed in.
     */
    public void init(final BaseActivity activity, final BridgeWebView webView){
        h5_invalidToken(webView);
        h5_getToken(webView);
        h5_wuliu(webView);
        h5_orderDetail(activity,webView);
        h5_pingjia(activity,webView);
        h5_affirmOrder(activity, webView);
        h5_deleteOrder(activity, webView);
        h5_cancelShopOrder(activity,webView);
        h5_shopPay(activity,webView);
    }


    //商品确认收货接口
    public static void receiverGoods(String orderNumber,OperationResponseHandler handler){
        // Posts the order number under the key orderCode, with the token read at call time so the
        // latest stored token is sent. The result goes straight to the caller's handler.
        RequestParams params=new RequestParams();
        params.put("orderCode",orderNumber);
        params.put("token",UserConfig.getToken());
        ApiHttpClient.post("appGoodsOrderAction!receiveGoods",params,handler);
    }

    //接口删除商品订单
    public static void deleteGoods(String orderNumber,OperationResponseHandler handler){
        // Same form as receiverGoods, differing only in the action path; the caller interprets the
        // server reply.
        RequestParams params=new RequestParams();
        params.put("orderCode",orderNumber);
        params.put("token",UserConfig.getToken());
        ApiHttpClient.post("appGoodsOrderAction!deleteOrder",params,handler);
    }
    //接口取消商品订单
    public static void cancelOrder(String orderNumber,String cause,OperationResponseHandler handler){
        // The cancellation reason goes out under the key cause. For example, page JSON
        // {"orderNumber":"A1","reason":"R"} arrives here as orderCode=A1 and cause=R, plus the
        // token.
        RequestParams params=new RequestParams();
        params.put("orderCode",orderNumber);
        params.put("cause",cause);
        params.put("token",UserConfig.getToken());
        ApiHttpClient.post("appGoodsOrderAction!cancelOrder",params,handler);
    }

    /**
     * Confirm-receipt handler. Nothing is sent until the user taps the positive button, and the
     * page's JSON is parsed only then, inside the click listener, from the data captured as final.
     */
    private void h5_affirmOrder(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_affirmOrder", new BridgeHandler() {

            @Override
            public void handler(final String data, CallBackFunction function) {
                new CommonDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("确定收货后将无法取消,确认收货?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The wait dialog opens before parsing and posting and is hidden
                                // first thing in both callbacks, so it closes whether the request
                                // succeeds or fails at the network level.
                                activity.showWaitDialog();
                                OrderNumber orderNumber=new Gson().fromJson(data,OrderNumber.class);
                                receiverGoods(orderNumber.getOrderNumber(), new OperationResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        activity.hideWaitDialog();
                                        Result result=new Gson().fromJson(responseString,Result.class);
                                        if(result.OK()){
                                            // Reloading re-fetches the list page so it shows the
                                            // server's current state. The CallBackFunction is
                                            // never answered, so the page learns of the change
                                            // only through this reload.
                                            webView.reload();
                                        }else{
                                            AppContext.showToast(result.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        activity.hideWaitDialog();
                                        // Transport failures show the HTTP status code; refusals
                                        // from the server are handled instead by the else branch
                                        // in onSuccess.
                                        AppContext.showToast("网络异常："+statusCode);
                                    }
                                });


                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }

        });
    }

    /**
     * Delete handler only shows the confirmation; the request work is done in deleteOrder, which
     * receives the raw JSON string.
     */
    private void h5_deleteOrder(final BaseActivity activity,final BridgeWebView webView) {
        webView.registerHandler("h5_deleteOrder", new BridgeHandler() {

            @Override
            public void handler(final String data, CallBackFunction function) {
                new CommonDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("确定删除订单？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteOrder(activity,data,webView);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }

        });
    }

    /**
     * Expects data to be JSON that Gson maps onto OrderNumber. The order number from it is posted
     * via deleteGoods, with the same wait-dialog handling, reload on OK and toast on error as
     * confirm receipt.
     */
    private void deleteOrder(final BaseActivity activity, String data,final BridgeWebView webView) {
        activity.showWaitDialog();
        OrderNumber orderNumber=new Gson().fromJson(data,OrderNumber.class);
        OrderGoodsListModel.deleteGoods(orderNumber.getOrderNumber(),new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.hideWaitDialog();
                Result result=new Gson().fromJson(responseString,Result.class);
                if(result.OK()){
                    webView.reload();
                }else{
                    AppContext.showToast(result.getMsg());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.hideWaitDialog();
                AppContext.showToast("网络异常："+statusCode);
            }
        });
    }


    /**
     * Opens the logistics screen with a LogisticsInfoModel built from the raw page data. It uses
     * the WebView's own context instead of an activity, and no result is expected back.
     */
    private void h5_wuliu(BridgeWebView webView) {
        webView.registerHandler("h5_wuliu", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UIHelper.showDefaultWebViewActivity(webView.getContext(), new LogisticsInfoModel(data));
            }
        });
    }

    /**
     * Launches the order detail page for a result with MyOrderActivity.REQUEST_REFRESH and hands
     * OrderDetailModel the unparsed JSON string; the pay handler uses the same request code.
     */
    private void h5_orderDetail(final BaseActivity activity, BridgeWebView webView) {
        webView.registerHandler("h5_orderDetail", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                TLog.loge(TAG, "data:" + data);
                UIHelper.showDefaultWebViewActivityForResult(activity, MyOrderActivity.REQUEST_REFRESH, new OrderDetailModel(data));
            }
        });
    }

    /**
     * Cancel handler shows the confirmation first; cancelOrder below does the parsing and posting.
     */
    private void h5_cancelShopOrder(final BaseActivity activity,final BridgeWebView webView) {
        webView.registerHandler("h5_cancelShopOrder", new BridgeHandler() {

            @Override
            public void handler(final String data, CallBackFunction function) {
                new CommonDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("确定取消订单？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cancelOrder(activity, data,webView);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }

        });
    }

    /**
     * Parses data as CancelOrderModel, whose fields orderNumber and reason match the page's JSON
     * keys. It then calls the static cancelOrder, which Java selects by its parameter types
     * (String, String, handler), so this call does not recurse into this method.
     */
    private void cancelOrder(final BaseActivity activity, String data,final BridgeWebView webView) {
        CancelOrderModel cancelOrderModel=new Gson().fromJson(data,CancelOrderModel.class);
        activity.showWaitDialog();
        this.cancelOrder(cancelOrderModel.getOrderNumber(), cancelOrderModel.getReason(), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.hideWaitDialog();
                Result result=new Gson().fromJson(responseString,Result.class);
                if(result.OK()){
                    webView.reload();
                }else{
                    AppContext.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                activity.hideWaitDialog();
                // Unlike the other failure paths here, network errors are reported through the
                // activity's toastNetError rather than a toast built in place.
                activity.toastNetError(statusCode);
            }
        });

    }

    /**
     * Opens the payment screen for a result with REQUEST_REFRESH, passing the fixed string "20"
     * and the order number parsed from data; the media list passes "10" at the same position.
     */
    private void h5_shopPay(final BaseActivity activity,final BridgeWebView webView) {

        webView.registerHandler("h5_shopPay", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                OrderNumber orderNumber=new Gson().fromJson(data,OrderNumber.class);
                UIHelper.showOrderPayActivityForResult(activity, MyOrderActivity.REQUEST_REFRESH,"20",orderNumber.getOrderNumber());
            }

        });
    }

    /**
     * Opens the evaluation page with the raw data wrapped in a MineEvaluateModel, under
     * DefaultWebViewActivity.REQUEST_PINGJIA so its result can be told apart from refresh results.
     */
    private void h5_pingjia(final BaseActivity activity, BridgeWebView webView) {
        webView.registerHandler("h5_pingjia", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UIHelper.showDefaultWebViewActivityForResult(activity, DefaultWebViewActivity.REQUEST_PINGJIA, new MineEvaluateModel(data));
            }
        });
    }

    /**
     * 传递的数据
     */
    public static class CancelOrderModel extends Entity {
        /**
         * Filled by Gson from the cancel request's JSON. These field names must stay equal to the
         * page's keys, since renaming either side leaves the value null.
         */
        private String orderNumber;
        private String reason;

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }


    /**
     * 传递的数据 商品订单列表H5商品订单详情
     */
    public static class HtmlGoodsOrderDetailModel extends Entity {
        /**
         * Holds the token, order status, order number and image address in one object; all four
         * are set by the constructor and can be replaced through the setters.
         */
        private String token;
        private String orderStatus;//订单状态
        private String orderNumber;//订单编号
        private String imgUrl;

        public HtmlGoodsOrderDetailModel(String token, String orderStatus, String orderNumber, String imgUrl) {
            this.token = token;
            this.orderStatus = orderStatus;
            this.orderNumber = orderNumber;
            this.imgUrl = imgUrl;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
