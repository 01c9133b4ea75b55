/*
 * Runs the payment flow. getPayInfoFromWeb asks the backend for an order's payment data and
 * reports start, success or failure to an optional OnPayInfoListener; the caller then passes the
 * returned PayInfoModel to alipay or weixinPay. Both payment paths run on AsyncTask's thread pool.
 * The Alipay task decodes a Base64 order string, calls the blocking PayTask.pay off the UI thread,
 * then shows a toast for the status on the UI thread. The WeChat task builds a PayReq from trimmed
 * fields and sends it through the IWXAPI created in the constructor.
 */
package com.pridelix.face.order.model;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.order.controller.activity.OrderPayActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

public class PayManager {
    private static final String TAG = "appdev_PayManager";

    /**
     * Optional: every callback site checks it for null, so with no listener set the request still
     * runs but its outcome is dropped. Set it before getPayInfoFromWeb, because preGetPayinfo
     * fires synchronously at the start of that call.
     */
    private OnPayInfoListener onPayInfoListener;
    /**
     * Serves as the Context for the WeChat API and the host for Alipay's PayTask, and decides
     * whether paySucceed can be called after an Alipay success.
     */
    private Activity mActivity;
    private IWXAPI mIwxapi;

    public PayManager(Activity activity) {
        mActivity = activity;

        // Created once per manager with a null app id and reused by every WeixinpayTask; the id is
        // supplied by registerApp on the next line.
        mIwxapi = WXAPIFactory.createWXAPI(mActivity, null);
        mIwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 向后台发起支付请求
     *
     * @param orderType
     * @param orderNumber
     */
    public void getPayInfoFromWeb(String orderType, String orderNumber) {
        if (onPayInfoListener != null) {
            onPayInfoListener.preGetPayinfo();
        }

        PayInfoModel.getPayInfo(orderType, orderNumber, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The body is parsed twice: first into the shared Result envelope to check its
                // status, then, if OK, the same string into PayInfoModel for the listener. A
                // result that is not OK passes the server's message to getPayInfoFail.
                Result result = new Gson().fromJson(responseString, Result.class);
                if (result.OK()) {
                    //后台返回成功，返回支付的信息
                    PayInfoModel model = new Gson().fromJson(responseString, PayInfoModel.class);
                    if (onPayInfoListener != null) {
                        onPayInfoListener.getPayInfoSuccess(model);
                    }
                } else {
                    if (onPayInfoListener != null) {
                        onPayInfoListener.getPayInfoFail(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                // Transport failures become a message with the HTTP status appended, e.g. status
                // 500 gives "网络异常:500"; errorResponse and the Throwable are not passed on.
                if (onPayInfoListener != null) {
                    onPayInfoListener.getPayInfoFail("网络异常:" + statusCode);
                }
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param payInfoModel
     */
    public void alipay(PayInfoModel payInfoModel) {
        // A new task is made for each call, since an AsyncTask instance can run only once.
        // THREAD_POOL_EXECUTOR lets it run in parallel instead of queuing on the default serial
        // executor.
        AlipayTask alipayTask = new AlipayTask();
        alipayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payInfoModel);
    }

    /**
     * 微信支付
     *
     * @param payInfoModel
     */
    public void weixinPay(PayInfoModel payInfoModel) {
        WeixinpayTask weixinpayTask = new WeixinpayTask();
        weixinpayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payInfoModel);
    }

    /**
     * preGetPayinfo comes before the request is sent, then either getPayInfoSuccess with the
     * parsed model or getPayInfoFail with a message.
     */
    public interface OnPayInfoListener {
        void preGetPayinfo();

        void getPayInfoSuccess(PayInfoModel payInfoModel);

        void getPayInfoFail(String msg);
    }

    public void setOnPayInfoListener(OnPayInfoListener onPayInfoListener) {
        this.onPayInfoListener = onPayInfoListener;
    }

    private class AlipayTask extends AsyncTask<PayInfoModel, Integer, String> {
        @Override
        protected String doInBackground(PayInfoModel... params) {
            String result = null;
            // Only the first argument is read. A null model skips payment and returns null, which
            // onPostExecute reports as "支付异常...".
            PayInfoModel payInfoModel = params[0];
            if (payInfoModel != null) {
                PayTask alipay = new PayTask(mActivity);
                String orderinfoBase64 = payInfoModel.getData().getAliPay().getOrderInfo();
                String orderinfoDecode;
                try {
                    // The backend's order info is Base64; the decoded bytes, read as UTF-8, become
                    // the string given to pay. If decoding throws, the task returns null.
                    orderinfoDecode = new String(Base64.decode(orderinfoBase64, Base64.DEFAULT), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return result;
                }
                TLog.log(TAG, "orderinfoDecode:--->" + orderinfoDecode);
                // pay blocks until the Alipay flow ends, which is why it runs in doInBackground;
                // the raw string it returns is split later by PayResult.
                result = alipay.pay(orderinfoDecode, true);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null here means no model was given, decoding failed, or pay returned null.
            if (result != null) {
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                TLog.log(TAG, "支付宝支付：" + "resultInfo:" + resultInfo + ",resultStatus:" + resultStatus);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    AppContext.showToast("支付成功", Toast.LENGTH_SHORT, R.drawable.common_finish, Gravity.CENTER);

                    // Only an OrderPayActivity host gets paySucceed and the home-page refresh
                    // event; other hosts see just the success toast.
                    if (mActivity instanceof OrderPayActivity) {
                        ((OrderPayActivity) mActivity).paySucceed();
                        EventBus.getDefault().post(new HomeActivity.RefreshHomePageEvent());
                    }
                } else if(TextUtils.equals(resultStatus, "8000")){
                    // Status 8000 gets its own toast, counted as neither success nor failure, and
                    // the activity is not notified.
                    AppContext.showToast("支付结果确认中");
                } else {
                    // Every other status, including an empty or missing one, is treated as
                    // failure.
                    AppContext.showToast("支付失败", Toast.LENGTH_SHORT, R.drawable.common_fail, Gravity.CENTER);
                }

            } else {
                AppContext.showToast("支付异常...");
            }
        }
    }

    /**
     * doInBackground always returns null and onPostExecute does nothing, so this class reports no
     * outcome for WeChat payments.
     */
    private class WeixinpayTask extends AsyncTask<PayInfoModel, Integer, String> {
        @Override
        protected String doInBackground(PayInfoModel... params) {
            PayInfoModel payInfoModel = params[0];
            // A null model sends nothing.
            if (payInfoModel != null) {
                PayInfoModel.DataEntity.WxPayEntity wxPayEntity = payInfoModel.getData().getWxPay();

                PayReq req = new PayReq();
                // Each backend value is trimmed, so whitespace around the payload values does not
                // reach the request.
                req.appId = wxPayEntity.getAppId().trim();
                req.partnerId = wxPayEntity.getPartnerId().trim();
                req.prepayId = wxPayEntity.getPrepayId().trim();
                req.packageValue = wxPayEntity.getPackageValue().trim();
                req.nonceStr = wxPayEntity.getNonceStr().trim();
                req.timeStamp = wxPayEntity.getTimeStamp().trim();
                req.sign = wxPayEntity.getSign().trim();

                mIwxapi.sendReq(req);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }
}
