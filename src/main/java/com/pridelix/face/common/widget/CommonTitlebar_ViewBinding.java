/*
 * Copies the title bar's child views, found by id in a source view, into fields of a
 * CommonTitlebar, and clears those fields again when unbound. The constructor must run before any
 * of the fields are used, and unbind may be called only once.
 */
package com.pridelix.face.common.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridelix.face.R;

public class CommonTitlebar_ViewBinding<T extends CommonTitlebar> implements Unbinder {
    protected T target;

    @UiThread
    public CommonTitlebar_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws, and the quoted
        // field name appears in the message.
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title_all, "field 'rlTitle'", RelativeLayout.class);
        target.ivTitleLsft = Utils.findRequiredViewAsType(source, R.id.iv_title_lsft, "field 'ivTitleLsft'", ImageView.class);
        target.flTitleLeft = Utils.findRequiredViewAsType(source, R.id.fl_title_left, "field 'flTitleLeft'", FrameLayout.class);
        target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
        target.flTitleCenter = Utils.findRequiredViewAsType(source, R.id.fl_title_center, "field 'flTitleCenter'", FrameLayout.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
        target.flTitleRight = Utils.findRequiredViewAsType(source, R.id.fl_title_right, "field 'flTitleRight'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlTitle = null;
        target.ivTitleLsft = null;
        target.flTitleLeft = null;
        target.tvTitleCenter = null;
        target.flTitleCenter = null;
        target.tvTitleRight = null;
        target.ivTitleRight = null;
        target.flTitleRight = null;

        // Dropping the target reference means this object no longer keeps the title bar and its
        // views reachable.
        this.target = null;
    }
}
