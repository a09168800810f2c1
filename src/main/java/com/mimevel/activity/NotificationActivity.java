/*
 * Shows five notification switches and the chosen tone, keeping each switch in step with both the
 * saved settings in MainApp and the static flags in AppState. Checkboxes start from AppState, and
 * each change writes to both places. The sound and vibration switches also act at once when turned
 * on. The tone row opens SelectSystemToneActivity, and refreshData reads the current tone back
 * from userUtil to label the row.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;

import java.util.List;

public class NotificationActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static NotificationActivity instance = null;// 页面实例
    // 组件
    private TextView toneNameText;//铃声的名称

    /**
     * <p>
     * 初始化组件
     * </p>
     * 功能详述:
     */
    private void initViews() {
        toneNameText = (TextView) findViewById(R.id.qz_dong_id_notification_tv_tone_name);

        // The boxes stay local variables; later changes reach onCheckedChanged, which tells them
        // apart by view id.
        CheckBox newNotificationCheckBox = (CheckBox) findViewById(R.id.qz_dong_id_notification_cb_new_notification);
        CheckBox soundCheckBox = (CheckBox) findViewById(R.id.qz_dong_id_notification_cb_sound);
        CheckBox vibrationCheckBox = (CheckBox) findViewById(R.id.qz_dong_id_notification_cb_vibration);
        CheckBox notificationShowContentCheckBox = (CheckBox) findViewById(R.id.qz_dong_id_notification_cb_notification_show_content);
        CheckBox exitAndAcceptNewNotificationCheckBox = (CheckBox) findViewById(R.id.qz_dong_id_notification_cb_exit_and_accept_new_notification);

        newNotificationCheckBox.setChecked(AppState.newNotificationOpen);
        soundCheckBox.setChecked(AppState.soundOpen);
        vibrationCheckBox.setChecked(AppState.vibrationOpen);
        notificationShowContentCheckBox.setChecked(AppState.showContentOpen);
        exitAndAcceptNewNotificationCheckBox.setChecked(AppState.exitAndAcceptNewNotificationOpen);

        // Listeners are attached after the stored states are applied above, so opening the
        // screen saves nothing again and neither runs initTones nor vibrates.
        newNotificationCheckBox.setOnCheckedChangeListener(this);
        soundCheckBox.setOnCheckedChangeListener(this);
        vibrationCheckBox.setOnCheckedChangeListener(this);
        notificationShowContentCheckBox.setOnCheckedChangeListener(this);
        exitAndAcceptNewNotificationCheckBox.setOnCheckedChangeListener(this);

        findViewById(R.id.qz_dong_id_notification_tone_rl).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_view;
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
        // The label is read one past the stored index, so a stored index of 0 shows the second
        // name in the list.
        int index = MainApp.getInstance().userUtil.getToneIndex();
        List<String> toneNames = MainApp.getInstance().userUtil.getToneNames();
        toneNameText.setText(toneNames.get(index + 1));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case saves the new state through MainApp and mirrors it into AppState, so code
        // reading the static flags sees it at once.
        switch (buttonView.getId()) {
            case R.id.qz_dong_id_notification_cb_new_notification:
                MainApp.getInstance().setNewNotificationOpen(isChecked);
                AppState.newNotificationOpen = isChecked;
                break;
            case R.id.qz_dong_id_notification_cb_sound:
                if (isChecked) {
                    // Turning sound on loads tones before the setting is saved.
                    MainApp.getInstance().userUtil.initTones();
                }
                MainApp.getInstance().setSoundOpen(isChecked);
                AppState.soundOpen = isChecked;
                break;
            case R.id.qz_dong_id_notification_cb_vibration:
                if (isChecked) {
                    // Turning vibration on vibrates once; turning it off does not.
                    MainApp.getInstance().vibrate();
                }
                MainApp.getInstance().setVibrationOpen(isChecked);
                AppState.vibrationOpen = isChecked;
                break;
            case R.id.qz_dong_id_notification_cb_notification_show_content:
                MainApp.getInstance().setShowContentOpen(isChecked);
                AppState.showContentOpen = isChecked;
                break;
            case R.id.qz_dong_id_notification_cb_exit_and_accept_new_notification:
                MainApp.getInstance().setExitAndAcceptNewNotificationOpen(isChecked);
                AppState.exitAndAcceptNewNotificationOpen = isChecked;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qz_dong_id_notification_tone_rl:
                // The tone is chosen on another screen; this row's label is set in refreshData.
                startActivity(new Intent(this, SelectSystemToneActivity.class));
                break;
        }
    }

}
