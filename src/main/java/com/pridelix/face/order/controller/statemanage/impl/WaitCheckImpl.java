/*
 * For an order awaiting review, the bottom bar gets one order-check view built from the bar's
 * context and the order model, and no other action is added in this state.
 */
package com.pridelix.face.order.controller.statemanage.impl;

import com.pridelix.face.order.controller.statemanage.base.IStateProcessor;
import com.pridelix.face.order.controller.statemanage.button.OrderCheckProcessorView;
import com.pridelix.face.order.controller.view.BottomLinearLayout;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

/**
 * 待审核 订单检测
 */
public class WaitCheckImpl implements IStateProcessor {

    @Override
    public void process(BottomLinearLayout view, PortraitOrderDetailModel orderDetailModel) {
        OrderCheckProcessorView orderCheckProcessorView = new OrderCheckProcessorView();
        view.addBottomView(orderCheckProcessorView.init(view.getContext(), orderDetailModel));

    }

}
