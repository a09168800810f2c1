/*
 * Profile and settings tab. On first view creation it binds the portrait, name, presence and
 * update-status views and routes every row click to onClick. On each resume, refreshData fills the
 * names and portrait from cached preferences. onClick opens the related screens, or starts a
 * user-info load or an update check when a network is available. Results come back three ways:
 * onActivityResult handles logout and portrait changes, onUserInfo repaints the profile, and
 * onDone and onTimeout post UI-thread updates of the presence and update labels.
 */
package com.mimevel.fragment;

import com.mimevel.util.ServerAddress;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.activity.AboutUsActivity;
import com.mimevel.activity.FeedbackActivity;
import com.mimevel.activity.MyBdBoxActivity;
import com.mimevel.activity.PortraitSetActivity;
import com.mimevel.activity.SettingActivity;
import com.mimevel.activity.SplashActivity;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.model.AvatarSource;
import com.valledex.util.NetworkUtil;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Package-private so AppUpdateStatusUpdater can read appNeedUpdate. It is set in initViews
	 * before any view is bound.
	 */
	SharedPreferences preferences;
	private ImageView portraitView;
	private TextView nicknameView, usernameView;
	/**
	 * Package-private so the two updater runnables can set their text.
	 */
	TextView presenceView, updateStatusView;

	/**
	 * Passed only for gallery portraits, so a newly picked local file fades in the first time it
	 * is shown.
	 */
	private ImageLoadingListener portraitLoadingListener = new FadeInImageListener();

    @Override
    public boolean isBackBlocked() {
        // backAllowed starts true and nothing in this class changes it, so this returns false.
        return !backAllowed;
    }

    private boolean backAllowed = true;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_setting;
	}

	@Override
	protected void initViews() {
		// Must be loaded before bindViews, which reads appNeedUpdate.
		preferences = MainApp.getInstance().getPreferences();
		bindViews();
		bindClickListeners();
	}

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public void refreshData() {
        // An empty value leaves the existing text in place instead of clearing it. A missing
        // portrait URL falls back to a bundled preset image.
        String username = preferences.getString("showUserName",	"");
        String nickname = preferences.getString("showNickname", "");
		String headPortraitUrl = preferences.getString("showHeadPortraitUrl", "");

		if (!TextUtils.isEmpty(username)) {
			usernameView.setText(username);
		}
		if (!TextUtils.isEmpty(nickname)) {
			nicknameView.setText(nickname);
		}
		if (!TextUtils.isEmpty(headPortraitUrl)) {
			// The stored value is a path relative to the server base, so it is appended to the
			// address that ServerAddress.of returns.
			String url = ServerAddress.of("http://203.0.113.1:80/mimevel/") + headPortraitUrl;
			imageLoader.displayImage(url, portraitView, MainApp.imageOptions, null);
		} else {
			Bitmap b = BitmapFactory.decodeResource(getResources(),R.drawable.qz_dong_iv_preset_img19);
			portraitView.setImageBitmap(b);
		}
    }

	public void bindViews() {
		portraitView = (ImageView) rootView
				.findViewById(R.id.qz_dong_id_fragment_setting_img_portrait_set);
		nicknameView = (TextView) rootView
				.findViewById(R.id.qz_dong_id_fragment_setting_tv_nickname);
		usernameView = (TextView) rootView
				.findViewById(R.id.qz_dong_id_fragment_setting_tv_username);
		presenceView = (TextView) rootView
				.findViewById(R.id.qz_dong_id_fragment_setting_tv_presence);
		updateStatusView = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_setting_tv_app_need_update);

		portraitView.setOnClickListener(this);

		// Initial presence comes from local network availability; onDone later overwrites it.
		if (NetworkUtil.isNetworkAvailable(getMainActivity())) {
			presenceView.setText("在线");
		} else {
			presenceView.setText("离线");
		}

        // Same logic as AppUpdateStatusUpdater, run once at bind time; onTimeout reruns it through
        // that runnable.
        boolean appNeedUpdate = preferences.getBoolean("appNeedUpdate", false);
        if (appNeedUpdate) {
            updateStatusView.setText(getString(R.string.qz_dong_string_main_able_to_update));
        } else {
            updateStatusView.setText(getString(R.string.qz_dong_string_main_is_last_version));
        }
	}

	public void bindClickListeners() {
		rootView.findViewById(R.id.qz_dong_id_fragment_setting_my_information_rl)
				.setOnClickListener(this);
		rootView.findViewById(R.id.qz_dong_id_fragment_setting_my_bd_box_rl).setOnClickListener(
				this);
		rootView.findViewById(R.id.qz_dong_id_fragment_setting_or_code_rl).setOnClickListener(
				this);
		rootView.findViewById(R.id.qz_dong_id_fragment_setting_setting_rl).setOnClickListener(
				this);
		rootView.findViewById(R.id.qz_dong_id_fragment_setting_feedback_rl).setOnClickListener(
				this);
		rootView.findViewById(R.id.qz_dong_id_fragment_setting_about_us_rl).setOnClickListener(
				this);
		rootView.findViewById(R.id.qz_dong_id_fragment_setting_check_for_updates_rl).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        // Dispatches on view id. The portrait, information and update rows check the network first
        // and show a toast instead when offline.
        switch (v.getId()) {
			case R.id.qz_dong_id_fragment_setting_img_portrait_set:
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					// Request code 0 marks portrait results for onActivityResult.
					startActivityForResult(new Intent(getActivity(), PortraitSetActivity.class), 0);
				} else {
					MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
				}
				break;
			case R.id.qz_dong_id_fragment_setting_my_information_rl:
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    String u = MainApp.getInstance().getUsername();
                    String p = MainApp.getInstance().getPassword();
                    // Loads the user info with the stored credentials and openProfile set to true.
                    MainApp.getInstance().loadUserInfo(u, p, true);

				} else {
					MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
				}
				break;
			case R.id.qz_dong_id_fragment_setting_my_bd_box_rl:
				startActivity(new Intent(getActivity(), MyBdBoxActivity.class));
				break;
			case R.id.qz_dong_id_fragment_setting_or_code_rl:
				MainApp.getInstance().showToast("功能陆续推出，敬请期待！");
				break;
			case R.id.qz_dong_id_fragment_setting_setting_rl:
				// Request code 1. In onActivityResult, a result code of 1 from any request is
				// handled as leaving for the splash screen.
				startActivityForResult(new Intent(getActivity(), SettingActivity.class), 1);
				break;
			case R.id.qz_dong_id_fragment_setting_feedback_rl:
				startActivity(new Intent(getActivity(), FeedbackActivity.class));
				break;
			case R.id.qz_dong_id_fragment_setting_about_us_rl:
				startActivity(new Intent(getActivity(), AboutUsActivity.class));
				break;
            case R.id.qz_dong_id_fragment_setting_check_for_updates_rl:
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    System.out.println("正在检查更新...");
                    MainApp.getInstance().checkAppUpdate(getActivity());
                } else {
					MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
				}
                break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 退出主页面
		if (resultCode == 1) {
			// Finishes the main activity and starts SplashActivity in a new task. The resultCode
			// check comes before any requestCode check, so it applies to either launched screen.
			getMainActivity().finish();
			Intent intent = new Intent(getActivity(), SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (requestCode == 0 && data != null) {
            String imageType = data.getStringExtra("imageType");
			if (imageType != null) {
				// Compared against AvatarSource labels; an unrecognized type changes nothing.
				if (imageType.equals(AvatarSource.PRESET.getLabel())) {
                    int resId = data.getIntExtra("resId",0);
                    if (resId != 0) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), resId);
                        portraitView.setImageBitmap(bitmap);
                    }
				} else if (imageType.equals(AvatarSource.GALLERY.getLabel())){
                    String url = data.getStringExtra("url");
                    if (!TextUtils.isEmpty(url)) {
                        imageLoader.displayImage("file://" + url, portraitView, MainApp.imageOptions, portraitLoadingListener);
                    }

				}
			}
		}
	}

	@Override
	public void onUserInfo(UserInfoDto obj, boolean openProfile) {
		// A null DTO is ignored. The nickname falls back to the username when empty, and the
		// portrait is handled as in refreshData.
		if (obj == null) {
			return;
		}
		usernameView.setText(obj.getUsername());
		if (!TextUtils.isEmpty(obj.getNikename())) {
			nicknameView.setText(obj.getNikename());
		} else {
			nicknameView.setText(obj.getUsername());
		}
		if (!TextUtils.isEmpty(obj.getHeadPortraitUrl())) {
			String url = ServerAddress.of("http://203.0.113.1:80/mimevel/") + obj.getHeadPortraitUrl();
			imageLoader.displayImage(url, portraitView, MainApp.imageOptions, null);
		} else {
			Bitmap b = BitmapFactory.decodeResource(getResources(),R.drawable.qz_dong_iv_preset_img19);
			portraitView.setImageBitmap(b);
		}
	}

    @Override
    public void onDone(boolean isOnline) {
        // The boolean is applied as online status, on the UI thread because the label is a view.
        getActivity().runOnUiThread(new OnlineStatusUpdater(this, isOnline));
    }

    @Override
    public void onTimeout() {
        // A timeout rereads appNeedUpdate and refreshes the update label.
        getActivity().runOnUiThread(new AppUpdateStatusUpdater(this));
    }
}
