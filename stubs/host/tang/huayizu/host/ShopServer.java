// Stand-in for the shop's server (Settings.NetUrl + "index.php", dispatched on act/op): a small
// working replacement written from the app's callers, with in-memory state and the seeded
// catalogue of /shop_seed.json (stubs/data). For tests and the app's start only.
package tang.huayizu.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.BiFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import tang.huayizu.host.ShopState.*;

/**
 * The shop's server on 127.0.0.1, on a free port (or a given one).
 * <pre>
 * ShopServer s = ShopServer.start();            // or start(port); main(args) runs it standalone
 * s.baseUrl()   "http://127.0.0.1:PORT/mobile_interface/"  (for Settings.NetUrl; the app adds "index.php")
 * s.hostUrl()   "http://127.0.0.1:PORT/"  (images under img/, the update under download/)
 * s.port(); s.stop();
 * s.smsCode(mobile)                      last code issued by mobile_send (stands in for the SMS gateway), or null
 * s.markPaid(orderId | "order_sn or pay_sn")                    back office: 10 -> 20
 * s.markShipped(orderId, expressName, shippingCode, route...)  back office: 20 -> 30 (route = deliver_info lines)
 * s.setBalance(mobile, amount)           wallet balance of a member
 * </pre>
 * Every reply of index.php is HTTP 200 with JSON. Transport errors: code != 200 with message/msg;
 * business results: code 200 with datas.status/msg (or datas.error). Ops that need a session
 * answer an unknown key with {code:401, message:"请登录"}, plus login:"0" for get_user_zone,
 * edit_user_zone and cart_list; get_goods_detail, special and edit_user_pwd treat a stale key as
 * anonymous. Home and wallet lists added for the app's missing
 * screens: act=api op=get_banner, get_menu, get_recommend, get_bank_record (key, curpage, page).
 */
public final class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RND = new SecureRandom();
    private static final byte[] JPEG = jpeg();

    private final HttpServer http;
    private final ShopState st;
    private final String host;
    private final byte[] apk = apk();
    private final Set<String> open = new HashSet<>();
    private final Map<String, BiFunction<Member, Map<String, String>, Object>> ops = ops();

    private ShopServer(int port) throws IOException {
        st = new ShopState(ShopState.loadSeed());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
        host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public static ShopServer start() {
        return start(0);
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("shop stand-in at " + s.baseUrl());
    }

    public String baseUrl() {
        return host + "mobile_interface/";
    }

    public String hostUrl() {
        return host;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public String smsCode(String mobile) {
        synchronized (st) {
            ShopState.Sms s = st.sms.get(mobile);
            return s == null ? null : s.code;
        }
    }

    public boolean markPaid(int orderId) {
        synchronized (st) {
            Order o = st.order(null, orderId);
            if (o == null || o.state != 10) return false;
            o.state = 20;
            return true;
        }
    }

    public boolean markPaid(String sn) {
        synchronized (st) {
            for (Order o : st.orders) if (sn.equals(o.sn) || sn.equals(o.paySn)) return markPaid(o.id);
            return false;
        }
    }

    public boolean markShipped(int orderId, String expressName, String shippingCode, String... route) {
        synchronized (st) {
            Order o = st.order(null, orderId);
            if (o == null || o.state != 20) return false;
            o.state = 30;
            o.express = expressName;
            o.shipCode = shippingCode;
            o.route.clear();
            if (route.length == 0) o.route.add(time(ShopState.now()) + " 商家已发货，" + expressName + " " + shippingCode);
            else o.route.addAll(Arrays.asList(route));
            return true;
        }
    }

    public boolean setBalance(String mobile, double amount) {
        synchronized (st) {
            Member m = st.members.get(mobile);
            if (m == null) return false;
            m.balance = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
            return true;
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            String type;
            if (path.startsWith("/img/")) {
                byte[] a;
                synchronized (st) {
                    a = st.avatars.get(path);
                }
                // Any image path that is not an uploaded avatar gets one plain 64x48 JPEG, where
                // the shop's server returns the catalogue's own pictures.
                body = a != null ? a : JPEG;
                type = body[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else if (path.startsWith("/download/")) {
                // Every path under /download/ gets the same small zip holding one text file, where
                // the shop's server offers an installable Android update package.
                body = apk;
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/mobile_interface/")) {
                Map<String, String> p = params(ex);
                Object reply;
                synchronized (st) {
                    try {
                        reply = api(p);
                    } catch (RuntimeException e) {
                        reply = base(500, "服务器内部错误: " + e);
                    }
                }
                body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (ct.toLowerCase().startsWith("multipart/") && b >= 0) multipart(body, ct.substring(b + 9).replace("\"", "").split(";")[0].trim(), p);
        else form(new String(body, StandardCharsets.UTF_8), p);
        return p;
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            String raw = part.substring(h + 4);
            if (raw.endsWith("\r\n")) raw = raw.substring(0, raw.length() - 2);
            byte[] bytes = raw.getBytes(StandardCharsets.ISO_8859_1);
            p.put(n.group(1), head.contains("filename=") ? Base64.getEncoder().encodeToString(bytes) : new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] jpeg() {
        BufferedImage bi = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 64; x++) bi.setRGB(x, y, 0xC89F6A);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(bi, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("stand-in.txt"));
            z.write("update package served by the shop stand-in\n".getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- replies ----

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> ok(Object datas, Object... extra) {
        Map<String, Object> r = m("code", 200, "message", "", "msg", "");
        r.putAll(m(extra));
        r.put("datas", datas);
        return r;
    }

    private static Map<String, Object> biz(int status, String msg) {
        return m("status", status, "msg", msg);
    }

    private static Map<String, Object> base(int code, String msg) {
        return m("code", code, "message", msg, "msg", msg);
    }

    private String img(String name) {
        return host + "img/" + name;
    }

    private static String token() {
        return Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
    }

    private static String time(int secs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(secs * 1000L));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int num(Map<String, String> p, String k, int dflt) {
        return toInt(p.get(k), dflt);
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static String str(Map<String, String> p, String k) {
        return p.getOrDefault(k, "").trim();
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int size) {
        size = Math.max(1, num(p, "page", size));
        int from = (Math.max(1, num(p, "curpage", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int cur(Map<String, String> p) {
        return Math.max(1, num(p, "curpage", 1));
    }

    // ---- dispatch ----

    private Map<String, BiFunction<Member, Map<String, String>, Object>> ops() {
        Map<String, BiFunction<Member, Map<String, String>, Object>> o = new HashMap<>();
        o.put("login/", (me, p) -> login(p));
        o.put("login/register", (me, p) -> register(p));
        o.put("logout/", (me, p) -> ok(biz(1, st.sessions.remove(str(p, "key")) != null ? "已退出登录" : "未登录")));
        o.put("api/mobile_send", (me, p) -> mobileSend(p));
        o.put("api/edit_user_pwd", (me, p) -> editPwd(p));
        o.put("api/get_version", (me, p) -> ok(m("status", 1, "msg", "", "version", st.seed.version.version, "url", host + st.seed.version.url)));
        o.put("api/get_class", (me, p) -> classes());
        o.put("api/special", (me, p) -> p.containsKey("special_id") ? specialGoods(p) : specials(p));
        o.put("api/get_goods_list", (me, p) -> goodsList(p));
        o.put("api/get_screen", (me, p) -> screen());
        o.put("api/get_goods_detail", (me, p) -> detail(p));
        o.put("api/get_area", (me, p) -> cityLetters());
        o.put("api/save_area", (me, p) -> saveArea(p));
        o.put("api/get_banner", (me, p) -> banners());
        o.put("api/get_menu", (me, p) -> menu());
        o.put("api/get_recommend", (me, p) -> recommends());
        open.addAll(o.keySet());
        o.put("api/get_user_zone", (me, p) -> ok(userInfo(me), "login", "1"));
        o.put("api/edit_user_zone", this::editUserZone);
        o.put("api/fav_add", this::favAdd);
        o.put("api/fav_del", this::favDel);
        o.put("api/favorites_list", (me, p) -> footprints(me.favs, p));
        o.put("api/brow_list", (me, p) -> footprints(me.prints, p));
        o.put("api/get_cart_count", (me, p) -> ok(m("status", 1, "msg", "", "number", me.cart.size())));
        o.put("member_cart/cart_add", this::cartAdd);
        o.put("member_cart/cart_list", (me, p) -> cartList(me));
        o.put("member_cart/cart_edit_quantity", this::cartEdit);
        o.put("api/del_cart", this::delCart);
        o.put("member_address/address_list", (me, p) -> addressList(me));
        o.put("member_address/address_add", (me, p) -> addressSave(me, p, null));
        o.put("member_address/address_edit", this::addressEdit);
        o.put("member_address/address_del", this::addressDel);
        o.put("member_address/area_list", (me, p) -> areaList(p));
        o.put("member_buy/change_address", this::changeAddress);
        o.put("member_buy/buy_step1", this::buyStep1);
        o.put("member_buy/buy_step2", this::buyStep2);
        o.put("member_invoice/invoice_content_list", (me, p) -> ok(m("status", 1, "msg", "", "invoice_content_list", st.seed.invoice_contents)));
        o.put("member_invoice/invoice_add", this::invoiceAdd);
        o.put("api/get_order_list", this::orderList);
        o.put("api/set_order_state", this::setOrderState);
        o.put("api/del_order", this::delOrder);
        o.put("api/send_reminder", this::remind);
        o.put("member_order/search_deliver", this::searchDeliver);
        o.put("api/get_user_goods", this::userGoods);
        o.put("member_voucher/voucher_list", this::voucherList);
        o.put("api/pd_cash_add", this::cashAdd);
        o.put("api/get_bank_record", this::bankRecord);
        return o;
    }

    private Object api(Map<String, String> p) {
        String call = str(p, "act") + "/" + str(p, "op");
        BiFunction<Member, Map<String, String>, Object> op = ops.get(call);
        Member me = st.sessions.get(str(p, "key"));
        if (op == null) return base(404, "未知接口 " + call);
        if (me == null && !open.contains(call)) {
            Map<String, Object> r = base(401, "请登录");
            if (call.endsWith("user_zone") || call.endsWith("cart_list")) r.put("login", "0");
            return r;
        }
        return op.apply(me, p);
    }

    // ---- account ----

    private String sms(String mobile, String code) {
        ShopState.Sms s = st.sms.get(mobile);
        if (s == null || s.used || ShopState.now() > s.expires || !s.code.equals(code)) return "验证码错误或已过期";
        s.used = true;
        return null;
    }

    private String session(Member m) {
        String key = token();
        st.sessions.put(key, m);
        return key;
    }

    private Object login(Map<String, String> p) {
        Member m = st.members.get(str(p, "username"));
        if (m == null || !m.password.equals(p.getOrDefault("password", "")))
            return ok(m("status", 0, "msg", "账号或密码错误", "error", "账号或密码错误", "key", "", "username", ""));
        return ok(m("status", 1, "msg", "登录成功", "error", "", "key", session(m), "username", m.mobile));
    }

    private Object register(Map<String, String> p) {
        String mobile = str(p, "username"), pwd = p.getOrDefault("password", "");
        String err = !mobile.matches("1\\d{10}") ? "手机号码格式不正确"
                : st.members.containsKey(mobile) ? "该手机号已注册"
                : pwd.isEmpty() ? "请输入密码" : sms(mobile, str(p, "code"));
        if (err != null) return ok(m("status", 0, "msg", err, "error", err, "key", "", "username", ""));
        Member m = new Member();
        m.id = ++st.memberSeq;
        m.mobile = mobile;
        m.password = pwd;
        int now = ShopState.now();
        for (VoucherT t : st.seed.vouchers) {
            Voucher v = new Voucher();
            v.id = ++st.voucherSeq;
            v.t = t;
            v.code = String.format("%04d%08d", m.id, v.id * 7919 + RND.nextInt(7919));
            v.start = now;
            v.end = now + t.days * 86400;
            m.vouchers.add(v);
        }
        st.members.put(mobile, m);
        return ok(m("status", 1, "msg", "注册成功", "error", "", "key", session(m), "username", mobile));
    }

    private Object mobileSend(Map<String, String> p) {
        String mobile = str(p, "mobile");
        if (!mobile.matches("1\\d{10}")) return ok(biz(2, "手机号码格式不正确"));
        ShopState.Sms s = new ShopState.Sms();
        s.code = String.format("%06d", RND.nextInt(1000000));
        s.expires = ShopState.now() + 600;
        st.sms.put(mobile, s);
        // The code is only printed to stderr and kept for smsCode(); the shop's server sends it to
        // the phone by SMS instead.
        System.err.println("[shop stand-in] SMS code for " + mobile + ": " + s.code);
        return ok(biz(1, "验证码已发送"));
    }

    private Object editPwd(Map<String, String> p) {
        String mobile = str(p, "mobile"), pwd = p.getOrDefault("pwd", "");
        Member m = st.members.get(mobile);
        String err = m == null ? "该手机号未注册" : pwd.isEmpty() ? "请输入新密码" : sms(mobile, str(p, "code"));
        if (err != null) return ok(biz(2, err));
        m.password = pwd;
        return ok(biz(1, "密码修改成功"));
    }

    private Map<String, Object> userInfo(Member m) {
        return m("member_name", m.mobile, "member_truename", m.truename, "member_sex", m.sex, "member_birthday", m.birthday,
                "member_avatar", m.avatar, "available_predeposit", money(m.balance), "topay", st.count(m, 10),
                "Deliver", st.count(m, 20), "toreceipt", st.count(m, 30), "browse", m.prints.size(), "collect", m.favs.size());
    }

    private Object editUserZone(Member m, Map<String, String> p) {
        String pic = str(p, "header_pic");
        byte[] bytes = null;
        if (!pic.isEmpty()) {
            try {
                bytes = Base64.getMimeDecoder().decode(pic.substring(pic.indexOf(',') + 1).replace(' ', '+'));
                if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) bytes = null;
            } catch (IllegalArgumentException | IOException e) {
                bytes = null;
            }
            if (bytes == null) return base(400, "头像图片无法识别");
        }
        int sex = num(p, "member_sex", 0);
        if (p.containsKey("member_sex") && sex != 1 && sex != 2) return base(400, "性别不正确");
        if (sex != 0) m.sex = sex;
        if (!str(p, "member_truename").isEmpty()) m.truename = str(p, "member_truename");
        if (!str(p, "member_birthday").isEmpty()) m.birthday = str(p, "member_birthday");
        if (bytes != null) {
            String path = "/img/avatar/m" + m.id + "_" + (++st.avatarSeq) + (bytes[0] == (byte) 0x89 ? ".png" : ".jpg");
            st.avatars.put(path, bytes);
            m.avatar = host + path.substring(1);
        }
        return ok(userInfo(m), "login", "1");
    }

    // ---- catalogue ----

    private Map<String, Object> goodsNew(Good g) {
        boolean sale = st.onSale(g);
        Map<String, Object> r = m("goods_id", g.id, "goods_name", g.name, "goods_serial", g.serial, "goods_image", img(g.img),
                "goods_image_url", img(g.img), "goods_price", g.price, "goods_marketprice", g.market,
                "goods_promotion_type", sale ? 2 : 0, "goods_promotion_price", st.price(g), "goods_storage", g.storage,
                "goods_click", g.click, "goods_collect", g.collect, "goods_freight", g.freight, "store_id", "1");
        if (sale) r.put("discount", discount(g, false));
        return r;
    }

    private Map<String, Object> discount(Good g, boolean textTimes) {
        Map<String, Object> r = m("goods_id", g.id, "goods_name", g.name, "goods_image", img(g.img), "goods_price", g.price,
                "xianshi_price", g.disc.price, "discount", g.disc.discount, "xianshi_name", "限时折扣", "xianshi_title", "限时折扣",
                "start_time", st.started - 86400, "end_time", st.discEnd(g), "state", 1, "store_id", 1, "lower_limit", 1);
        if (textTimes) r.putAll(m("start_time", String.valueOf(st.started - 86400), "end_time", String.valueOf(st.discEnd(g)),
                "time", String.valueOf(ShopState.now()), "xianshi_explain", ""));
        return r;
    }

    private Object classes() {
        List<Object> out = new ArrayList<>();
        for (Cat c : st.seed.categories) {
            List<Object> sup = new ArrayList<>();
            for (Cat s : c.sub) sup.add(m("gc_id", s.id, "gc_name", s.name, "img", img(s.img), "fid", c.id));
            out.add(m("gc_id", c.id, "gc_name", c.name, "img", img(c.img), "sup", sup));
        }
        return ok(out);
    }

    private Map<String, Object> exercise(Special s) {
        return m("sid", Integer.parseInt(s.id), "special_id", s.id, "special_title", s.title, "title", s.title,
                "special_image", img(s.img), "imgurl", img(s.img), "city", s.city, "activitystatus", s.status,
                "special_content", s.desc, "describe", s.desc, "activitytime", "");
    }

    private Object specials(Map<String, String> p) {
        List<Object> all = new ArrayList<>();
        for (Special s : st.seed.specials) all.add(exercise(s));
        return ok(page(all, p, 4), "total", all.size(), "curpage", cur(p));
    }

    private Object specialGoods(Map<String, String> p) {
        Special sp = null;
        for (Special s : st.seed.specials) if (s.id.equals(str(p, "special_id"))) sp = s;
        if (sp == null) return base(404, "专题不存在");
        List<Good> gs = new ArrayList<>();
        for (int id : sp.goods) gs.add(st.goods.get(id));
        return goodsPage(filter(gs, p, str(p, "aid")), p, sp);
    }

    private Object goodsList(Map<String, String> p) {
        String kw = str(p, "keyword"), gc = str(p, "gc_id"), gc1 = str(p, "gc_id_1");
        List<Good> gs = new ArrayList<>();
        for (Good g : st.goods.values()) {
            Cat parent = g.cat.parent;
            if (!kw.isEmpty() && !(g.name.contains(kw) || g.cat.name.contains(kw) || parent.name.contains(kw) || g.desc.contains(kw))) continue;
            if (kw.isEmpty() && !gc.isEmpty() && !g.gc.equals(gc)) continue;
            if (kw.isEmpty() && gc.isEmpty() && !gc1.isEmpty() && !parent.id.equals(gc1) && !g.gc.equals(gc1)) continue;
            gs.add(g);
        }
        return goodsPage(filter(gs, p, str(p, "a_id")), p, null);
    }

    private List<Good> filter(List<Good> gs, Map<String, String> p, String aid) {
        List<Good> out = new ArrayList<>();
        for (Good g : gs) {
            if (num(p, "store", 1) == 1 && g.storage <= 0) continue;
            boolean all = true;
            for (String a : aid.split("_")) if (!a.trim().isEmpty() && !g.attrs.contains(toInt(a, -1))) all = false;
            if (all) out.add(g);
        }
        int key = num(p, "key", 0);
        Comparator<Good> c = null;
        if (key == 1) c = Comparator.comparingLong((Good g) -> Long.parseLong(st.price(g)));
        if (key == 2) c = Comparator.comparingDouble((Good g) -> st.onSale(g) ? Double.parseDouble(g.disc.discount) : 10.0);
        if (c != null) out.sort(num(p, "order", 1) == 2 ? c.reversed() : c);
        return out;
    }

    private Object goodsPage(List<Good> gs, Map<String, String> p, Special sp) {
        List<Object> list = new ArrayList<>();
        for (Good g : page(gs, p, 8)) list.add(goodsNew(g));
        Map<String, Object> d = m("special_id", sp == null ? 0 : Integer.parseInt(sp.id), "special_title", sp == null ? "" : sp.title,
                "special_image", sp == null ? "" : img(sp.img), "total", gs.size(), "curpage", cur(p), "goods", list);
        return ok(d, "total", gs.size(), "curpage", cur(p), "page", Math.max(1, num(p, "page", 8)));
    }

    private Object screen() {
        List<Object> out = new ArrayList<>();
        for (AttrGroup a : st.seed.attrs) {
            List<Object> vs = new ArrayList<>();
            for (AttrValue v : a.values) vs.add(m("attr_value_id", v.id, "attr_value_name", v.name, "key", a.id));
            out.add(m("attr_id", a.id, "attr_name", a.name, "attr", vs));
        }
        return ok(out);
    }

    private Object detail(Map<String, String> p) {
        Good g = st.goods.get(num(p, "gid", num(p, "goods_id", -1)));
        if (g == null) return base(404, "商品不存在");
        Member me = st.sessions.get(str(p, "key"));
        g.click++;
        Line line = null;
        if (me != null) {
            me.prints.remove(g.id);
            me.prints.put(g.id, ShopState.now());
            for (Line l : me.cart) if (l.goodsId == g.id) line = l;
        }
        Map<String, Object> r = m("goods_id", g.id, "goods_name", g.name, "gc_id", Integer.parseInt(g.gc), "goods_class", g.cat.name,
                "goods_serial", g.serial, "goods_price", g.price, "goods_marketprice", g.market,
                "goods_promotion_type", st.onSale(g) ? 2 : 0, "goods_promotion_price", st.price(g), "goods_storage", g.storage,
                "goods_image", img(g.img), "goods_image_url", img(g.img), "goods_click", g.click, "goods_collect", g.collect,
                "description", g.desc, "evaluation_good_star", "5", "evaluation_count", 0,
                "user_collect", me != null && me.favs.containsKey(g.id) ? 1 : 0, "is_cart", line != null ? 1 : 0,
                "rent_time", line != null ? line.years : 1, "attr", m("price", g.price, "size", g.size, "weight", g.weight));
        if (st.onSale(g)) r.put("discount", discount(g, true));
        return ok(r);
    }

    private Object cityLetters() {
        Map<String, List<String[]>> by = new TreeMap<>();
        for (ShopState.Area prov : st.seed.areas)
            for (ShopState.Area c : prov.sub) by.computeIfAbsent(c.en, k -> new ArrayList<>()).add(new String[]{c.id, c.name});
        List<Object> out = new ArrayList<>();
        by.forEach((en, list) -> out.add(m("EN", en, "area", list)));
        return ok(out);
    }

    private Object saveArea(Map<String, String> p) {
        ShopState.Area a = st.areas.get(str(p, "area_id"));
        if (a == null) return base(400, "城市不存在");
        Member me = st.sessions.get(str(p, "key"));
        if (me != null) me.areaId = a.id;
        else st.savedArea = a.id;
        return base(200, "");
    }

    private Object banners() {
        List<Object> out = new ArrayList<>();
        for (Tile t : st.seed.banners) out.add(m("sid", out.size() + 1, "type", t.type, "data", t.data, "image", img(t.img)));
        return ok(out);
    }

    private Object menu() {
        List<Object> out = new ArrayList<>();
        for (Cat c : st.seed.categories) out.add(m("gc_id", c.id, "gc_name", c.name, "img", img(c.img)));
        return ok(out);
    }

    private Object recommends() {
        List<Object> out = new ArrayList<>();
        for (Tile t : st.seed.recommends) out.add(m("square_type", t.type, "square_image", img(t.img), "square_data", t.data));
        return ok(out);
    }

    // ---- favourites / footprints ----

    private Object favAdd(Member me, Map<String, String> p) {
        Good g = st.goods.get(num(p, "goods_id", -1));
        if (g == null) return ok(biz(0, "商品不存在"));
        if (me.favs.containsKey(g.id)) return ok(biz(0, "已经关注过了"));
        me.favs.put(g.id, ShopState.now());
        g.collect++;
        return ok(biz(1, "关注成功"));
    }

    private Object favDel(Member me, Map<String, String> p) {
        Good g = st.goods.get(num(p, "goods_id", -1));
        if (g == null || me.favs.remove(g.id) == null) return ok(biz(0, "尚未关注该商品"));
        g.collect = Math.max(0, g.collect - 1);
        return ok(biz(1, "已取消关注"));
    }

    private Object footprints(Map<Integer, Integer> src, Map<String, String> p) {
        List<Map.Entry<Integer, Integer>> all = new ArrayList<>(src.entrySet());
        Collections.reverse(all);
        List<Object> data = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : page(all, p, 12)) {
            Map<String, Object> g = goodsNew(st.goods.get(e.getKey()));
            g.put("img", g.get("goods_image"));
            g.put("fav_time", String.valueOf(e.getValue()));
            g.put("fav_id", e.getKey());
            data.add(g);
        }
        return ok(m("status", 1, "msg", "", "total", all.size(), "page", Math.max(1, num(p, "page", 12)), "curpage", cur(p), "data", data));
    }

    // ---- cart ----

    private Object cartAdd(Member me, Map<String, String> p) {
        Good g = st.goods.get(num(p, "goods_id", -1));
        int years = num(p, "quantity", 1);
        if (g == null) return ok(biz(0, "商品不存在"));
        if (g.storage <= 0) return ok(biz(0, "该商品已无库存"));
        if (years < 1) return ok(biz(0, "租赁时间至少一年"));
        for (Line l : me.cart)
            if (l.goodsId == g.id) {
                l.years = years;
                return ok(biz(1, "购物车已更新"), "ret", num(p, "return", 1));
            }
        Line l = new Line();
        l.id = ++st.lineSeq;
        l.goodsId = g.id;
        l.years = years;
        l.addTime = ShopState.now();
        me.cart.add(l);
        return ok(biz(1, "已加入购物车"), "ret", num(p, "return", 1));
    }

    private long lineTotal(Good g, int years) {
        return Long.parseLong(st.price(g)) * 12L * years;
    }

    private Object cartList(Member me) {
        List<Object> out = new ArrayList<>();
        for (Line l : me.cart) {
            Good g = st.goods.get(l.goodsId);
            Map<String, Object> r = m("cart_id", l.id, "store_id", 1, "store_name", st.seed.store_name, "buyer_id", me.id,
                    "goods_id", g.id, "goods_name", g.name, "goods_price", st.price(g), "goods_num", "1", "goods_image", img(g.img),
                    "goods_image_url", img(g.img), "add_time", l.addTime, "bl_id", "0", "rent_time", l.years,
                    "is_discount", st.onSale(g) ? 1 : 0, "goods_sum", String.valueOf(lineTotal(g, l.years)));
            if (st.onSale(g)) r.put("discount", discount(g, true));
            out.add(r);
        }
        return ok(m("cart_list", out), "login", "1", "sum", String.valueOf(out.size()));
    }

    private Object cartEdit(Member me, Map<String, String> p) {
        Line l = st.line(me, num(p, "cart_id", -1));
        int years = num(p, "quantity", 0);
        String err = l == null ? "购物车中没有该商品" : years < 1 ? "租赁时间至少一年" : null;
        if (err != null) return ok(m("error", err, "quantity", l == null ? 0 : l.years, "goods_price", "0", "total_price", "0"));
        l.years = years;
        Good g = st.goods.get(l.goodsId);
        return ok(m("error", "", "quantity", years, "goods_price", st.price(g), "total_price", String.valueOf(lineTotal(g, years))));
    }

    private Object delCart(Member me, Map<String, String> p) {
        Set<Integer> ids = new HashSet<>();
        for (String s : str(p, "cart_id").split("[_,]")) ids.add(toInt(s, -1));
        int before = me.cart.size();
        me.cart.removeIf(l -> ids.contains(l.id));
        return ok(before == me.cart.size() ? biz(0, "没有可删除的商品") : biz(1, "删除成功"));
    }

    // ---- addresses / areas ----

    private Map<String, Object> address(Addr a) {
        return m("address_id", a.id, "member_id", a.memberId, "true_name", a.trueName, "area_id", a.areaId, "city_id", a.cityId,
                "area_info", a.areaInfo, "address", a.address, "tel_phone", "", "mob_phone", a.mobPhone, "is_default", a.isDefault);
    }

    private Object addressList(Member me) {
        List<Object> out = new ArrayList<>();
        Addr d = st.defaultAddr(me);
        if (d != null) out.add(address(d));
        for (Addr a : me.addresses) if (a != d) out.add(address(a));
        return ok(m("address_list", out));
    }

    private Object addressSave(Member me, Map<String, String> p, Addr a) {
        boolean isNew = a == null;
        String name = str(p, "true_name"), phone = str(p, "mob_phone"), detail = str(p, "address");
        ShopState.Area county = st.areas.get(str(p, "area_id")), city = st.areas.get(str(p, "city_id"));
        boolean areaGiven = !str(p, "area_id").isEmpty() || !str(p, "city_id").isEmpty();
        if ((isNew || areaGiven) && (county == null || city == null || county.parent != city)) return base(400, "请选择所在地区");
        if ((isNew || p.containsKey("true_name")) && name.isEmpty()) return base(400, "请填写收货人姓名");
        if ((isNew || p.containsKey("mob_phone")) && !phone.matches("[0-9-]{7,20}")) return base(400, "请填写正确的手机号码");
        if ((isNew || p.containsKey("address")) && detail.isEmpty()) return base(400, "请填写详细地址");
        if (isNew) {
            a = new Addr();
            a.id = ++st.addrSeq;
            a.memberId = me.id;
            me.addresses.add(a);
        }
        if (county != null) {
            a.cityId = Integer.parseInt(city.id);
            a.areaId = Integer.parseInt(county.id);
            a.areaInfo = str(p, "area_info").isEmpty() ? city.parent.name + "  " + city.name + "  " + county.name : str(p, "area_info");
        }
        if (!name.isEmpty()) a.trueName = name;
        if (!phone.isEmpty()) a.mobPhone = phone;
        if (!detail.isEmpty()) a.address = detail;
        if (num(p, "is_default", 0) == 1 || st.defaultAddr(me) == a && a.isDefault == 0) st.makeDefault(me, a);
        Map<String, Object> r = base(200, isNew ? "添加成功" : "修改成功");
        r.put("address_id", a.id);
        return r;
    }

    private Object addressEdit(Member me, Map<String, String> p) {
        Addr a = st.addr(me, num(p, "address_id", -1));
        return a == null ? base(404, "地址不存在") : addressSave(me, p, a);
    }

    private Object addressDel(Member me, Map<String, String> p) {
        Addr a = st.addr(me, num(p, "address_id", -1));
        if (a == null) return base(404, "地址不存在");
        me.addresses.remove(a);
        if (a.isDefault == 1 && !me.addresses.isEmpty()) st.makeDefault(me, me.addresses.get(0));
        return base(200, "删除成功");
    }

    private Object areaList(Map<String, String> p) {
        String id = str(p, "area_id");
        List<ShopState.Area> src = id.isEmpty() ? st.seed.areas : st.areas.containsKey(id) ? st.areas.get(id).sub : List.of();
        List<Object> out = new ArrayList<>();
        for (ShopState.Area a : src) out.add(m("area_id", a.id, "area_name", a.name));
        return ok(m("EN", "", "area", List.of(), "area_list", out));
    }

    private Object changeAddress(Member me, Map<String, String> p) {
        ShopState.Area county = st.areas.get(str(p, "area_id"));
        if (county == null) return ok(m("state", "fail", "content", "地区不存在", "allow_offpay", "0", "allow_offpay_batch", false));
        return ok(m("state", "success", "content", "", "offpay_hash", token(), "offpay_hash_batch", token(),
                "allow_offpay", "0", "allow_offpay_batch", false));
    }

    // ---- orders ----

    private List<int[]> cartPairs(Member me, Map<String, String> p) {
        List<int[]> out = new ArrayList<>();
        for (String s : str(p, "cart_id").split(",")) {
            if (s.trim().isEmpty()) continue;
            String[] kv = s.split("\\|");
            Line l = st.line(me, toInt(kv[0], -1));
            int years = kv.length > 1 ? toInt(kv[1], 0) : l == null ? 0 : l.years;
            out.add(new int[]{l == null ? -1 : l.id, years});
        }
        return out;
    }

    private String checkLines(Member me, List<int[]> pairs) {
        if (pairs.isEmpty()) return "请选择要租赁的商品";
        for (int[] pr : pairs) {
            if (pr[0] < 0) return "购物车信息已变化，请刷新后重试";
            Good g = st.goods.get(st.line(me, pr[0]).goodsId);
            if (pr[1] < 1) return "租赁时间至少一年";
            if (g.storage <= 0) return g.name + " 库存不足";
        }
        return null;
    }

    private Object buyStep1(Member me, Map<String, String> p) {
        List<int[]> pairs = cartPairs(me, p);
        String err = checkLines(me, pairs);
        if (err != null) return ok(m("error", err));
        long total = 0, freight = 0;
        List<Object> goods = new ArrayList<>();
        for (int[] pr : pairs) {
            Line l = st.line(me, pr[0]);
            l.years = pr[1];
            Good g = st.goods.get(l.goodsId);
            total += lineTotal(g, l.years);
            freight += Long.parseLong(g.freight);
            goods.add(m("cart_id", String.valueOf(l.id), "rent_time", String.valueOf(l.years), "goods_id", g.id, "goods_name", g.name,
                    "goods_price", st.price(g), "goods_image", img(g.img), "goods_image_url", img(g.img), "goods_freight", g.freight,
                    "goods_num", 1, "goods_total", String.valueOf(lineTotal(g, l.years)), "store_id", "1"));
        }
        String vat = token();
        me.vatHashes.add(vat);
        Invoice inv = me.invoices.isEmpty() ? null : me.invoices.get(me.invoices.size() - 1);
        Addr a = st.defaultAddr(me);
        Map<String, Object> d = m("error", "", "freight_hash", token(), "vat_hash", vat, "ifshow_offpay", false, "ifcart", 1,
                "available_predeposit", money(me.balance),
                "inv_info", m("status", 1, "msg", "", "inv_id", inv == null ? 0 : inv.id, "content", inv == null ? "不需要发票" : inv.title + " " + inv.content),
                "store_cart_list", m("store_name", st.seed.store_name, "store_goods_total", String.valueOf(total), "freight", freight > 0 ? 1 : 0,
                        "freight_message", "", "store_vouche_list", List.of(), "goods_list", goods));
        if (a != null) d.put("address_info", address(a));
        return ok(d);
    }

    private Object buyStep2(Member me, Map<String, String> p) {
        List<int[]> pairs = cartPairs(me, p);
        String err = checkLines(me, pairs);
        Addr a = st.addr(me, num(p, "address_id", -1));
        int invId = num(p, "invoice_id", 0);
        if (err == null && a == null) err = "请选择收货地址";
        if (err == null && !str(p, "vat_hash").isEmpty() && !me.vatHashes.contains(str(p, "vat_hash"))) err = "订单信息已过期，请重新结算";
        if (err == null && invId != 0 && me.invoices.stream().noneMatch(i -> i.id == invId)) err = "发票信息不存在";
        Order o = new Order();
        for (int i = 0; err == null && i < pairs.size(); i++) {
            Good g = st.goods.get(st.line(me, pairs.get(i)[0]).goodsId);
            OrderLine ol = new OrderLine();
            ol.goodsId = g.id;
            ol.years = pairs.get(i)[1];
            ol.name = g.name;
            ol.price = st.price(g);
            ol.img = g.img;
            o.lines.add(ol);
            o.goodsAmount += lineTotal(g, ol.years);
            o.shipping += Long.parseLong(g.freight);
        }
        String vp = str(p, "voucher");
        if (err == null && !vp.isEmpty()) {
            String tid = vp.split("\\|")[0];
            for (Voucher v : me.vouchers) if (v.t.id.equals(tid) && st.voucherState(v) == 1) o.voucher = v;
            if (o.voucher == null) err = "代金券不可用";
            else if (o.goodsAmount < Long.parseLong(o.voucher.t.limit)) err = "租赁金额必须大于" + o.voucher.t.limit + "才能够使用代金券";
        }
        if (err != null) return ok(m("status", 0, "msg", err, "error", err));
        o.id = ++st.orderSeq;
        o.memberId = me.id;
        o.state = 10;
        o.addTime = ShopState.now();
        o.sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", o.id);
        o.paySn = "P" + o.sn;
        o.invoiceId = invId;
        o.address = a.trueName + " " + a.mobPhone + " " + a.areaInfo + " " + a.address;
        if (o.voucher != null) {
            o.voucher.state = 2;
            o.voucher.orderId = o.id;
            o.voucherPrice = Long.parseLong(o.voucher.t.price);
        }
        for (int[] pr : pairs) {
            Line l = st.line(me, pr[0]);
            st.goods.get(l.goodsId).storage--;
            me.cart.remove(l);
        }
        me.vatHashes.remove(str(p, "vat_hash"));
        st.orders.add(o);
        Map<String, Object> order = m("order_id", o.id, "order_sn", o.sn, "pay_sn", o.paySn, "buyer_id", me.id, "buyer_name", me.mobile,
                "store_name", st.seed.store_name, "order_amount", String.valueOf(o.amount()), "add_time", o.addTime);
        return ok(m("status", 1, "msg", "下单成功", "error", "", "pay_sn", o.paySn, "order", order));
    }

    private Object invoiceAdd(Member me, Map<String, String> p) {
        String title = str(p, "inv_title_select"), content = str(p, "inv_content");
        if (title.isEmpty()) return ok(biz(0, "请填写发票抬头"));
        if (!st.seed.invoice_contents.contains(content)) return ok(biz(0, "请选择发票内容"));
        Invoice i = new Invoice();
        i.id = ++st.invoiceSeq;
        i.title = title;
        i.content = content;
        me.invoices.add(i);
        return ok(m("status", 1, "msg", "发票信息已保存", "inv_id", i.id, "content", title + " " + content));
    }

    private Map<String, Object> orderGoods(OrderLine l) {
        return m("goods_id", l.goodsId, "goods_name", l.name, "goods_price", l.price, "goods_image", img(l.img),
                "goods_image_url", img(l.img), "rent_time", String.valueOf(l.years), "goods_num", 1,
                "goods_total", String.valueOf(Long.parseLong(l.price) * 12L * l.years));
    }

    private List<Order> mine(Member me) {
        List<Order> out = new ArrayList<>();
        for (Order o : st.orders) if (o.memberId == me.id) out.add(o);
        Collections.reverse(out);
        return out;
    }

    private Object orderList(Member me, Map<String, String> p) {
        int state = num(p, "order_state", -1);
        List<Order> all = mine(me);
        if (state >= 0) all.removeIf(o -> o.state != state);
        List<Object> out = new ArrayList<>();
        for (Order o : page(all, p, 5)) {
            List<Object> gs = new ArrayList<>();
            for (OrderLine l : o.lines) gs.add(orderGoods(l));
            out.add(m("order_id", o.id, "order_sn", o.sn, "pay_sn", o.paySn, "order_state", o.state, "evaluation_state", 0,
                    "pd_amount", "0", "rcb_amount", "0", "goods_amount", String.valueOf(o.goodsAmount),
                    "order_amount", String.valueOf(o.amount()), "shipping_fee", String.valueOf(o.shipping),
                    "add_time", String.valueOf(o.addTime), "buyer_name", me.mobile, "buyer_email", "",
                    "shipping_code", o.shipCode, "order_goods", gs));
        }
        return ok(out, "total", all.size(), "curpage", cur(p), "page", Math.max(1, num(p, "page", 5)));
    }

    private Object setOrderState(Member me, Map<String, String> p) {
        Order o = st.order(me, num(p, "order_id", -1));
        int to = num(p, "order_state", -1);
        if (o == null) return ok(biz(0, "订单不存在"));
        if (o.state == 10 && to == 0) {
            o.state = 0;
            for (OrderLine l : o.lines) st.goods.get(l.goodsId).storage++;
            if (o.voucher != null && o.voucher.state == 2) o.voucher.state = 1;
            return ok(biz(1, "订单已取消"));
        }
        if (o.state == 30 && to == 40) {
            o.state = 40;
            return ok(biz(1, "已确认收货"));
        }
        return ok(biz(0, "当前订单状态不能进行此操作"));
    }

    private Order bySn(Member me, Map<String, String> p) {
        for (Order o : st.orders) if (o.memberId == me.id && o.paySn.equals(str(p, "pay_sn"))) return o;
        return null;
    }

    private Object delOrder(Member me, Map<String, String> p) {
        Order o = bySn(me, p);
        if (o == null) return ok(biz(0, "订单不存在"));
        if (o.state != 0 && o.state != 40) return ok(biz(0, "只能删除已取消或已完成的订单"));
        st.orders.remove(o);
        return ok(biz(1, "订单已删除"));
    }

    private Object remind(Member me, Map<String, String> p) {
        Order o = bySn(me, p);
        if (o == null) return ok(biz(0, "订单不存在"));
        if (o.state != 20) return ok(biz(0, "该订单不在待发货状态"));
        o.reminders++;
        return ok(biz(1, "提醒成功"));
    }

    private Object searchDeliver(Member me, Map<String, String> p) {
        Order o = st.order(me, num(p, "order_id", -1));
        if (o == null) return ok(m("status", 0, "msg", "订单不存在", "deliver_info", new String[0]));
        if (o.shipCode.isEmpty()) return ok(m("status", 0, "msg", "暂无物流信息", "deliver_info", new String[0]));
        return ok(m("status", 1, "msg", "", "shipping_code", o.shipCode, "express_name", o.express, "deliver_info", o.route));
    }

    private Object userGoods(Member me, Map<String, String> p) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Order o : mine(me))
            if (o.state >= 20)
                for (OrderLine l : o.lines) {
                    Map<String, Object> g = orderGoods(l);
                    g.put("order_id", String.valueOf(o.id));
                    all.add(g);
                }
        return ok(page(all, p, 9), "status", 1, "total", all.size(), "curpage", cur(p), "page", Math.max(1, num(p, "page", 9)));
    }

    // ---- vouchers / wallet ----

    private Object voucherList(Member me, Map<String, String> p) {
        int want = num(p, "voucher_state", 0);
        List<Object> out = new ArrayList<>();
        for (Voucher v : me.vouchers) {
            int s = st.voucherState(v);
            if (want != 0 && s != want) continue;
            out.add(m("voucher_id", v.id, "voucher_code", v.code, "voucher_t_id", v.t.id, "voucher_title", v.t.title,
                    "voucher_desc", v.t.desc, "voucher_price", v.t.price, "voucher_limit", v.t.limit,
                    "voucher_start_date", String.valueOf(v.start), "voucher_end_date", String.valueOf(v.end), "voucher_state", s,
                    "voucher_state_text", s == 1 ? "未使用" : s == 2 ? "已使用" : "已过期",
                    "voucher_order_id", v.orderId == 0 ? "" : String.valueOf(v.orderId), "store_id", "1", "voucher_store_id", "1",
                    "store_name", st.seed.store_name, "store_domain", "", "voucher_t_customimg", img(v.t.img)));
        }
        return ok(m("voucher_list", out));
    }

    private Object cashAdd(Member me, Map<String, String> p) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(p, "amount"));
        } catch (NumberFormatException e) {
            return ok(biz(0, "请输入正确的提现金额"));
        }
        if (amount.signum() <= 0 || amount.scale() > 2) return ok(biz(0, "请输入正确的提现金额"));
        if (amount.compareTo(me.balance) > 0) return ok(biz(0, "提现金额不能大于可用余额"));
        if (str(p, "bank_name").isEmpty() || str(p, "bank_no").isEmpty() || str(p, "bank_user").isEmpty())
            return ok(biz(0, "请填写完整的收款账户信息"));
        me.balance = me.balance.subtract(amount);
        Cash c = new Cash();
        c.sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++st.cashSeq);
        c.amount = money(amount);
        c.addTime = String.valueOf(ShopState.now());
        c.bankName = str(p, "bank_name");
        c.bankNo = str(p, "bank_no");
        c.bankUser = str(p, "bank_user");
        me.cash.add(c);
        return ok(m("status", 1, "msg", "提现申请已提交", "pdc_sn", c.sn));
    }

    private Object bankRecord(Member me, Map<String, String> p) {
        List<Cash> all = new ArrayList<>(me.cash);
        Collections.reverse(all);
        List<Object> list = new ArrayList<>();
        for (Cash c : page(all, p, 10))
            list.add(m("pdc_sn", c.sn, "pdc_amount", c.amount, "pdc_add_time", c.addTime, "pdc_payment_time", c.payTime,
                    "pdc_payment_state", c.state, "pdc_member_name", me.mobile, "pdc_member_id", String.valueOf(me.id),
                    "pdc_bank_name", c.bankName, "pdc_bank_no", c.bankNo, "pdc_bank_user", c.bankUser));
        return ok(m("page", Math.max(1, num(p, "page", 10)), "total", all.size(), "curpage", cur(p), "list", list));
    }
}
