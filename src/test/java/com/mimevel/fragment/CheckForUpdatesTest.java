/*
 * Drives the settings tab's update check end to end against a Backend started in-process on a free
 * local port, switching the reported version through the backend.versionCode system property
 * between two clicks. The first click must report the build as latest. After the version is
 * raised, the second click must show an offer dialog. Accepting it downloads the package and shows
 * a finished dialog, and only that dialog's positive button starts the install intent, whose file
 * is compared byte for byte with what the backend serves. The finally block stops the activity and
 * backend and restores both properties, so later tests see the earlier port.
 */
package com.mimevel.fragment;

import static com.mimevel.TestAccounts.text;
import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.TestAccounts.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import stubs.backend.Backend;

/**
 * Job 7: checking for an update from the settings tab. The stand-in's version is a system property,
 * so this test runs its own backend stand-in in-process on a free port and raises the version there.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckForUpdatesTest {

    @Test
    public void saysLatestVersionThenDownloadsAndInstallsANewerOne() throws Exception {
        // Port 0 makes the OS pick a free port, and closing the socket at once releases that
        // number for Backend.start.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Saved so the finally block can put the earlier value back, or clear the property when
        // there was none.
        String oldPort = System.getProperty("server.port");
        Backend backend = Backend.start(port);
        System.setProperty("server.port", String.valueOf(port));
        // With code 1 the first check is expected to find nothing newer than the running build.
        System.setProperty("backend.versionCode", "1");
        // Stays null until setup() returns, so the finally block only tears down an activity that
        // was actually built.
        ActivityController<MainTabActivity> controller = null;
        try {
            String phone = TestAccounts.register(TestAccounts.newPhone(), "secret1");
            // Credentials are stored before setup(), because setup() builds the tabs straight
            // away.
            MainApp.getInstance().setUsername(phone);
            MainApp.getInstance().setPassword("secret1");
            controller = Robolectric.buildActivity(MainTabActivity.class).setup();
            MainTabActivity main = controller.get();
            View root = main.getWindow().getDecorView();
            View check = root.findViewById(R.id.qz_dong_id_fragment_setting_check_for_updates_rl);

            check.performClick();
            waitForToast("已是最新版本...");
            assertEquals(main.getString(R.string.qz_dong_string_main_is_last_version),
                    text(root, R.id.qz_dong_id_fragment_setting_tv_app_need_update));

            // Raising the code between clicks, with the same backend running, makes the second
            // check see a newer version.
            System.setProperty("backend.versionCode", "2");
            check.performClick();
            // The check answers asynchronously, so this polls until Robolectric's latest dialog
            // exists and is showing.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("检测到新版本", shadowOf(offer).getTitle().toString());
            // The message begins with the new version name, 1.2, which matches the lxt-1.2.apk
            // path fetched below.
            assertTrue(shadowOf(offer).getMessage().toString().startsWith("1.2"));
            waitFor(() -> main.getString(R.string.qz_dong_string_main_able_to_update)
                    .equals(text(root, R.id.qz_dong_id_fragment_setting_tv_app_need_update)));

            // Accepting the offer starts the download, and the next wait polls the newest dialog
            // until its message ends with the completion text.
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the install waits for the user's choice in the finished dialog
            waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("已经下载完成"));
            // Nothing may have started yet, because the install waits for the finished dialog to
            // be confirmed.
            assertNull(shadowOf(main).getNextStartedActivity());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent[] install = new Intent[1];
            // A one-element array lets the lambda keep the intent it dequeues, since
            // getNextStartedActivity removes it and a second call would not return it again.
            waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The intent's data is parsed as a URI and its path taken as a local file, the
            // downloaded package.
            File apk = new File(Uri.parse(install[0].getDataString()).getPath());
            // Fetches the package straight from the backend at the served path, to compare with
            // the saved file.
            try (InputStream served = new URL("http://127.0.0.1:" + port + "/mimevel/apk/lxt-1.2.apk").openStream()) {
                assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
            }
        } finally {
            // The activity is torn down first, then the backend stopped, then the properties
            // restored.
            if (controller != null) controller.pause().stop().destroy();
            backend.stop();
            System.clearProperty("backend.versionCode");
            if (oldPort == null) System.clearProperty("server.port"); else System.setProperty("server.port", oldPort);
        }
    }
}
