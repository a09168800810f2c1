/*
 * Shows the about-us screen: getLayoutId supplies its layout, and initView stores the running
 * activity in the static instance field.
 */
package com.mimevel.activity;

import com.mimevel.R;

public class AboutUsActivity extends BaseActivity {
    public static AboutUsActivity instance = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us_view;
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
