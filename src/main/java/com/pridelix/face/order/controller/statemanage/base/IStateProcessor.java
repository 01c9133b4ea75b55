/*
 * The contract for filling a BottomLinearLayout with the actions that fit an order's current
 * state.
 */
package com.pridelix.face.order.controller.statemanage.base;

import com.pridelix.face.order.controller.view.BottomLinearLayout;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

public interface IStateProcessor {
    void process(BottomLinearLayout view, PortraitOrderDetailModel orderDetailModel);
}
