/*
 * Handles picking a built-in portrait. It shows the loading dialog, decodes the chosen drawable
 * resource into a bitmap, records the image type and resource id on the activity's intent, and
 * asks the activity to upload it to a fixed file path in app storage. Without a network it
 * dismisses the dialog and shows a toast instead.
 */
package com.mimevel.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.model.AvatarSource;
import com.valledex.util.NetworkUtil;

/**
 * 加载图片列表监听器
 * 
 * @see AdapterView.OnItemClickListener
 */
class PresetPortraitItemClickListener implements AdapterView.OnItemClickListener {

	PresetPortraitActivity activity;

	PresetPortraitItemClickListener(PresetPortraitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		activity.loadingDialog.show();

		// 获取bitmap对象
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getApplicationContext().getResources(),
				activity.presetImages[position]);

		String path = activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/myPortrait.jpg";

		activity.intent.putExtra("imageType", AvatarSource.PRESET.getLabel());
		activity.intent.putExtra("resId", activity.presetImages[position]);

		if (NetworkUtil.isNetworkAvailable(activity.getActivity())) {
			String username = activity.getIntent().getStringExtra("account");
			String password = activity.getIntent().getStringExtra("password");

			// Credentials from the launching intent are used only if both account and password are
			// present; otherwise the app's stored login is used.
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				activity.uploadPortrait(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(),
						bitmap, path);
			} else {
				activity.uploadPortrait(username, password, bitmap, path);
			}
		} else {
			activity.loadingDialog.dismiss();
			MainApp.getInstance().showToast(activity.getString(R.string.qz_dong_string_main_network_unavailable));
		}
	}
}
