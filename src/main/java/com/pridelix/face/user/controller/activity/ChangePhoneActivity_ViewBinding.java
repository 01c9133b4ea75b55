/*
 * Butter Knife view binding for a ChangePhoneActivity. The constructor looks up each required view
 * in the source layout by id and stores it in the activity's fields. It also attaches debounced
 * click listeners to the get-code and submit buttons, and both listeners forward the clicked view
 * to the activity's onClick(View). unbind() undoes all of this: it nulls the activity's view
 * fields, detaches both listeners and clears target, so a second unbind throws.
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

public class ChangePhoneActivity_ViewBinding<T extends ChangePhoneActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind() sets it to null; a null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Keeps the button view so unbind() can remove the listener that was attached to it.
   */
  private View btnChangephoneGetcodeView;

  private View btnChangephoneSubmitView;

  @UiThread
  public ChangePhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", CommonTitlebar.class);
    // One lookup serves both the field and the click listener. The description string names both,
    // and Butter Knife puts it in the exception it throws when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_changephone_getcode, "field 'btnChangephoneGetcode' and method 'onClick'");
    target.btnChangephoneGetcode = Utils.castView(view, R.id.btn_changephone_getcode, "field 'btnChangephoneGetcode'", TextView.class);
    btnChangephoneGetcodeView = view;
    // Butter Knife's DebouncingOnClickListener drops repeated clicks that arrive before the
    // current click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share this handler, and the clicked view p0 is passed along so the activity
        // can tell them apart.
        target.onClick(p0);
      }
    });
    target.etChangephonePhoneNum = Utils.findRequiredViewAsType(source, R.id.et_changephone_phoneNum, "field 'etChangephonePhoneNum'", TextInputEditText.class);
    target.etChangephoneVerfycode = Utils.findRequiredViewAsType(source, R.id.et_changephone_verfycode, "field 'etChangephoneVerfycode'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_changephone_submit, "field 'btnChangephoneSubmit' and method 'onClick'");
    target.btnChangephoneSubmit = Utils.castView(view, R.id.btn_changephone_submit, "field 'btnChangephoneSubmit'", TextView.class);
    btnChangephoneSubmitView = view;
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
    // Guards against calling unbind() twice, because the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTitleBar = null;
    target.btnChangephoneGetcode = null;
    target.etChangephonePhoneNum = null;
    target.etChangephoneVerfycode = null;
    target.btnChangephoneSubmit = null;

    // Detaching the listeners drops their reference to target, so the views no longer keep the
    // activity alive.
    btnChangephoneGetcodeView.setOnClickListener(null);
    btnChangephoneGetcodeView = null;
    btnChangephoneSubmitView.setOnClickListener(null);
    btnChangephoneSubmitView = null;

    this.target = null;
  }
}
