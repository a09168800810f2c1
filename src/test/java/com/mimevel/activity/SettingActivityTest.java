/*
 * Tests the settings screen: clearing the external image cache and the size label that reports it,
 * the size formatting rule, and logging out. The logout test needs a signed-in main screen that
 * opened settings for a result. Returning that result is what finishes the main screen and sends
 * the app through splash back to login.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.mimevel.AppState;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.chat.ChatFixture;
import com.mimevel.util.CacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Jobs 9 and 10: clearing the image cache and logging out, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Used after any tap that opens the confirm dialog: it must be showing, and tapping confirm
     * must close it.
     */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.qz_dong_id_dialog_tv_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clearingTheCacheChangesTheShownSize() throws Exception {
        // Marking external storage mounted lets the size count the external cache dir written
        // below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = MainApp.getInstance().getExternalCacheDir();
        // 1024 + 512 = 1536 bytes, and 1536 / 1024 = 1.50, hence the 1.50KB label.
        Files.write(new File(cache, "portrait1").toPath(), new byte[1024]);
        Files.write(new File(cache, "portrait2").toPath(), new byte[512]);
        SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("1.50KB", text(screen.getWindow().getDecorView(), R.id.qz_dong_id_setting_tv_cache_size));

        screen.findViewById(R.id.qz_dong_id_setting_delete_cache_rl).performClick();
        confirmDialog();
        // After clearing, the label reads zero in bytes and the directory holds no files.
        assertEquals("0.0Byte", text(screen.getWindow().getDecorView(), R.id.qz_dong_id_setting_tv_cache_size));
        assertEquals(0, cache.list().length);
    }

    /** The size label steps by 1024 through the units, two decimals from KB on. */
    @Test
    public void sizeIsShownInTheLargestUnitItReaches() {
        assertEquals("1023.0Byte", CacheUtils.formatSize(1023));
        assertEquals("1.00KB", CacheUtils.formatSize(1024));
        // 1023 stays in bytes with one decimal; from 1024 a unit is reached. 1.125 GB prints as
        // 1.13 after rounding to two decimals.
        assertEquals("2.50MB", CacheUtils.formatSize(2.5 * 1024 * 1024));
        assertEquals("1.13GB", CacheUtils.formatSize(1.125 * 1024 * 1024 * 1024));
    }

    @Test
    public void logoutGoesBackToLoginWithTheCredentialsGone() throws Exception {
        MainTabActivity main = ChatFixture.signIn(ChatFixture.newAccount());
        MainApp app = MainApp.getInstance();
        main.findViewById(R.id.qz_dong_id_fragment_setting_setting_rl).performClick();
        // Settings is opened for a result, so its result code can be fed back to the main screen
        // below.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request.intent).setup().get();

        settings.findViewById(R.id.qz_dong_id_setting_tv_exit).performClick();
        confirmDialog();
        assertTrue(settings.isFinishing());
        // Logout leaves the stored username and password as empty strings and marks chat not
        // ready.
        assertEquals("", app.getUsername());
        assertEquals("", app.getPassword());
        assertFalse(AppState.chatReady);

        // The main screen handles the result by finishing and starting the splash screen.
        shadowOf(main).receiveResult(request.intent, shadowOf(settings).getResultCode(), null);
        assertTrue(main.isFinishing());
        Intent splash = shadowOf(main).getNextStartedActivity();
        SplashActivity start = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // Idling past SplashActivity.DELAY lets the splash move on, and with no credentials stored
        // it must open login.
        ShadowLooper.idleMainLooper(SplashActivity.DELAY + 100, TimeUnit.MILLISECONDS);
        assertEquals(LoginViewActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
