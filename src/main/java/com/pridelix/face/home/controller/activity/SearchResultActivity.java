/*
 * Shows search results in the web view inherited from BaseWebViewActivity, under a custom title
 * bar that echoes the search text. The model comes from the intent in initData and is required.
 * getTitleBarView must create the title views before loadWebView writes into tvSearchResult.
 * Tapping the search box returns to SearchActivity, which finishes itself after opening a new
 * result page, so the two screens replace each other.
 */
package com.pridelix.face.home.controller.activity;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseWebViewActivity;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.pridelix.face.home.model.SearchResultModel;

public class SearchResultActivity extends BaseWebViewActivity implements View.OnClickListener {

    /**
     * Callers must put a serializable BaseJsbridgeModel here; only a SearchResultModel leads to a
     * page load.
     */
    public final static String EXTRA_MODEL = "extra_model";

    private View titleBar;
    private TextView tvSearchResult;
    private LinearLayout btnSearchResult;
    private RelativeLayout btnBack;

    private BaseJsbridgeModel model;

    @Override
    public View getTitleBarView() {
        // Inflated with a null parent; the returned view is attached by the caller. Both buttons
        // are routed to onClick.
        titleBar = LayoutInflater.from(this).inflate(R.layout.home_activity_searchresult, null);
        tvSearchResult = (TextView) titleBar.findViewById(R.id.tv_search_result);
        btnSearchResult = (LinearLayout) titleBar.findViewById(R.id.btn_searchresult);
        btnBack = (RelativeLayout) titleBar.findViewById(R.id.btn_back_searchresult);
        btnBack.setOnClickListener(this);
        btnSearchResult.setOnClickListener(this);
        return titleBar;
    }

    @Override
    public void initData() {
        super.initData();
        model = (BaseJsbridgeModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        if(model == null){
            throw new IllegalArgumentException("model must mot be empty ...");
        }
    }

    @Override
    public void initView() {
        super.initView();
        // llStatus is the base class's status bar view; it is shown from API 19 up and hidden
        // below.
        if(Build.VERSION.SDK_INT>=19){
            llStatus.setVisibility(View.VISIBLE);
        }else{
            llStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadWebView() {
        // Other BaseJsbridgeModel types pass initData but load nothing here.
        if(model instanceof SearchResultModel) {
            tvSearchResult.setText(((SearchResultModel) model).getSearchInfo());  //根据筛选条件改变标题栏内容
            ((SearchResultModel) model).init(this.webView);    //初始化请求参数
            webView.loadUrl(model.getUrl());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_searchresult: //搜索框
                UIHelper.showSearchActivity(this);
                finish();
                break;
                
            case R.id.btn_back_searchresult: //返回
                finish();
                break;

        }
    }
}
