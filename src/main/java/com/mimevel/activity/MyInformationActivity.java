/*
 * Fills a profile form from a UserInfoDto passed in the launching intent, lets the user change
 * each field through text boxes, radio buttons and pickers, and sends the whole form to an upload
 * task running in the background. initView binds the views and builds the height, weight, birthday
 * and blood-type pickers, and initData then fills the form, since filling writes into those views.
 * Area selection reads province rows from a local SQLite database through DatabaseHelper into one
 * shared list. That list is shown in an AddressPopupWindow whose item clicks go to
 * MyInfoAreaItemClickListener. Avatar changes come back through onActivityResult from
 * PortraitSetActivity, either as a preset drawable id or a gallery file path.
 */
package com.mimevel.activity;

import com.mimevel.util.ServerAddress;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.ImageFadeListener;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.entity.AddressInfo;
import com.mimevel.model.AvatarSource;
import com.mimevel.util.DatabaseHelper;
import com.mimevel.view.AddressPopupWindow;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.Type;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyInformationActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Public static handle, set in initView to the most recently created instance.
	 */
	public static MyInformationActivity instance = null;

	// 获取输入框的内容
	private TextView usernameText;
	private ImageView portraitImage;
	private EditText nicknameEdit;
	private EditText trueNameEdit;
	private EditText jobEdit;
	private EditText signatureEdit;
	private RadioGroup sexGroup;
	private RadioButton manButton;
	private RadioButton womenButton;//选择性别

	/* 地址的自定义弹窗 */

	AddressPopupWindow addressPicker;//地址的自定义窗口弹窗

	String selectedProvince;
	String selectedCity;
	String selectedDistrict;

	TextView addressText;//选择的地址

	/* 地址的自定义弹窗 */

	private DatabaseHelper addressDb;
	private SQLiteDatabase database;
	/**
	 * Single list reused by every load method: each load clears and refills it, so a returned list
	 * is this same object and earlier results are gone after the next load.
	 */
	ArrayList<AddressInfo> addressList;
	/**
	 * Level of the list shown in the address popup; set to province when the area row is clicked.
	 */
	AddressLevel addressLevel;	//地址级别

	/**
	 * Passed only to gallery avatar loads in onActivityResult; the server avatar load in
	 * fillUserInfo passes null instead.
	 */
	private ImageLoadingListener imageLoadListener = new ImageFadeListener();	//图片加载类
	private DisplayImageOptions imageOptions;	//显示图片的参数

	OptionsPickerView heightPicker;
	private RelativeLayout heightLayout;
	TextView heightText;
	OptionsPickerView weightPicker;
	private RelativeLayout weightLayout;
	TextView weightText;
	TimePickerView birthdayPicker;
	private RelativeLayout birthdayLayout;
	TextView birthdayText;
	OptionsPickerView bloodTypePicker;
	private RelativeLayout bloodTypeLayout;
	TextView bloodTypeText;

	/**
	 * Reads every row of the province table, decoding the name from the BLOB in column 2 as GBK
	 * text, and returns the shared addressList. The loop stops on the last row without reading it,
	 * so the statements after the loop add that final row. With no rows the cursor reads throw
	 * inside the try, the exception is printed, and the list comes back empty.
	 */
	private ArrayList<AddressInfo> loadProvinces()
	{
		addressList.clear();//一对象清空
		addressDb.open();
		database = addressDb.getDatabase();
		try
		{
			Cursor cur = database.rawQuery("select * from province", null);
			cur.moveToFirst();
			while (!cur.isLast())
			{
				String code = cur.getString(cur.getColumnIndex("code"));
				byte[] b = cur.getBlob(2);
				String name = new String(b, "gbk");
				AddressInfo addressInfo = new AddressInfo();
				addressInfo.setName(name);
				addressInfo.setProvinceCode(code);
				addressList.add(addressInfo);
				cur.moveToNext();
			}
			String code = cur.getString(cur.getColumnIndex("code"));
			byte[] b = cur.getBlob(2);
			String name = new String(b, "gbk");
			AddressInfo addressInfo = new AddressInfo();
			addressInfo.setName(name);
			addressInfo.setProvinceCode(code);
			addressList.add(addressInfo);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		addressDb.close();
		database.close();
		return addressList;
	}



	/**
	 * 填充页面信息
	 * 功能详述:
	 */
	private void fillUserInfo()
	{
		// Nothing is filled when the caller sent no userInfo extra, leaving the layout defaults in
		// place.
		Serializable serializable = getIntent().getSerializableExtra("userInfo");

		if (serializable != null)
		{
			UserInfoDto userInfo = (UserInfoDto) serializable;

			usernameText.setText(userInfo.getUsername());

			if (!TextUtils.isEmpty(userInfo.getHeadPortraitUrl()))
			{
				// The relative avatar path is appended to the base returned by ServerAddress.of;
				// imageOptions, built in bindViews, supplies the placeholder shown until the image
				// arrives.
				String url=ServerAddress.of("http://203.0.113.10:80/mimevel/")+userInfo.getHeadPortraitUrl();
				imageLoader.displayImage(url,portraitImage, imageOptions,null);
			} else
			{
				// No avatar path, so a bundled preset image is shown instead.
				Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.qz_dong_iv_preset_img19);
				portraitImage.setImageBitmap(bitmap);
			}
			// Each field is only overwritten when the DTO value is non-empty, so null or blank
			// values keep whatever the layout shows.
			if (!TextUtils.isEmpty(userInfo.getNikename()))
			{
				nicknameEdit.setText(userInfo.getNikename());
			}
			if (!TextUtils.isEmpty(userInfo.getName()))
			{
				trueNameEdit.setText(userInfo.getName());
			}
			if (!TextUtils.isEmpty(userInfo.getJob()))
			{
				jobEdit.setText(userInfo.getJob());
			}
			if (!TextUtils.isEmpty(userInfo.getSignature()))
			{
				signatureEdit.setText(userInfo.getSignature());
			}
			if (!TextUtils.isEmpty(userInfo.getSex()))
			{
				// Only the exact string "女" selects the women button; any other non-empty value,
				// including "男", selects the man button.
				if (userInfo.getSex().equals("女"))
				{
					manButton.setChecked(false);
					womenButton.setChecked(true);
				} else
				{
					manButton.setChecked(true);
					womenButton.setChecked(false);
				}
			}

			if (!TextUtils.isEmpty(userInfo.getArea()))
			{
				addressText.setText(userInfo.getArea());
			}
			if (!TextUtils.isEmpty(userInfo.getHeight()))
			{
				// Stored values are shown as they are; values picked later carry the unit suffix
				// added by the picker listener, such as "170CM".
				heightText.setText(userInfo.getHeight());
			}
			if (!TextUtils.isEmpty(userInfo.getWight()))
			{
				weightText.setText(userInfo.getWight());
			}
			if (!TextUtils.isEmpty(userInfo.getBirthDate()))
			{
				birthdayText.setText(userInfo.getBirthDate());
			}
			if (!TextUtils.isEmpty(userInfo.getBloodType()))
			{
				bloodTypeText.setText(userInfo.getBloodType());
			}
		}

	}

	/**
	 * Same row reading as loadProvinces, over city rows whose pcode equals provinceCode; each city
	 * code is kept through setProvinceCode, and an exception here is dropped without printing.
	 */
	final ArrayList<AddressInfo> loadCities(String provinceCode)
	{
		addressList.clear();
		addressDb.open();
		database = addressDb.getDatabase();
		try
		{
			String sql = "select * from city where pcode=?";
			Cursor cur = database.rawQuery(sql, new String[] { provinceCode });
			cur.moveToFirst();
			while (!cur.isLast())
			{
				String code = cur.getString(cur.getColumnIndex("code"));
				byte[] b = cur.getBlob(2);
				String name = new String(b, "gbk");
				AddressInfo addressInfo = new AddressInfo();
				addressInfo.setName(name);
				addressInfo.setProvinceCode(code);
				addressList.add(addressInfo);
				cur.moveToNext();
			}
			String code = cur.getString(cur.getColumnIndex("code"));
			byte[] b = cur.getBlob(2);
			String name = new String(b, "gbk");
			AddressInfo addressInfo = new AddressInfo();
			addressInfo.setName(name);
			addressInfo.setProvinceCode(code);
			addressList.add(addressInfo);
		} catch (Exception ex)
		{

		}
		addressDb.close();
		database.close();
		return addressList;
	}


	/**
	 * Dims the whole window to half opacity, then opens a new AddressPopupWindow centered on the
	 * root layout with the given level, list and the shared item click listener. The dismiss
	 * listener sets opacity back to 1, so the screen returns to normal when the popup closes.
	 */
	final void refreshAddressList(AddressLevel levelType,ArrayList<AddressInfo> list)
	{
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);
		addressPicker = new AddressPopupWindow(getActivity(), levelType,itemClickListener,list);
		addressPicker.showAtLocation((View) getActivity().findViewById(R.id.qz_dong_id_my_information_rl), Gravity.CENTER, 0, 0);
		addressPicker.update();
		addressPicker.setOnDismissListener(new PopupWindow.OnDismissListener()	//定义一个销毁事件
		{
			public void onDismiss()
			{
				WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
				lp.alpha = 1f;
				getActivity().getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 地址列表的点击回调
	 */
	private OnItemClickListener itemClickListener = new MyInfoAreaItemClickListener(this);

	/**
	 * Same pattern again over district rows whose pcode equals cityCode, returning the shared
	 * addressList.
	 */
	final ArrayList<AddressInfo> loadDistricts(String cityCode)
	{
		addressList.clear();
		addressDb.open();
		database = addressDb.getDatabase();
		try
		{
			String sql = "select * from district where pcode=?";
			Cursor cur = database.rawQuery(sql, new String[] { cityCode });
			cur.moveToFirst();
			while (!cur.isLast())
			{
				String code = cur.getString(cur.getColumnIndex("code"));
				byte[] b = cur.getBlob(2);
				String name = new String(b, "gbk");
				AddressInfo addressInfo = new AddressInfo();
				addressInfo.setName(name);
				addressInfo.setProvinceCode(code);
				addressList.add(addressInfo);
				cur.moveToNext();
			}
			String code = cur.getString(cur.getColumnIndex("code"));
			byte[] b = cur.getBlob(2);
			String name = new String(b, "gbk");
			AddressInfo addressInfo = new AddressInfo();
			addressInfo.setName(name);
			addressInfo.setProvinceCode(code);
			addressList.add(addressInfo);
		} catch (Exception ex)
		{
		}

		addressDb.close();
		database.close();

		return addressList;
	}

	/**
	 * 绑定视图
	 * 功能详述:
	 */
	private void bindViews()
	{
		// Must run before fillUserInfo and any click handler, since those read the views,
		// addressDb, addressList and imageOptions set here.
		usernameText = (TextView) findViewById(R.id.qz_dong_id_my_information_tv_username);
		portraitImage = (ImageView) findViewById(R.id.qz_dong_id_my_information_img_portrait_set);
		nicknameEdit = (EditText) findViewById(R.id.qz_dong_id_my_information_et_nickname);
		trueNameEdit = (EditText) findViewById(R.id.qz_dong_id_my_information_et_true_name);
		jobEdit = (EditText) findViewById(R.id.qz_dong_id_my_information_et_job);
		signatureEdit = (EditText) findViewById(R.id.qz_dong_id_my_information_et_signature);
		sexGroup = (RadioGroup) findViewById(R.id.qz_dong_id_my_information_rg);
		manButton = (RadioButton) findViewById(R.id.qz_dong_id_my_information_rb_man);
		womenButton = (RadioButton) findViewById(R.id.qz_dong_id_my_information_rb_women);

		findViewById(R.id.qz_dong_id_my_information_area_rl).setOnClickListener(this);
		addressText = (TextView) findViewById(R.id.qz_dong_id_my_information_tv_address);

		findViewById(R.id.qz_dong_id_my_information_btn_upload).setOnClickListener(this);
		portraitImage.setOnClickListener(this);

		// Only the helper is created here; each load method opens and closes it around its own
		// query.
		addressDb = new DatabaseHelper(getActivity().getApplicationContext());	//下拉弹窗的数据库连接
		addressList = new ArrayList<AddressInfo>();
		// One placeholder covers loading, an empty URI and failure; RGB_565 uses 2 bytes per pixel
		// instead of the 4 of ARGB_8888, and EXIF orientation is applied.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qz_dong_iv_portrait_n_loding)
				.showImageForEmptyUri(R.drawable.qz_dong_iv_portrait_n_loding)
				.showImageOnFail(R.drawable.qz_dong_iv_portrait_n_loding)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Config.RGB_565)
				.build();
		// Each picker init also looks up its row and text view and attaches the click that shows
		// the picker.
		initHeightPicker();
		initWeightPicker();
		initBirthdayPicker();
		initBloodTypePicker();
	}

	/**
	 * 将日期对象转换为字符串表示
	 * @param date 要转换的日期对象
	 */
	public String formatDate(Date date)
	{
		// A new SimpleDateFormat per call, so no formatter instance is shared; a date on the fifth
		// of March formats as its year followed by "-03-05".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");	//日期转换成这个样子
		return sdf.format(date);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_my_information_view;
	}

	@Override
	protected void initView()
	{
		instance = this;
		bindViews();
	}
	@Override
	protected void initData()
	{
		// Relies on bindViews having run in initView, since every field written here is a bound
		// view.
		fillUserInfo();	//填充用户信息
	}

	@Override
	protected void refreshData()
	{

	}

	/**
	 * Picker labels "0" to "300"; the index equals the value, so index 160 is "160".
	 */
	ArrayList<String> heightOptions = new ArrayList<String>();

	public void initHeightPicker()
	{

		heightPicker = new OptionsPickerView(this);

		heightLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_my_information_set_height_rl);
		heightText = (TextView) findViewById(R.id.qz_dong_id_my_information_btn_upload_tv_set_height);

		// Appends 301 entries, "0" through "300", to the field list.
		for (int i = 0; i <= 300; i++)
		{
			heightOptions.add(i + "");
		}
		heightPicker.setPicker(heightOptions);
		heightPicker.setLabels("CM");
		heightPicker.setTitle("选择身高");
		heightPicker.setCyclic(false);
		// Opens on index 160, which is the value 160.
		heightPicker.setSelectOptions(160);

		heightPicker.setOnoptionsSelectListener(new OnOptionsSelectListener()
		{

			public void onOptionsSelect(int options1, int option2, int options3)
			{
				// options1 indexes the list directly; choosing index 175 shows "175CM".
				String title = heightOptions.get(options1);
				heightText.setText(title + "CM");
			}
		});




		heightLayout.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{

				heightPicker.show();
			}
		});

	}

	/**
	 * Same 0 to 300 labels as heights, used for kilograms.
	 */
	ArrayList<String> weightOptions = new ArrayList<String>();

	public void initWeightPicker()
	{

		weightPicker = new OptionsPickerView(this);

		weightLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_my_information_btn_upload_set_weight_rl);
		weightText = (TextView) findViewById(R.id.qz_dong_id_my_information_btn_upload_tv_set_weight);

		for (int i = 0; i <= 300; i++)
		{
			weightOptions.add(i + "");
		}
		weightPicker.setPicker(weightOptions);
		weightPicker.setLabels("KG");
		weightPicker.setTitle("选择体重");
		weightPicker.setCyclic(false);
		// Opens on 60; a pick at index 72 shows "72KG".
		weightPicker.setSelectOptions(60);
		weightPicker.setOnoptionsSelectListener(new OnOptionsSelectListener()
		{

			public void onOptionsSelect(int options1, int option2, int options3)
			{
				String title = weightOptions.get(options1);
				weightText.setText(title + "KG");
			}
		});


		weightLayout.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				weightPicker.show();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request and result codes are not checked: any returned Intent with an imageType extra
		// updates the avatar. PortraitSetActivity forwards its child's Intent here through
		// setResult.
		if (data != null)
		{
			String imageType = data.getStringExtra("imageType");	//头像设置页返回的头像类型
			if (imageType != null)
			{
				if (imageType.equals(AvatarSource.PRESET.getLabel()))
				{
					// 0 is the default when no resId extra exists, so it means no preset was sent.
					int resId = data.getIntExtra("resId", 0);
					if (resId != 0)
					{
						Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), resId);
						portraitImage.setImageBitmap(bitmap);
					}
				} else if (imageType.equals(AvatarSource.GALLERY.getLabel()))
				{
					String url = data.getStringExtra("url");
					if (!TextUtils.isEmpty(url))
					{
						imageLoader.displayImage("file://" + url, portraitImage, imageOptions,
								imageLoadListener);
					}
				}
			}

		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.qz_dong_id_my_information_img_portrait_set:
			// Request code 0; no account or password extras are added, so PortraitSetActivity
			// forwards none to its child screens.
			startActivityForResult(new Intent(getActivity(), PortraitSetActivity.class), 0);
			break;
		case R.id.qz_dong_id_my_information_area_rl:
			// Fill the shared list with provinces before the popup is built from it.
			loadProvinces();
			addressLevel = AddressLevel.fromString(AddressLevel.PROVINCE.toString());
			refreshAddressList(addressLevel,addressList);
			break;
		case R.id.qz_dong_id_my_information_btn_upload:
			String nickname = nicknameEdit.getText().toString();
			String trueName = trueNameEdit.getText().toString();
			String job = jobEdit.getText().toString();
			String signature = signatureEdit.getText().toString();
			// Anything other than the man button, including no selection, is sent as "女".
			String sex = sexGroup.getCheckedRadioButtonId() == R.id.qz_dong_id_my_information_rb_man ? "男" : "女";
			String address = addressText.getText().toString();

			// These are the displayed strings, so a picked height is sent with its unit, e.g.
			// "175CM".
			String height = heightText.getText().toString();
			String weight = weightText.getText().toString();

			String birthday = birthdayText.getText().toString();
			String bloodType = bloodTypeText.getText().toString();

			// Account and password come from MainApp, not from the DTO that filled the form.
			uploadUserInfo(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(), nickname,
					sex, address, height, weight,birthday, bloodType, trueName, job, signature);

			break;
		default:
			break;
		}
	}

	private void uploadUserInfo(String account, String password, String nickname, String gender,
								String address, String height, String weight,String birthday, String bloodType,
								String name, String job, String signature)
	{
		// THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting in
		// the default serial queue.
		new UploadUserInfoTask(MyInformationActivity.this,account, password, nickname,
				gender, address, height, weight, birthday,bloodType, name, job, signature).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}

	public void initBirthdayPicker()
	{
		birthdayPicker = new TimePickerView(this, Type.YEAR_MONTH_DAY);
		birthdayLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_my_information_btn_upload_set_birthday_rl);
		birthdayText = (TextView) findViewById(R.id.qz_dong_id_my_information_btn_upload_tv_set_birthday);
		birthdayPicker = new TimePickerView(this, Type.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		// Years from 100 before the current one up to the current one; if the current year is Y
		// the wheel covers Y-100 to Y.
		birthdayPicker.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));
		// Opens on today's date.
		birthdayPicker.setTime(new Date());
		birthdayPicker.setCyclic(false);
		birthdayPicker.setCancelable(true);
		birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener()
		{
			public void onTimeSelect(Date date)
			{
				// The chosen date is shown as yyyy-MM-dd and sent as that text on upload.
				String format = formatDate(date);
				birthdayText.setText(format);
			}

		});

		birthdayLayout.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				birthdayPicker.show();

			}


		});

	}



	ArrayList<String> bloodTypeOptions = new ArrayList<String>();

	public void initBloodTypePicker()
	{
		bloodTypePicker = new OptionsPickerView(this);
		bloodTypeLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_my_information_btn_upload_set_blood_type_rl);
		bloodTypeText = (TextView) findViewById(R.id.qz_dong_id_my_information_btn_upload_tv_set_blood_type);


		// Four fixed labels; the index maps directly, 0 to "A 型" through 3 to "O 型".
		bloodTypeOptions.add("A 型");
		bloodTypeOptions.add("B 型");
		bloodTypeOptions.add("AB 型");
		bloodTypeOptions.add("O 型");

		bloodTypePicker.setPicker(bloodTypeOptions);
		bloodTypePicker.setTitle("选择血型");
		bloodTypePicker.setCyclic(false);
		// Opens on index 1, "B 型".
		bloodTypePicker.setSelectOptions(1);

		bloodTypePicker.setOnoptionsSelectListener(new OnOptionsSelectListener()
		{

			public void onOptionsSelect(int options1, int option2, int options3)
			{
				String title = bloodTypeOptions.get(options1);
				bloodTypeText.setText(title);
			}
		});
		bloodTypeLayout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				bloodTypePicker.show();

			}
		});
	}
}
