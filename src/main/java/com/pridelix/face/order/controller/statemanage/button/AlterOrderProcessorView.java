/*
 * A button for altering an order. It shows grey outlined text and, when clicked, opens the
 * alter-order screen for the order's number.
 */
package com.pridelix.face.order.controller.statemanage.button;

import android.view.View;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.order.controller.statemanage.base.BaseProcessorView;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

//修改订单
public class AlterOrderProcessorView  extends BaseProcessorView {
    @Override
    public void stateClick(View view, PortraitOrderDetailModel portraitOrderDetailModel) {
        // The screen is opened with the clicked view's context and receives only the order number.
        UIHelper.showAlterOrderActivity(view.getContext(),portraitOrderDetailModel.getData().getOrderNumber());
    }

    @Override
    public void setStateButton(TextView button) {
        // It uses the grey outlined style, like the cancel and delete buttons.
        button.setText("修改订单");
        button.setBackgroundResource(R.drawable.common_btn_gray_bg_stroke);
    }
}
