/*
 * Draws a two-tab switch built in code rather than from layout XML, and reports which tab the user
 * picked. A click on a tab marks it selected in full white and dims the other. It then calls
 * login() or reg() on the listener. clickLogin runs the same path from code.
 */
package com.pridelix.face.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 登录页顶部的"登录 / 注册"切换标签
 */
public class LoginTitle extends LinearLayout implements View.OnClickListener {
    private TextView tvLogin;
    private TextView tvReg;
    private OnTitleClickChangeListener listener;

    /**
     * Highlights the login tab at creation by calling select directly, so no listener callback
     * fires here.
     */
    public LoginTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvLogin = addTab("登录");
        tvReg = addTab("注册");
        select(true);
    }

    private TextView addTab(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(this);
        // A width of 0 with weight 1 makes the two tabs share the row equally.
        addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tv;
    }

    private void select(boolean login) {
        tvLogin.setSelected(login);
        tvReg.setSelected(!login);
        // 0x99FFFFFF is white at alpha 0x99 (153 of 255, about 60% opacity), used for the tab not
        // chosen.
        tvLogin.setTextColor(login ? Color.WHITE : 0x99FFFFFF);
        tvReg.setTextColor(login ? 0x99FFFFFF : Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // Any view other than tvLogin counts as the register tab; only the two tabs are given this
        // listener.
        boolean login = v == tvLogin;
        select(login);
        // Without a listener the highlight still switches; only the callback is skipped.
        if (listener != null) {
            if (login) {
                listener.login();
            } else {
                listener.reg();
            }
        }
    }

    /**
     * 切到登录标签, 并通知 login()
     */
    public void clickLogin() {
        onClick(tvLogin);
    }

    public void setOnTitleClickChangeListener(OnTitleClickChangeListener listener) {
        this.listener = listener;
    }

    public interface OnTitleClickChangeListener {
        void login();

        void reg();
    }
}
