/*
 * Fills the bottom bar of an unpaid order with cancel, alter and pay-now views, in that order.
 * Each is built from the bar's context and the order model. The cancel and alter pair also appears
 * for orders awaiting processing; pay-now is particular to this state.
 */
package com.pridelix.face.order.controller.statemanage.impl;

import com.pridelix.face.order.controller.statemanage.base.IStateProcessor;
import com.pridelix.face.order.controller.statemanage.button.AlterOrderProcessorView;
import com.pridelix.face.order.controller.statemanage.button.CancelOrderProcessorView;
import com.pridelix.face.order.controller.statemanage.button.PayNowProcessorView;
import com.pridelix.face.order.controller.view.BottomLinearLayout;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

/**
 * 待付款状态 取消订单、修改订单、立即支付
 */
public class PayStateImpl implements IStateProcessor {

    @Override
    public void process(BottomLinearLayout view, PortraitOrderDetailModel orderDetailModel) {
        CancelOrderProcessorView cancelOrderProcessorView = new CancelOrderProcessorView();
        view.addBottomView(cancelOrderProcessorView.init(view.getContext(),orderDetailModel));

        AlterOrderProcessorView alterOrderProcessorView = new AlterOrderProcessorView();
        view.addBottomView(alterOrderProcessorView.init(view.getContext(),orderDetailModel));

        // Pay-now is added last, so it is the final view handed to the bar.
        PayNowProcessorView processorView = new PayNowProcessorView();
        view.addBottomView(processorView.init(view.getContext(),orderDetailModel));

    }
}
