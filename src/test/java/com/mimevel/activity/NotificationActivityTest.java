/*
 * Checks the five notification switches and the tone picker. The first test puts two notification
 * tones into the media store and rebuilds the UserUtil singleton so it lists them. It then opens
 * the notification screen from settings, flips every switch and checks MainApp's flags, a newly
 * created screen and the chosen tone. The second test feeds a chat message to
 * IncomingMessageHandler with vibration on, and checks that the vibrator follows the new-message
 * switch.
 */
package com.mimevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.chat.ChatFixture;
import com.mimevel.chat.IncomingMessageHandler;
import com.mimevel.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;
import org.jivesoftware.smack.packet.Message;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Job 8: the notification switches and the notification tone. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * The order matters: states() and the expected strings read the switches as new notification,
     * sound, vibration, show content, then exit-and-accept.
     */
    private static final int[] SWITCHES = {
            R.id.qz_dong_id_notification_cb_new_notification,
            R.id.qz_dong_id_notification_cb_sound,
            R.id.qz_dong_id_notification_cb_vibration,
            R.id.qz_dong_id_notification_cb_notification_show_content,
            R.id.qz_dong_id_notification_cb_exit_and_accept_new_notification,
    };

    /** The device's notification sounds, put in its media store; the tone list is then read afresh. */
    private static void deviceTones(String... titles) throws Exception {
        MainApp app = MainApp.getInstance();
        for (String title : titles) {
            ContentValues tone = new ContentValues();
            tone.put(MediaStore.Audio.Media.TITLE, title);
            tone.put(MediaStore.Audio.Media.TITLE_KEY, title);
            tone.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".ogg");
            tone.put(MediaStore.Audio.Media.MIME_TYPE, "audio/ogg");
            // Marked as a notification sound, so it can appear in the tone list.
            tone.put(MediaStore.Audio.Media.IS_NOTIFICATION, 1);
            app.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, tone);
        }
        // UserUtil keeps a static instance. Clearing it by reflection makes getInstance build a
        // new one, and that is what app.userUtil then holds.
        Field instance = UserUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app.userUtil = UserUtil.getInstance(app);
    }

    private static boolean[] states(NotificationActivity screen) {
        boolean[] states = new boolean[SWITCHES.length];
        for (int i = 0; i < SWITCHES.length; i++) states[i] = ((CheckBox) screen.findViewById(SWITCHES[i])).isChecked();
        return states;
    }

    @Test
    public void switchesPersistAndAToneIsChosen() throws Exception {
        deviceTones("Ding", "Chime");
        MainApp app = MainApp.getInstance();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.qz_dong_id_setting_notification_rl).performClick();
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(
                NotificationActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        NotificationActivity screen = controller.get();
        // Defaults: every switch on except vibration and exit-and-accept.
        assertEquals("[true, true, false, true, false]", Arrays.toString(states(screen)));
        assertEquals("默认提示音", ((TextView) screen.findViewById(R.id.qz_dong_id_notification_tv_tone_name)).getText().toString());

        // One click toggles each switch, so the states invert, and MainApp's flags must invert
        // with them.
        for (int id : SWITCHES) screen.findViewById(id).performClick();
        assertEquals("[false, false, true, false, true]", Arrays.toString(new boolean[]{app.isNewNotificationOpen(),
                app.isSoundOpen(), app.isVibrationOpen(), app.isShowContentOpen(), app.isExitAndAcceptNewNotification()}));
        // Turning vibration on makes the device vibrate.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // A newly created screen must show the same inverted states, so they are kept outside the
        // first screen's views.
        assertEquals("[false, false, true, false, true]",
                Arrays.toString(states(Robolectric.setupActivity(NotificationActivity.class))));

        screen.findViewById(R.id.qz_dong_id_notification_tone_rl).performClick();
        SelectSystemToneActivity tones = Robolectric.buildActivity(
                SelectSystemToneActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = (ListView) tones.findViewById(R.id.qz_dong_id_select_system_tone_lv);
        // Chime must sit after row 0, which holds the default tone and is the row checked at
        // first.
        int row = app.userUtil.getToneNames().indexOf("Chime");
        assertTrue(row > 0);
        assertEquals(0, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(row);
        tones.findViewById(R.id.qz_dong_id_select_system_tone_right_rl).performClick();
        assertTrue(tones.isFinishing());
        // Cycling the controller back to resumed brings the notification screen to the front
        // again, where the chosen tone's name must appear.
        controller.pause().stop().restart().start().resume();
        assertEquals("Chime", ((TextView) screen.findViewById(R.id.qz_dong_id_notification_tv_tone_name)).getText().toString());
        // The stored index is the list row minus one: if Chime were at row 2, the index would be
        // 1.
        assertEquals(row - 1, app.userUtil.getSelectedToneIndex());
        assertFalse(controller.get().isFinishing());
    }

    /** An incoming chat message vibrates only while both new-message notices and vibration are on. */
    @Test
    public void incomingMessagesFollowTheSwitches() throws Exception {
        ChatFixture.reset();
        MainApp app = MainApp.getInstance();
        app.setUsername(TestAccounts.newPhone());
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        Message message = new Message();
        // A CHAT body from another fresh account, in the JSON shape the handler reads through
        // lxtMsgType.
        message.setBody("{\"lxtMsgType\":\"CHAT\",\"username\":\"" + TestAccounts.newPhone() + "\",\"content\":\"hi\"}");
        app.setVibrationOpen(true);
        app.setNewNotificationOpen(false);
        new IncomingMessageHandler().processMessage(null, message);
        // With new-message notices off, no vibration, even though vibration is on.
        assertFalse(vibrator.isVibrating());
        app.setNewNotificationOpen(true);
        new IncomingMessageHandler().processMessage(null, message);
        // Once notices are on, the same message vibrates.
        assertTrue(vibrator.isVibrating());
    }
}
