/*
 * Receives the WeChat payment result, shows a toast, posts the result on EventBus and closes.
 * onCreate passes its launching intent to the WeChat SDK, which calls onResp when the intent holds
 * a response. If handleIntent cannot handle the intent, the screen closes at once without any
 * toast or event. Only errCode 0 counts as success. Any other code gets the failure toast but is
 * still posted.
 */
package com.pridelix.face.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.order.model.WXPayEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调：提示支付结果，把它（errCode，0 为成功）以 WXPayEvent 交给 OrderPayActivity，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        // Finishing when the intent is not handled keeps an empty screen from staying open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            AppContext.showToast("支付成功", Toast.LENGTH_SHORT, R.drawable.common_finish, Gravity.CENTER);
        } else {
            AppContext.showToast("支付失败", Toast.LENGTH_SHORT, R.drawable.common_fail, Gravity.CENTER);
        }
        // Posted whatever the code, after the toast, so the listener learns every outcome before
        // this screen closes.
        EventBus.getDefault().post(new WXPayEvent(resp.errCode));
        finish();
    }
}
