/*
 * Gson target for a page payload; the field has no setter and is read only through getOrderNumber.
 */
package com.pridelix.face.order.model;

import com.pridelix.face.common.base.model.Entity;

/**
 * 页面传来的 {"orderNumber":…}
 */
public class OrderNumber extends Entity {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }
}
