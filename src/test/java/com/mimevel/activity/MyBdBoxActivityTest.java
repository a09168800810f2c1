/*
 * Drives the my-box screen end to end under Robolectric. A box is installed through BoxFixture
 * with a code, battery and signal levels, and the screen is opened from the settings tab. The test
 * then clicks connect, picks the box and polls the shown details. Each test must assign box so
 * tearDown can hand it back.
 */
package com.mimevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevel.BoxFixture;
import com.mimevel.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.box.BoxStandIn;

/** My box, opened from the settings tab: its connect entry and the connected box's details. */
@RunWith(RobolectricTestRunner.class)
public class MyBdBoxActivityTest {
    private BoxStandIn box;

    @After
    public void tearDown() {
        // Runs after every test, even one whose assertions failed, passing the box that test
        // installed.
        BoxFixture.close(box);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void connectsFromMyBoxAndShowsItsDetails() throws Exception {
        box = BoxFixture.install("141421");
        box.device.setCode("123456");
        box.device.setBattery(42);
        box.device.setSignal(0, 1, 2, 3, 4, 4);
        MainTabActivity tabs = BoxFixture.home().get();
        tabs.findViewById(R.id.qz_dong_id_main_tab_radiobutton_title_setting).performClick();
        tabs.findViewById(R.id.qz_dong_id_fragment_setting_my_bd_box_rl).performClick();
        // The settings click only records an intent, so the next started intent is built here into
        // a live MyBdBoxActivity, and its content view becomes the root for every later lookup.
        View my = Robolectric.buildActivity(MyBdBoxActivity.class, shadowOf(tabs).getNextStartedActivity())
                .setup().get().findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, my.findViewById(R.id.qz_dong_id_my_bdbox_not_connect_rl).getVisibility());

        my.findViewById(R.id.qz_dong_id_my_bdbox_connect_rl).performClick();
        BoxFixture.pick(box);
        BoxFixture.awaitReady(box);
        // Details arrive only after the connection, so both texts are polled for up to 5000 ms;
        // the battery value 42 set above must appear as "42%".
        assertTrue(BoxFixture.waitFor(() -> text(my, R.id.qz_dong_id_my_bdbox_tv_id).equals("1141421")
                && text(my, R.id.qz_dong_id_my_bdbox_tv_power).equals("42%"), 5000));
        assertEquals(View.VISIBLE, my.findViewById(R.id.qz_dong_id_my_bdbox_connected_ll).getVisibility());
        assertEquals("空闲", text(my, R.id.qz_dong_id_my_bdbox_tv_status));
        int[] bars = {R.id.qz_dong_id_my_bdbox_iv_signal1, R.id.qz_dong_id_my_bdbox_iv_signal2, R.id.qz_dong_id_my_bdbox_iv_signal3,
                R.id.qz_dong_id_my_bdbox_iv_signal4, R.id.qz_dong_id_my_bdbox_iv_signal5, R.id.qz_dong_id_my_bdbox_iv_signal6};
        int[] icons = {R.drawable.qz_dong_iv_fragment_home_signal_0, R.drawable.qz_dong_iv_fragment_home_signal_1,
                R.drawable.qz_dong_iv_fragment_home_signal_2, R.drawable.qz_dong_iv_fragment_home_signal_3,
                R.drawable.qz_dong_iv_fragment_home_signal_4, R.drawable.qz_dong_iv_fragment_home_signal_4};
        // Bar i must show the icon for the i-th level given to setSignal. Levels 0,1,2,3,4,4 map
        // to signal_0 through signal_4, so the fifth and sixth bars both show signal_4.
        for (int i = 0; i < 6; i++) {
            assertEquals(icons[i], shadowOf(((ImageView) my.findViewById(bars[i])).getDrawable()).getCreatedFromResId());
        }

        // A platform notice is answered with a receipt: the send cool-down (60 s) counts down here.
        assertTrue(box.pushNotice("平台通知"));
        // The pattern accepts "60s" or "50s" to "59s", so this fails if the status keeps the text
        // asserted above or if more than ten seconds pass before the poll sees it.
        assertTrue(BoxFixture.waitFor(() -> text(my, R.id.qz_dong_id_my_bdbox_tv_status).matches("5\\ds|60s"), 5000));
    }
}
