package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

// Stand-in for the WeChat SDK's WXAPIFactory, a billing stand-in: sendReq pays nothing and starts the
// app's <package>.wxapi.WXPayEntryActivity with an unpaid answer (errCode -2, cancelled) that handleIntent
// hands on. Only a test's own setNextErrCodeForTest may set another answer, for one request.
public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wxapi_stub_errCode";
    private static volatile Integer nextErrCode;

    /** For tests only: the answer to the next sendReq (0 = paid). */
    public static void setNextErrCodeForTest(int errCode) {
        nextErrCode = errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Integer code = nextErrCode;
                nextErrCode = null;
                final Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_ERR_CODE, code == null ? -2 : code);
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
