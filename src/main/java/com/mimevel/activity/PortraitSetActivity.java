/*
 * Offers two avatar sources, presets and the gallery, and passes the picked result back to
 * whichever activity started this one. Each option starts its own activity for a result,
 * forwarding account and password only when both came in the launching intent. The returned Intent
 * is handed on unchanged with result code 0.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mimevel.R;

public class PortraitSetActivity extends BaseActivity implements View.OnClickListener {
	public static PortraitSetActivity instance = null;// 页面实例
	// 数据
	private String account = "";// 用户账号
	private String password = "";// 用户密码

	/**
	 * <p>
	 * 初始化点击监听器
	 * </p>
	 * 功能详述:
	 */
	private void initClickListeners() {
		findViewById(R.id.qz_dong_id_portrait_set_preset_portrait_rl)
				.setOnClickListener(this);
		findViewById(R.id.qz_dong_id_portrait_set_select_from_gallery_rl)
				.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_portrait_set_view;
	}

	@Override
	protected void initView() {
		instance = this;
		initClickListeners();
	}
	@Override
	protected void initData() {
		
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Checks resultCode, not requestCode; only a result of 1 or 2 with data is passed on, and
		// any other leaves this screen open.
		if (resultCode == 1 || resultCode == 2) {
			if (data != null) {
				// The child's Intent goes back to the caller unchanged; MyInformationActivity
				// reads imageType, resId and url from it.
				setResult(0, data);
				finish();
			}
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.qz_dong_id_portrait_set_preset_portrait_rl:
			account = getIntent().getStringExtra("account");
			password = getIntent().getStringExtra("password");

			intent = new Intent(this, PresetPortraitActivity.class);
			// Both must be non-empty, otherwise neither is forwarded.
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
				intent.putExtra("account", account);
				intent.putExtra("password", password);
			}
			// Request code 1 for presets, 2 for the gallery.
			startActivityForResult(intent, 1);
			break;
		case R.id.qz_dong_id_portrait_set_select_from_gallery_rl:
			account = getIntent().getStringExtra("account");
			password = getIntent().getStringExtra("password");

			intent = new Intent(this, SelectFromGalleryActivity.class);
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
				intent.putExtra("account", account);
				intent.putExtra("password", password);
			}
			startActivityForResult(intent, 2);
			break;
		}
	}
}
