/*
 * Edits a contact's remark name and description. The fields are prefilled from the phone,
 * remarkName and remarkDescription extras, and the values are submitted with the stored login
 * credentials. EditContactTask, given this screen, runs on the thread pool only when the network
 * is available; otherwise a toast explains why nothing was sent.
 */
package com.mimevel.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.valledex.util.NetworkUtil;

/**
 * 联系人备注信息界面
 * 
 */
public class ContactRemarkInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 界面单例
	 */
	public static ContactRemarkInfoActivity instance = null;

	private EditText remarkNameEdit;
	private EditText remarkDescriptionEdit;
	/**
	 * Phone number from the launching intent. It selects which contact's remark is submitted and
	 * is null if the extra was absent.
	 */
	private String phone;
	
	private void submitRemark(String uid, String pwd, String phone, String name, String description) {
		new EditContactTask(this, uid, pwd, phone, name, description).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}
	/**
	 * 初始化组件界面
	 */
	private void initViews() { 
		remarkNameEdit = (EditText) findViewById(R.id.qz_dong_id_contact_remark_info_et_remark_name);
		remarkDescriptionEdit = (EditText) findViewById(R.id.qz_dong_id_contact_remark_info_et_remark_description);
		
		findViewById(R.id.qz_dong_id_contact_remark_info_btn_finish).setOnClickListener(this);
		
		phone = getIntent().getStringExtra("phone");
		String remarkName = getIntent().getStringExtra("remarkName");
		String remarkDescription = getIntent().getStringExtra("remarkDescription");
		// Null extras are skipped, so those fields keep whatever the layout gave them.
		if (remarkName != null) {
			remarkNameEdit.setText(remarkName);
		}
		if (remarkDescription != null) {
			remarkDescriptionEdit.setText(remarkDescription);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contact_remark_info_view;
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
		case R.id.qz_dong_id_contact_remark_info_btn_finish:
			// Both values are trimmed and may be empty; nothing checks their length or content
			// before submitting.
			String remarkName = remarkNameEdit.getText().toString().trim();
			String remarkDescription = remarkDescriptionEdit.getText().toString().trim();
			
			if (NetworkUtil.isNetworkAvailable(getActivity())) { 
				submitRemark(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), this.phone, remarkName, remarkDescription);
			} else {
				MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static instance must not keep a destroyed screen alive.
		if (instance == this) {
			instance = null;
		}
	}
	
}
