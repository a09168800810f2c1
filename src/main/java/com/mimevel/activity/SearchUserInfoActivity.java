/*
 * Shows a searched user's profile from the serialized UserInfoDto in the "userInfo" extra and
 * offers the actions that fit it. initViews reads the intent, fills the text and image views, and
 * chooses between the registered layout and the invite-only layout; for registered users the
 * "type" extra decides whether the add button or the accept and reject pair appears. initData
 * builds the loading dialog and the InputDialog with its SearchDialogListener. The reject and
 * accept buttons look up the stored AddRequestRecord for the shown username and pass it to
 * MainApp.respondToFriendRequest. sendFriendRequest starts an AddContactTask with the logged-in
 * credentials.
 */
package com.mimevel.activity;

import com.mimevel.util.ServerAddress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.ImageFadeListener;
import com.mimevel.dao.AddRequestRecordDao;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.entity.AddRequestRecord;
import com.mimevel.view.InputDialog;
import com.mimevel.view.LoadingDialog;
import com.mimevel.view.ShareGridDialog;
import com.valledex.util.NetworkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class SearchUserInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to the newest activity in initData and not cleared anywhere in this class, so it keeps
	 * pointing at the last created screen.
	 */
	public static SearchUserInfoActivity instance = null;
	/**
	 * Public and given its message in initData; this class never shows or dismisses it itself.
	 */
	public LoadingDialog progressDialog;
	InputDialog inputDialog;
	/**
	 * Null when the intent has no "userInfo" extra, which selects the unregistered layout; onClick
	 * and sendFriendRequest read it again later.
	 */
	private UserInfoDto userInfo;
	private DisplayImageOptions imageOptions;
	private ImageFadeListener portraitLoadListener;
	private TextView phoneText;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_user_info_view;
	}

	@Override
	protected void initView() {
		initViews();
	}

	@Override
	protected void initData() {
		instance = this;
		progressDialog = new LoadingDialog(getActivity());
		progressDialog.setMessage("发送添加联系人请求，请稍后...");

		// 输入框
		inputDialog = new InputDialog(getActivity());
		inputDialog.setCallback(new SearchDialogListener(this));
	}

	@Override
	protected void refreshData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.qz_dong_id_search_user_info_btn_add_contacts:
			// Each click gives the dialog a new EditText instead of reusing the previous one.
			inputDialog.setView(new EditText(getActivity()));
			inputDialog.show();
			break;
		case R.id.qz_dong_id_search_user_info_btn_reject:
			// When no pending request is stored for this username, nothing is sent. The reply uses
			// type "ASK_UNSUBSCRIBE" with empty strings for the other text fields and carries the
			// record itself.
			AddRequestRecord record = AddRequestRecordDao.getInstance().findByUsername(userInfo.getUsername());
			if (record != null) {
				//拒绝发送取消订阅
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					MainApp.getInstance().respondToFriendRequest(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), record.getUsername(), "", "ASK_UNSUBSCRIBE", "", record);
				} else {
					MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
				}
			}
			// Runs after every outcome (no record, offline, or request started), so the screen
			// closes even when nothing was sent.
			finish();
			break;
		case R.id.qz_dong_id_search_user_info_btn_accept:
			// Mirrors the reject branch but answers with "ASK_SUBSCRIBE".
			AddRequestRecord acceptedRecord = AddRequestRecordDao.getInstance().findByUsername(userInfo.getUsername());
			if (acceptedRecord != null) {
				//接收发送同意订阅
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					MainApp.getInstance().respondToFriendRequest(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), acceptedRecord.getUsername(), "", "ASK_SUBSCRIBE", "", acceptedRecord);
				} else {
					MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
				}
			}
			finish();
			break;
		case R.id.qz_dong_id_search_user_info_without_register_btn_invite:
			// The invite shares a fixed invitation text and hands over the clipboardManager field,
			// which this class does not declare.
			new ShareGridDialog(getActivity(), "您的好友邀请您使用驴讯通APP，下载地址：https://app.example/download", clipboardManager).show();
			break;
		}
	}

	// 初始化控件
	private void initViews() {
		// All views except phoneText are local, so they can only be set during this call.
		ImageView portraitView = (ImageView) findViewById(R.id.qz_dong_id_search_user_info_iv_portrait);
		TextView remarkNameView = (TextView) findViewById(R.id.qz_dong_id_search_user_info_tv_remark_name);
		ImageView sexView = (ImageView) findViewById(R.id.qz_dong_id_search_user_info_iv_sex);
		TextView nicknameView = (TextView) findViewById(R.id.qz_dong_id_search_user_info_tv_nickname);
		phoneText = (TextView) findViewById(R.id.qz_dong_id_search_user_info_tv_phone);
		TextView signatureView = (TextView) findViewById(R.id.qz_dong_id_search_user_info_tv_signature);
		TextView areaView = (TextView) findViewById(R.id.qz_dong_id_search_user_info_tv_area);
		TextView trueNameView = (TextView) findViewById(R.id.qz_dong_id_search_user_info_tv_true_name);
		TextView jobView = (TextView) findViewById(R.id.qz_dong_id_search_user_info_tv_job);
		TextView heightView = (TextView) findViewById(R.id.qz_dong_id_search_user_info_tv_height);
		TextView weightView = (TextView) findViewById(R.id.qz_dong_id_search_user_info_tv_weight);
		TextView birthdayView = (TextView) findViewById(R.id.qz_dong_id_search_user_info_tv_birthday);
		TextView bloodTypeView = (TextView) findViewById(R.id.qz_dong_id_search_user_info_tv_blood_type);

		Button addContactsButton = (Button) findViewById(R.id.qz_dong_id_search_user_info_btn_add_contacts);
		addContactsButton.setOnClickListener(this);
		Button rejectButton = (Button) findViewById(R.id.qz_dong_id_search_user_info_btn_reject);
		rejectButton.setOnClickListener(this);
		Button acceptButton = (Button) findViewById(R.id.qz_dong_id_search_user_info_btn_accept);
		acceptButton.setOnClickListener(this);

		TextView withoutRegisterNicknameView = (TextView) findViewById(R.id.qz_dong_id_search_user_info_without_register_tv_nickname);
		findViewById(R.id.qz_dong_id_search_user_info_without_register_btn_invite).setOnClickListener(this);

		LinearLayout registeredInfoLayout = (LinearLayout) findViewById(R.id.qz_dong_id_search_user_info_is_register_info_ll);
		LinearLayout addContactsLayout = (LinearLayout) findViewById(R.id.qz_dong_id_search_user_info_btn_add_contacts_ll);
		LinearLayout withoutRegisterLayout = (LinearLayout) findViewById(R.id.qz_dong_id_search_user_info_without_register_info_ll);

		portraitLoadListener = new ImageFadeListener();
		// One loading drawable covers loading, an empty URI and failure. Results are cached in
		// memory and on disk, and RGB_565 stores 2 bytes per pixel instead of the 4 used by
		// ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qz_dong_iv_portrait_n_loding).showImageForEmptyUri(R.drawable.qz_dong_iv_portrait_n_loding).showImageOnFail(R.drawable.qz_dong_iv_portrait_n_loding).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// 注册
		userInfo = (UserInfoDto) getIntent().getSerializableExtra("userInfo");
		if (userInfo != null) {// 不为Null情况。
			// Only "ADD_CONTACTS" and "RESPONSE" change the buttons; any other value leaves all
			// three at their layout defaults.
			String type = getIntent().getStringExtra("type");
			if (!TextUtils.isEmpty(userInfo.getHeadPortraitUrl())) {
				// 加载头像
				String photoUrl = ServerAddress.of("http://203.0.113.10:80/mimevel/") + userInfo.getHeadPortraitUrl();
				imageLoader.displayImage(photoUrl, portraitView, imageOptions, portraitLoadListener);
			} else {// 加载预制图片
				Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.qz_dong_iv_preset_img19);
				portraitView.setImageBitmap(bitmap);
			}
			// The nickname is written into the remark-name view. nicknameView is hidden in both
			// branches, and with no nickname remarkNameView keeps its layout text.
			if (!TextUtils.isEmpty(userInfo.getNikename())) {
				remarkNameView.setText(userInfo.getNikename());
				nicknameView.setVisibility(View.GONE);
			} else {
				nicknameView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(userInfo.getSex())) {
				// Only an exact match with 女 selects the women icon; any other non-empty value
				// gets the man icon, the same as an empty one.
				Bitmap bitmap = userInfo.getSex().equals("女") ? BitmapFactory.decodeResource(getResources(), R.drawable.qz_dong_iv_contact_info_women) : BitmapFactory.decodeResource(getResources(), R.drawable.qz_dong_iv_contact_info_man);
				sexView.setImageBitmap(bitmap);
			} else {// 默认显示男性
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qz_dong_iv_contact_info_man);
				sexView.setImageBitmap(bitmap);
			}
			if (!TextUtils.isEmpty(userInfo.getUsername())) {
				// Empty fields here and below are skipped, so those views keep whatever text the
				// layout gives them.
				phoneText.setText("账号：" + userInfo.getUsername());
			}
			if (!TextUtils.isEmpty(userInfo.getSignature())) {
				signatureView.setText(userInfo.getSignature());
			}
			if (!TextUtils.isEmpty(userInfo.getArea())) {
				areaView.setText(userInfo.getArea());
			}
			if (!TextUtils.isEmpty(userInfo.getName())) {
				trueNameView.setText(userInfo.getName());
			}
			if (!TextUtils.isEmpty(userInfo.getJob())) {
				jobView.setText(userInfo.getJob());
			}
			if (!TextUtils.isEmpty(userInfo.getHeight())) {
				heightView.setText(userInfo.getHeight());
			}
			if (!TextUtils.isEmpty(userInfo.getWight())) {
				weightView.setText(userInfo.getWight());
			}
			if (!TextUtils.isEmpty(userInfo.getBirthDate())) {
				birthdayView.setText(userInfo.getBirthDate());
			}
			if (!TextUtils.isEmpty(userInfo.getBloodType())) {
				bloodTypeView.setText(userInfo.getBloodType());
			}
			// The registered case shows the profile block and the button row and hides the invite
			// block; the else branch does the reverse.
			registeredInfoLayout.setVisibility(View.VISIBLE);
			addContactsLayout.setVisibility(View.VISIBLE);
			withoutRegisterLayout.setVisibility(View.GONE);

			// 显示接受拒绝
			if (type.equals("ADD_CONTACTS")) {// 添加
				addContactsButton.setVisibility(View.VISIBLE);
				rejectButton.setVisibility(View.GONE);
				acceptButton.setVisibility(View.GONE);
			} else if (type.equals("RESPONSE")) {// 接受拒绝
				addContactsButton.setVisibility(View.GONE);
				rejectButton.setVisibility(View.VISIBLE);
				acceptButton.setVisibility(View.VISIBLE);
			}
		} else {// 未注册
			// The unregistered screen shows the "phone" extra in its nickname view; an empty or
			// missing value leaves the layout text.
			String nickname = getIntent().getStringExtra("phone");
			if (!TextUtils.isEmpty(nickname)) {
				withoutRegisterNicknameView.setText(nickname);
			}
			registeredInfoLayout.setVisibility(View.GONE);
			addContactsLayout.setVisibility(View.GONE);
			withoutRegisterLayout.setVisibility(View.VISIBLE);
		}
	}

	//搜索输入搜索的手机号界面，发送添加消息
	void sendFriendRequest(String reason) {
		// Requires userInfo to be non-null. The remark name is always null, and a missing nickname is
		// sent as "" so the task never receives null for it.
		if (!TextUtils.isEmpty(userInfo.getNikename())) {
			// Arguments follow startAddRequestTask's order: the caller's own credentials, a null
			// remark name, the nickname, then the target's username as contactUsername.
			startAddRequestTask(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), null, userInfo.getNikename(), userInfo.getUsername(), reason);
		} else {// 无昵称时默认给空
			startAddRequestTask(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), null, "", userInfo.getUsername(), reason);
		}
	}

	private void startAddRequestTask(String username, String password, String remarkName, String nickname, String contactUsername, String reason) {
		// THREAD_POOL_EXECUTOR lets repeated requests run in parallel instead of queuing on
		// AsyncTask's default serial executor.
		new AddContactTask(this, username, password, remarkName, nickname, contactUsername, reason).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
