/*
 * Small factories for common dialogs: a titled confirm dialog returned as an unshown builder, and
 * an indeterminate horizontal progress dialog that showHorizontalDialog shows only when it is not
 * already on screen.
 */
package com.pridelix.face.common.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框辅助类
 */
public class DialogHelp {

    /** 确认对话框：提示 + 确定/取消 */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener,
                                                       DialogInterface.OnClickListener onCancelClickListener) {
        // Returns the builder so callers can adjust it before calling show(); a null listener is
        // allowed, and its button still closes the dialog.
        return new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", onOkClickListener)
                .setNegativeButton("取消", onCancelClickListener);
    }

    /** 水平进度的等待对话框，不可取消 */
    public static ProgressDialog getHorizontalWaitDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(true);
        // Neither Back nor a touch outside closes it, so the caller must dismiss it when the work
        // ends.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        return dialog;
    }

    public static void showHorizontalDialog(ProgressDialog dialog) {
        // Ignores null and a dialog already on screen, so repeated calls do not show it twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
