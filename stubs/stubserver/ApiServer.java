/*
 * Serves the app's API from memory. handle reads the query and the body (form or multipart) into
 * one parameter map, and route then answers under the server's lock. It can answer with a catalog
 * list, a public action, a stored file or, once the token maps to an account, an account, message,
 * cart or order action. Replies are JSON maps whose resultCode is 100 on success, 101 on refusal,
 * 200 for an unknown token and 300 for an unbound third-party id. A null route gives 404 and a
 * runtime exception gives 500. The public synchronized methods let a run or test act on the same
 * state, and nothing outlives the process.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Json.obj;

/**
 * Stand-in for the app's server: the "appXxxAction!method" API it posts to, the files it serves
 * (uploads, finished photos, the dress and splash-ad images) and the latest published release, on state kept
 * in memory. JDK only; listens on the loopback address.
 */
public class ApiServer {
    private static final String C = "appCustomAction!", M = "appMyCenterAction!", P = "appPhotoOrderAction!",
            G = "appGoodsOrderAction!", FAIL = "101";
    private static final List<String> ALTERABLE = Arrays.asList("A0", "A1", "A2", "D0", "D1", "D2"),
            CANCELABLE = Arrays.asList("A0", "A1", "A2", "D0", "D1"), DELETABLE = Arrays.asList("C0", "C1", "E0"),
            FINISHED = Arrays.asList("B5", "C0", "C1"), THIRD = Arrays.asList("QQ", "WX"),
            ORDER_INFO = Arrays.asList("name", "sex", "birthDate", "deathDate", "dressStyleCode", "demand",
                    "demandExtra", "origialImageUrl", "cropImageUrl"),
            PROFILE = Arrays.asList("nickName", "headUrl", "city", "sex", "realName", "provinceCode");

    private final HttpServer http;
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, List<String[]>> catalog = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>(), tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Portrait ("media") and goods orders by number; keys starting with '_' are not sent. */
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final List<String> advices = new ArrayList<>(), complaints = new ArrayList<>();
    private Map<String, Object> release = new LinkedHashMap<>();
    private byte[] releaseApk;
    private int seq;

    private static class Account {
        final Map<String, Object> info = new LinkedHashMap<>();
        final Map<String, String> third = new HashMap<>();
        final List<Map<String, Object>> msgs = new ArrayList<>();
        final Map<String, Integer> cart = new LinkedHashMap<>();
        String password;
        boolean trialUsed;
    }

    private ApiServer(int port) throws IOException {
        // Catalog rows come from catalog.txt, found on the classpath or else under
        // stubs/stubserver relative to the working directory. Each kept line is split on '|' into
        // fields, with empty ones kept, and grouped by its first field; lines with one field or a
        // leading '#' are skipped.
        InputStream in = ApiServer.class.getResourceAsStream("catalog.txt");
        if (in == null) in = new FileInputStream(new File("stubs/stubserver/catalog.txt"));
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                String[] f = l.trim().split("\\|", -1);
                if (f.length > 1 && !f[0].startsWith("#")) catalog.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
        // Ad and dress images are not real pictures: each is a generated one-colour PNG stored
        // under the path the catalog gives, so a GET of that path returns it from files.
        for (String[] ad : rows("ad")) files.put("upload/ad/" + ad[1] + ".png", png(0xeb81b2));
        for (String[] dress : rows("dress")) files.put(dress[2], png(0x8e6fc1));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the given port (0: any free one) of the loopback address. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8088).baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        String h = http.getAddress().getAddress().getHostAddress();
        return "http://" + (h.contains(":") ? "[" + h + "]" : h) + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- for runs and tests: what an SMS gateway, the back office or a painter would do ----

    /** Creates (or resets the password of) an account and returns a fresh login token. */
    public synchronized String createAccount(String userName, String password) {
        Account u = accounts.get(userName);
        if (u == null) u = newAccount(obj("userName", userName));
        u.password = password;
        return token(u);
    }

    /** The last code sent to the phone for the type (1 register, 2 forgot password, 3 change phone). */
    public synchronized String verifyCode(String phone, int type) {
        return codes.get(phone + "#" + type);
    }

    /** A portrait order of the user in the given state code (A0..D2, E0 cancelled), with a photo. */
    public synchronized String seedOrder(String userName, String state) {
        Map<String, Object> o = newOrder(user(userName), "media", state);
        String img = "upload/APP_CUSTOM/seed" + o.get("orderNumber") + ".png";
        files.put(img, png(0x6699cc));
        String[] tl = rows("timelimit").get(0);
        Object[] info = {"name", "测试客户", "sex", "M", "birthDate", "1940-01-01", "deathDate", "2016-06-03",
                "dressStyleCode", rows("dress").get(0)[1], "demand", rows("demand").get(0)[1], "demandExtra", "",
                "origialImageUrl", img, "cropImageUrl", "", "timeLimitExtra", ""};
        o.putAll(obj(info));
        fillMedia(o, tl);
        o.put("payDate", state.startsWith("D") || state.equals("E0") ? "" : now());
        return (String) o.get("orderNumber");
    }

    /** A goods order of the user (one G1001) with the given status (1 to pay, 2 to ship, 3 to receive, 4 done, 0 cancelled). */
    public synchronized String seedGoodsOrder(String userName, String status) {
        return goodsOrder(user(userName), Arrays.asList(obj("goodsId", rows("goods").get(0)[1], "number", "1")), status);
    }

    /** State code of a portrait order or status of a goods order; null when there is none. */
    public synchronized String orderState(String orderNumber) {
        Map<String, Object> o = orders.get(orderNumber);
        return o == null ? null : (String) o.get("_state");
    }

    /** Pushes a message to the user (type 1 portrait order, 2 goods order, else system); returns its id. */
    public synchronized int addMessage(String userName, String type, String title, String content, String orderNumber) {
        return message(user(userName), type, title, content, orderNumber);
    }

    /** Kept feedback, as "userName:text". */
    public synchronized List<String> advices() {
        return new ArrayList<>(advices);
    }

    /** Kept complaints, as "orderNumber:text". */
    public synchronized List<String> complaints() {
        return new ArrayList<>(complaints);
    }

    /** Publishes the latest release; GET stub/release describes it and stub/release.apk serves the bytes. */
    public synchronized void publishRelease(int versionCode, String versionName, String note, byte[] apk) {
        release = obj("versionCode", String.valueOf(versionCode), "versionName", versionName, "releaseNote", note,
                "downloadURL", baseUrl() + "stub/release.apk");
        releaseApk = apk;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> f = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(body.toByteArray(), ct, p, f);
            else form(new String(body.toByteArray(), UTF_8), p);
            Object r;
            synchronized (this) {
                r = route(path, p, f);
            }
            if (r == null) {
                status = 404;
                out = "not found".getBytes(UTF_8);
            } else if (r instanceof byte[]) {
                out = (byte[]) r;
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk")
                        ? "application/vnd.android.package-archive" : "image/jpeg";
            } else out = Json.write(r).getBytes(UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", status == 200 ? type : "text/plain;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void form(String q, Map<String, String> p) throws UnsupportedEncodingException {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    /** Text parts go to p; file parts to f, with their file name in p. */
    private static void multipart(byte[] body, String ct, Map<String, String> p, Map<String, byte[]> f) {
        String boundary = ct.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) continue;
            String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
            if (file.find()) {
                f.put(name.group(1), data.getBytes(ISO_8859_1));
                p.put(name.group(1), file.group(1));
            } else p.put(name.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
        }
    }

    // ---- actions ----

    private Object route(String a, Map<String, String> p, Map<String, byte[]> f) {
        switch (a) {
            case "stub/release": return release;
            case "stub/release.apk": return releaseApk;
            case C + "isRegister": return accounts.containsKey(p.get("userName")) ? ok("该手机号已注册") : fail("该手机号未注册");
            case C + "getVerifyCode": return sendCode(s(p, "userName"), s(p, "type"));
            case C + "register": return register(Json.map(p.get("info")), false);
            case C + "thirdLoginRegister": return register(Json.map(p.get("info")), true);
            case C + "login": {
                Account u = accounts.get(p.get("userName"));
                return u != null && u.password.equals(p.get("password")) ? login(u, "登录成功") : fail("账号或密码错误");
            }
            case C + "forgetPsw": {
                Account u = accounts.get(p.get("userName"));
                if (u == null) return fail("该手机号未注册");
                if (!s(p, "password").matches("[0-9A-Za-z]{6,}")) return fail("密码为6位以上数字或字母");
                if (!useCode(s(p, "userName"), "2", s(p, "verifyCode"))) return fail("验证码错误");
                u.password = p.get("password");
                logout(u);
                return ok("密码已重置，请重新登录");
            }
            case C + "thirdLogin": {
                String id = s(p, "openId");
                if (id.isEmpty() || !THIRD.contains(s(p, "type"))) return fail("第三方账号信息不完整");
                for (Account u : accounts.values()) if (id.equals(u.third.get(p.get("type")))) return login(u, "登录成功");
                return res("300", "该第三方账号未绑定");
            }
            case C + "thirdLoginBind": {
                Account u = accounts.get(p.get("userName"));
                if (u == null || !u.password.equals(p.get("password"))) return fail("账号或密码错误");
                if (s(p, "openId").isEmpty() || !THIRD.contains(s(p, "type"))) return fail("第三方账号信息不完整");
                bind(u, p.get("type"), p.get("openId"));
                return login(u, "绑定成功");
            }
            case "appShoppingAction!getAppAds": {
                if (rows("ad").isEmpty()) return fail("暂无广告");
                String[] ad = rows("ad").get(0);
                return ok("成功", "data", obj("id", num(ad[1], 0), "imageUrl", baseUrl() + "upload/ad/" + ad[1] + ".png",
                        "showTime", num(ad[2], 0), "url", ad[3]));
            }
            case M + "getDressStyle": return ok("成功", "data", obj("clothes", list("dress", "styleCode", "imageUrl")));
            case M + "getDemandList": return ok("成功", "data", obj("demandContent", list("demand", "content")));
            case C + "getTimeLimitList": return ok("成功", "data", list("timelimit", "timelLimitId", "timeLimit", "price"));
            case "getBackground": return ok("成功", "data", list("background", "bgId", "imageUrl"));
        }
        if (files.containsKey(a)) return files.get(a);
        if (!a.contains("!")) return null;
        if (a.equals(C + "setUserInfo") && !p.containsKey("token")) p.put("token", Json.map(p.get("info")).get("token") + "");
        Account u = tokens.get(p.get("token"));
        if (u == null) return res("200", "登录已失效，请重新登录");
        String name = (String) u.info.get("userName");
        Map<String, Object> o;
        switch (a) {
            case C + "getUserInfo": return ok("成功", "data", userData(u, p.get("token")));
            case C + "setUserInfo": {
                Map<String, Object> in = Json.map(p.get("info"));
                if ("".equals(in.get("nickName"))) return fail("昵称不能为空");
                if (in.get("sex") != null && !Arrays.asList("0", "1").contains(in.get("sex"))) return fail("性别不正确");
                for (String k : PROFILE) if (in.get(k) != null) u.info.put(k, s(in, k));
                return ok("修改成功");
            }
            case C + "changePsw":
                if (!s(p, "newPassword").matches("[0-9A-Za-z]{6,}")) return fail("密码为6位以上数字或字母");
                u.password = p.get("newPassword");
                logout(u);
                return ok("密码修改成功，请重新登录");
            case C + "changePhone": {
                String phone = s(p, "newUserName");
                if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
                if (accounts.containsKey(phone)) return fail("该手机号已注册");
                if (!useCode(phone, "3", s(p, "verifyCode"))) return fail("验证码错误");
                accounts.remove(name);
                u.info.put("userName", phone);
                accounts.put(phone, u);
                logout(u);
                return ok("手机号修改成功，请重新登录");
            }
            case C + "savePushConfig":
                if (!Arrays.asList("0", "1").contains(s(p, "isPushMsg"))) return fail("推送设置不正确");
                u.info.put("isPushMsg", p.get("isPushMsg"));
                return ok("设置成功");
            case C + "saveAdvice":
                if (s(p, "advice").trim().isEmpty()) return fail("请输入反馈内容");
                advices.add(name + ":" + p.get("advice"));
                return ok("提交成功，感谢您的反馈");
            case P + "complain":
                if (order(u, s(p, "orderNumber"), "media") == null) return fail("订单不存在");
                if (s(p, "message").trim().isEmpty()) return fail("请输入投诉内容");
                complaints.add(p.get("orderNumber") + ":" + p.get("message"));
                return ok("投诉已提交");
            case M + "getPushMsg": {
                int from = (Math.max(1, num(p.get("pageNo"), 1)) - 1) * 10, unread = 0;
                for (Map<String, Object> m : u.msgs) if ("0".equals(m.get("isRead"))) unread++;
                return ok("成功", "unreadCount", unread, "data", u.msgs.subList(Math.min(from, u.msgs.size()), Math.min(from + 10, u.msgs.size())));
            }
            case M + "readMsg":
                for (Map<String, Object> m : u.msgs) if (String.valueOf(m.get("id")).equals(p.get("id"))) {
                    m.put("isRead", "1");
                    return ok("成功");
                }
                return fail("消息不存在");
            case M + "deleteSomePushMsg": {
                List<String> ids = Arrays.asList(s(p, "someid").split("\\s*,\\s*"));
                return u.msgs.removeIf(m -> ids.contains(String.valueOf(m.get("id")))) ? ok("删除成功") : fail("消息不存在");
            }
            case M + "deletePushMsg":
                u.msgs.clear();
                return ok("消息已清空");
            case C + "upload": {
                if (f.get("file") == null || f.get("file").length == 0) return fail("请选择上传的文件");
                String fn = s(p, "file"), path = "upload/APP_CUSTOM/" + System.currentTimeMillis() + (++seq)
                        + (fn.lastIndexOf('.') > 0 ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".jpg");
                files.put(path, f.get("file"));
                return ok("上传成功", "data", obj("imageUrl", path));
            }
            case C + "publish": {
                Map<String, Object> in = Json.map(p.get("info"));
                String[] tl = row("timelimit", s(in, "timeLimitId"));
                if (s(in, "name").trim().isEmpty()) return fail("请输入客户名称");
                if (tl == null) return fail("请选择时限设定");
                if (s(in, "origialImageUrl").isEmpty()) return fail("请上传照片");
                o = newOrder(u, "media", "D1");
                for (String k : ORDER_INFO) o.put(k, s(in, k));
                o.put("timeLimitExtra", s(in, "timeLimitExtra"));
                fillMedia(o, tl);
                message(u, "1", "订单已提交", "您的影像订单" + o.get("orderNumber") + "已提交，请尽快付款", (String) o.get("orderNumber"));
                return ok("发布成功", "data", media(o));
            }
            case C + "setTryOrder":
                o = order(u, s(p, "orderNumber"), "media");
                if (o == null || u.trialUsed || !"D1".equals(o.get("_state"))) return fail("该订单不能申请体验");
                u.trialUsed = true;
                o.put("_try", true);
                o.put("_state", "A0");
                return ok("已申请体验，请等待处理");
            case P + "getPortraitOrderDetail":
                o = order(u, s(p, "orderNumber"), "media");
                return o == null ? fail("订单不存在") : ok("成功", "dd", o.get("_state"), "data", media(o));
            case P + "alterPortraitOrder": {
                Map<String, Object> in = Json.map(p.get("info"));
                o = order(u, s(in, "orderNumber"), "media");
                if (o == null) return fail("订单不存在");
                if (!ALTERABLE.contains(o.get("_state"))) return fail("订单当前状态不能修改");
                if (in.containsKey("name") && s(in, "name").trim().isEmpty()) return fail("请输入客户名称");
                for (String k : ORDER_INFO) if (in.get(k) != null) o.put(k, s(in, k));
                o.put("dressStyleUrl", dressUrl(s(o, "dressStyleCode")));
                if ("D2".equals(o.get("_state"))) o.put("_state", "A0");
                return ok("修改成功");
            }
            case P + "cancelMediaOrder":
                return change(u, s(p, "orderNumber"), "media", CANCELABLE, "E0", "订单已取消", s(p, "cause"));
            case P + "deleteMediaOrder":
                return change(u, s(p, "orderNumber"), "media", DELETABLE, null, "订单已删除", null);
            case P + "downLoadPicture":
                o = order(u, s(p, "orderNumber"), "media");
                if (o == null) return fail("订单不存在");
                return FINISHED.contains(o.get("_state")) ? ok("成功", "data", obj("imageUrl", finished(o))) : fail("照片尚未完成");
            case G + "getPayInfo": {
                o = order(u, s(p, "orderNumber"), "10".equals(p.get("orderType")) ? "media" : "20".equals(p.get("orderType")) ? "goods" : "");
                if (o == null) return fail("订单不存在");
                Object st = o.get("_state");
                if (!(o.get("totalPrice") != null ? Arrays.asList("D0", "D1").contains(st) || "B5".equals(st) && o.containsKey("_try") : "1".equals(st)))
                    return fail("订单当前无需支付");
                return ok("成功", "data", payInfo(o));
            }
            case G + "addShoppingCart":
                if (row("goods", s(p, "goodsId")) == null) return fail("商品不存在");
                u.cart.merge(p.get("goodsId"), 1, Integer::sum);
                return ok("已添加到购物车");
            case G + "shoppingCart": {
                List<Object> items = new ArrayList<>();
                int total = 0;
                for (Map.Entry<String, Integer> e : u.cart.entrySet()) {
                    String[] g = row("goods", e.getKey());
                    items.add(obj("goodsId", g[1], "goodsName", g[2], "price", new BigDecimal(g[3]), "number", e.getValue()));
                    total += e.getValue();
                }
                return ok("成功", "totalNumber", total, "data", items);
            }
            case G + "editShoppingCart": {
                List<Map<String, Object>> items = items(p.get("info"));
                for (Map<String, Object> i : items) if (row("goods", s(i, "goodsId")) == null) return fail("商品不存在");
                if (items.isEmpty()) return fail("购物车信息不正确");
                for (Map<String, Object> i : items) {
                    if (num(s(i, "number"), 0) > 0) u.cart.put(s(i, "goodsId"), num(s(i, "number"), 0));
                    else u.cart.remove(s(i, "goodsId"));
                }
                return ok("购物车已保存");
            }
            case G + "createOrder": {
                List<Map<String, Object>> items = items(p.get("info"));
                if (items.isEmpty()) return fail("请选择商品");
                for (Map<String, Object> i : items) {
                    if (row("goods", s(i, "goodsId")) == null) return fail("商品不存在");
                    if (num(s(i, "number"), 1) < 1) return fail("商品数量不正确");
                }
                String no = goodsOrder(u, items, "1");
                orders.get(no).put("address", Json.map(p.get("info")).get("address"));
                for (Map<String, Object> i : items) u.cart.remove(s(i, "goodsId"));
                return ok("下单成功", "data", obj("orderNumber", no, "createDate", orders.get(no).get("createDate")));
            }
            case G + "getOrderDetail":
                o = order(u, s(p, "orderCode"), "goods");
                return o == null ? fail("订单不存在") : ok("成功", "data", pub(o));
            case G + "cancelOrder":
                return change(u, s(p, "orderCode"), "goods", Arrays.asList("1", "2"), "0", "订单已取消", s(p, "cause"));
            case G + "deleteOrder":
                return change(u, s(p, "orderCode"), "goods", Arrays.asList("0", "4"), null, "订单已删除", null);
            case G + "receiveGoods":
                return change(u, s(p, "orderCode"), "goods", Arrays.asList("3"), "4", "已确认收货", null);
        }
        return null;
    }

    // ---- accounts and codes ----

    private Object sendCode(String phone, String type) {
        if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (!Arrays.asList("1", "2", "3").contains(type)) return fail("验证码类型不正确");
        boolean registered = accounts.containsKey(phone);
        if (type.equals("2") != registered) return fail(registered ? "该手机号已注册" : "该手机号未注册");
        // No message is sent. The zero-padded six-digit code is only stored under phone#type,
        // replacing any earlier one, for verifyCode to read back. useCode then accepts it once and
        // removes it.
        codes.put(phone + "#" + type, String.format("%06d", rnd.nextInt(1000000)));
        return ok("验证码已发送");
    }

    private boolean useCode(String phone, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + "#" + type))) return false;
        codes.remove(phone + "#" + type);
        return true;
    }

    private Object register(Map<String, Object> in, boolean third) {
        String name = s(in, "userName"), type = s(in, "type");
        if (!name.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (accounts.containsKey(name)) return fail("该手机号已注册");
        if (!s(in, "password").matches("[0-9A-Za-z]{6,}")) return fail("密码为6位以上数字或字母");
        if (third && (s(in, "openId").isEmpty() || !THIRD.contains(type))) return fail("第三方账号信息不完整");
        if (!useCode(name, "1", s(in, "verifyCode"))) return fail("验证码错误");
        Account u = newAccount(in);
        u.password = s(in, "password");
        if (!third) return ok("注册成功");
        bind(u, type, s(in, "openId"));
        return login(u, "注册成功");
    }

    private Account newAccount(Map<String, Object> in) {
        Account u = new Account();
        String name = s(in, "userName");
        u.info.put("userName", name);
        u.info.put("nickName", s(in, "nickName").isEmpty() ? "新用户" + name : s(in, "nickName"));
        for (String k : Arrays.asList("headUrl", "city", "provinceCode", "realName", "recommendCode")) u.info.put(k, s(in, k));
        u.info.put("sex", s(in, "sex").isEmpty() ? "0" : s(in, "sex"));
        u.info.put("isPushMsg", "0");
        accounts.put(name, u);
        message(u, "0", "欢迎", "欢迎注册，祝您使用愉快", "");
        return u;
    }

    private Account user(String name) {
        Account u = accounts.get(name);
        if (u == null) throw new IllegalArgumentException("no account " + name);
        return u;
    }

    private void bind(Account u, String type, String openId) {
        for (Account a : accounts.values()) a.third.remove(type, openId);
        u.third.put(type, openId);
    }

    private String token(Account u) {
        String t = String.format("%032x", new java.math.BigInteger(128, rnd));
        tokens.put(t, u);
        return t;
    }

    private void logout(Account u) {
        tokens.values().removeIf(x -> x == u);
    }

    private Map<String, Object> login(Account u, String msg) {
        return ok(msg, "data", userData(u, token(u)));
    }

    private static Map<String, Object> userData(Account u, String token) {
        Map<String, Object> m = obj("token", token);
        m.putAll(u.info);
        return m;
    }

    private int message(Account u, String type, String title, String content, String orderNumber) {
        int id = ++seq;
        u.msgs.add(0, obj("id", id, "title", title, "content", content, "createTime", now(), "type", type,
                "orderNumber", orderNumber == null ? "" : orderNumber, "isRead", "0"));
        return id;
    }

    // ---- orders ----

    private Map<String, Object> newOrder(Account u, String kind, String state) {
        String no = new SimpleDateFormat("yyMMddHHmm").format(new Date()) + String.format("%04d", ++seq % 10000);
        Map<String, Object> o = obj("orderNumber", no, "createDate", now(), "_owner", u, "_kind", kind, "_state", state);
        orders.put(no, o);
        return o;
    }

    private void fillMedia(Map<String, Object> o, String[] timeLimit) {
        o.put("dressStyleUrl", dressUrl(s(o, "dressStyleCode")));
        o.put("timeLimit", timeLimit[2]);
        o.put("totalPrice", new BigDecimal(timeLimit[3]));
        for (String k : Arrays.asList("payDate", "studio", "painter", "alterOrderReanson", "evaluate")) o.put(k, "");
    }

    private Map<String, Object> media(Map<String, Object> o) {
        Map<String, Object> m = pub(o);
        m.put("canTryOrder", "D1".equals(o.get("_state")) && !((Account) o.get("_owner")).trialUsed ? "Y" : "N");
        return m;
    }

    private String goodsOrder(Account u, List<Map<String, Object>> items, String status) {
        Map<String, Object> o = newOrder(u, "goods", status);
        List<Object> goods = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> i : items) {
            String[] g = row("goods", s(i, "goodsId"));
            int n = num(s(i, "number"), 1);
            goods.add(obj("goodsId", g[1], "goodsName", g[2], "price", new BigDecimal(g[3]), "number", n));
            sum = sum.add(new BigDecimal(g[3]).multiply(BigDecimal.valueOf(n)));
        }
        o.putAll(obj("orderStatus", status, "realPay", sum, "goods", goods));
        message(u, "2", "订单已创建", "您的商品订单" + o.get("orderNumber") + "已创建", (String) o.get("orderNumber"));
        return (String) o.get("orderNumber");
    }

    private Map<String, Object> order(Account u, String no, String kind) {
        Map<String, Object> o = orders.get(no);
        return o != null && o.get("_owner") == u && kind.equals(o.get("_kind")) ? o : null;
    }

    /** Moves an order in one of the allowed states to the next one (null: deletes it). */
    private Object change(Account u, String no, String kind, List<String> from, String to, String msg, String cause) {
        Map<String, Object> o = order(u, no, kind);
        if (o == null) return fail("订单不存在");
        if (!from.contains(o.get("_state"))) return fail("订单当前状态不能进行此操作");
        if (to == null) orders.remove(no);
        else {
            o.put("_state", to);
            if (o.containsKey("orderStatus")) o.put("orderStatus", to);
            if (cause != null) o.put("cause", cause);
            message(u, kind.equals("media") ? "1" : "2", msg, "订单" + no + msg, no);
        }
        return ok(msg);
    }

    /** The painter's finished photo: the order's photo as sent (its crop if any), else a plain picture. */
    private String finished(Map<String, Object> o) {
        String src = s(o, "cropImageUrl").isEmpty() ? s(o, "origialImageUrl") : s(o, "cropImageUrl");
        // No painting happens here. The upload the order names (its crop first) is copied under
        // upload/finish/ with the same extension; if that file is not held, a generated plain PNG
        // is used instead. putIfAbsent keeps the first copy for later downloads.
        String path = "upload/finish/" + o.get("orderNumber") + (files.containsKey(src) ? src.substring(src.lastIndexOf('.')) : ".png");
        files.putIfAbsent(path, files.containsKey(src) ? files.get(src) : png(0x99cc66));
        return path;
    }

    private Map<String, Object> payInfo(Map<String, Object> o) {
        String no = (String) o.get("orderNumber");
        BigDecimal pay = (BigDecimal) (o.containsKey("totalPrice") ? o.get("totalPrice") : o.get("realPay"));
        String ali = "out_trade_no=\"" + no + "\"&subject=\"" + (o.containsKey("totalPrice") ? "影像订单" : "商品订单")
                + "\"&total_fee=\"" + pay.toPlainString() + "\"";
        // The WeChat fields are fixed placeholders apart from prepayId, nonceStr and timeStamp.
        // sign is the uppercase MD5 of the fields as key=value& in key order followed by key=stub.
        // aliPay holds only the Base64 of a three-field order string.
        Map<String, Object> wx = obj("appId", "YOUR_WECHAT_APP_ID", "partnerId", "stub-partner", "prepayId", "wx" + no,
                "packageValue", "Sign=WXPay", "nonceStr", String.format("%08x", rnd.nextInt()),
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(wx).entrySet()) sign.append(e.getKey()).append('=').append(e.getValue()).append('&');
        wx.put("sign", md5(sign + "key=stub"));
        return obj("orderNumber", no, "createDate", o.get("createDate"), "realPay", pay,
                "aliPay", obj("orderInfo", Base64.getEncoder().encodeToString(ali.getBytes(UTF_8))), "wxPay", wx);
    }

    /** Goods lines of a page's JSON: an array, an object holding one, or a single {goodsId, number}. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(String info) {
        Object v = Json.parse(info);
        if (v instanceof Map && ((Map<?, ?>) v).containsKey("goodsId")) v = Arrays.asList(v);
        else if (v instanceof Map) for (Object x : ((Map<?, ?>) v).values()) if (x instanceof List) v = x;
        List<Map<String, Object>> r = new ArrayList<>();
        if (v instanceof List) for (Object x : (List<?>) v) if (x instanceof Map) r.add((Map<String, Object>) x);
        return r;
    }

    // ---- helpers ----

    private List<String[]> rows(String kind) {
        return catalog.getOrDefault(kind, new ArrayList<>());
    }

    private String[] row(String kind, String id) {
        for (String[] r : rows(kind)) if (r[1].equals(id)) return r;
        return null;
    }

    private List<Object> list(String kind, String... keys) {
        List<Object> l = new ArrayList<>();
        for (String[] r : rows(kind)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int k = 0; k < keys.length; k++) m.put(keys[k], r[k + 1]);
            l.add(m);
        }
        return l;
    }

    private String dressUrl(String code) {
        String[] r = row("dress", code);
        return r == null ? "" : r[2];
    }

    private static Map<String, Object> pub(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        m.keySet().removeIf(k -> k.startsWith("_"));
        return m;
    }

    private static Map<String, Object> res(String code, String msg, Object... kv) {
        Map<String, Object> m = obj("resultCode", code, "resultMessage", msg);
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> ok(String msg, Object... kv) {
        return res("100", msg, kv);
    }

    private static Map<String, Object> fail(String msg) {
        return res(FAIL, msg);
    }

    private static String s(Map<String, ?> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : v.toString();
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String md5(String text) {
        try {
            return String.format("%032X", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 64x64 PNG of one colour. */
    private static byte[] png(int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) raw.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb}, 0, 3);
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(type.getBytes(ISO_8859_1), 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
