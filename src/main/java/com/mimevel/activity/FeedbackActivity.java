/*
 * Collects feedback text plus an optional name, phone and QQ number, checks the input, and uploads
 * it with the stored login credentials. UploadFeedbackTask, given this screen, runs on the thread
 * pool once the input passes and the network is available.
 */
package com.mimevel.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.valledex.util.NetworkUtil;

/**
 * 意见反馈界面
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 界面单例
	 */
	public static FeedbackActivity instance = null;

	private EditText contentEdit, nameEdit, phoneEdit, qqEdit;

	private void submitFeedback(String uid, String pwd, String content, String name, String phone, String qq) {
		new UploadFeedbackTask(this, uid, pwd, content, name, phone, qq).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}

	/**
	 * 初始化组件界面
	 */
	private void initViews() {
		contentEdit = (EditText) findViewById(R.id.qz_dong_id_feedback_et_content);
		nameEdit = (EditText) findViewById(R.id.qz_dong_id_feedback_et_name);
		phoneEdit = (EditText) findViewById(R.id.qz_dong_id_feedback_et_phone);
		qqEdit = (EditText) findViewById(R.id.qz_dong_id_feedback_et_qq);

		findViewById(R.id.qz_dong_id_feedback_btn_commit).setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback_view;
	}

	@Override
	protected void initView() {
		instance = this;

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
		case R.id.qz_dong_id_feedback_btn_commit:
			String content = contentEdit.getText().toString().trim();
			String name = nameEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			String qq = qqEdit.getText().toString().trim();

			// Content is required, while phone and QQ are optional but checked when filled in.
			// Phone must be exactly 11 characters and QQ 9 to 11, so "12345678" (8) is rejected
			// and "123456789" passes. Only the length is checked, not that the characters are
			// digits. Each failure shows one toast and returns, which skips the later checks.
			if (TextUtils.isEmpty(content)) {
				MainApp.getInstance().showToast("意见反馈内容不能为空！");
				return;
			} else if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
				MainApp.getInstance().showToast("意见反馈手机号码格式不正确！");
				return;
			} else if (!TextUtils.isEmpty(qq) && (qq.length() < 9 || qq.length() > 11)) {
				MainApp.getInstance().showToast("意见反馈QQ号码格式不正确！");
				return;
			}

			// The network is checked only after the input passes, so invalid input reports its own
			// error even when offline.
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				submitFeedback(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), content, name, phone, qq);
			} else {
				MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
			}
			break;
		default:
			break;
		}
	}
}
