/*
 * Shows the splash layout, then after DELAY posts a code to SplashHandler: 1001 while the stored
 * first-run flag is still true, 1000 otherwise. goToGuide clears that flag and falls through to
 * goToMain, which picks the next screen from the stored credentials and finishes the splash.
 */
package com.mimevel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mimevel.MainApp;
import com.mimevel.R;

/**
 * Launcher screen. After a short pause it opens the main tabs when a login is stored, else the
 * login screen, passing on the "error" extra (account signed in elsewhere).
 */
public class SplashActivity extends BaseActivity {
    /**
     * Milliseconds, as sendEmptyMessageDelayed reads it: 1500 is one and a half seconds.
     */
    static final long DELAY = 1500;

    private SplashHandler splashHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        splashHandler = new SplashHandler(this);
        // A missing key reads as true, so a fresh install takes the 1001 code until goToGuide
        // stores false.
        boolean firstIn = MainApp.getInstance().getPreferences().getBoolean("isFirstIn", true);
        splashHandler.sendEmptyMessageDelayed(firstIn ? 1001 : 1000, DELAY);
    }

    @Override
    protected void refreshData() {
    }

    void goToMain() {
        MainApp app = MainApp.getInstance();
        Intent intent;
        // Both username and password must be non-empty; either one null or empty leads to the
        // login screen.
        if (!TextUtils.isEmpty(app.getUsername()) && !TextUtils.isEmpty(app.getPassword())) {
            intent = new Intent(this, MainTabActivity.class);
        } else {
            intent = new Intent(this, LoginViewActivity.class);
            // Copied from the splash intent; when the splash was started without it, the extra is
            // set to null.
            intent.putExtra("error", getIntent().getStringExtra("error"));
        }
        startActivity(intent);
        finish();
    }

    /** There is no guide screen: the first start only clears the first-run flag. */
    void goToGuide() {
        SharedPreferences.Editor editor = MainApp.getInstance().getPreferences().edit();
        // commit writes synchronously, so the flag is stored before the next screen starts.
        editor.putBoolean("isFirstIn", false).commit();
        goToMain();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed message, so it is not delivered after the splash is gone, for
        // example when the user leaves within DELAY.
        splashHandler.removeMessages(1000);
        splashHandler.removeMessages(1001);
        super.onDestroy();
    }
}
