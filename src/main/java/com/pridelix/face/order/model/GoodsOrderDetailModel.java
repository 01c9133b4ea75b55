/*
 * Fetches a goods order's detail and holds the reply's order number and status. Unlike the other
 * request helpers here, it takes the token as a parameter instead of reading UserConfig.
 */
package com.pridelix.face.order.model;

import com.pridelix.face.common.ApiConst;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 商品订单详情, 用于从消息跳转到H5订单详情页
 */
public class GoodsOrderDetailModel extends Entity {

    public static void getGoodsOrderDetail(String token, String orderNumber, OperationResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        // The request key is orderCode even though the caller's value is named orderNumber. The
        // reply returns the number under orderNumber.
        params.put("orderCode", orderNumber);
        ApiHttpClient.post(ApiConst.GET_GOODSORDER_DETAIL, params, handler);
    }

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Entity {
        private String orderNumber;
        private String orderStatus;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getOrderStatus() {
            return orderStatus;
        }
    }
}
