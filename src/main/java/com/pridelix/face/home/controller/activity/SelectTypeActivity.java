/*
 * Shows the page of the model passed in the launching intent inside a bridge-enabled WebView, with
 * a status bar spacer, a back button and an empty layout for network errors. initData reads and
 * checks the model, initView sets up the WebView, the retry listener and the first load, and
 * loadWebView lets a SelectTypeModel init against this activity and WebView before its URL is
 * loaded. The hasLoadWebView flag, shared by the progress callback and the retry listener, decides
 * whether later loads show a wait dialog.
 */
package com.pridelix.face.home.controller.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.util.TDevice;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.home.model.BaseJsbridgeModel;
import com.pridelix.face.home.model.SelectTypeModel;

/**
 * 面版id选择
 */
public class SelectTypeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which the caller puts a serializable BaseJsbridgeModel.
	 */
	public static final String EXTRA_MODEL = "extra_model";

	@BindView(R.id.layout_statusbar)
	RelativeLayout layoutStatusbar;
	@BindView(R.id.ll_back)
	LinearLayout llBack;
	@BindView(R.id.webView)
	BridgeWebView webView;
	@BindView(R.id.emptyLayout)
	EmptyLayout emptyLayout;

	private BaseJsbridgeModel model;

	/**
	 * True only after a full load finished with internet available, so the first load and retries
	 * run without a wait dialog.
	 */
	private boolean hasLoadWebView;

	@Override
	protected int getLayoutId() {
		return R.layout.home_activity_select_type;
	}

	@Override
	public void initData() {
		model = (BaseJsbridgeModel) getIntent().getSerializableExtra(EXTRA_MODEL);
		if (model == null || TextUtils.isEmpty(model.getUrl())) {
			// Failing here stops the activity at once instead of loading an empty URL later.
			throw new IllegalArgumentException("model or url is empty ...");
		}
	}

	@Override
	public void initView() {
		// The status bar spacer is shown only from API 19 on.
		if (Build.VERSION.SDK_INT < 19) {
			layoutStatusbar.setVisibility(View.GONE);
		} else {
			layoutStatusbar.setVisibility(View.VISIBLE);
		}
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100% the page is done: the empty layout is hidden on success or switched to a
				// network error, and the flag is set to match.
				if (newProgress == 100) {
					if (TDevice.hasInternet()) {
						hideWaitDialog();
						emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
						hasLoadWebView = true;
					} else {
						hideWaitDialog();
						emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
						hasLoadWebView = false;
					}
				} else {
					// Below 100%, a wait dialog appears only for loads after a successful one.
					if (hasLoadWebView) {
						showWaitDialog();
					}
				}
			}

			// Both multi-argument overloads pass the callback to the single-argument one.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				openFileChooser(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooser(uploadMsg);
			}
		});

		if (Build.VERSION.SDK_INT >= 19) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry shows the loading state and clears the flag so the reload runs without a
				// wait dialog.
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				hasLoadWebView = false;
				loadWebView();
			}
		});

		// The cache mode is set to no-cache only when the network is there at startup; offline,
		// the error layout is shown and nothing loads until retry.
		if (TDevice.hasInternet()) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			loadWebView();
		} else {
			emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}

	private void loadWebView() {

		// Only a SelectTypeModel is given the activity and WebView before its URL loads.
		if (model instanceof SelectTypeModel) {
			((SelectTypeModel) model).init(this, webView);
		}
		webView.loadUrl(model.getUrl());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @BindView fields and the @OnClick handler to this activity's views.
		ButterKnife.bind(this);
	}

	@OnClick({R.id.ll_back})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
		}
	}
}
