/*
 * String codes for order states, grouped by a letter prefix with a digit suffix. StateManagerProxy
 * switches on these exact, case-sensitive values to choose which button processor an order gets.
 */
package com.pridelix.face.order.controller.statemanage;

public class OrderStateConstant {
    /**
     * The private constructor prevents instances; only the static constants are meant to be read.
     */
    private OrderStateConstant() {
    }

    //========= 订单状态相关参数 ============//
    // 等待处理

    public static final String STATE_WAIT_PROCESS  = "A0";//A状态为等待处理
    public static final String STATE_BEEN_SEND = "A1";
    public static final String STATE_BEEN_DISTRIBUTE = "A2";

    // 已处理

    public static final String STATE_BEEN_PROCESS  = "B0";
    /**
     * B1 through B4 get no processor in StateManagerProxy, the same as B0.
     */
    public static final String STATE_REQUEST_REFUSED = "B1";
    public static final String STATE_REQUEST_ALTER = "B2";
    public static final String STATE_WAIT_INTERNAL_CHECK = "B3";
    public static final String STATE_BEEN_INTERNAL_REFUSED = "B4";
    public static final String STATE_WAIT_USER_CHECK = "B5";
    public static final String STATE_BEEN_USER_REFUSED = "B6";

    // 待付款、待修改、待结算
    public static final String STATE_WAIT_PAY = "D1";
    public static final String STATE_WAIT_ALTER= "D2";
    /**
     * D0 is declared after D1 and D2, but StateManagerProxy groups it with D1 and gives both the
     * payment processor.
     */
    public static final String STATE_WAIT_ACCOUNT= "D0";

    // 等待评价、已完成
    public static final String STATE_WAIT_EVALUATE = "C0";
    public static final String STATE_BEEN_COMPLETED = "C1";
}
