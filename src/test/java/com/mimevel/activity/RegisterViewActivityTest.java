/*
 * Drives registration end to end under Robolectric. It goes from the login screen to the register
 * screen, then locates an area and replaces it by hand in the address popup. It requests an SMS
 * code and watches the countdown, accepts the agreement, and fills the profile page through picker
 * dialogs and a preset portrait. It then reads the saved profile back from the server and logs in
 * with the new account. A second test walks the first page's checks in order, then the server's
 * refusals. The shadow geocoder returns one fixed address for every point, and pick, collect and
 * chooseAddress drive the dialogs and the popup.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.text;
import static com.mimevel.TestAccounts.type;
import static com.mimevel.TestAccounts.waitFor;
import static com.mimevel.TestAccounts.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.dto.result.UserInfoResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.entity.AddressInfo;
import com.mimevel.util.EngineFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Job 2: registering from the login screen, completing the profile, logging in with the new account. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegisterViewActivityTest.PlaceGeocoder.class)
public class RegisterViewActivityTest {

    /** The device's geocoder: one place for every point. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Reporting a geocoder as present keeps the activity's reverse-geocoding path available in
         * every test of this class.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults and always returns one address in one district,
         * so the location step can expect that city and district on the area button whatever fix
         * it simulates.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("北京市");
            address.setLocality("北京市");
            address.setSubLocality("海淀区");
            address.setAddressLine(0, "北京市海淀区");
            return Collections.singletonList(address);
        }
    }

    /** Sets the open picker dialog's wheels to values and confirms. */
    static void pick(int... values) {
        // Takes the most recently shown dialog, so this must be called right after the tap that
        // opens a picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<View> views = new ArrayList<>();
        // Flattening the tree depth first puts the wheels in layout order, so values must hold one
        // value per wheel in that order, e.g. year, month, day for the birthday picker.
        collect(dialog.getWindow().getDecorView(), views);
        int wheel = 0;
        Button confirm = null;
        for (View v : views) {
            if (v instanceof NumberPicker) ((NumberPicker) v).setValue(values[wheel++]);
            // Any button whose label equals the confirm text is kept; if several match, the last
            // one found is the one clicked.
            if (v instanceof Button && "确定".contentEquals(((Button) v).getText())) confirm = (Button) v;
        }
        confirm.performClick();
    }

    /**
     * Pre-order walk: a view is added before its children and children follow their index order,
     * so the root comes first in out.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the row named name in the open address popup. */
    static void chooseAddress(android.widget.PopupWindow popup, String name) {
        // The tests call this once per level, province then city then district, reading the
        // popup's current list each time, and expect the popup to close after the last level.
        ListView list = (ListView) popup.getContentView().findViewById(R.id.qz_dong_id_popuwindow_address_panel_data);
        for (int i = 0; i < list.getCount(); i++) {
            if (((AddressInfo) list.getItemAtPosition(i)).getName().equals(name)) {
                // A null view is passed, so only the position and id reach the list's item click
                // listener.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Failing with the missing name turns a changed address list into a readable test failure
        // instead of a silent no-op.
        throw new AssertionError("no " + name);
    }

    @Test
    public void registersCompletesTheProfileAndLogsIn() throws Exception {
        // Location permission is granted first so the activity can receive the simulated fix
        // below.
        shadowOf(MainApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // A fresh phone per run keeps this registration from clashing with accounts made by
        // earlier runs.
        String phone = TestAccounts.newPhone();
        LoginViewActivity login = Robolectric.setupActivity(LoginViewActivity.class);
        login.findViewById(R.id.qz_dong_id_login_tv_register).performClick();
        // The register screen is built from the intent the login screen actually started, so any
        // extras the login screen puts on it are kept.
        RegisterViewActivity activity = Robolectric.buildActivity(RegisterViewActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        View root = activity.getWindow().getDecorView();

        // the area: from the location, then by hand
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix reaches the activity's location listener, and the shadow geocoder
        // turns it into the fixed district.
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        waitFor(() -> "北京市-海淀区".equals(activity.addressButton.getText().toString()));
        // Choosing by hand afterwards must overwrite the located area and close the popup after
        // the district is chosen.
        root.findViewById(R.id.qz_dong_id_register_address_rl).performClick();
        chooseAddress(activity.addressPopup, "宁夏回族自治区");
        chooseAddress(activity.addressPopup, "银川市");
        chooseAddress(activity.addressPopup, "兴庆区");
        assertEquals("宁夏回族自治区-银川市-兴庆区", activity.addressButton.getText().toString());
        assertFalse(activity.addressPopup.isShowing());

        // the SMS code and its countdown
        type(root, R.id.qz_dong_id_register_et_account, phone);
        // The code request goes to the server, so the success toast is awaited rather than idled
        // for a fixed time.
        activity.smsButton.performClick();
        waitForToast("验证码已发送");
        String counting = activity.smsButton.getText().toString();
        assertTrue(counting, counting.endsWith("秒后可重新发送"));
        assertFalse(activity.smsButton.isClickable());
        // Idling 3 s moves the countdown on, so its text must differ; a further 60 s, 63 s in all,
        // ends it and restores the retry label and clickability.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotEquals(counting, activity.smsButton.getText().toString());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取验证码", activity.smsButton.getText().toString());
        assertTrue(activity.smsButton.isClickable());

        // the agreement
        root.findViewById(R.id.qz_dong_id_register_tv_read_and_agree_user_agreement).performClick();
        // The agreement screen is opened for a result; its confirm button finishes it, and feeding
        // its result code back must tick the agreement box.
        Intent toAgreement = shadowOf(activity).getNextStartedActivity();
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, toAgreement).setup().get();
        agreement.findViewById(R.id.qz_dong_id_user_agreement_btn_confirm).performClick();
        assertTrue(agreement.isFinishing());
        shadowOf(activity).receiveResult(toAgreement, shadowOf(agreement).getResultCode(), null);
        assertTrue(((CheckBox) root.findViewById(R.id.qz_dong_id_register_cb_agree)).isChecked());

        // TestAccounts.smsCode supplies the code issued for this phone, so the server accepts the
        // registration.
        type(root, R.id.qz_dong_id_register_et_getmobkey, TestAccounts.smsCode(phone));
        type(root, R.id.qz_dong_id_register_et_password, "secret1");
        type(root, R.id.qz_dong_id_register_et_confirm_password, "secret1");
        root.findViewById(R.id.qz_dong_id_register_button_next).performClick();
        // Element 0 holds the time of the previous poll and element 1 the longest gap seen; an
        // array lets the lambda update both. A gap over 1500 ms between polls fails the assertion
        // below.
        long[] lastAndLongest = {System.nanoTime(), 0}; // the UI thread stays free while the form changes
        waitFor(() -> {
            lastAndLongest[1] = Math.max(lastAndLongest[1], System.nanoTime() - lastAndLongest[0]);
            lastAndLongest[0] = System.nanoTime();
            return activity.improveInfoLayout.getVisibility() == View.VISIBLE;
        });
        assertTrue(lastAndLongest[1] < TimeUnit.MILLISECONDS.toNanos(1500));
        // The profile layout replaces the first page: it shows and the register layout is gone.
        assertEquals(View.GONE, activity.registerLayout.getVisibility());

        // the second page: the profile, with a preset portrait uploaded for the new account
        root.findViewById(R.id.qz_dong_id_register_btn_upload).performClick();
        // An empty nickname is refused first; the next nickname, six characters long, must still
        // trip the length check.
        waitForToast("昵称不能为空！");
        type(root, R.id.qz_dong_id_register_et_nickname, "六个汉字昵称");
        root.findViewById(R.id.qz_dong_id_register_btn_upload).performClick();
        waitForToast("昵称不能大于10个字符！");
        type(root, R.id.qz_dong_id_register_et_nickname, "小红");
        root.findViewById(R.id.qz_dong_id_register_radiobutton_woman).performClick();
        root.findViewById(R.id.qz_dong_id_register_set_height_rl).performClick();
        // Each picker takes one value per wheel in layout order; the birthday wheels are year,
        // month and day, shown back as 1990-05-20, and blood type 2 must be saved as the AB label
        // asserted below.
        pick(165);
        root.findViewById(R.id.qz_dong_id_register_set_weight_rl).performClick();
        pick(52);
        root.findViewById(R.id.qz_dong_id_register_set_birthday_rl).performClick();
        pick(1990, 5, 20);
        root.findViewById(R.id.qz_dong_id_register_set_bloodtype_rl).performClick();
        pick(2);
        assertEquals("1990-05-20", text(root, R.id.qz_dong_id_register_tv_set_birthday));
        root.findViewById(R.id.qz_dong_id_register_img_portrait).performClick();
        Intent toPortrait = shadowOf(activity).getNextStartedActivity();
        // The portrait screen itself is not run; its result is built by
        // PortraitSetActivityTest.choosePreset for preset 4 and handed straight back.
        shadowOf(activity).receiveResult(toPortrait, 0, PortraitSetActivityTest.choosePreset(toPortrait, 4));
        assertNotNull(((android.widget.ImageView) root.findViewById(R.id.qz_dong_id_register_img_portrait)).getDrawable());

        root.findViewById(R.id.qz_dong_id_register_btn_upload).performClick();
        // Waiting for the activity to finish, then reading the profile through UserEngine with the
        // new credentials, checks what reached the server rather than what the screen shows.
        waitFor(activity::isFinishing);
        UserInfoDto info = new Gson().fromJson(EngineFactory.getImpl(UserEngine.class).getUserInfo(phone, "secret1"),
                UserInfoResult.class).getResult();
        // Fields are joined with | so one assertion shows every mismatch at once; the area must be
        // the hand-picked one, not the located one.
        assertEquals("小红|女|165|52|1990-05-20|AB 型|宁夏回族自治区-银川市-兴庆区",
                String.join("|", info.getNikename(), info.getSex(), info.getHeight(), info.getWight(),
                        info.getBirthDate(), info.getBloodType(), info.getArea()));
        assertNotNull(info.getHeadPortraitUrl());

        // Logging in with the new account ends the journey; success is read from MainApp's
        // username.
        LoginViewActivityTest.login(Robolectric.setupActivity(LoginViewActivity.class), phone, "secret1");
        waitFor(() -> phone.equals(MainApp.getInstance().getUsername()));
    }

    /** Each check of the first page refuses before any call, in order; then the server's refusals are shown. */
    @Test
    public void refusesBadInputBeforeAnyCall() throws Exception {
        // Built directly with no location fix, so the area is still unset and the first check to
        // refuse is the missing area.
        RegisterViewActivity activity = Robolectric.setupActivity(RegisterViewActivity.class);
        View root = activity.getWindow().getDecorView();
        View next = root.findViewById(R.id.qz_dong_id_register_button_next);
        next.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("请设置您的所在地！", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.qz_dong_id_register_address_rl).performClick();
        chooseAddress(activity.addressPopup, "天津市");
        chooseAddress(activity.addressPopup, "天津市");
        chooseAddress(activity.addressPopup, "和平区");
        // Rows hold phone, password, confirm password, code and the expected toast; each row
        // passes every earlier check and breaks the next one, e.g. the second has ten digits and
        // the third a five-character password.
        String[][] cases = {
                {"", "secret1", "secret1", "123456", "手机号码和密码不能为空！"},
                {"1390000000", "secret1", "secret1", "123456", "手机号码格式不正确！"},
                {"13900000000", "abc12", "abc12", "123456", "密码长度必须为6-12位数！"},
                {"13900000000", "secret1", "abc12", "123456", "确认密码长度必须为6-12位数！"},
                {"13900000000", "secret1", "secret2", "123456", "密码输入不一致！"},
                {"13900000000", "secret1", "secret1", "", "验证码不能为空！"},
                {"13900000000", "secret1", "secret1", "12345", "验证码格式不正确！"},
                {"13900000000", "secret1", "secret1", "123456", "请阅读并同意北斗盒子用户协议！"},
        };
        for (String[] c : cases) {
            type(root, R.id.qz_dong_id_register_et_account, c[0]);
            type(root, R.id.qz_dong_id_register_et_password, c[1]);
            type(root, R.id.qz_dong_id_register_et_confirm_password, c[2]);
            type(root, R.id.qz_dong_id_register_et_getmobkey, c[3]);
            next.performClick();
            // 200 ms of idling lets the posted toast appear before it is read.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        ((CheckBox) root.findViewById(R.id.qz_dong_id_register_cb_agree)).setChecked(true);
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the click is refused with the offline message; the saved
        // NetworkInfo is restored afterwards so the server calls below can go through.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        next.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.qz_dong_string_main_network_unavailable), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // the server refuses a code it did not issue, and a code for a phone already registered
        type(root, R.id.qz_dong_id_register_et_account, TestAccounts.newPhone());
        // Code 123456 was never issued for this new phone, so the server refuses it and the first
        // page stays visible.
        next.performClick();
        waitForToast("验证码错误");
        assertEquals(View.VISIBLE, activity.registerLayout.getVisibility());
        // TestAccounts.register returns the phone it registered, so a code request for it is
        // refused and the button is reset to its first label instead of counting down.
        type(root, R.id.qz_dong_id_register_et_account, TestAccounts.register(TestAccounts.newPhone(), "secret1"));
        activity.smsButton.performClick();
        waitForToast("该手机号已注册");
        assertTrue(activity.smsButton.isClickable());
        assertEquals("获取验证码", activity.smsButton.getText().toString());
    }
}
