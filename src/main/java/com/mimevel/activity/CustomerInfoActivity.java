/*
 * Shows the customer information layout and records itself as the static instance. It loads no
 * data, and nothing shown here ever clears that instance.
 */
package com.mimevel.activity;

import com.mimevel.R;

/**
 * 客户资料界面
 * 
 */
public class CustomerInfoActivity extends BaseActivity {
	/**
	 * 界面单例
	 */
	public static CustomerInfoActivity instance = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_customer_information_view;
	}

	@Override
	protected void initView() {
		instance = this;
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void refreshData() {
		
	}

}
