/*
 * Fills the bottom bar of a completed order with two action views, delete then download. Each view
 * is built from the bar's own context and the same order model, and process adds nothing else.
 */
package com.pridelix.face.order.controller.statemanage.impl;

import com.pridelix.face.order.controller.statemanage.base.IStateProcessor;
import com.pridelix.face.order.controller.statemanage.button.DeleteOrderProcessorView;
import com.pridelix.face.order.controller.statemanage.button.DownloadProcessorView;
import com.pridelix.face.order.controller.view.BottomLinearLayout;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

/**
 * @Description:和订单状态联系起来完成功能的实现类
 * 已完成状态 抹去订单 下载图片
 */
public class CompletedImpl implements IStateProcessor {

    @Override
    public void process(BottomLinearLayout view, PortraitOrderDetailModel orderDetailModel) {
        // Each call to process makes new view objects. The bar receives views in the order
        // addBottomView is called, so delete comes before download.
        DeleteOrderProcessorView deleteOrderProcessorView = new DeleteOrderProcessorView();
        view.addBottomView(deleteOrderProcessorView.init(view.getContext(), orderDetailModel));

        DownloadProcessorView downloadProcessorView = new DownloadProcessorView();
        view.addBottomView(downloadProcessorView.init(view.getContext(), orderDetailModel));
    }

}
