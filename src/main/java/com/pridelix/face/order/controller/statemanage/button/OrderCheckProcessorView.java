/*
 * A button for order review. A click fills an OderCheckModel with the order number and the user's
 * token and serialises it with Gson. It then opens the default web view for a result, carrying a
 * MediaOrderCheckModel built from that JSON. Contexts that are not a BaseActivity ignore the
 * click.
 */
package com.pridelix.face.order.controller.statemanage.button;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.order.controller.statemanage.base.BaseProcessorView;
import com.pridelix.face.order.model.MediaOrderCheckModel;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

//订单审核
public class OrderCheckProcessorView extends BaseProcessorView {
    @Override
    public void stateClick(View view, PortraitOrderDetailModel portraitOrderDetailModel) {
        // The result-returning web view needs a BaseActivity, so any other context does nothing.
        if (view.getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) view.getContext();
            OderCheckModel oderCheckModel = new OderCheckModel();
            oderCheckModel.setOrderNumber(portraitOrderDetailModel.getData().getOrderNumber());
            oderCheckModel.setToken(UserConfig.getToken());
            // Request code 12 is also used by PayNowProcessorView when it opens payment.
            UIHelper.showDefaultWebViewActivityForResult(activity, 12, new MediaOrderCheckModel(new Gson().toJson(oderCheckModel)));
        }
    }

    @Override
    public void setStateButton(TextView button) {
        button.setText("订单审核");
        button.setBackgroundResource(R.drawable.common_btn_pink_bg_round);
        button.setTextColor(button.getContext().getResources().getColor(R.color.white));
    }

    /**
     * This is the payload passed to Gson. With new Gson() and no annotations, orderNumber and
     * token appear in the JSON under those names.
     */
    public static class OderCheckModel extends Entity {
        private String orderNumber;
        private String token;

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
