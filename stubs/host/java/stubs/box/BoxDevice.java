// A plain stand-in for the box device (the Bluetooth satellite-messaging box): the box's own side of
// the serial link. It takes the frames the app writes, keeps the card's state and answers each frame
// as the box would. Test code only; see BoxStandIn for how it sits behind Robolectric's Bluetooth.
package stubs.box;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Frames both ways are {@code header(5) | length(2, whole frame) | body | XOR of all before}. The
 * app's headers are the requests below; the box answers with its own headers.
 */
public class BoxDevice {
    static final Charset GBK = Charset.forName("GBK");
    static final String CARD_QUERY = "2449434A43";
    static final String TERMINAL_QUERY = "245A445A4A";
    static final String ID_QUERY = "244944535A";
    static final String LOGIN = "24444C5050";
    static final String SEND = "2454585351";
    static final String[] FEEDBACK_TEXT = {"成功", "失败", "失锁", "抑制", "频度", "加密", "校验", "抑制", "解除"};
    static final int SUCCESS = 0, SIGNAL_NOT_LOCKED = 2, TOO_SOON = 4, LOCKED = 5, BAD_CHECKSUM = 6;

    public final String serial;
    public final BoxPlatform platform = new BoxPlatform();
    /** Every whole frame the app wrote, as upper-case hex, in arrival order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private volatile String code;
    private volatile int cardNumber;
    private volatile int sendFrequency = 60;
    private volatile int cardLevel = 2;
    private volatile int battery = 80;
    private final int[] beams = {4, 4, 3, 3, 2, 2};
    private volatile boolean silent;
    private volatile boolean unlocked;
    private long lastSend;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public BoxDevice(String serial) {
        this.serial = serial;
        this.code = "88" + serial;
        this.cardNumber = serial.matches("\\d{1,6}") ? 1000000 + Integer.parseInt(serial) : 1000000;
    }

    /** The Bluetooth code that unlocks the box; only its first 6 bytes are checked. */
    public void setCode(String code) { this.code = code; }
    public String getCode() { return code; }
    /** Card number (below 2^24), least seconds between two sends, card level 1..4. */
    public void setCard(int number, int sendFrequency, int level) {
        this.cardNumber = number;
        this.sendFrequency = sendFrequency;
        this.cardLevel = level;
    }
    public int getCardNumber() { return cardNumber; }
    /** Levels 0..4 of the six beams; all 0 means no signal, so sends fail. */
    public synchronized void setSignal(int... levels) { System.arraycopy(levels, 0, beams, 0, 6); }
    public void setBattery(int percent) { this.battery = percent; }
    /** A silent box still takes frames but answers none and pushes nothing. */
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isSilent() { return silent; }
    public boolean isUnlocked() { return unlocked; }

    /** Called when the link drops: the box locks again and forgets a half-received frame. */
    public synchronized void reset() {
        unlocked = false;
        pending.reset();
    }

    /**
     * Bytes as the app wrote them, in any chunking. Whole frames are answered; the answers are
     * whole frames, in the order the box sends them.
     */
    public synchronized List<byte[]> onBytes(byte[] chunk) {
        pending.write(chunk, 0, chunk.length);
        List<byte[]> replies = new ArrayList<>();
        byte[] buffer = pending.toByteArray();
        int start = 0;
        while (buffer.length - start >= 7) {
            String header = hex(buffer, start, 5);
            int length = u16(buffer, start + 5);
            if (!isRequest(header) || length < 8) {
                // Unknown bytes: drop everything and wait for the next frame start.
                start = buffer.length;
                break;
            }
            if (buffer.length - start < length) break;
            byte[] frame = Arrays.copyOfRange(buffer, start, start + length);
            start += length;
            received.add(hex(frame, 0, frame.length));
            if (!silent) replies.addAll(answer(header, frame));
        }
        pending.reset();
        pending.write(buffer, start, buffer.length - start);
        return replies;
    }

    private static boolean isRequest(String header) {
        return header.equals(CARD_QUERY) || header.equals(TERMINAL_QUERY) || header.equals(ID_QUERY)
                || header.equals(LOGIN) || header.equals(SEND);
    }

    private List<byte[]> answer(String header, byte[] frame) {
        List<byte[]> replies = new ArrayList<>();
        if (header.equals(SEND)) {
            int status = sendStatus(frame);
            replies.add(frame("24464B5858", concat(new byte[3], new byte[]{(byte) status},
                    FEEDBACK_TEXT[status].getBytes(GBK))));
            if (status == SUCCESS) {
                for (byte[] payload : platform.answer(Arrays.copyOfRange(frame, 17, frame.length - 1))) {
                    replies.add(message(payload));
                }
            }
        } else if (!checksumOk(frame)) {
            return replies;
        } else if (header.equals(CARD_QUERY)) {
            replies.add(frame("2449435858", concat(num(cardNumber, 3), new byte[5], num(sendFrequency, 2),
                    new byte[]{(byte) cardLevel}, new byte[3])));
        } else if (header.equals(TERMINAL_QUERY) && frame.length == 11) {
            replies.add(frame("245A445858", concat(num(cardNumber, 3), new byte[]{0, 0, (byte) battery, 0},
                    beams(), new byte[]{0, (byte) (battery < 20 ? 1 : 0)})));
        } else if (header.equals(TERMINAL_QUERY)) {
            Calendar now = Calendar.getInstance();
            int offsetHours = now.getTimeZone().getOffset(now.getTimeInMillis()) / 3600000;
            replies.add(frame("245A445858", concat(num(cardNumber, 3), new byte[]{(byte) offsetHours},
                    num(now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE), 2),
                    new byte[]{0, 0, 0, (byte) battery, 0}, beams())));
        } else if (header.equals(ID_QUERY)) {
            long id = code.matches("\\d{1,12}") ? Long.parseLong(code) : 0;
            replies.add(frame("2449445858", concat(new byte[3], num(id, 5))));
        } else if (header.equals(LOGIN)) {
            unlocked = frame.length == 24 && secretMatches(Arrays.copyOfRange(frame, 11, 23));
            replies.add(frame("24444C5858", concat(new byte[3], new byte[]{(byte) (unlocked ? 0 : 1),
                    (byte) (unlocked ? 0 : 5)})));
            if (unlocked) {
                // Once unlocked the box reports its mode: SOS reporting, RDSS running.
                Calendar now = Calendar.getInstance();
                replies.add(frame("244A535858", concat(new byte[3], new byte[]{2}, num(now.get(Calendar.YEAR), 2),
                        new byte[]{(byte) (now.get(Calendar.MONTH) + 1), 1})));
            }
        }
        return replies;
    }

    private synchronized int sendStatus(byte[] frame) {
        if (!checksumOk(frame) || u16(frame, 14) != (frame.length - 18) * 8) return BAD_CHECKSUM;
        if (!unlocked) return LOCKED;
        int total = Math.max(beams[0], beams[1]) + Math.max(beams[2], beams[3]) + Math.max(beams[4], beams[5]);
        if (total == 0) return SIGNAL_NOT_LOCKED;
        long now = System.currentTimeMillis();
        if (lastSend != 0 && now - lastSend < sendFrequency * 1000L) return TOO_SOON;
        lastSend = now;
        return SUCCESS;
    }

    /**
     * The app mixes the code with its clock: S[2i] = swapped nibbles of (K[i] ^ T[i]) and
     * S[2i+1] = ~T[5-i], T being yyMMddHHmmss in BCD (an hour in 12-hour form is taken too). The
     * box undoes it, then wants K to be its code and T to be near its own clock.
     */
    boolean secretMatches(byte[] secret) {
        byte[] key = code.getBytes(GBK);
        if (key.length < 6) return false;
        byte[] time = new byte[6];
        for (int j = 0; j < 6; j++) time[j] = (byte) ~secret[11 - 2 * j];
        for (int i = 0; i < 6; i++) {
            int swapped = ((secret[2 * i] & 0x0F) << 4) | ((secret[2 * i] & 0xF0) >> 4);
            if ((byte) (swapped ^ time[i]) != key[i]) return false;
        }
        String digits = hex(time, 0, 6);
        if (!digits.matches("\\d{12}")) return false;
        Calendar sent = Calendar.getInstance();
        sent.set(2000 + Integer.parseInt(digits.substring(0, 2)), Integer.parseInt(digits.substring(2, 4)) - 1,
                Integer.parseInt(digits.substring(4, 6)), Integer.parseInt(digits.substring(6, 8)) % 12,
                Integer.parseInt(digits.substring(8, 10)), Integer.parseInt(digits.substring(10, 12)));
        long now = System.currentTimeMillis();
        long am = Math.abs(sent.getTimeInMillis() - now);
        long pm = Math.abs(sent.getTimeInMillis() + 12 * 3600000L - now);
        return Math.min(am, pm) <= 10 * 60000L;
    }

    /** A short message from the satellite side, as the box hands it to the app. */
    byte[] message(byte[] payload) {
        Calendar now = Calendar.getInstance();
        return frame("2454585858", concat(num(cardNumber, 3), new byte[]{0x46}, num(306327, 3),
                new byte[]{bcd(now.get(Calendar.HOUR_OF_DAY)), bcd(now.get(Calendar.MINUTE))},
                num(payload.length * 8, 2), payload));
    }

    private synchronized byte[] beams() {
        byte[] levels = new byte[6];
        for (int i = 0; i < 6; i++) levels[i] = (byte) beams[i];
        return levels;
    }

    static byte[] frame(String header, byte[] body) {
        byte[] frame = concat(bytes(header), num(body.length + 8, 2), body, new byte[1]);
        byte xor = 0;
        for (int i = 0; i < frame.length - 1; i++) xor ^= frame[i];
        frame[frame.length - 1] = xor;
        return frame;
    }

    static boolean checksumOk(byte[] frame) {
        byte xor = 0;
        for (int i = 0; i < frame.length - 1; i++) xor ^= frame[i];
        return xor == frame[frame.length - 1];
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    /** Big-endian unsigned number in the given number of bytes. */
    static byte[] num(long value, int size) {
        byte[] out = new byte[size];
        for (int i = size - 1; i >= 0; i--, value >>>= 8) out[i] = (byte) value;
        return out;
    }

    static long num(byte[] data, int offset, int size) {
        long value = 0;
        for (int i = 0; i < size; i++) value = (value << 8) | (data[offset + i] & 0xFF);
        return value;
    }

    static int u16(byte[] data, int offset) { return (int) num(data, offset, 2); }

    static byte bcd(int value) { return (byte) (((value / 10 % 10) << 4) | (value % 10)); }

    static String hex(byte[] data, int offset, int length) {
        StringBuilder out = new StringBuilder();
        for (int i = offset; i < offset + length; i++) out.append(String.format("%02X", data[i] & 0xFF));
        return out.toString();
    }

    static byte[] bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
