/*
 * Compass screen. initView binds six signal icons and builds a CompassSensor from the sensor
 * service and the compass, direction and degree views. The sensor listens between onResume and
 * onPause and is stopped again in onDestroy. onEmpty redraws the six icons from the levels in
 * AppState and zeroes those levels when nothing is connected.
 */
package com.mimevel.activity;

import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevel.AppState;
import com.mimevel.R;
import com.mimevel.util.CompassSensor;
import com.mimevel.view.CompassView;

/**
 * 指南针页面
 */
public class CompassActivity extends BaseActivity {

    /**
     * Set in initView; holds the most recently created instance of this screen.
     */
    public static CompassActivity instance = null;

    /**
     * 信号指示
     */
    private ImageView signalImage1, signalImage2, signalImage3, signalImage4, signalImage5, signalImage6;


    // 指南针
    private CompassSensor compassHelper;

    /**
     * Binds the six signal icons.
     */
    private void bindViews() {
        // Called from initView, after setContentView, so the views exist.
        signalImage1 = (ImageView) findViewById(R.id.qz_dong_id_compass_connected_img_signal1);
        signalImage2 = (ImageView) findViewById(R.id.qz_dong_id_compass_connected_img_signal2);
        signalImage3 = (ImageView) findViewById(R.id.qz_dong_id_compass_connected_img_signal3);
        signalImage4 = (ImageView) findViewById(R.id.qz_dong_id_compass_connected_img_signal4);
        signalImage5 = (ImageView) findViewById(R.id.qz_dong_id_compass_connected_img_signal5);
        signalImage6 = (ImageView) findViewById(R.id.qz_dong_id_compass_connected_img_signal6);
    }

    /**
     * The sensor manager and views are assigned before initSensor, so initSensor can use them.
     */
    private void initCompass() {
        compassHelper = new CompassSensor();
        compassHelper.sensorManager = (SensorManager) getActivity().getSystemService(SENSOR_SERVICE);
        compassHelper.compassView = (CompassView) findViewById(R.id.qz_dong_iv_compass_compass);
        compassHelper.directionText = (TextView) findViewById(R.id.qz_dong_id_compass_tv_direction);
        compassHelper.degreeText = (TextView) findViewById(R.id.qz_dong_id_compass_tv_degree);
        compassHelper.initSensor();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_compass_view;
    }

    @Override
    protected void initView() {
        instance = this;
        // 初始化信号图标
        bindViews();

        // 初始化指南针
        initCompass();
    }


    @Override
    public void onEmpty() {
        // A connect state of 0 shows all six icons as empty and zeroes the stored levels, so the
        // next connected redraw starts from level 0.
        if (AppState.connectState == 0) {
            // 信号未连接，就显示空的信号图标
            signalImage1.setImageResource(R.drawable.qz_dong_iv_compass_signal_0);
            signalImage2.setImageResource(R.drawable.qz_dong_iv_compass_signal_0);
            signalImage3.setImageResource(R.drawable.qz_dong_iv_compass_signal_0);
            signalImage4.setImageResource(R.drawable.qz_dong_iv_compass_signal_0);
            signalImage5.setImageResource(R.drawable.qz_dong_iv_compass_signal_0);
            signalImage6.setImageResource(R.drawable.qz_dong_iv_compass_signal_0);

            AppState.signalLevel1 = 0;
            AppState.signalLevel2 = 0;
            AppState.signalLevel3 = 0;
            AppState.signalLevel4 = 0;
            AppState.signalLevel5 = 0;
            AppState.signalLevel6 = 0;

        } else {
            // 信号图标资源id基值，按信号等级偏移
            signalImage1.setImageResource(AppState.signalLevel1 + 2130837636);
            // Each level is added to the same base resource id: level 0 picks the base id itself
            // and level 3 the id three above it.
            signalImage2.setImageResource(AppState.signalLevel2 + 2130837636);
            signalImage3.setImageResource(AppState.signalLevel3 + 2130837636);
            signalImage4.setImageResource(AppState.signalLevel4 + 2130837636);
            signalImage5.setImageResource(AppState.signalLevel5 + 2130837636);
            signalImage6.setImageResource(AppState.signalLevel6 + 2130837636);

        }
    }

    @Override
    protected void initData() {

    }

    /**
     * 刷新View.
     */
    protected void refreshData() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listening already stops in onPause; it is stopped again here at destruction.
        compassHelper.stopListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
        compassHelper.stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started on every resume after super.onResume, matching the stop in onPause, so the
        // sensor is read only while the screen is in front.
        compassHelper.startListening();
    }
}
