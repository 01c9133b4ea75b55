/*
 * Home tab showing a web page in the base fragment's WebView, with search and message buttons and
 * an unread-message badge in its title bar. Each load builds a fresh HomeModel tied to the host
 * activity and WebView before loading its URL; loadWebView does this only the first time, while
 * pull-to-refresh and onResume reload it. The badge starts from the count kept in UserConfig and
 * follows EventBus events received between onStart and onStop, which store the new count back.
 */
package com.pridelix.face.home.controller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.face.R;
import com.pridelix.face.common.UserConfig;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.base.BaseWebViewFragment;
import com.pridelix.face.common.util.TLog;
import com.pridelix.face.common.util.UIHelper;
import com.pridelix.face.home.controller.activity.HomeActivity;
import com.pridelix.face.home.model.HomeModel;
import com.pridelix.face.user.model.MessageModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页碎片
 */
public class HomeFragment extends BaseWebViewFragment {

	private static final String TAG = "devuser_HomeFragment";

	LinearLayout btnSearch;
	RelativeLayout btnMsg;
	TextView tvMsgCount;

	/**
	 * Stays null until the first load, which lets loadWebView skip later calls.
	 */
	private HomeModel mHomeModel = null;

	public static HomeFragment newInstance() {
		Bundle args = new Bundle();
		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getTitleBarLayoutId() {
		return R.layout.home_titlebar_home;
	}

	@Override
	public void initTitleBarView(View titlebar) {
		btnMsg = (RelativeLayout) titlebar.findViewById(R.id.btn_msg);
		btnSearch = (LinearLayout) titlebar.findViewById(R.id.btn_search);
		tvMsgCount = (TextView) titlebar.findViewById(R.id.tv_msg_count);
		btnSearch.setOnClickListener(this);
		btnMsg.setOnClickListener(this);

		// A stored count of 0 hides the badge; otherwise its text is set to the number.
		int count = UserConfig.getMsgCount(getActivity());
		if (count == 0) {
			tvMsgCount.setVisibility(View.GONE);
		} else {
			tvMsgCount.setText(count + "");
		}
	}

	@Override
	public void loadWebView() {
		// Only the first call loads; later calls leave the current page in place.
		if(mHomeModel == null){
			loadUrlForWebView();
		}
	}

	@Override
	public boolean ptRefreshWebView() {
		// Ends the refresh animation and rebuilds the model before loading the page again.
		if (ptrFrameLayout.isRefreshing()) {
			ptrFrameLayout.refreshComplete();
			loadUrlForWebView();
		}
		return true;
	}

	@Override
	public boolean canPtRefreshWebView() {
		return true;
	}

	//更新未读消息数
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void changeMsgCount(MessageModel.ReceiveMessageEnvent envent) {
		// A sum of 3 shows the badge with "3", a sum of 0 hides it; either way the sum is stored
		// so the next title bar setup starts from it.
		if (envent != null) {
			if (envent.getMessageSum() != 0) {
				tvMsgCount.setVisibility(View.VISIBLE);
				tvMsgCount.setText(envent.getMessageSum() + "");
			} else {
				tvMsgCount.setVisibility(View.GONE);
			}
			UserConfig.putMsgCount(getActivity(), envent.getMessageSum());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_search:
				UIHelper.showSearchActivity(getActivity());
				break;
			case R.id.btn_msg:
				// The message list opens only for a logged-in user; others are sent to login.
				if (UserConfig.isLogin(getContext())) {
					UIHelper.showMessageActivity(getActivity());
				} else {
					UIHelper.showLoginActivity(getActivity());
				}
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop keeps count events to the time the
		// fragment is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		TLog.log(TAG, "onResume()");
		super.onResume();
		// The zero-delay post runs the check after the current main-thread work; the page reloads
		// only when HomeActivity has asked for a refresh and tab 0 is current, and the request is
		// then cleared.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (((HomeActivity) getActivity()).shouldRefresh && ((HomeActivity) getActivity()).mCurrentIndex == 0) {
					loadUrlForWebView();
					((HomeActivity) getActivity()).shouldRefresh = false;
				}
			}
		}, 0);

	}

	/**
	 * A new HomeModel is made on every load, and it is given the WebView before its URL is
	 * requested.
	 */
	private void loadUrlForWebView() {
		mHomeModel = new HomeModel();
		mHomeModel.init((BaseActivity)getActivity(), webView);
		webView.loadUrl(mHomeModel.getUrl());
	}
}
