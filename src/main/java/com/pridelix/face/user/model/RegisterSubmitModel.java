/*
 * Collects the fields of a new account through setters only, with no getters, so the values leave
 * the object only through its JSON form. The field names therefore become the JSON keys sent under
 * info. Renaming a field changes what the server receives.
 */
package com.pridelix.face.user.model;

import com.pridelix.face.common.base.model.Entity;

/**
 * 注册时提交的信息, 以JSON放在 info 中发送
 */
public class RegisterSubmitModel extends Entity {
    private String nickName;
    private String userName;
    private String verifyCode;
    private String password;
    private String city;
    private String provinceCode;
    private String recommendCode;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }
}
