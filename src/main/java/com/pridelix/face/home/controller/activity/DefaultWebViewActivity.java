/*
 * Hosts a web page whose behaviour depends on a serializable BaseJsbridgeModel passed in the
 * launching intent. initData reads and checks the model, and initView titles the bar from it.
 * loadWebView then picks a setup by the model's runtime type, sometimes adding a right-hand
 * title-bar action, before loading the model's URL. initView and loadWebView read the shared model
 * and title-bar fields, so both must be set first. Screens started from here come back through
 * onActivityResult, where the request code decides whether to refresh the token, hand returned
 * data to the model, reload the page or close with RESULT_OK.
 */
package com.pridelix.face.home.controller.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseWebViewActivity;
import com.pridelix.face.common.dialog.CommonDialog;
import com.pridelix.face.common.util.TDevice;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.home.model.AllWorkerModel;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.pridelix.face.home.model.EditInvoiceModel;
import com.pridelix.face.home.model.InvoiceManagerModel;
import com.pridelix.face.home.model.MyAddressEditModel;
import com.pridelix.face.home.model.MyAddressModel;
import com.pridelix.face.home.model.MyCollectionEditModel;
import com.pridelix.face.home.model.MyCollectionModel;
import com.pridelix.face.order.model.GoodsCategoryModel;
import com.pridelix.face.order.model.LogisticsInfoModel;
import com.pridelix.face.order.model.MediaEvaluteModel;
import com.pridelix.face.order.model.MediaOrderCheckModel;
import com.pridelix.face.order.model.MineEvaluateModel;
import com.pridelix.face.order.model.OrderConfirmModel;
import com.pridelix.face.order.model.OrderDetailModel;
import com.pridelix.face.order.model.SelectBackgroundModel;
import com.pridelix.face.order.model.ShoppingCartEditModel;
import com.pridelix.face.order.model.ShoppingCartModel;
import com.pridelix.face.user.model.RecommendDoneModel;
import com.pridelix.face.user.model.RecommendModel;

/**
 * 加载默认的webView
 */
@SuppressWarnings("ALL")
public class DefaultWebViewActivity extends BaseWebViewActivity {

    /**
     * Set once in initData from the intent extra and never null afterwards; its runtime type
     * drives both loadWebView and several onActivityResult branches.
     */
    private BaseJsbridgeModel model;
    /**
     * Intent key for the Serializable model; this activity also uses it when it relaunches itself
     * for the collection and cart edit screens.
     */
    public static final String EXTRA_MODEL = "extra_model";
    /**
     * 我的收藏
     */
    public static final int REQUEST_MYCOLLECTION = 1111;
    /**
     * 我的地址
     */
    public static final int REQUEST_MYADDRESS = 1112;
    /**
     * 我的发票
     */
    public static final int REQUEST_MYAINVOICE = 1113;
    /**
     * 个人照营造背景
     */
    public static final int REQUEST_SELECTED_BACKGROUND = 1114;
    /**
     * 下单前选择收货地址
     */
    public static final int REQUEST_ORDER_SELECTED_ADDRESS = 1115;
    /**
     * 购物车
     */
    public static final int REQUEST_SHOPPINGCART = 1116;
    /**
     * 订单评价
     */
    public static final int REQUEST_PINGJIA = 1117;
    /**
     * 刷新数据
     */
    public static final int REQUEST_REFRESH = 1118;
    /**
     * Tag for the TLog calls in onActivityResult.
     */
    private static final String TAG = "devtag_DefaultWebViewActivity";
    /**
     * Created in getTitleBarView and kept so initView and the per-model helpers can change its
     * text, icons and listeners.
     */
    private CommonTitlebar commonTitleBar;

    @Override
    public View getTitleBarView() {
        // Inflated with no parent; the returned view is what the base class places as the title
        // bar.
        commonTitleBar = (CommonTitlebar) LayoutInflater.from(this).inflate(R.layout.common_layout_title_bar, null);
        return commonTitleBar;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra or one of another type fails here, so callers must always supply a model
        // with a non-empty URL.
        model = (BaseJsbridgeModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        if (model == null || TextUtils.isEmpty(model.getUrl())) {
            // Fails fast at start-up rather than leaving later steps to meet a null model or load
            // an empty URL.
            throw new IllegalArgumentException("model or url is empty ...");
        }
    }

    @Override
    public void initView() {
        super.initView();
        commonTitleBar.setTextCenter(model.getTitle());
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
                // Back arrow closes the page without setting a result, so callers see
                // RESULT_CANCELED.
                finish();
            }
        });

    }

    @Override
    public void loadWebView() {
        // Dispatch on the model's concrete type; every branch runs before loadUrl, so bridge
        // handlers and title-bar actions exist before the page starts loading. A model matching no
        // branch just loads its URL.
        if (model instanceof RecommendModel) {
            ((RecommendModel) model).init(this, webView);
        } else if (model instanceof MyCollectionModel) {
            initMyCollection();
        } else if (model instanceof MyCollectionEditModel) {
            initMyCollectionEdit();
        } else if (model instanceof MyAddressModel) {
            initMyAddress();
        } else if (model instanceof MyAddressEditModel) {
            ((MyAddressEditModel) model).init(this, webView);
        } else if (model instanceof InvoiceManagerModel) {
            ((InvoiceManagerModel) model).init(this, webView);
        } else if (model instanceof EditInvoiceModel) {
            ((EditInvoiceModel) model).init(this, webView);
        } else if (model instanceof OrderConfirmModel) {
            ((OrderConfirmModel) model).init(this, webView);
        } else if (model instanceof SelectBackgroundModel) {
            ((SelectBackgroundModel) model).init(webView, this);
        } else if (model instanceof MediaOrderCheckModel) {
            initMediaOrderCheckModel();
        } else if (model instanceof OrderDetailModel) {
            ((OrderDetailModel) model).init(this, webView);
        } else if (model instanceof GoodsCategoryModel) {
            ((GoodsCategoryModel) model).init(this, webView);
        } else if (model instanceof ShoppingCartModel) {
            initShoppingCart();
        } else if (model instanceof ShoppingCartEditModel) {
            initShoppingCartEdit();
        } else if (model instanceof MediaEvaluteModel) {
            initMediaEvaluteModel();
        } else if (model instanceof MineEvaluateModel) {
            ((MineEvaluateModel) model).init(this, webView);
        } else if (model instanceof LogisticsInfoModel) {
            ((LogisticsInfoModel) model).init(this, webView);
        } else if (model instanceof RecommendDoneModel) {
            ((RecommendDoneModel) model).init(webView);
        } else if (model instanceof AllWorkerModel) {
            ((AllWorkerModel) model).init(this, webView);
        }
        // Always runs last, whatever setup branch was taken.
        webView.loadUrl(model.getUrl());
    }


    /**
     * Passes REQUEST_SELECTED_BACKGROUND to the model; a result sent back with that code reaches
     * the matching onActivityResult case, which forwards the returned intent to
     * native_changeBackground.
     */
    private void initMediaOrderCheckModel() {
        ((MediaOrderCheckModel) model).init(this, webView, REQUEST_SELECTED_BACKGROUND);
        commonTitleBar.showImgRight();
        // Right title-bar icon opens a confirmation dialog before dialling the shop number.
        commonTitleBar.setImgRight(getResources().getDrawable(R.drawable.user_order_phone));
        commonTitleBar.setmTitleBarRightListener(new CommonTitlebar.TitleBarRightListener() {
            @Override
            public void onClickTitleRightListener(View v) {
                new CommonDialog.Builder(DefaultWebViewActivity.this)
                        .setTitle(getResources().getString(R.string.tip_callphone))
                        .setMessage(getResources().getString(R.string.shop_phone))
                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dialog is closed before the dialer opens, so it is not left
                                // showing on return.
                                dialog.dismiss();
                                //跳转到拨号器
                                TDevice.openDial(DefaultWebViewActivity.this, getResources().getString(R.string.shop_phone));
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Does not call super; every result this page cares about is handled in the switch below.
        TLog.log(TAG, "onActivityResult");
        switch (requestCode) {
            case REQUEST_MYCOLLECTION:
                // No RESULT_OK check here: the collection edit screen's 完成 button only calls
                // finish, so it always returns RESULT_CANCELED and a check would never pass.
                model.native_getToken(webView);
                break;
            case REQUEST_MYADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    TLog.log(TAG, "RESULT_OK");
                    model.native_getToken(webView);
                }
                break;
            case REQUEST_MYAINVOICE:
                if (resultCode == Activity.RESULT_OK) {
                    model.native_getToken(webView);
                }
                break;
            case REQUEST_SELECTED_BACKGROUND:
                // The type check guards the cast, since this request code could arrive while
                // another model is loaded.
                if (model instanceof MediaOrderCheckModel && resultCode == Activity.RESULT_OK) {
                    ((MediaOrderCheckModel) model).native_changeBackground(webView, data);
                }
                break;
            case REQUEST_ORDER_SELECTED_ADDRESS:
                if (resultCode == Activity.RESULT_OK && model instanceof OrderConfirmModel) {
                    ((OrderConfirmModel) model).native_shuaxinAddress(data, webView);
                }
                break;
            case REQUEST_SHOPPINGCART:
                // Cart count and reload both run whatever result the edit screen returned, so
                // leaving the editor always refreshes the cart.
                if (model instanceof ShoppingCartModel) {
                    ((ShoppingCartModel) model).getCartCount(this);
                }
                webView.reload();
                break;
            case REQUEST_PINGJIA:
                if (resultCode == Activity.RESULT_OK && model instanceof OrderDetailModel) {
                    // Passes the success on to this page's own caller and closes the order detail,
                    // so the caller can refresh too.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case REQUEST_REFRESH:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a successful result reloads; a cancelled one keeps the current page
                    // state.
                    webView.reload();
                }
                break;
            default:
                break;
        }
    }

    //我的收藏
    private void initMyCollection() {
        ((MyCollectionModel) model).init(webView);
        commonTitleBar.showTvRight();
        commonTitleBar.setTextRight("编辑");
        commonTitleBar.setmTitleBarRightListener(new CommonTitlebar.TitleBarRightListener() {
            @Override
            public void onClickTitleRightListener(View v) {
                // Relaunches this same activity with an edit model; its return is handled under
                // REQUEST_MYCOLLECTION.
                Intent intent = new Intent(DefaultWebViewActivity.this.webView.getContext(), DefaultWebViewActivity.class);
                intent.putExtra(DefaultWebViewActivity.EXTRA_MODEL, new MyCollectionEditModel());
                startActivityForResult(intent, REQUEST_MYCOLLECTION);
            }
        });
    }

    private void initMyCollectionEdit() {
        ((MyCollectionEditModel) model).init(webView);
        commonTitleBar.showTvRight();
        commonTitleBar.setTextRight("完成");
        commonTitleBar.setmTitleBarRightListener(new CommonTitlebar.TitleBarRightListener() {
            @Override
            public void onClickTitleRightListener(View v) {
                // Finishes with no result set; the parent refreshes anyway because its
                // REQUEST_MYCOLLECTION case ignores the result code.
                finish();
            }
        });
    }

    //我的地址
    private void initMyAddress() {
        ((MyAddressModel) model).init(this, webView);
        // When picking an address, h5_sendAddress is also called after the regular init.
        if (((MyAddressModel) model).getType() == MyAddressModel.TYPE_SELECT_ADDRESS) {
            ((MyAddressModel) model).h5_sendAddress(this, webView);
        }
    }

    /**
     * Same pattern as the collection screen: 编辑 opens this activity again with an edit model, and
     * the return triggers the REQUEST_SHOPPINGCART refresh.
     */
    private void initShoppingCart() {
        ((ShoppingCartModel) model).init(this, webView);
        commonTitleBar.showTvRight();
        commonTitleBar.setTextRight("编辑");
        commonTitleBar.setmTitleBarRightListener(new CommonTitlebar.TitleBarRightListener() {
            @Override
            public void onClickTitleRightListener(View v) {
                Intent intent = new Intent(DefaultWebViewActivity.this.webView.getContext(), DefaultWebViewActivity.class);
                intent.putExtra(DefaultWebViewActivity.EXTRA_MODEL, new ShoppingCartEditModel());
                startActivityForResult(intent, REQUEST_SHOPPINGCART);
            }
        });
    }


    /**
     * Unlike the collection editor, 完成 here does not finish directly but hands control to the
     * model's native_finishEdit with this activity and the web view.
     */
    private void initShoppingCartEdit() {
        ((ShoppingCartEditModel) model).init(this, webView);
        commonTitleBar.showTvRight();
        commonTitleBar.setTextRight("完成");
        commonTitleBar.setmTitleBarRightListener(new CommonTitlebar.TitleBarRightListener() {
            @Override
            public void onClickTitleRightListener(View v) {
                ((ShoppingCartEditModel) model).native_finishEdit(DefaultWebViewActivity.this, webView);
            }
        });
    }


    /**
     * Right-hand 投诉 text opens the complaint screen for the order number held by the evaluation
     * model.
     */
    private void initMediaEvaluteModel() {
        ((MediaEvaluteModel) model).init(this, webView);
        commonTitleBar.showTvRight();
        commonTitleBar.setTextRight(getResources().getString(R.string.text_complain));
        commonTitleBar.setmTitleBarRightListener(new CommonTitlebar.TitleBarRightListener() {
            @Override
            public void onClickTitleRightListener(View v) {
                //投诉
                UIHelper.showComplainActivity(v.getContext(), ((MediaEvaluteModel) model).getOrderNumber());
            }
        });
    }

}
