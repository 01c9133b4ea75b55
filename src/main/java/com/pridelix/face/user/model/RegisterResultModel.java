/*
 * Sends a registration request and holds the server's reply. registerSubmit posts the info string
 * to the appCustomAction!register action, and the given handler receives the response. The reply's
 * resultCode and resultMessage fill the two fields, and isOk reports success. test holds a sample
 * successful reply.
 */
package com.pridelix.face.user.model;

import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

public class RegisterResultModel extends Entity {
    /**
     * A sample reply whose code "100" is the value isOk treats as success.
     */
    public static final String test = "{" +
            "  \"resultCode\": \"100\",\n" +
            "  \"resultMessage\": \"注册成功\"\n" +
            "}\n";

    public static void registerSubmit(String info, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("info", info);
        ApiHttpClient.post("appCustomAction!register", params, handler);
    }

    private String resultCode;
    private String resultMessage;

    public boolean isOk() {
        // Only the exact string "100" counts as success. For example, "101" or " 100" gives false.
        return resultCode.equals("100");
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
