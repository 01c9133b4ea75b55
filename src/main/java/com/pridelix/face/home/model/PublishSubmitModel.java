/*
 * Plain holder for the values a user fills in before publishing an order: personal details, dress
 * style, demands, time limit and the two image references. It mirrors most of the fields of
 * PublishResultModel.DataEntity, but carries a time limit id rather than time limit text, and has
 * no order number, dress style image or price, since those appear only in the server's reply.
 */
package com.pridelix.face.home.model;

import com.pridelix.face.common.base.model.Entity;

public class PublishSubmitModel extends Entity {
    private String name;
    private String sex;
    private String birthDate;
    private String deathDate;
    private String dressStyleCode;
    private String demand;
    private String demandExtra;
    /**
     * Holds an id for the chosen time limit, whereas the reply's DataEntity returns a timeLimit
     * text instead.
     */
    private String timeLimitId;
    private String timeLimitExtra;
    private String origialImageUrl;  //原图
    private String cropImageUrl;  //裁剪后的图片

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getDeathDate() {
        return deathDate;
    }

    public void setDeathDate(String deathDate) {
        this.deathDate = deathDate;
    }

    public String getDressStyleCode() {
        return dressStyleCode;
    }

    public void setDressStyleCode(String dressStyleCode) {
        this.dressStyleCode = dressStyleCode;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }

    public String getDemandExtra() {
        return demandExtra;
    }

    public void setDemandExtra(String demandExtra) {
        this.demandExtra = demandExtra;
    }

    public String getTimeLimitId() {
        return timeLimitId;
    }

    public void setTimeLimitId(String timeLimitId) {
        this.timeLimitId = timeLimitId;
    }

    public String getTimeLimitExtra() {
        return timeLimitExtra;
    }

    public void setTimeLimitExtra(String timeLimitExtra) {
        this.timeLimitExtra = timeLimitExtra;
    }

    public String getOrigialImageUrl() {
        return origialImageUrl;
    }

    public void setOrigialImageUrl(String origialImageUrl) {
        this.origialImageUrl = origialImageUrl;
    }

    public String getCropImageUrl() {
        return cropImageUrl;
    }

    public void setCropImageUrl(String cropImageUrl) {
        this.cropImageUrl = cropImageUrl;
    }
}
