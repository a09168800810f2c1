// Stand-in for the app's HTTP backend (the server behind UserEngine, BdCipherEngine, the box
// Bluetooth code, portraits and the update apk), run on this machine for tests and by hand.
package stubs.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves, on 127.0.0.1, the form POSTs {@code /mimevel/<name>.do} and {@code /bdbox//getBluetoothCode.do}
 * with JSON answers {"status":<ResultStatus name>,"message":..,"result":..}, and GETs the files it
 * keeps (portraits, the apk) under {@code /mimevel/} and {@code /app/}. Keeps its state in memory:
 * accounts, the SMS codes it issued (each also written to the file of system property
 * {@code backend.log}, default {@code target/backend.log}, as "SMS phone code"), profiles,
 * portraits, friends and friend requests, ciphers, feedback, boxes. The current app version is
 * system property {@code backend.versionCode} (default 1), read on each update check. Boxes come
 * from {@link #addBox} or system property {@code backend.boxes} ("serial:cardNumber:code,...").
 */
public class Backend {

    private static volatile ChatHooks hooks = ChatHooks.NONE;

    /** Gives the chat side that registrations and friend actions are told to. */
    public static void setChatHooks(ChatHooks chatHooks) {
        hooks = chatHooks == null ? ChatHooks.NONE : chatHooks;
    }

    /** A registered user; the fields are those of the app's UserInfoDto. */
    static final class User {
        long id;
        String username;
        transient String password;
        String nikename, sex, area, height, wight, birthDate, bloodType, name, job, signature, headPortraitUrl, mail;
        String userStatusTypeStr = "NORMAL";
    }

    /** One side of a friendship: what owner has set about the friend. */
    static final class Link {
        String remarkName, remarkDescription, remarkHeadPortraitUrl, createdTimeStr;
    }

    /** A friend request waiting for an answer. */
    static final class Request {
        String from, to, reason, remarkName;
    }

    /** A refused request: answered with this status and message. */
    static final class Refusal extends RuntimeException {
        final String status;

        Refusal(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    /** "type phone" -> the code last issued. */
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    /** owner -> friend -> link; both sides exist for every friendship. */
    private final Map<String, Map<String, Link>> friends = new HashMap<String, Map<String, Link>>();
    /** "to from" -> request. */
    private final Map<String, Request> requests = new LinkedHashMap<String, Request>();
    private final Map<String, Map<String, Object>> ciphers = new HashMap<String, Map<String, Object>>();
    private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
    /** Path under /mimevel/ or /app/ -> bytes (portraits, apks). */
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> fileTimes = new HashMap<String, String>();
    /** serial -> {cardNumber, bluetoothCode}. */
    private final Map<String, String[]> boxes = new HashMap<String, String[]>();
    private long nextUserId = 1;
    private int nextFile = 1;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        String boxList = System.getProperty("backend.boxes", "");
        for (String box : boxList.split(",")) {
            String[] parts = box.trim().split(":");
            if (parts.length == 3) addBox(parts[0], parts[1], parts[2]);
        }
    }

    /** Starts a backend with empty state on 127.0.0.1:port. */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** Usage: Backend [port] (default 8090). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        if (!Boolean.getBoolean("backend.noChat")) setChatHooks(stubs.xmpp.XmppRelay.start());
        System.out.println("backend stand-in listening on 127.0.0.1:" + port);
    }

    /** Provisions a box: the Bluetooth code the server hands out for its serial number. */
    public synchronized void addBox(String serialNumber, String cardNumber, String bluetoothCode) {
        boxes.put(serialNumber, new String[]{cardNumber, bluetoothCode});
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            if (exchange.getRequestMethod().equals("GET")) {
                String file = path.startsWith("/mimevel/") ? path.substring(9)
                        : path.startsWith("/app/") ? path.substring(5) : null;
                byte[] bytes = file == null ? null : files.get(file);
                if (bytes == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg", bytes);
                }
                return;
            }
            Map<String, Object> form = readForm(exchange);
            Map<String, Object> answer;
            try {
                if (path.equals("/bdbox/getBluetoothCode.do")) {
                    answer = getBluetoothCode(form);
                } else if (path.startsWith("/mimevel/") && path.endsWith(".do")) {
                    answer = call(path.substring(9, path.length() - 3), form);
                } else {
                    answer = null;
                }
            } catch (Refusal refusal) {
                answer = answer(refusal.status, refusal.getMessage(), null);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The fields of a url-encoded (a key with no '=' is null) or multipart form; file parts as byte[]. */
    private static Map<String, Object> readForm(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, Object> form = new HashMap<String, Object>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
            readMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), form);
            return form;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) {
                form.put(URLDecoder.decode(pair, "UTF-8"), null);
            } else {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void readMultipart(byte[] body, byte[] boundary, Map<String, Object> form) {
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;      // past the boundary's CRLF ("--" ends it)
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) return;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = between(headers, "name=\"", "\"");
            if (name != null) {
                form.put(name, headers.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String between(String text, String before, String after) {
        int i = text.indexOf(before);
        if (i < 0) return null;
        i += before.length();
        return text.substring(i, text.indexOf(after, i));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, Object> answer(String status, String message, Object result) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("status", status);
        answer.put("message", message);
        if (result != null) answer.put("result", result);
        return answer;
    }

    private static Map<String, Object> ok(String message, Object result) {
        return answer("OK", message, result);
    }

    private static String text(Map<String, Object> form, String name) {
        Object value = form.get(name);
        return value instanceof String ? (String) value : null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user the form's username and password name; refused otherwise. */
    private User auth(Map<String, Object> form) {
        User user = users.get(text(form, "username"));
        if (user == null || !user.password.equals(text(form, "password"))) {
            throw new Refusal("AUTH_FAILURE", "用户名或密码错误");
        }
        return user;
    }

    private static void hook(Runnable call) {
        try {
            call.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> call(String name, Map<String, Object> form) throws IOException {
        switch (name) {
            case "getMobKey": return getMobKey(form);
            case "userRegister": return userRegister(form);
            case "changePassword": return changePassword(form);
            case "userLogin": auth(form); return ok("登录成功", null);
            case "getUserInfo": return ok("获取用户信息成功", auth(form));
            case "searchUserInfo": return searchUserInfo(form);
            case "uploadUserInfo": return uploadUserInfo(form);
            case "uploadPortrait": return uploadPortrait(form);
            case "uploadUserContactPortrait": return uploadUserContactPortrait(form);
            case "getAllUserContact": return getAllUserContact(form);
            case "getUserContactByPhone": return getUserContactByPhone(form);
            case "addUserContact": return addUserContact(form);
            case "responseAddFriend": return responseAddFriend(form);
            case "deleteUserContact": return deleteUserContact(form);
            case "editUserContact": return editUserContact(form);
            case "getAddressByLocation": return getAddressByLocation(form);
            case "getWeatherByLocation": return getWeatherByLocation(form);
            case "uploadFeedback": return uploadFeedback(form);
            case "checkLxtAppUpdate": return checkLxtAppUpdate(form);
            case "appCreatedBdCipher": return createCipher(form);
            case "getBdCipher": return getCipher(form);
            default: return null;
        }
    }

    private Map<String, Object> getMobKey(Map<String, Object> form) throws IOException {
        String phone = text(form, "phone"), type = text(form, "type");
        if (phone == null || !phone.matches("\\d{11}")) throw new Refusal("BAD_REQUEST", "手机号码格式不正确");
        if ("MOBKEY_REGISTER".equals(type)) {
            if (users.containsKey(phone)) throw new Refusal("ALREADY_EXIST", "该手机号已注册");
        } else if ("MOBKEY_FORGETPWD".equals(type)) {
            if (!users.containsKey(phone)) throw new Refusal("NOT_EXIST", "该手机号未注册");
        } else {
            throw new Refusal("BAD_REQUEST", "验证码类型不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(type + " " + phone, code);
        File log = new File(System.getProperty("backend.log", "target/backend.log"));
        if (log.getAbsoluteFile().getParentFile() != null) log.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer out = new FileWriter(log, true)) {
            out.write("SMS " + phone + " " + code + "\n");
        }
        return ok("验证码已发送", null);
    }

    /** Uses up the code issued for type and phone; refused when it is not that code. */
    private void checkCode(String type, String phone, String code) {
        String issued = smsCodes.get(type + " " + phone);
        if (issued == null || !issued.equals(code)) throw new Refusal("FAILED", "验证码错误");
        smsCodes.remove(type + " " + phone);
    }

    private Map<String, Object> userRegister(Map<String, Object> form) {
        final String phone = text(form, "username"), password = text(form, "password");
        if (phone == null || !phone.matches("\\d{11}") || empty(password)) {
            throw new Refusal("BAD_REQUEST", "手机号码或密码不正确");
        }
        if (users.containsKey(phone)) throw new Refusal("ALREADY_EXIST", "该手机号已注册");
        checkCode("MOBKEY_REGISTER", phone, text(form, "mobKey"));
        User user = new User();
        user.id = nextUserId++;
        user.username = phone;
        user.password = password;
        user.area = text(form, "area");
        try {
            hooks.accountCreated(phone, password);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new Refusal("SYS_ERROR", "注册失败，请稍后重试");
        }
        users.put(phone, user);
        return ok("注册成功", null);
    }

    private Map<String, Object> changePassword(Map<String, Object> form) {
        final String phone = text(form, "username"), password = text(form, "newPassword");
        User user = users.get(phone);
        if (user == null) throw new Refusal("NOT_EXIST", "该手机号未注册");
        if (empty(password)) throw new Refusal("BAD_REQUEST", "密码不能为空");
        checkCode("MOBKEY_FORGETPWD", phone, text(form, "mobKey"));
        user.password = password;
        hook(() -> hooks.passwordChanged(phone, password));
        return ok("修改密码成功", null);
    }

    private Map<String, Object> searchUserInfo(Map<String, Object> form) {
        auth(form);
        User user = users.get(text(form, "condition"));
        if (user == null) throw new Refusal("NOT_EXIST", "该用户未注册");
        return ok("查询成功", user);
    }

    /** Stores the fields sent; one sent empty keeps its value (registration sends no area). */
    private Map<String, Object> uploadUserInfo(Map<String, Object> form) {
        User user = auth(form);
        String[] names = {"nikename", "sex", "area", "height", "wight", "birthDate", "bloodType", "name", "job", "signature"};
        String[] values = {user.nikename, user.sex, user.area, user.height, user.wight, user.birthDate, user.bloodType, user.name, user.job, user.signature};
        for (int i = 0; i < names.length; i++) {
            if (!empty(text(form, names[i]))) values[i] = text(form, names[i]);
        }
        user.nikename = values[0];
        user.sex = values[1];
        user.area = values[2];
        user.height = values[3];
        user.wight = values[4];
        user.birthDate = values[5];
        user.bloodType = values[6];
        user.name = values[7];
        user.job = values[8];
        user.signature = values[9];
        return ok("个人信息保存成功", null);
    }

    /** Keeps the form's "portrait" file part; gives the path it is served at. */
    private String storePortrait(Map<String, Object> form, String owner) {
        Object image = form.get("portrait");
        if (!(image instanceof byte[]) || ((byte[]) image).length == 0) throw new Refusal("BAD_REQUEST", "没有收到头像图片");
        String path = "portrait/" + owner + "-" + (nextFile++) + ".jpg";
        files.put(path, (byte[]) image);
        return path;
    }

    private Map<String, Object> uploadPortrait(Map<String, Object> form) {
        User user = auth(form);
        user.headPortraitUrl = storePortrait(form, user.username);
        return ok("头像上传成功", null);
    }

    private Link link(User user, String friend) {
        Map<String, Link> links = friends.get(user.username);
        Link link = links == null ? null : links.get(friend);
        if (link == null) throw new Refusal("NOT_EXIST", "该联系人不存在");
        return link;
    }

    private Map<String, Object> uploadUserContactPortrait(Map<String, Object> form) {
        User user = auth(form);
        Link link = link(user, text(form, "contactPhone"));
        link.remarkHeadPortraitUrl = storePortrait(form, user.username);
        return ok("头像上传成功", null);
    }

    /** The friend as the app's Contact / UserContactDto, with what owner set about them. */
    private Map<String, Object> contact(String friendPhone, Link link) {
        User friend = users.get(friendPhone);
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("phone", friend.username);
        c.put("userId", String.valueOf(friend.id));
        c.put("nickname", friend.nikename);
        c.put("remarkName", link.remarkName);
        c.put("remarkDescription", link.remarkDescription);
        c.put("headPortraitUrl", friend.headPortraitUrl);
        c.put("remarkHeadPortraitUrl", link.remarkHeadPortraitUrl);
        c.put("relation", "SUB_BOTH");
        c.put("lineStatus", hooks.isOnline(friend.username) ? "ONLINE" : "OFFLINE");
        c.put("job", friend.job);
        c.put("height", friend.height);
        c.put("wight", friend.wight);
        c.put("bloodType", friend.bloodType);
        c.put("name", friend.name);
        c.put("birthDate", friend.birthDate);
        c.put("sex", friend.sex);
        c.put("email", friend.mail);
        c.put("area", friend.area);
        c.put("createdTimeStr", link.createdTimeStr);
        c.put("signature", friend.signature);
        return c;
    }

    /** The friends (all are mutual, SUB_BOTH), page pageNum of pageSize. */
    private Map<String, Object> getAllUserContact(Map<String, Object> form) {
        User user = auth(form);
        List<Object> list = new ArrayList<Object>();
        String subscription = text(form, "subscription");
        Map<String, Link> links = friends.get(user.username);
        if (links != null && (empty(subscription) || subscription.equals("SUB_BOTH"))) {
            for (Map.Entry<String, Link> e : links.entrySet()) list.add(contact(e.getKey(), e.getValue()));
        }
        int pageNum, pageSize;
        try {
            pageNum = empty(text(form, "pageNum")) ? 1 : Integer.parseInt(text(form, "pageNum"));
            pageSize = empty(text(form, "pageSize")) ? list.size() : Integer.parseInt(text(form, "pageSize"));
        } catch (NumberFormatException e) {
            throw new Refusal("BAD_REQUEST", "分页参数不正确");
        }
        int from = Math.min(list.size(), Math.max(0, (pageNum - 1) * pageSize));
        return ok("获取联系人成功", list.subList(from, Math.min(list.size(), from + Math.max(0, pageSize))));
    }

    private Map<String, Object> getUserContactByPhone(Map<String, Object> form) {
        User user = auth(form);
        String phone = text(form, "contactPhone");
        return ok("获取联系人成功", contact(phone, link(user, phone)));
    }

    private Map<String, Object> addUserContact(Map<String, Object> form) {
        User user = auth(form);
        final String from = user.username, to = text(form, "contactUsername");
        if (!users.containsKey(to)) throw new Refusal("NOT_EXIST", "该用户未注册");
        if (from.equals(to)) throw new Refusal("BAD_REQUEST", "不能添加自己为好友");
        if (friends.containsKey(from) && friends.get(from).containsKey(to)) {
            throw new Refusal("ALREADY_EXIST", "对方已是您的好友");
        }
        final Request request = new Request();
        request.from = from;
        request.to = to;
        request.reason = text(form, "reason");
        request.remarkName = text(form, "remarkName");
        requests.put(to + " " + from, request);
        hook(() -> hooks.friendRequested(from, to, request.reason));
        return ok("好友请求已发送", null);
    }

    private Map<String, Object> responseAddFriend(Map<String, Object> form) {
        User user = auth(form);
        final String me = user.username, requester = text(form, "targetUsername");
        String eventType = text(form, "eventType");
        final boolean accepted = "ASK_SUBSCRIBE".equals(eventType);
        if (!accepted && !"ASK_UNSUBSCRIBE".equals(eventType)) throw new Refusal("BAD_REQUEST", "操作类型不正确");
        Request request = requests.remove(me + " " + requester);
        if (request == null) throw new Refusal("NOT_EXIST", "没有该好友请求");
        if (accepted) {
            String time = now();
            Link mine = new Link(), theirs = new Link();
            mine.createdTimeStr = time;
            theirs.createdTimeStr = time;
            theirs.remarkName = request.remarkName;
            links(me).put(requester, mine);
            links(requester).put(me, theirs);
            requests.remove(requester + " " + me);
        }
        hook(() -> hooks.friendAnswered(me, requester, accepted));
        return ok(accepted ? "已添加好友" : "已拒绝好友请求", null);
    }

    private Map<String, Link> links(String owner) {
        Map<String, Link> links = friends.get(owner);
        if (links == null) friends.put(owner, links = new LinkedHashMap<String, Link>());
        return links;
    }

    private Map<String, Object> deleteUserContact(Map<String, Object> form) {
        User user = auth(form);
        final String me = user.username, friend = text(form, "contactPhone");
        link(user, friend);
        friends.get(me).remove(friend);
        links(friend).remove(me);
        hook(() -> hooks.friendDeleted(me, friend));
        return ok("已删除好友", null);
    }

    private Map<String, Object> editUserContact(Map<String, Object> form) {
        User user = auth(form);
        Link link = link(user, text(form, "contactPhone"));
        link.remarkName = text(form, "remarkName");
        link.remarkDescription = text(form, "remarkDescription");
        return ok("备注修改成功", null);
    }

    private static Places place(Map<String, Object> form) {
        try {
            return Places.nearest(Double.parseDouble(text(form, "longitude")), Double.parseDouble(text(form, "latitude")));
        } catch (RuntimeException e) {
            throw new Refusal("BAD_REQUEST", "经纬度不正确");
        }
    }

    private Map<String, Object> getAddressByLocation(Map<String, Object> form) {
        auth(form);
        Places place = place(form);
        Map<String, Object> address = new LinkedHashMap<String, Object>();
        address.put("province", place.province);
        address.put("city", place.city);
        address.put("district", place.district);
        return ok("获取地址成功", address);
    }

    /** The nearest place's weather, for days days from today. */
    private Map<String, Object> getWeatherByLocation(Map<String, Object> form) {
        auth(form);
        Places place = place(form);
        int days;
        try {
            days = empty(text(form, "days")) ? 1 : Math.max(1, Integer.parseInt(text(form, "days")));
        } catch (NumberFormatException e) {
            throw new Refusal("BAD_REQUEST", "天数不正确");
        }
        List<Object> daily = new ArrayList<Object>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            Map<String, Object> d = new LinkedHashMap<String, Object>();
            d.put("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            d.put("text_day", place.textDay);
            d.put("code_day", place.codeDay);
            d.put("text_night", place.textNight);
            d.put("code_night", place.codeNight);
            d.put("high", place.high);
            d.put("low", place.low);
            d.put("wind_direction_degree", place.windDirectionDegree);
            d.put("wind_scale", place.windScale);
            daily.add(d);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Map<String, Object> location = new LinkedHashMap<String, Object>();
        location.put("name", place.city);
        Map<String, Object> weather = new LinkedHashMap<String, Object>();
        weather.put("location", location);
        weather.put("daily", daily);
        weather.put("lastUpdateStr", now());
        return ok("获取天气成功", weather);
    }

    private Map<String, Object> uploadFeedback(Map<String, Object> form) {
        User user = auth(form);
        if (empty(text(form, "content"))) throw new Refusal("BAD_REQUEST", "反馈内容不能为空");
        Map<String, String> entry = new LinkedHashMap<String, String>();
        entry.put("username", user.username);
        for (String name : new String[]{"content", "name", "phone", "qq"}) entry.put(name, text(form, name));
        entry.put("createdTime", now());
        feedback.add(entry);
        return ok("感谢您的反馈", null);
    }

    /** The current version (system property backend.versionCode) and its apk, made on first ask. */
    private Map<String, Object> checkLxtAppUpdate(Map<String, Object> form) throws IOException {
        auth(form);
        if (!"ANDROID".equals(text(form, "platform"))) throw new Refusal("UNSUPPORTED", "不支持该平台");
        int versionCode = Integer.getInteger("backend.versionCode", 1);
        String versionName = "1." + versionCode;
        String apk = "apk/lxt-" + versionName + ".apk";
        if (!files.containsKey(apk)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("versionCode=" + versionCode + "\nversionName=" + versionName + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            files.put(apk, bytes.toByteArray());
            fileTimes.put(apk, now());
        }
        Map<String, Object> config = new LinkedHashMap<String, Object>();
        config.put("versionCode", versionCode);
        config.put("versionName", versionName);
        config.put("versionDetail", "版本 " + versionName);
        config.put("versionSize", String.format("%.1fK", files.get(apk).length / 1024.0));
        config.put("createdTime", fileTimes.get(apk));
        config.put("downloadUrl", apk);
        return ok("获取版本信息成功", config);
    }

    private static double number(Map<String, Object> form, String name) {
        try {
            return empty(text(form, name)) ? 0 : Double.parseDouble(text(form, name));
        } catch (NumberFormatException e) {
            throw new Refusal("BAD_REQUEST", name + " 不正确");
        }
    }

    /** Makes a new 6-character cipher for the user's place and words. */
    private Map<String, Object> createCipher(Map<String, Object> form) {
        User user = auth(form);
        number(form, "longitude");
        number(form, "latitude");
        String validTime = text(form, "validTimeStr");
        if (!empty(validTime)) {
            try {
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(validTime);
            } catch (ParseException e) {
                throw new Refusal("BAD_REQUEST", "有效期格式不正确");
            }
        }
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            code = sb.toString();
        } while (ciphers.containsKey(code));
        Map<String, Object> cipher = new LinkedHashMap<String, Object>();
        cipher.put("bdCipherCode", code);
        cipher.put("username", user.username);
        cipher.put("sendName", text(form, "sendName"));
        cipher.put("headPortraitUrl", user.headPortraitUrl);
        cipher.put("longitude", text(form, "longitude"));
        cipher.put("latitude", text(form, "latitude"));
        cipher.put("altitude", number(form, "altitude"));
        cipher.put("speed", number(form, "speed"));
        cipher.put("direction", number(form, "direction"));
        cipher.put("content", text(form, "content"));
        cipher.put("boxId", text(form, "boxSerialNumber"));
        cipher.put("createdTimeStr", now());
        cipher.put("validTimeStr", empty(validTime) ? null : validTime);
        ciphers.put(code, cipher);
        return ok("北斗暗号生成成功", cipher);
    }

    private Map<String, Object> getCipher(Map<String, Object> form) {
        auth(form);
        String code = text(form, "bdCipherCode");
        Map<String, Object> cipher = code == null ? null : ciphers.get(code.toUpperCase());
        if (cipher == null) throw new Refusal("NOT_EXIST", "北斗暗号不存在");
        String validTime = (String) cipher.get("validTimeStr");
        if (validTime != null && validTime.compareTo(now()) < 0) throw new Refusal("FAILED", "北斗暗号已过期");
        return ok("北斗暗号加载成功", cipher);
    }

    private Map<String, Object> getBluetoothCode(Map<String, Object> form) {
        String serial = text(form, "boxSerialNumber");
        String[] box = serial == null ? null : boxes.get(serial);
        if (box == null) throw new Refusal("NOT_EXIST", "未找到该北斗盒子");
        Map<String, Object> code = new LinkedHashMap<String, Object>();
        code.put("bluetoothCode", box[1]);
        code.put("boxSerialNumber", serial);
        code.put("cardNumber", box[0]);
        return ok("获取蓝牙密码成功", code);
    }
}
