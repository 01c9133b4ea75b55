/*
 * Stores the profile fields of a third-party sign-in as plain strings, each with a setter. Every
 * field except city and province also has a public getter. No request or parsing logic lives here;
 * some other code fills and reads the fields.
 */
package com.pridelix.face.user.model;

import com.pridelix.face.common.base.model.Entity;

/**
 * Holds the type strings "QQ" and "WX", and the profile a third-party sign-in answers with. The class
 * is abstract, so it is not instantiated directly.
 */
public abstract class ThirdModel extends Entity {
    /**
     * Fixed type tags that callers can compare a sign-in type string against.
     */
    public static final String QQ = "QQ";
    public static final String WX = "WX";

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

    /**
     * city and province have setters but no getters, so once set they can't be read through this
     * class.
     */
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
