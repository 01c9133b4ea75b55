/*
 * Holds the server's reply to a publish request, a result code, a message and a nested order
 * record, and offers two static calls that post form data through ApiHttpClient. Each request
 * carries the token that UserConfig holds at the moment of the call. The outcome reaches the
 * caller only through the OperationResponseHandler passed in; nothing here reads the reply. The
 * fields with their getters and setters follow the JSON layout shown in the sample string at the
 * end of the class.
 */
package com.pridelix.face.home.model;

import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;

/**
 * Top-level reply: resultCode and resultMessage describe the outcome, and data carries the order
 * record built from the published info.
 */
public class PublishResultModel extends Entity {
    private String resultCode;
    private String resultMessage;
    private DataEntity data;

    /**
     * Sends the caller's info string unchanged as the "info" form field, with the token, to the
     * publish action; no check is made here on an empty or null info.
     */
    public static void publish(String info, OperationResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("info",info);
        params.put("token", UserConfig.getToken());
        ApiHttpClient.post("appCustomAction!publish",params,handler);
    }

    /**
     * Posts the order number with the token to the try-order action; the number is passed as a
     * plain string and is not checked here.
     */
    public static void setTryOrder(String orderNumber,OperationResponseHandler handler){
        RequestParams params = new RequestParams();
        params.put("token", UserConfig.getToken());
        params.put("orderNumber",orderNumber);
        ApiHttpClient.post("appCustomAction!setTryOrder",params,handler);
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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Order record returned inside data; every field is a string except totalPrice.
     */
    public static class DataEntity extends Entity{
        /**
         * orderNumber : 5486395152  //订单编号
         * origialImageUrl : 454532435552.jpg  //原图
         * cropImageUrl : 545451526325.jpg  //裁剪后的图片
         * name : 行者孙
         * sex : 0
         * birthDate : 2015-08-05
         * deathDate : 2016-06-03
         * dressStyleCode : FZM001
         * dressStyleUrl : 5214583.jpg
         * demand : 耳朵左右对称、头发颜色调黑
         * demandExtra : 衣服脏点去掉
         * timeLimit : 1小时
         * timeLimitExtra : 越快越好
         * totalPrice : 99
         */

        private String orderNumber;
        private String origialImageUrl;
        private String cropImageUrl;
        private String name;
        private String sex;
        private String birthDate;
        private String deathDate;
        private String dressStyleCode;
        private String dressStyleUrl;
        private String demand;
        private String demandExtra;
        private String timeLimit;
        private String timeLimitExtra;
        /**
         * The only non-string field, held as BigDecimal so an amount keeps its exact decimal
         * digits.
         */
        private BigDecimal totalPrice;
        /**
         * Absent from both the block comment above and the sample string below, so a reply without
         * it leaves this field null.
         */
        private String canTryOrder;

        public String getCanTryOrder() {
            return canTryOrder;
        }

        public void setCanTryOrder(String canTryOrder) {
            this.canTryOrder = canTryOrder;
        }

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

        public String getTimeLimit() {
            return timeLimit;
        }

        public void setTimeLimit(String timeLimit) {
            this.timeLimit = timeLimit;
        }

        public String getTimeLimitExtra() {
            return timeLimitExtra;
        }

        public void setTimeLimitExtra(String timeLimitExtra) {
            this.timeLimitExtra = timeLimitExtra;
        }

        public BigDecimal getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(BigDecimal totalPrice) {
            this.totalPrice = totalPrice;
        }
    }

    /**
     * Sample reply with resultCode, resultMessage and a data object holding one order, laid out in
     * the same shape as this class and DataEntity.
     */
    public static final String test = "{\n" +
            "    \"resultCode\":\"100\",\n" +
            "    \"resultMessage\":\"成功\",\n" +
            "    \"data\":{\n" +
            "        \"orderNumber\":\"5486395152\",  //订单编号\n" +
            "        \"origialImageUrl\":\"454532435552.jpg\",  //原图\n" +
            "        \"cropImageUrl\":\"545451526325.jpg\",  //裁剪后的图片\n" +
            "        \"name\":\"行者孙\",\n" +
            "        \"sex\":\"0\",\n" +
            "        \"birthDate\":\"2015-08-05\",\n" +
            "        \"deathDate\":\"2016-06-03\",\n" +
            "        \"dressStyleCode\":\"FZM001\",  //服装编码\n" +
            "        \"dressStyleUrl\":\"5214583.jpg\", //服装图片\n" +
            "        \"demand\":\"耳朵左右对称、头发颜色调黑\",\n" +
            "        \"demandExtra\":\"衣服脏点去掉\",\n" +
            "        \"timeLimit\":\"1小时\",\n" +
            "        \"timeLimitExtra\":\"越快越好\",\n" +
            "        \"totalPrice\":\"99\"   //总金额\n" +
            "    }\n" +
            "}\n";
}
