/*
 * Shows one contact's profile, passed as a serialized Contact under the "contactInfo" extra, and
 * sends taps on to deleting, editing remarks, chatting, location sharing or cipher generation.
 * initView records the static instance and then fills the views from the contact. A view whose
 * field is empty keeps its layout text. Deleting first asks for confirmation in a dialog whose
 * callback is given this screen, and requestContactDelete runs the delete task. The remark editor
 * is started for a result, and a cancelled result closes this screen as well.
 */
package com.mimevel.activity;

import com.mimevel.util.ServerAddress;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.ImageFadeListener;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.Contact;
import com.mimevel.entity.UserMessage;
import com.mimevel.view.SimpleProgressDialog;
import com.valledex.util.NetworkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 联系人详细信息界面
 *
 */
public class ContactInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 界面单例
	 */
	public static ContactInfoActivity instance = null;
	
	private ImageFadeListener imageLoadListener;
	private DisplayImageOptions imageOptions;
	private TextView phoneText;
	
	/**
	 * Null when the intent carried no contactInfo extra, so each click handler checks it before
	 * using it.
	 */
	Contact contact;
	
	public void requestContactDelete(String uid, String pwd, String phone) {
		// executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel rather than
		// queue behind other AsyncTasks on the default serial executor.
		new DeleteContactTask(this, uid, pwd, phone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}
	
	/**
	 * 初始化组件界面
	 */
	private void initViews() {
		ImageView portraitImage = (ImageView) findViewById(R.id.qz_dong_id_contact_info_iv_portrait);
		TextView remarkNameText = (TextView) findViewById(R.id.qz_dong_id_contact_info_tv_remark_name);
		ImageView sexImage = (ImageView) findViewById(R.id.qz_dong_id_contact_info_iv_sex);
		TextView nicknameText = (TextView) findViewById(R.id.qz_dong_id_contact_info_tv_nickname);
		phoneText = (TextView) findViewById(R.id.qz_dong_id_contact_info_tv_phone);
		TextView signatureText = (TextView) findViewById(R.id.qz_dong_id_contact_info_tv_signature);
		TextView areaText = (TextView) findViewById(R.id.qz_dong_id_contact_info_tv_area);
		TextView trueNameText = (TextView) findViewById(R.id.qz_dong_id_contact_info_tv_true_name);
		TextView jobText = (TextView) findViewById(R.id.qz_dong_id_contact_info_tv_job);
		TextView heightText = (TextView) findViewById(R.id.qz_dong_id_contact_info_tv_height);
		TextView weightText = (TextView) findViewById(R.id.qz_dong_id_contact_info_tv_weight);
		TextView birthdayText = (TextView) findViewById(R.id.qz_dong_id_contact_info_tv_birthday);
		TextView bloodTypeText = (TextView) findViewById(R.id.qz_dong_id_contact_info_tv_blood_type);
		
		findViewById(R.id.qz_dong_id_contact_info_delete_rl).setOnClickListener(this);
		findViewById(R.id.qz_dong_id_contact_info_contact_remark_info_rl).setOnClickListener(this);
		findViewById(R.id.qz_dong_id_contact_info_btn_send_message).setOnClickListener(this);
		findViewById(R.id.qz_dong_id_contact_info_location_share_rl).setOnClickListener(this);
		findViewById(R.id.qz_dong_id_contact_info_generate_bd_cipher_rl).setOnClickListener(this);
		imageLoadListener = new ImageFadeListener();
		// Loading, an empty URI and a failed load all show the same placeholder. Images are cached
		// in memory and on disk, and RGB_565 uses 2 bytes per pixel where ARGB_8888 uses 4.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qz_dong_iv_portrait_n_loding) // 图像加载时
		.showImageForEmptyUri(R.drawable.qz_dong_iv_portrait_n_loding).showImageOnFail(R.drawable.qz_dong_iv_portrait_n_loding) // 获取失败
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		contact = (Contact) getIntent().getSerializableExtra("contactInfo");
		if (contact != null) {
			
			if (!TextUtils.isEmpty(contact.getHeadPortraitUrl())) {
				// The contact's stored portrait path is appended to the base address returned by
				// ServerAddress.of; with no path, a bundled preset image is shown instead.
				String imageUrl = ServerAddress.of("http://203.0.113.10:80/mimevel/") + contact.getHeadPortraitUrl();
				imageLoader.displayImage(imageUrl, portraitImage, imageOptions, imageLoadListener);
			}else {
				portraitImage.setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.qz_dong_iv_preset_img19));
			}
			
			// The remark name takes the title when present, and the nickname then gets its own
			// prefixed line. With only a nickname, the nickname becomes the title and its line is
			// hidden. With neither, both views keep their layout text.
			if (!TextUtils.isEmpty(contact.getRemarkName())) {
				remarkNameText.setText(contact.getRemarkName());
				if (!TextUtils.isEmpty(contact.getNickname())) {
					nicknameText.setText("昵称：" + contact.getNickname());
				}
			} else if(!TextUtils.isEmpty(contact.getNickname())){
				remarkNameText.setText(contact.getNickname());
				nicknameText.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(contact.getSex())) {
				// Only the exact value "女" selects the women icon; any other value, and an empty
				// one, show the men icon.
				if (contact.getSex().equals("女")) {
					sexImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.qz_dong_iv_contact_info_women));
				} else {
					sexImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.qz_dong_iv_contact_info_man));
				}
			}else {
				sexImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.qz_dong_iv_contact_info_man));
			}
			
			if (!TextUtils.isEmpty(contact.getPhone())) {
				phoneText.setText("账号：" + contact.getPhone());
			}
			if (!TextUtils.isEmpty(contact.getSignature())) {
				signatureText.setText(contact.getSignature());
			}
			if (!TextUtils.isEmpty(contact.getArea())) {
				areaText.setText(contact.getArea());
			}
			
			if (!TextUtils.isEmpty(contact.getName())) {
				trueNameText.setText(contact.getName());
			}
			if (!TextUtils.isEmpty(contact.getJob())) {
				jobText.setText(contact.getJob());
			}
			if (!TextUtils.isEmpty(contact.getHeight())) {
				heightText.setText(contact.getHeight());
			}
			if (!TextUtils.isEmpty(contact.getWight())) {
				weightText.setText(contact.getWight());
			}
			if (!TextUtils.isEmpty(contact.getBirthDate())) {
				birthdayText.setText(contact.getBirthDate());
			}
			if (!TextUtils.isEmpty(contact.getBloodType())) {
				bloodTypeText.setText(contact.getBloodType());
			}
		} 
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_contact_info_view;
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
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED is also what a started screen returns when it finishes
		// without setting a result. Either way this screen closes.
		if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The network is checked first and then the phone number, because requestContactDelete
		// needs a phone; each failure gets its own toast.
		case R.id.qz_dong_id_contact_info_delete_rl:
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				if (contact != null && !TextUtils.isEmpty(contact.getPhone())) {
					SimpleProgressDialog progressDialog = new SimpleProgressDialog(getActivity());
					progressDialog.setTitle("删除联系人");
					progressDialog.setMessage("是否确认删除联系人？", 0);
					progressDialog.setConfirmButton("确定", R.color.black, 0);
					progressDialog.setCancelButton("取消", R.color.green);
					// Showing the dialog deletes nothing by itself. Any further action is left to
					// this listener, which is given this screen and the dialog.
					progressDialog.setListener(new DeleteContactCallback(this, progressDialog));
					progressDialog.show(); 
				}else {
					MainApp.getInstance().showToast("无联系人信息！");
				}
			} else { 
				MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
			}
			
			break;
		case R.id.qz_dong_id_contact_info_contact_remark_info_rl:
			if (contact != null) {
				Intent intent = new Intent(this, ContactRemarkInfoActivity.class);
				intent.putExtra("phone", contact.getPhone());
				intent.putExtra("remarkName", contact.getRemarkName());
				intent.putExtra("remarkDescription", contact.getRemarkDescription());
				// Request code 0 is never inspected; onActivityResult looks only at the result
				// code.
				startActivityForResult(intent, 0);
			}else {
				MainApp.getInstance().showToast("没有联系人信息！");
			}
			
			break;
		case R.id.qz_dong_id_contact_info_btn_send_message: 
			if (contact != null) {
				// A previous conversation is attached only if one is found; otherwise the chat
				// screen gets just the phone number and the display name.
				UserMessage userMessage = UserMessageDao.getInstance().findLatestConversationWith(contact.getPhone()); 
				Intent intent = new Intent(this , MessageItemActivity.class);
				if (userMessage != null) {
					intent.putExtra("userMessage", userMessage);
				}
				intent.putExtra("chatPhone", contact.getPhone());
				// The display name takes the remark name first, then the nickname, then the phone.
				// With nickname "Li" and remark "Boss" it is "Boss"; with no remark it is "Li";
				// with neither it is the phone number.
				String name = contact.getPhone();
				if (!TextUtils.isEmpty(contact.getNickname())) {
					name = contact.getNickname();
				}
				if (!TextUtils.isEmpty(contact.getRemarkName())) {
					name = contact.getRemarkName();
				}
				intent.putExtra("chatName", name);
				startActivity(intent);
				// finish removes this profile from the back stack, so going back from the chat
				// does not return here.
				finish();
			}else {
				MainApp.getInstance().showToast("没有联系人信息！");
			}
			break;
		case R.id.qz_dong_id_contact_info_location_share_rl: 
			startActivity(new Intent(this, SelectSendContactActivity.class));
			break;
		case R.id.qz_dong_id_contact_info_generate_bd_cipher_rl:
			startActivity(new Intent(this, GenerateBDCipherActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static instance must not keep a destroyed screen alive.
		if (instance == this) {
			instance = null;
		}
	}
	
}
