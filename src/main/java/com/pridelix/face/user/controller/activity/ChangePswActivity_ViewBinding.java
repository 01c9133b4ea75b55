/*
 * Butter Knife view binding for ChangePswActivity. The constructor stores the title bar, both
 * password fields and the submit button in the activity. The submit button gets a debounced
 * listener that calls the activity's no-argument onClick(). unbind() nulls those fields, detaches
 * the listener and clears target, so any later unbind throws.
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

public class ChangePswActivity_ViewBinding<T extends ChangePswActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the submit button's click listener.
   */
  private View btnForgetSubmitView;

  @UiThread
  public ChangePswActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", CommonTitlebar.class);
    target.etChangepswNewpass = Utils.findRequiredViewAsType(source, R.id.et_changepsw_newpass, "field 'etChangepswNewpass'", TextInputEditText.class);
    target.etChangepswConfirmpass = Utils.findRequiredViewAsType(source, R.id.et_changepsw_confirmpass, "field 'etChangepswConfirmpass'", TextInputEditText.class);
    // This is the only view here that gets a click listener.
    view = Utils.findRequiredView(source, R.id.btn_forget_submit, "field 'btnForgetSubmit' and method 'onClick'");
    target.btnForgetSubmit = Utils.castView(view, R.id.btn_forget_submit, "field 'btnForgetSubmit'", TextView.class);
    btnForgetSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed along, which matches the activity's no-argument
        // onClick().
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTitleBar = null;
    target.etChangepswNewpass = null;
    target.etChangepswConfirmpass = null;
    target.btnForgetSubmit = null;

    btnForgetSubmitView.setOnClickListener(null);
    btnForgetSubmitView = null;

    // Clearing target last makes any repeated call fail the check above.
    this.target = null;
  }
}
