/*
 * Tests the cipher look-up screen using accounts registered through TestAccounts. cipherOf creates
 * a cipher for one account through the engine and pulls its code out of the JSON answer.
 * openLookUp registers and logs in a second account, opens the cipher list and follows its search
 * row to the look-up screen. search types a code and presses the search button. Each test makes a
 * cipher with one account and looks it up as another, after the reset in open.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.text;
import static com.mimevel.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.mimevel.AppState;
import com.mimevel.ChatPair;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.dto.result.BdCipherResult;
import com.mimevel.engine.BdCipherEngine;
import com.mimevel.util.EngineFactory;
import com.mimevel.view.BdCipherDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Job 8: look up a cipher by its code, and the checks on the code typed or pasted. */
@RunWith(RobolectricTestRunner.class)
public class CheckBDCipherActivityTest {

    @Before
    public void open() throws Exception {
        ChatPair.reset();
    }

    /** A cipher of the account phone, made as its app makes one; gives the code. */
    static String cipherOf(String phone, String name) throws Exception {
        // The place 116.5, 39.75 and the content 在路口 are what the first test expects back, so they
        // must change together.
        return new Gson().fromJson(EngineFactory.getImpl(BdCipherEngine.class).createdBdCipher(phone, ChatPair.PASSWORD,
                name, "116.5", "39.75", null, null, null, "在路口", null, null), BdCipherResult.class)
                .getResult().getBdCipherCode();
    }

    /** A fresh account logged in, on the look-up screen opened from the cipher list. */
    private static ActivityController<CheckBDCipherActivity> openLookUp() throws Exception {
        String me = TestAccounts.register(TestAccounts.newPhone(), ChatPair.PASSWORD);
        MainApp.getInstance().setUsername(me);
        MainApp.getInstance().setPassword(ChatPair.PASSWORD);
        BDCipherActivity list = Robolectric.buildActivity(BDCipherActivity.class).setup().get();
        list.findViewById(R.id.qz_dong_iv_bd_cipher_search_rl).performClick();
        // The look-up screen is built from the intent the search row started, so it gets whatever
        // extras the list passes.
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(CheckBDCipherActivity.class, next).setup();
    }

    private static void search(CheckBDCipherActivity activity, String typed) {
        TestAccounts.type(activity.getWindow().getDecorView(), R.id.qz_dong_id_check_bd_cipher_et_search, typed);
        activity.findViewById(R.id.qz_dong_id_check_bd_cipher_btn_search).performClick();
    }

    @Test
    public void showsTheCiphersPlaceAndSenderAndRefusesAnUnknownCode() throws Exception {
        String code = cipherOf(TestAccounts.register(TestAccounts.newPhone(), ChatPair.PASSWORD), "小红");
        CheckBDCipherActivity activity = openLookUp().get();
        search(activity, code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BdCipherDialog);
        View shown = dialog.getWindow().getDecorView();
        // The dialog loads the cipher while the test waits; the success layout turning visible
        // marks that loading is done.
        waitFor(() -> shown.findViewById(R.id.qz_dong_id_view_bdcipher_load_success_ll).getVisibility() == View.VISIBLE);
        assertEquals("我是小红", text(shown, R.id.qz_dong_id_view_bdcipher_tv_i_am));
        // Decimal degrees become degrees and minutes: 116.5 gives 116° and 0.5 × 60 = 30′, and
        // 39.75 gives 39° and 0.75 × 60 = 45′.
        assertEquals("116°30′0.0″", text(shown, R.id.qz_dong_id_view_bdcipher_tv_longitude));
        assertEquals("39°45′0.0″", text(shown, R.id.qz_dong_id_view_bdcipher_tv_latitude));
        assertEquals("在路口", text(shown, R.id.qz_dong_id_view_bdcipher_tv_content));
        assertEquals("【北斗暗号：" + code + "】", text(shown, R.id.qz_dong_id_view_bdcipher_tv_bdcipher_code));
        shown.findViewById(R.id.qz_dong_id_view_bdcipher_btn_check).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The geo URI puts latitude first, and each number has six decimals.
        assertEquals("geo:39.750000,116.500000", map.getDataString());

        search(activity, "222222");
        Dialog refused = ShadowDialog.getLatestDialog();
        // An unknown code closes the loading dialog and shows a toast with the refusal, so the
        // test waits for both.
        waitFor(() -> !refused.isShowing() && ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("北斗暗号不存在"));
    }

    /** On a device whose locale writes a decimal comma, the map still gets a point, not four numbers. */
    @Test
    public void theMapGetsAPointUnderADecimalCommaLocale() throws Exception {
        String code = cipherOf(TestAccounts.register(TestAccounts.newPhone(), ChatPair.PASSWORD), "小红");
        CheckBDCipherActivity activity = openLookUp().get();
        search(activity, code);
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> shown.findViewById(R.id.qz_dong_id_view_bdcipher_load_success_ll).getVisibility() == View.VISIBLE);
        Locale shipped = Locale.getDefault();
        // Under Locale.GERMANY a default-locale format of 39.75 gives 39,750000, which would turn
        // the URI into four comma-separated numbers.
        Locale.setDefault(Locale.GERMANY);
        try {
            shown.findViewById(R.id.qz_dong_id_view_bdcipher_btn_check).performClick();
        } finally {
            // Restored in finally, so a failure does not leave the comma locale to later tests.
            Locale.setDefault(shipped);
        }
        assertEquals("geo:39.750000,116.500000", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * The code checks: share text pasted is cut down to its code; a code not 6 long is refused
     * before any call; on coming back, only a clipboard text with a whole code is offered, once.
     */
    @Test
    public void codeChecks() throws Exception {
        ActivityController<CheckBDCipherActivity> controller = openLookUp();
        CheckBDCipherActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        TestAccounts.type(root, R.id.qz_dong_id_check_bd_cipher_et_search, "复制这条信息，即可查看我的位置信息，【北斗暗号：AB23CD】");
        // Typing a full share text cuts the field down to the six-character code inside the
        // brackets.
        assertEquals("AB23CD", text(root, R.id.qz_dong_id_check_bd_cipher_et_search));
        TestAccounts.type(root, R.id.qz_dong_id_check_bd_cipher_et_search, "【北斗暗号：AB2】");
        // A bracketed code too short to be whole is left as typed.
        assertEquals("【北斗暗号：AB2】", text(root, R.id.qz_dong_id_check_bd_cipher_et_search));

        // Five characters are refused with a toast; no dialog shows that no look-up started.
        search(activity, "AB23C");
        TestAccounts.waitForToast("北斗暗号长度不正确！");
        assertNull(ShadowDialog.getLatestDialog());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        for (String copied : new String[] {"AB23CD", "【北斗暗号：AB2】"}) {
            clipboard.setPrimaryClip(ClipData.newPlainText("ClipboardString", copied));
            // Setting appInBackground before each pause and resume makes the resume a return to
            // the app; resume clears the flag, as the assertion below checks.
            AppState.appInBackground = true;
            controller.pause().resume();
            // Neither a bare code nor a partial bracketed one brings up a dialog on return.
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(AppState.appInBackground);
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("ClipboardString", "【北斗暗号：AB23CD】"));
        // The flag was not set again, so even a whole bracketed code brings up no dialog on this
        // resume.
        controller.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());

        // Spaces around a valid code are accepted: the dialog opens, so the length check sees six
        // characters.
        search(activity, " AB23CD ");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BdCipherDialog);
    }
}
