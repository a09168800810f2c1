/*
 * Checks which screen the launcher activity opens once its delay has passed. With nothing stored
 * it opens the login screen, and once a username and password are set on MainApp it opens the main
 * tabs.
 */
package com.mimevel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mimevel.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start: the launcher goes on to the login screen, or to the main tabs when a login is stored. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Starts SplashActivity with the package's real launch intent, as the launcher would. It runs
     * the main looper's clock past the splash delay and returns the intent the splash then fired.
     */
    private Intent start() {
        MainApp app = MainApp.getInstance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The extra 100 ms is slack beyond SplashActivity.DELAY, so the delayed start has surely
        // run before the started activity is read.
        ShadowLooper.idleMainLooper(SplashActivity.DELAY + 100, TimeUnit.MILLISECONDS);
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesToLogin() {
        Intent next = start();
        assertEquals(LoginViewActivity.class.getName(), next.getComponent().getClassName());
        // Setting up the login screen from the forwarded intent shows it can start with whatever
        // extras the splash put on it.
        Robolectric.buildActivity(LoginViewActivity.class, next).setup();
    }

    @Test
    public void storedLoginGoesToMainTabs() {
        // Both values are set, so the stored login is complete when the splash decides where to
        // go.
        MainApp.getInstance().setUsername("13800000001");
        MainApp.getInstance().setPassword("secret");
        assertEquals(MainTabActivity.class.getName(), start().getComponent().getClassName());
    }
}
