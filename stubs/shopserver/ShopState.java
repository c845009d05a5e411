/*
 * Stand-in for the shop's server (not the real service): the in-memory state of the stand-in,
 * loaded from the seed catalogue and changed by the requests (accounts, sessions, carts, orders,
 * coupons, points, group buys, after-sales feedback).
 */
package shopserver;

import java.io.File;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class ShopState {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final long PAY_WINDOW_SECONDS = 24 * 3600;

    static final class Category {
        String id, label, parentId = "0", bgColor = "";
        final List<Category> children = new ArrayList<>();
    }

    static final class Merchant {
        String id, title, country, countryName, description, easemob, storyTitle, story, storyDescription;
        double shipping, freeOver;
        boolean hasStory() { return !story.isEmpty(); }
        boolean domestic() { return "CN".equals(country); }
    }

    static final class Value {
        String code, label;
        double delta, deltaOriginal;
        boolean inStock = true;
    }

    static final class Option {
        String code, label;
        final List<Value> values = new ArrayList<>();
    }

    static final class Review {
        String id, nickname, title, detail, created, avatar = "";
        int votes;
    }

    static final class Product {
        String id, name, merchantId, shortDesc, description, stockLocation, created, points, holiday, promotion, baitiaoTag;
        List<String> categories;
        double price, special, tgPrice;
        int stock, gallery, tgSize, tgHours;
        String tgNewOnly = "";
        final List<Option> options = new ArrayList<>();
        final List<Review> reviews = new ArrayList<>();
        double finalPrice() { return special > 0 && special < price ? special : price; }
        boolean isPoints() { return !points.isEmpty(); }
        int rating() {
            int sum = 0;
            for (Review r : reviews) sum += r.votes;
            return reviews.isEmpty() ? 0 : sum * 10 / reviews.size();
        }
        Value value(int option, String code) {
            if (option >= options.size()) return null;
            for (Value v : options.get(option).values) if (v.code.equals(code)) return v;
            return null;
        }
    }

    static final class Coupon {
        String code, name, label, description, action, from, to, merchantId, categoryId, productId;
        double amount, min;
    }

    static final class Address {
        String id, name, region, city, area, street, postcode, telephone, idCard = "";
        boolean front, back, isDefault;
        Address copy() {
            Address a = new Address();
            a.id = id; a.name = name; a.region = region; a.city = city; a.area = area; a.street = street;
            a.postcode = postcode; a.telephone = telephone; a.idCard = idCard; a.front = front; a.back = back;
            return a;
        }
    }

    static final class CustCoupon {
        String id, code;
        boolean used;
    }

    static final class CartItem {
        String id, productId, opt1 = "", opt2 = "";
        int qty;
    }

    static final class Quote {
        final List<CartItem> lines = new ArrayList<>();
        boolean tuangou;
        String tuanId = "", coupon = "", addressId = "";
    }

    static final class Customer {
        String id, phone = "", email = "", password = "", nickname = "", referCode = "", referrer = "", wxOpenId = "";
        int points, index, avatarVersion;
        boolean deleted, distributor;
        double btBalance;
        final List<Address> addresses = new ArrayList<>();
        final List<CustCoupon> coupons = new ArrayList<>();
        final List<CartItem> wishlist = new ArrayList<>();
        Quote quote = new Quote();
        boolean btEnabled() { return btBalance > 0; }
    }

    static final class OrderLine {
        String productId, name, opt1Code = "", opt2Code = "", opt1Label = "", opt2Label = "";
        int qty, points;
        double unit;
    }

    static final class Order {
        String entityId, number, customerId, merchantId, payment = "", plan = "", status, coupon = "", tuanId = "";
        String carrier = "", carrierTitle = "", trackNo = "";
        LocalDateTime created, shippedAt;
        final List<OrderLine> lines = new ArrayList<>();
        double subtotal, shipping, discount, grand;
        int points;
        Address address;
        boolean crossBorder, idUploaded, hasReview;
        final List<String[]> history = new ArrayList<>(); // status, label, time, comment
    }

    static final class Tuan {
        String id, productId, ownerId;
        long start, end;
        final List<String[]> members = new ArrayList<>(); // customer id, order entity id
    }

    static final class Session {
        String sid, customerId, wxState = "";
    }

    final String base;
    final SecureRandom random = new SecureRandom();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final List<Category> rootCategories = new ArrayList<>();
    final Map<String, Merchant> merchants = new LinkedHashMap<>();
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, Customer> customers = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Tuan> tuans = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, String[]> smsCodes = new LinkedHashMap<>(); // phone -> code, expiry millis
    final List<String[]> feedback = new ArrayList<>(); // order number, content, time
    final List<String> keywords = new ArrayList<>();
    final List<Map<String, String>> payments = new ArrayList<>(), plans = new ArrayList<>(), cmsPages = new ArrayList<>();
    final List<Element> home = new ArrayList<>();
    Map<String, String> version, popup;
    String rewardShopBanner = "";
    private int nextId = 1000;

    ShopState(File seed, String base) throws Exception {
        this.base = base;
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        Element root = f.newDocumentBuilder().parse(seed).getDocumentElement();
        version = attrs(first(root, "version"));
        popup = first(root, "popup") == null ? null : attrs(first(root, "popup"));
        rewardShopBanner = media(attrs(first(root, "reward_shop_banner")).getOrDefault("image", ""));
        for (Element e : kids(first(root, "keywords"), "keyword")) keywords.add(e.getTextContent().trim());
        for (Element e : kids(first(root, "payments"), "payment")) payments.add(attrs(e));
        for (Element e : kids(first(root, "baitiao_plans"), "plan")) plans.add(attrs(e));
        for (Element e : kids(first(root, "cms"), "page")) cmsPages.add(attrs(e));
        home.addAll(kids(first(root, "home"), null));
        for (Element e : kids(first(root, "categories"), "category")) rootCategories.add(category(e, "0"));
        for (Element e : kids(first(root, "merchants"), "merchant")) {
            Merchant m = new Merchant();
            m.id = a(e, "id"); m.title = a(e, "title"); m.country = a(e, "country"); m.countryName = a(e, "country_name");
            m.description = a(e, "description"); m.easemob = a(e, "easemob"); m.storyTitle = a(e, "story_title");
            m.story = a(e, "story"); m.storyDescription = a(e, "story_description");
            m.shipping = num(a(e, "shipping")); m.freeOver = num(a(e, "free_over"));
            merchants.put(m.id, m);
        }
        for (Element e : kids(first(root, "products"), "product")) product(e);
        for (Element e : kids(first(root, "coupons"), "coupon")) {
            Coupon c = new Coupon();
            c.code = a(e, "code"); c.name = a(e, "name"); c.label = a(e, "label"); c.description = a(e, "description");
            c.action = a(e, "action"); c.amount = num(a(e, "amount")); c.min = num(a(e, "min")); c.from = a(e, "from");
            c.to = a(e, "to"); c.merchantId = a(e, "merchant"); c.categoryId = a(e, "category"); c.productId = a(e, "product");
            coupons.put(c.code, c);
        }
        for (Element e : kids(first(root, "customers"), "customer")) {
            Customer c = new Customer();
            c.id = a(e, "id"); c.phone = a(e, "phone"); c.password = a(e, "password"); c.nickname = a(e, "nickname");
            c.points = (int) num(a(e, "points")); c.index = (int) num(a(e, "index")); c.referCode = a(e, "refer_code");
            c.distributor = "1".equals(a(e, "distributor")); c.referrer = a(e, "referrer"); c.btBalance = num(a(e, "baitiao_balance"));
            for (String code : split(a(e, "coupons"))) addCoupon(c, code);
            for (Element ae : kids(e, "address")) {
                Address ad = new Address();
                ad.id = a(ae, "id"); ad.name = a(ae, "name"); ad.region = a(ae, "region"); ad.city = a(ae, "city");
                ad.area = a(ae, "area"); ad.street = a(ae, "street"); ad.postcode = a(ae, "postcode");
                ad.telephone = a(ae, "telephone"); ad.idCard = a(ae, "id_card"); ad.isDefault = "1".equals(a(ae, "default"));
                c.addresses.add(ad);
                bump(ad.id);
            }
            customers.put(c.id, c);
            bump(c.id);
        }
        long now = System.currentTimeMillis() / 1000;
        for (Element e : kids(first(root, "tuans"), "tuan")) {
            Tuan t = new Tuan();
            t.id = a(e, "id"); t.productId = a(e, "product"); t.ownerId = a(e, "owner");
            t.start = now - (long) num(a(e, "hours_ago")) * 3600;
            t.end = t.start + products.get(t.productId).tgHours * 3600L;
            tuans.put(t.id, t);
            bump(t.id);
        }
        for (Element e : kids(first(root, "orders"), "order")) {
            Customer c = customers.get(a(e, "customer"));
            Quote q = new Quote();
            for (Element le : kids(e, "line")) {
                CartItem ci = new CartItem();
                ci.productId = a(le, "product"); ci.opt1 = a(le, "opt1"); ci.opt2 = a(le, "opt2"); ci.qty = (int) num(a(le, "qty"));
                q.lines.add(ci);
            }
            q.tuangou = !a(e, "tuan").isEmpty();
            q.tuanId = a(e, "tuan");
            Order o = createOrder(c, q, address(c, a(e, "address")), a(e, "payment"), "");
            o.created = LocalDateTime.now().minusHours((long) num(a(e, "hours_ago")));
            o.history.get(0)[2] = o.created.format(TS);
            String status = a(e, "status");
            if (!"pending".equals(status)) setStatus(o, "processing", "");
            if ("complete".equals(status) || "complete_confirmed".equals(status)) ship(o);
            if (!a(e, "second_parcel").isEmpty()) o.trackNo += "," + a(e, "second_parcel"); // shipped in two parcels
            if ("complete_confirmed".equals(status)) setStatus(o, "complete_confirmed", "");
        }
    }

    // ---- seed helpers ----

    private Category category(Element e, String parent) {
        Category c = new Category();
        c.id = a(e, "id"); c.label = a(e, "label"); c.parentId = parent; c.bgColor = a(e, "background_color");
        categories.put(c.id, c);
        for (Element k : kids(e, "category")) c.children.add(category(k, c.id));
        return c;
    }

    private void product(Element e) {
        Product p = new Product();
        p.id = a(e, "id"); p.name = a(e, "name"); p.merchantId = a(e, "merchant"); p.categories = split(a(e, "categories"));
        p.price = num(a(e, "price")); p.special = num(a(e, "special")); p.points = a(e, "points"); p.stock = (int) num(a(e, "stock"));
        p.stockLocation = a(e, "stock_location"); p.gallery = (int) num(a(e, "gallery")); p.created = a(e, "created");
        p.shortDesc = a(e, "short"); p.holiday = a(e, "holiday"); p.promotion = a(e, "promotion"); p.baitiaoTag = a(e, "baitiao_tag");
        Element d = first(e, "description");
        p.description = d == null ? "" : d.getTextContent().trim();
        for (Element oe : kids(e, "option")) {
            Option o = new Option();
            o.code = a(oe, "code"); o.label = a(oe, "label");
            for (Element ve : kids(oe, "value")) {
                Value v = new Value();
                v.code = a(ve, "code"); v.label = a(ve, "label"); v.delta = num(a(ve, "price"));
                v.deltaOriginal = ve.hasAttribute("price_original") ? num(a(ve, "price_original")) : v.delta;
                v.inStock = !"0".equals(a(ve, "in_stock"));
                o.values.add(v);
            }
            p.options.add(o);
        }
        Element tg = first(e, "tuangou");
        if (tg != null) {
            p.tgSize = (int) num(a(tg, "size")); p.tgPrice = num(a(tg, "price")); p.tgNewOnly = a(tg, "new_only");
            p.tgHours = (int) num(a(tg, "hours"));
        }
        for (Element re : kids(e, "review")) {
            Review r = new Review();
            r.id = String.valueOf(++nextId); r.nickname = a(re, "nickname"); r.votes = (int) num(a(re, "votes"));
            r.title = a(re, "title"); r.detail = a(re, "detail"); r.created = a(re, "created");
            p.reviews.add(r);
        }
        products.put(p.id, p);
    }

    static Element first(Element parent, String name) {
        List<Element> l = kids(parent, name);
        return l.isEmpty() ? null : l.get(0);
    }

    static List<Element> kids(Element parent, String name) {
        List<Element> l = new ArrayList<>();
        if (parent == null) return l;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) l.add((Element) n);
        }
        return l;
    }

    static Map<String, String> attrs(Element e) {
        Map<String, String> m = new LinkedHashMap<>();
        if (e == null) return m;
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node n = e.getAttributes().item(i);
            m.put(n.getNodeName(), n.getNodeValue());
        }
        return m;
    }

    static String a(Element e, String name) {
        return e.getAttribute(name);
    }

    static double num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<String> split(String s) {
        List<String> l = new ArrayList<>();
        for (String p : s.split(",")) if (!p.trim().isEmpty()) l.add(p.trim());
        return l;
    }

    private void bump(String id) {
        nextId = Math.max(nextId, (int) num(id) + 1);
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    String media(String rel) {
        return rel.isEmpty() ? "" : base + "media/" + rel;
    }

    String productImage(String productId) { return media("catalog/product/p" + productId + ".png"); }
    String merchantLogo(Merchant m) { return media("merchant/" + m.id + "/logo.png"); }
    String merchantBanner(Merchant m) { return media("merchant/" + m.id + "/banner.png"); }
    String flag(Merchant m) { return media("flag/" + m.country + ".png"); }
    String categoryIcon(String id) { return media("category/" + id + ".png"); }
    String now() { return LocalDateTime.now().format(TS); }

    // ---- accounts and sessions ----

    Customer byLogin(String login) {
        for (Customer c : customers.values()) {
            if (!login.isEmpty() && (login.equals(c.phone) || login.equalsIgnoreCase(c.email))) return c;
        }
        return null;
    }

    Customer newCustomer(String phone) {
        Customer c = new Customer();
        c.id = newId();
        c.phone = phone;
        c.nickname = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : "新用户";
        c.referCode = "R" + c.id;
        customers.put(c.id, c);
        return c;
    }

    /** Makes up an SMS code for the phone and writes it to the log, standing in for the SMS gateway. */
    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60_000L)});
        System.out.println("[shopserver] SMS to " + phone + ": code " + code);
        return code;
    }

    boolean codeOk(String phone, String code) {
        String[] c = smsCodes.get(phone);
        return c != null && c[0].equals(code) && Long.parseLong(c[1]) > System.currentTimeMillis();
    }

    Session newSession() {
        Session s = new Session();
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        s.sid = sb.toString();
        sessions.put(s.sid, s);
        return s;
    }

    Address address(Customer c, String id) {
        for (Address a : c.addresses) if (a.id.equals(id)) return a;
        return null;
    }

    Address defaultAddress(Customer c) {
        for (Address a : c.addresses) if (a.isDefault) return a;
        return c.addresses.isEmpty() ? null : c.addresses.get(0);
    }

    void addCoupon(Customer c, String code) {
        CustCoupon cc = new CustCoupon();
        cc.id = newId();
        cc.code = code;
        c.coupons.add(cc);
    }

    // ---- pricing ----

    double unitPrice(Product p, CartItem ci, boolean tuangou) {
        double price = tuangou && p.tgSize > 0 ? p.tgPrice : p.finalPrice();
        Value v1 = p.value(0, ci.opt1), v2 = p.value(1, ci.opt2);
        return price + (v1 == null ? 0 : v1.delta) + (v2 == null ? 0 : v2.delta);
    }

    double originalPrice(Product p, CartItem ci) {
        Value v1 = p.value(0, ci.opt1), v2 = p.value(1, ci.opt2);
        return p.price + (v1 == null ? 0 : v1.deltaOriginal) + (v2 == null ? 0 : v2.deltaOriginal);
    }

    boolean inStock(Product p, CartItem ci) {
        Value v1 = p.value(0, ci.opt1), v2 = p.value(1, ci.opt2);
        return p.stock > 0 && (v1 == null || v1.inStock) && (v2 == null || v2.inStock);
    }

    /** Lines of a quote grouped by merchant, in first-seen order. */
    Map<String, List<CartItem>> byMerchant(List<CartItem> lines) {
        Map<String, List<CartItem>> m = new LinkedHashMap<>();
        for (CartItem ci : lines) m.computeIfAbsent(products.get(ci.productId).merchantId, k -> new ArrayList<>()).add(ci);
        return m;
    }

    double merchantSubtotal(List<CartItem> lines, boolean tuangou) {
        double s = 0;
        for (CartItem ci : lines) s += unitPrice(products.get(ci.productId), ci, tuangou) * ci.qty;
        return s;
    }

    double shipping(Merchant m, double subtotal) {
        return m.freeOver > 0 && subtotal >= m.freeOver ? 0 : m.shipping;
    }

    boolean pointsOnly(Quote q) {
        if (q.lines.isEmpty()) return false;
        for (CartItem ci : q.lines) if (!products.get(ci.productId).isPoints()) return false;
        return true;
    }

    int pointsTotal(Quote q) {
        int t = 0;
        for (CartItem ci : q.lines) t += (int) num(products.get(ci.productId).points) * ci.qty;
        return t;
    }

    boolean domestic(List<CartItem> lines) {
        for (CartItem ci : lines) if (!merchants.get(products.get(ci.productId).merchantId).domestic()) return false;
        return true;
    }

    /** Subtotal of the lines a coupon covers, or -1 when the coupon does not apply to the quote. */
    double couponBase(Coupon c, Quote q) {
        double covered = 0, all = 0;
        for (CartItem ci : q.lines) {
            Product p = products.get(ci.productId);
            double line = unitPrice(p, ci, q.tuangou) * ci.qty;
            all += line;
            boolean ok = (c.merchantId.isEmpty() || c.merchantId.equals(p.merchantId))
                    && (c.productId.isEmpty() || c.productId.equals(p.id))
                    && (c.categoryId.isEmpty() || p.categories.contains(c.categoryId));
            if (ok && !p.isPoints()) covered += line;
        }
        boolean active = c.to.isEmpty() || c.to.compareTo(LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE)) >= 0;
        return !q.tuangou && active && covered > 0 && covered >= c.min && all > 0 ? covered : -1;
    }

    double discount(Customer c) {
        Coupon cp = coupons.get(c.quote.coupon);
        if (cp == null) return 0;
        double covered = couponBase(cp, c.quote);
        if (covered < 0) return 0;
        double d = "by_percent".equals(cp.action) ? Math.round(covered * cp.amount) / 100.0 : Math.min(cp.amount, covered);
        return -d;
    }

    List<Map<String, String>> baitiaoPlans(double total) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> p : plans) {
            int terms = (int) num(p.get("terms"));
            double fee = Math.round(total * num(p.get("monthly_rate")) * 100) / 100.0; // per term: the app shows it as "元/期"
            double payment = Math.round((total / terms + total * num(p.get("monthly_rate"))) * 100) / 100.0;
            l.add(Map.of("code", p.get("code"), "terms", String.valueOf(terms), "payment", XmlOut.money(payment), "fee", XmlOut.money(fee)));
        }
        return l;
    }

    // ---- orders ----

    /** Builds an order from the quote lines (one order per checkout; its merchant is the first line's). */
    Order createOrder(Customer c, Quote q, Address addr, String payment, String plan) {
        Order o = new Order();
        o.entityId = newId();
        o.number = String.valueOf(100000000 + Integer.parseInt(o.entityId));
        o.customerId = c.id;
        o.merchantId = products.get(q.lines.get(0).productId).merchantId;
        o.payment = payment == null ? "" : payment;
        o.plan = plan == null ? "" : plan;
        o.created = LocalDateTime.now();
        o.address = addr.copy();
        o.crossBorder = !domestic(q.lines);
        o.idUploaded = addr.front && addr.back;
        o.tuanId = q.tuangou ? q.tuanId : "";
        o.coupon = q.coupon;
        for (Map.Entry<String, List<CartItem>> e : byMerchant(q.lines).entrySet()) {
            double sub = merchantSubtotal(e.getValue(), q.tuangou);
            o.subtotal += sub;
            o.shipping += pointsOnly(q) ? 0 : shipping(merchants.get(e.getKey()), sub);
        }
        for (CartItem ci : q.lines) {
            Product p = products.get(ci.productId);
            OrderLine l = new OrderLine();
            l.productId = p.id; l.name = p.name; l.qty = ci.qty; l.unit = unitPrice(p, ci, q.tuangou);
            l.points = (int) num(p.points);
            l.opt1Code = ci.opt1; l.opt2Code = ci.opt2;
            Value v1 = p.value(0, ci.opt1), v2 = p.value(1, ci.opt2);
            l.opt1Label = v1 == null ? "" : v1.label;
            l.opt2Label = v2 == null ? "" : v2.label;
            o.lines.add(l);
            p.stock = Math.max(0, p.stock - ci.qty);
        }
        o.points = pointsOnly(q) ? pointsTotal(q) : 0;
        o.discount = c.quote == q ? discount(c) : 0;
        if (o.discount == 0) o.coupon = "";
        o.grand = Math.max(0, o.subtotal + o.shipping + o.discount);
        o.status = "pending";
        o.history.add(new String[]{"pending", label("pending"), now(), "订单已提交"});
        orders.put(o.entityId, o);
        if (q.tuangou) {
            Tuan t = tuans.get(q.tuanId);
            if (t == null) {
                t = new Tuan();
                t.id = newId();
                t.productId = q.lines.get(0).productId;
                t.ownerId = c.id;
                t.start = System.currentTimeMillis() / 1000;
                t.end = t.start + products.get(t.productId).tgHours * 3600L;
                tuans.put(t.id, t);
            }
            t.members.add(new String[]{c.id, o.entityId});
            o.tuanId = t.id;
        }
        return o;
    }

    static String label(String status) {
        switch (status) {
            case "pending": return "待付款";
            case "processing": return "待发货";
            case "complete": return "已发货";
            case "complete_confirmed": return "已完成";
            case "canceled": return "已取消";
            case "cs": return "售后处理中";
            default: return status;
        }
    }

    void setStatus(Order o, String status, String comment) {
        o.status = status;
        o.history.add(new String[]{status, label(status), now(), comment});
    }

    /** The merchant ships the order: a parcel number is made up for it. */
    void ship(Order o) {
        o.carrier = "SF";
        o.carrierTitle = "顺丰速运";
        o.trackNo = "SF" + (1000000000L + Long.parseLong(o.entityId) * 7919L);
        o.shippedAt = LocalDateTime.now();
        setStatus(o, "complete", "商家已发货");
    }

    void cancel(Order o, String comment) {
        for (OrderLine l : o.lines) {
            Product p = products.get(l.productId);
            if (p != null) p.stock += l.qty;
        }
        if (o.points > 0) customers.get(o.customerId).points += o.points;
        setStatus(o, "canceled", comment);
    }

    /** Seconds left to pay a pending order. */
    long closedIn(Order o) {
        long elapsed = java.time.Duration.between(o.created, LocalDateTime.now()).getSeconds();
        return Math.max(0, PAY_WINDOW_SECONDS - elapsed);
    }

    /** Cancels pending orders whose payment window has passed. */
    void expire() {
        for (Order o : orders.values()) {
            if ("pending".equals(o.status) && closedIn(o) <= 0) cancel(o, "超时未支付，订单已关闭");
        }
    }

    /** Group-buy status: 1 running, 2 full but waiting for payment, 3 done, 4 failed. */
    String tuanStatus(Tuan t) {
        int paid = 0, live = 0;
        for (String[] m : t.members) {
            Order o = orders.get(m[1]);
            if (o == null || "canceled".equals(o.status)) continue;
            live++;
            if (!"pending".equals(o.status)) paid++;
        }
        int size = products.get(t.productId).tgSize;
        if (paid >= size) return "3";
        if (System.currentTimeMillis() / 1000 > t.end) return "4";
        return live >= size ? "2" : "1";
    }

    int liveMembers(Tuan t) {
        int n = 0;
        for (String[] m : t.members) {
            Order o = orders.get(m[1]);
            if (o != null && !"canceled".equals(o.status)) n++;
        }
        return n;
    }

    List<Order> ordersOf(Customer c) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders.values()) if (o.customerId.equals(c.id)) l.add(0, o);
        return l;
    }

    /** True when the order belongs to the list the app asks for with this status filter. */
    static boolean inList(Order o, String filter) {
        switch (filter) {
            case "unpaid": return "pending".equals(o.status);
            case "undelivered": return "processing".equals(o.status);
            case "delivered": return "complete".equals(o.status);
            case "completed": return "complete_confirmed".equals(o.status) && !o.hasReview;
            case "cs": return "cs".equals(o.status);
            default: return true;
        }
    }

    Order orderByIdOrNumber(Customer c, String id) {
        for (Order o : orders.values()) {
            if (o.customerId.equals(c.id) && (o.entityId.equals(id) || o.number.equals(id))) return o;
        }
        return null;
    }
}
