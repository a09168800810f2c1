/*
 * Registers an account, uploads a profile with a nickname and gender, stores the credentials in
 * MainApp and builds MainTabActivity. It checks that tab buttons move the pager, that moving the
 * pager checks the matching button, and the settings tab's nickname, username, presence and
 * portrait. try/finally destroys the controller even when an assertion fails.
 */
package com.mimevel.activity;

import static com.mimevel.TestAccounts.text;
import static com.mimevel.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.engine.UserEngine;
import com.mimevel.util.EngineFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 4: the main tabs and the settings tab's profile summary. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void switchesTabsAndShowsMyProfileSummary() throws Exception {
        String phone = TestAccounts.register(TestAccounts.newPhone(), "secret1");
        // Only nickname and gender are filled; the other fields are empty strings, and the test
        // expects the preset portrait drawable.
        TestAccounts.ok(EngineFactory.getImpl(UserEngine.class).uploadUserInfo(phone, "secret1",
                "小明", "男", "", "", "", "", "", "", "", ""));
        MainApp.getInstance().setUsername(phone);
        MainApp.getInstance().setPassword("secret1");
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        try {
            int[] tabs = {R.id.qz_dong_id_main_tab_radiobutton_title_home, R.id.qz_dong_id_main_tab_radiobutton_title_message,
                    R.id.qz_dong_id_main_tab_radiobutton_title_friend, R.id.qz_dong_id_main_tab_radiobutton_title_setting};
            // Clicks from the last tab down to the first, so every click is a real page change and
            // the pager ends on home. That way the later setCurrentItem(3) changes the page again.
            for (int i = tabs.length - 1; i >= 0; i--) {
                root.findViewById(tabs[i]).performClick();
                // viewPager is a static field of MainTabActivity.
                assertEquals(i, MainTabActivity.viewPager.getCurrentItem());
            }
            MainTabActivity.viewPager.setCurrentItem(3);
            assertTrue(((RadioButton) root.findViewById(tabs[3])).isChecked());
            assertTrue(!((RadioButton) root.findViewById(tabs[0])).isChecked());

            // The nickname comes from a request, so it is polled rather than read at once.
            waitFor(() -> "小明".equals(text(root, R.id.qz_dong_id_fragment_setting_tv_nickname)));
            assertEquals(phone, text(root, R.id.qz_dong_id_fragment_setting_tv_username));
            assertEquals("在线", text(root, R.id.qz_dong_id_fragment_setting_tv_presence));
            ImageView portrait = (ImageView) root.findViewById(R.id.qz_dong_id_fragment_setting_img_portrait_set);
            // Robolectric's bitmap shadow records the resource id the bitmap was decoded from,
            // which tells which preset image is shown.
            assertEquals(R.drawable.qz_dong_iv_preset_img19,
                    shadowOf(((BitmapDrawable) portrait.getDrawable()).getBitmap()).getCreatedFromResId());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
