/*
 * Generates a cipher from the user's name, content and current coordinates, and saves cipher
 * records locally. initView wires the input and location views, initData shows the coordinates
 * held in AppState, and refreshData starts a PollingTask guarded by the requesting flag.
 * Package-private methods wrap the work. submitCipherRequest runs CreateCipherTask,
 * saveAndShowCipher stores and displays a generated cipher, sendCipherRecord sends a code on a new
 * thread, and addCipherRecord stores a sent copy.
 */
package com.mimevel.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.dao.BdCipherInfoDao;
import com.mimevel.entity.BdCipherInfo;
import com.mimevel.model.Direction;
import com.mimevel.view.GeneratedBdCipherDialog;
import com.mimevel.view.LoadingDialog;
import com.valledex.util.TimeUtil;

import java.util.Calendar;

/**
 * 生成北斗暗号信息界面
 * 
 */
public class GenerateBDCipherActivity extends BaseActivity {
	public static GenerateBDCipherActivity instance = null;
	/**
	 * Static, so the last generated code outlives this screen and is shared by every instance. It
	 * stays empty until saveAndShowCipher sets it.
	 */
	static String bdCipherCode = "";
	LoadingDialog loadingDialog;
	EditText iAmEdit, contentEdit;

	private TextView longitudeLabel;
	private TextView longitudeText;
	private TextView latitudeLabel;
	private TextView latitudeText;

	void saveAndShowCipher(BdCipherInfo bcInfo) {

		// A generated cipher gets the same fixed label as sender, receiver and sender name. It is
		// marked outgoing and loaded, stamped with the current time, and then saved.
		bcInfo.setAdmin(MainApp.getInstance().getUsername());
		String headPortraitUrl = MainApp.getInstance().getPreferences().getString("showHeadPortraitUrl", "");
		bcInfo.setSenderNumber("生成的北斗暗号");
		bcInfo.setReceiveNumber("生成的北斗暗号");
		bcInfo.setSenderName("生成的北斗暗号");
		bcInfo.setHeadPortraitUrl(headPortraitUrl);
		bcInfo.setIoType(Direction.OUT);
		bcInfo.setIsLoaded("true");
		bcInfo.setCreatedTimeStr(TimeUtil.formatCalendar(Calendar.getInstance(), null));
		BdCipherInfoDao.getInstance().save(bcInfo);

		// The dialog and its share listener both get the saved record. The code is copied to the
		// static field only after the dialog is shown.
		GeneratedBdCipherDialog dialog = new GeneratedBdCipherDialog(getActivity(), bcInfo);
		dialog.setListener(new ShareCipherListener(this, bcInfo));
		dialog.show();
		bdCipherCode = bcInfo.getBdCipherCode();

	}

	/**
	 * 接受异步返回的暗号数据
	 */
	void addCipherRecord(BdCipherInfo bdInfo, String recNum) {
		// Unlike saveAndShowCipher, this makes the current user the sender and recNum the
		// receiver. Direction, time and portrait stay as the caller set them.
		bdInfo.setSenderNumber(MainApp.getInstance().getUsername());
		bdInfo.setReceiveNumber(recNum);
		bdInfo.setAdmin(MainApp.getInstance().getUsername());
		bdInfo.setIsLoaded("true");
		BdCipherInfoDao.getInstance().save(bdInfo);
	}

	final void submitCipherRequest(String username, String password, String name, String longitude, String latitude, String content) {
		new CreateCipherTask(this, username, password, name, longitude, latitude, content).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}

	final void sendCipherRecord(String phone, String code) {
		// Each call starts its own new thread, and nothing here waits for or tracks it.
		new Thread(new SafeMessageSender(this, phone, code)).start();
	}

	private void startPositionPolling() {
		// requesting stops a second PollingTask from starting while one is marked as running.
		// onStop and onDestroy reset it, so a later refreshData can start polling again.
		if (!requesting) {
			requesting = true;
			new PollingTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
	}

	boolean requesting = false;

	/**
	 * 初始化添加北斗暗号界面
	 */
	private void initInputViews() {
		iAmEdit = (EditText) findViewById(R.id.qz_dong_id_generate_bdcipher_et_i_am);
		contentEdit = (EditText) findViewById(R.id.qz_dong_id_generate_bdcipher_et_content);
		Button generateBtn = (Button) this.findViewById(R.id.qz_dong_id_generate_bdcipher_btn_generate);

		String preNickname = MainApp.getInstance().getPreferences().getString("showNickname", "");
		if(!TextUtils.isEmpty(preNickname)){
			iAmEdit.setText(preNickname);
		}
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setMessage("生成北斗暗号中，请稍后...");
		generateBtn.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * 初始化地址信息界面
	 */
	private void initLocationViews() {
		longitudeLabel = (TextView) findViewById(R.id.qz_dong_id_generate_bdcipher_info_tv_longitude_text);
		longitudeText = (TextView) findViewById(R.id.qz_dong_id_generate_bdcipher_info_tv_longitude);
		latitudeLabel = (TextView) findViewById(R.id.qz_dong_id_generate_bdcipher_info_tv_latitude_text);
		latitudeText = (TextView) findViewById(R.id.qz_dong_id_generate_bdcipher_info_tv_latitude);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_generatebdcipher_view;
	}

	@Override
	protected void initView() {
		instance = this;
		initInputViews();
		initLocationViews();
	}

	@Override
	protected void initData() {
		// Depends on initView having run first, because it writes to views found there.
		showCurrentPosition();
	}

	@Override
	protected void refreshData() {
		startPositionPolling();
	}

	/**
	 * 显示当前位置的经纬度
	 */
	public void showCurrentPosition() {
		// An exact 0 in either coordinate is treated as no position yet, and the views then keep
		// their layout text.
		if (AppState.longitude != 0 && AppState.latitude != 0) {
			String longitude = TimeUtil.formatDegrees(AppState.longitude);
			String latitude = TimeUtil.formatDegrees(AppState.latitude);
			// The cast truncates toward zero, so 116.4 gives 116 (east) and -73.9 gives -73
			// (west); only the sign chooses the label.
			int lo = (int) AppState.longitude;
			int la = (int) AppState.latitude;

			if (lo >= 0) {
				longitudeLabel.setText("我在东经：");
			} else {
				longitudeLabel.setText("我在西经：");

			}
			if (la >= 0) {
				latitudeLabel.setText("北纬：");
			} else {
				latitudeLabel.setText("南纬：");
			}

			longitudeText.setText(longitude);
			latitudeText.setText(latitude);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requesting = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
		requesting = false;
	}

}
