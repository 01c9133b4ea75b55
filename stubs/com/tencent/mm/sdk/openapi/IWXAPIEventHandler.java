package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

// Stand-in for the WeChat SDK's IWXAPIEventHandler: receives WeChat's answer in the app's callback activity.
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
