/*
 * Connects BindRegisterActivity's annotated fields to the views found under a source view, and
 * sends clicks on the get-code button, submit button and address row to target.onClick. The
 * constructor looks up each view by id and keeps the three clickable views, so that unbind can
 * later detach their listeners. unbind nulls every bound field and listener and may run only once
 * for each instance.
 */
package com.pridelix.face.user.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridelix.face.R;
import com.pridelix.face.common.widget.CleanTextInputEditText;
import com.pridelix.face.common.widget.CommonTitlebar;

public class BindRegisterActivity_ViewBinding<T extends BindRegisterActivity> implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  protected T target;

  private View btnGetcodeView;

  private View btnSubmitView;

  private View rlRegAddressView;

  @UiThread
  public BindRegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails when the id is absent or the view has another type; the text names the
    // field in that failure.
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", CommonTitlebar.class);
    view = Utils.findRequiredView(source, R.id.btn_getcode, "field 'btnGetcode' and method 'onClick'");
    target.btnGetcode = Utils.castView(view, R.id.btn_getcode, "field 'btnGetcode'", TextView.class);
    btnGetcodeView = view;
    // The debouncing listener ignores repeat clicks in quick succession before passing the view on
    // to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'etPhoneNum'", CleanTextInputEditText.class);
    target.etVerfycode = Utils.findRequiredViewAsType(source, R.id.et_verfycode, "field 'etVerfycode'", CleanTextInputEditText.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'etPass'", CleanTextInputEditText.class);
    target.etConfirmpass = Utils.findRequiredViewAsType(source, R.id.et_confirmpass, "field 'etConfirmpass'", CleanTextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRegAddress = Utils.findRequiredViewAsType(source, R.id.tv_reg_address, "field 'tvRegAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_reg_address, "field 'rlRegAddress' and method 'onClick'");
    target.rlRegAddress = Utils.castView(view, R.id.rl_reg_address, "field 'rlRegAddress'", RelativeLayout.class);
    rlRegAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTitleBar = null;
    target.btnGetcode = null;
    target.etPhoneNum = null;
    target.etVerfycode = null;
    target.etPass = null;
    target.etConfirmpass = null;
    target.btnSubmit = null;
    target.tvRegAddress = null;
    target.rlRegAddress = null;

    // Clearing the listeners drops the references the three views hold to the activity through the
    // anonymous listeners.
    btnGetcodeView.setOnClickListener(null);
    btnGetcodeView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    rlRegAddressView.setOnClickListener(null);
    rlRegAddressView = null;

    this.target = null;
  }
}
