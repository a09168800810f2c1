/*
 * Shows the user agreement layout and hands its confirm button to AgreementAcceptListener; it
 * loads no data and has nothing to refresh.
 */
package com.mimevel.activity;

import com.mimevel.R;

/**
 * Name: UserAgreementActivity
 * Description: 用户协议界面
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement_view;
    }

    @Override
    protected void initView() {
        findViewById(R.id.qz_dong_id_user_agreement_btn_confirm).setOnClickListener(new AgreementAcceptListener(this));
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void refreshData() {
    
    }
}
