/*
 * For an order awaiting processing, the bottom bar gets cancel then alter views, each built from
 * the bar's context and the order model. It is the unpaid-state processor without the pay-now
 * view.
 */
package com.pridelix.face.order.controller.statemanage.impl;

import com.pridelix.face.order.controller.statemanage.base.IStateProcessor;
import com.pridelix.face.order.controller.statemanage.button.AlterOrderProcessorView;
import com.pridelix.face.order.controller.statemanage.button.CancelOrderProcessorView;
import com.pridelix.face.order.controller.view.BottomLinearLayout;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

/**
 * @Description:于订单状态联系起来完成功能的实现类
 * 待加工状态 取消订单 修改订单
 */
public class WaitProcessImpl implements IStateProcessor {

    @Override
    public void process(BottomLinearLayout view, PortraitOrderDetailModel orderDetailModel) {
        // Cancel is added first. Swapping these two calls swaps the order in which the bar
        // receives the views.
        CancelOrderProcessorView cancelOrderProcessorView = new CancelOrderProcessorView();
        view.addBottomView(cancelOrderProcessorView.init(view.getContext(),orderDetailModel));

        AlterOrderProcessorView alterOrderProcessorView = new AlterOrderProcessorView();
        view.addBottomView(alterOrderProcessorView.init(view.getContext(),orderDetailModel));
    }

}
