/*
 * Settings screen with three actions: open notification settings, clear the image cache and log
 * out. initViews builds both confirmation dialogs once and attaches LogoutCallback and
 * ClearCacheCallback, which receive this activity. Tapping a row only opens the notification
 * screen or shows the matching dialog, and the dialog's answer goes to its listener. initData
 * fills in the cache size.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mimevel.R;
import com.mimevel.util.CacheUtils;
import com.mimevel.view.SimpleProgressDialog;

/**
 * Name: SettingActivity
 * Description: 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public static SettingActivity instance = null;

    /**
     * Package-private, like the two dialogs, so other classes in this package can reach them.
     */
    TextView cacheSizeText;
    SimpleProgressDialog logoutDialog;
    SimpleProgressDialog clearCacheDialog;

    private void initViews() {
        this.cacheSizeText = (TextView) findViewById(R.id.qz_dong_id_setting_tv_cache_size);
        findViewById(R.id.qz_dong_id_setting_notification_rl).setOnClickListener(this);
        findViewById(R.id.qz_dong_id_setting_delete_cache_rl).setOnClickListener(this);
        findViewById(R.id.qz_dong_id_setting_tv_exit).setOnClickListener(this);

        // 退出登录
        logoutDialog = new SimpleProgressDialog(getActivity());
        logoutDialog.setTitle("温馨提示");
        logoutDialog.setMessage("您将退出当前的驴讯通账号", 0);
        logoutDialog.setConfirmButton("确定", R.color.black, 0);
        logoutDialog.setCancelButton("取消", R.color.green);
        logoutDialog.setListener(new LogoutCallback(this));
        // 清除缓存
        clearCacheDialog = new SimpleProgressDialog(getActivity());
        clearCacheDialog.setTitle("清理缓存");
        clearCacheDialog.setMessage("您将清除所有的图片缓存", 0);
        clearCacheDialog.setConfirmButton("确定", R.color.black, 0);
        clearCacheDialog.setCancelButton("取消", R.color.green);
        clearCacheDialog.setListener(new ClearCacheCallback(this));
    }

    /**
     * Shows the formatted size of the app's external cache directory. getExternalCacheDir can
     * return null when external storage is unavailable, and any exception leaves the old text in
     * place.
     */
    private void refreshCacheSize() {
        try {
            String totalSize = CacheUtils.getFormattedSize(getApplicationContext().getExternalCacheDir());
            this.cacheSizeText.setText(totalSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region override activity functions
	@Override
    protected int getLayoutId() {
        return R.layout.activity_setting_view;
    }

    @Override
    protected void initView() {
        instance = this;
        initViews();
    }

    @Override
    protected void initData() {
        // The size is read only here, not in refreshData.
        refreshCacheSize();
    }

    @Override
    protected void refreshData() {

    }
    //endregion

    //region click listener functions
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qz_dong_id_setting_notification_rl:
                startActivity(new Intent(SettingActivity.this, NotificationActivity.class));
                break;
            case R.id.qz_dong_id_setting_delete_cache_rl:
                // Only shows the confirmation; the listener set in initViews handles the answer.
                clearCacheDialog.show();
                break;
            case R.id.qz_dong_id_setting_tv_exit:
                logoutDialog.show();
                break;
            default:
                break;
        }
    }
    //endregion
}
