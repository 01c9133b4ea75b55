/*
 * Displays the summary of a just-published order from a PublishResultModel passed as an intent
 * extra, and lets the user either pay for it or request a trial. initData requires the model, and
 * initView copies its data entity into the views. A successful trial request and a successful
 * return from the payment screen both end in closeForResult, which reports RESULT_OK to the
 * starting activity and finishes. A failed trial request or a cancelled payment leaves the page
 * open.
 */
package com.pridelix.face.home.controller.activity;

import android.app.Activity;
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
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.ApiHttpClient;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.StringUtils;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.util.UILHelper;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.home.model.PublishResultModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

/**
 * 发布结果展示
 */
public class PublishResultActivity extends BaseActivity implements View.OnClickListener{

    public static final String TAG = "julian2015_PublishResultActivity";

    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;

    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;

    @BindView(R.id.rl_crop)
    RelativeLayout rlCrop;

    @BindView(R.id.rl_original)
    RelativeLayout rlOriginal;

    @BindView(R.id.iv_original)
    ImageView ivOriginal;

    @BindView(R.id.iv_crop)
    ImageView ivCrop;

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

    @BindView(R.id.ll_try_order_view)
    LinearLayout llTryOrderView;

    @BindView(R.id.btn_try_order)
    TextView btnTryOrder;

    @BindView(R.id.btn_submit)
    TextView btnSubmit;

    /**
     * Callers must put a serializable PublishResultModel under this key; initData throws if it is
     * missing.
     */
    public static final String INTENT_EXTRA_RESULT = "intent_extra_result"; //传入参数 key 常量
    /**
     * Request code for the payment screen; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_CODE_CLOSE_ACTIVITY = 1234; //请求码 常量

    /**
     * Set once in initData, then read by initView and by the click handlers for the order number.
     */
    public PublishResultModel model ;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_publish_result;
    }

    @Override
    public void initData() {
        model = (PublishResultModel)getIntent().getSerializableExtra(INTENT_EXTRA_RESULT);
        if(model == null){
            // Throwing here stops the later model.getData() calls from running on a null model;
            // the activity crashes instead of showing an empty order.
            throw new IllegalArgumentException("PublishResultModel is null ...");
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

        // The fields of data are used without null checks, except the original image URL.
        PublishResultModel.DataEntity data = model.getData();
        tvOrderNumber.setText(data.getOrderNumber());
        // A missing, blank or whitespace-only original URL hides both photo rows, even when a crop
        // URL exists.
        if(data.getOrigialImageUrl() == null || TextUtils.isEmpty(data.getOrigialImageUrl().trim())){
            TLog.loge(TAG, "客户照片为空...");
            rlOriginal.setVisibility(View.GONE);
            rlCrop.setVisibility(View.GONE);
        }else{
            // In this branch the original URL is known to be non-blank, so the crop URL alone
            // decides the layout. A present crop shows both photos, and a null or empty crop shows
            // only the original. Example: original "a.jpg" with crop "" takes the second branch
            // and hides the crop row.
            if(!TextUtils.isEmpty(data.getOrigialImageUrl().trim()) && !TextUtils.isEmpty(data.getCropImageUrl())){
                rlOriginal.setVisibility(View.VISIBLE);
                rlCrop.setVisibility(View.VISIBLE);
                // Each image URL is the string returned by ApiHttpClient.host followed by the path
                // from the data entity.
                ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://app-host.example/") + data.getOrigialImageUrl(), ivOriginal, UILHelper.INSTANCE.getDefaultOptions());
                ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://app-host.example/") + data.getCropImageUrl(), ivCrop, UILHelper.INSTANCE.getDefaultOptions());
            }else if(!TextUtils.isEmpty(data.getOrigialImageUrl()) && TextUtils.isEmpty(data.getCropImageUrl())){
                rlOriginal.setVisibility(View.VISIBLE);
                rlCrop.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://app-host.example/") + data.getOrigialImageUrl(), ivOriginal, UILHelper.INSTANCE.getDefaultOptions());
            }
        }
        tvName.setText(data.getName());
        // Only the exact value "M" gives the male label; any other value, including null, shows
        // the female one.
        if("M".equals(data.getSex())){
            tvSex.setText("男士");
        }else{
            tvSex.setText("女士");
        }
        tvBirthDate.setText(data.getBirthDate());
        tvDeathDate.setText(data.getDeathDate());
        ImageLoader.getInstance().displayImage(ApiHttpClient.host("http://app-host.example/") + data.getDressStyleUrl(), ivDress, UILHelper.INSTANCE.getDefaultOptions());
        tvDemand.setText(data.getDemand());
        // Optional extra lines are hidden when null or empty, so they leave no blank gap in the
        // layout.
        if(TextUtils.isEmpty(data.getDemandExtra())){
            tvDemandExtra.setVisibility(View.GONE);
        }else{
            tvDemandExtra.setVisibility(View.VISIBLE);
            tvDemandExtra.setText(data.getDemandExtra());
        }
        tvLimit.setText(data.getTimeLimit());
        if(TextUtils.isEmpty(data.getTimeLimitExtra())){
            tvLimitExtra.setVisibility(View.GONE);
        }else{
            tvLimitExtra.setVisibility(View.VISIBLE);
            tvLimitExtra.setText(data.getTimeLimitExtra());
        }
        tvTotalPrice.setText(StringUtils.getMoneyType(data.getTotalPrice()));
        String canTryOrder = data.getCanTryOrder();
        // The trial option appears only for the exact value "Y"; null or any other value hides it.
        if("Y".equals(canTryOrder)){
            llTryOrderView.setVisibility(View.VISIBLE);
        }else{
            llTryOrderView.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.btn_submit, R.id.btn_try_order})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_try_order: //体验吧！
                tryOrder(model.getData().getOrderNumber());
                break;
            case R.id.btn_submit: //去支付
                // Opens the payment screen for a result, passing the fixed argument and the order
                // number; the outcome comes back through onActivityResult under
                // REQUEST_CODE_CLOSE_ACTIVITY.
                UIHelper.showOrderPayActivityForResult(this, REQUEST_CODE_CLOSE_ACTIVITY, "10", model.getData().getOrderNumber());
                break;
        }
    }

    /**
     * 提交 体验吧请求
     */
    private void tryOrder(String orderNumber){
        // Both callbacks hide the wait dialog first, so it closes whatever the outcome.
        showWaitDialog();
        PublishResultModel.setTryOrder(orderNumber, new OperationResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                hideWaitDialog();
                // A successful HTTP status still carries a business result. Only result.OK()
                // closes the page; otherwise the server's message is shown and the page stays
                // open, so the user can try again or pay.
                Result result = new Gson().fromJson(responseString, Result.class);
                if(result.OK()){
                    closeForResult();
                }else{
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideWaitDialog();
                // Passes the status code to toastNetError and keeps the page open.
                toastNetError(statusCode);
            }
        });
    }

    private void closeForResult(){
        // RESULT_OK tells the starting activity that the order was either paid or accepted for a
        // trial.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: another request code or a cancelled payment leaves this page
        // open.
        if(REQUEST_CODE_CLOSE_ACTIVITY == requestCode && resultCode == Activity.RESULT_OK){
            closeForResult();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
