/*
 * Holds one WeChat pay error code, set at construction in a public field.
 */
package com.pridelix.face.order.model;

import com.pridelix.face.common.base.model.Entity;

public class WXPayEvent extends Entity {
    public int errorCode;

    public WXPayEvent(int errorCode) {
        this.errorCode = errorCode;
    }

}
