/*
 * Binds AdvanceSettingActivity's view fields to views found under source, and sends clicks on
 * seven of them to target.onClick. The constructor looks up each required id and casts it to the
 * field's type. For click-bound views it also keeps the View so unbind can detach its listener.
 * unbind clears all twelve fields and the seven listeners, then marks the binding as cleared, so a
 * second call throws.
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
import com.pridelix.face.common.widget.CommonTitlebar;
import com.zcw.togglebutton.ToggleButton;

public class AdvanceSettingActivity_ViewBinding<T extends AdvanceSettingActivity> implements Unbinder {
  /**
   * Stays set until unbind. Null means the bindings have already been cleared.
   */
  protected T target;

  /**
   * The click-bound views are kept here and not read back from target, because unbind nulls
   * target's fields before it removes the listeners.
   */
  private View rlAdsAccsettingView;
  private View rlAdsCachesettingView;
  private View rlAdsVersionView;
  private View rlAdsFeedbackView;
  private View rlAdsAboutusView;
  private View btnAdsExitView;
  private View rlPrivacyView;

  @UiThread
  public AdvanceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type. The quoted text
    // names the field in that error.
    target.commonTitleBar = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", CommonTitlebar.class);
    // For click-bound views, the lookup and the cast are separate steps so the same View can be
    // stored and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_ads_accsetting, "field 'rlAdsAccsetting' and method 'onClick'");
    target.rlAdsAccsetting = Utils.castView(view, R.id.rl_ads_accsetting, "field 'rlAdsAccsetting'", RelativeLayout.class);
    rlAdsAccsettingView = view;
    // DebouncingOnClickListener filters rapid repeat clicks. The click itself goes on to
    // target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The toggle, the push row and the cache label get no click binding. The toggle uses its own
    // listener, which initView sets.
    target.tbtnPushsetting = Utils.findRequiredViewAsType(source, R.id.tbtn_pushsetting, "field 'tbtnPushsetting'", ToggleButton.class);
    target.rlAdsPushsetting = Utils.findRequiredViewAsType(source, R.id.rl_ads_pushsetting, "field 'rlAdsPushsetting'", RelativeLayout.class);
    target.tvAdsCache = Utils.findRequiredViewAsType(source, R.id.tv_ads_cache, "field 'tvAdsCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ads_cachesetting, "field 'rlAdsCachesetting' and method 'onClick'");
    target.rlAdsCachesetting = Utils.castView(view, R.id.rl_ads_cachesetting, "field 'rlAdsCachesetting'", RelativeLayout.class);
    rlAdsCachesettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAdsVersion = Utils.findRequiredViewAsType(source, R.id.tv_ads_version, "field 'tvAdsVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_ads_version, "field 'rlAdsVersion' and method 'onClick'");
    target.rlAdsVersion = Utils.castView(view, R.id.rl_ads_version, "field 'rlAdsVersion'", RelativeLayout.class);
    rlAdsVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ads_feedback, "field 'rlAdsFeedback' and method 'onClick'");
    target.rlAdsFeedback = Utils.castView(view, R.id.rl_ads_feedback, "field 'rlAdsFeedback'", RelativeLayout.class);
    rlAdsFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ads_aboutus, "field 'rlAdsAboutus' and method 'onClick'");
    target.rlAdsAboutus = Utils.castView(view, R.id.rl_ads_aboutus, "field 'rlAdsAboutus'", RelativeLayout.class);
    rlAdsAboutusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ads_exit, "field 'btnAdsExit' and method 'onClick'");
    target.btnAdsExit = Utils.castView(view, R.id.btn_ads_exit, "field 'btnAdsExit'", TextView.class);
    btnAdsExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The privacy row is the last of the seven views routed to onClick. Its id must also have a
    // case in the activity's switch, or taps on it would do nothing.
    view = Utils.findRequiredView(source, R.id.rl_privacy, "field 'rlPrivacy' and method 'onClick'");
    target.rlPrivacy = Utils.castView(view, R.id.rl_privacy, "field 'rlPrivacy'", RelativeLayout.class);
    rlPrivacyView = view;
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
    // Stops a second unbind, which would otherwise call setOnClickListener on the already-nulled
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor set, so the activity keeps no references to the views
    // after unbind.
    target.commonTitleBar = null;
    target.rlAdsAccsetting = null;
    target.tbtnPushsetting = null;
    target.rlAdsPushsetting = null;
    target.tvAdsCache = null;
    target.rlAdsCachesetting = null;
    target.tvAdsVersion = null;
    target.rlAdsVersion = null;
    target.rlAdsFeedback = null;
    target.rlAdsAboutus = null;
    target.btnAdsExit = null;
    target.rlPrivacy = null;

    // Removes each listener before dropping the stored view, so the views can no longer call into
    // target.
    rlAdsAccsettingView.setOnClickListener(null);
    rlAdsAccsettingView = null;
    rlAdsCachesettingView.setOnClickListener(null);
    rlAdsCachesettingView = null;
    rlAdsVersionView.setOnClickListener(null);
    rlAdsVersionView = null;
    rlAdsFeedbackView.setOnClickListener(null);
    rlAdsFeedbackView = null;
    rlAdsAboutusView.setOnClickListener(null);
    rlAdsAboutusView = null;
    btnAdsExitView.setOnClickListener(null);
    btnAdsExitView = null;
    rlPrivacyView.setOnClickListener(null);
    rlPrivacyView = null;

    // Marks the binding as cleared, which the check at the top of unbind relies on.
    this.target = null;
  }
}
