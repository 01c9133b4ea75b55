/*
 * A template for one state action button. init builds a centred TextView with fixed padding, lets
 * the subclass style it through setStateButton, and routes its clicks to the subclass's stateClick
 * together with the order model captured when init ran.
 */
package com.pridelix.face.order.controller.statemanage.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pridelix.face.common.util.ConvertUtils;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

public abstract class BaseProcessorView {
    public View init(Context context, PortraitOrderDetailModel portraitOrderDetailModel){
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        // The padding is 12dp left and right and 4dp top and bottom, converted to pixels.
        button.setPadding(ConvertUtils.dp2px(12), ConvertUtils.dp2px(4), ConvertUtils.dp2px(12), ConvertUtils.dp2px(4));
        // The subclass styles the button after the defaults above are set, so it may override
        // them.
        setStateButton(button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model passed to init is the one handed to stateClick on every click, even if
                // the order changes later.
                stateClick(view,portraitOrderDetailModel);
            }
        });
        return button;
    }

    public abstract void stateClick(View view,PortraitOrderDetailModel portraitOrderDetailModel);

    public abstract void setStateButton(TextView button);
}
