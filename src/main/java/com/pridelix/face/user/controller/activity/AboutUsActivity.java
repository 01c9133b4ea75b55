/*
 * The About screen shows the app version and a phone row that places a call after the user
 * confirms in a dialog. On API 23 and later, a tap first goes through PermissionManager with
 * request code 3. The shared permissionGrant callback then opens the confirm dialog, or shows a
 * toast if the permission dialog is cancelled. Below API 23 the confirm dialog opens at once.
 */
package com.pridelix.face.user.controller.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.dialog.DialogHelp;
import com.pridelix.face.common.util.PermissionManager;
import com.pridelix.face.common.util.TDevice;
import com.pridelix.face.common.widget.CommonTitlebar;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.common_title_bar)
    CommonTitlebar commonTitleBar;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.btn_phone)
    LinearLayout btnPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_aboutus;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler for the phone row to this activity's
        // views.
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        commonTitleBar.setmTitleBarLeftListener(new CommonTitlebar.TitleBarLeftListener() {
            @Override
            public void onClickTitleLeftListener(View v) {
                finish();
            }
        });

        // The "V" prefix goes in front of whatever version name TDevice returns.
        tvVersionName.setText("版本号：V" + TDevice.getVersionName());
    }

    @OnClick({R.id.btn_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_phone:
                callPhone();
                break;
        }
    }

    //显示拨打电话的提示框
    private void showCallDialog() {
        // The positive button dismisses the dialog and fires ACTION_CALL, which dials at once
        // without a dialer screen in between. The negative button only dismisses.
        DialogHelp.getConfirmDialog(this, "确定要拨打电话（400-123-4567）吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:4001234567"));
                startActivity(intent);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void callPhone() {
        // Runtime permissions exist only from API 23 (M). Older systems grant permissions at
        // install, so the dialog can open straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Code 3 is the only code permissionGrant acts on. Any other code would reach the
            // callback and do nothing.
            getPerimission(3);
        } else {
            showCallDialog();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPerimission(int requestCode) {
        PermissionManager.requestPermission(this, requestCode, permissionGrant);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system's permission result to PermissionManager along with the same
        // permissionGrant callback used for the request.
        PermissionManager.requestPermissionsResult(this, requestCode, permissions, grantResults, permissionGrant);
    }

    /**
     * Used by both the request path and the result path. Only request code 3 leads to the call
     * dialog.
     */
    private PermissionManager.PermissionGrant permissionGrant = new PermissionManager.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 3:
                    showCallDialog();
                    break;
            }
        }

        @Override
        public void onDiaglogCacel() {
            showToast("您取消电话权限，此应用便无法拨打电话");
        }
    };

}
