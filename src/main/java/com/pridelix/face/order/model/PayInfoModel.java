/*
 * Requests payment details for an order and holds the reply. The reply's data carries the order
 * number, creation time, amount paid, and one nested block per payment channel. getPayInfo posts
 * the current token with the order type and number, and the handler gets the raw response.
 * AliPayEntity holds a single string, and WxPayEntity holds the fields a WeChat payment request
 * needs.
 */
package com.pridelix.face.order.model;

import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;

/**
 * 支付信息：订单号、下单时间、实付金额，支付宝 orderInfo（Base64）与微信 PayReq 参数
 */
public class PayInfoModel extends Entity {

    private DataEntity data;

    /**
     * @param orderType 10 影像订单，20 商品订单
     */
    public static void getPayInfo(String orderType, String orderNumber, OperationResponseHandler responseHandler) {
        // Every value is sent as a string, including orderType, so callers pass "10" or "20"
        // rather than numbers.
        RequestParams params = new RequestParams();
        params.put("token", UserConfig.getToken());
        params.put("orderType", orderType);
        params.put("orderNumber", orderNumber);
        ApiHttpClient.post("appGoodsOrderAction!getPayInfo", params, responseHandler);
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Entity {
        private String orderNumber;
        private String createDate;
        /**
         * BigDecimal keeps the amount exact: 0.1 plus 0.2 stays 0.3 instead of picking up binary
         * rounding. Compare amounts with compareTo, because equals also checks scale, so 1.0 is
         * not equal to 1.00.
         */
        private BigDecimal realPay;
        /**
         * A channel block missing from the reply is left null by Gson, so check each block before
         * use.
         */
        private AliPayEntity aliPay;
        private WxPayEntity wxPay;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getCreateDate() {
            return createDate;
        }

        public BigDecimal getRealPay() {
            return realPay;
        }

        public AliPayEntity getAliPay() {
            return aliPay;
        }

        public WxPayEntity getWxPay() {
            return wxPay;
        }

        public static class AliPayEntity extends Entity {
            private String orderInfo;

            public String getOrderInfo() {
                return orderInfo;
            }
        }

        public static class WxPayEntity extends Entity {
            private String appId;
            private String partnerId;
            private String prepayId;
            /**
             * Named packageValue because package is a Java keyword; Gson fills it only if the
             * reply uses this exact key.
             */
            private String packageValue;
            private String nonceStr;
            private String timeStamp;
            private String sign;

            public String getAppId() {
                return appId;
            }

            public String getPartnerId() {
                return partnerId;
            }

            public String getPrepayId() {
                return prepayId;
            }

            public String getPackageValue() {
                return packageValue;
            }

            public String getNonceStr() {
                return nonceStr;
            }

            public String getTimeStamp() {
                return timeStamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
