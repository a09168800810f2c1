/*
 * Runs a two-step sign-up screen: an account form that requests an SMS code and registers, and a
 * profile form whose data is uploaded afterwards. onClick routes the buttons. Each action checks
 * its input in a fixed order, shows a toast on the first failure, checks the network, and then
 * starts an AsyncTask on the thread pool. The address chooser loads provinces, cities or districts
 * from a local SQLite database into the shared addressList and shows them in a popup. initView
 * builds pickers for height, weight, birthday and blood type, and onActivityResult fills in the
 * portrait and the agreement checkbox.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.adapter.ImageFadeListener;
import com.mimevel.model.AvatarSource;
import com.mimevel.entity.AddressInfo;
import com.mimevel.util.DatabaseHelper;
import com.mimevel.util.LocationHelper;
import com.mimevel.view.AddressPopupWindow;
import com.mimevel.view.PlainLoadingDialog;
import com.valledex.util.NetworkUtil;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

//注册界面
public class RegisterViewActivity extends BaseActivity implements View.OnClickListener{

    Button smsButton,addressButton;
    private Button nextButton,passButton,uploadButton;
    LinearLayout registerLayout,improveInfoLayout;
    /**
     * These are static, so the values are shared by every instance of the activity and outlive any
     * one of them; the profile upload reads them, not phoneNumber and password.
     */
    static String accountName,
            accountPassword;
    RegisterCodeCountDownTimer smsCountDown;
    private DatabaseHelper dbHelper;
    /**
     * One list is reused by every loader: each load clears and refills it and returns this same
     * object, so a list already handed to a popup changes when the next level is loaded.
     */
    ArrayList<AddressInfo> addressList;
    private SQLiteDatabase database;
    AddressLevel addressType;
    PlainLoadingDialog registerDialog,uploadDialog;
    private RelativeLayout heightLayout,weightLayout,birthdayLayout,bloodTypeLayout;
    private EditText accountEdit,  nicknameEdit,smsCodeEdit,passwordEdit,confirmPasswordEdit;
    private LocationHelper locationHelper;
    private CheckBox agreeCheckBox;
    String provinceName,cityName,districtName;
    private RadioGroup genderGroup;
    private ImageView portraitView;
    /**
     * Assigned only when the register button is tapped, so until then they are empty strings, and
     * that is what the portrait button passes on.
     */
    private String phoneNumber = "",password = "";
    OptionsPickerView heightPicker,weightPicker,bloodTypePicker;
    TextView heightLabel,weightLabel,birthdayLabel,bloodTypeLabel;
    private TextView heightView,weightView,birthdayView ,bloodTypeView; //身体信息
    TimePickerView birthdayPicker;
    /**
     * Filled by the picker setup in initView; calling those setup methods again would append a
     * second copy of the values.
     */
    ArrayList<String> heightList = new  ArrayList<>(),
            bloodTypeList = new ArrayList<>();
    private ArrayList<String> weightList = new ArrayList<>();
    AddressPopupWindow addressPopup;
    //地址类型选择框监听
    private AdapterView.OnItemClickListener addressItemClickListener = new RegisterViewAddressItemClickListener(this);
    private ImageFadeListener imageLoadListener = new ImageFadeListener();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_view;
    }

    @Override
    protected void initView() {
        //初始化CountDownTimer类：(总共时间, 间隔时间)
        smsCountDown = new RegisterCodeCountDownTimer(this,60000L, 1000L);
        smsButton = (Button) findViewById(R.id.qz_dong_id_register_button_getsms);
        addressButton = (Button) findViewById(R.id.qz_dong_id_register_button_getaddress);
        nextButton = (Button) findViewById(R.id.qz_dong_id_register_button_next);
        portraitView = (ImageView) findViewById(R.id.qz_dong_id_register_img_portrait);
        registerLayout = (LinearLayout) findViewById(R.id.qz_dong_id_register_register_rl);
        improveInfoLayout = (LinearLayout) findViewById(R.id.qz_dong_id_register_improve_information_rl);
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        addressList = new ArrayList<>();
        // These helpers must run before initData, which sets listeners on passButton and
        // uploadButton; those fields are assigned in initProfileViews and would otherwise be null.
        initAccountViews();
        initProfileViews();
        // Starts location updates immediately; onDestroy stops them.
        initLocationHelper();
        initHeightPicker();
        initWeightPicker();
        initBirthdayPicker();
        initBloodTypePicker();
    }

    @Override
    protected void initData() {
        findViewById(R.id.qz_dong_id_register_address_rl).setOnClickListener(this);
        smsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        passButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        registerLayout.setOnTouchListener(new RegisterViewTouchListener(this));
        improveInfoLayout.setOnTouchListener(new RegisterViewKeyboardHideListener(this));
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that carries data is handled by its imageType extra, whatever request code
        // started it; a result without data goes straight to the result-code check below.
        if (data != null) {
            String imageType = data.getStringExtra("imageType");
            if (imageType != null) {
                //预设头像
                if (imageType.equals(AvatarSource.PRESET.getLabel())) {
                    // 0 is the fallback when resId is absent and means no choice, so the current
                    // portrait is left in place.
                    int resId = data.getIntExtra("resId", 0);
                    if (resId != 0) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), resId);
                        portraitView.setImageBitmap(bitmap);
                    }
                }
                //系统默认相册的图片
                else if (imageType.equals(AvatarSource.GALLERY.getLabel())) {
                    String url = data.getStringExtra("url");
                    if (!TextUtils.isEmpty(url)) {
                        imageLoader.displayImage("file://" + url, portraitView, MainApp.imageOptions, imageLoadListener);
                    }
                }
            }
        }
        // Result code 1 ticks the agreement box even when data is null, separately from the
        // imageType handling above.
        if (resultCode == 1){
            agreeCheckBox.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Switches on the clicked view's id; the pass button closes the screen without uploading
        // anything.
        switch (v.getId()) {

            case R.id.qz_dong_id_register_btn_pass:
                finish();
                break;

            //点击上传资料按钮
            case R.id.qz_dong_id_register_btn_upload:
                try {
                    String nickname = nicknameEdit.getText().toString().trim();
                    // Any checked id other than the man button sends 女, including -1 when no
                    // button is checked.
                    String sex = genderGroup.getCheckedRadioButtonId() == R.id.qz_dong_id_register_radiobutton_man ? "男" : "女";
                    String height = heightView.getText().toString().trim();
                    String weight = weightView.getText().toString().trim();
                    String birthday = birthdayView.getText().toString().trim();
                    String bloodType = bloodTypeView.getText().toString().trim();
                    if (TextUtils.isEmpty(nickname)) {
                        MainApp.getInstance().showToast("昵称不能为空！");
                    }else if(nickname.getBytes("GBK").length  > 10){
                        MainApp.getInstance().showToast("昵称不能大于10个字符！");
                    }else {
                        if (NetworkUtil.isNetworkAvailable(getActivity())){
                            // Area, name, job and signature are sent empty. The account and
                            // password come from the static fields.
                            uploadProfile(accountName, accountPassword, nickname, sex, "",height,weight,birthday,bloodType,"","","");
                        }else {
                            MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
                break;

            //点击头像按钮
            case R.id.qz_dong_id_register_img_portrait:
                // The portrait screen receives the current phoneNumber and password fields and is
                // started with request code 0; its choice comes back through onActivityResult.
                if (NetworkUtil.isNetworkAvailable(getActivity())){
                    Intent intent = new Intent(getActivity(), PortraitSetActivity.class);
                    intent.putExtra("account",phoneNumber);
                    intent.putExtra("password",password);
                    startActivityForResult(intent, 0);
                }else {
                    MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
                }

                break;
                
            //用户协议
            case R.id.qz_dong_id_register_tv_read_and_agree_user_agreement:
                Intent intent = new Intent(this,UserAgreementActivity.class);
                // Started with request code 1; the agreement box is ticked from the result code,
                // not from this request code.
                startActivityForResult(intent,1);
                break;

            //注册
            case R.id.qz_dong_id_register_button_next:
                // Both fields are overwritten on every tap, before validation, so even a rejected
                // attempt changes what the portrait button later passes on.
                phoneNumber = accountEdit.getText().toString().trim();
                String smsCode = smsCodeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                String confirmPassword = confirmPasswordEdit.getText().toString().trim();
                // NUL characters are stripped from the button text before it is compared with the
                // default label; an unchanged label means no area has been picked.
                String area = addressButton.getText().toString().trim().replace("\0","");
                boolean isChecked = agreeCheckBox.isChecked();
                if (TextUtils.equals(area,getString(R.string.qz_dong_string_main_btn_area_default))){
                    MainApp.getInstance().showToast("请设置您的所在地！");
                }else {
                    // Checks run in this order and only the first failure is reported: required
                    // fields, an 11-character phone, password and confirmation each 6 to 12
                    // characters, matching passwords, a non-empty 6-character code, the agreement,
                    // then the network. For example, a 5-character password stops at the password
                    // length check even when the code is also empty. The phone is checked only by
                    // length, not by content.
                    if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                        if (phoneNumber.length() == 11) {
                            if (password.length() >= 6 && password.length() <= 12) {
                                if (confirmPassword.length() >= 6 && confirmPassword.length() <= 12) {
                                    if (password.equals(confirmPassword)) {
                                        if (!TextUtils.isEmpty(smsCode)) {
                                            if (smsCode.length() == 6) {
                                                if (isChecked){
                                                    if (NetworkUtil.isNetworkAvailable(getActivity())){
                                                        register(phoneNumber, password, smsCode,area);
                                                    }else {
                                                        MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
                                                    }

                                                }else {
                                                    MainApp.getInstance().showToast("请阅读并同意北斗盒子用户协议！");
                                                }
                                            } else {
                                                MainApp.getInstance().showToast("验证码格式不正确！");
                                            }
                                        } else {
                                            MainApp.getInstance().showToast("验证码不能为空！");
                                        }
                                    } else {
                                        MainApp.getInstance().showToast("密码输入不一致！");
                                    }
                                } else {
                                    MainApp.getInstance().showToast("确认密码长度必须为6-12位数！");
                                }
                            } else {
                                MainApp.getInstance().showToast("密码长度必须为6-12位数！");
                            }
                        } else {
                            MainApp.getInstance().showToast("手机号码格式不正确！");
                        }

                    } else {
                        MainApp.getInstance().showToast("手机号码和密码不能为空！");
                    }
                }

                break;


            //短信验证
            case R.id.qz_dong_id_register_button_getsms:
                // Reads the edit box directly rather than phoneNumber, so a code can be requested
                // before the register button has ever been tapped.
                String phone = accountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    MainApp.getInstance().showToast("手机号码不能为空！");
                } else {
                    if (phone.length() == 11) {
                        if (NetworkUtil.isNetworkAvailable(getActivity())){
                            requestSmsCode(phone);
                        }else {
                            MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
                        }

                    } else {
                        MainApp.getInstance().showToast("手机号码格式不正确！");
                    }

                }
                break;

            case R.id.qz_dong_id_register_address_rl:
                loadProvinces();
                // fromString(toString()) round-trips the PROVINCE constant, and the popup then
                // opens at province level over the list just loaded.
                addressType = AddressLevel.fromString(AddressLevel.PROVINCE.toString());
                refreshAddressList(addressType, addressList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with startMonitor in initLocationHelper.
        locationHelper.stopMonitor();//停止定位
    }

    final void refreshAddressList(AddressLevel type, ArrayList<AddressInfo> addresslist) {
        // Dims the whole window to half opacity behind the popup; the dismiss listener attached
        // below receives this activity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        addressPopup =  new AddressPopupWindow(getActivity(),type, addressItemClickListener,addresslist);
        addressPopup.showAtLocation((View) getActivity().findViewById(R.id.qz_dong_id_register_rl),
                Gravity.CENTER,0,0);
        addressPopup.update();
        addressPopup.setOnDismissListener(new RegisterViewDismissListener(this));
    }

    private void register(String account,String password,String code,String area){
       // Reached only after every registration check in onClick has passed.
       new UserRegisterTask(this,account,password,code,area).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    //注册
    private void uploadProfile(String account, String password, String nickName, String sex,String area,String height,String weight,String birthday,String bloodType,String name, String job, String signature){
        // Twelve string values go to the task in this exact order, so adding a profile field means
        // changing both the call in onClick and this argument list.
        new RegisterProfileUploadTask(this,account, password, nickName, sex, area, height,weight, birthday,bloodType,name, job, signature).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //请求短信验证码
    private void requestSmsCode(final String phone){
        // Runs on the thread pool, so the code request does not wait behind a registration or
        // upload task.
        new RegisterMobKeyTask(this, phone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills addressList with the cities whose pcode equals the given province code, using the same
     * row-reading pattern as loadProvinces.
     */
    final ArrayList<AddressInfo> loadCities(String province) {
        addressList.clear();
        String str = "";
        dbHelper.openDatabase();
        database = dbHelper.getDatabase();
        str = "select * from city where pcode=?";
        try (Cursor cursor = database.rawQuery(str, new String[]{province})) {
            cursor.moveToFirst();
            // isLast is checked before each move, so the loop adds every row except the last, and
            // the block after the loop adds that last row; a single-row result skips the loop.
            while (!cursor.isLast()) {
                String Code = cursor.getString(cursor.getColumnIndex("code"));
                // Column 2 holds the name as GBK-encoded bytes, so it is read as a blob and
                // decoded with that charset rather than read as text.
                byte[] name = cursor.getBlob(2);
                String Name = new String(name, "gbk");
                AddressInfo info = new AddressInfo();
                info.setName(Name);
                // The row's code is stored in the provinceCode field at every level: province,
                // city or district.
                info.setProvinceCode(Code);
                addressList.add(info);
                cursor.moveToNext();
            }
            // This read assumes the cursor is on the last row. With no rows it throws, and the
            // empty catch leaves the list cleared.
            String Code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] name = cursor.getBlob(2);
            String Name = new String(name, "gbk");
            AddressInfo info = new AddressInfo();
            info.setName(Name);
            info.setProvinceCode(Code);
            addressList.add(info);
        } catch (Exception e) {
        }
        // The helper and the handle are closed after every load, and each call reopens them
        // through openDatabase.
        dbHelper.closeDatabase();
        database.close();
        return addressList;
    }

    /**
     * Works like loadCities, but over the district table, keyed by a city code.
     */
    final ArrayList<AddressInfo> loadDistricts(String city) {
        addressList.clear();
        String str  = "";
        dbHelper.openDatabase();
        database = dbHelper.getDatabase();
        str = "select * from district where pcode=?";
        try (Cursor cursor = database.rawQuery(str, new String[]{city})) {
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String Code = cursor.getString(cursor.getColumnIndex("code"));
                byte[] name = cursor.getBlob(2);
                String Name = new String(name, "gbk");
                AddressInfo info = new AddressInfo();
                info.setName(Name);
                info.setProvinceCode(Code);
                addressList.add(info);
                cursor.moveToNext();
            }
            String Code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] name = cursor.getBlob(2);
            String Name = new String(name, "gbk");
            AddressInfo info = new AddressInfo();
            info.setName(Name);
            info.setProvinceCode(Code);
            addressList.add(info);
        } catch (Exception e) {
        }
        dbHelper.closeDatabase();
        database.close();
        return addressList;
    }
    /**
     * Reads every province row into addressList; no pcode filter applies at this top level.
     */
    private ArrayList<AddressInfo> loadProvinces() {
        addressList.clear();
        dbHelper.openDatabase();
        database = dbHelper.getDatabase();
        String str = "select * from province";
        try (Cursor cursor = database.rawQuery(str, null)) {
            cursor.moveToFirst();
            while (!cursor.isLast()) {
                String Code = cursor.getString(cursor.getColumnIndex("code"));
                byte[] name = cursor.getBlob(2);
                String Name = new String(name, "gbk");
                AddressInfo info = new AddressInfo();
                info.setName(Name);
                info.setProvinceCode(Code);
                addressList.add(info);
                cursor.moveToNext();
            }
            String Code = cursor.getString(cursor.getColumnIndex("code"));
            byte[] name = cursor.getBlob(2);
            String Name = new String(name, "gbk");
            AddressInfo info = new AddressInfo();
            info.setName(Name);
            info.setProvinceCode(Code);
            addressList.add(info);
        } catch (Exception e) {
        }
        dbHelper.closeDatabase();
        database.close();
        return addressList;
    }
    private void initLocationHelper() {
        locationHelper = LocationHelper.getInstance(getActivity(),1);
        locationHelper.setCallback(new LocationUpdateListener(this));
        locationHelper.startMonitor();
    }
    private void initAccountViews() {
        accountEdit = (EditText) findViewById(R.id.qz_dong_id_register_et_account);
        smsCodeEdit = (EditText) findViewById(R.id.qz_dong_id_register_et_getmobkey);
        passwordEdit = (EditText) findViewById(R.id.qz_dong_id_register_et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.qz_dong_id_register_et_confirm_password);
        registerDialog = new PlainLoadingDialog(getActivity());
    }
    private void initProfileViews(){
        nicknameEdit = (EditText) findViewById(R.id.qz_dong_id_register_et_nickname);
        genderGroup = (RadioGroup) findViewById(R.id.qz_dong_id_register_radiogroup);
        agreeCheckBox = (CheckBox) findViewById(R.id.qz_dong_id_register_cb_agree);
        heightView = (TextView) findViewById(R.id.qz_dong_id_register_tv_set_height);
        weightView = (TextView) findViewById(R.id.qz_dong_id_register_tv_set_weight);
        birthdayView = (TextView) findViewById(R.id.qz_dong_id_register_tv_set_birthday);
        bloodTypeView = (TextView) findViewById(R.id.qz_dong_id_register_tv_set_blood_type);
        passButton = (Button)findViewById(R.id.qz_dong_id_register_btn_pass);
        uploadButton = (Button)findViewById(R.id.qz_dong_id_register_btn_upload);
        uploadDialog = new PlainLoadingDialog(getActivity());
        //点击跳转到应用的用户协议界面
        findViewById(R.id.qz_dong_id_register_tv_read_and_agree_user_agreement).setOnClickListener(this);
    }
    //格式化日期时间显示格式
    public String formatDate(Date date) {
        // Produces a four-digit year, a two-digit month and a two-digit day joined by hyphens; a
        // new formatter is created on each call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public void initHeightPicker( ) {
        heightPicker = new OptionsPickerView(this);
        heightLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_register_set_height_rl);
        heightLabel = (TextView) findViewById(R.id.qz_dong_id_register_tv_set_height);
        // 301 entries, 0 through 300, so each index equals its value and setSelectOptions(160)
        // preselects 160 CM.
        for(int i = 0; i <= 300; i ++) {
            heightList.add(i + "");
        }
        heightPicker.setPicker(heightList);
        heightPicker.setLabels("CM");
        heightPicker.setTitle("选择身高");
        heightPicker.setCyclic(false);
        heightPicker.setSelectOptions(160);
        heightPicker.setOnoptionsSelectListener(new RegisterViewHeightSelectListener(this));
        heightLayout.setOnClickListener(new RegisterViewHeightShowListener(this));
    }

    public void initWeightPicker() {
        weightPicker = new OptionsPickerView(this);
        weightLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_register_set_weight_rl);
        weightLabel = (TextView) findViewById(R.id.qz_dong_id_register_tv_set_weight);
        for(int i = 0; i <= 300; i ++) {
            weightList.add(i + "");
        }
        weightPicker.setPicker(heightList);
        weightPicker.setLabels("KG");
        weightPicker.setTitle("选择体重");
        weightPicker.setCyclic(false);
        // Index 60 holds "60", so 60 KG is preselected.
        weightPicker.setSelectOptions(60);
        weightPicker.setOnoptionsSelectListener(new RegisterViewWeightSelectListener(this));
        weightLayout.setOnClickListener(new RegisterViewWeightShowListener(this));
    }

    public void initBirthdayPicker() {
        //时间选择器
        birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        birthdayLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_register_set_birthday_rl);
        birthdayLabel = (TextView) findViewById(R.id.qz_dong_id_register_tv_set_birthday);
        //时间选择器 ，自定义时间
        birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //年范围
        Calendar calendar = Calendar.getInstance();
        // The selectable years span 101 values, from one hundred years back up to the current
        // year.
        birthdayPicker.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));
        // The deprecated Date(int, int, int) constructor counts years from 1900 and months from 0;
        // this value is the picker's starting selection.
        birthdayPicker.setTime(new Date(80, 0, 1));
        birthdayPicker.setCyclic(false);
        birthdayPicker.setCancelable(true);
        //时间选择后回调
        birthdayPicker.setOnTimeSelectListener(new  RegisterViewTimeSelectListener(this));
        birthdayLayout.setOnClickListener(new RegisterViewTimeShowListener(this));
    }

    public void initBloodTypePicker() {
        bloodTypePicker = new OptionsPickerView(this);
        bloodTypeLayout = (RelativeLayout) findViewById(R.id.qz_dong_id_register_set_bloodtype_rl);
        bloodTypeLabel = (TextView) findViewById(R.id.qz_dong_id_register_tv_set_blood_type);
        bloodTypeList.add("A 型" );
        bloodTypeList.add("B 型" );
        bloodTypeList.add("AB 型" );
        bloodTypeList.add("O 型" );
        bloodTypePicker.setPicker(bloodTypeList);
        bloodTypePicker.setTitle("选择血型");
        bloodTypePicker.setCyclic(false);
        // The list is zero-based in the order added above, so index 1 is "B 型" and B is
        // preselected.
        bloodTypePicker.setSelectOptions(1);
        //监听确定选择按钮
        bloodTypePicker.setOnoptionsSelectListener(new RegisterViewBloodTypeSelectListener(this));
        bloodTypeLayout.setOnClickListener(new RegisterViewBloodTypeShowListener(this));

    }

}
