/*
 * Base screen that hosts a BridgeWebView under an optional title bar and switches between the page
 * and an EmptyLayout error view. Subclasses supply loadWebView and getTitleBarView. initView
 * inserts the title bar, installs a progress listener and loads the page only when TDevice reports
 * a connection. The listener and the retry click share the hasLoadWebView flag, which decides
 * whether later loads show the wait dialog.
 */
package com.pridelix.face.common.base;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.util.TDevice;
import com.pridelix.face.common.util.VirtualBugWorkaround;
import com.pridelix.face.common.widget.EmptyLayout;

public abstract class BaseWebViewActivity extends BaseActivity {

    private static final String TAG = "appdev_BaseWebViewActivity";
    @BindView(R.id.ll_status)
    public LinearLayout llStatus;
    @BindView(R.id.emptyLayout)
    public EmptyLayout emptyLayout;
    @BindView(R.id.webView)
    public BridgeWebView webView;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;

    /**
     * Set to true once a page reaches 100% while online. While it is true, any progress below 100
     * shows the wait dialog, so only loads after a first successful one show it.
     */
    private boolean hasLoadWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_webview;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        VirtualBugWorkaround.assistActivity(findViewById(android.R.id.content));

        View titleBarView = getTitleBarView();
        llStatus.setVisibility(View.GONE);
        if (titleBarView != null) {
            // Index 1 places the title bar second among llContainer's children, after whatever
            // child sits at index 0.
            llContainer.addView(titleBarView, 1);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Only completion is checked. At 100, the online state decides between hiding the
                // error view and showing the network error, so a load that finishes while the
                // device is offline still ends on the error view.
                if (newProgress == 100) {
                    if (TDevice.hasInternet()) {
                        hideWaitDialog();
                        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        hasLoadWebView = true;
                    } else {
                        emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        hasLoadWebView = false;
                    }
                }
                else{
                    // Before the first successful load the flag is false, so the first load shows
                    // no wait dialog here.
                    if (hasLoadWebView) {
                        showWaitDialog();
                    }
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            }

        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // Retry clears the flag before reloading, so this reload, like the first one, shows no
        // wait dialog.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                hasLoadWebView = false;
                loadWebView();
            }
        });

        // With no connection, this method does not call loadWebView; the page loads only after the
        // user taps the error view.
        if (TDevice.hasInternet()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            loadWebView();
        } else {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.onCreate has already bound the views before initView; this binds them again.
        ButterKnife.bind(this);
    }

    public abstract void loadWebView();

    public abstract View getTitleBarView();


}
