/*
 * Groups static request helpers for account, settings, message and complaint actions, and also
 * models the server's simple reply. Each helper puts its arguments into RequestParams under fixed
 * keys and posts them through ApiHttpClient to a named action, and the caller's handler receives
 * the response. An instance holds resultCode and resultMessage, and isOk is true only for code
 * "100". test_simple is a sample successful reply.
 */
package com.pridelix.face.user.model;

import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

public class SimpleResultModel extends Entity {
    public static final String test_simple = "{\n" +
            "  \"resultCode\": \"100\",\n" +
            "  \"resultMessage\": \"修改成功\"\n" +
            "}\n";

    /**
     * Deletes selected push messages: someid goes under the key "someid", together with the token.
     */
    public static void patchDeleteMessage(String token, String someid, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("someid", someid);
        ApiHttpClient.post("appMyCenterAction!deleteSomePushMsg", params, handler);
    }

    /**
     * Deletes push messages using the token alone, through a different action from
     * patchDeleteMessage.
     */
    public static void clearMessage(String token, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        ApiHttpClient.post("appMyCenterAction!deletePushMsg", params, handler);

    }


    /**
     * Asks whether userName is already registered. The answer arrives in the handler.
     */
    public static void isRegister(String userName, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        ApiHttpClient.post("appCustomAction!isRegister", params, handler);
    }

    /**
     * id is sent as an int parameter under "id", marking that message as read for the token's
     * user.
     */
    public static void readMsg(int id, String token, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("token", token);
        ApiHttpClient.post("appMyCenterAction!readMsg", params, handler);
    }

    /**
     * The phone number is sent under the key "userName", not under a phone key. type is passed
     * through as an int.
     */
    public static void getVerifyCode(String phoneNum, int type, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userName", phoneNum);
        params.put("type", type);
        ApiHttpClient.post("appCustomAction!getVerifyCode", params, handler);
    }

    /**
     * Resets the password by sending userName, the new password and the verification code in one
     * request.
     */
    public static void forgetPsw(String userName, String password, String verifyCode, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("password", password);
        params.put("verifyCode", verifyCode);
        ApiHttpClient.post("appCustomAction!forgetPsw", params, handler);
    }

    /**
     * The new number goes under "newUserName". It is sent with the token and the verification
     * code.
     */
    public static void changePhone(String newUserName, String token, String verifyCode, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("newUserName", newUserName);
        params.put("token", token);
        params.put("verifyCode", verifyCode);
        ApiHttpClient.post("appCustomAction!changePhone", params, handler);
    }

    /**
     * newPsw is sent under the key "newPassword".
     */
    public static void changePsw(String newPsw, String token, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("newPassword", newPsw);
        params.put("token", token);
        ApiHttpClient.post("appCustomAction!changePsw", params, handler);
    }

    /**
     * isPushMsg is a String that is passed through as it is. No conversion to a boolean happens
     * here.
     */
    public static void savePushConfig(String isPushMsg, String token, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("isPushMsg", isPushMsg);
        params.put("token", token);
        ApiHttpClient.post("appCustomAction!savePushConfig", params, handler);
    }

    public static void saveAdvice(String advice, String token, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("advice", advice);
        params.put("token", token);
        ApiHttpClient.post("appCustomAction!saveAdvice", params, handler);
    }

    /**
     * The complaint text goes under the key "message", and the request posts to the
     * appPhotoOrderAction group instead of appCustomAction.
     */
    public static void saveComplain(String complain, String orderNumber, String token, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("message", complain);
        params.put("token", token);
        params.put("orderNumber", orderNumber);
        ApiHttpClient.post("appPhotoOrderAction!complain", params, handler);
    }

    private String resultCode;
    private String resultMessage;

    public boolean isOk() {
        // Success means the exact string "100". Any other code, such as "101", gives false.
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
