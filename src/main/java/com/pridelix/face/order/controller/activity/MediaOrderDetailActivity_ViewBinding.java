/*
 * Connects MediaOrderDetailActivity's annotated fields to the views of a given source view. The
 * constructor looks up each view by id, casts it to the field's type and assigns it into the
 * target activity. For the original and crop photos it also installs click listeners that forward
 * to target.onClick. unbind reverses this: it clears every field, detaches both listeners and
 * drops the target, so it can succeed only once.
 */
package com.pridelix.face.order.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridelix.face.R;
import com.pridelix.face.common.widget.CommonTitlebar;
import com.pridelix.face.common.widget.EmptyLayout;
import com.pridelix.face.order.controller.view.BottomLinearLayout;
import com.pridelix.face.order.controller.view.ObservableScrollView;

public class MediaOrderDetailActivity_ViewBinding<T extends MediaOrderDetailActivity> implements Unbinder {
  /**
   * The activity being filled; it stays set until unbind, and its null value afterwards marks the
   * binding as cleared.
   */
  protected T target;

  /**
   * Keeps the iv_original view so unbind can remove the listener installed on it.
   */
  private View view2131689744;

  /**
   * Keeps the iv_crop view so unbind can remove the listener installed on it.
   */
  private View view2131689710;

  /**
   * Each required lookup fails with an exception when the id is absent from source or the view has
   * the wrong type; the quoted description names the field in that error.
   */
  @UiThread
  public MediaOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for the two clickable views, which need both a field assignment and a listener.
    View view;
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", CommonTitlebar.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayout.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    // The view is found once, then cast for the field and kept for its listener, so the field and
    // the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.iv_original, "field 'ivOriginal' and method 'onClick'");
    target.ivOriginal = Utils.castView(view, R.id.iv_original, "field 'ivOriginal'", ImageView.class);
    view2131689744 = view;
    // The debouncing listener filters rapid repeat clicks before calling target.onClick, which
    // branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnReCamera = Utils.findRequiredViewAsType(source, R.id.btn_re_camera, "field 'btnReCamera'", TextView.class);
    target.rlOriginal = Utils.findRequiredViewAsType(source, R.id.rl_original, "field 'rlOriginal'", RelativeLayout.class);
    // Same pattern as for iv_original: one lookup feeds the field, the stored reference and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.iv_crop, "field 'ivCrop' and method 'onClick'");
    target.ivCrop = Utils.castView(view, R.id.iv_crop, "field 'ivCrop'", ImageView.class);
    view2131689710 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnPhotoDelete = Utils.findRequiredViewAsType(source, R.id.btn_photo_delete, "field 'btnPhotoDelete'", TextView.class);
    target.rlCrop = Utils.findRequiredViewAsType(source, R.id.rl_crop, "field 'rlCrop'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthDate = Utils.findRequiredViewAsType(source, R.id.tv_birth_date, "field 'tvBirthDate'", TextView.class);
    target.tvDeathDate = Utils.findRequiredViewAsType(source, R.id.tv_death_date, "field 'tvDeathDate'", TextView.class);
    target.ivDress = Utils.findRequiredViewAsType(source, R.id.iv_dress, "field 'ivDress'", ImageView.class);
    target.tvDemand = Utils.findRequiredViewAsType(source, R.id.tv_demand, "field 'tvDemand'", TextView.class);
    target.tvDemandExtra = Utils.findRequiredViewAsType(source, R.id.tv_demand_extra, "field 'tvDemandExtra'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.tvLimitExtra = Utils.findRequiredViewAsType(source, R.id.tv_limit_extra, "field 'tvLimitExtra'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.tvStudio = Utils.findRequiredViewAsType(source, R.id.tv_studio, "field 'tvStudio'", TextView.class);
    target.tvPainter = Utils.findRequiredViewAsType(source, R.id.tv_painter, "field 'tvPainter'", TextView.class);
    target.llPayTime = Utils.findRequiredViewAsType(source, R.id.ll_pay_time, "field 'llPayTime'", LinearLayout.class);
    // The divider lines are plain View fields, so they are found without a typed cast.
    target.linePayTime = Utils.findRequiredView(source, R.id.line_pay_time, "field 'linePayTime'");
    target.llStudio = Utils.findRequiredViewAsType(source, R.id.ll_studio, "field 'llStudio'", LinearLayout.class);
    target.lineStudio = Utils.findRequiredView(source, R.id.line_studio, "field 'lineStudio'");
    target.llPainter = Utils.findRequiredViewAsType(source, R.id.ll_painter, "field 'llPainter'", LinearLayout.class);
    target.tvDressCode = Utils.findRequiredViewAsType(source, R.id.tv_dress_code, "field 'tvDressCode'", TextView.class);
    target.lineAlterOrderReason = Utils.findRequiredView(source, R.id.line_alter_order_reason, "field 'lineAlterOrderReason'");
    target.tvAlterOrderReason = Utils.findRequiredViewAsType(source, R.id.tv_alter_order_reason, "field 'tvAlterOrderReason'", TextView.class);
    target.llAlterOrderReason = Utils.findRequiredViewAsType(source, R.id.ll_alter_order_reason, "field 'llAlterOrderReason'", LinearLayout.class);
    target.srollOrderdetail = Utils.findRequiredViewAsType(source, R.id.sroll_orderdetail, "field 'srollOrderdetail'", ObservableScrollView.class);
    target.llBottombar = Utils.findRequiredViewAsType(source, R.id.ll_bottombar, "field 'llBottombar'", BottomLinearLayout.class);
    target.tvEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tvEvaluate'", TextView.class);
    target.llEvalute = Utils.findRequiredViewAsType(source, R.id.ll_evalute, "field 'llEvalute'", LinearLayout.class);
    target.lineEvaluate = Utils.findRequiredView(source, R.id.line_evaluate, "field 'lineEvaluate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field leaves the activity with no references to the views it was given.
    target.commonTitleBar = null;
    target.emptyLayout = null;
    target.tvOrderNumber = null;
    target.ivOriginal = null;
    target.btnReCamera = null;
    target.rlOriginal = null;
    target.ivCrop = null;
    target.btnPhotoDelete = null;
    target.rlCrop = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvBirthDate = null;
    target.tvDeathDate = null;
    target.ivDress = null;
    target.tvDemand = null;
    target.tvDemandExtra = null;
    target.tvLimit = null;
    target.tvLimitExtra = null;
    target.tvTotalPrice = null;
    target.llContainer = null;
    target.tvPayTime = null;
    target.tvStudio = null;
    target.tvPainter = null;
    target.llPayTime = null;
    target.linePayTime = null;
    target.llStudio = null;
    target.lineStudio = null;
    target.llPainter = null;
    target.tvDressCode = null;
    target.lineAlterOrderReason = null;
    target.tvAlterOrderReason = null;
    target.llAlterOrderReason = null;
    target.srollOrderdetail = null;
    target.llBottombar = null;
    target.tvEvaluate = null;
    target.llEvalute = null;
    target.lineEvaluate = null;

    // Detaching the listeners, which capture target, means the two photo views no longer reach the
    // activity; the references are then dropped.
    view2131689744.setOnClickListener(null);
    view2131689744 = null;
    view2131689710.setOnClickListener(null);
    view2131689710 = null;

    // Cleared last so that the check at the start of unbind catches any repeated call.
    this.target = null;
  }
}
