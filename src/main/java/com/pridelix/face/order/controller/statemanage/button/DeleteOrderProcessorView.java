/*
 * A button for deleting an order. It follows the same confirm-then-request flow as cancelling. The
 * dialog's positive choice calls OrderMediaListModel.deleteMediaOrder with the order number. The
 * reply is parsed into a Result. On OK, a hosting MediaOrderDetailActivity finishes with a result;
 * otherwise the server message is shown as a toast. An HTTP failure shows a toast with the status
 * code.
 */
package com.pridelix.face.order.controller.statemanage.button;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.dialog.CommonDialog;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.order.controller.activity.MediaOrderDetailActivity;
import com.pridelix.face.order.controller.statemanage.base.BaseProcessorView;
import com.pridelix.face.order.model.OrderMediaListModel;
import com.pridelix.face.order.model.PortraitOrderDetailModel;

import cz.msebera.android.httpclient.Header;

//删除订单
public class DeleteOrderProcessorView extends BaseProcessorView {
    @Override
    public void stateClick(final View view, final PortraitOrderDetailModel portraitOrderDetailModel) {
        // The confirmation dialog uses the clicked view's context, so no request is sent until the
        // user agrees.
        CommonDialog.Builder builder = new CommonDialog.Builder(view.getContext());
        final CommonDialog dialog = builder.setTitle("温馨提示").setMessage("您确定要删除订单？")
                .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // The dialog is dismissed first, so it is gone before the delete request
                        // runs.
                        dialog.dismiss();
                        // Unlike cancelling, the delete call takes only the order number and no
                        // reason text.
                        OrderMediaListModel.deleteMediaOrder(portraitOrderDetailModel.getData().getOrderNumber(), new OperationResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String resultString) {
                                // The reply text is converted into Result, and its OK() flag picks
                                // the outcome below.
                                Result result = new Gson().fromJson(resultString, Result.class);
                                if (result.OK()) {
                                    // Closing happens only when the button sits in a
                                    // MediaOrderDetailActivity. Other hosts see no change after a
                                    // successful delete.
                                    if (view.getContext() instanceof MediaOrderDetailActivity) {
                                        MediaOrderDetailActivity activity = (MediaOrderDetailActivity) view.getContext();
                                        activity.finishAndSetResult();
                                    }
                                } else {
                                    // A refusal from the server is shown using the server's
                                    // message.
                                    AppContext.showToast(result.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String resultString, Throwable error) {
                                // A transport failure reports only the numeric status, for example
                                // "网络异常：500" for a status of 500.
                                AppContext.showToast("网络异常：" + statusCode);
                            }
                        });
                    }
                }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // The negative choice just closes the dialog, leaving the order as it is.
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    @Override
    public void setStateButton(TextView button) {
        // It uses the same grey outlined look as the cancel and alter buttons.
        button.setText("删除订单");
        button.setBackgroundResource(R.drawable.common_btn_gray_bg_stroke);
    }
}
