/*
 * Shows a web page in a JS-bridge WebView, with the URL and title taken from the intent and back
 * behaviour that depends on where the screen was launched from. initData checks and stores the
 * extras, and initView sets up the title bar, the bridge handler and the progress client, then
 * starts loading. An EmptyLayout overlay is shown while a page loads, hidden at 100 percent
 * progress, and reloads the URL when tapped. Both the title-bar back button and the hardware back
 * key step back through web history first. Once history is empty, a launch from the splash screen
 * opens the home screen before finishing.
 */
package com.pridelix.face.common.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.util.UIHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Demo描述: 进行支持的加载网页
 * <p>
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @BindView(R.id.webView)
    BridgeWebView webView;

    /**
     * Intent extra keys; title and URL are required, the launch source is optional.
     */
    public static final String WEBTITLE = "webtitle";
    public static final String WEBURL = "weburl";
    public static final String WEBFROM = "webfrom";
    /**
     * Launch-source values stored under WEBFROM; a missing extra counts as FROM_HOME.
     */
    public static final int FROM_SPLASH = 1;//启动页面启动
    public static final int FROM_HOME = 2;//首页启动


    private String mTitle;
    private String mUrl;//必需传入全路径
    private int mWebfrom;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_webview;
    }

    @Override
    public void initData() {
        mTitle = getIntent().getStringExtra(WEBTITLE);
        mUrl = getIntent().getStringExtra(WEBURL);
        // Fails right at launch when either string is null or empty, instead of opening a blank
        // page.
        if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mUrl)) {
            throw new IllegalArgumentException("title or url is empty ...");
        }

        // Only 1 and 2 get a left-button listener below; any other value leaves the title bar's
        // own back behaviour.
        mWebfrom = getIntent().getIntExtra(WEBFROM, FROM_HOME);
    }

    @Override
    public void initView() {
        //TitleBar
        commonTitleBar.setTextCenter(mTitle);

        // Home launch: back steps through web history, then finishes.
        if (mWebfrom == FROM_HOME) {
            commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
                @Override
                public void onClickTitleLeftListener(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        } else if (mWebfrom == FROM_SPLASH) {
            // Splash launch: same as above, except that the home screen is started before
            // finishing so that leaving the page lands on it.
            commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
                @Override
                public void onClickTitleLeftListener(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        UIHelper.showHomeActivity(WebViewActivity.this);
                        finish();
                    }
                }
            });
        }
        // Handles bridge messages from page JavaScript with the library's default handler.
        webView.setDefaultHandler(new DefaultHandler());
        // Progress callbacks from this client drive the overlay.
        webView.setWebChromeClient(webChromeClient);
        webView.getSettings().setSupportZoom(true);
        webView.loadUrl(mUrl);
        // Shows the overlay right away, before the first progress callback.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the original URL, not the page the user navigated to.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                webView.loadUrl(mUrl);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Any progress below 100 shows the overlay again, and exactly 100 hides it; for example 40
     * shows loading and 100 hides it.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            } else {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
        }
    };

    /**
     * Other keys go to the default handling. Back is always consumed (returns true), and it pops
     * web history first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Matches the splash branch of the title-bar button, so both back paths reach the home
            // screen.
            if (mWebfrom == FROM_SPLASH) {
                UIHelper.showHomeActivity(this);
            }
            finish();
        }
        return true;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface WebFrom {

    }
}
