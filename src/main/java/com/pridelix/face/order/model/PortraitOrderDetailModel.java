/*
 * Sends the request for a portrait order's details and mirrors the shape of its reply.
 * getPortraitOrderDetail posts the user token and an order number to the backend and hands the raw
 * reply to the caller's handler. The class's fields match the reply's keys: resultCode and
 * resultMessage at the top level, the order fields inside DataEntity. The test constant and
 * getTest hold a complete reply in that shape. Nothing here parses or validates a reply; the
 * members are plain getter and setter pairs.
 */
package com.pridelix.face.order.model;

import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;

public class PortraitOrderDetailModel extends Entity {

    /**
     * data : {"orderNumber":"5486395152","origialImageUrl":"454532435552.jpg","cropImageUrl":"545451526325.jpg","name":"行者孙","sex":"0","birthDate":"2015-08-05","deathDate":"2016-06-03","dressStyleCode":"FZM001","dressStyleUrl":"5214583.jpg","demand":"耳朵左右对称、头发颜色调黑","demandExtra":"衣服脏点去掉","timeLimit":"1小时","timeLimitExtra":"越快越好","totalPrice":"99"}
     * resultCode : 100
     * resultMessage : 成功
     */

    private DataEntity data;
    /**
     * The status and message are kept as text; the test reply carries the code as the string
     * "100", so it is compared as a string, not a number.
     */
    private String resultCode;
    private String resultMessage;

    /**
     * A full reply in the expected shape, containing every DataEntity key except the five fields
     * declared above orderNumber.
     */
    public static final String test = "{\"resultCode\":\"100\",\"resultMessage\":\"成功\",\"data\":{\"orderNumber\":\"5486395152\",\"origialImageUrl\":\"454532435552.jpg\",\"cropImageUrl\":\"545451526325.jpg\",\"name\":\"行者孙\",\"sex\":\"0\",\"birthDate\":\"2015-08-05\",\"deathDate\":\"2016-06-03\",\"dressStyleCode\":\"FZM001\",\"dressStyleUrl\":\"5214583.jpg\",\"demand\":\"耳朵左右对称、头发颜色调黑\",\"demandExtra\":\"衣服脏点去掉\",\"timeLimit\":\"1小时\",\"timeLimitExtra\":\"越快越好\",\"totalPrice\":\"99\"}}";

    private String dd;

    /**
     * The token is read from UserConfig on each call, so a token change between calls is picked
     * up. orderNumber is sent unchecked. The action path is relative and ApiHttpClient supplies
     * the rest; the reply reaches responseHandler unparsed.
     */
    public static void getPortraitOrderDetail(String orderNumber, OperationResponseHandler responseHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", UserConfig.getToken());
        requestParams.put("orderNumber", orderNumber);
        ApiHttpClient.post("appPhotoOrderAction!getPortraitOrderDetail", requestParams, responseHandler);
    }

    /**
     * Returns a separate literal identical to test rather than the constant, so editing one does
     * not change the other.
     */
    public static String getTest() {
        return "{\"resultCode\":\"100\",\"resultMessage\":\"成功\",\"data\":{\"orderNumber\":\"5486395152\",\"origialImageUrl\":\"454532435552.jpg\",\"cropImageUrl\":\"545451526325.jpg\",\"name\":\"行者孙\",\"sex\":\"0\",\"birthDate\":\"2015-08-05\",\"deathDate\":\"2016-06-03\",\"dressStyleCode\":\"FZM001\",\"dressStyleUrl\":\"5214583.jpg\",\"demand\":\"耳朵左右对称、头发颜色调黑\",\"demandExtra\":\"衣服脏点去掉\",\"timeLimit\":\"1小时\",\"timeLimitExtra\":\"越快越好\",\"totalPrice\":\"99\"}}";
    }

    public String getDd() {
        return dd;
    }

    public void setDd(String dd) {
        this.dd = dd;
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

    /**
     * Null until it is set or filled from a reply, so callers that read order fields should check
     * it first.
     */
    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Order fields under the "data" key. Every field except totalPrice is text. Sex, dates and
     * time limits stay exactly as the server sends them, with no parsing or range checks.
     */
    public static class DataEntity extends Entity {
        /**
         * orderNumber : 5486395152
         * origialImageUrl : 454532435552.jpg
         * cropImageUrl : 545451526325.jpg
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
        private String alterOrderReanson;
        /**
         * alterOrderReanson, payDate, studio, painter and evaluate do not appear in the test
         * reply, so nothing here shows their format, and they stay null unless set.
         */
        private String payDate;
        private String studio;//隶属单位
        private String painter;//绘画师
        private String orderNumber;
        /**
         * The test reply gives bare file names ending in .jpg for both image fields, not full
         * URLs, so the base address has to be joined elsewhere.
         */
        private String origialImageUrl;
        private String cropImageUrl;
        private String name;
        /**
         * Stored as a code string; the test reply uses "0", and nothing here maps it to a label.
         */
        private String sex;
        /**
         * Both dates are plain text, not date types, so ordering them or checking their format
         * falls to the reader.
         */
        private String birthDate;
        private String deathDate;
        private String dressStyleCode;
        private String dressStyleUrl;
        /**
         * demand and demandExtra are free text, kept verbatim.
         */
        private String demand;
        private String demandExtra;
        /**
         * Free text such as "1小时" in the test reply, not a duration, so it cannot be compared
         * numerically without parsing.
         */
        private String timeLimit;
        private String timeLimitExtra;
        /**
         * BigDecimal holds the amount exactly with no float rounding; the test reply sends it as
         * the quoted string "99". Callers format it for display themselves.
         */
        private BigDecimal totalPrice;
        private String evaluate;//评价打分

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        /**
         * The field name matches the reply key spelling, so renaming the field breaks the link to
         * that key.
         */
        public String getAlterOrderReanson() {
            return alterOrderReanson;
        }

        public void setAlterOrderReanson(String alterOrderReanson) {
            this.alterOrderReanson = alterOrderReanson;
        }

        public String getPayDate() {
            return payDate;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        public String getStudio() {
            return studio;
        }

        public void setStudio(String studio) {
            this.studio = studio;
        }

        public String getPainter() {
            return painter;
        }

        public void setPainter(String painter) {
            this.painter = painter;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        /**
         * "origial" matches the key in the test reply, so the spelling must be kept for the field
         * to line up with it.
         */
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

        /**
         * May be null if the reply has no price, so check it before any arithmetic.
         */
        public BigDecimal getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(BigDecimal totalPrice) {
            this.totalPrice = totalPrice;
        }
    }
}
