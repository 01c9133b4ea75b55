/*
 * Binds the register form's views from an inflated source view into fields of a RegisterFragment
 * and sends clicks on three of them to the fragment's onClick. The constructor must run after the
 * layout exists, because each lookup is a required lookup that fails when an id is absent or has
 * the wrong type. The binding keeps its own references to the three clickable views so that unbind
 * can detach their listeners after the fragment's fields are nulled. unbind may run once; the null
 * target then marks the binding as cleared.
 */
package com.pridelix.face.user.controller.fragment;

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

/**
 * Parameterized on the fragment type so subclasses of RegisterFragment can reuse the same binding.
 */
public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as proof that it has already
     * run.
     */
    protected T target;

    /**
     * These three views are stored separately because unbind nulls the target fields before it
     * removes the click listeners.
     */
    private View btnCheckphoneGetcodeView;
    private View rlRegAddressView;
    private View btnRegSubmitView;

    @UiThread
    public RegisterFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.etRegPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_reg_phoneNum, "field 'etRegPhoneNum'", CleanTextInputEditText.class);
        // Fetched as a plain View first because the same view is cast into the field and also
        // receives a listener; the message string names both uses for the error raised if it is
        // missing.
        View view = Utils.findRequiredView(source, R.id.btn_checkphone_getcode, "field 'btnCheckphoneGetcode' and method 'onClick'");
        target.btnCheckphoneGetcode = Utils.castView(view, R.id.btn_checkphone_getcode, "field 'btnCheckphoneGetcode'", TextView.class);
        btnCheckphoneGetcodeView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap on the code button reaches onClick only once; all three listeners call the
        // same target.onClick, which must tell the views apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etRegVerfycode = Utils.findRequiredViewAsType(source, R.id.et_reg_verfycode, "field 'etRegVerfycode'", CleanTextInputEditText.class);
        target.etRegPass = Utils.findRequiredViewAsType(source, R.id.et_reg_pass, "field 'etRegPass'", CleanTextInputEditText.class);
        target.etRegConfirmpass = Utils.findRequiredViewAsType(source, R.id.et_reg_confirmpass, "field 'etRegConfirmpass'", CleanTextInputEditText.class);
        // tvRegAddress is bound without a listener; clicks are taken on the surrounding
        // rlRegAddress row bound next.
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
        target.etRegInvitecode = Utils.findRequiredViewAsType(source, R.id.et_reg_invitecode, "field 'etRegInvitecode'", CleanTextInputEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_reg_submit, "field 'btnRegSubmit' and method 'onClick'");
        target.btnRegSubmit = Utils.castView(view, R.id.btn_reg_submit, "field 'btnRegSubmit'", TextView.class);
        btnRegSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etRegPhoneNum = null;
        target.btnCheckphoneGetcode = null;
        target.etRegVerfycode = null;
        target.etRegPass = null;
        target.etRegConfirmpass = null;
        target.tvRegAddress = null;
        target.rlRegAddress = null;
        target.etRegInvitecode = null;
        target.btnRegSubmit = null;

        // Listeners are removed through the saved views because the fragment fields holding the
        // same views were nulled above.
        btnCheckphoneGetcodeView.setOnClickListener(null);
        btnCheckphoneGetcodeView = null;
        rlRegAddressView.setOnClickListener(null);
        rlRegAddressView = null;
        btnRegSubmitView.setOnClickListener(null);
        btnRegSubmitView = null;

        // Cleared last so the already-cleared check works for any later call.
        this.target = null;
    }
}
