package com.mimevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.mimevel.BoxFixture;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.box.BoxStandIn;

/** Logging in through the box when there is no network. */
@RunWith(RobolectricTestRunner.class)
public class BoxLoginTest {
    /**
     * Set by the test and closed in tearDown, so a failing assertion still closes the box.
     */
    private BoxStandIn box;

    @After
    public void tearDown() {
        BoxFixture.close(box);
    }

    private static void logIn(LoginViewActivity login, String phone, String password) {
        ((TextView) login.findViewById(R.id.qz_dong_id_login_et_account)).setText(phone);
        ((TextView) login.findViewById(R.id.qz_dong_id_login_et_password)).setText(password);
        login.findViewById(R.id.qz_dong_id_login_button_login).performClick();
    }

    /** A refused password shows the platform's answer; the right one, sent again over the open link, logs in. */
    @Test
    public void logsInThroughTheBoxAfterARefusal() throws Exception {
        box = BoxFixture.install("161803");
        box.device.setCode("123456");
        box.device.setCard(1161803, 0, 2);
        String phone = TestAccounts.newPhone();
        // The platform knows the phone with secret1, so the first login below, with wrong12, is a
        // password the platform refuses.
        box.device.platform.addAccount(phone, "secret1");
        BoxFixture.offline();
        LoginViewActivity login = Robolectric.buildActivity(LoginViewActivity.class).setup().get();

        // Bluetooth off: the prompt's 允许 (its cancel-slot button) turns it on and opens the box list.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        logIn(login, phone, "wrong12");
        ShadowDialog.getLatestDialog().findViewById(R.id.qz_dong_id_dialog_tv_cancel).performClick();
        BoxFixture.pick(box);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(BoxFixture.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000));
        // A refusal must keep the user on the login screen: no activity was started.
        assertNull(shadowOf(login).getNextStartedActivity());

        // No prompt or box pick this time; the second attempt goes over the link the first one
        // opened.
        logIn(login, phone, "secret1");
        assertTrue(BoxFixture.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The accepted credentials are kept on the application object.
        assertEquals(phone, MainApp.getInstance().getUsername());
        assertEquals("secret1", MainApp.getInstance().getPassword());
    }
}
