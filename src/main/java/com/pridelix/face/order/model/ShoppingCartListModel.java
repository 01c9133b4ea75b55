/*
 * Posts the current token to the cart endpoint. The parsed reply exposes only totalNumber, which
 * stays 0 when the key is missing because an int defaults to 0.
 */
package com.pridelix.face.order.model;

import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 我的购物车：totalNumber 为购物车商品总数
 */
public class ShoppingCartListModel extends Entity {

    private int totalNumber;

    public static void shoppingCart(OperationResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("token", UserConfig.getToken());
        ApiHttpClient.post("appGoodsOrderAction!shoppingCart", params, responseHandler);
    }

    public int getTotalNumber() {
        return totalNumber;
    }
}
