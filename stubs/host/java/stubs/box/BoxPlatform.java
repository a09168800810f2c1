// A plain stand-in for the box device: the satellite platform behind the box (card 306327). It
// answers the payloads of the app's sends (account login, location, weather, messages, receipts)
// from what they carry, and builds the payloads it pushes down. Test code only.
package stubs.box;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubs.box.BoxDevice.GBK;
import static stubs.box.BoxDevice.bcd;
import static stubs.box.BoxDevice.concat;
import static stubs.box.BoxDevice.num;

/**
 * Payloads start with a message id and a type byte; numbers are 5 bytes and a position is 14
 * bytes (lon*1e7, lat*1e7, altitude, speed*100, FFFF) or the single byte FF.
 */
public class BoxPlatform {
    /** Places it knows: province-city-district, lon, lat, day and night weather, high, low, wind degree and scale. */
    static final Object[][] PLACES = {
            {"北京市-北京市-东城区", 116.416, 39.928, 1, 4, 25, 12, 270, 3},
            {"上海市-上海市-黄浦区", 121.490, 31.230, 4, 9, 28, 20, 135, 2},
            {"广东省-广州市-越秀区", 113.267, 23.129, 10, 11, 31, 24, 180, 4},
            {"四川省-成都市-锦江区", 104.083, 30.657, 9, 13, 24, 17, 45, 1},
            {"新疆维吾尔自治区-乌鲁木齐市-天山区", 87.617, 43.793, 0, 0, 6, -8, 315, 5},
    };

    /** A user message the platform took from the box. */
    public static class Message {
        public final String from, to, text;
        public final Double longitude, latitude;

        Message(String from, String to, String text, Double longitude, Double latitude) {
            this.from = from;
            this.to = to;
            this.text = text;
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }

    public final List<Message> messages = new CopyOnWriteArrayList<>();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Numbers that logged in or sent through this box; messages to them come back down. */
    private final Set<String> numbersOnBox = ConcurrentHashMap.newKeySet();
    private int nextId = 0;
    private long nextNotice = 1;

    /** An account the platform accepts for a login sent through the box. */
    public void addAccount(String phone, String password) { accounts.put(phone, password); }

    /** The payloads the platform sends down for one payload the box sent up. */
    List<byte[]> answer(byte[] p) {
        List<byte[]> out = new ArrayList<>();
        if (p.length < 7) return out;
        byte id = p[0];
        String number = String.valueOf(num(p, 2, 5));
        switch (p[1] & 0xFF) {
            case 0x11: {
                // Account login: number and password; the answer always carries message id 0.
                String password = new String(p, 7, p.length - 7, GBK);
                boolean ok = password.equals(accounts.get(number));
                if (ok) numbersOnBox.add(number);
                out.add(receipt((byte) 0, number, ok ? 0 : 1, ok ? "登录成功" : "用户名或密码错误"));
                break;
            }
            case 0x12: {
                if (p.length < 14) break;
                String to = String.valueOf(num(p, 7, 5));
                int at = p[13] == (byte) 0xFF ? 14 : 27;
                Double[] where = at == 27 ? position(p, 13) : new Double[2];
                String text = new String(p, at, p.length - at, GBK);
                numbersOnBox.add(number);
                messages.add(new Message(number, to, text, where[0], where[1]));
                out.add(receipt(id, to, 0, "已发射"));
                out.add(receipt(id, to, 0, "送达"));
                if (numbersOnBox.contains(to)) {
                    out.add(userMessage(number, to, text, Arrays.copyOfRange(p, 13, at)));
                }
                break;
            }
            case 0x14: {
                // Location request; one extra byte 01 after the number asks for the weather.
                int extra = p.length - 21;
                if (extra < 0) break;
                numbersOnBox.add(number);
                Double[] where = position(p, 7 + extra);
                Object[] place = nearest(where[0], where[1]);
                if (extra == 0) {
                    out.add(concat(new byte[]{id, 0x15}, num(Long.parseLong(number), 5), ((String) place[0]).getBytes(GBK)));
                } else if (extra == 1 && p[7] == 1) {
                    out.add(weather(id, number, place));
                }
                break;
            }
            case 0xB2:
            case 0xB3:
                // Receipts for platform notices.
                out.add(receipt(id, "0", 0, "已发射"));
                out.add(receipt(id, "0", 0, "送达"));
                break;
            default:
                break;
        }
        return out;
    }

    /** A user message down to the box: from and to are phone numbers, no position. */
    byte[] userMessage(String from, String to, String text, byte[] position) {
        long sender = (1L << 36) | Long.parseLong(from);
        return concat(new byte[]{nextId(), 0x13}, num(sender, 5), num(Long.parseLong(to), 5),
                num(System.currentTimeMillis() / 1000, 4), position.length == 0 ? new byte[]{(byte) 0xFF} : position,
                text.getBytes(GBK));
    }

    /** A platform notice that asks for a receipt. */
    synchronized byte[] notice(String text) {
        Calendar now = Calendar.getInstance();
        byte[] flow = concat(new byte[]{bcd(now.get(Calendar.YEAR)), bcd(now.get(Calendar.MONTH) + 1),
                bcd(now.get(Calendar.DAY_OF_MONTH)), bcd(now.get(Calendar.HOUR_OF_DAY))}, num(nextNotice++, 3));
        return concat(new byte[]{nextId(), (byte) 0xB1}, new byte[5], flow, new byte[]{1, 0}, text.getBytes(GBK));
    }

    private synchronized byte nextId() {
        nextId = nextId % 255 + 1;
        return (byte) nextId;
    }

    private static byte[] receipt(byte id, String number, int status, String text) {
        return concat(new byte[]{id, (byte) 0xE1}, num(Long.parseLong(number), 5), new byte[]{(byte) status},
                text.getBytes(GBK));
    }

    /** Weather in BCD: date, day and night codes, signed high and low, wind degree and scale. */
    private static byte[] weather(byte id, String number, Object[] place) {
        Calendar now = Calendar.getInstance();
        int high = (Integer) place[5], low = (Integer) place[6], degree = (Integer) place[7];
        return concat(new byte[]{id, 0x18}, num(Long.parseLong(number), 5),
                new byte[]{bcd(now.get(Calendar.YEAR)), bcd(now.get(Calendar.MONTH) + 1), bcd(now.get(Calendar.DAY_OF_MONTH)),
                        bcd((Integer) place[3]), bcd((Integer) place[4]),
                        (byte) (high < 0 ? 1 : 0), bcd(Math.abs(high)), (byte) (low < 0 ? 1 : 0), bcd(Math.abs(low)),
                        bcd(degree / 100), bcd(degree % 100), bcd((Integer) place[8])},
                ((String) place[0]).getBytes(GBK));
    }

    private static Double[] position(byte[] p, int at) {
        long lon = num(p, at, 4), lat = num(p, at + 4, 4);
        if (lon > 1800000000L) lon -= 3600000000L;
        if (lat > 900000000L) lat -= 1800000000L;
        return new Double[]{lon / 1e7, lat / 1e7};
    }

    private static Object[] nearest(double lon, double lat) {
        Object[] best = PLACES[0];
        double bestDistance = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double dLon = (Double) place[1] - lon, dLat = (Double) place[2] - lat;
            if (dLon * dLon + dLat * dLat < bestDistance) {
                bestDistance = dLon * dLon + dLat * dLat;
                best = place;
            }
        }
        return best;
    }
}
