/*
 * A button for downloading an order's photos. It is styled pink with white text, and a click opens
 * the image download screen for the order number.
 */
package com.pridelix.face.order.controller.statemanage.button;

import android.view.View;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.order.controller.statemanage.base.BaseProcessorView;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

//下载照片
public class DownloadProcessorView extends BaseProcessorView {
    @Override
    public void stateClick(View view, PortraitOrderDetailModel portraitOrderDetailModel) {
        // The download screen receives only the order number.
        UIHelper.showDownloadImageActivity(view.getContext(),portraitOrderDetailModel.getData().getOrderNumber());
    }

    @Override
    public void setStateButton(TextView button) {
        button.setText("下载照片");
        button.setBackgroundResource(R.drawable.common_btn_pink_bg_round);
        // The pink rounded background with white text matches the pay, evaluate and check buttons.
        button.setTextColor(button.getContext().getResources().getColor(R.color.white));
    }
}
