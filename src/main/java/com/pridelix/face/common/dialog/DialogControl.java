/*
 * Contract for showing and hiding a ProgressDialog wait indicator, with a default, resource-id or
 * string message.
 */
package com.pridelix.face.common.dialog;

import android.app.ProgressDialog;

public interface DialogControl {

    ProgressDialog showWaitDialog();

    ProgressDialog showWaitDialog(int resid);

    ProgressDialog showWaitDialog(String message);

    void hideWaitDialog();
}
