/*
 * Drives the home tab: it shows box connection status, date, weather, address and compass, and
 * routes taps on its panels to activities or to network or box requests. initViews binds the views
 * and creates the status dialog, then afterViewCreated attaches that dialog's key listener, builds
 * the GPS prompt and starts location monitoring. Connection state lives in the static AppState;
 * refreshData starts a one-second WaitConnectionTask that redraws the panel through
 * refreshConnectionState. Same-package listeners and tasks reach into its package-private dialogs
 * and methods, and network results arrive through onAddress, onWeather and onCardFeedback.
 */
package com.mimevel.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.activity.BDCipherActivity;
import com.mimevel.activity.CompassActivity;
import com.mimevel.activity.GenerateBDCipherActivity;
import com.mimevel.activity.MainTabActivity;
import com.mimevel.activity.SelectSendContactActivity;
import com.mimevel.bluetooth.MessageHandler;
import com.mimevel.bluetooth.ResultCallback;
import com.mimevel.dto.result.AddressDto;
import com.mimevel.dto.result.WeatherDailyDto;
import com.mimevel.util.CompassSensor;
import com.mimevel.util.LocationHelper;
import com.mimevel.view.BleDeviceDialog;
import com.mimevel.view.CompassView;
import com.mimevel.view.LoadingDialog;
import com.mimevel.view.SimpleDialogListener;
import com.mimevel.view.SimpleProgressDialog;
import com.valledex.dto.CardFkxxDto;
import com.valledex.enums.SendResult;
import com.valledex.util.NetworkUtil;
import com.valledex.util.TimeUtil;

import java.util.Calendar;

public class HomeFragment extends BaseFragment implements View.OnClickListener
{
    TextView tvLatitude;
    TextView tvAltitude;
    TextView tvSunrise;
    TextView tvSunset;


    private LocationManager locationManager;

    private View connectedLine;
    private ViewGroup                 connectedLayout;
    private ViewGroup                 disconnectedLayout;
    private ViewGroup                 signalLayout;
    private TextView                  tvBdBoxId;
    private TextView                  tvPower;
    private TextView                  tvDate;
    private TextView                  tvWeek;
    private TextView                  tvTemperature;
    private ImageView                 ivSignal1;
    private ImageView                 ivSignal2;
    private ImageView                 ivSignal3;
    private ImageView                 ivSignal4;
    private ImageView                 ivSignal5;
    private ImageView                 ivSignal6;

    private CompassSensor compass;
    private LocationHelper            gpsLocator;
    /**
     * Static, overwritten from getActivity() on every initViews, so it holds the activity that
     * last created this fragment's views.
     */
    public static MainTabActivity      mainTabActivity;
    TextView                          tvLongitude;
    TextView                          tvLocate;
    private TextView                  tvWeather;

    SimpleProgressDialog bluetoothEnablingDialog;
    /**
     * Rebuilt by BluetoothEnableClickListener each time the Bluetooth prompt is shown.
     */
    SimpleProgressDialog bluetoothDialog;

    /**
     * One callback instance per fragment, reused by every Bluetooth prompt.
     */
    SimpleDialogListener permissionCallback = new ConfirmDialogListener(this);

    private boolean firstLoad = true;

    @Override
    public boolean isBackBlocked() {
        return !firstLoad;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        // A new LoadingDialog replaces MainApp's statusView on every view creation;
        // afterViewCreated later attaches the back-key listener to this same instance.
        mainTabActivity = (MainTabActivity) getActivity();
        MainApp.getInstance().statusView = new LoadingDialog(getActivity());
        initMainViews();
        initCompass();
        bindFunctionButtons();
        initGpsInfoViews();
    }

    @Override
    protected void afterViewCreated() {
        // Must run after initViews, since the listener goes on the statusView created there; back
        // on that dialog then calls cancelConnection.
        MainApp.getInstance().statusView.setOnKeyListener(new DialogKeyListener(this));
        // Built once here and shared through MainApp, so onClick can show it and
        // LocationDialogCallback can cancel the same instance.
        MainApp.getInstance().gpsDialog = new SimpleProgressDialog(getActivity());
        MainApp.getInstance().gpsDialog.setMessage("检测到GPS未开启，建议打开，以获取位置信息",
                0);
        MainApp.getInstance().gpsDialog.setConfirmButton("打开",
                R.color.black, 0);
        MainApp.getInstance().gpsDialog.setCancelButton("取消",
                R.color.black);
        MainApp.getInstance().gpsDialog.setListener(new LocationDialogCallback(this));
        // Also sets locationManager, which the locate and weather taps read for the GPS-provider
        // check.
        startLocation();
    }

    /**
     * Binds the status, weather and date views, fills the weather line from the daily cache when
     * it was saved today, and picks the connected or disconnected panel from connectState at bind
     * time.
     */
    private void initMainViews() {
        
        connectedLine = rootView.findViewById(R.id.qz_dong_id_fragment_home_connected_line);
        connectedLayout = (ViewGroup) rootView.findViewById(R.id.qz_dong_id_fragment_home_connected_rl);
        tvBdBoxId = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_connected_tv_bdbox_id);
        tvPower = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_connected_tv_power);

        signalLayout = (ViewGroup) rootView.findViewById(R.id.qz_dong_id_fragment_home_connected_signal_rl);
        ivSignal1 = (ImageView) rootView.findViewById(R.id.qz_dong_id_fragment_home_connected_img_signal1);
        ivSignal2 = (ImageView) rootView.findViewById(R.id.qz_dong_id_fragment_home_connected_img_signal2);
        ivSignal3 = (ImageView) rootView.findViewById(R.id.qz_dong_id_fragment_home_connected_img_signal3);
        ivSignal4 = (ImageView) rootView.findViewById(R.id.qz_dong_id_fragment_home_connected_img_signal4);
        ivSignal5 = (ImageView) rootView.findViewById(R.id.qz_dong_id_fragment_home_connected_img_signal5);
        ivSignal6 = (ImageView) rootView.findViewById(R.id.qz_dong_id_fragment_home_connected_img_signal6);
        // 配置city--天气
        tvLocate = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_tv_locate);
        tvLocate.setOnClickListener(this);
        tvTemperature = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_temperature);
        tvWeather = (TextView) rootView
        .findViewById(R.id.qz_dong_id_fragment_home_weather_and_wind);
        // The cache is used only when weatherDate equals today's date in yyyy-MM-dd; onWeather
        // stores data.getDate() there, so that value must use the same form for a hit. An empty or
        // older date falls back to the default temperature and hides the weather line.
        String lastLoadDate = MainApp.getInstance().getPreferences().getString("weatherDate", "");
        if (!TextUtils.isEmpty(lastLoadDate) && TimeUtil.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd").equals(lastLoadDate)) {
            String temperateLow = MainApp.getInstance().getPreferences().getString("weatherLow", "");
            String temperateHigh = MainApp.getInstance().getPreferences().getString("weatherHigh", "");
            String weatherNight = MainApp.getInstance().getPreferences().getString("weatherTextNight", "");
            String weatherDay = MainApp.getInstance().getPreferences().getString("weatherTextDay", "");
            String weatherWind = MainApp.getInstance().getPreferences().getString("weatherWindScale", "");
            tvTemperature.setText(temperateLow + " ~ " + temperateHigh + " ℃");
            // Night text is chosen for hours 19 through 5: 18:xx still counts as day, 19:xx as
            // night. onWeather uses the same split.
            int currentHour = Integer.valueOf(TimeUtil.formatCalendar(Calendar.getInstance(), "HH"));
            if (currentHour > 18 || currentHour < 6) {
                tvWeather.setText(weatherNight + "  " + weatherWind);
            } else {
                tvWeather.setText(weatherDay + "  " + weatherWind);
            }
            tvWeather.setVisibility(View.VISIBLE);
            // Set only on a cache hit; onWeather does not touch it.
            AppState.weatherLoaded = true;
        } else {
            tvTemperature.setText(getString(R.string.qz_dong_string_main_temperature_default));
            tvWeather.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.qz_dong_id_fragment_home_weather_rl).setOnClickListener(this);
        signalLayout.setOnClickListener(this);

        // 点击连接北斗盒子 -蓝牙联网
        disconnectedLayout = (ViewGroup) rootView.findViewById(R.id.qz_dong_id_fragment_home_connect_bd_box_rl);
        // The listener acts only while connectState is 0.
        disconnectedLayout.setOnClickListener(new BluetoothEnableClickListener(this));
        // 判断设备是否连接
        if (AppState.connectState > 0) {
            disconnectedLayout.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.VISIBLE);
            connectedLine.setVisibility(View.VISIBLE);
        } else {
            disconnectedLayout.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.GONE);
            connectedLine.setVisibility(View.GONE);
        }

        tvWeek = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_week);
        tvDate = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_date);
        // Weekday and date are read from separate Calendar instances.
        tvWeek.setText(TimeUtil.formatCalendar(Calendar.getInstance(), "EEEE"));
        tvDate.setText(
                TimeUtil.formatCalendar(Calendar.getInstance(), "MM") + "月" + TimeUtil.formatCalendar(Calendar.getInstance(), "dd日"));
    }

    /**
     * The flag is set before the task starts, so repeated refreshData calls on the UI thread start
     * nothing while a poll loop is running.
     */
    private void startWaitPolling() {
        if (!AppState.refreshRunning) {
            AppState.refreshRunning = true;
            // Uses the thread pool because this task loops until the flag is cleared and would
            // otherwise hold up any task queued on AsyncTask's default serial executor.
            new WaitConnectionTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 刷新主页面的数据
     */
    @Override
    public void refreshData() {
        // Only makes sure polling runs; the redraw itself happens every second in
        // refreshConnectionState.
        startWaitPolling();
    }

    /**
     * 定位服务--主活动
     */
    public void startLocation() {
        locationManager = (LocationManager) getMainActivity().getSystemService(Context.LOCATION_SERVICE);
        gpsLocator = LocationHelper.getInstance(getMainActivity(), 0);
        gpsLocator.setCallback(new WeatherLocationCallback(this));
        gpsLocator.startMonitor();
    }

    /**
     * Every function tile routes to this fragment's onClick, which switches on the view id.
     */
    public void bindFunctionButtons() {
        rootView.findViewById(R.id.qz_dong_id_fragment_home_function_bd_cipher_rl).setOnClickListener(this);
        rootView.findViewById(R.id.qz_dong_id_fragment_home_function_location_share_rl).setOnClickListener(this);
        rootView.findViewById(R.id.qz_dong_id_fragment_home_function_my_information_rl).setOnClickListener(this);
        rootView.findViewById(R.id.qz_dong_id_fragment_home_send_bd_cipher).setOnClickListener(this);
    }

    /**
     * Redraws the box panel from AppState, called once a second on the UI thread through
     * UiRefreshRunnable. When disconnected it shows the connect panel, optionally the status
     * dialog, and resets the texts and all six signal icons and levels to zero. When connected it
     * closes the status dialog and shows card number, battery and signal icons. Both paths then
     * call onEmpty on every registered message listener.
     */
    final void refreshConnectionState() {
        // 显示 如果未连接
        if (AppState.connectState == 0) {
            // 需要显示状态弹窗时显示
            if (AppState.statusDialogShown) {
                // While statusDialogShown stays true this runs on every poll; cancelConnection and
                // onBoxConnected clear the flag.
                MainApp.getInstance().statusView.show();
            }
            disconnectedLayout.setVisibility(View.VISIBLE);
            connectedLayout.setVisibility(View.GONE);
            connectedLine.setVisibility(View.GONE);

            // 更新状态字段
            tvBdBoxId.setText("未知");
            tvPower.setText("未知");
            ivSignal1.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
            ivSignal2.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
            ivSignal3.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
            ivSignal4.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
            ivSignal5.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
            ivSignal6.setImageResource(R.drawable.qz_dong_iv_fragment_home_signal_0);
            // The shared levels are reset as well, so the connected branch starts from level 0
            // after a reconnect.
            AppState.signalLevel1 = 0;
            AppState.signalLevel2 = 0;
            AppState.signalLevel3 = 0;
            AppState.signalLevel4 = 0;
            AppState.signalLevel5 = 0;
            AppState.signalLevel6 = 0;
        } else {
            // 如果状态弹窗显示
            if (MainApp.getInstance().statusView != null && MainApp.getInstance().statusView.isShowing()) {
                MainApp.getInstance().statusView.cancel(); // 已连接则关闭连接弹窗
            }
            disconnectedLayout.setVisibility(View.GONE);
            connectedLayout.setVisibility(View.VISIBLE);
            connectedLine.setVisibility(View.VISIBLE);
            // 更新状态字段
            if (TextUtils.isEmpty(AppState.cardNumber) || TextUtils.isEmpty(AppState.bluetoothName)) {
                tvBdBoxId.setText("正在读取");
            } else {
                tvBdBoxId.setText(AppState.cardNumber);
            }
            // Raw level plus a percent sign, e.g. 80 becomes 80%.
            tvPower.setText(AppState.batteryLevel + "%");
            // 信号图标资源按信号等级连续排列，由基准资源 ID 加等级得到
            ivSignal1.setImageResource(AppState.signalLevel1 + 2130837697);
            ivSignal2.setImageResource(AppState.signalLevel2 + 2130837697);
            ivSignal3.setImageResource(AppState.signalLevel3 + 2130837697);
            ivSignal4.setImageResource(AppState.signalLevel4 + 2130837697);
            ivSignal5.setImageResource(AppState.signalLevel5 + 2130837697);
            ivSignal6.setImageResource(AppState.signalLevel6 + 2130837697);
        }
        // Runs in both states, so each listener gets onEmpty once per poll.
        for (ResultCallback call : MainApp.messageListeners) {
            call.onEmpty();
        }
    }

    /**
     * CompassSensor needs its sensor manager and views set before initSensor; listening itself is
     * started and stopped in onResume and onPause.
     */
    private void initCompass() {
        compass = new CompassSensor();
        compass.sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        compass.compassView = (CompassView) rootView.findViewById(R.id.qz_dong_iv_fragment_home_compass);   // 指南针
        // A tap on the compass opens CompassActivity, the same screen as the signal panel.
        compass.compassView.setOnClickListener(this);
        compass.directionText = (TextView) rootView
                .findViewById(R.id.qz_dong_id_fragment_home_compass_and_gps_info_tv_direction);
        compass.degreeText = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_compass_and_gps_info_tv_degree);
        compass.initSensor();
    }

    private void initGpsInfoViews() {
        tvLongitude = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_tv_gps_info_longitude);
        tvLatitude = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_tv_gps_info_latitude);
        tvAltitude = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_tv_gps_info_altitude);
        tvSunrise = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_tv_gps_info_sunrise);
        tvSunset = (TextView) rootView.findViewById(R.id.qz_dong_id_fragment_home_tv_gps_info_sunset);
    }

    /**
     * 显示蓝牙设备弹窗
     */
    final void showConnectingDialog() {
        // Each call replaces MainApp.alertDialog with a new device picker;
        // BluetoothEnableClickListener calls this when Bluetooth is already on.
        MainApp.getInstance().alertDialog = new BleDeviceDialog(getActivity());
        MainApp.getInstance().alertDialog.show();
    }

    final void enableBluetooth() {
        // Runs BluetoothEnableTask on the thread pool, like the other tasks started here.
        new BluetoothEnableTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Always closes a visible status dialog; the toast, flag reset and disconnect happen only
     * while still unconnected, so a back press after a successful connection just closes the
     * dialog.
     */
    public void cancelConnection() {
        if (MainApp.getInstance().statusView != null && MainApp.getInstance().statusView.isShowing()) {
            MainApp.getInstance().statusView.cancel();
        }
        if (AppState.connectState == 0) {
            Toast.makeText(getActivity(), "连接已取消", Toast.LENGTH_SHORT).show();
            // Without this reset refreshConnectionState would reopen statusView within a second.
            AppState.statusDialogShown = false;
            MainApp.getInstance().disconnectBox();
        }
    }

    @Override
    public void onBoxConnected() {
        // Stops refreshConnectionState from re-showing the status dialog once the box is
        // connected.
        AppState.statusDialogShown = false;
    }

    /**
     * Storing the code and logging in happen in BluetoothCodeTask.onPostExecute.
     */
    public void loadBluetoothCode() {
        // 获取蓝牙连接所需的密码
        new BluetoothCodeTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onLoginRefused() {
        // When the box refuses the login, the box's Bluetooth code is fetched.
        loadBluetoothCode();
    }

    @Override
    public void onAddress(AddressDto data) {
        // Repeated region names are collapsed: province equal to city A with district B gives A-B;
        // province A with city equal to district B gives A-B; all three equal gives only the
        // district; all distinct gives A-B-C. Province and city must be non-null because equals is
        // called on them.
        String province = data.getProvince();
        String city = data.getCity();
        String district = data.getDistrict();
        if (province.equals(city) && !city.equals(district)) {
            tvLocate.setText(city + "-" + district);
        } else if (!province.equals(city) && city.equals(district)) {
            tvLocate.setText(province + "-" + city);
        } else if (province.equals(city) && city.equals(district)) {
            tvLocate.setText(district);
        } else {
            tvLocate.setText(province + "-" + city + "-" + district);
        }
    }

    @Override
    public void onWeather(WeatherDailyDto data) {
        // Caches the day's values with their date so initMainViews can redisplay them later that
        // day without a request.
        SharedPreferences.Editor preferences = MainApp.getInstance().getPreferences().edit();
        preferences.putString("weatherLow", data.getLow());
        preferences.putString("weatherHigh", data.getHigh());
        preferences.putString("weatherTextNight", data.getText_night());
        preferences.putString("weatherTextDay", data.getText_day());
        preferences.putString("weatherWindScale", data.getWind_scale());
        preferences.putString("weatherDate", data.getDate());
        // apply writes in the background; the views below are filled from data directly, not from
        // the cache.
        preferences.apply();
        // Same low ~ high ℃ form as the cached path, e.g. 3 and 12 give 3 ~ 12 ℃.
        tvTemperature.setText(data.getLow() + " ~ " + data.getHigh() + " ℃");
        int currentHour = Integer.valueOf(TimeUtil.formatCalendar(Calendar.getInstance(), "HH"));
        if (currentHour > 18 || currentHour < 6) {
            tvWeather.setText(data.getText_night() + "  " + data.getWind_scale());
        } else {
            tvWeather.setText(data.getText_day() + "  " + data.getWind_scale());
        }
        tvWeather.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCardFeedback(CardFkxxDto data) {
        // A null payload is ignored; otherwise the feedback type's message is shown as a toast.
        if (data != null) {
            if (data.getFkxxType() != SendResult.SUCCESS) {
                MainApp.getInstance().showToast(data.getFkxxType().getMessage());
            } else {
                MainApp.getInstance().showToast(data.getFkxxType().getMessage());
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Compass listening is tied to the resumed state, paired with stopListening in onPause.
        compass.startListening();
    }

    @Override public void onPause() {
        super.onPause();
        compass.stopListening();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        compass.stopListening();
        // Stops the GPS monitoring begun in startLocation, so afterViewCreated must have run for
        // gpsLocator to be set.
        gpsLocator.stopMonitor();
    }

    /**
     * Dispatches on the tapped view's id. Locate and weather prefer the network when it is
     * available and a fix exists; without network they fall back to sending through a connected
     * box, allowed only while countdownSeconds is 0, and each send starts a new countdown.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qz_dong_id_fragment_home_connected_signal_rl:   // 信号详情
                startActivity(new Intent(getActivity(), CompassActivity.class));
                break;
            case R.id.qz_dong_iv_fragment_home_compass:   // 指南针
                startActivity(new Intent(getActivity(), CompassActivity.class));
                break;
            case R.id.qz_dong_id_fragment_home_tv_locate:            // 定位
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    // A coordinate of exactly 0.0 on either axis counts as no fix; then the GPS
                    // prompt opens if the GPS provider is off, otherwise a no-signal toast is
                    // shown.
                    if (AppState.longitude != 0.0 && AppState.latitude != 0.0) {
                        // Coordinates go to the request as strings built by concatenation,
                        // longitude before latitude.
                        MainApp.getInstance().lookUpAddress(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(),
                                AppState.longitude + "", AppState.latitude + "");
                    } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        MainApp.getInstance().gpsDialog.show();
                    } else {
                        MainApp.getInstance().showToast("当前位置无GPS信号！");
                    }
                } else if (AppState.connectState > 0) {
                    // A nonzero countdown shows the please-wait toast instead of sending.
                    if (AppState.countdownSeconds == 0) {
                        if (AppState.longitude != 0.0 && AppState.latitude != 0.0) {
                            MessageHandler.getInstance().sendLocation(MainApp.getInstance().nextMessageId() + "", MainApp.getInstance().getUsername(),
                                    AppState.longitude, AppState.latitude, 0d, 0F, 0F);
                            MainApp.getInstance().startCountdown();
                        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            MainApp.getInstance().gpsDialog.show();
                        } else {
                            MainApp.getInstance().showToast("当前位置无GPS信号！");
                        }
                    } else {
                        MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_no_freq_please_waitting));
                    }
                } else {
                    MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable_please_connect_bd_box));
                }
                break;
            case R.id.qz_dong_id_fragment_home_weather_rl:              // 天气
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    if (AppState.longitude != 0.0 && AppState.latitude != 0.0) {
                        MainApp.getInstance().queryWeather(MainApp.getInstance().getUsername(), MainApp.getInstance().getPassword(),
                                AppState.longitude + "", AppState.latitude + "", "1");
                    } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        MainApp.getInstance().gpsDialog.show();
                    } else {
                        MainApp.getInstance().showToast("当前位置无GPS信号！");
                    }
                } else if (AppState.connectState > 0) {
                    if (AppState.countdownSeconds == 0) {
                        if (AppState.longitude != 0.0 && AppState.latitude != 0.0) {
                            // Same flow as the locate branch, but sent through sendTextLocation
                            // with the extra 01 argument.
                            MessageHandler.getInstance().sendTextLocation(MainApp.getInstance().nextMessageId() + "", MainApp.getInstance().getUsername(),
                                    "01", AppState.longitude, AppState.latitude, 0d, 0F, 0F);
                            MainApp.getInstance().startCountdown();
                        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            MainApp.getInstance().gpsDialog.show();
                        } else {
                            MainApp.getInstance().showToast("当前位置无GPS信号！");
                        }
                    } else {
                        MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_no_freq_please_waitting));
                    }
                } else {
                    MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable_please_connect_bd_box));
                }
                break;
            case R.id.qz_dong_id_fragment_home_function_bd_cipher_rl://北斗加密
                startActivity(new Intent(getActivity(), BDCipherActivity.class));
                break;
            case R.id.qz_dong_id_fragment_home_function_location_share_rl://位置分享
                startActivity(new Intent(getActivity(), SelectSendContactActivity.class));
                break;
            case R.id.qz_dong_id_fragment_home_function_my_information_rl:// 我的信息
                // 判断网络状态
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    MainApp.getInstance().loadUserInfo(MainApp.getInstance().getUsername(),
                            MainApp.getInstance().getPassword(), true);
                } else {
                    MainApp.getInstance().showToast(getString(R.string.qz_dong_string_main_network_unavailable));
                }
                break;
            case R.id.qz_dong_id_fragment_home_send_bd_cipher:// 生成加密通行证
                startActivity(new Intent(getActivity(), GenerateBDCipherActivity.class));
                break;
        }
    }

}
