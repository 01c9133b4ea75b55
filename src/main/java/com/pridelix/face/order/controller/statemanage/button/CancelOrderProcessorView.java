/*
 * A button for cancelling an order. A click opens a CommonDialog asking for confirmation, and only
 * the positive choice sends the cancel request through OrderMediaListModel. The server reply is
 * parsed as a Result. On success the hosting MediaOrderDetailActivity finishes with a result;
 * otherwise the server's message is shown as a toast. A network failure shows a toast with the
 * HTTP status code.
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

//取消订单
public class CancelOrderProcessorView extends BaseProcessorView {
    @Override
    public void stateClick(final View view, final PortraitOrderDetailModel portraitOrderDetailModel) {
        // The dialog is built from the clicked view's context, so it appears over whatever screen
        // hosts the button.
        CommonDialog.Builder builder = new CommonDialog.Builder(view.getContext());
        final CommonDialog dialog = builder.setTitle("温馨提示").setMessage("您确定要取消订单？")
                .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // The dialog closes before the request starts, so it does not stay open
                        // while the call runs.
                        dialog.dismiss();
                        // The reason sent along with the cancel is always the fixed text "取消订单".
                        OrderMediaListModel.cancelMediaOrder(portraitOrderDetailModel.getData().getOrderNumber(), "取消订单", new OperationResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String resultString) {
                                // The body is read into the shared Result type, and its OK()
                                // decides between closing the screen and showing the server
                                // message.
                                Result result = new Gson().fromJson(resultString, Result.class);
                                if (result.OK()) {
                                    // Only a MediaOrderDetailActivity host is closed. In any other
                                    // context, a successful cancel changes nothing on screen from
                                    // here.
                                    if (view.getContext() instanceof MediaOrderDetailActivity) {
                                        MediaOrderDetailActivity activity = (MediaOrderDetailActivity) view.getContext();
                                        activity.finishAndSetResult();
                                    }
                                } else {
                                    // The server's own message explains the refusal to the user.
                                    AppContext.showToast(result.getMsg());
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String resultString, Throwable error) {
                                // The toast shows only the status code; the response body and the
                                // error are not used.
                                AppContext.showToast("网络异常：" + statusCode);
                            }
                        });
                    }
                }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Choosing the negative button only closes the dialog and sends no
                        // request.
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    public void sendCancelRequst() {

    }

    @Override
    public void setStateButton(TextView button) {
        // It uses the grey outlined background, the same style as the alter and delete buttons.
        button.setText("取消订单");
        button.setBackgroundResource(R.drawable.common_btn_gray_bg_stroke);
    }
}
