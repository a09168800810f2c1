/*
 * Builds send frames with CardProtocol's builders and passes each through payload(), which checks
 * the fixed fields and returns the payload for comparison.
 */
package com.valledex.protocol2;

import static org.junit.Assert.assertEquals;

import com.valledex.dto.CardMessageDto;
import com.valledex.util.HexCodec;

import org.junit.Test;

/** The frames the app sends through the box: length, bit count, checksum and payload. */
public class CardFrameTest {

    /**
     * Checks a send frame: its length field counts every byte, its bit count the payload's bits,
     * its last byte is the XOR of all before, and it goes to the platform (306327). Returns the payload.
     */
    private static String payload(String frame) {
        byte[] bytes = HexCodec.hexToBytes(frame);
        assertEquals("2454585351", frame.substring(0, 10));
        // Bytes 5-6 hold the frame length big-endian, and bytes 14-15 the payload's bit count. 18
        // bytes are not payload (17 before it and the XOR byte after), so a 6-byte payload makes a
        // 24-byte frame with a bit count of 48.
        assertEquals(bytes.length, ((bytes[5] & 0xFF) << 8) | (bytes[6] & 0xFF));
        assertEquals((bytes.length - 18) * 8, ((bytes[14] & 0xFF) << 8) | (bytes[15] & 0xFF));
        assertEquals("04AC97", frame.substring(22, 28));
        byte xor = 0;
        for (int i = 0; i < bytes.length - 1; i++) xor ^= bytes[i];
        assertEquals(xor, bytes[bytes.length - 1]);
        // The payload runs from byte 17 (hex digit 34) up to just before the XOR byte.
        return frame.substring(34, frame.length() - 2);
    }

    @Test
    public void sendFramesCountTheirBytesAndBitsAndEndInTheirXor() {
        CardMessageDto message = new CardMessageDto();
        message.setContent("0712C4E3BAC3");
        message.setFromCardNumber("0");
        message.setToCardNumber("306327");
        assertEquals("0712C4E3BAC3", payload(CardProtocol.buildMessage(message)));
        // Text command: message id, 11, the 5-byte number, the text in GBK.
        assertEquals("2A1103368D6510C3DCC2EB616263", payload(CardProtocol.buildCommandFrame("42", "13800138000", "密码abc")));
        // Position: west and south wrap around 360° and 180°, below sea level counts down from F000.
        assertEquals("071403368D6510AC8E31C0577845E0F0140096FFFF",
                payload(CardProtocol.buildLocationFrame("7", "13800138000", -70.5, -33.25, -20, 1.5f, 0f)));
        // The weather request carries its extra byte between the number and the position.
        assertEquals("071403368D65100145613B0017C841C000000000FFFF",
                payload(CardProtocol.buildLocationReport("7", "13800138000", "01", 116.4, 39.9, 0, 0f, 0f)));
    }
}
