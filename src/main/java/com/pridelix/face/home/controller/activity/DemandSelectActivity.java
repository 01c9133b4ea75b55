/*
 * Shows demand options fetched from the server and hands the chosen ones back to the caller. A
 * delayed auto-refresh loads the list once, and tapping the empty layout loads it again. Each
 * response is parsed twice, first as a generic Result to check success and then as a DemandModel
 * for the adapter. Back, the left title button and 确认 all end in setData, which always returns
 * result code 1003 with the adapter's current selection.
 */
package com.pridelix.face.home.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.home.controller.adapter.DemandSelectAdapter;
import com.pridelix.face.home.model.DemandModel;

import cz.msebera.android.httpclient.Header;

public class DemandSelectActivity extends BaseActivity implements PtrHandler, OnLoadMoreListener {

    private DemandSelectAdapter adapter;
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    /**
     * Result-intent key for the selection taken from adapter.getSelectData().
     */
    public static final String EXTRA_DEMAND_DATA = "extra_demand_data";

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_demand_select;
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    /**
     * Header/footer wrapper around adapter; after new data it must be notified, not the inner
     * adapter.
     */
    private RecyclerAdapterWithHF mAdapter;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
                // The back arrow also confirms the selection instead of cancelling.
                setData();
            }
        });
        commonTitleBar.showTvRight();
        commonTitleBar.setTextRight("确认");
        commonTitleBar.setmTitleBarRightListener(new CommonTitlebar.TitleBarRightListener() {
            @Override
            public void onClickTitleRightListener(View v) {
                setData();
            }
        });

        adapter = new DemandSelectAdapter();
        mAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Delayed by 150 ms so the refresh starts after layout and after the handler set on the
        // next lines, which onRefreshBegin needs to run.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        }, 150);
        ptrFrame.setPtrHandler(this);
        ptrFrame.setOnLoadMoreListener(this);
        // Together with checkCanDoRefresh returning false, the user cannot pull to reload; only
        // the auto-refresh and empty-layout taps fetch data.
        ptrFrame.setPullToRefresh(false);

        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getDataFromWeb();
            }
        });
    }

    /**
     * Back returns the current selection instead of cancelling. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setData() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEMAND_DATA, adapter.getSelectData());
        // Custom result code 1003 rather than RESULT_OK; the caller must check for this value to
        // read EXTRA_DEMAND_DATA.
        setResult(1003, intent);
        finish();
    }

    /**
     * 从网络加载数据
     */
    private void getDataFromWeb() {
        DemandModel.getDemandList(new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ptrFrame.refreshComplete();
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // First parse only reads the common status fields; the full DemandModel is parsed
                // from the same string only when OK() holds.
                Result data = new Gson().fromJson(responseString, Result.class);
                if (data.OK()) {
                    DemandModel bean = new Gson().fromJson(responseString, DemandModel.class);
                    adapter.setData(bean);
                    mAdapter.notifyDataSetChanged();
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure shows the network-error state, whose tap handler retries through
                // getDataFromWeb.
                testData(statusCode);
            }
        });

    }

    private void testData(int statusCode) {
        toastNetError(statusCode);
        emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to views in the layout from getLayoutId.
        ButterKnife.bind(this);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Returning false blocks any pull gesture from starting a refresh.
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Ends the refresh at once so the header collapses; onSuccess calls it again, but the
        // failure path relies on this call alone.
        frame.refreshComplete();
        getDataFromWeb();
    }
}
