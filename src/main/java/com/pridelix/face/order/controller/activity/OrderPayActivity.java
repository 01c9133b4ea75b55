/*
 * Pays for one order. initData takes the order number and type from the intent. initView asks a
 * PayManager for the payment info, shows the order number, creation date and amount, and offers
 * Alipay or WeChat Pay through two checkboxes kept mutually exclusive. The pay button hands the
 * loaded PayInfoModel to the chosen channel. The WeChat result returns as a WXPayEvent on
 * EventBus, which is received only between onStart and onStop; a zero error code sets RESULT_OK,
 * finishes, and asks the home page to refresh.
 */
package com.pridelix.face.order.controller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.util.StringUtils;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.order.model.PayInfoModel;
import com.pridelix.face.order.model.PayManager;
import com.pridelix.face.order.model.WXPayEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_ORDER_NUMBER = "extra_order_number";
    public static final String EXTRA_ORDER_TYPE = "extra_order_type";
    private static final String TAG = "julian2015_OrderPayActivity";

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null until that call.
     */
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.ll_wxpay)
    LinearLayout llWxpay;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.tv_real_pay)
    TextView tvRealPay;
    @BindView(R.id.tv_create_date)
    TextView tvCreateDate;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.checkbox_wxpay)
    CheckBox checkboxWxpay;
    @BindView(R.id.checkbox_alipay)
    CheckBox checkboxAlipay;

    private String mOrderNumber;  //订单编号
    private String mOrderType;  //订单类型
    /**
     * Created in initView and reused for retries and for paying.
     */
    private PayManager mPayManager;
    /**
     * Null until a fetch succeeds; the pay button checks it.
     */
    private PayInfoModel mPayInfoModel;

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_pay;
    }

    @Override
    public void initData() {
        mOrderNumber = getIntent().getStringExtra(EXTRA_ORDER_NUMBER);
        mOrderType = getIntent().getStringExtra(EXTRA_ORDER_TYPE);
        // Both extras are required; an empty value fails at startup instead of sending a request
        // with blank parameters.
        if (TextUtils.isEmpty(mOrderNumber)) {
            throw new IllegalArgumentException(
                    "orderNUmber must not be empty ...");
        }
        if (TextUtils.isEmpty(mOrderType)) {
            throw new IllegalArgumentException(
                    "orderType must not be empty ...");
        }
    }

    @Override
    public void initView() {
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View view) {
                finish();
            }
        });

        // Each listener sets the other box to the opposite state, so exactly one box stays
        // checked. CompoundButton notifies only on a real change, which ends the echo: checking
        // Alipay unchecks WeChat, whose listener sets Alipay to true again, and since it is
        // already true nothing more fires.
        checkboxAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    checkboxWxpay.setChecked(false);
                } else {
                    checkboxWxpay.setChecked(true);
                }
            }
        });

        checkboxWxpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    checkboxAlipay.setChecked(false);
                } else {
                    checkboxAlipay.setChecked(true);
                }
            }
        });

        // Alipay is the default, and through the listener above this also unchecks WeChat.
        checkboxAlipay.setChecked(true);

        //初始化支付接口
        mPayManager = new PayManager(this);
        mPayManager.getPayInfoFromWeb(mOrderType, mOrderNumber);
        mPayManager.setOnPayInfoListener(new PayManager.OnPayInfoListener() {
            @Override
            public void preGetPayinfo() {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            @Override
            public void getPayInfoSuccess(PayInfoModel payInfoModel) {
                // Kept for the pay button; a later successful retry replaces it.
                mPayInfoModel = payInfoModel;
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                tvOrderNumber.setText(payInfoModel.getData().getOrderNumber());
                tvCreateDate.setText(payInfoModel.getData().getCreateDate());
                tvRealPay.setText(StringUtils.getMoneyType(payInfoModel.getData().getRealPay()));
            }

            @Override
            public void getPayInfoFail(String error) {
                // Failure shows the error layout, whose tap retries, and a toast. mPayInfoModel
                // stays null, so the pay button does nothing.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                AppContext.showToast(error);
            }
        });

        // Tapping the empty layout repeats the request with the same number and type.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayManager.getPayInfoFromWeb(mOrderType, mOrderNumber);
            }
        });
        // The screen starts in the loading state until a callback replaces it.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }

    @OnClick({R.id.ll_wxpay, R.id.ll_alipay, R.id.btn_pay})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping a row checks its box, and the listeners clear the other one.
            case R.id.ll_alipay:
                checkboxAlipay.setChecked(true);
                break;
            case R.id.ll_wxpay:
                checkboxWxpay.setChecked(true);
                break;
            case R.id.btn_pay:
                // Before pay info arrives, or after a failed fetch, the button does nothing.
                // Exactly one box is checked, so an unchecked Alipay box means WeChat Pay.
                if (mPayInfoModel != null) {
                    if (checkboxAlipay.isChecked()) {//支付宝支付
                        mPayManager.alipay(mPayInfoModel);
                    } else {
                        mPayManager.weixinPay(mPayInfoModel);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and routes taps on the three @OnClick views to onClick.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so a WXPayEvent posted while the activity is stopped does
        // not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, which the UI work and finish need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayEvent(WXPayEvent event) {
        if (event != null) {
            TLog.log(TAG, "onWXPayEvent()");
            // A nonzero error code is ignored: no message is shown and the screen stays open.
            if (event.errorCode == 0) { //微信支付成功，刷新个人首页
                paySucceed();
                // Goes through the default EventBus to any registered home page subscriber. Finish
                // has only been requested at this point, so the post still runs.
                EventBus.getDefault().post(new HomeActivity.RefreshHomePageEvent());
            }
        }
    }

    public void paySucceed() {
        // A caller waiting for a result gets RESULT_OK. In MyOrderActivity that code reloads the
        // web page for any request code.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
