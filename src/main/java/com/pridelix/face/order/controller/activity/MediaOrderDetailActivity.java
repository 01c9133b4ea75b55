/*
 * Shows the details of one order whose number comes in the launching Intent. initView shows a
 * loading state and calls getDataFromWeb, which requests the order, checks the generic Result
 * envelope and then passes the parsed PortraitOrderDetailModel to setDataToView, which fills text,
 * images and optional rows. The empty layout also serves as a retry button after errors. The two
 * photo views keep their full URL in their tag, so a tap can open a preview. A RefreshDataEvent on
 * EventBus restarts the screen for the same order, and an OK result from a child screen closes
 * this one with OK.
 */
package com.pridelix.face.order.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.StringUtils;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.order.controller.statemanage.StateManagerProxy;
import com.pridelix.face.order.controller.view.BottomLinearLayout;
import com.pridelix.face.order.controller.view.ObservableScrollView;
import com.pridelix.face.order.model.PortraitOrderDetailModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the order number; initData rejects a launch where this extra is missing
     * or empty.
     */
    public static final String EXTRA_ORDER_NUMBER = "extra_order_number";
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.iv_original)
    ImageView ivOriginal;
    @BindView(R.id.btn_re_camera)
    TextView btnReCamera;
    @BindView(R.id.rl_original)
    RelativeLayout rlOriginal;
    @BindView(R.id.iv_crop)
    ImageView ivCrop;
    @BindView(R.id.btn_photo_delete)
    TextView btnPhotoDelete;
    @BindView(R.id.rl_crop)
    RelativeLayout rlCrop;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birth_date)
    TextView tvBirthDate;
    @BindView(R.id.tv_death_date)
    TextView tvDeathDate;
    @BindView(R.id.iv_dress)
    ImageView ivDress;
    @BindView(R.id.tv_demand)
    TextView tvDemand;
    @BindView(R.id.tv_demand_extra)
    TextView tvDemandExtra;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.tv_limit_extra)
    TextView tvLimitExtra;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_studio)
    TextView tvStudio;
    @BindView(R.id.tv_painter)
    TextView tvPainter;
    @BindView(R.id.ll_pay_time)
    LinearLayout llPayTime;
    @BindView(R.id.line_pay_time)
    View linePayTime;
    @BindView(R.id.ll_studio)
    LinearLayout llStudio;
    @BindView(R.id.line_studio)
    View lineStudio;
    @BindView(R.id.ll_painter)
    LinearLayout llPainter;
    @BindView(R.id.tv_dress_code)
    TextView tvDressCode;
    @BindView(R.id.line_alter_order_reason)
    View lineAlterOrderReason;
    @BindView(R.id.tv_alter_order_reason)
    TextView tvAlterOrderReason;
    @BindView(R.id.ll_alter_order_reason)
    LinearLayout llAlterOrderReason;
    @BindView(R.id.sroll_orderdetail)
    ObservableScrollView srollOrderdetail;
    @BindView(R.id.ll_bottombar)
    BottomLinearLayout llBottombar;
    @BindView(R.id.tv_evaluate)
    TextView tvEvaluate;
    @BindView(R.id.ll_evalute)
    LinearLayout llEvalute;
    @BindView(R.id.line_evaluate)
    View lineEvaluate;

    /**
     * Order number read in initData and reused for every detail request and for the restart in
     * refreshNewData.
     */
    private String mOrderNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_order_detail;
    }

    @Override
    public void initData() {
        mOrderNumber = getIntent().getStringExtra(EXTRA_ORDER_NUMBER);
        // Fails fast with IllegalArgumentException when the extra is null or empty, because every
        // request and the restart depend on it.
        if (TextUtils.isEmpty(mOrderNumber)) {
            throw new IllegalArgumentException("orderNumber is empty ...");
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
        // The loading state shows before the first request; the same layout later shows error
        // states, and a tap on it switches back to loading and requests again.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getDataFromWeb();
            }
        });
        getDataFromWeb();
        // The bottom bar is set VISIBLE on each bottom callback, whatever isBottom says, so once
        // shown it stays shown.
        srollOrderdetail.setScrollBottomListener(new ObservableScrollView.ScrollBottomListener() {
            @Override
            public void hasScrollToBottom(boolean isBottom) {
                llBottombar.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.iv_crop, R.id.iv_original})
    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.iv_original:
                if (ivOriginal.getTag() != null) {
                    UIHelper.showPhotoSinglePreviewActivity(this, "原图",
                            (String) ivOriginal.getTag(), 0, false);
                }
                break;
            case R.id.iv_crop:
                if (ivCrop.getTag() != null) {
                    UIHelper.showPhotoSinglePreviewActivity(this, "编辑后",
                            (String) ivCrop.getTag(), 0, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the detail request for mOrderNumber; the handler callbacks update emptyLayout and then
     * either fill the views or show a message.
     */
    public void getDataFromWeb() {
        PortraitOrderDetailModel.getPortraitOrderDetail(mOrderNumber, new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The loading overlay is hidden before the body is checked, so a non-OK result
                // then switches it to another error type.
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The body is parsed twice: first as the generic Result to read the status and
                // message, then, only when it is OK, as the full detail model.
                Result res = new Gson().fromJson(responseString, Result.class);
                if (res.OK()) {
                    PortraitOrderDetailModel model = new Gson().fromJson(responseString, PortraitOrderDetailModel.class);
                    setDataToView(model);
                } else {
                    AppContext.showToast(res.getMsg());
                    emptyLayout.setErrorType(5);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a transport or HTTP failure, shows a message for the status code and the
                // network error state, from which a tap retries.
                toastNetError(statusCode);
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        });
    }

    /**
     * Writes the model into the bound views. Optional sections follow one rule: a null or empty
     * value sets the row and its divider line, where one exists, to GONE; otherwise both become
     * VISIBLE and the text is set.
     */
    private void setDataToView(PortraitOrderDetailModel model) {
        PortraitOrderDetailModel.DataEntity data = model.getData();
        // StateManagerProxy configures the bottom bar only when the model's getDd value is
        // non-empty; otherwise the bar keeps its layout state.
        if (!TextUtils.isEmpty(model.getDd())) {
            StateManagerProxy proxy = new StateManagerProxy();
            proxy.process(llBottombar, model);
        }
        tvOrderNumber.setText(data.getOrderNumber());

        // Image paths from the server are joined onto ApiHttpClient.host(...) before loading, and
        // the same full URL is stored in the tag for the preview in onClick.
        ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://media-portal.example/") + data.getOrigialImageUrl(), ivOriginal);
        ivOriginal.setTag(ApiHttpClient.host("http://media-portal.example/") + data.getOrigialImageUrl());
        // The edited image is optional; with no crop URL its whole block is hidden and ivCrop
        // keeps no tag, so taps on it are ignored.
        if (!TextUtils.isEmpty(data.getCropImageUrl())) {
            ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://media-portal.example/") + data.getCropImageUrl(), ivCrop);
            ivCrop.setTag(ApiHttpClient.host("http://media-portal.example/") + data.getCropImageUrl());
            rlCrop.setVisibility(View.VISIBLE);
        } else {
            rlCrop.setVisibility(View.GONE);
        }
        tvName.setText(data.getName());

        // Only the exact value "M" selects the male label; any other value, including null or a
        // lowercase "m", shows the female label.
        if ("M".equals(data.getSex())) {
            tvSex.setText("男士");
        } else {
            tvSex.setText("女士");
        }

        tvBirthDate.setText(data.getBirthDate());
        tvDeathDate.setText(data.getDeathDate());
        ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://media-portal.example/") + data.getDressStyleUrl(), ivDress);
        // Unlike the photo views, the dress view's tag holds the style code, not its URL, and this
        // view has no click handling here.
        ivDress.setTag(data.getDressStyleCode());
        tvDemand.setText(data.getDemand());
        if (TextUtils.isEmpty(data.getDemandExtra())) {
            tvDemandExtra.setVisibility(View.GONE);
        } else {
            tvDemandExtra.setVisibility(View.VISIBLE);
            tvDemandExtra.setText(data.getDemandExtra());
        }
        tvLimit.setText(data.getTimeLimit());
        if (TextUtils.isEmpty(data.getTimeLimitExtra())) {
            tvLimitExtra.setVisibility(View.GONE);
        } else {
            tvLimitExtra.setVisibility(View.VISIBLE);
            tvLimitExtra.setText(data.getTimeLimitExtra());
        }
        // The raw price goes through StringUtils.getMoneyType before it is displayed.
        tvTotalPrice.setText(StringUtils.getMoneyType(data.getTotalPrice()));


        if (TextUtils.isEmpty(data.getPayDate())) {
            llPayTime.setVisibility(View.GONE);
            linePayTime.setVisibility(View.GONE);
        } else {
            llPayTime.setVisibility(View.VISIBLE);
            linePayTime.setVisibility(View.VISIBLE);
            tvPayTime.setText(data.getPayDate());
        }


        if (TextUtils.isEmpty(data.getStudio())) {
            llStudio.setVisibility(View.GONE);
            lineStudio.setVisibility(View.GONE);
        } else {
            llStudio.setVisibility(View.VISIBLE);
            lineStudio.setVisibility(View.VISIBLE);
            tvStudio.setText(data.getStudio());
        }
        // The painter row has no divider line, so only the row itself is toggled.
        if (TextUtils.isEmpty(data.getPainter())) {
            llPainter.setVisibility(View.GONE);
        } else {
            llPainter.setVisibility(View.VISIBLE);
            tvPainter.setText(data.getPainter());
        }
        // When the dress code is empty the view is left untouched and keeps whatever text the
        // layout gave it.
        if (!TextUtils.isEmpty(data.getDressStyleCode())) {
            tvDressCode.setText(data.getDressStyleCode());
        }


        if (TextUtils.isEmpty(data.getAlterOrderReanson())) {
            lineAlterOrderReason.setVisibility(View.GONE);
            llAlterOrderReason.setVisibility(View.GONE);
        } else {
            lineAlterOrderReason.setVisibility(View.VISIBLE);
            llAlterOrderReason.setVisibility(View.VISIBLE);
            tvAlterOrderReason.setText(data.getAlterOrderReanson());
        }
        if (TextUtils.isEmpty(data.getEvaluate())) {
            lineEvaluate.setVisibility(View.GONE);
            llEvalute.setVisibility(View.GONE);
        } else {
            lineEvaluate.setVisibility(View.VISIBLE);
            llEvalute.setVisibility(View.VISIBLE);
            tvEvaluate.setText(data.getEvaluate());
        }
    }

    /**
     * 刷新页面数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNewData(RefreshDataEvent refreshDataEvent) {
        // Reloads by finishing this screen and launching a fresh one for the same order number.
        // ThreadMode.MAIN makes it run on the main thread, and a null event is ignored.
        if (null != refreshDataEvent) {
            //刷新页面
            finish();
            UIHelper.showMediaOrderDetailActivity(this, mOrderNumber);
        }
    }


    /**
     * Any child screen that returns RESULT_OK, whatever the request code, closes this screen and
     * passes RESULT_OK on to its caller; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            finishAndSetResult();
        }
    }

    /**
     * Views are bound right after super.onCreate. Registering with EventBus lets refreshNewData
     * receive events, and onDestroy holds the matching unregister.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so that a destroyed activity gets no further events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty marker event: posting any instance on the default EventBus makes a live detail screen
     * reload itself.
     */
    public static class RefreshDataEvent {

    }

    /**
     * 设置返回结果
     */
    public void finishAndSetResult() {
        // Called from onActivityResult; setResult comes before finish so that the caller receives
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
