/*
 * Binds the circular menu view from the source view into the activity's field and clears it on
 * unbind. The target is held from construction until unbind releases it.
 */
package com.pridelix.face.home.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridelix.circlemenu.CircleMenuLayout;
import com.pridelix.face.R;

public class CircleMenuActivity_ViewBinding<T extends CircleMenuActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CircleMenuActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if circle_menulayout is missing or is not a CircleMenuLayout, and the error message
    // names the field.
    target.circleMenulayout = Utils.findRequiredViewAsType(source, R.id.circle_menulayout, "field 'circleMenulayout'", CircleMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circleMenulayout = null;

    // Drops the reference so the activity is not held after unbind.
    this.target = null;
  }
}
