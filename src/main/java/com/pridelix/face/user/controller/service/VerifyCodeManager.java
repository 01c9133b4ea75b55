/*
 * Gates an SMS verification code request behind local phone checks and a server lookup, then locks
 * the send button for a 60 second countdown. getVerifyCode validates the input field.
 * confirmUserNameIsRegister asks the server whether the number is registered and decides, per
 * request type, whether to go on. requestVerifyCode asks for the code and starts the countdown
 * only when the server accepts. The timer holds the button and context until it finishes or
 * destroy cancels it.
 */
package com.pridelix.face.user.controller.service;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.pridelix.face.R;
import com.pridelix.face.common.base.model.Result;
import com.pridelix.face.common.http.OperationResponseHandler;
import com.pridelix.face.common.util.VerifyUtil;
import com.pridelix.face.user.model.SimpleResultModel;

import cz.msebera.android.httpclient.Header;

/**
 * 短信验证码管理类<br>
 * 用法：<br>
 * 1.声明一个字段：private VerifyCodeManager manager;<br>
 * 2.调用点击事件：manager.getVerifyCode(VerifyCodeManager.REGISTER);<br>
 * 3.必须在activity销毁时调用：manager.destroy();
 */

public class VerifyCodeManager {

	/** 注册 **/
	public static final int REGISTER = 1;
	/** 忘记密码 **/
	public static final int FORGETPASS = 2;
	/** 更换手机号码 **/
	public static final int CHANGEPHONE = 3;
	private Context context;
	private TextInputEditText etPhoneNum;
	private String phone;
	private TextView button;

	public VerifyCodeManager(Context context, TextInputEditText et,
								TextView button) {
		this.context = context;
		etPhoneNum = et;
		this.button = button;
	}

	/**
	 * 点击获取验证码按钮的点击事件需要设置为调用这个方法
	 * @param type {@link VerifyCodeManager#REGISTER}.
	 * {@link VerifyCodeManager#FORGETPASS}.
	 * {@link VerifyCodeManager#CHANGEPHONE}.
	 */
	public void getVerifyCode(final int type) {
		// Checks run in order and the first failure sets an error on the field: empty, then
		// shorter than 11 characters, then the VerifyUtil pattern; "1380013" stops at the length
		// check.
		phone = etPhoneNum.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			etPhoneNum.setError(context.getResources().getString(R.string.tip_please_input_phone));
		} else if (phone.length() < 11) {
			etPhoneNum.setError(context.getResources().getString(R.string.tip_phone_regex_not_right));
		} else if (!VerifyUtil.isMobileNO(phone)) {
			etPhoneNum.setError(context.getResources().getString(R.string.tip_phone_regex_not_right));
		} else {
			confirmUserNameIsRegister(phone, type);
		}

	}

	/**
	 * 判断用户名是否被注册过
	 */
	private void confirmUserNameIsRegister(final String userName, final int type) {
		
		SimpleResultModel.isRegister(userName, new OperationResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				Result result = Result.getResult(responseBody);
				boolean isRegister = false;
				// A successful result is read as meaning the number is already registered.
				if (result.OK()) {
					isRegister = true;
				}
				// Registration and phone change need an unregistered number, and a forgotten
				// password needs a registered one; otherwise the server message is toasted, and an
				// unknown type does nothing.
				switch (type) {
				case REGISTER:
					if (isRegister) {
						Toast.makeText(context, result.getMsg(),
								Toast.LENGTH_SHORT).show();
					} else {
						requestVerifyCode(type, userName);
					}
					break;
				case FORGETPASS:
					if (isRegister) {
						requestVerifyCode(type, userName);
					} else {
						Toast.makeText(context, result.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				case CHANGEPHONE:
					if (isRegister) {
						Toast.makeText(context, result.getMsg(),
								Toast.LENGTH_SHORT).show();
					} else {
						requestVerifyCode(type, userName);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				Toast.makeText(context, "网络错误:" + statusCode, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Runs for 60 s with 1 s ticks; the integer division shows whole seconds, so 45,600 ms left
	 * displays 45.
	 */
	private CountDownTimer countTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			button.setText(millisUntilFinished / 1000 + "秒后可重发");
		}

		@Override
		public void onFinish() {
			// Restores the enabled look and text once the wait is over.
			button.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			button.setTextColor(context.getResources()
					.getColor(R.color.verfy_blue));
			button.setEnabled(true);
			button.setText("重新获取");
		}
	};

	/**
	 * 网络获取验证码
	 */
	private void requestVerifyCode(final int type, String phone) {
		SimpleResultModel.getVerifyCode(phone, type, new OperationResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				Result result = Result.getResult(responseBody);

				// The countdown starts only on server acceptance, so a refused or failed request
				// leaves the button usable.
				if (result.OK()) {
					startCountDown();
				} else {
					Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				Toast.makeText(context, "网络错误" + statusCode, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Public so callers can start the lockout directly; the disabled button blocks repeat requests
	 * until onFinish.
	 */
	public void startCountDown() {
		button.setEnabled(false);
		button.setTextColor(context.getResources().getColor(R.color.white));
		button.setBackgroundColor(context.getResources().getColor(
				R.color.common_gray_btn_color));
		countTimer.start();
	}

	/**
	 * 销毁 (引用timer产生的问题)
	 */
	public void destroy() {
		// After cancel, neither onTick nor onFinish runs, so the button is not touched again and
		// stays disabled.
		countTimer.cancel();
	}
}
