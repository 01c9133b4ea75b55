/*
 * Connects an H5 order search page to native screens and to server calls for media orders. The
 * constructor sets the page title and URL. init registers one named JavaScript handler per page
 * action on a BridgeWebView, so it must run before the page calls those names. Delete and cancel
 * first ask for confirmation, then show a wait dialog and post with the saved token. On an OK
 * Result they reload the web view; otherwise they toast the server message or the HTTP status. The
 * other handlers parse or forward the JSON payload to open another screen.
 */
package com.pridelix.face.order.model;

import android.content.DialogInterface;
import android.content.Intent;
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

public class OrderMediaSearchModel extends BaseJsbridgeModel {

    /**
     * Only the title and the search address are set, through the inherited setters; the handlers
     * are not registered until init is called.
     */
    public OrderMediaSearchModel() {
        this.setTitle("搜索订单");
        this.setUrl(H5Api.MEDIA_ORDER_SEARCH);
    }

    /**
     * The first two registrations come from the base model and the rest are defined below. The
     * activity is passed in so handlers can show dialogs, finish the screen or start other screens
     * for a result.
     */
    public void init(final OrderSearchActivity activity, BridgeWebView webView) {
        h5_invalidToken(webView);
        h5_getToken(webView);
        h5_finish(activity, webView);
        h5_alterOrder(webView);
        h5_mediaOrderCheck(activity, webView);
        h5_pay(activity, webView);
        h5_mediaOrderDetailClick(webView);
        h5_downloadPhotos(webView);
        h5_cancelMediaOrder(activity, webView);
        h5_mediaPingJia(activity, webView);
        h5_mediaDeleteOrder(activity, webView);
    }

    private void h5_finish(final OrderSearchActivity activity, BridgeWebView webView) {
        webView.registerHandler("h5_finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The screen closes only for a non-empty payload: data "1" finishes the activity,
                // while null or "" leaves it open. The page gets no reply either way.
                if (!TextUtils.isEmpty(data))
                    activity.finish();
            }
        });
    }

    /**
     * Sends the order number, the current user token and the cancel reason as form parameters. The
     * raw reply goes to responseHandler, which the handlers below parse as a Result.
     */
    public static void cancelMediaOrder(String orderNumber, String cause, OperationResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("orderNumber", orderNumber);
        params.put("token", UserConfig.getToken());
        params.put("cause", cause);
        ApiHttpClient.post("appPhotoOrderAction!cancelMediaOrder", params, responseHandler);
    }

    /**
     * Same request shape as cancelMediaOrder, without a cause, posted to the delete action.
     */
    public static void deleteMediaOrder(String orderNumber, OperationResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("orderNumber", orderNumber);
        params.put("token", UserConfig.getToken());
        ApiHttpClient.post("appPhotoOrderAction!deleteMediaOrder", params, responseHandler);
    }


    /**
     * Nothing is sent until the user presses the positive button; the negative button only
     * dismisses the dialog.
     */
    private void h5_mediaDeleteOrder(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_mediaDeleteOrder", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                new CommonDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("确定要删除订单？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm dialog is dismissed before the wait dialog appears,
                                // so only the wait dialog is on screen while the request runs.
                                dialog.dismiss();
                                activity.showWaitDialog();
                                // The payload is parsed only after confirmation, from the data
                                // string captured by the handler. That is why the data parameter
                                // is final.
                                OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
                                deleteMediaOrder(orderNumber.getOrderNumber(), new OperationResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        activity.hideWaitDialog();
                                        Result result = new Gson().fromJson(responseString, Result.class);
                                        // An OK Result reloads the current page in the web view so
                                        // it shows the change. Any other Result leaves the page as
                                        // it is and toasts the server's message.
                                        if (result.OK()) {
                                            webView.reload();
                                        } else {
                                            AppContext.showToast(result.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          String responseString, Throwable error) {
                                        // A transport failure also hides the wait dialog, then
                                        // toasts a fixed prefix followed by the status code; for
                                        // example, 500 gives the prefix then "500".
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

    private void h5_mediaPingJia(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_mediaPingJia", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(activity, DefaultWebViewActivity.class);
                // The raw JSON payload goes unparsed into MediaEvaluteModel, which reaches the web
                // view screen through its model extra.
                intent.putExtra(DefaultWebViewActivity.EXTRA_MODEL, new MediaEvaluteModel(data));
                // Request code 11 lets the search activity recognise this result in its result
                // callback.
                activity.startActivityForResult(intent, 11);
            }
        });
    }

    private void h5_cancelMediaOrder(final BaseActivity activity, final BridgeWebView webView) {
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
                                // The cancel payload is parsed as OrderMediaListModel.CancelOrder,
                                // which carries a reason besides the order number. That reason
                                // becomes the cause parameter of the request.
                                OrderMediaListModel.CancelOrder cancelOrder = new Gson().fromJson(data, OrderMediaListModel.CancelOrder.class);
                                cancelMediaOrder(cancelOrder.getOrderNumber(), cancelOrder.getReason(), new OperationResponseHandler() {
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
     * Opens the native media order detail screen for the parsed order number, using the web view's
     * context, so no result comes back.
     */
    private void h5_mediaOrderDetailClick(final BridgeWebView webView) {
        webView.registerHandler("h5_mediaOrderDetailClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
                UIHelper.showMediaOrderDetailActivity(webView.getContext(), orderNumber.getOrderNumber());
            }
        });
    }

    /**
     * Parses the order number, opens the alter order screen with it, then answers the page.
     */
    private void h5_alterOrder(final BridgeWebView webView) {
        webView.registerHandler("h5_alterOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
                UIHelper.showAlterOrderActivity(webView.getContext(), orderNumber.getOrderNumber());
                // This is the only handler in this file that replies to the page; it sends an
                // empty string after the alter screen is started.
                function.onCallBack("");
            }
        });
    }

    private void h5_mediaOrderCheck(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_mediaOrderCheck", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                TLog.log("checkdata", data);
                // The payload is logged, then passed unparsed to MediaOrderCheckModel for a web
                // view screen started with request code 12.
                UIHelper.showDefaultWebViewActivityForResult(activity, 12, new MediaOrderCheckModel(data));
            }
        });
    }


    private void h5_pay(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_pay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
                // Starts the pay screen for a result with request code 12 and the fixed string
                // "10". The shop search makes the same call with "20".
                UIHelper.showOrderPayActivityForResult(activity, 12,
                        "10", orderNumber.getOrderNumber());
            }
        });
    }

    /**
     * Like the detail handler, this uses the web view's context and expects no result; only the
     * parsed order number is passed to the download screen.
     */
    private void h5_downloadPhotos(final BridgeWebView webView) {
        webView.registerHandler("h5_downloadPhotos", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
                UIHelper.showDownloadImageActivity(webView.getContext(), orderNumber.getOrderNumber());
            }
        });
    }

}
