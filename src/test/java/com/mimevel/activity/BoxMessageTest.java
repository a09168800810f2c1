package com.mimevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mimevel.AppState;
import com.mimevel.BoxFixture;
import com.mimevel.MainApp;
import com.mimevel.R;
import com.mimevel.TestAccounts;
import com.mimevel.entity.UserMessage;
import com.mimevel.util.CardMessageCodec;
import com.mimevel.util.LocationHelper;
import com.valledex.dto.CardMessageDto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.box.BoxPlatform;
import stubs.box.BoxStandIn;

/** Messages through the box, with no network: received into the conversation, sent from the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class BoxMessageTest {
    /**
     * Assigned only inside connect.
     */
    private BoxStandIn box;
    /**
     * JUnit builds a new instance for every test, so each test draws its own pair of phones.
     */
    private final String me = TestAccounts.newPhone();
    private final String friend = TestAccounts.newPhone();

    @After
    public void tearDown() {
        BoxFixture.close(box);
    }

    /** Offline, logged in as me, the home screen connected to a box that lets sends go every sendFreq seconds. */
    private MainTabActivity connect(int sendFreq) throws Exception {
        box = BoxFixture.install("271828");
        box.device.setCode("123456");
        // sendFreq goes into the card: 0 lets sends go back to back, and 3 gives the cool-down
        // test a countdown to watch.
        box.device.setCard(1271828, sendFreq, 2);
        BoxFixture.offline();
        // Credentials are set directly, without the login screen; the box is reached only after
        // the connect row is tapped.
        MainApp.getInstance().setUsername(me);
        MainApp.getInstance().setPassword("secret1");
        MainTabActivity tabs = BoxFixture.home().get();
        tabs.findViewById(R.id.qz_dong_id_fragment_home_connect_bd_box_rl).performClick();
        BoxFixture.pick(box);
        BoxFixture.awaitReady(box);
        return tabs;
    }

    private MessageItemActivity chat() {
        Intent intent = new Intent(MainApp.getInstance(), MessageItemActivity.class)
                .putExtra("chatPhone", friend).putExtra("chatName", friend);
        return Robolectric.buildActivity(MessageItemActivity.class, intent).setup().get();
    }

    /** The text of view id in the conversation's row (0 = oldest), or "" when the row has none. */
    private static String row(MessageItemActivity chat, int row, int id) {
        ListView list = chat.listView;
        if (list.getAdapter().getCount() <= row) return "";
        // getView with a null convertView inflates a new row on each call, so the text is read as
        // the adapter binds it now, not from a recycled view.
        TextView text = list.getAdapter().getView(row, null, list).findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void messageFromTheBoxIsSavedNotifiedAndShownAndNoticesGetReceipts() throws Exception {
        connect(60);
        assertTrue(box.pushMessage(friend, me, "山顶见"));
        NotificationManager notifications = MainApp.getInstance().getSystemService(NotificationManager.class);
        // 100 is the id the incoming message's notification is posted under; waiting for it means
        // the pushed message has been handled.
        assertTrue(BoxFixture.waitFor(() -> shadowOf(notifications).getNotification(100) != null, 5000));
        // The chat screen is built from the notification's own saved intent, which checks that
        // tapping it leads to this conversation, whose oldest row holds the text.
        Intent tapped = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent();
        MessageItemActivity chat = Robolectric.buildActivity(MessageItemActivity.class, tapped).setup().get();
        assertEquals("山顶见", row(chat, 0, R.id.qz_dong_id_message_item_message_left_tv_content));

        assertTrue(box.pushNotice("平台通知"));
        // A notice must be answered with a receipt frame; the test waits for a frame starting with
        // that prefix and checks its characters 36 and 37.
        String receipt = box.awaitFrame("2454585351", 5000);
        assertEquals("B2", receipt.substring(36, 38));
    }

    @Test
    public void textWithMyLocationIsSentFromTheChatScreenThenTheCoolDownRuns() throws Exception {
        shadowOf(MainApp.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) MainApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A home screen an earlier test left open keeps the location helper of its own application.
        LocationHelper.getInstance(MainApp.getInstance(), 0).stopMonitor();
        connect(3);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // The send waits until the app's stored longitude matches the simulated fix, so the
        // message can carry it.
        assertTrue(BoxFixture.waitFor(() -> Math.abs(AppState.longitude - 116.4) < 1e-6, 5000));

        MessageItemActivity chat = chat();
        // The location box is ticked before typing, so the send carries the stored position.
        chat.findViewById(R.id.qz_dong_id_message_item_send_message_cb_with_location).performClick();
        ((TextView) chat.findViewById(R.id.qz_dong_id_message_item_send_message_et_short_message)).setText("我在这里");
        TextView send = chat.findViewById(R.id.qz_dong_id_message_item_send_message_btn_send);
        send.performClick();
        assertTrue(BoxFixture.waitFor(() -> "已送达".equals(row(chat, 0, R.id.qz_dong_id_message_item_message_right_tv_send_status)), 8000));
        BoxPlatform.Message sent = box.device.platform.messages.get(0);
        // The platform got from, to and text exactly as typed.
        assertEquals(me + " " + friend + " 我在这里", sent.from + " " + sent.to + " " + sent.text);
        assertEquals(116.4, sent.longitude, 1e-6);
        assertEquals(39.9, sent.latitude, 1e-6);

        // Right after delivery the button counts down in seconds, from at most 3s since the card
        // interval is 3, and stays disabled.
        assertTrue(BoxFixture.waitFor(() -> send.getText().toString().matches("[123]s") && !send.isEnabled(), 3000));
        assertTrue(BoxFixture.waitFor(() -> send.getText().toString().equals("发送") && send.isEnabled(), 6000));
        // the box takes the next send as soon as the button is back: the cool-down lasted its whole interval
        ((TextView) chat.findViewById(R.id.qz_dong_id_message_item_send_message_et_short_message)).setText("又到一处");
        send.performClick();
        assertTrue(BoxFixture.waitFor(() -> box.device.platform.messages.size() == 2, 8000));
    }

    /** The send button offers the box only while it is linked with enough beams (their peaks adding up to more than 7). */
    @Test
    public void sendButtonFollowsTheLinkAndTheBeams() throws Exception {
        // Interval 0, so no cool-down label hides the signal label.
        connect(0);
        MessageItemActivity chat = chat();
        TextView send = chat.findViewById(R.id.qz_dong_id_message_item_send_message_btn_send);
        assertTrue(BoxFixture.waitFor(() -> send.getText().toString().equals("发送") && send.isEnabled(), 3000));
        // Each setSignal replaces the six beam values the box reports; the label can lag behind
        // them, hence waits of several seconds.
        box.device.setSignal(2, 1, 2, 1, 2, 1);
        assertTrue(BoxFixture.waitFor(() -> send.getText().toString().equals("信号弱") && !send.isEnabled(), 8000));
        box.device.setSignal(0, 4, 0, 2, 2, 0);
        assertTrue(BoxFixture.waitFor(() -> send.getText().toString().equals("发送") && send.isEnabled(), 8000));
        // Dropping the link turns the label to 无信号, whatever the beams last were.
        box.dropLink();
        assertTrue(BoxFixture.waitFor(() -> send.getText().toString().equals("无信号") && !send.isEnabled(), 5000));
    }

    @Test
    public void unansweredSendFailsAfterSixtySecondsAndIsResent() throws Exception {
        connect(0);
        MessageItemActivity chat = chat();
        // With the box silent, no receipt comes back for the send.
        box.setSilent(true);
        ((TextView) chat.findViewById(R.id.qz_dong_id_message_item_send_message_et_short_message)).setText("收到请回复");
        chat.findViewById(R.id.qz_dong_id_message_item_send_message_btn_send).performClick();
        assertEquals("发送中", row(chat, 0, R.id.qz_dong_id_message_item_message_right_tv_send_status));
        // Advancing the main looper 61 seconds, one past the sixty-second limit, runs the timeout
        // without a real wait.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("已发送，未收到回执", row(chat, 0, R.id.qz_dong_id_message_item_message_right_tv_send_status));

        box.setSilent(false);
        ListView list = chat.listView;
        // The failed row now shows its resend button.
        View resend = list.getAdapter().getView(0, null, list).findViewById(R.id.qz_dong_id_message_item_message_right_btn_resent);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        assertTrue(BoxFixture.waitFor(() -> "已送达".equals(row(chat, 0, R.id.qz_dong_id_message_item_message_right_tv_send_status)), 8000));
        // Resending updates the same row instead of adding one, and the platform holds the text as
        // its first message.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("收到请回复", box.device.platform.messages.get(0).text);
    }

    /** Message ids are read as 0-255, and a position under one degree keeps its leading zero. */
    @Test
    public void noticeIdsAbove127AndPositionsUnderOneDegreeAreReadAsSent() {
        // Content is built from hex fields and parsed by the codec directly, with no box or
        // screen.
        CardMessageDto notice = new CardMessageDto();
        notice.setContent("80B1" + "0000000000" + "26011215000001" + "0100" + "6869");
        // The expected 128 lies above a signed byte's range, so a signed read of the id would fail
        // here.
        assertEquals(128, CardMessageCodec.getInstance().parseSos(notice).getMsgId());

        CardMessageDto message = new CardMessageDto();
        message.setContent("0113" + "0000000001" + "0000000002" + "00000000" + "0007A120" + "0012D687" + "000000000000" + "6869");
        UserMessage read = CardMessageCodec.getInstance().toUserMessage(message);
        // Both values are under one degree and printed with seven decimals; the expected text
        // keeps the 0 before the point.
        assertEquals("0.0500000 0.1234567", read.getLongitude() + " " + read.getLatitude());
    }
}
