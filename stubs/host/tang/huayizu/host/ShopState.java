// Stand-in for the shop's server: a small working replacement written from the app's callers.
// This file holds its in-memory state: the seeded catalogue (read from /shop_seed.json) and the
// members, carts, orders and the rest that start empty.
package tang.huayizu.host;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopState {

    static final class Seed {
        String store_name;
        List<Cat> categories;
        List<Good> goods;
        List<Special> specials;
        List<AttrGroup> attrs;
        List<Area> areas;
        List<String> invoice_contents;
        List<VoucherT> vouchers;
        Version version;
        List<Tile> banners, recommends;
    }

    static final class Cat {
        String id, name, img;
        List<Cat> sub = new ArrayList<>();
        transient Cat parent;
    }

    static final class Good {
        int id, storage, click, collect;
        String name, serial, gc, price, market, freight, img, size, weight, desc;
        List<Integer> attrs = new ArrayList<>();
        Disc disc;
        transient Cat cat;
    }

    static final class Disc {
        String discount, price;
        int days;
    }

    static final class Special {
        String id, title, img, city, desc;
        int status;
        List<Integer> goods = new ArrayList<>();
    }

    static final class AttrGroup {
        String id, name;
        List<AttrValue> values = new ArrayList<>();
    }

    static final class AttrValue {
        int id;
        String name;
    }

    static final class Area {
        String id, name, en;
        List<Area> sub = new ArrayList<>();
        transient Area parent;
    }

    static final class VoucherT {
        String id, title, desc, price, limit, img;
        int days;
    }

    static final class Version {
        String version, url;
    }

    static final class Tile {
        String type, data, img;
    }

    static final class Member {
        int id, sex;
        String mobile, password, truename = "", birthday = "0000-00-00", avatar = "", areaId = "";
        BigDecimal balance = new BigDecimal("0.00");
        final List<Line> cart = new ArrayList<>();
        final LinkedHashMap<Integer, Integer> favs = new LinkedHashMap<>();
        final LinkedHashMap<Integer, Integer> prints = new LinkedHashMap<>();
        final List<Addr> addresses = new ArrayList<>();
        final List<Voucher> vouchers = new ArrayList<>();
        final List<Invoice> invoices = new ArrayList<>();
        final List<Cash> cash = new ArrayList<>();
        final List<String> vatHashes = new ArrayList<>();
    }

    static final class Line {
        int id, goodsId, years, addTime;
    }

    static final class Addr {
        int id, memberId, cityId, areaId, isDefault;
        String trueName, areaInfo, address, mobPhone;
    }

    static final class Voucher {
        int id, state = 1, start, end, orderId;
        String code;
        VoucherT t;
    }

    static final class Invoice {
        int id;
        String title, content;
    }

    static final class Cash {
        String sn, amount, addTime, payTime = "", bankName, bankNo, bankUser;
        int state;
    }

    static final class Order {
        int id, memberId, state, addTime, reminders, invoiceId;
        String sn, paySn, address, express = "", shipCode = "";
        long goodsAmount, shipping, voucherPrice;
        Voucher voucher;
        final List<OrderLine> lines = new ArrayList<>();
        final List<String> route = new ArrayList<>();

        long amount() {
            return Math.max(0, goodsAmount + shipping - voucherPrice);
        }
    }

    static final class OrderLine {
        int goodsId, years;
        String name, price, img;
    }

    static final class Sms {
        String code;
        int expires;
        boolean used;
    }

    final Seed seed;
    final int started = now();
    final Map<Integer, Good> goods = new LinkedHashMap<>();
    final Map<String, Cat> cats = new HashMap<>();
    final Map<String, Area> areas = new HashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Member> sessions = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, byte[]> avatars = new HashMap<>();
    String savedArea = "";
    int memberSeq, lineSeq, addrSeq, voucherSeq, invoiceSeq, orderSeq, cashSeq, avatarSeq;

    ShopState(Seed seed) {
        this.seed = seed;
        for (Cat c : seed.categories) {
            cats.put(c.id, c);
            for (Cat s : c.sub) {
                s.parent = c;
                cats.put(s.id, s);
            }
        }
        for (Good g : seed.goods) {
            g.cat = cats.get(g.gc);
            goods.put(g.id, g);
        }
        indexAreas(seed.areas, null);
    }

    private void indexAreas(List<Area> list, Area parent) {
        for (Area a : list) {
            a.parent = parent;
            areas.put(a.id, a);
            indexAreas(a.sub, a);
        }
    }

    static Seed loadSeed() {
        try (InputStream in = ShopState.class.getResourceAsStream("/shop_seed.json")) {
            if (in != null) return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/data/shop_seed.json"), StandardCharsets.UTF_8)) {
            return parse(r);
        } catch (IOException e) {
            throw new IllegalStateException("shop_seed.json is neither on the classpath nor at stubs/data/", e);
        }
    }

    private static Seed parse(Reader r) {
        return new Gson().fromJson(r, Seed.class);
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    boolean onSale(Good g) {
        return g.disc != null && now() < discEnd(g);
    }

    int discEnd(Good g) {
        return started + g.disc.days * 86400;
    }

    String price(Good g) {
        return onSale(g) ? g.disc.price : g.price;
    }

    Order order(Member m, int id) {
        for (Order o : orders) if (o.id == id && (m == null || o.memberId == m.id)) return o;
        return null;
    }

    int count(Member m, int state) {
        int n = 0;
        for (Order o : orders) if (o.memberId == m.id && o.state == state) n++;
        return n;
    }

    Line line(Member m, int cartId) {
        for (Line l : m.cart) if (l.id == cartId) return l;
        return null;
    }

    Addr addr(Member m, int id) {
        for (Addr a : m.addresses) if (a.id == id) return a;
        return null;
    }

    Addr defaultAddr(Member m) {
        for (Addr a : m.addresses) if (a.isDefault == 1) return a;
        return m.addresses.isEmpty() ? null : m.addresses.get(0);
    }

    void makeDefault(Member m, Addr d) {
        for (Addr a : m.addresses) a.isDefault = a == d ? 1 : 0;
    }

    int voucherState(Voucher v) {
        return v.state == 1 && now() > v.end ? 3 : v.state;
    }
}
