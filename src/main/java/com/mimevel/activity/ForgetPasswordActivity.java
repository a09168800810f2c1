/*
 * Resets a forgotten password in two steps. The code button asks ForgetPasswordMobKeyTask to send
 * a verification code to the phone. The confirm button then sends the phone, the new password and
 * the code through ChangePasswordTask. Both tasks receive this screen and run on the thread pool,
 * and each step validates its input before checking the network.
 */
package com.mimevel.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.valledex.util.NetworkUtil;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit, codeEdit, newPasswordEdit, confirmPasswordEdit;
	Button codeButton;
	ForgetPasswordCodeCountDownTimer countDownTimer;

	private void sendCode(String phone) {
		new ForgetPasswordMobKeyTask(this, phone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}

	private void resetPassword(String phone, String password, String code) {
		new ChangePasswordTask(this, phone, password, code).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}

	/**
	 * 初始化组件界面
	 */
	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.qz_dong_id_forget_password_et_phone);
		codeEdit = (EditText) findViewById(R.id.qz_dong_id_forget_password_et_codes);
		newPasswordEdit = (EditText) findViewById(R.id.qz_dong_id_forget_password_et_new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.qz_dong_id_forget_password_et_confirm_new_password);
		codeButton = (Button) findViewById(R.id.qz_dong_id_forget_password_btn_codes);
		codeButton.setOnClickListener(this);
		findViewById(R.id.qz_dong_id_forget_password_btn_define).setOnClickListener(this);
		// 60 000 ms in total with a 1 000 ms tick, which gives 60 one-second intervals.
		countDownTimer = new ForgetPasswordCodeCountDownTimer(this, 60 * 1000L, 1000L);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_forget_password_view;
	}

	@Override
	protected void initView() {
		initViews();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void refreshData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qz_dong_id_forget_password_btn_codes:
			String phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				MainApp.getInstance().showToast("手机号码不能为空！");
			} else if (phone.length() != 11) {
				MainApp.getInstance().showToast("手机号码格式不正确！");
			} else {

				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					sendCode(phone);
				} else {
					MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
				}
			}

			break;
		case R.id.qz_dong_id_forget_password_btn_define:
			// phone is declared in the first case but is in scope for the whole switch. It is not
			// definitely assigned on this path, so it must be read from the field again here.
			phone = phoneEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			String password = newPasswordEdit.getText().toString().trim();
			String confirmPassword = confirmPasswordEdit.getText().toString().trim();
			// The order of the checks decides which message appears: empty phone or passwords,
			// then empty code, phone length, mismatch, and finally length. For example, "abc12"
			// typed twice passes the match check but fails because 5 < 6. A 13-character password
			// also fails, at the last check.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
				MainApp.getInstance().showToast("手机号码和密码不能为空！");
			} else if (TextUtils.isEmpty(code)) {
				MainApp.getInstance().showToast("验证码不能为空");
			} else if (phone.length() != 11) {
				MainApp.getInstance().showToast("手机号码格式不正确！");
			} else if (!password.equals(confirmPassword)) {
				MainApp.getInstance().showToast("两次输入的密码必须一致！");
			} else if (password.length() < 6 || password.length() > 12) {
				MainApp.getInstance().showToast("密码必须为6-12位");
			} else {
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					resetPassword(phone, password, code);
				} else {
					MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
				}
			}

			break;
		default:
			break;
		}
	}
}
