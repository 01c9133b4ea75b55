/*
 * Butter Knife binding that fills the five @BindView fields of a BaseWebViewFragment from a source
 * view, including the package-private llStatus. Each lookup goes through findRequiredViewAsType,
 * so a missing id or a view of the wrong class fails during binding, and the message quotes the
 * field name. unbind nulls all five fields and then the target reference, so calling unbind twice
 * throws IllegalStateException. The class is in the same package as the fragment, which lets it
 * write llStatus.
 */
package com.pridelix.face.common.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridelix.face.R;
import com.pridelix.face.common.widget.EmptyLayout;

public class BaseWebViewFragment_ViewBinding<T extends BaseWebViewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BaseWebViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BridgeWebView.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_webFrame, "field 'ptrFrameLayout'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyLayout = null;
    target.llContainer = null;
    target.webView = null;
    target.llStatus = null;
    target.ptrFrameLayout = null;

    this.target = null;
  }
}
