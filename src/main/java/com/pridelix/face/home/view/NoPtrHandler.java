/*
 * Pull-to-refresh handler whose checkCanDoRefresh always returns false, so a frame using it never
 * starts a refresh from a pull.
 */
package com.pridelix.face.home.view;

import android.view.View;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

public abstract class NoPtrHandler extends PtrDefaultHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return false;
    }

}
