/*
 * Fills the bottom bar of an order awaiting evaluation with three action views: delete, evaluate
 * and download, in that order. Each is initialised from the bar's context and the same order
 * model. It matches the completed-state processor except for the evaluate view placed between the
 * other two.
 */
package com.pridelix.face.order.controller.statemanage.impl;

import com.pridelix.face.order.controller.statemanage.base.IStateProcessor;
import com.pridelix.face.order.controller.statemanage.button.DeleteOrderProcessorView;
import com.pridelix.face.order.controller.statemanage.button.DownloadProcessorView;
import com.pridelix.face.order.controller.statemanage.button.EvaluateProcessorView;
import com.pridelix.face.order.controller.view.BottomLinearLayout;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

/**
 * 待评价状态 抹去订单 去评价 下载图片
 */
public class EvaluateImpl implements IStateProcessor {

    @Override
    public void process(BottomLinearLayout view, PortraitOrderDetailModel orderDetailModel) {
        DeleteOrderProcessorView deleteOrderProcessorView = new DeleteOrderProcessorView();
        view.addBottomView(deleteOrderProcessorView.init(view.getContext(), orderDetailModel));

        // Placed between the delete and download calls, so evaluate is the second view the bar
        // receives.
        EvaluateProcessorView evaluateProcessorView = new EvaluateProcessorView();
        view.addBottomView(evaluateProcessorView.init(view.getContext(), orderDetailModel));

        DownloadProcessorView downloadProcessorView = new DownloadProcessorView();
        view.addBottomView(downloadProcessorView.init(view.getContext(), orderDetailModel));
    }

}
