/*
 * Binds the order-review web page to native code. The constructor fixes the title, the review URL,
 * the current user token and the order JSON, and init registers the bridge handlers the page can
 * call. The page pulls the order JSON through h5_getCheckOrder and asks for a background picker
 * through h5_selectMoreBackground. The hosting activity must then hand the picker's returned
 * Intent to native_changeBackground, which forwards it to the page. The submit and return handlers
 * set RESULT_OK and finish the activity before opening any next screen, so the caller sees success
 * as soon as the page is left.
 */
package com.pridelix.face.order.model;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.home.model.BaseJsbridgeModel;

/**
 * 订单审核
 */
public class MediaOrderCheckModel extends BaseJsbridgeModel{
    /**
     * Order JSON handed over by the caller. It is returned unchanged to the page whenever the page
     * calls h5_getCheckOrder, so it must already be in the form the page expects.
     */
    private String mData;

    public MediaOrderCheckModel(String data) {
        setTitle("订单审核");
        setUrl(H5Api.MEDIA_ORDER_SHEN_HE);
        // The token is read from UserConfig once, at construction time.
        setToken(UserConfig.getToken());
        this.mData = data;
    }

    /**
     * Registers the handlers on the given web view, so it has to run before the page calls any of
     * them. requestCode is the code the hosting activity will see in its result callback when the
     * background picker returns.
     */
    public void init(final DefaultWebViewActivity activity, BridgeWebView webView, int requestCode) {
        h5_getToken(webView);
        h5_invalidToken(webView);
        h5_selectMoreBackground(activity, webView, requestCode);
        h5_getCheckOrder(webView);
        h5_photoMontage(activity,webView);
        h5_invalidToken(webView);
        h5_payTryOrder(activity,webView);
        h5_seeBigPicture(activity,webView);
        h5_loadDataSuccess(activity,webView);
    }

    /**
     * Opens the background picker as a web page started for a result with requsetCode. The handler
     * ignores the page's data and never calls the callback, so the choice arrives later through
     * native_changeBackground.
     */
    public void h5_selectMoreBackground(final DefaultWebViewActivity activity, BridgeWebView webView, final int requsetCode) {
        webView.registerHandler("h5_selectMoreBackground", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UIHelper.showDefaultWebViewActivityForResult(activity, requsetCode, new SelectBackgroundModel());
            }
        });
    }

    /**
     * Expects the Intent returned by the background picker, with its JSON under the "data" extra.
     * The JSON is parsed only to check the background id; the raw string, not the parsed object,
     * is what gets forwarded to the page.
     */
    public void native_changeBackground(BridgeWebView webView, Intent data) {
        String result = data.getStringExtra("data");
        SelectBackgroundModel.BackgroundData backgroundData = new Gson().fromJson(result, SelectBackgroundModel.BackgroundData.class);
        // An id equal to "C-1001" only adds a toast saying the original background was chosen; the
        // result is still forwarded below.
        if("C-1001".equals(backgroundData.getBgId())){
            AppContext.showToast("您已选择原背景");
        }
        // The empty callback drops any reply the page sends back.
        webView.callHandler("native_changeBackground", result, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    public void h5_getCheckOrder(BridgeWebView webView){
        webView.registerHandler("h5_getCheckOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The incoming data is only logged; the reply is always mData.
                TLog.log("data",data);
                function.onCallBack(mData);
            }
        });
    }

    public void h5_photoMontage(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_photoMontage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AppContext.showToast("提交成功", Toast.LENGTH_SHORT, R.drawable.common_finish, Gravity.CENTER);
                // setResult is called before finish so that the caller receives RESULT_OK. The
                // download screen is then started from the web view's context, with the page's
                // data passed as is.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                UIHelper.showDownloadImageActivityForCheckOrder(webView.getContext(),data);

            }
        });
    }
    /*若返单，点击“返单”关闭页面并返回结果，操作完成*/
    public void h5_loadDataSuccess(final BaseActivity activity, final BridgeWebView webView) {
        webView.registerHandler("h5_loadDataSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Unlike the submit handlers, nothing new is opened here; the caller learns of
                // success only through RESULT_OK.
                AppContext.showToast("返单成功", Toast.LENGTH_SHORT, R.drawable.common_finish, Gravity.CENTER);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }
    /*若返单，点击“提交”跳转到支付页面，操作完成*/
    public void h5_payTryOrder(final BaseActivity activity, BridgeWebView webView) {
        webView.registerHandler("h5_payTryOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                AppContext.showToast("提交成功", Toast.LENGTH_SHORT, R.drawable.common_finish, Gravity.CENTER);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                // The page must send JSON carrying an order number. It is parsed after finish has
                // been requested, and the pay screen is opened with the fixed type code "10" and
                // that number.
                OrderNumber orderNumber = new Gson().fromJson(data, OrderNumber.class);
                UIHelper.showOrderPayActivity(activity, "10", orderNumber.getOrderNumber());
            }
        });
    }

    public void h5_seeBigPicture(final BaseActivity activity, BridgeWebView webView) {
        webView.registerHandler("h5_seeBigPicture", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // Expects JSON with an imgUrl field. The image is shown in the single-photo
                // preview titled 照片, with -1 and false passed for the remaining arguments.
                BigImageUrl model = gson.fromJson(data, BigImageUrl.class);
                UIHelper.showPhotoSinglePreviewActivity(activity,"照片",model.getImgUrl(),-1,false);
            }
        });
    }

    /**
     * Gson target for the preview request; only imgUrl is read from it.
     */
    private class BigImageUrl extends Entity {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * Gson-mappable entity that holds an order number, a token and an image URL.
     */
    public static class PingjiaData extends Entity{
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
