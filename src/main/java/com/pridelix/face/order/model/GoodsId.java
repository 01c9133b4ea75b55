/*
 * Gson target for a page payload; the field has no setter and is read only through getGoodsId.
 */
package com.pridelix.face.order.model;

import com.pridelix.face.common.base.model.Entity;

/**
 * 页面传来的 {"goodsId":…}
 */
public class GoodsId extends Entity {
    private String goodsId;

    public String getGoodsId() {
        return goodsId;
    }
}
