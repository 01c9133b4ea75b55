/*
 * A mutable record of one cached splash ad, filled field by field through setters and read back
 * through getters. The id field can be written but not read back through a getter; toString is the
 * only code here that reads it. Unset strings stay null, and an unset showTime stays 0.
 */
package com.pridelix.face.user.model;

import com.pridelix.face.common.base.model.Entity;

/**
 * 本地缓存的闪屏广告, 序列化后存入SP; savePath 为已下载图片的路径
 */
public class LocalAdModel extends Entity {
    private int id;
    /**
     * Whole seconds as an int, so 3 means three seconds, and 0 is the default when never set.
     */
    private int showTime;//秒
    private String adUrl;
    private String imgUrl;
    private String savePath;

    public void setId(int id) {
        this.id = id;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public String toString() {
        // Includes every field, id among them, and quotes the strings so that an empty value shows
        // as '' while a missing one shows as 'null'.
        return "LocalAdModel{id=" + id + ", showTime=" + showTime + ", adUrl='" + adUrl
                + "', imgUrl='" + imgUrl + "', savePath='" + savePath + "'}";
    }
}
