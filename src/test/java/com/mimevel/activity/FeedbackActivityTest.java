/*
 * Tests the feedback screen for a newly registered account. loggedInScreen registers with secret1
 * but stores the password it is given, so passing wrong12 makes the server refuse the send. send
 * fills all four fields, with a fixed name, and presses commit.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.type;
import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.TestAccounts.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** Job 11: sending feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static void send(FeedbackActivity screen, String content, String phone, String qq) {
        View root = screen.getWindow().getDecorView();
        type(root, R.id.qz_dong_id_feedback_et_content, content);
        type(root, R.id.qz_dong_id_feedback_et_name, "小明");
        type(root, R.id.qz_dong_id_feedback_et_phone, phone);
        type(root, R.id.qz_dong_id_feedback_et_qq, qq);
        root.findViewById(R.id.qz_dong_id_feedback_btn_commit).performClick();
    }

    private static FeedbackActivity loggedInScreen(String password) throws Exception {
        String phone = TestAccounts.register(TestAccounts.newPhone(), "secret1");
        MainApp.getInstance().setUsername(phone);
        MainApp.getInstance().setPassword(password);
        return Robolectric.setupActivity(FeedbackActivity.class);
    }

    @Test
    public void sendsFeedbackAndCloses() throws Exception {
        FeedbackActivity screen = loggedInScreen("secret1");
        send(screen, "地图加载太慢", TestAccounts.newPhone(), "123456789");
        // Success both closes the screen and shows the thanks toast.
        waitFor(screen::isFinishing);
        waitForToast("上传成功,感谢您的宝贵意见！");
    }

    /** Content is required, a given phone must be 11 long and a given QQ 9-11; each is refused before any call. */
    @Test
    public void refusesBadInputAndShowsTheServersRefusal() throws Exception {
        FeedbackActivity screen = loggedInScreen("wrong12");
        // Each row is content, phone, QQ and expected toast: blank content, a 10-digit phone, an
        // 8-digit QQ and a 12-digit QQ.
        String[][] cases = {
                {" ", "", "", "意见反馈内容不能为空！"},
                {"很好", "1390000000", "", "意见反馈手机号码格式不正确！"},
                {"很好", "", "12345678", "意见反馈QQ号码格式不正确！"},
                {"很好", "", "123456789012", "意见反馈QQ号码格式不正确！"},
        };
        for (String[] c : cases) {
            send(screen, c[0], c[1], c[2]);
            // A short idle is enough, since these checks need no call.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // After a real second, the toast count still equals the four cases: no refused input
        // reached the server and brought a later toast.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(cases.length, ShadowToast.shownToastCount());
        // Valid input with no phone or QQ is sent, and the wrong stored password gets the server's
        // refusal.
        send(screen, "很好", "", "");
        waitForToast("用户名或密码错误");
        assertFalse(screen.isFinishing());
    }
}
