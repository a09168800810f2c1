/*
 * Tests the login screen. login types the account and password and taps the login button;
 * ForgetPasswordActivityTest uses it too. The online test tries a wrong password, checks the
 * refusal and that nothing was started, then logs in and checks that MainTabActivity is started
 * and the credentials are stored in MainApp. The second test checks the local input refusals.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.type;
import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.TestAccounts.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Job 1: logging in online from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginViewActivityTest {

    /**
     * Package-private and static so other tests in the package can log in on a login screen they
     * built.
     */
    static void login(LoginViewActivity activity, String phone, String password) {
        View root = activity.getWindow().getDecorView();
        type(root, R.id.qz_dong_id_login_et_account, phone);
        type(root, R.id.qz_dong_id_login_et_password, password);
        root.findViewById(R.id.qz_dong_id_login_button_login).performClick();
    }

    @Test
    public void logsInOnlineAndOpensTheMainTabs() throws Exception {
        String phone = TestAccounts.register(TestAccounts.newPhone(), "secret1");
        LoginViewActivity activity = Robolectric.setupActivity(LoginViewActivity.class);

        login(activity, phone, "wrong12");
        waitForToast("用户名或密码错误");
        // After a refusal from the server, the loading dialog is closed and no screen is started.
        assertFalse(activity.loadingDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        login(activity, phone, "secret1");
        // The screen finishes only on success, so waitFor polls it before reading the started
        // intent.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, MainApp.getInstance().getUsername());
        assertEquals("secret1", MainApp.getInstance().getPassword());
    }

    /** Empty fields, a phone that isn't 11 long and a password outside 6-12 are refused before any call. */
    @Test
    public void refusesBadInputBeforeAnyCall() {
        LoginViewActivity activity = Robolectric.setupActivity(LoginViewActivity.class);
        // Rows hold account, password and expected toast, and cover both bounds of the password
        // check: "abc12" is 5 characters and "abcdefghijk12" is 13.
        String[][] cases = {
                {"", "secret1", "账号和密码不能为空！"},
                {"1390000000", "secret1", "手机号码格式不正确！"},
                {"13900000000", "abc12", "密码长度为6-12位！"},
                {"13900000000", "abcdefghijk12", "密码长度为6-12位！"},
        };
        for (String[] c : cases) {
            login(activity, c[0], c[1]);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Each refusal must also leave the loading dialog closed.
            assertFalse(activity.loadingDialog.isShowing());
        }
        // No refused attempt stores a loginAccount preference.
        assertEquals("", MainApp.getInstance().getPreferences().getString("loginAccount", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
