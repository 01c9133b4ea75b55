/*
 * Butter Knife binding that fills the four @BindView fields of a BaseWebViewActivity from a source
 * view and clears them on unbind. The constructor uses findRequiredViewAsType, so a missing id or
 * a view of the wrong type fails at bind time, and the message quotes the field name. unbind nulls
 * each field and then its own target, so a second call throws IllegalStateException.
 */
package com.pridelix.face.common.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.widget.EmptyLayout;

public class BaseWebViewActivity_ViewBinding<T extends BaseWebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BaseWebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llStatus = null;
    target.emptyLayout = null;
    target.webView = null;
    target.llContainer = null;

    this.target = null;
  }
}
