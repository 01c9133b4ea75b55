/*
 * For an order waiting on the user to alter it, the bottom bar gets a single alter view built from
 * the bar's context and the order model, and no other action is offered.
 */
package com.pridelix.face.order.controller.statemanage.impl;

import com.pridelix.face.order.controller.statemanage.base.IStateProcessor;
import com.pridelix.face.order.controller.statemanage.button.AlterOrderProcessorView;
import com.pridelix.face.order.controller.view.BottomLinearLayout;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

/**
 * 用户等待修改
 */
public class WaitAlterImpl implements IStateProcessor {

    @Override
    public void process(BottomLinearLayout view, PortraitOrderDetailModel orderDetailModel) {
        AlterOrderProcessorView alterOrderProcessorView = new AlterOrderProcessorView();
        view.addBottomView(alterOrderProcessorView.init(view.getContext(),orderDetailModel));
    }

}
