/*
 * Routes an order detail to the processor that fills the bottom button bar for its state. process
 * reads the state code from the model and maps it through a switch over OrderStateConstant values
 * to a new IStateProcessor. It then calls that processor with the same view and model. Because it
 * implements IStateProcessor itself, callers can hand it over wherever a single processor is
 * expected.
 */
package com.pridelix.face.order.controller.statemanage;

import android.text.TextUtils;

import com.pridelix.face.order.controller.statemanage.base.IStateProcessor;
import com.pridelix.face.order.controller.statemanage.impl.CompletedImpl;
import com.pridelix.face.order.controller.statemanage.impl.EvaluateImpl;
import com.pridelix.face.order.controller.statemanage.impl.PayStateImpl;
import com.pridelix.face.order.controller.statemanage.impl.WaitAlterImpl;
import com.pridelix.face.order.controller.statemanage.impl.WaitCheckImpl;
import com.pridelix.face.order.controller.statemanage.impl.WaitProcessImpl;
import com.pridelix.face.order.controller.view.BottomLinearLayout;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

public class StateManagerProxy implements IStateProcessor{

    @Override
    public void process(BottomLinearLayout view, PortraitOrderDetailModel orderDetailModel) {
        // The state code comes from getDd() on the model.
        String stateCode = orderDetailModel.getDd();
        IStateProcessor processor = null;
        // A null or empty code skips the switch, because switching on a null String would throw a
        // NullPointerException. Such a code leaves processor null, so nothing is drawn.
        if(!TextUtils.isEmpty(stateCode)){
            // A code not listed here, for example "E0", matches no case and also leaves processor
            // null.
            switch (stateCode) {
                case OrderStateConstant.STATE_WAIT_PROCESS:
                case OrderStateConstant.STATE_BEEN_SEND:
                case OrderStateConstant.STATE_BEEN_DISTRIBUTE:
                    processor = new WaitProcessImpl();
                    break;
                case OrderStateConstant.STATE_BEEN_PROCESS:
                case OrderStateConstant.STATE_REQUEST_REFUSED:
                case OrderStateConstant.STATE_REQUEST_ALTER:
                case OrderStateConstant.STATE_WAIT_INTERNAL_CHECK:
                case OrderStateConstant.STATE_BEEN_INTERNAL_REFUSED:
                    // These five processed or internal-review states deliberately map to no
                    // processor, so this method leaves the view untouched for them.
                    break;
                case OrderStateConstant.STATE_WAIT_USER_CHECK:
                    processor = new WaitCheckImpl();
                    break;
                case OrderStateConstant.STATE_BEEN_USER_REFUSED:
                    // A user-refused order (B6) also gets no processor.
                    break;
                case OrderStateConstant.STATE_WAIT_PAY:
                case OrderStateConstant.STATE_WAIT_ACCOUNT:
                    processor = new PayStateImpl();
                    break;
                case OrderStateConstant.STATE_WAIT_ALTER:
                    processor = new WaitAlterImpl();
                    break;
                case OrderStateConstant.STATE_WAIT_EVALUATE:
                    processor = new EvaluateImpl();
                    break;
                case OrderStateConstant.STATE_BEEN_COMPLETED:
                    processor = new CompletedImpl();
                    break;
            }
        }
        // A new processor is built on every call. The null check covers the states with no mapping
        // as well as unknown and empty codes.
        if(processor != null){
            processor.process(view,orderDetailModel);
        }
    }
}
