/*
 * Part of the stand-in for the app's backend server: the state it keeps and the answers it computes
 * from that state, its catalogue (catalogue.json beside this file) and each request, in the JSON shape
 * of the bean the app's caller reads (code/success/msg/data; code 701 = session ended elsewhere).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Answers every request from memory, seeded from catalogue.json when the instance is built, so
 * accounts, bindings and study progress are lost whenever it restarts, unlike a server that keeps
 * them. The outside services the app's backend relies on (text messages, WeChat sign-in, carrier
 * one-key login, object storage) are imitated inside this class rather than called.
 */
final class Api {

    // ------------------------------------------------------------------ state

    static final class User {
        String phone;
        String token;
        final List<Integer> children = new ArrayList<>();
        Integer current;
        String pushStatus = "0";
        final List<String> deviceTokens = new ArrayList<>();
        final List<String> phoneChanges = new ArrayList<>();
        long oldPhoneCheckedAt;
    }

    static final class Child {
        int id;
        String no;
        String name;
        int classId;
        int gender;
        String birthDay;
        String logo;
        String parentPhone;
        final Map<String, Progress> progress = new LinkedHashMap<>();
        String lesson;
        Long startedAt;
        long studySeconds;
        final List<Long> starsEarned = new ArrayList<>();
        final Map<Integer, Integer> taskClicks = new LinkedHashMap<>();
        final Set<Integer> tasksDone = new LinkedHashSet<>();
        final Set<Integer> rejectedCourses = new LinkedHashSet<>();
        final Set<Integer> tasksPopped = new LinkedHashSet<>();
        String unlockNotice;
        boolean plannerShown;
        Integer lastBook;
        final Set<Integer> booksDone = new LinkedHashSet<>();
        final Map<String, Integer> opens = new LinkedHashMap<>();
    }

    /** Progress of one lesson: steps = times a lesson web view was closed after study (SaveDay 1). */
    static final class Progress {
        int steps;
        int clicks;
        long lastStudyAt;
    }

    private static final class Lesson {
        JsonObject json;
        JsonObject unit;
        JsonObject course;
        String cocos;
        boolean grow;
        Lesson prev;
        Lesson next;
    }

    private final JsonObject catalogue;
    private final Random random = new Random();
    private final Map<Integer, JsonObject> gardens = new HashMap<>();
    private final Map<Integer, JsonObject> classes = new HashMap<>();
    private final Map<String, Lesson> lessons = new LinkedHashMap<>();
    private final Map<String, JsonObject> growCourses = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> lessonCourses = new LinkedHashMap<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    /** Every token ever given, so one ended by a later login is told apart from the live one. */
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, Child> children = new LinkedHashMap<>();
    /** SMS codes not yet used, by phone#smsWay. */
    private final Map<String, String> smsOpen = new HashMap<>();
    /** Every SMS sent, by phone#smsWay and by phone, for lookups. */
    private final Map<String, String> smsSent = new LinkedHashMap<>();
    private final Map<String, String> wechatPhones = new LinkedHashMap<>();
    private final Map<String, String> ossKeys = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    Api() {
        catalogue = JsonParser.parseString(Gen.text("catalogue.json")).getAsJsonObject();
        for (JsonElement e : catalogue.getAsJsonArray("gardens")) {
            gardens.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : catalogue.getAsJsonArray("classes")) {
            classes.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : catalogue.getAsJsonArray("lessonCourses")) {
            JsonObject course = e.getAsJsonObject();
            lessonCourses.put(course.get("courseId").getAsInt(), course);
            Lesson prev = null;
            for (JsonElement u : course.getAsJsonArray("units")) {
                for (JsonElement l : u.getAsJsonObject().getAsJsonArray("lessons")) {
                    prev = index(l.getAsJsonObject(), u.getAsJsonObject(), course, "cocosFlag", false, prev);
                }
            }
        }
        for (JsonElement e : catalogue.getAsJsonArray("growCourses")) {
            JsonObject course = e.getAsJsonObject();
            growCourses.put(s(course, "courseId"), course);
            Lesson prev = null;
            for (JsonElement l : course.getAsJsonArray("lessons")) {
                prev = index(l.getAsJsonObject(), l.getAsJsonObject(), course, "cocosTag", true, prev);
            }
        }
        for (JsonElement e : catalogue.getAsJsonArray("students")) {
            JsonObject j = e.getAsJsonObject();
            Child c = new Child();
            c.id = j.get("id").getAsInt();
            c.no = s(j, "no");
            c.name = s(j, "name");
            c.classId = j.get("classId").getAsInt();
            c.gender = j.get("gender").getAsInt();
            c.birthDay = s(j, "birthDay");
            c.logo = s(j, "logo");
            c.parentPhone = s(j, "parentPhone");
            children.put(c.id, c);
        }
        for (JsonElement e : catalogue.getAsJsonArray("wechat")) {
            wechatPhones.put(s(e.getAsJsonObject(), "openId"), s(e.getAsJsonObject(), "phone"));
        }
    }

    private Lesson index(JsonObject json, JsonObject unit, JsonObject course, String key, boolean grow, Lesson prev) {
        Lesson l = new Lesson();
        l.json = json;
        l.unit = unit;
        l.course = course;
        l.cocos = s(json, key);
        l.grow = grow;
        l.prev = prev;
        if (prev != null) {
            prev.next = l;
        }
        lessons.put(l.cocos, l);
        return l;
    }

    String bucket() {
        return s(catalogue, "bucket");
    }

    // ------------------------------------------------------------------ JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.add((String) kv[i], el(kv[i + 1]));
        }
        return j;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(el(x));
            }
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    private static String s(JsonObject j, String key) {
        JsonElement e = j.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int n(JsonObject j, String key, int def) {
        JsonElement e = j.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private static JsonObject ok(String msg, Object data) {
        return o("code", "200", "success", true, "msg", msg, "data", data);
    }

    private static JsonObject ok(Object data) {
        return ok("操作成功", data);
    }

    private static JsonObject fail(String msg) {
        return o("code", "400", "success", false, "msg", msg, "data", null);
    }

    private static int id(String text) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String img(Backend.Req r, String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) {
            return name == null ? "" : name;
        }
        return r.base + "files/img/" + name + ".png";
    }

    private static String day(int daysFromToday, String pattern) {
        return LocalDate.now().plusDays(daysFromToday).format(DateTimeFormatter.ofPattern(pattern));
    }

    // ------------------------------------------------------------------ dispatch

    private static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            "app/device/token", "oss/sts", "user/image/upload", "sms/send", "login/sms", "student/check",
            "student/bind", "student/list", "student/change", "student/select", "student/unfinished",
            "center/info", "center/classes", "center/feedback", "phone/check", "phone/update",
            "login/wx/bindPhone", "login/wx", "login/oneKey", "home/index", "grow/record", "app/version",
            "lesson/titles", "lesson/list", "lesson/links", "lesson/click", "lesson/saveDay", "order/list",
            "order/detail", "grow/plans", "grow/links", "star/rank", "task/doing", "task/done", "task/preview",
            "task/clickStatus", "task/reject", "library/list", "music/types", "music/list", "resource/version",
            "resource/unitVideo", "resource/unit", "resource/course", "resource/courseUnit", "app/open",
            "app/openDevice", "app/openPictureMusic", "push/flag", "push/flag/save"));
    private static final String[] WITH_ID = {"grow/learningCourse/", "grow/catalog/", "library/book/"};

    boolean isApi(String path) {
        if (PATHS.contains(path)) {
            return true;
        }
        for (String p : WITH_ID) {
            if (path.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    synchronized JsonObject handle(Backend.Req r) {
        switch (r.path) {
            case "sms/send":
                return sendSms(r);
            case "login/sms":
                return smsLogin(r);
            case "login/wx":
                return wxLogin(r);
            case "login/wx/bindPhone":
                return bindPhone(r);
            case "login/oneKey":
                return oneKeyLogin(r);
            case "app/version":
                return version(r);
            case "student/check":
                return checkStudent(r);
            default:
                break;
        }
        User u = r.token == null ? null : tokens.get(r.token);
        if (u == null || !r.token.equals(u.token)) {
            return o("code", "701", "success", false, "msg", "你的账号已在其他设备登录或登录已失效，请重新登录", "data", null);
        }
        switch (r.path) {
            case "app/device/token":
                return deviceToken(r, u);
            case "oss/sts":
                return ossKeys();
            case "user/image/upload":
                return upload(r, u);
            case "student/bind":
                return bindStudent(r, u);
            case "student/list":
                return studentList(r, u);
            case "student/change":
            case "student/select":
                return changeStudent(r, u);
            case "student/unfinished":
                return unfinished(r, u);
            case "phone/check":
                return checkOldPhone(r, u);
            case "phone/update":
                return updatePhone(r, u);
            case "push/flag":
                return ok("1".equals(u.pushStatus) ? u.pushStatus : null);
            case "push/flag/save":
                return savePush(r, u);
            case "center/feedback":
                return feedback(r, u);
            default:
                break;
        }
        Child c = child(u, r.get("studentId"));
        if (c == null) {
            return fail("请先绑定宝贝");
        }
        switch (r.path) {
            case "center/info":
                return center(r, c);
            case "center/classes":
                return classList(c);
            case "home/index":
                return home(r, u, c);
            case "lesson/titles":
                return lessonTitles(c);
            case "lesson/list":
                return lessonList(r, c);
            case "lesson/links":
                return huanJie(r, c, r.get("cocosFlag"), true);
            case "lesson/click":
                return clickLesson(r, c);
            case "lesson/saveDay":
                return saveDay(r, c);
            case "order/list":
                return orders(r, c);
            case "order/detail":
                return orderDetail(r, c);
            case "grow/plans":
                return plans(r, c);
            case "grow/record":
                return grow(r, c);
            case "grow/links":
                return links(r, c);
            case "star/rank":
                return stars(r, c);
            case "task/doing":
                return tasks(r, c, false);
            case "task/done":
                return tasks(r, c, true);
            case "task/preview":
                return taskPreview(r, c);
            case "task/clickStatus":
                return taskClick(r, c);
            case "task/reject":
                return taskReject(r, c);
            case "library/list":
                return library(r, c);
            case "music/types":
                return musicTypes(r);
            case "music/list":
                return music(r);
            case "resource/version":
                return packages(r, false);
            case "resource/course":
                return packages(r, true);
            case "resource/unitVideo":
                return unitVideo(r);
            case "resource/unit":
            case "resource/courseUnit":
                return unitPackage(r, c);
            case "app/open":
            case "app/openDevice":
            case "app/openPictureMusic":
                c.opens.merge(r.path + "#" + r.get("timeKind"), 1, Integer::sum);
                return ok("记录成功", null);
            default:
                break;
        }
        String id = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (r.path.startsWith("grow/learningCourse/")) {
            return learningCourses(c);
        } else if (r.path.startsWith("grow/catalog/")) {
            return catalog(c, id.isEmpty() ? r.get("courseId") : id);
        }
        return book(r, c, id);
    }

    // ------------------------------------------------------------------ SMS, login, account

    String lastSms(String phone, Integer way) {
        synchronized (this) {
            return smsSent.get(way == null ? phone : phone + "#" + way);
        }
    }

    private JsonObject sendSms(Backend.Req r) {
        String phone = r.get("phone");
        String way = r.get("smsWay");
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        if ("4".equals(way) && !users.containsKey(phone)) {
            return fail("该手机号未注册");
        }
        if ("1".equals(way) && users.containsKey(phone)) {
            return fail("该手机号已被其他账号使用");
        }
        // The code is printed to standard output and kept in smsSent instead of being sent as a
        // text message, so it can only be read from the console or through lastSms.
        String code = String.format("%06d", random.nextInt(1000000));
        smsOpen.put(phone + "#" + way, code);
        smsSent.put(phone + "#" + way, code);
        smsSent.put(phone, code);
        System.out.println("[backend] 短信验证码 " + phone + " (smsWay " + way + "): " + code);
        return ok("验证码已发送", null);
    }

    private boolean smsOk(String phone, String way, String code) {
        String want = smsOpen.get(phone + "#" + way);
        if (want != null && want.equals(code)) {
            smsOpen.remove(phone + "#" + way);
            return true;
        }
        return false;
    }

    private String phoneError(String phone, String code) {
        if (!phone.matches("1\\d{10}")) {
            return "请输入正确的手机号";
        }
        return code.isEmpty() ? "请输入验证码" : null;
    }

    /** Logs the phone in: a new account binds the children the school registered under it; the older token ends. */
    private User login(String phone) {
        User u = users.get(phone);
        if (u == null) {
            u = new User();
            u.phone = phone;
            for (Child c : children.values()) {
                if (phone.equals(c.parentPhone)) {
                    u.children.add(c.id);
                }
            }
            u.current = u.children.isEmpty() ? null : u.children.get(0);
            users.put(phone, u);
        }
        u.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        tokens.put(u.token, u);
        return u;
    }

    private JsonObject session(User u) {
        Child c = u.current == null ? null : children.get(u.current);
        return o("token", u.token, "gardenId", c == null ? "" : "" + gardenOf(c), "phone", u.phone,
                "studentId", c == null ? null : c.id, "bindNumber", incomplete(u).size());
    }

    private JsonObject smsLogin(Backend.Req r) {
        String phone = r.get("phone");
        String error = phoneError(phone, r.get("smsCode"));
        if (error != null) {
            return fail(error);
        }
        if (!smsOk(phone, "0", r.get("smsCode"))) {
            return fail("验证码错误或已失效");
        }
        return ok("登录成功", session(login(phone)));
    }

    private String wechatOpenId(String code) {
        for (JsonElement e : catalogue.getAsJsonArray("wechat")) {
            if (code.equals(s(e.getAsJsonObject(), "code"))) {
                return s(e.getAsJsonObject(), "openId");
            }
        }
        // No call goes to WeChat to turn the code into an openId. A code listed in the catalogue
        // maps to its openId, and a code starting with wx: carries the openId after the prefix.
        // Any other code gets wx_ put in front of it. For example, wx:abc gives abc and xyz gives
        // wx_xyz.
        return code.startsWith("wx:") ? code.substring(3) : "wx_" + code;
    }

    private JsonObject wxLogin(Backend.Req r) {
        if (r.get("code").isEmpty()) {
            return fail("微信授权失败，请重试");
        }
        String openId = wechatOpenId(r.get("code"));
        String phone = wechatPhones.get(openId);
        if (phone == null) {
            return ok("请绑定手机号", o("bindType", 1, "openId", openId));
        }
        JsonObject data = session(login(phone));
        data.addProperty("bindType", 0);
        data.addProperty("openId", openId);
        return ok("登录成功", data);
    }

    private JsonObject bindPhone(Backend.Req r) {
        String phone = r.get("phone");
        String error = phoneError(phone, r.get("smsCode"));
        if (error != null) {
            return fail(error);
        }
        if (r.get("openId").isEmpty()) {
            return fail("微信授权已失效，请重新登录");
        }
        if (!smsOk(phone, "2", r.get("smsCode"))) {
            return fail("验证码错误或已失效");
        }
        wechatPhones.put(r.get("openId"), phone);
        User u = login(phone);
        return ok("绑定成功", o("token", u.token, "studentId", u.current));
    }

    private JsonObject oneKeyLogin(Backend.Req r) {
        String token = r.get("token");
        String phone = token.startsWith("umverify:") ? token.substring(9) : "";
        if (!phone.matches("1\\d{10}")) {
            return fail("一键登录失败，请使用验证码登录");
        }
        return ok("登录成功", session(login(phone)));
    }

    private JsonObject checkOldPhone(Backend.Req r, User u) {
        String phone = r.get("phone");
        String error = phoneError(phone, r.get("smsCode"));
        if (error != null) {
            return fail(error);
        }
        if (!phone.equals(u.phone)) {
            return fail("请输入当前账号的手机号");
        }
        if (!smsOk(phone, "4", r.get("smsCode"))) {
            return fail("验证码错误或已失效");
        }
        u.oldPhoneCheckedAt = System.currentTimeMillis();
        return ok("验证成功", null);
    }

    private JsonObject updatePhone(Backend.Req r, User u) {
        String phone = r.get("mobile");
        String error = phoneError(phone, r.get("smsCode"));
        if (error != null) {
            return fail(error);
        }
        if (System.currentTimeMillis() - u.oldPhoneCheckedAt > 30 * 60 * 1000L) {
            return fail("请先验证原手机号");
        }
        if (users.containsKey(phone)) {
            return fail("该手机号已被其他账号使用");
        }
        if (!smsOk(phone, "1", r.get("smsCode"))) {
            return fail("验证码错误或已失效");
        }
        users.remove(u.phone);
        for (Map.Entry<String, String> e : wechatPhones.entrySet()) {
            if (e.getValue().equals(u.phone)) {
                e.setValue(phone);
            }
        }
        u.phoneChanges.add(u.phone + " -> " + phone);
        u.phone = phone;
        u.token = null;
        users.put(phone, u);
        return ok("手机号修改成功，请重新登录", null);
    }

    private JsonObject deviceToken(Backend.Req r, User u) {
        String t = r.get("deviceToken");
        if (!t.isEmpty() && !u.deviceTokens.contains(t)) {
            u.deviceTokens.add(t);
        }
        JsonObject answer = ok("设备已登记", null);
        answer.addProperty("userid", u.current == null ? "" : "" + u.current);
        answer.addProperty("phone", u.phone);
        answer.addProperty("token", u.token);
        return answer;
    }

    private JsonObject savePush(Backend.Req r, User u) {
        String status = r.get("status");
        if (!"0".equals(status) && !"1".equals(status)) {
            return fail("参数错误");
        }
        u.pushStatus = status;
        return ok("0".equals(status) ? "已开启消息推送" : "已关闭消息推送", null);
    }

    private JsonObject feedback(Backend.Req r, User u) {
        String text = r.get("feedBack");
        if (text.isEmpty()) {
            return fail("请输入反馈内容");
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("phone", u.phone);
        f.put("studentId", u.current);
        f.put("text", text);
        f.put("time", System.currentTimeMillis());
        feedback.add(f);
        return ok("感谢你的反馈", null);
    }

    private JsonObject version(Backend.Req r) {
        JsonObject app = catalogue.getAsJsonObject("app");
        String latest = s(app, "versionNo");
        boolean higher = r.clientVersion == null || compareVersions(latest, r.clientVersion) > 0;
        return ok(o("updateMode", n(app, "updateMode", 0), "status", n(app, "status", 0), "isHigherVersion", higher ? 1 : 0,
                "versionNo", latest, "versionDesc", s(app, "versionDesc"),
                "appPackage", r.base + "files/app/student-" + latest + ".apk"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? id(x[i]) : 0) - (i < y.length ? id(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ children

    private Child child(User u, String studentId) {
        int wanted = id(studentId);
        if (u.children.contains(wanted)) {
            return children.get(wanted);
        }
        return u.current == null ? null : children.get(u.current);
    }

    private Child byNumber(String no, String name) {
        for (Child c : children.values()) {
            if (c.no.equalsIgnoreCase(no) && c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    private List<Child> incomplete(User u) {
        List<Child> list = new ArrayList<>();
        for (int id : u.children) {
            Child c = children.get(id);
            if (c.logo.isEmpty() || c.birthDay.isEmpty()) {
                list.add(c);
            }
        }
        return list;
    }

    private int gardenOf(Child c) {
        return classes.get(c.classId).get("gardenId").getAsInt();
    }

    private JsonObject garden(Child c) {
        return gardens.get(gardenOf(c));
    }

    private JsonObject checkStudent(Backend.Req r) {
        if (r.get("studentName").isEmpty()) {
            return fail("请输入学生姓名");
        }
        if (r.get("studentNo").isEmpty()) {
            return fail("请输入学号");
        }
        Child c = byNumber(r.get("studentNo"), r.get("studentName"));
        if (c == null) {
            return fail("没有找到该学生，请核对姓名和学号");
        }
        if (!c.parentPhone.isEmpty() && !c.parentPhone.equals(r.get("phone"))) {
            return fail("该学生登记了其他家长的手机号，请联系老师");
        }
        User u = users.get(r.get("phone"));
        if (u != null && u.children.contains(c.id)) {
            return fail("该学生已绑定");
        }
        return ok(o("gardenId", "" + gardenOf(c), "birthDay", c.birthDay, "gender", c.gender, "logo", img(r, c.logo)));
    }

    private JsonObject bindStudent(Backend.Req r, User u) {
        if (r.get("logo").isEmpty()) {
            return fail("请上传宝贝头像");
        }
        if (r.get("birthDay").isEmpty()) {
            return fail("请选择出生日期");
        }
        Child c;
        if (r.get("studentId").isEmpty()) {
            c = byNumber(r.get("studentNo"), r.get("studentName"));
            if (c == null) {
                return fail("没有找到该学生，请核对姓名和学号");
            }
            if (!u.children.contains(c.id)) {
                u.children.add(c.id);
            }
            u.current = c.id;
        } else {
            c = children.get(id(r.get("studentId")));
            if (c == null || !u.children.contains(c.id)) {
                return fail("没有找到该宝贝");
            }
        }
        c.logo = r.get("logo");
        c.birthDay = r.get("birthDay");
        int gender = id(r.get("gender"));
        if (gender == 1 || gender == 2) {
            c.gender = gender;
        }
        return ok("保存成功", o("studentId", c.id));
    }

    private JsonObject studentList(Backend.Req r, User u) {
        if (!u.phone.equals(r.get("phone"))) {
            return fail("账号信息有误，请重新登录");
        }
        List<JsonObject> list = new ArrayList<>();
        for (int id : u.children) {
            Child c = children.get(id);
            list.add(o("studentId", c.id, "studentName", c.name, "studentNo", c.no, "birthDay", c.birthDay,
                    "logo", img(r, c.logo), "gardenId", "" + gardenOf(c), "gardenName", s(garden(c), "name"),
                    "logoStatus", c.logo.isEmpty() ? 1 : 0, "status", Integer.valueOf(id).equals(u.current) ? 1 : 0));
        }
        return ok(list);
    }

    private JsonObject changeStudent(Backend.Req r, User u) {
        int wanted = id(r.get("studentId"));
        if (!u.children.contains(wanted)) {
            return fail("请选择要切换的宝贝");
        }
        u.current = wanted;
        return ok("切换成功", o("studentId", wanted));
    }

    private JsonObject unfinished(Backend.Req r, User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Child c : incomplete(u)) {
            list.add(o("studentId", c.id, "studentName", c.name, "studentNo", c.no, "birthDay", c.birthDay,
                    "gender", c.gender, "logo", img(r, c.logo), "gardenId", "" + gardenOf(c)));
        }
        return ok(list);
    }

    private JsonObject center(Backend.Req r, Child c) {
        int age = 0;
        if (c.birthDay.matches("\\d{4}-\\d{1,2}.*")) {
            String[] ym = c.birthDay.split("-");
            LocalDate now = LocalDate.now();
            age = now.getYear() - id(ym[0]) - (now.getMonthValue() < id(ym[1]) ? 1 : 0);
        }
        return ok(o("studentName", c.name, "studentNo", c.no, "logo", img(r, c.logo), "gender", c.gender,
                "genderString", c.gender == 1 ? "女" : "男", "age", age, "birthDay", c.birthDay, "gardenId", gardenOf(c),
                "memberStatus", !paidOrders(c).isEmpty(), "finishJobNum", c.tasksDone.size(), "voiceWorkNum", 0,
                "studyTime", c.studySeconds / 60, "starsNum", stars(c, "total", 100000)));
    }

    private JsonObject classList(Child c) {
        JsonObject schoolClass = classes.get(c.classId);
        int count = 0;
        for (Child other : children.values()) {
            count += other.classId == c.classId ? 1 : 0;
        }
        return ok(Arrays.asList(o("className", s(schoolClass, "name"), "studentNum", count, "teacherName", s(schoolClass, "teacher"))));
    }

    // ------------------------------------------------------------------ avatars, object store

    private JsonObject ossKeys() {
        // These are random strings made here, not credentials issued by a storage service.
        // ossCheck accepts them only while this instance still holds them in ossKeys.
        String keyId = "STS." + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String token = "CAIS" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        ossKeys.put(keyId, token);
        return ok(o("accessKeyId", keyId, "accessKeySecret", Long.toHexString(random.nextLong() & Long.MAX_VALUE),
                "securityToken", token, "bucketName", bucket()));
    }

    synchronized String ossCheck(String authorization, String securityToken) {
        if (authorization == null || !authorization.startsWith("OSS ") || !authorization.contains(":")) {
            return "AccessDenied";
        }
        // Only the key id and its security token are matched. The signature after the colon is not
        // recomputed from the secret as object storage does, so any signature passes.
        String keyId = authorization.substring(4, authorization.lastIndexOf(':'));
        if (!ossKeys.containsKey(keyId)) {
            return "InvalidAccessKeyId";
        }
        return ossKeys.get(keyId).equals(securityToken) ? null : "InvalidSecurityToken";
    }

    synchronized void ossPut(String key, byte[] data, String type) {
        objects.put(key, data);
        objectTypes.put(key, type == null ? "image/jpeg" : type);
    }

    synchronized byte[] ossGet(String key) {
        return objects.get(key);
    }

    synchronized String ossType(String key) {
        return objectTypes.get(key);
    }

    private JsonObject upload(Backend.Req r, User u) {
        byte[] image = r.files.get("file");
        if (image == null || image.length == 0) {
            return fail("请选择图片");
        }
        String name = r.get("fileName").isEmpty() ? r.get("file.filename") : r.get("fileName");
        String key = "studentAvatar/" + (u.current == null ? "0" : u.current) + "-" + System.currentTimeMillis() + "-" + name;
        // The image goes into this class's own object map, and the returned address points back at
        // this server under the bucket name rather than at an object storage service.
        ossPut(key, image, "image/jpeg");
        return ok("上传成功", r.base + bucket() + "/" + key);
    }

    // ------------------------------------------------------------------ lessons

    private Progress progress(Child c, String cocos) {
        return c.progress.computeIfAbsent(cocos, k -> new Progress());
    }

    private int steps(Child c, Lesson l) {
        Progress p = c.progress.get(l.cocos);
        return p == null ? 0 : p.steps;
    }

    private boolean unlocked(Child c, Lesson l) {
        if (l.grow) {
            return n(l.json, "unlockDaysAgo", 0) >= 0 && n(l.course, "openDaysAgo", 0) >= 0;
        }
        // A lesson opens once the one before is studied; one whose content is not ready yet is passed over.
        return l.prev == null || steps(c, l.prev) > 0 || n(l.prev.json, "status", 1) == 0 && unlocked(c, l.prev);
    }

    private String lessonName(Lesson l) {
        return s(l.json, "name");
    }

    /** The lesson's state for this child: code, message, extra page and title, as the screens test them. */
    private String[] status(Backend.Req r, Child c, Lesson l) {
        String courseName = s(l.course, "courseName");
        if (!l.grow && !l.course.get("open").getAsBoolean()) {
            return new String[]{"10", "你还没有开通《" + courseName + "》，开通后就可以学习啦~",
                    r.base + "h5/course?courseId=" + s(l.course, "courseId"), courseName};
        }
        if (!l.grow && n(l.course, "expireDays", 1) < 0) {
            return new String[]{"02", "《" + courseName + "》已经结课啦~", "", courseName};
        }
        if (n(l.json, "status", 1) == 0) {
            return new String[]{"01", "学习内容还在赶来的路上", "", courseName};
        }
        if (!unlocked(c, l)) {
            return new String[]{"01", "请先学完前面的课程哦~", "", courseName};
        }
        return new String[]{"04", "正常学习", "", courseName};
    }

    private JsonObject statusVO(String[] st) {
        return o("courseDetailStatus", st[0], "courseDetailStatusMsg", st[1], "extraParam", st[2], "title", st[3]);
    }

    private List<Integer> classLessonCourses(Child c) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : classes.get(c.classId).getAsJsonArray("lessonCourses")) {
            list.add(e.getAsInt());
        }
        return list;
    }

    private List<Lesson> courseLessons(String courseId, boolean grow) {
        List<Lesson> list = new ArrayList<>();
        for (Lesson l : lessons.values()) {
            if (l.grow == grow && s(l.course, "courseId").equals(courseId)) {
                list.add(l);
            }
        }
        return list;
    }

    private boolean started(Child c, String courseId, boolean grow) {
        for (Lesson l : courseLessons(courseId, grow)) {
            if (steps(c, l) > 0) {
                return true;
            }
        }
        return false;
    }

    private JsonObject lessonTitles(Child c) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : classLessonCourses(c)) {
            JsonObject course = lessonCourses.get(id);
            list.add(o("courseId", id, "courseName", s(course, "courseName"),
                    "learningCourseStatus", started(c, "" + id, false),
                    "learningCourseDay", course.has("expireDays") ? course.get("expireDays").getAsInt() : null));
        }
        return ok(list);
    }

    private JsonObject lessonList(Backend.Req r, Child c) {
        int courseId = id(r.get("courseId"));
        JsonObject course = lessonCourses.get(courseId);
        if (course == null || !classLessonCourses(c).contains(courseId)) {
            return fail("没有找到该课程");
        }
        int locateNode = 0;
        int locateLesson = 0;
        List<JsonObject> units = new ArrayList<>();
        for (JsonElement ue : course.getAsJsonArray("units")) {
            JsonObject unit = ue.getAsJsonObject();
            List<JsonObject> details = new ArrayList<>();
            for (JsonElement le : unit.getAsJsonArray("lessons")) {
                Lesson l = lessons.get(s(le.getAsJsonObject(), "cocosFlag"));
                boolean open = unlocked(c, l);
                if (open) {
                    locateNode = n(unit, "nodeId", 0);
                    locateLesson = n(l.json, "id", 0);
                }
                details.add(o("id", n(l.json, "id", 0), "logo", img(r, "lesson-" + l.cocos), "basicCourseName", lessonName(l),
                        "finishCourseStatus", open, "status", n(l.json, "status", 1), "cocosFlag", l.cocos,
                        "learningSpeed", Math.min(3, steps(c, l))));
            }
            units.add(o("nodeId", n(unit, "nodeId", 0), "unitNo", s(unit, "unitNo"), "nodesName", s(unit, "name"),
                    "nodeSubject", s(unit, "subject"), "nodeDetailList", details));
        }
        return ok(o("learningCourseStatus", started(c, "" + courseId, false), "locateNodeId", locateNode,
                "locateNodeDetailId", locateLesson, "unitCourseList", units));
    }

    /** The links of a lesson (HuanJieBean); the lesson asked for becomes the one being studied. */
    private JsonObject huanJie(Backend.Req r, Child c, String cocos, boolean studying) {
        Lesson l = lessons.get(cocos);
        if (l == null || l.grow) {
            return fail("没有找到该课程");
        }
        if (studying) {
            c.lesson = cocos;
        }
        JsonObject vo = statusVO(status(r, c, l));
        int steps = steps(c, l);
        List<JsonObject> links = new ArrayList<>();
        JsonArray template = l.course.getAsJsonArray("links");
        for (int i = 0; i < template.size(); i++) {
            JsonObject t = template.get(i).getAsJsonObject();
            String url = "index.html?cocos=" + cocos + "&link=L0" + (i + 1);
            links.add(o("basicCocosCallUrl", url, "cocosCallUrl", url, "id", n(l.json, "id", 0) * 10 + i + 1,
                    "menuDetailId", n(l.json, "id", 0), "linkNo", "L0" + (i + 1), "basicLinkId", i + 1,
                    "basicLinkName", s(t, "name"), "chineseName", s(t, "text").replace("{lesson}", lessonName(l)),
                    "linkType", 1, "linkOrder", i + 1, "logo", img(r, "link-" + (i + 1)), "finishStatus", i < steps,
                    "lockStatus", !unlocked(c, l) || i > steps, "statusVO", vo,
                    "learningSpeedDesc", i < steps ? (steps >= 3 ? "优秀" : steps == 2 ? "良好" : "普通") : ""));
        }
        String test = "index.html?cocos=" + cocos + "&test=1";
        return ok(o("id", n(l.json, "id", 0), "nodeId", n(l.unit, "nodeId", 0), "nodesName", s(l.unit, "name"),
                "nodeSubject", s(l.unit, "subject"), "basicCourseId", n(l.json, "id", 0), "basicCourseName", lessonName(l),
                "logo", img(r, "lesson-" + cocos), "cocosFlag", cocos, "status", n(l.json, "status", 1),
                "finishTestStatus", steps > 0, "finishStatus", steps > 0, "lockStatus", !unlocked(c, l), "statusVO", vo,
                "learningSpeed", Math.min(3, steps), "cocosCallTestUrl", test, "basicCocosCallTestUrl", test,
                "cocosCallUrl", test, "basicCocosCallUrl", test,
                "reportCallUrl", r.base + "h5/report?cocos=" + cocos + "&studentId=" + c.id, "courseLinkList", links));
    }

    private JsonObject clickLesson(Backend.Req r, Child c) {
        Lesson l = lessons.get(r.get("cocosFlag"));
        if (l == null) {
            return fail("没有找到该课程");
        }
        c.lesson = l.cocos;
        progress(c, l.cocos).clicks++;
        return ok(statusVO(status(r, c, l)));
    }

    /** timeKind 0: a lesson web view opened; 1: it closed after study, which counts one step of the lesson. */
    private JsonObject saveDay(Backend.Req r, Child c) {
        String kind = r.get("timeKind");
        if ("0".equals(kind)) {
            c.startedAt = System.currentTimeMillis();
            return ok("开始学习", null);
        } else if (!"1".equals(kind)) {
            return fail("参数错误");
        }
        long now = System.currentTimeMillis();
        if (c.startedAt != null) {
            c.studySeconds += (now - c.startedAt) / 1000;
            c.startedAt = null;
        }
        Lesson l = c.lesson == null ? null : lessons.get(c.lesson);
        if (l == null) {
            return ok("学习时长已记录", null);
        }
        boolean nextWasOpen = l.next == null || unlocked(c, l.next);
        Progress p = progress(c, l.cocos);
        p.steps++;
        p.lastStudyAt = now;
        if (p.steps <= 3) {
            c.starsEarned.add(now);
        }
        if (!nextWasOpen && unlocked(c, l.next) && n(l.next.json, "status", 1) != 0 && !l.grow) {
            c.unlockNotice = l.next.cocos;
        }
        for (JsonElement e : catalogue.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (l.cocos.equals(s(t, "cocosFlag")) && n(t, "taskType", 0) == 1 && visible(c, t)) {
                c.tasksDone.add(n(t, "taskId", 0));
                c.taskClicks.put(n(t, "taskId", 0), 3);
            }
        }
        return ok("学习记录已保存", null);
    }

    // ------------------------------------------------------------------ home, tasks

    private boolean visible(Child c, JsonObject t) {
        Lesson l = lessons.get(s(t, "cocosFlag"));
        return n(t, "classId", 0) == c.classId && !c.rejectedCourses.contains(n(l.course, "courseId", 0));
    }

    private boolean expired(JsonObject t) {
        return n(t, "expireDays", 0) - n(t, "publishDaysAgo", 0) <= 0;
    }

    private JsonObject taskItem(Backend.Req r, Child c, JsonObject t) {
        Lesson l = lessons.get(s(t, "cocosFlag"));
        JsonObject schoolClass = classes.get(n(t, "classId", 0));
        return o("teacherLogo", img(r, s(schoolClass, "teacherLogo")), "teacherName", s(schoolClass, "teacher"),
                "publishDate", day(-n(t, "publishDaysAgo", 0), "yyyy-MM-dd"), "logo", img(r, "lesson-" + l.cocos),
                "courseUnitName", s(l.unit, "name"), "courseDetailName", lessonName(l),
                "expireDay", Math.max(0, n(t, "expireDays", 0) - n(t, "publishDaysAgo", 0)), "taskType", n(t, "taskType", 0),
                "taskTypeName", s(t, "taskTypeName"), "taskFinishStatus", c.tasksDone.contains(n(t, "taskId", 0)) ? 1 : 0,
                "platformTaskId", n(t, "platformTaskId", 0), "taskId", n(t, "taskId", 0));
    }

    private List<JsonObject> openTasks(Child c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (visible(c, t) && !expired(t) && !c.tasksDone.contains(n(t, "taskId", 0))) {
                list.add(t);
            }
        }
        return list;
    }

    private JsonObject home(Backend.Req r, User u, Child c) {
        if (!u.phone.equals(r.get("account"))) {
            return fail("账号信息有误，请重新登录");
        }
        JsonObject g = garden(c);
        JsonObject schoolClass = classes.get(c.classId);
        List<JsonObject> banners = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            banners.add(o("bannerUrl", img(r, s(b, "image")), "url", r.base + "h5/activity?id=" + s(b, "id")));
        }
        List<JsonObject> tasks = new ArrayList<>();
        List<JsonObject> pops = new ArrayList<>();
        for (JsonObject t : openTasks(c)) {
            tasks.add(taskItem(r, c, t));
            if (t.get("pop").getAsBoolean() && !c.tasksPopped.contains(n(t, "taskId", 0))) {
                pops.add(t);
            }
        }
        List<JsonObject> courses = new ArrayList<>();
        List<Integer> ids = classLessonCourses(c);
        for (int i = 0; i < ids.size(); i++) {
            JsonObject course = lessonCourses.get(ids.get(i));
            int done = 0;
            List<Lesson> all = courseLessons("" + ids.get(i), false);
            for (Lesson l : all) {
                done += steps(c, l) > 0 ? 1 : 0;
            }
            courses.add(o("courseName", s(course, "courseName"), "logo", img(r, "course-" + ids.get(i)),
                    "gardenLearningSpeed", "共" + all.size() + "课", "studentLearningSpeed", "已学" + done + "课",
                    "gardenCourseStatus", course.get("open").getAsBoolean() ? 1 : 0,
                    "courseStatus", n(course, "expireDays", 1) < 0 ? 2 : 1, "courseIndex", i));
        }
        // One pop-up per answer, in the order the home screen tests them; each is answered once.
        JsonObject unlockedInfo = null;
        List<JsonObject> popList = new ArrayList<>();
        boolean planner = false;
        if (c.unlockNotice != null) {
            Lesson l = lessons.get(c.unlockNotice);
            unlockedInfo = o("courseDetailLogo", img(r, "lesson-" + l.cocos), "courseUnitName", s(l.unit, "name"),
                    "courseDetailName", lessonName(l), "cocosFlag", l.cocos);
            c.unlockNotice = null;
        } else if (!pops.isEmpty()) {
            for (JsonObject t : pops) {
                c.tasksPopped.add(n(t, "taskId", 0));
                Lesson l = lessons.get(s(t, "cocosFlag"));
                popList.add(o("logo", img(r, "lesson-" + l.cocos), "courseUnitName", s(l.unit, "name"),
                        "courseDetailName", lessonName(l), "taskTypeName", s(t, "taskTypeName"), "taskType", n(t, "taskType", 0),
                        "platformTaskId", n(t, "platformTaskId", 0), "taskId", n(t, "taskId", 0)));
            }
        } else if (g.get("plannerPop").getAsBoolean() && !c.plannerShown) {
            c.plannerShown = true;
            planner = true;
        }
        return ok(o("studentName", c.name, "starsNum", stars(c, "total", 100000), "logo", img(r, s(g, "logo")),
                "gardenName", s(g, "name"), "gardenId", gardenOf(c), "popPlanTeacher", planner, "appBannerList", banners,
                "homeEducationTaskList", tasks, "classCourseList",
                Arrays.asList(o("className", s(schoolClass, "name"), "courseList", courses)),
                "lastUnlockedCourseDetailInfo", unlockedInfo, "popEducationTaskInfoList", popList));
    }

    private JsonObject tasks(Backend.Req r, Child c, boolean ended) {
        if (!ended) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : openTasks(c)) {
                list.add(taskItem(r, c, t));
            }
            return ok(list);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (n(t, "classId", 0) == c.classId && (c.tasksDone.contains(n(t, "taskId", 0)) || expired(t))) {
                mine.add(taskItem(r, c, t));
            }
        }
        List<JsonObject> groups = new ArrayList<>();
        if (!mine.isEmpty()) {
            groups.add(o("className", s(classes.get(c.classId), "name"), "taskNum", mine.size(), "show", true, "myTaskList", mine));
        }
        return ok(groups);
    }

    private JsonObject task(String key, String value) {
        for (JsonElement e : catalogue.getAsJsonArray("tasks")) {
            if (value.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject taskPreview(Backend.Req r, Child c) {
        JsonObject t = task("platformTaskId", r.get("platformTaskId"));
        if (t == null || n(t, "taskType", 0) != 0) {
            return fail("没有找到该任务");
        }
        c.tasksDone.add(n(t, "taskId", 0));
        String pid = s(t, "platformTaskId");
        List<String> pictures = new ArrayList<>();
        for (int i = 1; i <= n(t, "pictures", 0); i++) {
            pictures.add(img(r, "task-" + pid + "-" + i));
        }
        List<JsonObject> audios = new ArrayList<>();
        JsonArray tags = t.getAsJsonArray("audios");
        for (int i = 0; i < tags.size(); i++) {
            audios.add(o("videoTag", tags.get(i).getAsString(), "videoIcoUrl", img(r, "task-" + pid + "-icon" + (i + 1)),
                    "videoUrl", r.base + "files/task/" + pid + "-" + (i + 1) + ".wav", "play", false));
        }
        return ok(o("taskName", s(t, "taskName"), "taskVideoUrl", r.base + "files/task/" + pid + "-0.wav",
                "taskPictureUrl", String.join(",", pictures), "taskVideoList", audios));
    }

    private JsonObject taskClick(Backend.Req r, Child c) {
        JsonObject t = task("taskId", r.get("taskId"));
        if (t == null || n(t, "classId", 0) != c.classId) {
            return fail("没有找到该任务");
        }
        Lesson l = lessons.get(s(t, "cocosFlag"));
        int taskId = n(t, "taskId", 0);
        int courseId = n(l.course, "courseId", 0);
        String courseName = s(l.course, "courseName");
        String code;
        String msg;
        String extra = "";
        boolean done = c.tasksDone.contains(taskId);
        if (expired(t) && !done) {
            code = "04";
            msg = "任务已过期";
        } else if (t.has("courseOpen") && !t.get("courseOpen").getAsBoolean()) {
            code = t.has("openKind") ? s(t, "openKind") : "02";
            msg = "尚未开通" + courseName + "的AI陪练内容";
            extra = r.base + "h5/course?courseId=" + courseId;
        } else {
            code = "03";
            msg = "去完成任务";
            c.lesson = l.cocos;
            if (!done) {
                c.taskClicks.put(taskId, 2);
            }
        }
        return ok(o("taskDetailStatus", code, "taskDetailStatusMsg", msg, "courseName", courseName, "cocosFlag", l.cocos,
                "unitNo", l.cocos.substring(0, 4), "showRejectFlag", "01".equals(code) ? 1 : 0,
                "rejectFlag", c.rejectedCourses.contains(courseId) ? 1 : 0, "taskId", taskId, "extraParam", extra,
                "title", courseName));
    }

    private JsonObject taskReject(Backend.Req r, Child c) {
        JsonObject t = task("taskId", r.get("taskId"));
        if (t == null || n(t, "classId", 0) != c.classId) {
            return fail("没有找到该任务");
        }
        Lesson l = lessons.get(s(t, "cocosFlag"));
        c.rejectedCourses.add(n(l.course, "courseId", 0));
        return ok("已不再接收" + s(l.course, "courseName") + "的AI陪练任务", null);
    }

    // ------------------------------------------------------------------ stars, orders

    private int stars(Child c, String kind, int days) {
        JsonObject base = null;
        for (JsonElement e : catalogue.getAsJsonArray("students")) {
            if (e.getAsJsonObject().get("id").getAsInt() == c.id) {
                base = e.getAsJsonObject().getAsJsonObject("stars");
            }
        }
        int count = base == null ? 0 : n(base, kind, 0);
        long since = System.currentTimeMillis() - days * 86400000L;
        for (long t : c.starsEarned) {
            count += t >= since ? 1 : 0;
        }
        return count;
    }

    private JsonObject stars(Backend.Req r, Child c) {
        boolean classOnly = "0".equals(r.get("starsKind")) || r.get("starsKind").isEmpty();
        List<Child> group = new ArrayList<>();
        for (Child other : children.values()) {
            if (classOnly ? other.classId == c.classId : gardenOf(other) == gardenOf(c)) {
                group.add(other);
            }
        }
        return ok(o("weekStarsNum", stars(c, "week", 7), "monthStarsNum", stars(c, "month", 30),
                "starsNum", stars(c, "total", 100000), "weekStarsRankList", rank(r, group, "week", 7),
                "monthStarsRankList", rank(r, group, "month", 30)));
    }

    private List<JsonObject> rank(Backend.Req r, List<Child> group, String kind, int days) {
        List<Child> sorted = new ArrayList<>(group);
        sorted.sort((a, b) -> stars(b, kind, days) - stars(a, kind, days));
        List<JsonObject> list = new ArrayList<>();
        for (Child x : sorted) {
            list.add(o("studentId", x.id, "studentName", x.name, "logo", img(r, x.logo), "studentStarsSum", "" + stars(x, kind, days)));
        }
        return list;
    }

    private List<JsonObject> ordersOf(Child c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("orders")) {
            if (c.no.equals(s(e.getAsJsonObject(), "studentNo"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private List<JsonObject> paidOrders(Child c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : ordersOf(c)) {
            if ("1".equals(s(order, "orderStatus"))) {
                list.add(order);
            }
        }
        return list;
    }

    private JsonObject orders(Backend.Req r, Child c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : ordersOf(c)) {
            list.add(o("orderNo", s(order, "orderNo"), "packageLogo", img(r, s(order, "logo")), "packageName", s(order, "packageName"),
                    "itemNames", s(order, "itemNames"), "orderStatus", s(order, "orderStatus"),
                    "orderStatusName", s(order, "orderStatusName"), "originalMoney", s(order, "originalMoney")));
        }
        return ok(list);
    }

    private JsonObject orderDetail(Backend.Req r, Child c) {
        for (JsonObject order : ordersOf(c)) {
            if (s(order, "orderNo").equals(r.get("orderId"))) {
                List<Lesson> course = courseLessons(s(order, "courseId"), false);
                return huanJie(r, c, course.get(0).cocos, false);
            }
        }
        return fail("没有找到该订单");
    }

    // ------------------------------------------------------------------ growth courses

    private List<JsonObject> classGrowCourses(Child c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : classes.get(c.classId).getAsJsonArray("growCourses")) {
            list.add(growCourses.get(e.getAsString()));
        }
        return list;
    }

    private JsonObject plans(Backend.Req r, Child c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : classGrowCourses(c)) {
            list.add(o("courseId", s(course, "courseId"), "courseName", s(course, "courseName"),
                    "logo", img(r, "course-" + s(course, "courseId")), "expired", s(course, "expired"),
                    // An open time only for a course not open yet: PlanAdapter shows it over the picture as 开课 date.
                    "courseOpenTime", n(course, "openDaysAgo", 0) < 0 ? day(-n(course, "openDaysAgo", 0), "M月d") : "",
                    "courseType", s(course, "courseType"),
                    "courseTypeName", s(course, "courseTypeName"), "live", n(course, "live", 0)));
        }
        return ok(list);
    }

    private boolean studiedToday(Child c, String courseId) {
        long today = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (Lesson l : courseLessons(courseId, true)) {
            Progress p = c.progress.get(l.cocos);
            if (p != null && p.lastStudyAt >= today) {
                return true;
            }
        }
        return false;
    }

    private JsonObject learningCourses(Child c) {
        List<JsonObject> list = new ArrayList<>();
        boolean any = false;
        for (JsonObject course : classGrowCourses(c)) {
            if (n(course, "openDaysAgo", 0) >= 0) {
                boolean sign = studiedToday(c, s(course, "courseId"));
                any |= sign;
                list.add(o("courseId", s(course, "courseId"), "courseName", s(course, "courseName"), "sign", sign));
            }
        }
        list.add(0, o("courseId", "", "courseName", "全部课程", "sign", any));
        return ok(list);
    }

    private JsonObject growLesson(Backend.Req r, Child c, Lesson l) {
        return o("courseTypeName", s(l.course, "courseTypeName"), "courseId", s(l.course, "courseId"),
                "courseName", s(l.course, "courseName"), "courseDetailName", lessonName(l), "cocosTag", l.cocos,
                "basicCourseId", s(l.json, "basicCourseId"), "courseFlag", "1", "courseType", s(l.course, "courseType"),
                "courseNameType", null, "flowerNum", Math.min(3, steps(c, l)), "logo", img(r, "lesson-" + l.cocos),
                "expired", n(l.course, "expired", 0));
    }

    private JsonObject grow(Backend.Req r, Child c) {
        String wanted = r.get("courseId");
        List<JsonObject> plans = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.getAsJsonArray("classes").contains(new JsonPrimitive(c.classId))) {
                continue;
            }
            plans.add(o("itemId", n(p, "itemId", 0), "logo", img(r, s(p, "logo")),
                    "saleUrl", r.base + "h5/h5BuyCourse/plan?itemId=" + s(p, "itemId")));
        }
        List<JsonObject> previews = new ArrayList<>();
        TreeMap<String, List<JsonObject>> byDay = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject course : classGrowCourses(c)) {
            String id = s(course, "courseId");
            if (!wanted.isEmpty() && !"0".equals(wanted) && !wanted.equals(id)) {
                continue;
            }
            if (n(course, "openDaysAgo", 0) < 0) {
                previews.add(o("courseId", id(id), "courseKind", 1, "courseLevel", 1, "courseName", s(course, "courseName"),
                        "courseNameType", s(course, "courseTypeName"), "courseOpenTime", day(-n(course, "openDaysAgo", 0), "M月d"),
                        "courseType", id(s(course, "courseType")), "courseTypeName", s(course, "courseTypeName"),
                        "live", n(course, "live", 0), "logo", img(r, "course-" + id)));
                continue;
            }
            for (Lesson l : courseLessons(id, true)) {
                if (unlocked(c, l)) {
                    byDay.computeIfAbsent(day(-n(l.json, "unlockDaysAgo", 0), "yyyy-MM-dd"), k -> new ArrayList<>())
                            .add(growLesson(r, c, l));
                }
            }
        }
        List<JsonObject> days = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byDay.entrySet()) {
            days.add(o("unLockDay", e.getKey(), "studentGrowthMenuLessonInfoVOList", e.getValue()));
        }
        return ok(o("growthPlanList", plans, "learningPreviewList", previews, "studentGrowthLessonInfoVOList", days));
    }

    private JsonObject catalog(Child c, String courseId) {
        JsonObject course = growCourses.get(courseId);
        if (course == null) {
            return fail("没有找到该课程");
        }
        LinkedHashMap<String, List<JsonObject>> byUnit = new LinkedHashMap<>();
        for (Lesson l : courseLessons(courseId, true)) {
            byUnit.computeIfAbsent(s(l.json, "unitNo"), k -> new ArrayList<>()).add(o("courseId", courseId,
                    "basicCourseId", s(l.json, "basicCourseId"), "cocosTag", l.cocos, "courseNo", s(l.json, "courseNo"),
                    "courseDetailName", lessonName(l), "unLockStatus", unlocked(c, l) ? 1 : 0,
                    "flowerNum", Math.min(3, steps(c, l)), "expired", n(course, "expired", 0)));
        }
        List<JsonObject> units = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byUnit.entrySet()) {
            units.add(o("unitNo", e.getKey(), "studentGrowthMenuLessonInfoVOList", e.getValue()));
        }
        return ok(units);
    }

    private Lesson growLessonById(String basicCourseId) {
        for (Lesson l : lessons.values()) {
            if (l.grow && s(l.json, "basicCourseId").equals(basicCourseId)) {
                return l;
            }
        }
        return null;
    }

    /** The links of a growth-course lesson (LinkBean); it becomes the lesson being studied. */
    private JsonObject links(Backend.Req r, Child c) {
        Lesson l = growLessonById(r.get("basicCourseId"));
        if (l == null) {
            return fail("没有找到该课程");
        }
        c.lesson = l.cocos;
        int steps = steps(c, l);
        List<JsonObject> list = new ArrayList<>();
        JsonArray template = l.course.getAsJsonArray("links");
        for (int i = 0; i < template.size(); i++) {
            JsonObject t = template.get(i).getAsJsonObject();
            list.add(o("logo", img(r, "link-" + (i + 1)), "linkName", s(t, "name"),
                    "linkDescription", s(t, "text").replace("{lesson}", lessonName(l)), "unLockStatus", unlocked(c, l) && i <= steps,
                    "finished", i < steps, "basicCocosCallUrl", "index.html?cocos=" + l.cocos + "&link=L0" + (i + 1)));
        }
        return ok(o("courseType", s(l.course, "courseType"), "topLogo", img(r, "top-" + s(l.course, "courseId")),
                "courseDetailName", lessonName(l), "studySpeed", Math.min(3, steps), "finishTestStatus", steps > 0,
                "reportCallUrl", r.base + "h5/report?cocos=" + l.cocos + "&studentId=" + c.id,
                "basicCourseId", id(s(l.json, "basicCourseId")), "courseLinkList", list));
    }

    // ------------------------------------------------------------------ packages

    /** One package's version answer; kind names the zip, key its version in the catalogue. */
    private JsonObject pkgVersion(Backend.Req r, String kind, String key) {
        String ver = s(catalogue.getAsJsonObject("packages"), key);
        String name = kind + "-" + ver;
        return o("versionNo", ver, "fileSize", pkg(name).length, "packageUrl", r.base + "files/pkg/" + name + ".zip");
    }

    private JsonObject packages(Backend.Req r, boolean grow) {
        return ok(o("mainVersion", grow ? pkgVersion(r, "cmain", "courseMain") : pkgVersion(r, "main", "main"),
                "commonVersion", grow ? null : pkgVersion(r, "common", "common"),
                "extraVersion", grow ? pkgVersion(r, "cinternal", "courseInternal") : pkgVersion(r, "internal", "internal")));
    }

    private JsonObject unitVideo(Backend.Req r) {
        String unitNo = r.get("unitNo");
        for (Lesson l : lessons.values()) {
            if (!l.grow && s(l.unit, "unitNo").equals(unitNo)) {
                String ver = s(catalogue.getAsJsonObject("packages"), "video");
                String name = "video-" + unitNo + "-" + ver;
                return ok(o("videoResourceVersion", o("versionNo", ver, "fileSize", pkg(name).length,
                        "packageUrl", r.base + "files/pkg/" + name + ".zip")));
            }
        }
        return fail("没有找到该单元");
    }

    private JsonObject unitPackage(Backend.Req r, Child c) {
        boolean grow = r.path.equals("resource/courseUnit");
        Lesson l = lessons.get(r.get("cocosFlag"));
        if (l == null || l.grow != grow) {
            return fail("没有找到该课程");
        }
        c.lesson = l.cocos;
        String ver = s(catalogue.getAsJsonObject("packages"), grow ? "courseUnit" : "unit");
        String name = (grow ? "cunit-" : "unit-") + l.cocos + "-" + ver;
        // A lesson whose content is not ready (status 0) has no package yet: its address is empty.
        String url = n(l.json, "status", 1) == 0 ? "" : r.base + "files/pkg/" + name + ".zip";
        return ok(o("currentVersionNo", ver, "currentVersionUrl", url, "fileSize", pkg(name).length));
    }

    /**
     * A package zip, made once from the pages kept beside this class. Entries are relative to the
     * folder the app unpacks it into: game/ (main), game/assets/common, game/assets/internal,
     * game/video, game/assets/&lt;cocos&gt; (unit); enlighten/, enlighten/assets/internal,
     * enlighten/assets/&lt;cocos&gt; for growth courses.
     */
    private synchronized byte[] pkg(String name) {
        byte[] cached = files.get("pkg/" + name);
        if (cached != null) {
            return cached;
        }
        String kind = name.substring(0, name.indexOf('-'));
        String rest = name.substring(name.indexOf('-') + 1);
        String arg = rest.contains("-") ? rest.substring(0, rest.lastIndexOf('-')) : "";
        String ver = rest.substring(rest.lastIndexOf('-') + 1);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        switch (kind) {
            case "main":
            case "cmain":
                entries.put("index.html", Gen.utf8(Gen.text("pages/game/index.html")));
                entries.put("assets/", null);
                entries.put("assets/main.css", Gen.utf8(Gen.text("pages/game/main.css")));
                break;
            case "common":
                entries.put("common.js", Gen.utf8(Gen.text("pages/game/common.js")));
                break;
            case "internal":
            case "cinternal":
                entries.put("internal.js", Gen.utf8(Gen.fill(Gen.text("pages/game/internal.js"), "version", ver)));
                break;
            case "video":
                entries.put(arg + "/index.html", Gen.utf8(Gen.fill(Gen.text("pages/game/video.html"), "unitNo", arg)));
                break;
            case "unit":
            case "cunit":
                Lesson l = lessons.get(arg);
                if (l == null || l.grow != kind.equals("cunit")) {
                    return null;
                }
                StringBuilder li = new StringBuilder();
                for (JsonElement t : l.course.getAsJsonArray("links")) {
                    li.append("<li>").append(Gen.html(s(t.getAsJsonObject(), "name"))).append("：")
                            .append(Gen.html(s(t.getAsJsonObject(), "text").replace("{lesson}", lessonName(l)))).append("</li>");
                }
                entries.put("index.html", Gen.utf8(Gen.fill(Gen.text("pages/game/unit.html"), "title", Gen.html(lessonName(l)), "links", li.toString())));
                break;
            default:
                return null;
        }
        byte[] zip = Gen.zip(entries);
        files.put("pkg/" + name, zip);
        return zip;
    }

    // ------------------------------------------------------------------ books, songs, files

    private JsonObject bookOf(int id) {
        for (JsonElement e : catalogue.getAsJsonArray("books")) {
            if (e.getAsJsonObject().get("pictureId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject library(Backend.Req r, Child c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            int id = n(b, "pictureId", 0);
            if (s(b, "categoryId").equals(r.get("firstId"))) {
                list.add(o("pictureId", id, "name", s(b, "name"), "cover", img(r, "book-" + id + "-0"),
                        "finished", c.booksDone.contains(id) ? "1" : "0",
                        "lastStatus", Integer.valueOf(id).equals(c.lastBook) ? "1" : "0"));
            }
        }
        return ok(list);
    }

    private JsonObject book(Backend.Req r, Child c, String id) {
        JsonObject b = bookOf(id(id));
        if (b == null) {
            return fail("没有找到该绘本");
        }
        c.lastBook = id(id);
        return ok(o("name", s(b, "name"), "cover", img(r, "book-" + id(id) + "-0"), "wordsNum", n(b, "wordsNum", 0),
                "sentenceNum", n(b, "sentenceNum", 0)));
    }

    private JsonObject songType(String categoryId) {
        for (JsonElement e : catalogue.getAsJsonArray("songTypes")) {
            if (categoryId.equals(s(e.getAsJsonObject(), "categoryId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject song(int musicId) {
        for (JsonElement t : catalogue.getAsJsonArray("songTypes")) {
            for (JsonElement e : t.getAsJsonObject().getAsJsonArray("songs")) {
                if (e.getAsJsonObject().get("musicId").getAsInt() == musicId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject musicTypes(Backend.Req r) {
        List<JsonObject> list = new ArrayList<>();
        if ("2".equals(r.get("type"))) {
            for (JsonElement e : catalogue.getAsJsonArray("songTypes")) {
                list.add(o("categoryId", s(e.getAsJsonObject(), "categoryId"), "categoryName", s(e.getAsJsonObject(), "name")));
            }
        }
        return ok(o("catalogueList", list));
    }

    private JsonObject music(Backend.Req r) {
        JsonObject type = songType(r.get("firstId"));
        if (type == null) {
            return fail("没有找到该分类");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : type.getAsJsonArray("songs")) {
            JsonObject song = e.getAsJsonObject();
            int id = n(song, "musicId", 0);
            list.add(o("musicId", id, "name", s(song, "name"), "cover", img(r, "song-" + id),
                    "audioFile", r.base + "files/audio/" + id + ".wav", "lyricFile", r.base + "files/lrc/" + id + ".lrc", "play", false));
        }
        return ok(list);
    }

    /** A file under /files/: img/NAME.png, audio/ID.wav, lrc/ID.lrc, task/PID-N.wav, pkg/NAME.zip, app/student-VERSION.apk. */
    byte[] file(Backend.Req r, String path) {
        String name = path.substring(path.indexOf('/') + 1, path.lastIndexOf('.') > 0 ? path.lastIndexOf('.') : path.length());
        if (path.startsWith("img/")) {
            return name.startsWith("banner") ? Gen.png(name, 640, 280) : name.startsWith("book-") ? Gen.png(name, 480, 320) : Gen.png(name, 160, 160);
        } else if (path.startsWith("audio/") || path.startsWith("lrc/")) {
            JsonObject song = song(id(name));
            if (song == null) {
                return null;
            }
            if (path.startsWith("audio/")) {
                return Gen.wav(n(song, "tone", 440), song.get("seconds").getAsDouble());
            }
            JsonArray lines = song.getAsJsonArray("lyrics");
            double step = song.get("seconds").getAsDouble() / lines.size();
            StringBuilder lrc = new StringBuilder("[ti:" + s(song, "name") + "]\n");
            for (int i = 0; i < lines.size(); i++) {
                double t = i * step;
                lrc.append(String.format(java.util.Locale.ROOT, "[%02d:%05.2f]", (int) t / 60, t % 60)).append(lines.get(i).getAsString()).append('\n');
            }
            return Gen.utf8(lrc.toString());
        } else if (path.startsWith("task/")) {
            String[] parts = name.split("-");
            return task("platformTaskId", parts[0]) == null ? null : Gen.wav(330 + 60 * id(parts[1]), 2);
        } else if (path.startsWith("pkg/")) {
            return pkg(name);
        } else if (path.startsWith("app/") && name.equals("student-" + s(catalogue.getAsJsonObject("app"), "versionNo"))) {
            // The app download is a zip holding only version.txt with the latest version number,
            // not an installable package. Any other name under app/ gives null.
            Map<String, byte[]> apk = new LinkedHashMap<>();
            apk.put("version.txt", Gen.utf8(s(catalogue.getAsJsonObject("app"), "versionNo")));
            return Gen.zip(apk);
        }
        return null;
    }

    // ------------------------------------------------------------------ web pages

    String pageFrame(String title, String body) {
        return Gen.fill(Gen.text("pages/web/page.html"), "title", Gen.html(title), "body", body);
    }

    /**
     * The pages the web views open, found by name anywhere in the path so any prefix works:
     * mySchool, agreement, privacy, report or study (after-lesson page), picturebook?id= (and
     * picturebook/end), h5BuyCourse/..., activity, course.
     */
    synchronized String page(Backend.Req r) {
        String path = r.path;
        if (path.endsWith("mySchool")) {
            JsonObject g = gardens.get(id(r.get("id")));
            g = g == null ? gardens.values().iterator().next() : g;
            StringBuilder body = new StringBuilder("<img src=\"" + img(r, s(g, "logo")) + "\">");
            body.append("<div class=\"card\"><p>").append(Gen.html(s(g, "intro"))).append("</p><p>地址：")
                    .append(Gen.html(s(g, "address"))).append("</p><p>电话：").append(Gen.html(s(g, "tel"))).append("</p></div>");
            for (JsonObject schoolClass : classes.values()) {
                if (n(schoolClass, "gardenId", 0) == n(g, "id", 0)) {
                    int count = 0;
                    for (Child c : children.values()) {
                        count += c.classId == n(schoolClass, "id", 0) ? 1 : 0;
                    }
                    body.append("<div class=\"card\">").append(Gen.html(s(schoolClass, "name"))).append("：").append(Gen.html(s(schoolClass, "teacher")))
                            .append("，").append(count).append("名学生</div>");
                }
            }
            return pageFrame(s(g, "name"), body.toString());
        } else if (path.endsWith("agreement")) {
            return pageFrame("用户协议", Gen.text("pages/web/agreement.html"));
        } else if (path.endsWith("privacy")) {
            return pageFrame("隐私政策", Gen.text("pages/web/privacy.html"));
        } else if (path.endsWith("report") || path.endsWith("study")) {
            return report(r);
        } else if (path.endsWith("picturebook") || path.endsWith("picturebook/end")) {
            return bookPage(r, path.endsWith("end"));
        } else if (path.contains("h5BuyCourse/")) {
            return buyPage(r, path.substring(path.indexOf("h5BuyCourse/") + 12));
        } else if (path.endsWith("activity")) {
            for (JsonElement e : catalogue.getAsJsonArray("banners")) {
                if (s(e.getAsJsonObject(), "id").equals(r.get("id"))) {
                    return pageFrame(s(e.getAsJsonObject(), "title"), "<img src=\"" + img(r, s(e.getAsJsonObject(), "image")) + "\">");
                }
            }
        } else if (path.endsWith("course")) {
            JsonObject course = lessonCourses.get(id(r.get("courseId")));
            if (course != null) {
                return pageFrame("开通《" + s(course, "courseName") + "》", "<div class=\"card\">请联系" + Gen.html(s(classes.values().iterator().next(), "teacher"))
                        + "为宝贝开通本课程，开通后即可学习全部" + courseLessons(s(course, "courseId"), false).size() + "节课。</div>");
            }
        }
        return null;
    }

    private String report(Backend.Req r) {
        Child c = children.get(id(r.get("studentId")));
        Lesson l = lessons.get(r.get("cocos"));
        if (l == null && !r.get("menuDetailId").isEmpty()) {
            for (Lesson x : lessons.values()) {
                if (n(x.json, "id", -1) == id(r.get("menuDetailId"))) {
                    l = x;
                }
            }
        }
        if (l == null) {
            return null;
        }
        int steps = c == null ? 0 : steps(c, l);
        String star = new String(new char[Math.min(3, steps)]).replace("\0", "★");
        return pageFrame("学习报告：" + lessonName(l), "<div class=\"card\"><p>" + (c == null ? "" : Gen.html(c.name) + "，")
                + (steps > 0 ? "你已经学完《" + Gen.html(lessonName(l)) + "》" + steps + "次，获得" + star : "还没有学习《" + Gen.html(lessonName(l)) + "》")
                + "</p></div>");
    }

    private String bookPage(Backend.Req r, boolean end) {
        String id = r.get("id");
        JsonObject b = bookOf(id(id));
        if (b == null) {
            return null;
        }
        if (end) {
            User u = tokens.get(r.get("token"));
            Child c = u == null || u.current == null ? null : children.get(u.current);
            if (c == null || !r.get("token").equals(u.token)) {
                return pageFrame("登录已失效", "<p>请重新登录</p>");
            }
            c.booksDone.add(id(id));
            return pageFrame("读完了《" + s(b, "name") + "》", "<p>真棒！</p>");
        }
        StringBuilder body = new StringBuilder();
        JsonArray pages = b.getAsJsonArray("pages");
        for (int i = 0; i < pages.size(); i++) {
            body.append("<img src=\"").append(img(r, "book-" + id + "-" + i)).append("\"><p>")
                    .append(Gen.html(pages.get(i).getAsString())).append("</p>");
        }
        body.append("<a class=\"btn\" href=\"javascript:end()\">读完了</a><script>function end(){var t='';")
                .append("try{t=JSON.parse(AndroidObj.GetToken()).token;}catch(e){}")
                .append("var x=new XMLHttpRequest();x.open('GET','").append(r.base).append("h5/picturebook/end?id=").append(id)
                .append("&token='+encodeURIComponent(t));x.onloadend=function(){if(window.AndroidObj){AndroidObj.PictureBooksEnd();}};x.send();}</script>");
        return pageFrame(s(b, "name"), body.toString());
    }

    private String buyPage(Backend.Req r, String kind) {
        if (kind.startsWith("unPay")) {
            for (JsonElement e : catalogue.getAsJsonArray("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (s(order, "orderNo").equals(r.get("orderId"))) {
                    return pageFrame("订单详情", "<div class=\"card\"><p>订单号：" + Gen.html(s(order, "orderNo")) + "</p><p>"
                            + Gen.html(s(order, "packageName")) + "（" + Gen.html(s(order, "itemNames")) + "）</p><p>"
                            + Gen.html(s(order, "orderStatusName")) + "  ¥" + Gen.html(s(order, "originalMoney")) + "</p></div>");
                }
            }
            return null;
        } else if (kind.startsWith("cancatPlanner")) {
            JsonObject g = gardens.get(id(r.get("gardenId")));
            if (g == null) {
                return null;
            }
            return pageFrame("我的规划师", "<div class=\"card\">" + Gen.html(s(g, "name")) + "的学习规划师会为宝贝制定学习计划，电话："
                    + Gen.html(s(g, "tel")) + "</div>");
        } else if (kind.startsWith("plan")) {
            for (JsonElement e : catalogue.getAsJsonArray("plans")) {
                if (s(e.getAsJsonObject(), "itemId").equals(r.get("itemId"))) {
                    return pageFrame(s(e.getAsJsonObject(), "name"), "<img src=\"" + img(r, s(e.getAsJsonObject(), "logo")) + "\">");
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ state for tests

    synchronized String state() {
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("users", users);
        all.put("children", children);
        all.put("sms", smsSent);
        all.put("wechat", wechatPhones);
        all.put("feedback", feedback);
        Map<String, Integer> stored = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> e : objects.entrySet()) {
            stored.put(e.getKey(), e.getValue().length);
        }
        all.put("objects", stored);
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(all);
    }
}
