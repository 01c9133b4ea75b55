/*
 * Lets the user pick a clothing style from a server-fetched list and returns it to the caller,
 * with any style passed in pre-selected. initData keeps the incoming style, adapter clicks replace
 * it, and after each successful load it is applied to the adapter again. Loading starts with a
 * delayed auto-refresh and restarts from the empty layout. Back, the left title button and 确认 all
 * go to setData, which returns result code 1002 with the style only when one is held. Otherwise it
 * just finishes.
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
import com.pridelix.face.home.controller.adapter.DressSelectAdapter;
import com.pridelix.face.home.model.DressStyleModel;

import cz.msebera.android.httpclient.Header;

public class DressSelectActivity extends BaseActivity implements PtrHandler, OnLoadMoreListener {

    private DressSelectAdapter adapter;
    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    /**
     * Result-intent key carrying the chosen ClothesEntity back to the caller.
     */
    public static final String EXTRA_DRESS_DATA = "extra_dress_data";

    //接收上一个页面传过来的数据
    public static final String EXTRA_DRESS_DATA_RETURN = "extra_dress_data_return";

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity_dress_select;
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    private RecyclerAdapterWithHF mAdapter;
    /**
     * Style currently chosen: starts as the one passed in, if any, and is replaced on each adapter
     * click; null means nothing to return.
     */
    private DressStyleModel.DataEntity.ClothesEntity mClothesEntity;


    @Override
    public void initData() {
        // Reads the style the caller chose earlier so the list can show it selected; a null extra
        // leaves the field unset.
        DressStyleModel.DataEntity.ClothesEntity mClothesEntity = (DressStyleModel.DataEntity.ClothesEntity) getIntent().getSerializableExtra(EXTRA_DRESS_DATA_RETURN);
        if (mClothesEntity != null) {
            this.mClothesEntity = mClothesEntity;
        }
    }

    @Override
    public void initView() {
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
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

        adapter = new DressSelectAdapter();
        mAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Posted with a 150 ms delay so the handler set below is in place before autoRefresh calls
        // onRefreshBegin.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        }, 150);
        ptrFrame.setPtrHandler(this);
        ptrFrame.setOnLoadMoreListener(this);
        ptrFrame.setPullToRefresh(false);

        adapter.setOnItemClickListener(new DressSelectAdapter.OnItemClickListener() {
            @Override
            public void clicked(DressStyleModel.DataEntity.ClothesEntity clothesEntity) {
                // Only the field changes here; the adapter itself tracks which row is shown as
                // selected.
                mClothesEntity = clothesEntity;
            }
        });

        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                getDataFromWeb();
            }
        });

    }

    private void setData() {
        // With no style chosen, no result is set and the caller receives RESULT_CANCELED with no
        // data.
        if (mClothesEntity != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DRESS_DATA, mClothesEntity);
            // Custom result code 1002; callers must test for it rather than RESULT_OK.
            setResult(1002, intent);
        }
        finish();
    }

    /**
     * Back acts like "确认". Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so it goes through setData and returns any chosen style.
            setData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从网络加载数据
     */
    private void getDataFromWeb() {
        DressStyleModel.getDressStyle(new OperationResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ptrFrame.refreshComplete();
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // Parsed as a generic Result first; the same string becomes a DressStyleModel only
                // when OK() is true.
                Result data = new Gson().fromJson(responseString, Result.class);
                if (data.OK()) {
                    DressStyleModel bean = new Gson().fromJson(responseString, DressStyleModel.class);
                    adapter.setData(bean);
                    mAdapter.notifyDataSetChanged();
                    // Re-applied after setData, since loading new data into the adapter would
                    // otherwise show no prior choice.
                    if (mClothesEntity != null) {
                        adapter.setSelectedClothes(mClothesEntity);
                    }
                } else {
                    showToast(data.getMsg());
                    // Error state chosen by raw value 5 when the server reports failure, after the
                    // message toast.
                    emptyLayout.setErrorType(5);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network failure shows the error layout; tapping it reloads.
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
        ButterKnife.bind(this);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Blocks pull-to-refresh by gesture; data is loaded only by autoRefresh and the
        // empty-layout tap.
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Collapses the header at once, so the failure path, which never calls refreshComplete,
        // leaves no spinner running.
        frame.refreshComplete();
        getDataFromWeb();
    }
}
