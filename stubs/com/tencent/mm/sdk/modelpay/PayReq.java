package com.tencent.mm.sdk.modelpay;

// Stand-in for the WeChat SDK's PayReq: the pay order handed to WeChat.
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
