/*
 * Feeds reply frames to a BleManager and checks what it reports to its CardListener: parsed DTOs,
 * send results, login outcome and protocol errors. The listener is a dynamic proxy that records
 * every call in calls, and last() reads the first argument of the latest call with a given name.
 * frame() builds well-formed frames. handleReceived takes one whole frame as hex, while notify()
 * goes the Bluetooth way through parseReceived, where a frame may arrive split or joined to the
 * next one. JUnit makes a new instance for each test, so calls and the manager start fresh every
 * time.
 */
package com.valledex.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothGattCharacteristic;

import com.valledex.dto.CardFkxxDto;
import com.valledex.dto.CardInfoDto;
import com.valledex.dto.CardZdxxDto;
import com.valledex.dto.CardZdxxDto2;
import com.valledex.enums.CardLevel;
import com.valledex.enums.PowerStatus;
import com.valledex.enums.SendResult;
import com.valledex.listener.CardListener;
import com.valledex.util.HexCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/** The box's replies as the app reads them: card levels, send results, terminal state, framing, login secret. */
@RunWith(RobolectricTestRunner.class)
public class CardReplyTest {
    /** Listener calls as method name followed by the arguments. */
    private final List<List<Object>> calls = new ArrayList<>();
    private final BleManager manager = new BleManager(RuntimeEnvironment.getApplication(),
            (CardListener) Proxy.newProxyInstance(CardListener.class.getClassLoader(), new Class<?>[]{CardListener.class},
                    (proxy, method, args) -> {
                        List<Object> call = new ArrayList<>(Arrays.asList(args == null ? new Object[0] : args));
                        call.add(0, method.getName());
                        calls.add(call);
                        // Returning null only works for void or object-typed listener methods; a
                        // method returning a primitive would throw NullPointerException.
                        return null;
                    }));

    /** header, length counting every byte, body, XOR of all before. */
    private static String frame(String header, String body) {
        // Length is 5 header bytes + 2 length bytes + body + 1 XOR byte. A 14-byte card info body
        // gives (10 + 28) / 2 + 3 = 22, written as 0016.
        String unsigned = header + String.format("%04X", (header.length() + body.length()) / 2 + 3) + body;
        byte xor = 0;
        for (byte b : HexCodec.hexToBytes(unsigned)) xor ^= b;
        return unsigned + String.format("%02X", xor);
    }

    /** The argument of the last call to method, or null when there was none. */
    private Object last(String method) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            // Index 1 is the first argument, so a matching call that had no arguments would throw
            // here.
            if (calls.get(i).get(0).equals(method)) return calls.get(i).get(1);
        }
        return null;
    }

    @Test
    public void cardInfoGivesTheLevelFeedbackTheSendResultLoginTheFlag() {
        for (int level = 1; level <= 5; level++) {
            // In the body, 0004D2 is card number 1234, 3C is the send frequency 60, and the level
            // byte runs from 1 to 5.
            manager.handleReceived(frame("2449435858", "0004D20000000000003C0" + level + "000000"));
            CardInfoDto info = (CardInfoDto) last("handleCardInfo");
            assertEquals("1234", info.getCardNumber());
            assertEquals(60, info.getSendFreq());
            // Levels 1 to 4 follow CardLevel's declaration order; level 5 has no match and gives
            // null.
            assertEquals(level <= 4 ? CardLevel.values()[level - 1] : null, info.getCardType());
        }
        for (int status = 0; status <= 9; status++) {
            // The fourth body byte is the status: 0 to 8 follow SendResult's declaration order,
            // and 9 gives null.
            manager.handleReceived(frame("24464B5858", "0000000" + status + "B3C9B9A6"));
            SendResult result = ((CardFkxxDto) last("handleFkxx")).getFkxxType();
            assertEquals(status <= 8 ? SendResult.values()[status] : null, result);
        }
        assertEquals("发送成功", SendResult.fromValue(0).getMessage());
        assertEquals("发送频度未到", SendResult.fromValue(4).getMessage());

        // The two login replies differ only in their last two body bytes: all zeros gives true, 01
        // 05 gives false.
        manager.handleReceived(frame("24444C5858", "0000000000"));
        assertEquals(true, last("onLoginResult"));
        manager.handleReceived(frame("24444C5858", "0000000105"));
        assertEquals(false, last("onLoginResult"));
    }

    @Test
    public void terminalRepliesOfBothLengthsGiveBeamsBatteryAndPower() {
        // A 15-byte body makes a 23-byte frame, read as a CardZdxxDto. 50 is 80 kWh, the six bytes
        // 04 03 02 01 00 04 are beams 1 to 6, and the power byte 01 means charging.
        manager.handleReceived(frame("245A445858", "0004D2" + "0000" + "50" + "00" + "040302010004" + "01" + "00"));
        CardZdxxDto terminal = (CardZdxxDto) last("handleZdxx");
        assertEquals(80, terminal.getkWh());
        assertEquals(PowerStatus.CHARGING, terminal.getPowerStatusType());
        assertEquals(Arrays.asList(4, 3, 2, 1, 0, 4), Arrays.asList(terminal.getCardGlzkDto().getBs1(), terminal.getCardGlzkDto().getBs2(),
                terminal.getCardGlzkDto().getBs3(), terminal.getCardGlzkDto().getBs4(), terminal.getCardGlzkDto().getBs5(),
                terminal.getCardGlzkDto().getBs6()));

        // Under the same header, a 17-byte body makes a 25-byte frame that arrives as a
        // CardZdxxDto2 with its own layout: 4B is 75 kWh and the beams are 01 02 03 04 04 04.
        manager.handleReceived(frame("245A445858", "0004D2" + "08" + "0102" + "02" + "0000" + "4B" + "00" + "010203040404"));
        CardZdxxDto2 terminal2 = (CardZdxxDto2) last("handleZdxx2");
        assertEquals(75, terminal2.getkWh());
        assertEquals(PowerStatus.DISCHARGE, terminal2.getPowerStatusType());
        assertEquals(3, terminal2.getCardGlzkDto().getBs3());

        // A power byte the box does not define is a protocol error, not a terminal state.
        calls.clear();
        // The same frame as the first, with only the power byte changed to 07. The error call
        // carries a message and the rejected frame's hex, and no handleZdxx call follows.
        String bad = frame("245A445858", "0004D2" + "0000" + "50" + "00" + "040302010004" + "07" + "00");
        manager.handleReceived(bad);
        assertNull(last("handleZdxx"));
        assertEquals(Arrays.asList("onProtocolError", "收到错误的协议", bad), calls.get(0));
    }

    private void notify(String hex) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        characteristic.setValue(HexCodec.hexToBytes(hex));
        manager.parseReceived(characteristic);
        // Runs any work posted to the main thread, so listener calls are recorded before the test
        // looks at them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notificationsAreJoinedIntoFramesAndBadLengthsOrHeadersAreDropped() {
        String info = frame("2449435858", "0004D20000000000003C02000000");
        // These are 40 of the frame's 44 hex digits, i.e. 20 of its 22 bytes, so nothing is
        // delivered until the last 2 bytes arrive.
        notify(info.substring(0, 40));
        assertTrue(calls.isEmpty());
        notify(info.substring(40));
        assertEquals("1234", ((CardInfoDto) last("handleCardInfo")).getCardNumber());

        // A card info frame must be 22 bytes: a 21-byte one is reported and nothing of it kept.
        calls.clear();
        notify(frame("2449435858", "0004D20000000000003C0200"));
        assertEquals("onProtocolError", calls.get(0).get(0));
        notify("FFFFFFFFFFFFFFFF");
        String login = frame("24444C5858", "0000000000");
        notify(login);
        assertEquals(true, last("onLoginResult"));
        // Three calls in all since the clear, so one frame dropped or delivered too many changes
        // the count.
        assertEquals(3, calls.size());
    }

    @Test
    public void everyWholeFrameOfANotificationIsDelivered() {
        String info = frame("2449435858", "0004D20000000000003C02000000");
        notify(info.substring(0, 40));
        // One notification finishes the split card info frame and also carries a whole login frame
        // after it; both must be delivered.
        notify(info.substring(40) + frame("24444C5858", "0000000000"));
        assertEquals("1234", ((CardInfoDto) last("handleCardInfo")).getCardNumber());
        assertEquals(true, last("onLoginResult"));
    }

    /** The login sends the code's first six bytes mixed with the phone's clock, which the box can undo. */
    @Test
    public void loginSecretCarriesTheCodeAndTheClock() {
        byte[] secret = HexCodec.hexToBytes(manager.buildSecretData("A7c9x2"));
        byte[] time = new byte[6];
        byte[] code = new byte[6];
        // The secret is 12 bytes long. The odd positions, read from the end, hold the six clock
        // bytes inverted: byte 11 holds the first and byte 1 the last.
        for (int j = 0; j < 6; j++) time[j] = (byte) ~secret[11 - 2 * j];
        // Each even position holds a code byte XORed with its clock byte and then nibble-swapped,
        // so swapping back and XORing again recovers the code.
        for (int i = 0; i < 6; i++) code[i] = (byte) ((((secret[2 * i] & 0x0F) << 4) | ((secret[2 * i] & 0xF0) >> 4)) ^ time[i]);
        assertEquals("A7c9x2", new String(code));
        Calendar now = Calendar.getInstance();
        // The clock bytes carry decimal digits as hex digits, so day 21 is the byte 0x21; the
        // first three clock bytes are year, month and day.
        assertEquals(String.format("%02d%02d%02d", now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH)), HexCodec.bytesToHex(time).substring(0, 6));
    }

    /** The clock's hour goes in 24-hour form: at three in the afternoon it is 15, not 03. */
    @Test
    public void loginSecretCarriesTheAfternoonHour() {
        TimeZone zone = TimeZone.getDefault();
        // Picks a whole-hour offset from -9 to +14 that puts the local hour at 15. At 20:00 UTC,
        // floorMod(4, 24) - 9 = -5 gives GMT-5.
        int offset = Math.floorMod(15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 9, 24) - 9;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            byte[] secret = HexCodec.hexToBytes(manager.buildSecretData("A7c9x2"));
            // Clock byte 3, the hour, sits at secret[5]; inverted back, it reads 15.
            assertEquals("15", String.format("%02X", ~secret[11 - 2 * 3] & 0xFF));
        } finally {
            // Restored in finally, because the default zone is shared by every test in the JVM.
            TimeZone.setDefault(zone);
        }
    }
}
