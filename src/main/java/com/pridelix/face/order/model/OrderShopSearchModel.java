/*
 * Connects an H5 shop order search page to native screens and to goods order calls on the server.
 * The constructor sets the title and search URL. init registers each named JavaScript handler on a
 * BridgeWebView. Receive, delete and cancel ask for confirmation, then post the order number as
 * orderCode together with the token. They reload the web view on an OK Result or toast its
 * message, and on a transport failure they hide the wait dialog and report the status code. The
 * remaining handlers turn the payload into a web view model or an order number and start the
 * matching screen.
 */
package com.pridelix.face.order.model;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.dialog.CommonDialog;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.pridelix.face.order.controller.activity.OrderSearchActivity;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class OrderShopSearchModel extends BaseJsbridgeModel {

    /**
     * Log tag, used only by h5_orderDetail.
     */
    private static final String TAG = "devuser_OrderShopSearchModel";

    /**
     * Sets only the title and the shop search address; handlers are added later by init.
     */
    public OrderShopSearchModel() {
        this.setTitle("搜索订单");
        this.setUrl(H5Api.MY_ORDER_SHOP_SEARCH);
    }

    /**
     * Registers the two inherited handlers, then the eight defined in this class. Handlers that
     * show dialogs or start screens for a result receive the activity.
     */
    public void init(final OrderSearchActivity activity, BridgeWebView webView) {
        h5_invalidToken(webView);
        h5_getToken(webView);
        h5_finish(activity, webView);
        h5_wuliu(webView);
        h5_orderDetail(activity, webView);
        h5_pingjia(activity, webView);
        h5_affirmOrder(activity, webView);
        h5_deleteOrder(activity, webView);
        h5_cancelShopOrder(activity, webView);
        h5_shopPay(activity, webView);
    }

    private void h5_finish(final OrderSearchActivity activity, BridgeWebView webView) {
        webView.registerHandler("h5_finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The screen closes only for a non-empty payload: "1" finishes it, while null or
                // "" does nothing, and no reply is sent.
                if (!TextUtils.isEmpty(data))
                    activity.finish();
            }
        });
    }


    /**
     * Unlike the media order calls, the order number travels as the orderCode parameter; the reply
     * goes to responseHandler unchanged.
     */
    public static void receiverGoods(String orderNumber, OperationResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("orderCode", orderNumber);
        params.put("token", UserConfig.getToken());
        ApiHttpClient.post("appGoodsOrderAction!receiveGoods", params, responseHandler);
    }


    /**
     * Same parameters as receiverGoods, posted to the goods order delete action.
     */
    public static void deleteGoods(String orderNumber, OperationResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("orderCode", orderNumber);
        params.put("token", UserConfig.getToken());
        ApiHttpClient.post("appGoodsOrderAction!deleteOrder", params, responseHandler);
    }


    /**
     * This static three-argument overload adds the reason as cause. It differs from the private
     * cancelOrder(activity, data, webView) below only in its parameter types.
     */
    public static void cancelOrder(String orderNumber, String cause, OperationResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("orderCode", orderNumber);
        params.put("cause", cause);
        params.put("token", UserConfig.getToken());
        ApiHttpClient.post("appGoodsOrderAction!cancelOrder", params, responseHandler);
    }


    /**
     * Asks the user to confirm receipt before posting receiveGoods. The negative button only
     * dismisses the dialog.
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
                                // The confirm dialog closes before the wait dialog opens; parsing
                                // waits until after confirmation, using the captured final data.
                                dialog.dismiss();
                                activity.showWaitDialog();
                                OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
                                receiverGoods(orderNumber.getOrderNumber(), new OperationResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        activity.hideWaitDialog();
                                        Result result = new Gson().fromJson(responseString, Result.class);
                                        // An OK Result reloads the page so it shows the updated
                                        // order; otherwise the server message is shown and the
                                        // page stays as it is.
                                        if (result.OK()) {
                                            webView.reload();
                                        } else {
                                            AppContext.showToast(result.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          String responseString, Throwable error) {
                                        // Hiding the wait dialog in both callbacks keeps it from
                                        // staying on screen after a failed request.
                                        activity.hideWaitDialog();
                                        AppContext.showToast("网络异常：" + statusCode);
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    private void h5_deleteOrder(final BaseActivity activity, final BridgeWebView webView) {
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
                                // Unlike the receive handler, the confirm button hands off to
                                // deleteOrder, which shows the wait dialog, parses the payload and
                                // posts the request.
                                deleteOrder(activity, data, webView);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Shows the wait dialog, parses the order number from data and calls deleteGoods. The wait
     * dialog is hidden in both callbacks, and the web view reloads only on an OK Result.
     */
    private void deleteOrder(final BaseActivity activity, String data, final BridgeWebView webView) {
        activity.showWaitDialog();
        OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
        deleteGoods(orderNumber.getOrderNumber(), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.hideWaitDialog();
                Result result = new Gson().fromJson(responseString, Result.class);
                if (result.OK()) {
                    webView.reload();
                } else {
                    AppContext.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable error) {
                activity.hideWaitDialog();
                AppContext.showToast("网络异常：" + statusCode);
            }
        });
    }

    /**
     * The raw payload goes unparsed into LogisticsInfoModel, which opens with the web view's
     * context, so no result comes back.
     */
    private void h5_wuliu(final BridgeWebView webView) {
        webView.registerHandler("h5_wuliu", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogisticsInfoModel logisticsInfoModel = new LogisticsInfoModel(data);
                UIHelper.showDefaultWebViewActivity(webView.getContext(), logisticsInfoModel);
            }
        });
    }


    private void h5_orderDetail(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_orderDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Logs the raw payload under TAG before OrderDetailModel is opened for a result
                // with request code 12.
                TLog.loge(TAG, "data:" + data);
                UIHelper.showDefaultWebViewActivityForResult(activity, 12, new OrderDetailModel(data));
            }
        });
    }

    /**
     * Confirms before cancelling; the positive button delegates to the private cancelOrder, and
     * the negative one only dismisses the dialog.
     */
    private void h5_cancelShopOrder(final BaseActivity activity, final BridgeWebView webView) {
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
                                // These arguments resolve to the private overload that takes the
                                // activity, the raw data and the web view.
                                cancelOrder(activity, data, webView);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    private void cancelOrder(final BaseActivity activity, String data, final BridgeWebView webView) {
        // Parsed as OrderGoodsListModel.CancelOrderModel; its order number and reason feed the
        // static cancelOrder. That overload is chosen because the arguments are two Strings and a
        // handler.
        OrderGoodsListModel.CancelOrderModel cancelOrderModel = new Gson().fromJson(data, OrderGoodsListModel.CancelOrderModel.class);
        // Here the payload is parsed before the wait dialog is shown, the reverse of deleteOrder.
        activity.showWaitDialog();
        cancelOrder(cancelOrderModel.getOrderNumber(), cancelOrderModel.getReason(), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                activity.hideWaitDialog();
                Result result = new Gson().fromJson(responseString, Result.class);
                if (result.OK()) {
                    webView.reload();
                } else {
                    AppContext.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                activity.hideWaitDialog();
                // This failure path reports through the activity's toastNetError with the status
                // code, while the other handlers build their own toast text.
                activity.toastNetError(statusCode);
            }
        });
    }

    private void h5_shopPay(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_shopPay", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
                // Same pay screen and request code 12 as the media search, but with the string
                // "20".
                UIHelper.showOrderPayActivityForResult(activity, 12,
                        "20", orderNumber.getOrderNumber());
            }
        });
    }


    private void h5_pingjia(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_pingjia", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Passes the raw payload into MineEvaluateModel and uses
                // DefaultWebViewActivity.REQUEST_PINGJIA as the request code instead of a literal.
                UIHelper.showDefaultWebViewActivityForResult(activity, DefaultWebViewActivity.REQUEST_PINGJIA, new MineEvaluateModel(data));
            }
        });
    }
}
