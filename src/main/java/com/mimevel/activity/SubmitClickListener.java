/*
 * Validates the cipher form and starts the request through the activity's submitCipherRequest.
 * Checks run in order: logged in, name present, name length, content length, location fix,
 * network. Only the first failure is toasted.
 */
package com.mimevel.activity;

import android.text.TextUtils;
import android.view.View;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.valledex.util.NetworkUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Name: SubmitClickListener
 * Description: 校验输入后提交生成北斗暗号请求
 */
class SubmitClickListener implements View.OnClickListener {
    final GenerateBDCipherActivity activity;

    SubmitClickListener(GenerateBDCipherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            String username = MainApp.getInstance().getUsername();
            String password = MainApp.getInstance().getPassword();
            String name = activity.iAmEdit.getText().toString().trim();
            // Coordinates are sent as Java's decimal text of the doubles, e.g. 116.397 becomes
            // "116.397".
            String longitude = AppState.longitude + "";
            String latitude = AppState.latitude + "";
            String content = activity.contentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                if (TextUtils.isEmpty(name)) {
                    MainApp.getInstance().showToast("姓名不能为空！");
                } else if (name.getBytes("GBK").length > 20) {
                    MainApp.getInstance().showToast("姓名不能大于20个字符！");
                } else if (content.getBytes("GBK").length > 100) {
                    MainApp.getInstance().showToast("内容不能大于100个字符！");
                } else if (AppState.longitude == 0.0 && AppState.latitude == 0.0) {
                    MainApp.getInstance().showToast("无法定位当前位置！");
                } else {
                    if (NetworkUtil.isNetworkAvailable(activity.getActivity())) {
                        activity.submitCipherRequest(username, password, name, longitude, latitude, content);
                    } else {
                        MainApp.getInstance().showToast(
                                activity.getString(R.string.qz_dong_string_main_network_unavailable));
                    }
                }
            } else {
                MainApp.getInstance().showToast("用户未登陆！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }
}
