/*
 * Plain local stand-in for the game's server, written for this project's tests and demo runs.
 * It is not the real server: it listens on 127.0.0.1 only, keeps everything in memory and
 * answers the endpoints the SDK calls with the {code, msg, data} envelope (200 = success).
 */
package com.ht.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Tests set {@link #config} / {@link #update} / {@link #onlineCustomerUrl} before the SDK asks,
 * read SMS codes with {@link #smsCode}, and mark orders paid with {@link #markPaid}.
 */
public class GameServer {

    public static class Account {
        public String uid, uname, pwd, phone = "", realName, idNo;
        public int age;
        public boolean fcm;
        public final List<Coupon> coupons = new ArrayList<>();
    }

    public static class Coupon {
        public int couponMenberId, couponId, couponType, couponValue, threshold;
        public String couponName, condition;
        public boolean used;
    }

    public static class Order {
        public String orderid, uid, ext, payType;
        public int money, payMoney, couponMenberId;
        public boolean paid;
    }

    /** GameConfig fields answered by /sdk/config; loginFcm and payFcm also go into every LoginInfo. */
    public final Map<String, Object> config = Collections.synchronizedMap(new LinkedHashMap<>());
    /** UpdateInfo fields answered by /sdk/update while newVersion differs from the app's version (newVersionUrl is set by start()). */
    public final Map<String, Object> update = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Answer of /sdk/onlineCustomer. */
    public volatile String onlineCustomerUrl = "";

    public final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>()); // uname ->
    public final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<>());         // token -> uid
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<>());         // phone -> code
    public final Map<String, Order> orders = Collections.synchronizedMap(new LinkedHashMap<>());      // orderid ->
    /** Fire-and-forget reports received, as "path {params}". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private String base;
    private int nextUid = 10001, nextCoupon = 1, nextOrder = 1;

    public GameServer() {
        config.put("showPermissionView", 1);
        config.put("showPermissionPer", 0);
        config.put("heartTime", 60);
        config.put("firstPage", 0);
        config.put("isCoupon", 0);
        config.put("loginFcm", 0);
        config.put("payFcm", 0);
        config.put("couponTips", "代金券仅限本游戏内使用");
        config.put("gameCustomerList", new ArrayList<>(Arrays.asList(
                customer("qq", "800012345"), customer("tel", "400-000-0000"))));
        update.put("updateType", 0);
        update.put("newVersion", "1.0.0");
        update.put("appName", "demo");
        update.put("softSize", "32KB");
    }

    /** Starts on a free port and returns the base URL "http://127.0.0.1:PORT". */
    public String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        update.put("newVersionUrl", base + "/download");
        return base;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The last SMS code "sent" to this phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Billing confirmation; for tests only. Marks the order paid and its coupon used. */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) return false;
        order.paid = true;
        Account a = byUid(order.uid);
        for (Coupon c : a.coupons) {
            if (c.couponMenberId == order.couponMenberId) c.used = true;
        }
        return true;
    }

    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) last = id;
        return last;
    }

    /** Creates an account with the two coupons every new account gets. */
    public synchronized Account createAccount(String uname, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uname = uname;
        a.pwd = pwd;
        a.coupons.add(coupon(1, "满30减5", 0, 5, 30, "满30元可用"));
        a.coupons.add(coupon(2, "无门槛2元", 2, 2, 0, ""));
        accounts.put(uname, a);
        return a;
    }

    private synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (path.equals("/download")) {
                byte[] apk = new byte[32 * 1024];
                apk[0] = 'P';
                apk[1] = 'K';
                send(ex, "application/vnd.android.package-archive", apk);
            } else if (path.endsWith(".png")) {
                send(ex, "image/png", picture());
            } else if (path.equals("/pay/page")) {
                Order o = orders.get(p.get("orderId"));
                String html = o == null ? "<html><body>订单不存在</body></html>"
                        : "<html><body><h3>本地测试收银台</h3><p>订单号：" + o.orderid + "</p><p>应付："
                        + o.payMoney + "元</p><p>不会真实扣款</p></body></html>";
                send(ex, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> reply;
                try {
                    reply = api(path, p);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = reply(500, "服务器错误", null);
                }
                send(ex, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> api(String path, Map<String, String> p) {
        Account a;
        switch (path) {
            case "/sdk/config":
                return ok("ok", new LinkedHashMap<>(config));
            case "/sdk/update": {
                Map<String, Object> d = new LinkedHashMap<>(update);
                if (String.valueOf(d.get("newVersion")).equals(p.get("version"))) d.put("updateType", 0);
                return ok("ok", d);
            }
            case "/sdk/activate":
            case "/sdk/role":
            case "/sdk/collect":
            case "/sdk/adReport":
                reports.add(path + " " + p);
                return ok("ok", null);
            case "/sdk/agreement": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("content", "用户协议\n欢迎使用本游戏服务。注册或登录即表示您同意遵守本协议，请妥善保管账号和密码。");
                d.put("privacy", "隐私政策\n我们仅为提供游戏服务收集必要的设备信息和账号信息，不会向第三方出售您的个人信息。");
                return ok("ok", d);
            }
            case "/sdk/customer": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("data", config.get("gameCustomerList"));
                return ok("ok", d);
            }
            case "/sdk/onlineCustomer":
                return ok("ok", onlineCustomerUrl);
            case "/sdk/coupon/list":
            case "/sdk/coupon/pay": {
                a = byUid(p.get("uid"));
                if (a == null) return err("请先登录");
                int money = path.endsWith("pay") ? toInt(p.get("money")) : -1;
                List<Map<String, Object>> list = new ArrayList<>();
                for (Coupon c : a.coupons) {
                    if (c.used || money >= 0 && c.threshold > money) continue;
                    int reduce = money < 0 ? 0 : Math.min(c.couponValue, money);
                    list.add(couponJson(c, reduce, money < 0 ? 0 : money - reduce));
                }
                return ok("ok", list);
            }
            case "/member/randomAccount": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("uname", randomName("ht"));
                d.put("pwd", randomPwd());
                return ok("ok", d);
            }
            case "/member/register": {
                String uname = p.getOrDefault("uname", ""), pwd = p.getOrDefault("pwd", "");
                if (uname.isEmpty() || pwd.isEmpty()) return err("账号或密码不能为空");
                if (!uname.matches("\\w{3,18}")) return err("账号必须是3~18位数字、字母或下划线");
                if (pwd.length() < 3 || pwd.length() > 18) return err("密码必须是3~18位数字加字母组合");
                if (accounts.containsKey(uname)) return err("该账号已被注册");
                a = createAccount(uname, pwd);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("uid", a.uid);
                d.put("uname", a.uname);
                return ok("注册成功", d);
            }
            case "/member/login": {
                String uname = p.getOrDefault("uname", ""), pwd = p.getOrDefault("pwd", "");
                if (uname.isEmpty() || pwd.isEmpty()) return err("账号或密码不能为空");
                a = accounts.get(uname);
                if (a == null) return err("账号不存在");
                if (!a.pwd.equals(pwd)) return err("密码错误");
                return ok("登录成功", login(a, false, false));
            }
            case "/member/phoneLogin": {
                String phone = p.getOrDefault("phone", "");
                if (!useCode(phone, p.get("code"))) return err("验证码错误");
                a = byPhone(phone);
                boolean isNew = a == null;
                if (isNew) {
                    a = createAccount(randomName("m"), randomPwd());
                    a.phone = phone;
                }
                return ok("登录成功", login(a, true, isNew));
            }
            case "/member/visitor":
                return ok("登录成功", login(createAccount(randomName("yk"), randomPwd()), true, true));
            case "/member/checkToken":
            case "/member/heartbeat": {
                String token = p.getOrDefault("token", "");
                String uid = sessions.get(token);
                if (uid == null || !uid.equals(p.get("uid"))) return reply(401, "登录已失效，请重新登录", null);
                return ok("ok", info(byUid(uid), token, false, false));
            }
            case "/member/logout":
                sessions.values().removeIf(uid -> uid.equals(p.get("uid")));
                return ok("注销成功", null);
            case "/member/sendCode": {
                String phone = p.getOrDefault("phone", ""), uname = p.getOrDefault("uname", "");
                if (!phone.matches("\\d{11}")) return err("请输入正确的手机号码");
                if ("2".equals(p.get("type"))) {
                    if (byPhone(phone) != null) return err("该手机号已被绑定");
                } else if ("3".equals(p.get("type")) || !uname.isEmpty()) {
                    a = accounts.get(uname);
                    if (a == null) return err("账号不存在");
                    if (!phone.equals(a.phone)) return err("该账号未绑定此手机号");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return ok("验证码已发送", null);
            }
            case "/member/bindPhone": {
                a = byUid(p.get("uid"));
                String phone = p.getOrDefault("phone", "");
                if (a == null) return err("账号不存在");
                if (!phone.matches("\\d{11}")) return err("请输入正确的手机号码");
                if (byPhone(phone) != null) return err("该手机号已被绑定");
                if (!useCode(phone, p.get("code"))) return err("验证码错误");
                a.phone = phone;
                return ok("绑定成功", null);
            }
            case "/member/changePwd": {
                a = accounts.get(p.getOrDefault("uname", ""));
                String newPwd = p.getOrDefault("newPwd", "");
                if (a == null) return err("账号不存在");
                if (!a.pwd.equals(p.get("oldPwd"))) return err("原密码错误");
                if (newPwd.length() < 3 || newPwd.length() > 18) return err("密码必须是3~18位数字加字母组合");
                a.pwd = newPwd;
                return ok("密码修改成功", null);
            }
            case "/member/resetPwd": {
                a = accounts.get(p.getOrDefault("uname", ""));
                String phone = p.getOrDefault("phone", ""), newPwd = p.getOrDefault("newPwd", "");
                if (a == null) return err("账号不存在");
                if (!phone.equals(a.phone)) return err("该账号未绑定此手机号");
                if (!useCode(phone, p.get("code"))) return err("验证码错误");
                if (newPwd.length() < 3 || newPwd.length() > 18) return err("密码必须是3~18位数字加字母组合");
                a.pwd = newPwd;
                return ok("密码重置成功，请重新登录", null);
            }
            case "/member/realName": {
                a = byUid(p.get("uid"));
                String name = p.getOrDefault("realName", ""), idNo = p.getOrDefault("idNo", "");
                if (a == null) return err("账号不存在");
                if (name.isEmpty()) return err("姓名不能为空");
                LocalDate birth;
                try {
                    if (!idNo.matches("\\d{17}[\\dXx]")) throw new IllegalArgumentException();
                    birth = LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
                } catch (Exception e) {
                    return err("请输入正确的身份证号码");
                }
                a.realName = name;
                a.idNo = idNo;
                a.age = Period.between(birth, LocalDate.now()).getYears();
                a.fcm = true;
                return ok("实名认证成功", a.age);
            }
            case "/member/addOrder": {
                String uid = sessions.get(p.getOrDefault("sessionid", ""));
                if (uid == null || !uid.equals(p.get("uid"))) return reply(401, "登录已失效，请重新登录", null);
                // sign = md5(money + uid + siteId + serverid + time), lower-case hex
                if (!md5(p.get("money") + uid + p.get("siteId") + p.get("serverid") + p.get("time")).equals(p.get("sign"))) {
                    return err("签名错误");
                }
                a = byUid(uid);
                int money = toInt(p.get("money"));
                if (money <= 0) return err("金额错误");
                int couponMenberId = toInt(p.get("couponMenberId"));
                Coupon coupon = null;
                for (Coupon c : a.coupons) {
                    if (c.couponMenberId == couponMenberId && !c.used && c.threshold <= money) coupon = c;
                }
                if (couponMenberId != 0 && coupon == null) return err("代金券不可用");
                Order o = new Order();
                o.orderid = "HT" + System.currentTimeMillis() + (nextOrder++);
                o.uid = uid;
                o.ext = p.get("extension");
                o.money = money;
                o.couponMenberId = couponMenberId;
                o.payMoney = coupon == null ? money : Math.max(0, money - coupon.couponValue);
                orders.put(o.orderid, o);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("orderid", o.orderid);
                d.put("ext", o.ext);
                return ok("下单成功", d);
            }
            case "/paycenter/pay/prepay": {
                Order o = orders.get(p.getOrDefault("orderId", ""));
                if (o == null) return err("订单不存在");
                if (o.paid) return err("订单已支付");
                o.payType = p.get("payType");
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("pay_url", base + "/pay/page?orderId=" + o.orderid);
                d.put("orderid", o.orderid);
                return ok("ok", d);
            }
            case "/paycenter/pay/payQuery": {
                Order o = orders.get(p.getOrDefault("orderId", ""));
                if (o == null) return err("订单不存在");
                return o.paid ? ok("支付成功", null) : err("订单未支付");
            }
            case "/paycenter/pay/report": {
                reports.add(path + " " + p);
                Order o = orders.get(p.getOrDefault("orderNo", ""));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("needreport", o != null && o.paid && o.uid.equals(p.get("uid")));
                return ok("ok", d);
            }
            default:
                return reply(404, "接口不存在", null);
        }
    }

    /** A new session (the account's earlier tokens stop working) and its LoginInfo. */
    private Map<String, Object> login(Account a, boolean withPwd, boolean newRegist) {
        sessions.values().removeIf(uid -> uid.equals(a.uid));
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, a.uid);
        return info(a, token, withPwd, newRegist);
    }

    private Map<String, Object> info(Account a, String token, boolean withPwd, boolean newRegist) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", a.uid);
        d.put("uname", a.uname);
        if (withPwd) d.put("pwd", a.pwd);
        d.put("token", token);
        d.put("phone", a.phone);
        d.put("bindPhone", a.phone.isEmpty() ? "0" : "1");
        d.put("fcm", a.fcm ? "1" : "0");
        d.put("age", a.age);
        d.put("loginFcm", config.get("loginFcm"));
        d.put("payFcm", config.get("payFcm"));
        d.put("newRegist", newRegist);
        return d;
    }

    private boolean useCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    private Account byUid(String uid) {
        synchronized (accounts) {
            for (Account a : accounts.values()) if (a.uid.equals(uid)) return a;
        }
        return null;
    }

    private Account byPhone(String phone) {
        synchronized (accounts) {
            for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        }
        return null;
    }

    private String randomName(String prefix) {
        String name;
        do {
            name = prefix + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        return name;
    }

    private String randomPwd() {
        return "" + (char) ('a' + random.nextInt(26)) + (char) ('a' + random.nextInt(26)) + (100000 + random.nextInt(900000));
    }

    private Coupon coupon(int id, String name, int type, int value, int threshold, String condition) {
        Coupon c = new Coupon();
        c.couponMenberId = nextCoupon++;
        c.couponId = id;
        c.couponName = name;
        c.couponType = type;
        c.couponValue = value;
        c.threshold = threshold;
        c.condition = condition;
        return c;
    }

    private Map<String, Object> couponJson(Coupon c, int reduceMoney, int payMoney) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("couponId", c.couponId);
        d.put("couponName", c.couponName);
        d.put("couponMenberId", c.couponMenberId);
        d.put("couponType", c.couponType);
        d.put("condition", c.condition);
        d.put("couponValue", c.couponValue);
        d.put("validityDate", "2099-12-31");
        d.put("useValue", "全部游戏");
        d.put("status", 1);
        d.put("gameId", 1);
        d.put("reduceMoney", reduceMoney);
        d.put("payMoney", payMoney);
        return d;
    }

    private static Map<String, String> customer(String type, String value) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("type", type);
        c.put("value", value);
        return c;
    }

    private Map<String, Object> ok(String msg, Object data) {
        return reply(200, msg, data);
    }

    private Map<String, Object> err(String msg) {
        return reply(400, msg, null);
    }

    private Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** A 200x200 picture of random pixels, so its PNG is far larger than a stream's buffer. */
    private byte[] picture() throws Exception {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) image.setRGB(x, y, random.nextInt());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
