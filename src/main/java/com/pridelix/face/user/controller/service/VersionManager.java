/*
 * Checks for a newer app build through the Pgyer update SDK and, once the user confirms, hands the
 * download to UpdateAppService. update registers a listener, and each callback unregisters it, so
 * each call makes one check. The confirm dialog passes the download URL and the version name as
 * intent extras, and the version name becomes the saved APK's file name.
 */
package com.pridelix.face.user.controller.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pridelix.face.common.AppContext;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.common.dialog.DialogHelp;
import com.pridelix.face.common.util.TDevice;
import com.pridelix.face.common.util.TLog;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public class VersionManager {

    private BaseActivity mActivity;

    public VersionManager(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * 检查更新
     */
    public void update(boolean isShowToast) {
        // When isShowToast is false, the up-to-date path stays silent, but a newer version still
        // shows the dialog.
        checkAppVersionByPgy(mActivity, isShowToast);
    }

    /**
     * 通过蒲公英检查app更新
     */
    private void checkAppVersionByPgy(final BaseActivity activity, final boolean isShowToast) {
        PgyUpdateManager.register(activity,
                new UpdateManagerListener() {

                    @Override
                    public void onNoUpdateAvailable() {
                        // 没有更新是回调此方法
                        if (isShowToast)
                            AppContext.showToast("版本已经是最新!");
                        PgyUpdateManager.unregister();
                    }

                    @Override
                    public void onUpdateAvailable(final String s) {
                        // 有更新是回调此方法
                        final AppBean appBean = getAppBeanFromString(s);
                        int versionCode = TDevice.getVersionCode();
                        // Only a strictly greater server code opens the dialog: local 12 against
                        // server "12" takes the up-to-date path.
                        if (versionCode < Integer.parseInt(appBean.getVersionCode())) {
                            showUpdateDialog(activity, appBean);
                        } else if (isShowToast){
                            AppContext.showToast("版本已经是最新!");
                        }
                        // Unregistering on both callback paths ends this check.
                        PgyUpdateManager.unregister();
                    }
                });
    }

    /**
     * 显示版本更新对话框
     */
    private void showUpdateDialog(final BaseActivity activity, final AppBean appBean) {
        // The message shows the new version name and the release note before the user decides.
        Dialog dialog = DialogHelp.getConfirmDialog(
                activity,
                "当前最新版本为:V" + appBean.getVersionName() + ",\n\n"
                        + "更新内容为:\n" + appBean.getReleaseNote() + "\n\n"
                        + "是否更新？",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 下载最新版本
                        TLog.log("dev_user_",appBean.getDownloadURL());
                        // 在service中实现app的下载安装
					    Intent intent = new Intent(activity, UpdateAppService.class);
					    // 传递数据
					    intent.putExtra(UpdateAppService.DOWN_URL,appBean.getDownloadURL());
					    // The version name becomes the file name, so "2.1.0" is saved as
					    // 2.1.0.apk.
					    intent.putExtra(UpdateAppService.APK_NAME,appBean.getVersionName());
					    activity.startService(intent);
                    }
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only closes the dialog; no download starts.
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }
}
