/*
 * Builds a profile update and sends it. The constructor fixes the token, and the setters fill only
 * the fields being changed. The caller then turns the object into JSON and passes that string to
 * setUserInfo, which posts it under info. Because the class has no getters, its values leave it
 * only through that JSON.
 */
package com.pridelix.face.user.model;

import com.pridelix.face.common.ApiConst;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 修改个人资料时提交的信息; 也用作"用户信息已修改"的EventBus事件
 */
public class SetUserInfoModel extends Entity {
    private String token;
    private String nickName;
    private String headUrl;
    private String city;
    private String sex;
    private String realName;
    private String provinceCode;

    /**
     * The token has no setter, so each update object stays bound to the account it was created
     * for.
     */
    public SetUserInfoModel(String token) {
        this.token = token;
    }

    /**
     * json 为本类的JSON, 放在 info 中发送
     */
    public static void setUserInfo(String json, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("info", json);
        ApiHttpClient.post(ApiConst.SET_USERINFO, params, handler);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
