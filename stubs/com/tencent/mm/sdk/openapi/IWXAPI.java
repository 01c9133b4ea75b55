package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

// Stand-in for the WeChat SDK's IWXAPI (billing is not rebuilt; see WXAPIFactory).
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    /** In the callback activity: hands the answer the intent carries to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
