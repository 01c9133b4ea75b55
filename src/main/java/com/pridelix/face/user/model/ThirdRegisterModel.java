/*
 * Carries a third-party sign-up as setters only: the openId and type that name the outside
 * identity, profile fields, and the new account's user name, password and verification code. Its
 * JSON goes as a string to LoginModel.thirdRegister. Nothing in this class sends it.
 */
package com.pridelix.face.user.model;

import com.pridelix.face.common.base.model.Entity;

/**
 * 第三方注册并绑定时提交的信息, 以JSON发送
 */
public class ThirdRegisterModel extends Entity {
    private String openId;
    /**
     * Takes the same values as accountType in LoginModel.ThirdLogin.
     */
    private String type;
    private String nickName;
    private String city;
    private String provinceCode;
    private String sex;
    private String headUrl;
    private String userName;
    private String password;
    private String verifyCode;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
