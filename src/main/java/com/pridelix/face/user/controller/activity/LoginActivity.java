/*
 * Hosts a login page and a register page as two fragments in one content frame and switches
 * between them when the custom title reports a login or register tap. initView first adds or
 * restores the login fragment, then wires the title so each callback hides one fragment and shows,
 * or first adds, the other; mContent records the fragment last shown through that path. A
 * successful registration and the Back key on the register page both go back through the title's
 * clickLogin instead of closing the screen. Activity results go to the login fragment's
 * handleOtherLoginResult.
 */
package com.pridelix.face.user.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridelix.face.R;
import com.pridelix.face.common.base.BaseActivity;
import com.pridelix.face.user.controller.fragment.LoginFragment;
import com.pridelix.face.user.controller.fragment.RegisterFragment;
import com.pridelix.face.user.view.LoginTitle;

/*
 * 登陆页面  登陆->注册
 */
public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    @BindView(R.id.rl_login_close)
    RelativeLayout rlLoginClose;
    @BindView(R.id.login_title)
    LoginTitle loginTitle;
    @BindView(R.id.ll_status_bg)
    LinearLayout llStatusBg;
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private Fragment mContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate hands control to the base class.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isInitStatusBar() {
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The login fragment is placed before the title listener is wired, so loginFragment is
        // non-null by the time either callback can run; changeToLogin and changeToReg do nothing
        // while it is null.
        showFragment();
        loginTitle.setOnTitleClickChangeListener(new LoginTitle.OnTitleClickChangeListener() {
            @Override
            public void login() {
                changeToLogin();
            }

            @Override
            public void reg() {
                changeToReg();
            }
        });

    }

    /**
     * Only the login fragment is added at start. The register fragment is created the first time
     * changeToReg runs. After a rotation or restore the fragment manager has brought the fragments
     * back: the restored login fragment is kept and shown, a restored register page is dropped, as
     * the title starts on login.
     */
    public void showFragment() {
        loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentByTag("login");
        if (loginFragment != null) {
            // last is the fragment currently held by fl_content; if it is not the login fragment,
            // it is removed and login is shown. mContent is not set here, so it stays null both
            // after a fresh start and after a restore.
            Fragment last = getSupportFragmentManager().findFragmentById(R.id.fl_content);
            if (last != loginFragment) {
                getSupportFragmentManager().beginTransaction().remove(last).show(loginFragment).commit();
            }
            return;
        }
        loginFragment = new LoginFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The "login" tag is what showFragment looks up after a restore.
        fragmentTransaction.add(R.id.fl_content, loginFragment, "login").commit();

    }

    public void changeToLogin() {
        // Does nothing until changeToReg has created the register fragment, because until then the
        // login page is the only one in the frame.
        if (loginFragment != null && registerFragment != null) {
            addFragmentToContent(registerFragment, loginFragment);
        }

    }

    public void changeToReg() {
        // Later visits reuse the existing register fragment. Only the first visit creates it,
        // hooks the success callback and adds it to the frame.
        if (registerFragment != null && loginFragment != null) {
            addFragmentToContent(loginFragment, registerFragment);
        } else if (loginFragment != null) {
            registerFragment = new RegisterFragment();
            registerFragment.setOnRegisterSuccess(new RegisterFragment.OnRegisterSuccess() {
                @Override
                public void onRegisterSuccess() {
                    showToast("注册成功!");
                    // Goes back through the title instead of calling changeToLogin directly, so
                    // the title's own state changes with it.
                    loginTitle.clickLogin();
                }
            });

            addFragmentToContent(loginFragment, registerFragment);
        }

    }

    // 隐藏当前fragment,显示目标fragment(未添加时先添加)
    private void addFragmentToContent(Fragment from, Fragment to) {

        // The mContent check makes a repeated tap on the page already shown a no-op. Example: the
        // first changeToReg sets mContent to register, hides login and adds register. A later
        // changeToLogin hides register and shows login, because login is already added.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                fragmentTransaction.hide(from).add(R.id.fl_content, to).commit();
            } else {
                fragmentTransaction.hide(from).show(to).commit();
            }

        }
    }

    @OnClick(R.id.rl_login_close)
    public void onClick() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        if (loginFragment != null) {
            // Only the login fragment receives activity results; the register fragment never sees
            // them.
            loginFragment.handleOtherLoginResult(requestCode, resultCode, data);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //判断当前页面是否是注册页面
        if (keyCode == KeyEvent.KEYCODE_BACK && registerFragment != null && mContent == registerFragment) {
            loginTitle.clickLogin();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
