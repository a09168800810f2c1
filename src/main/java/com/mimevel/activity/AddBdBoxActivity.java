/*
 * Shows the add-box screen: getLayoutId supplies its layout, and initView stores the running
 * activity in the static instance field.
 */
package com.mimevel.activity;

import com.mimevel.R;

public class AddBdBoxActivity extends BaseActivity {
    public static AddBdBoxActivity instance = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bdbox_view;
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
