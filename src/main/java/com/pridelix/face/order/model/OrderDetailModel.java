/*
 * Binds the order-detail page. The constructor keeps the order-detail JSON, and init registers the
 * page's handlers. The page fetches that JSON, and it can open the logistics, review, goods-detail
 * and pay screens. It can also confirm receipt, delete or cancel the order through
 * OrderGoodsListModel's server calls. Each server call shows the wait dialog, hides it in both
 * callbacks and checks the reply as a Result. On success the page reloads, the screen closes with
 * RESULT_OK, or both; otherwise the server's message is shown.
 */
package com.pridelix.face.order.model;

import android.app.Activity;
import android.content.DialogInterface;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.dialog.CommonDialog;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.model.BaseJsbridgeModel;

import cz.msebera.android.httpclient.Header;

/**
 * 订单详情
 */
public class OrderDetailModel extends BaseJsbridgeModel {
    /**
     * Order-detail JSON, returned unchanged when the page calls h5_getOrderDetail.
     */
    private String data;

    public OrderDetailModel(String data) {
        setTitle("订单详情");
        setUrl(H5Api.ORDER_DETAIL);
        this.data = data;
    }

    /**
     * Unlike the other order models, this one registers no h5_getToken handler.
     */
    public void init(BaseActivity activity, BridgeWebView webView) {
        h5_invalidToken(webView);
        h5_wuliu(webView);
        h5_pingjia(activity,webView);
        h5_getOrderDetail(data, webView);
        h5_affirmOrder(activity, webView);
        h5_deleteOrder(activity, webView);
        h5_cancelShopOrder(activity, webView);
        h5_shopPay(activity,webView);
        h5_pushToshopDetail(webView);
    }

    /**
     * The detail arrives as a parameter and is captured by the handler, so the reply is the value
     * given at registration.
     */
    private void h5_getOrderDetail(final String orderDetail, BridgeWebView webView) {
        webView.registerHandler("h5_getOrderDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(orderDetail);
            }
        });
    }

    private void h5_shopPay(final BaseActivity activity,final BridgeWebView webView) {
        webView.registerHandler("h5_shopPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Reads the order number from the page's JSON and opens the pay screen with type
                // code "20"; this screen stays open behind it.
                OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
                UIHelper.showOrderPayActivity(activity, "20", orderNumber.getOrderNumber());
            }
        });

    }

    private void h5_wuliu(final BridgeWebView webView) {
        webView.registerHandler("h5_wuliu", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Hands the page's data unparsed to LogisticsInfoModel and opens it in a plain web
                // view screen, not for a result.
                UIHelper.showDefaultWebViewActivity(webView.getContext(), new LogisticsInfoModel(data));
            }
        });
    }
    private void h5_pingjia(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_pingjia", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                    // Passes the page's data as the order JSON that MineEvaluateModel returns to
                    // its page. The hosting activity receives RESULT_OK for REQUEST_PINGJIA when a
                    // review is submitted.
                    UIHelper.showDefaultWebViewActivityForResult(activity, DefaultWebViewActivity.REQUEST_PINGJIA,new MineEvaluateModel(data));
            }
        });
    }

    private void h5_pushToshopDetail(final BridgeWebView webView) {
        webView.registerHandler("h5_pushToshopDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // Expects JSON with a goodsId field, which is used to build the goods-detail
                // model.
                GoodsId goodsIdModel = gson.fromJson(data, GoodsId.class);
                UIHelper.showGoodsDetailActivity(webView.getContext(), new GoodsDetailModel(goodsIdModel.getGoodsId()));
            }
        });
    }

    private void h5_affirmOrder(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_affirmOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                activity.showWaitDialog();
                OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
                // Confirms receipt on the server for the order number parsed from the page's JSON.
                OrderGoodsListModel.receiverGoods(orderNumber.getOrderNumber(), new OperationResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        activity.hideWaitDialog();
                        Result result = new Gson().fromJson(responseBody,Result.class);
                        // On success the page is reloaded, and then the screen closes with
                        // RESULT_OK.
                        if(result.OK()){
                            webView.reload();
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }else{
                            AppContext.showToast(result.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        activity.hideWaitDialog();
                        // This handler puts the raw status code in a toast, whereas cancelOrder
                        // uses the activity's toastNetError.
                        AppContext.showToast("网络异常：" + statusCode);
                    }
                });
            }
        });
    }

    private void h5_deleteOrder(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_deleteOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                activity.showWaitDialog();
                OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
                // Deletes the order on the server. On success only the page is reloaded; the
                // screen stays open and no result is set.
                OrderGoodsListModel.deleteGoods(orderNumber.getOrderNumber(), new OperationResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                        activity.hideWaitDialog();
                        Result result = new Gson().fromJson(responseBody,Result.class);
                        if(result.OK()){
                            webView.reload();
                        }else{
                            AppContext.showToast(result.getMsg());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                        activity.hideWaitDialog();
                        AppContext.showToast("网络异常：" + statusCode);
                    }
                });
            }
        });
    }

    private void h5_cancelShopOrder(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_cancelShopOrder", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                // Asks for confirmation first. Only the positive button calls cancelOrder; the
                // negative button just dismisses the dialog.
                new CommonDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("确定取消订单？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cancelOrder(activity,data);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
     * Parses the page's data into an order number and a reason, then asks the server to cancel.
     * Success closes the screen with RESULT_OK, a rejected request shows the server's message, and
     * a network failure goes to toastNetError.
     */
    private void cancelOrder(final BaseActivity activity, String data) {
        OrderGoodsListModel.CancelOrderModel model = new Gson().fromJson(data, OrderGoodsListModel.CancelOrderModel.class);
        activity.showWaitDialog();
        OrderGoodsListModel.cancelOrder(model.getOrderNumber(), model.getReason(), new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody) {
                activity.hideWaitDialog();
                Result result = new Gson().fromJson(responseBody, Result.class);
                if (result.OK()) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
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
}
