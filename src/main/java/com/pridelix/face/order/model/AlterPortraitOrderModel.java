/*
 * Sends an order alteration to the server and holds the fields of a portrait order being altered.
 * The static alterOrder posts an info string built by the caller, plus the current token, and
 * reports through the given handler. The instance fields are plain data behind getter and setter
 * pairs, and alterOrder does not read them.
 */
package com.pridelix.face.order.model;

import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * @Description:订单修改
 */
public class AlterPortraitOrderModel extends Entity {
    //证件照修改
    public static void alterOrder(String info, OperationResponseHandler operationResponseHandler) {
        // The info string is sent exactly as given, so the caller must have put every changed
        // field into it. Nothing from this class's fields is added.
        RequestParams params = new RequestParams();
        params.put("info", info);
        // The token is read when the request is built, so the latest stored token is the one sent.
        params.put("token", UserConfig.getToken());
        // The outcome reaches the caller only through operationResponseHandler, because alterOrder
        // itself returns nothing.
        ApiHttpClient.post("appPhotoOrderAction!alterPortraitOrder", params, operationResponseHandler);
    }

    /**
     * The accessors below store and return values unchanged with no checks, so null or empty
     * strings pass straight through.
     */
    private String orderNumber;
    private String origialImageUrl;
    private String cropImageUrl;
    private String name;
    private String sex;
    private String demand;// 其他需求
    private String demandExtra;
    private String birthDate;
    private String deathDate;
    private String dressStyleCode;// 服装样式代码
    private String dressStyleUrl;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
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

    public String getDressStyleUrl() {
        return dressStyleUrl;
    }

    public void setDressStyleUrl(String dressStyleUrl) {
        this.dressStyleUrl = dressStyleUrl;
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
}
