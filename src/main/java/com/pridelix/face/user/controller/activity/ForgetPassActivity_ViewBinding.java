/*
 * Butter Knife view binding for ForgetPassActivity. The constructor stores the title bar, four
 * text inputs and two buttons in the activity. The get-code and submit buttons each get a
 * debounced listener that passes the clicked view to onClick(View), which picks the action by view
 * id. unbind() nulls all seven fields, detaches both listeners and clears target, so a repeated
 * call throws.
 */
package com.pridelix.face.user.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridelix.face.R;
import com.pridelix.face.common.widget.CommonTitlebar;

public class ForgetPassActivity_ViewBinding<T extends ForgetPassActivity> implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The two button views are kept so unbind() can remove their listeners after the activity's
   * fields are nulled.
   */
  private View btnForgetGetcodeView;

  private View btnForgetSubmitView;

  @UiThread
  public ForgetPassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", CommonTitlebar.class);
    // One lookup supplies both the activity field and the view that receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_forget_getcode, "field 'btnForgetGetcode' and method 'onClick'");
    target.btnForgetGetcode = Utils.castView(view, R.id.btn_forget_getcode, "field 'btnForgetGetcode'", TextView.class);
    btnForgetGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so the switch in ForgetPassActivity.onClick can tell the
        // get-code click from the submit click.
        target.onClick(p0);
      }
    });
    target.etForgetPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_forget_phoneNum, "field 'etForgetPhoneNum'", TextInputEditText.class);
    target.etForgetVerfycode = Utils.findRequiredViewAsType(source, R.id.et_forget_verfycode, "field 'etForgetVerfycode'", TextInputEditText.class);
    target.etForgetPass = Utils.findRequiredViewAsType(source, R.id.et_forget_pass, "field 'etForgetPass'", TextInputEditText.class);
    target.etForgetConfirmpass = Utils.findRequiredViewAsType(source, R.id.et_forget_confirmpass, "field 'etForgetConfirmpass'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_forget_submit, "field 'btnForgetSubmit' and method 'onClick'");
    target.btnForgetSubmit = Utils.castView(view, R.id.btn_forget_submit, "field 'btnForgetSubmit'", TextView.class);
    btnForgetSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same forwarding as the get-code button; both buttons end up in the same method.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast when unbind() has already run, because the fields below would then be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTitleBar = null;
    target.btnForgetGetcode = null;
    target.etForgetPhoneNum = null;
    target.etForgetVerfycode = null;
    target.etForgetPass = null;
    target.etForgetConfirmpass = null;
    target.btnForgetSubmit = null;

    // Removing the listeners drops their reference to target, so the button views no longer hold
    // the activity.
    btnForgetGetcodeView.setOnClickListener(null);
    btnForgetGetcodeView = null;
    btnForgetSubmitView.setOnClickListener(null);
    btnForgetSubmitView = null;

    // Cleared last so the null check above rejects any later call.
    this.target = null;
  }
}
