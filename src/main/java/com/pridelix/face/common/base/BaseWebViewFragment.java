/*
 * Base fragment that shows a BridgeWebView below a title bar inflated from a subclass layout, with
 * an EmptyLayout for offline and retry states and a pull-to-refresh frame. Subclasses supply the
 * title layout and its setup, loadWebView, whether pull-to-refresh is on, and what a refresh does.
 * In initView, a progress listener and the retry click share hasLoadWebView to decide when the
 * wait dialog appears, and the first load runs only when TDevice reports a connection.
 * onCreateView keeps one rootView and detaches it from its old parent before returning it again.
 */
package com.pridelix.face.common.base;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.util.TDevice;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.home.view.NoPtrHandler;

public abstract class BaseWebViewFragment extends BaseFragment {

    @BindView(R.id.emptyLayout)
    public EmptyLayout emptyLayout;
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R.id.webView)
    public BridgeWebView webView;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.ptr_webFrame)
    protected PtrFrameLayout ptrFrameLayout;
    /**
     * False until a load reaches 100% while online; while it is true, progress below 100 shows the
     * wait dialog. Retry and the enabled pull handler clear it first, so their reloads show no
     * wait dialog.
     */
    private boolean hasLoadWebView;
    /**
     * Cached root view, created on the first onCreateView call and returned again on later calls,
     * so the same WebView instance is kept.
     */
    protected View rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.base_ptrfragment_webview;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {

        // Inflated with a null parent, so the title layout's root layout params are not resolved
        // against a parent before addView.
        View titleBarView = LayoutInflater.from(view.getContext()).inflate(getTitleBarLayoutId(), null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            llStatus.setVisibility(View.VISIBLE);
        } else {
            llStatus.setVisibility(View.GONE);
        }
        // Index 1 places the title bar after llContainer's first child.
        llContainer.addView(titleBarView, 1);
        initTitleBarView(titleBarView);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (newProgress == 100) {
                    if (TDevice.hasInternet()) {
                        hideWaitDialog();
                        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        hasLoadWebView = true;
                    } else {
                        emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        hasLoadWebView = false;
                    }
                } else {
                    if (hasLoadWebView) {
                        showWaitDialog();
                    }
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            }

        });

        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                hasLoadWebView = false;
                loadWebView();
            }
        });

        if (TDevice.hasInternet()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            loadWebView();
        } else {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        // When enabled, a pull clears hasLoadWebView before calling ptRefreshWebView. The boolean
        // that ptRefreshWebView returns is not used in either branch.
        if (canPtRefreshWebView()) {
            ptrFrameLayout.setPullToRefresh(false);
            ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    hasLoadWebView = false;
                    ptRefreshWebView();
                }

            });
        } else {
            // When disabled, the NoPtrHandler subclass still routes onRefreshBegin to
            // ptRefreshWebView but leaves hasLoadWebView unchanged.
            ptrFrameLayout.setPtrHandler(new NoPtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    ptRefreshWebView();
                }

            });
        }
    }

    /**
     * 是否开启下拉刷新WebView功能
     */
    public abstract boolean canPtRefreshWebView();

    /**
     * 下拉刷新WebView
     */
    public abstract boolean ptRefreshWebView();

    public abstract int getTitleBarLayoutId();

    public abstract void initTitleBarView(View view);

    public abstract void loadWebView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view may still be attached to its old container. Removing it
        // first avoids giving one view two parents, which Android rejects with
        // IllegalStateException when the view is added again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // First call only: the base class builds the view, then Butter Knife binds the fields
            // to it.
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            ButterKnife.bind(this, rootView);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
