/*
 * A button for paying an order now. It is styled pink with white text, and a click opens the
 * payment screen for a result, passing the order number.
 */
package com.pridelix.face.order.controller.statemanage.button;

import android.view.View;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.order.controller.statemanage.base.BaseProcessorView;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

//立即付款
public class PayNowProcessorView extends BaseProcessorView {
    @Override
    public void stateClick(View view, PortraitOrderDetailModel portraitOrderDetailModel) {
        if (view.getContext() instanceof BaseActivity) {
            // Payment opens with request code 12 and the literal "10" along with the order number.
            // A context that is not a BaseActivity leaves the click without effect.
            UIHelper.showOrderPayActivityForResult((BaseActivity) view.getContext(),12, "10", portraitOrderDetailModel.getData().getOrderNumber());
        }
    }

    @Override
    public void setStateButton(TextView button) {
        button.setText("立即付款");
        button.setBackgroundResource(R.drawable.common_btn_pink_bg_round);
        button.setTextColor(button.getContext().getResources().getColor(R.color.white));
    }
}
