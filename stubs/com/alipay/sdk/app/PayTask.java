package com.alipay.sdk.app;

import android.app.Activity;

// Stand-in for Alipay's PayTask, a billing stand-in: pay() pays nothing and answers unpaid (status 6001,
// cancelled). Only a test's own setNextResultStatusForTest may set another status, for one payment.
public class PayTask {
    private static volatile String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status of the next pay() answer, e.g. "9000" (paid) or "8000" (pending). */
    public static void setNextResultStatusForTest(String status) {
        nextStatus = status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status = nextStatus;
        nextStatus = null;
        if (status == null) return "resultStatus={6001};result={};memo={用户取消}";
        return "resultStatus={" + status + "};result={};memo={}";
    }
}
