/*
 * Mall tab showing a web page in the base fragment's WebView, with search and cart buttons and a
 * cart count badge. Each load creates a new MallModel bound to this fragment and WebView before
 * loading its URL. Filter results coming back under REQUESTCODE_FILTER are given to the current
 * model and the page reloads. The cart badge is read from UserConfig when the title bar is built
 * and again on every resume.
 */
package com.pridelix.face.home.controller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseWebViewFragment;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.home.model.MallModel;
import com.pridelix.face.order.model.ShoppingCartModel;

/**
 * 商城首页
 */
public class MallFragment extends BaseWebViewFragment {

	private static final String TAG = "devuser_MallFragment";

	/**
	 * Request code whose OK result carries filter JSON under the "data" extra.
	 */
	public static final int REQUESTCODE_FILTER = 1234;

	LinearLayout btnSearch;
	RelativeLayout btnShopping;
	TextView tvShoppingCount;

	/**
	 * Replaced on every load, so filter data goes to the model behind the current page.
	 */
	private MallModel mallModel = null;

	public static MallFragment newInstance() {
		Bundle args = new Bundle();
		MallFragment fragment = new MallFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getTitleBarLayoutId() {
		return R.layout.home_titlebar_shopping;
	}

	@Override
	public void initTitleBarView(View titlebar) {
		btnSearch = (LinearLayout) titlebar.findViewById(R.id.btn_search);
		tvShoppingCount = (TextView) titlebar.findViewById(R.id.tv_shopping_count);
		btnShopping = (RelativeLayout) titlebar.findViewById(R.id.btn_shopping);
		btnShopping.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		setShoppingCartCount(UserConfig.getCartCount(getActivity()));
	}

	@Override
	public void loadWebView() {
		loadUrlForWebView();
	}

	@Override
	public boolean ptRefreshWebView() {
		// Ends the refresh animation and rebuilds the model before loading the page again.
		if(ptrFrameLayout.isRefreshing()){
			ptrFrameLayout.refreshComplete();
			loadUrlForWebView();
		}
		return true;
	}

	private void loadUrlForWebView(){
		mallModel = new MallModel();
		mallModel.init(this, webView);
		webView.loadUrl(mallModel.getUrl());
	}

	@Override
	public boolean canPtRefreshWebView() {
		// Returns false, unlike the home tab, which returns true.
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_search:
				UIHelper.showSearchActivity(getActivity());
				break;
			case R.id.btn_shopping:
				UIHelper.showDefaultWebViewActivity(getActivity(), new ShoppingCartModel());
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for the filter request is handled; an empty JSON string changes
		// nothing.
		if (requestCode == REQUESTCODE_FILTER && resultCode == Activity.RESULT_OK) {
			String json = data.getStringExtra("data");
			if(!TextUtils.isEmpty(json)){
				mallModel.setFilterData(json);
				// Reload keeps the current model, so the filter just set on it applies to the
				// page.
				webView.reload();
			}
		}
	}

	private void setShoppingCartCount(int count) {
		// The count is stored before the view updates; 0 hides the badge, 5 shows "5".
		UserConfig.putCartCount(getActivity(), count);
		if (count == 0) {
			tvShoppingCount.setVisibility(View.GONE);
		} else {
			tvShoppingCount.setVisibility(View.VISIBLE);
			tvShoppingCount.setText(count + "");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the stored count again so changes made while another screen was open show on
		// return.
		setShoppingCartCount(UserConfig.getCartCount(getActivity()));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
