/*
 * Drives the forgot-password screen with Robolectric against the server that TestAccounts.register
 * reaches. The first test opens the screen from the login screen's link and asks for an SMS code.
 * It then submits a wrong code, then the code TestAccounts.smsCode reports, and finally logs in
 * with the new password through LoginViewActivityTest.login on the same login screen. The second
 * test runs five bad forms through fill and checks that each one gives its refusal toast. fill is
 * the shared step: it types all four fields every time, so one screen can run several attempts in
 * a row.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.type;
import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.TestAccounts.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Job 3: resetting a forgotten password with an SMS code, then logging in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * Types phone, code, new password and confirmation, then taps confirm, so the screen's checks
     * always see a full set of four values from this call.
     */
    private static void fill(View root, String phone, String code, String password, String confirm) {
        type(root, R.id.qz_dong_id_forget_password_et_phone, phone);
        type(root, R.id.qz_dong_id_forget_password_et_codes, code);
        type(root, R.id.qz_dong_id_forget_password_et_new_password, password);
        type(root, R.id.qz_dong_id_forget_password_et_confirm_new_password, confirm);
        root.findViewById(R.id.qz_dong_id_forget_password_btn_define).performClick();
    }

    @Test
    public void resetsThePasswordAndLogsInWithTheNewOne() throws Exception {
        String phone = TestAccounts.register(TestAccounts.newPhone(), "secret1");
        // The login screen is kept alive because the last step logs in on it with the new
        // password.
        LoginViewActivity login = Robolectric.setupActivity(LoginViewActivity.class);
        login.findViewById(R.id.qz_dong_id_login_tv_forget_password).performClick();
        // Built from the intent the forget-password link started, so the screen gets whatever
        // extras the login screen puts on it.
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();

        type(root, R.id.qz_dong_id_forget_password_et_phone, phone);
        // The phone must be typed first, because the code button reads it before it sends the
        // request.
        activity.codeButton.performClick();
        waitForToast("验证码已发送");
        // After the sent toast, the button shows a countdown text and stops taking clicks.
        assertTrue(activity.codeButton.getText().toString().endsWith("秒后可重新发送"));
        assertFalse(activity.codeButton.isClickable());

        // Picks a code that cannot be the real one: if smsCode gives "000000" it sends "111111",
        // otherwise "000000".
        fill(root, phone, "000000".equals(TestAccounts.smsCode(phone)) ? "111111" : "000000", "newpass1", "newpass1");
        waitForToast("修改密码失败，请核对相关信息！");
        // A failed change leaves the screen open, so the next fill reuses the same views.
        assertFalse(activity.isFinishing());

        // The real code is read only now, after the request at the code button.
        fill(root, phone, TestAccounts.smsCode(phone), "newpass1", "newpass1");
        waitForToast("修改密码成功！");
        assertTrue(activity.isFinishing());

        LoginViewActivityTest.login(login, phone, "newpass1");
        // Passes only once the login stores the new password in MainApp.
        waitFor(() -> "newpass1".equals(MainApp.getInstance().getPassword()));
    }

    /** Each check refuses before any call: empty fields, no code, phone length, passwords unequal, password length. */
    @Test
    public void refusesBadInputBeforeAnyCall() {
        ForgetPasswordActivity activity = Robolectric.setupActivity(ForgetPasswordActivity.class);
        View root = activity.getWindow().getDecorView();
        // Each row holds phone, code, password, confirmation and the expected toast, and each row
        // breaks one check: an empty password, an empty code, a 10-digit phone, unequal passwords,
        // a 5-character password.
        String[][] cases = {
                {"13900000000", "123456", "", "abc123", "手机号码和密码不能为空！"},
                {"13900000000", "", "abc123", "abc123", "验证码不能为空"},
                {"1390000000", "123456", "abc123", "abc123", "手机号码格式不正确！"},
                {"13900000000", "123456", "abc123", "abc124", "两次输入的密码必须一致！"},
                {"13900000000", "123456", "abc12", "abc12", "密码必须为6-12位"},
        };
        for (String[] c : cases) {
            fill(root, c[0], c[1], c[2], c[3]);
            // Idles the main looper so the toast is posted before it is read.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // The code button also checks the phone length: the 10-digit number is refused and the
        // button stays clickable, so no countdown started.
        type(root, R.id.qz_dong_id_forget_password_et_phone, "1390000000");
        activity.codeButton.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.codeButton.isClickable());
        assertFalse(activity.isFinishing());
    }
}
