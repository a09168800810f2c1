/*
 * Shared helpers for account tests. register runs the app's own UserEngine through getMobKey and
 * userRegister, reading the code in between from the backend log named by the backend.log system
 * property, and fails the test on any reply that is not OK. waitFor and waitForToast poll while
 * stepping the Robolectric main looper.
 */
package com.mimevel;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mimevel.dto.ResultStatus;
import com.mimevel.dto.result.CommonResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Account helpers for the tests: fresh phone numbers, the SMS codes the backend stand-in issued, waiting. */
public final class TestAccounts {

    private static final Random RANDOM = new Random();

    private TestAccounts() {
    }

    public static String newPhone() {
        // The prefix 139 plus eight zero-padded random digits; for example, nextInt returning 42
        // gives 13900000042.
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** The last code the stand-in wrote to its log for phone. */
    public static String smsCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("backend.log")));
        // Scans from the end, so the newest code for the phone wins. A matching line starts "SMS
        // <phone> ", and its third space-separated field is returned.
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith("SMS " + phone + " ")) return lines.get(i).split(" ")[2];
        }
        throw new AssertionError("no SMS code for " + phone);
    }

    /** Registers phone through the app's own engine (code requested, read back, sent). */
    public static String register(String phone, String password) throws Exception {
        UserEngine engine = EngineFactory.getImpl(UserEngine.class);
        // The code has to be requested first, before smsCode can find it in the log.
        ok(engine.getMobKey(phone, "MOBKEY_REGISTER"));
        ok(engine.userRegister(phone, password, smsCode(phone), "北京"));
        return phone;
    }

    /** Asserts an OK answer. */
    public static void ok(String json) {
        // The reply text is the assertion message, so a failure shows what the server sent.
        assertTrue(json, json != null && new Gson().fromJson(json, CommonResult.class).getStatus() == ResultStatus.OK);
    }

    /** Runs the main looper (its clock stepping 50 ms) until condition holds; 20 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails the test on timeout instead of returning false.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            // Each 20 ms sleep advances the looper clock by 50 ms, so delayed tasks come due
            // faster than in real time.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
