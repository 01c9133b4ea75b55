/*
 * Connects the shop web page to native screens through three JS bridge handlers that init
 * registers on one BridgeWebView. h5_selectType opens SelectTypeActivity for a result. The
 * returned filter is expected to be stored here with setFilterData, and the page later reads it
 * back through h5_getGoodsType. mFilterData is the only state the handlers share.
 * h5_pushToshopDetail turns a tapped goods id into the native goods detail screen.
 */
package com.pridelix.face.home.model;

import android.content.Intent;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.pridelix.face.common.base.BaseWebViewFragment;
import com.pridelix.face.common.base.model.Entity;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.common.widget.H5Api;
import com.pridelix.face.home.controller.activity.SelectTypeActivity;
import com.pridelix.face.home.controller.fragment.MallFragment;
import com.pridelix.face.order.model.GoodsDetailModel;

public class MallModel extends BaseJsbridgeModel {
    private static final String TAG = "devlog_MallModel";
    /**
     * Filter string handed to the page as-is; it stays null until setFilterData is called, and
     * both the getter and h5_getGoodsType see that null.
     */
    private String mFilterData;
    
    public MallModel() {
        setUrl(H5Api.SHOP);
    }

    public void init(BaseWebViewFragment fragment,BridgeWebView bridgeWebView) {
        h5_selectType(fragment, bridgeWebView);
        h5_pushToshopDetail(bridgeWebView);
        h5_getGoodsType(fragment,bridgeWebView);
    }

    /**
     * 获取筛选列表数据
     * @param bridgeWebView
     */
    public void h5_getGoodsType(final  BaseWebViewFragment fragment, final BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("h5_getGoodsType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // TextUtils.isEmpty covers both null and "", so before any filter is stored the
                // page gets "{}" rather than null.
                if (TextUtils.isEmpty(mFilterData)) {
                    function.onCallBack("{}");
                    TLog.log(TAG,"{}");
                }else {
                    function.onCallBack(mFilterData);
                    TLog.log(TAG,mFilterData);
                }
            }
        });
    }


    public void h5_pushToshopDetail(BridgeWebView bridgeWebView) {
        // Copied into a final local so the anonymous handler can capture it and use its context
        // when the page calls.
        final BridgeWebView webView = bridgeWebView;
        bridgeWebView.registerHandler("h5_pushToshopDetail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Gson fills only the goodsId field, so a payload like {"goodsId":"12","x":1}
                // yields goodsId "12" and the extra key is ignored.
                Result result = new Gson().fromJson(data, Result.class);
                UIHelper.showGoodsDetailActivity(webView.getContext(),new GoodsDetailModel(result.getGoodsId()));
            }
        });
    }

    public void h5_selectType(final BaseWebViewFragment fragment, BridgeWebView bridgeWebView) {
        bridgeWebView.registerHandler("h5_selectType", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            /*WebView语句跳转*/
                Intent intent = new Intent(fragment.getActivity(), SelectTypeActivity.class);
                // The page's raw JSON string is handed to SelectTypeModel without being parsed
                // here.
                intent.putExtra(SelectTypeActivity.EXTRA_MODEL, new SelectTypeModel(data));
                // The result comes back to the fragment's onActivityResult under
                // REQUESTCODE_FILTER, so the receiving side must check for that same code.
                fragment.startActivityForResult(intent, MallFragment.REQUESTCODE_FILTER);

            }
        });

    }

    public static class Result extends Entity{
        private String goodsId;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

    }


    public void setFilterData(String filterData) {
        mFilterData = filterData;
    }

    public String getFilterData() {
        return mFilterData;
    }
}
