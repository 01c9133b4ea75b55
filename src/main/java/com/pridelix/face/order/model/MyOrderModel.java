/*
 * Holds one goods-order list model and one media-order list model. Both are created in the
 * constructor, so the getters return non-null values unless a setter later passes null.
 */
package com.pridelix.face.order.model;

import com.pridelix.face.home.model.BaseJsbridgeModel;

public class MyOrderModel extends BaseJsbridgeModel {
    private OrderGoodsListModel orderGoodsListModel;
    private OrderMediaListModel orderMediaListModel;

    /**
     * Each instance builds its own pair of list models; none is shared between MyOrderModel
     * instances.
     */
    public MyOrderModel() {
        setOrderGoodsListModel(new OrderGoodsListModel());
        setOrderMediaListModel(new OrderMediaListModel());
    }

    public void setOrderGoodsListModel(OrderGoodsListModel orderGoodsListModel) {
        this.orderGoodsListModel = orderGoodsListModel;
    }

    public OrderGoodsListModel getOrderGoodsListModel() {
        return orderGoodsListModel;
    }

    public OrderMediaListModel getOrderMediaListModel() {
        return orderMediaListModel;
    }

    public void setOrderMediaListModel(OrderMediaListModel orderMediaListModel) {
        this.orderMediaListModel = orderMediaListModel;
    }
}
