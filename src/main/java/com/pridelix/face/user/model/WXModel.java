package com.pridelix.face.user.model;

/**
 * WX 授权返回的用户信息
 */
public class WXModel extends ThirdModel {
    private String openid;
    private String city;
    private String gender;
    private String profile_image_url;
    private String screen_name;
    private String province;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
