/*
 * A button for rating an order. A click packs the order number, the user's token and the order's
 * image URL into an OrderData and serialises it to JSON with Gson. It then opens
 * DefaultWebViewActivity with a MediaEvaluteModel built from that JSON.
 */
package com.pridelix.face.order.controller.statemanage.button;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.home.controller.activity.DefaultWebViewActivity;
import com.pridelix.face.order.controller.statemanage.base.BaseProcessorView;
import com.pridelix.face.order.model.MediaEvaluteModel;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

//评价
public class EvaluateProcessorView extends BaseProcessorView {
    @Override
    public void stateClick(View view, PortraitOrderDetailModel portraitOrderDetailModel) {
        Intent intent1 = new Intent(view.getContext(), DefaultWebViewActivity.class);
        // OrderData collects the values that the web page receives in one JSON string.
        MediaEvaluteModel.OrderData orderData = new MediaEvaluteModel.OrderData();
        orderData.setOrderNumber(portraitOrderDetailModel.getData().getOrderNumber());
        orderData.setToken(UserConfig.getToken());
        // The image URL comes from getOrigialImageUrl on the order data.
        orderData.setImgUrl(portraitOrderDetailModel.getData().getOrigialImageUrl());
        intent1.putExtra(DefaultWebViewActivity.EXTRA_MODEL, new MediaEvaluteModel(new Gson().toJson(orderData)));
        // The web view is started for a result with request code 11, and only when the context is
        // an Activity. Otherwise the intent is built but never started.
        if(view.getContext() instanceof Activity){
            ((Activity)view.getContext()).startActivityForResult(intent1, 11);
        }
    }

    @Override
    public void setStateButton(TextView button) {
        button.setText("评价");
        button.setBackgroundResource(R.drawable.common_btn_pink_bg_round);
        // It uses the pink rounded style with white text.
        button.setTextColor(button.getContext().getResources().getColor(R.color.white));
    }
}
