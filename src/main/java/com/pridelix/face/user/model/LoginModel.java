/*
 * Sends the account login, profile, third-party login, bind and register requests, and also gives
 * the shape of their answer, whose data holds the user's profile. Each static method packs its
 * arguments into a RequestParams form under the server's field names. It then hands that form and
 * the caller's OperationResponseHandler to ApiHttpClient.post, so the handler, not the method,
 * receives the result. When ThirdLogin reports no linked account, thirdLoginBind links the openId
 * to an existing account by user name and password. thirdRegister instead sends a whole new
 * account as JSON.
 */
package com.pridelix.face.user.model;

import com.pridelix.face.common.ApiConst;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 登录(账号、第三方)及用户资料的请求与返回, data 为用户信息
 */
public class LoginModel extends Entity {

    /**
     * The account argument goes under the userName key, the same key thirdLoginBind uses for it.
     */
    public static void NormalLogin(String account, String password, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userName", account);
        params.put("password", password);
        ApiHttpClient.post(ApiConst.NORMAL_LOGIN, params, handler);
    }

    /**
     * Only the token identifies the user here; no other field is sent.
     */
    public static void getUserInfo(String token, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        ApiHttpClient.post(ApiConst.GET_USERINFO, params, handler);
    }

    /**
     * accountType 为 "QQ" 或 "WX"; 未绑定账号时返回码为300
     */
    public static void ThirdLogin(String openid, String accountType, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("openId", openid);
        params.put("type", accountType);
        ApiHttpClient.post(ApiConst.THIRD_LOGIN, params, handler);
    }

    /**
     * Sends the userName and password keys of NormalLogin together with the openId and type keys
     * of ThirdLogin, so one request names both the account and the third-party identity.
     */
    public static void thirdLoginBind(String account, String password, String openid, String type, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userName", account);
        params.put("password", password);
        params.put("openId", openid);
        params.put("type", type);
        ApiHttpClient.post(ApiConst.THIRD_LOGIN_BIND, params, handler);
    }

    /**
     * json 为 ThirdRegisterModel 的 JSON
     */
    public static void thirdRegister(String json, OperationResponseHandler handler) {
        // The whole registration goes as one string under info rather than as separate form
        // fields, so its JSON keys are the field names of ThirdRegisterModel.
        RequestParams params = new RequestParams();
        params.put("info", json);
        ApiHttpClient.post(ApiConst.THIRD_REGISTER_BIND, params, handler);
    }

    /**
     * Filled from the answer's data object; it is null when the parsed answer has no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every field, flags included, is a String, so checks compare text such as "1" or "0" rather
     * than numbers or booleans.
     */
    public static class DataBean extends Entity {
        private String token;
        private String userName;
        private String isPushMsg;//"1"关闭推送
        private String nickName;
        private String provinceCode;
        private String headUrl;
        private String sex;//"0"男 "1"女
        private String city;
        private String realName;
        private String recommendCode;

        public String getToken() {
            return token;
        }

        public String getUserName() {
            return userName;
        }

        public String getIsPushMsg() {
            return isPushMsg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getSex() {
            return sex;
        }

        public String getCity() {
            return city;
        }

        public String getRealName() {
            return realName;
        }

        public String getRecommendCode() {
            return recommendCode;
        }
    }
}
