/*
 * Registers a fresh account and uploads a first profile through UserEngine. It then signs the app
 * in and opens the information screen from the settings tab, checking that the uploaded values are
 * shown. Every field is then typed or picked anew and saved. The profile is read back from the
 * server, and the settings tab and the stored preference must show the new nickname. The main
 * activity's controller is torn down in finally, so a failed assertion still releases it.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.text;
import static com.mimevel.TestAccounts.type;
import static com.mimevel.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.dto.result.UserInfoDto;
import com.mimevel.dto.result.UserInfoResult;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 5: editing my information from the settings tab and seeing it saved. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest {

    @Test
    public void editsMyInformationAndSavesIt() throws Exception {
        UserEngine engine = EngineFactory.getImpl(UserEngine.class);
        String phone = TestAccounts.register(TestAccounts.newPhone(), "secret1");
        // A nickname and a height of 170 are uploaded first, so the screen's prefilled values can
        // be checked before any editing.
        TestAccounts.ok(engine.uploadUserInfo(phone, "secret1", "小明", "男", "", "170", "", "", "", "", "", ""));
        // The screens take the signed-in account from MainApp, so both values must be set before
        // the main activity is built.
        MainApp.getInstance().setUsername(phone);
        MainApp.getInstance().setPassword("secret1");
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        View mainRoot = main.getWindow().getDecorView();
        try {
            mainRoot.findViewById(R.id.qz_dong_id_fragment_setting_my_information_rl).performClick();
            Intent[] started = new Intent[1];
            // The next started intent is polled until one appears; the one-element array lets the
            // lambda hand it out of the loop.
            waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
            MyInformationActivity activity = Robolectric.buildActivity(MyInformationActivity.class, started[0]).setup().get();
            View root = activity.getWindow().getDecorView();
            assertEquals(phone, text(root, R.id.qz_dong_id_my_information_tv_username));
            assertEquals("小明", text(root, R.id.qz_dong_id_my_information_et_nickname));
            assertEquals("170", text(root, R.id.qz_dong_id_my_information_btn_upload_tv_set_height));

            type(root, R.id.qz_dong_id_my_information_et_nickname, "大明");
            type(root, R.id.qz_dong_id_my_information_et_true_name, "王明");
            type(root, R.id.qz_dong_id_my_information_et_job, "向导");
            type(root, R.id.qz_dong_id_my_information_et_signature, "在路上");
            root.findViewById(R.id.qz_dong_id_my_information_rb_women).performClick();
            root.findViewById(R.id.qz_dong_id_my_information_area_rl).performClick();
            // Three choices, one per level of the address picker; the saved area asserted below
            // joins them as "北京市-海淀区".
            RegisterViewActivityTest.chooseAddress(activity.addressPicker, "北京市");
            RegisterViewActivityTest.chooseAddress(activity.addressPicker, "北京市");
            RegisterViewActivityTest.chooseAddress(activity.addressPicker, "海淀区");
            root.findViewById(R.id.qz_dong_id_my_information_set_height_rl).performClick();
            // Picked numbers come back from the server with a unit: 181 is read as "181CM" and,
            // below, 75 as "75KG".
            RegisterViewActivityTest.pick(181);
            root.findViewById(R.id.qz_dong_id_my_information_btn_upload_set_weight_rl).performClick();
            RegisterViewActivityTest.pick(75);
            root.findViewById(R.id.qz_dong_id_my_information_btn_upload_set_birthday_rl).performClick();
            // The date picked as year, month and day is read back as "1985-12-31".
            RegisterViewActivityTest.pick(1985, 12, 31);
            root.findViewById(R.id.qz_dong_id_my_information_btn_upload_set_blood_type_rl).performClick();
            // Choice 3 of the blood-type picker is read back as "O 型".
            RegisterViewActivityTest.pick(3);
            root.findViewById(R.id.qz_dong_id_my_information_btn_upload).performClick();
            // Saving finishes the activity, so waiting for isFinishing orders the server read
            // after the upload.
            waitFor(activity::isFinishing);

            // The profile is fetched straight from the server, so the check covers what was stored
            // rather than what the screen still holds.
            UserInfoDto info = new Gson().fromJson(engine.getUserInfo(phone, "secret1"), UserInfoResult.class).getResult();
            assertEquals("大明|女|北京市-海淀区|181CM|75KG|1985-12-31|O 型|王明|向导|在路上",
                    String.join("|", info.getNikename(), info.getSex(), info.getArea(), info.getHeight(), info.getWight(),
                            info.getBirthDate(), info.getBloodType(), info.getName(), info.getJob(), info.getSignature()));
            // The nickname on the main activity's settings tab updates separately, so it is
            // polled.
            waitFor(() -> "大明".equals(text(mainRoot, R.id.qz_dong_id_fragment_setting_tv_nickname)));
            // The new nickname must also be kept under showNickname in the app's preferences.
            assertTrue(MainApp.getInstance().getPreferences().getString("showNickname", "").equals("大明"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
