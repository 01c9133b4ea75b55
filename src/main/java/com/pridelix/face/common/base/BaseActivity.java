/*
 * Base for activities. onCreate registers with AppManager, optionally makes the status bar
 * translucent, sets the subclass layout, binds views with ButterKnife, and then calls initData
 * before initView. onDestroy hides the wait dialog and unregisters the activity. A single wait
 * dialog per activity is created lazily and reused for every message.
 */
package com.pridelix.face.common.base;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.AppManager;
import com.pridelix.face.common.base.interf.BaseViewInterface;
import com.pridelix.face.common.dialog.DialogControl;

import butterknife.ButterKnife;

/**
 * 所有Activity的基类：加载布局，绑定控件，然后 initData、initView；提供等待对话框和提示。
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogControl, BaseViewInterface {

    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Runs before setContentView so the window flag is in place when the content is laid out;
        // subclasses turn it off by overriding isInitStatusBar.
        if (isInitStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏，页面自己的 ll_status 占位
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the views to inject exist only after
        // inflation.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        hideWaitDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected boolean isInitStatusBar() {
        return true;
    }

    @Override
    public ProgressDialog showWaitDialog() {
        return showWaitDialog("加载中...");
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String message) {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setCanceledOnTouchOutside(false);
        }
        waitDialog.setMessage(message);
        // Showing is skipped while the activity is finishing, but the dialog is still returned so
        // callers can hold on to it.
        if (!isFinishing()) {
            waitDialog.show();
        }
        return waitDialog;
    }

    @Override
    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        AppContext.showToast(msg);
    }

    public void toastNetError(int statusCode) {
        // Appends the HTTP status code to a fixed network-error text, so 404 shows that text
        // followed by 404.
        showToast("网络异常：" + statusCode);
    }
}
