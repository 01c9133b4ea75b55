/*
 * Connects the media-order H5 list page to native actions in the same way as the goods list. init
 * registers JsBridge handlers by name, and each handler parses the page's JSON string either to
 * open a detail, check, payment, download or evaluation screen, or to confirm and then post a
 * cancel or delete request. The request methods post orderNumber and the current token to the
 * photo-order actions. Their callbacks hide the wait dialog, reload the WebView when Result.OK()
 * holds, and otherwise toast the server message or the HTTP status.
 */
package com.pridelix.face.order.model;

import android.content.DialogInterface;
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

/**
 * 我的订单见面数据model
 *
 */
public class OrderMediaListModel extends BaseJsbridgeModel {


    /**
     * Sets the title and the H5 address of the media order list through inherited setters.
     */
    public OrderMediaListModel(){
        setTitle("影像订单");
        setUrl(H5Api.MEDIA_ORDER_ALL);
    }



    /**
     * 初始化JS接口
     *
     */
    public void init(final MyOrderActivity activity,final BridgeWebView webView) {
        // Takes MyOrderActivity because h5_mediaOrderCheck is declared with that type; the other
        // handlers accept it as a BaseActivity. The two token handlers are inherited.
        h5_invalidToken(webView);
        h5_getToken(webView);
        h5_alterOrder(webView);
        h5_mediaOrderCheck(activity,webView);
        h5_pay(activity,webView);
        h5_mediaOrderDetailClick(webView);
        h5_downloadPhotos(webView);
        h5_cancelMediaOrder(activity,webView);
        h5_mediaPingJia(activity,webView);
        h5_mediaDeleteOrder(activity,webView);


    }

    //接口取消影像订单
    public static void cancelMediaOrder(String orderNumber,String cause,OperationResponseHandler handler){
        // Unlike the goods API, the order number is sent under the key orderNumber, and the reason
        // goes out as cause. For example, JSON {"orderNumber":"M1","reason":"R"} becomes
        // orderNumber=M1 and cause=R, plus the token.
        RequestParams params=new RequestParams();
        params.put("orderNumber",orderNumber);
        params.put("token",UserConfig.getToken());
        params.put("cause",cause);
        ApiHttpClient.post("appPhotoOrderAction!cancelMediaOrder",params,handler);
    }

    //接口删除影像订单
    public static void deleteMediaOrder(String orderNumber,OperationResponseHandler handler){
        // Same parameters as the cancel call minus cause, posted to the delete action; the caller
        // interprets the reply.
        RequestParams params=new RequestParams();
        params.put("orderNumber",orderNumber);
        params.put("token",UserConfig.getToken());
        ApiHttpClient.post("appPhotoOrderAction!deleteMediaOrder",params,handler);
    }

    /**
     * 传递的数据
     */
    public static class CancelOrder extends Entity{
        /**
         * Gson fills these fields from the cancel JSON by field name, so they must match the
         * page's keys orderNumber and reason.
         */
        private String orderNumber;
        private String reason;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }
    }

    /**
     * Delete runs only after the positive button is tapped. Parsing and posting happen inside the
     * click listener, with the wait dialog shown first and hidden in both callbacks.
     */
    private void h5_mediaDeleteOrder(final BaseActivity activity,final BridgeWebView webView) {
        webView.registerHandler("h5_mediaDeleteOrder", new BridgeHandler() {

            @Override
            public void handler(final String data, CallBackFunction function) {
                new CommonDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("确定要删除订单？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.showWaitDialog();
                                OrderNumber orderNumber=new Gson().fromJson(data,OrderNumber.class);
                                deleteMediaOrder(orderNumber.getOrderNumber(),new OperationResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        activity.hideWaitDialog();
                                        Result result=new Gson().fromJson(responseString,Result.class);
                                        if(result.OK()){
                                            // Reloading re-fetches the list so the page shows the
                                            // server's current state; the bridge callback is not
                                            // answered.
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
     * 我的影像订单 评价
     */
    private void h5_mediaPingJia(final BaseActivity activity, final BridgeWebView webView) {
        // Builds the Intent directly rather than through UIHelper. It passes a MediaEvaluteModel
        // made from the raw data under EXTRA_MODEL and starts it with REQUEST_MediaEvaluteModel so
        // the activity can match the result.
        webView.registerHandler("h5_mediaPingJia", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(activity, DefaultWebViewActivity.class);
                intent.putExtra(DefaultWebViewActivity.EXTRA_MODEL, new MediaEvaluteModel(data));
                activity.startActivityForResult(intent, MyOrderActivity.REQUEST_MediaEvaluteModel);
            }
        });
    }

    /**
     * Cancel mirrors the goods flow but parses and posts inline: the JSON becomes a CancelOrder
     * whose reason is sent as cause.
     */
    private void h5_cancelMediaOrder(final BaseActivity activity,final BridgeWebView webView) {
        webView.registerHandler("h5_cancelMediaOrder", new BridgeHandler() {

            @Override
            public void handler(final String data, CallBackFunction function) {
                new CommonDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("确定要取消订单？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.showWaitDialog();
                                CancelOrder cancelOrder=new Gson().fromJson(data,CancelOrder.class);
                                cancelMediaOrder(cancelOrder.getOrderNumber(), cancelOrder.getReason(), new OperationResponseHandler() {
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
                                        // Network failures show the HTTP status code; refusals
                                        // from the server arrive in onSuccess and show
                                        // result.getMsg().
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
     * Parses only the order number and opens the media order detail screen with the WebView's
     * context, not for a result.
     */
    private void h5_mediaOrderDetailClick(BridgeWebView webView) {
        webView.registerHandler("h5_mediaOrderDetailClick", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                OrderNumber orderNumber=new Gson().fromJson(data,OrderNumber.class);
                UIHelper.showMediaOrderDetailActivity(webView.getContext(),orderNumber.getOrderNumber());
            }

        });
    }

    /**
     * Opens the alter-order screen with the parsed order number, then answers the page's callback
     * at once. It is the only handler in this file that replies through the CallBackFunction.
     */
    private void h5_alterOrder(BridgeWebView webView) {
        webView.registerHandler("h5_alterOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                OrderNumber orderNumber=new Gson().fromJson(data,OrderNumber.class);
                UIHelper.showAlterOrderActivity(webView.getContext(), orderNumber.getOrderNumber());
                function.onCallBack("");
            }
        });
    }

    /**
     * Logs the raw data, then opens the check page for a result with REQUEST_REFRESH, giving
     * MediaOrderCheckModel the unparsed JSON.
     */
    private void h5_mediaOrderCheck(final MyOrderActivity activity, BridgeWebView webView) {
        webView.registerHandler("h5_mediaOrderCheck", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.log("checkdata",data);
                UIHelper.showDefaultWebViewActivityForResult(activity, MyOrderActivity.REQUEST_REFRESH, new MediaOrderCheckModel(data));
            }

        });
    }

    /**
     * Opens payment for a result with REQUEST_REFRESH and the fixed string "10", where the goods
     * list passes "20".
     */
    private void h5_pay(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_pay", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                OrderNumber orderNumber=new Gson().fromJson(data,OrderNumber.class);
                UIHelper.showOrderPayActivityForResult(activity, MyOrderActivity.REQUEST_REFRESH,"10",orderNumber.getOrderNumber());
            }

        });
    }

    /**
     * Starts the image download screen for the parsed order number using the WebView's context;
     * nothing is returned to the page.
     */
    private void h5_downloadPhotos(final BridgeWebView webView) {
        webView.registerHandler("h5_downloadPhotos", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                OrderNumber orderNumber=new Gson().fromJson(data,OrderNumber.class);
                UIHelper.showDownloadImageActivity(webView.getContext(), orderNumber.getOrderNumber());
            }

        });

    }
}
