/*
 * Stand-in for the shop's server (not the real service). A small JDK-only HTTP server on
 * 127.0.0.1 that answers the app's xmlconnect endpoints (also served at the root), the second
 * host's JSON endpoints, the search keywords, and the pages, images and update file the replies
 * point at. State lives in memory (ShopState), loaded from the seed catalogue.
 *
 * Run: java -cp <classes> shopserver.ShopServer [port] [seedfile]   (defaults 8089, stubs/shopserver/seed.xml)
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import shopserver.ShopState.Address;
import shopserver.ShopState.CartItem;
import shopserver.ShopState.Category;
import shopserver.ShopState.Coupon;
import shopserver.ShopState.CustCoupon;
import shopserver.ShopState.Customer;
import shopserver.ShopState.Merchant;
import shopserver.ShopState.Option;
import shopserver.ShopState.Order;
import shopserver.ShopState.OrderLine;
import shopserver.ShopState.Product;
import shopserver.ShopState.Quote;
import shopserver.ShopState.Review;
import shopserver.ShopState.Session;
import shopserver.ShopState.Tuan;
import shopserver.ShopState.Value;

public final class ShopServer {
    /** Path of the BaiTiao return page; the app closes its BaiTiao web view on a URL containing the marker. */
    static final String BAITIAO_RETURN = "baitiao/processing/return/";
    static final String BAITIAO_MARKER = "shop.example/baitiao/processing/return/";
    private static final Pattern SID = Pattern.compile("(?:^|[;,\\s])frontend=([^;,\\s]+)");
    private static final DateTimeFormatter COOKIE_DATE = DateTimeFormatter.ofPattern("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final ShopState st;
    private final Map<String, byte[]> pngCache = new LinkedHashMap<>();

    /** One request: its route key and id, its parameters (query and form), its session and customer. */
    private static final class Req {
        String key, id = "", body = "";
        final Map<String, String> p = new LinkedHashMap<>();
        Session session;
        Customer me;
        final List<String> setCookies = new ArrayList<>();
        String get(String name) { String v = p.get(name); return v == null ? "" : v.trim(); }
        int num(String name, int def) { try { return Integer.parseInt(get(name)); } catch (NumberFormatException e) { return def; } }
    }

    private static final class Reply {
        int code = 200;
        String type, contentRange;
        byte[] body;
        Reply(String type, byte[] body) { this.type = type; this.body = body; }
    }

    private ShopServer(int port, File seed) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        st = new ShopState(seed, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ShopServer start(int port, File seed) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try {
            return new ShopServer(port, seed);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load seed " + seed + ": " + e, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File seed = new File(args.length > 1 ? args[1] : "stubs/shopserver/seed.xml");
        ShopServer s = start(port, seed);
        System.out.println("[shopserver] shop server stand-in listening on " + s.st.base + " (seed " + seed + ")");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply rep;
        Req r = new Req();
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            if (path.startsWith("xmlconnect/")) path = path.substring("xmlconnect/".length());
            path = path.replaceFirst("/+$", "");
            parseForm(r.p, ex.getRequestURI().getRawQuery());
            r.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ctype.contains("json")) r.p.putAll(XmlOut.parseFlatJson(r.body));
            else parseForm(r.p, r.body);
            int i = path.indexOf("/id/");
            if (path.startsWith("catalog/search/query/")) {
                r.key = "catalog/search/query";
                r.id = decode(path.substring("catalog/search/query/".length()));
            } else if (i > 0) {
                r.key = path.substring(0, i);
                r.id = decode(path.substring(i + 4));
            } else {
                r.key = path;
            }
            synchronized (st) {
                String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
                Matcher m = SID.matcher(cookie);
                r.session = m.find() ? st.sessions.get(m.group(1)) : null;
                Customer c = r.session == null || r.session.customerId == null ? null : st.customers.get(r.session.customerId);
                r.me = c == null || c.deleted ? null : c;
                st.expire();
                rep = route(r, ex.getRequestHeaders().getFirst("Range"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            rep = new Reply("text/plain; charset=UTF-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
            rep.code = 500;
        }
        ex.getResponseHeaders().set("Content-Type", rep.type);
        for (String sc : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", sc);
        if (rep.contentRange != null) ex.getResponseHeaders().set("Content-Range", rep.contentRange);
        ex.sendResponseHeaders(rep.code, rep.body.length == 0 ? -1 : rep.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(rep.body);
        }
    }

    private static void parseForm(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.putIfAbsent(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static Reply xml(String s) {
        return new Reply("text/xml; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(String text, String... tags) {
        return xml(XmlOut.message(true, text, tags));
    }

    private static Reply err(String text, String... tags) {
        return xml(XmlOut.message(false, text, tags));
    }

    private static Reply json(Object o) {
        return new Reply("application/json; charset=UTF-8", XmlOut.json(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + XmlOut.esc(title) + "</title></head><body><h3>" + XmlOut.esc(title) + "</h3>" + body + "</body></html>";
        return new Reply("text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        Reply r = new Reply("text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        r.code = 404;
        return r;
    }

    /** Binds a session cookie (frontend, frontend_cid), each with an Expires date as the app requires. */
    private Session session(Req r) {
        if (r.session == null) r.session = st.newSession();
        String expires = LocalDateTime.now(ZoneOffset.UTC).plusDays(30).format(COOKIE_DATE);
        r.setCookies.add("frontend=" + r.session.sid + "; Expires=" + expires + "; Path=/");
        r.setCookies.add("frontend_cid=" + r.session.sid.substring(0, 12) + "; Expires=" + expires + "; Path=/");
        return r.session;
    }

    // ---------------------------------------------------------------- router

    private Reply route(Req r, String range) throws IOException {
        if (r.key.startsWith("media/")) return png(r.key);
        if (r.key.startsWith("download/")) return apk(range);
        if (r.key.startsWith(BAITIAO_RETURN)) return baitiaoReturn(r.key.substring(BAITIAO_RETURN.length()));
        if (r.key.startsWith("baitiao/pay/")) return baitiaoPage(r.key.substring("baitiao/pay/".length()));
        if (r.key.startsWith("page/")) return cmsPage(r.key.substring(5));
        switch (r.key) {
            // accounts
            case "customer/login": return login(r);
            case "customer/isLoggined": return xml(new XmlOut("message").el("status", r.me != null ? "success" : "error")
                    .el("is_loggined", r.me != null ? "1" : "0").toString());
            case "customer/logout": if (r.session != null) r.session.customerId = null; return ok("已退出登录");
            case "customer/oauthstate": {
                Session s = session(r);
                s.wxState = "wx" + st.newId();
                return ok("", "wx_state", s.wxState);
            }
            case "customer/wxopenidapp": return wxLogin(r);
            case "customer/registerCodeNew": case "customer/registerCodeNew2": case "customer/bindphonecode": case "customer/passwordCode":
                return sendCode(r);
            case "customer/verifyRegisterCode": return st.codeOk(r.get("phone"), r.get("code")) ? ok("验证成功") : err("验证码错误");
            case "customer/verifyPasswordCode": return st.codeOk(r.get("username"), r.get("token")) ? ok("验证成功") : err("验证码错误");
            case "customer/resetPassword": return resetPassword(r);
            case "customer/bindphone": return bindPhone(r);
            case "customer/update": return update(r);
            case "customer/dashboard": return dashboard(r);
            case "customer/registerToken": return ok("");
            case "customer/indexes": return indexes(r);
            // catalogue
            case "index/index": return home();
            case "util/popup": return popup();
            case "catalog/categoryDetails": return r.id.isEmpty() ? categories() : categoryProducts(r);
            case "catalog/search/query": return search(r);
            case "catalog/productView": return productView(r.id, r.me);
            case "catalog/productGallery": return gallery(r.id);
            case "catalog/productOptions": return productOptions(r.id);
            case "catalog/productBaitiao": return productBaitiao(r);
            case "catalog/productReviews": return reviews(r);
            case "util/parseurl": return parseUrl(r);
            case "merchant/list": return merchants();
            case "merchant/details": return store(r.id, r);
            case "merchant/story": return story(r.get("id"));
            case "merchant/ims": return ims(r);
            case "cms/pageshare": return pageShare(r);
            case "version": return version();
            case "keywords": return keywords();
            // cart and checkout
            case "wishlist/add": return wishlistAdd(r);
            case "wishlist/details": return wishlist(r);
            case "wishlist/remove": return wishlistRemove(r);
            case "wishlist/addcart": return wishlistToQuote(r);
            case "cart/add": return directPurchase(r);
            case "checkout/orderReview": return orderReview(r);
            case "checkout/saveShippingAddress": return saveShippingAddress(r);
            case "payment/list": return paymentList();
            case "cart/coupon": return cartCoupon(r);
            case "customer/couponList": return couponList(r);
            case "customer/addCoupon": return addCoupon(r);
            case "customer/removeCoupon": return removeCoupon(r);
            case "checkout/saveOrder": return saveOrder(r);
            case "checkout/reorder": return reorder(r);
            // orders
            case "customer/orderStatus": return orderStatus(r);
            case "customer/orderList": return orderList(r);
            case "customer/orderDetails": return orderDetails(r);
            case "customer/cancelOrder": case "customer/completeConfirm": case "customer/remindShipping":
            case "customer/review": case "customer/uploadId": case "customer/editOrder":
                return orderAction(r);
            case "shipment/history": return shipmentHistory(r);
            // addresses
            case "customer/address": return addresses(r);
            case "customer/saveAddress": return saveAddress(r);
            case "customer/deleteAddress": return deleteAddress(r);
            // group buying
            case "tuangou/products": return tuangouProducts(r);
            case "tuangou/mylist": case "tuangou/list": return tuanList(r);
            case "tuangou/view": return tuanView(r);
            // second host
            case "external/getImageByProductionIdAndLabel": return optionImage(r);
            case "external/unregister": return unregister(r);
            case "external/checkRegister": return checkRegister(r);
            case "external/getRegisterStatus": return json(XmlOut.map("code", "200", "msg", "操作成功", "data", XmlOut.map("androidStatus", "0")));
            case "orderFeedback/addOrderFeedback": return addFeedback(r);
            case "orderFeedback/subListForApp": return feedbackList(r);
            // pages the replies link to
            case "merchant/store/storymini": return storyPage(r.id);
            case "merchant/store": return storePage(r.id);
            case "catalog/product/view": return productPage(r.id);
            case "catalog/category/view": return categoryPage(r.id);
            case "baitiao/apply": return html("白条", "<p>白条额度由商城审核开通，开通后可在结算时选择分期付款。</p>");
            default: return notFound();
        }
    }

    // ---------------------------------------------------------------- accounts

    private Reply loggedIn(Req r, Customer c, String text) {
        session(r).customerId = c.id;
        r.me = c;
        return xml(new XmlOut("message").el("status", "success").el("text", text)
                .open("customer").el("id", c.id).el("name", c.phone.isEmpty() ? c.nickname : c.phone).el("nickname", c.nickname)
                .el("refer_code", c.referCode).el("refer_url", st.base + "page/distribution?refer=" + c.referCode)
                .el("baitiao_url", st.base + "baitiao/apply").el("easemob_ussername", "u" + c.id)
                .el("easemob_password", "pw" + c.id).close().toString());
    }

    private Reply login(Req r) {
        String phone = r.get("phone"), code = r.get("code"), newPassword = r.get("password_new");
        if (!r.get("username").isEmpty()) {
            Customer c = st.byLogin(r.get("username"));
            if (c == null || c.password.isEmpty() || !c.password.equals(r.get("password"))) return err("用户名或密码错误");
            if (c.deleted) return err("该账号已注销");
            if (!newPassword.isEmpty()) c.password = newPassword;
            return loggedIn(r, c, "登录成功");
        }
        if (!st.codeOk(phone, code)) return err("验证码错误或已过期");
        Customer c = st.byLogin(phone);
        if (c != null && c.deleted) return err("该账号已注销");
        if (c == null) c = st.newCustomer(phone);
        if (!newPassword.isEmpty()) c.password = newPassword;
        st.smsCodes.remove(phone);
        return loggedIn(r, c, "登录成功");
    }

    private Reply wxLogin(Req r) {
        if (r.get("code").isEmpty()) return err("微信授权失败");
        if (r.session != null && !r.session.wxState.isEmpty() && !r.session.wxState.equals(r.get("wx_state"))) return err("微信授权已失效");
        Customer c = null;
        // The authorization code is matched as the openid itself. Under WeChat's OAuth a code is
        // single-use and is exchanged for the openid, but here resending the same code always
        // returns the same account, and a new code makes a new customer.
        for (Customer x : st.customers.values()) if (x.wxOpenId.equals(r.get("code"))) c = x;
        if (c != null && c.deleted) return err("该账号已注销");
        if (c == null) {
            c = st.newCustomer("");
            c.nickname = "微信用户" + c.id;
            c.wxOpenId = r.get("code");
        }
        return loggedIn(r, c, "登录成功");
    }

    private Reply sendCode(Req r) {
        boolean reset = r.key.endsWith("passwordCode");
        String phone = reset ? r.get("username") : r.get("phone");
        Customer c = st.byLogin(phone);
        if (reset && (c == null || c.deleted)) return err("账号不存在");
        if (!reset && !phone.matches("1\\d{10}")) return err("手机号码格式不正确");
        if (r.key.endsWith("registerCodeNew") && c != null && !c.deleted) return err("该手机号已注册");
        if (r.key.endsWith("bindphonecode") && c != null && c != r.me) return err("该手机号已绑定其他账号");
        if (r.session == null || !reset && !r.key.endsWith("bindphonecode")) session(r);
        st.sendCode(phone);
        return ok("验证码已发送", "has_password", c != null && !c.password.isEmpty() ? "1" : "0");
    }

    private Reply resetPassword(Req r) {
        String user = r.get("username");
        Customer c = st.byLogin(user);
        if (c == null) return err("账号不存在");
        if (!st.codeOk(user, r.get("token"))) return err("验证码错误或已过期");
        if (r.get("password").length() < 6 || !r.get("password").equals(r.get("confirmation"))) return err("两次输入的密码不一致");
        c.password = r.get("password");
        st.smsCodes.remove(user);
        return ok("密码已重置");
    }

    private Reply bindPhone(Req r) {
        if (r.me == null) return err("请先登录");
        String phone = r.get("phone");
        if (!st.codeOk(phone, r.get("validation_number"))) return err("验证码错误或已过期");
        Customer other = st.byLogin(phone);
        if (other != null && other != r.me) return err("该手机号已绑定其他账号");
        r.me.phone = phone;
        st.smsCodes.remove(phone);
        return ok("绑定成功");
    }

    private Reply update(Req r) {
        Customer c = r.me;
        if (c == null) return err("请先登录");
        if (r.p.containsKey("avatar")) {
            if (r.get("avatar").isEmpty()) return err("头像上传失败");
            c.avatarVersion++;
            return ok("头像已更新", "avatar", avatar(c));
        }
        if (r.p.containsKey("nick_name")) {
            if (r.get("nick_name").isEmpty()) return err("昵称不能为空");
            c.nickname = r.get("nick_name");
            return ok("昵称已更新", "nickname", c.nickname);
        }
        if (r.get("password").length() < 6) return err("密码至少6位");
        c.password = r.get("password");
        return ok("密码已更新");
    }

    private String avatar(Customer c) {
        return c.avatarVersion == 0 ? "" : st.media("avatar/" + c.id + "-" + c.avatarVersion + ".png");
    }

    private Reply dashboard(Req r) {
        Customer c = r.me;
        if (c == null) return err("请先登录");
        int[] n = new int[4];
        String[] lists = {"unpaid", "undelivered", "delivered", "completed"};
        for (Order o : st.ordersOf(c)) for (int i = 0; i < 4; i++) if (ShopState.inList(o, lists[i])) n[i]++;
        int vouchers = 0, tuanCount = 0;
        for (CustCoupon cc : c.coupons) if (!cc.used) vouchers++;
        for (Tuan t : st.tuans.values()) {
            String s = st.tuanStatus(t);
            for (String[] m : t.members) if (m[0].equals(c.id) && ("1".equals(s) || "2".equals(s))) tuanCount++;
        }
        return xml(new XmlOut("customer").el("status", "success").el("id", c.id).el("entity_id", c.id)
                .el("name", c.phone.isEmpty() ? c.nickname : c.phone).el("nickname", c.nickname).el("avatar", avatar(c))
                .el("phone", c.phone).el("index", c.index).el("points", c.points).el("vouchers", vouchers).el("tuan_count", tuanCount)
                .el("reward_shop_banner", st.rewardShopBanner).el("is_distributor", c.distributor ? "1" : "0")
                .el("has_password", c.password.isEmpty() ? "0" : "1")
                .empty("order_counter", "unpaid", "" + n[0], "undelivered", "" + n[1], "delivered", "" + n[2], "completed", "" + n[3]).toString());
    }

    private Reply indexes(Req r) {
        Customer c = r.me;
        if (c == null) return err("请先登录");
        XmlOut x = new XmlOut("indexes").el("points_total", c.points);
        int invite = 0, children = 0, consume = 0;
        x.open("referees");
        for (Customer f : st.customers.values()) {
            if (!f.referrer.equals(c.id)) continue;
            int orders = 0;
            for (Order o : st.ordersOf(f)) if (!"pending".equals(o.status) && !"canceled".equals(o.status)) orders++;
            invite++;
            if (orders > 0) children++;
            consume += orders;
            x.open("item").el("customer_id", f.id).el("name", f.nickname).el("total", orders).close();
        }
        x.close().el("invite", invite).el("consume", consume).el("children", children).el("total", c.index);
        x.open("points_spent_history");
        for (Order o : st.ordersOf(c)) {
            if (o.points == 0 || "canceled".equals(o.status)) continue;
            x.open("item").el("product_name", o.lines.get(0).name).el("points_spent", o.points)
                    .el("order_made_at", o.created.format(ShopState.TS)).close();
        }
        return xml(x.toString());
    }

    private Reply unregister(Req r) {
        Customer c = st.customers.get(r.get("id"));
        if (c == null || c.deleted) return json(XmlOut.map("code", "404", "msg", "账号不存在"));
        c.deleted = true;
        for (Session s : st.sessions.values()) if (c.id.equals(s.customerId)) s.customerId = null;
        return json(XmlOut.map("code", "200", "msg", "账号已注销"));
    }

    private Reply checkRegister(Req r) {
        Customer c = st.customers.get(r.get("id"));
        if (c == null) c = st.byLogin(r.get("phone"));
        if (c == null || !c.deleted) return json(XmlOut.map("code", "201", "msg", "账号状态正常"));
        c.deleted = false;
        return json(XmlOut.map("code", "200", "msg", "账号已恢复"));
    }

    // ---------------------------------------------------------------- catalogue

    private Reply home() {
        XmlOut x = new XmlOut("home");
        x.open("home_banners");
        for (org.w3c.dom.Element e : st.home) if (e.getTagName().equals("banner")) banner(x, e);
        x.close().open("bottom");
        for (org.w3c.dom.Element e : st.home) if (e.getTagName().equals("bottom")) banner(x, e);
        x.close().open("home_categories");
        for (org.w3c.dom.Element e : st.home) {
            if (!e.getTagName().equals("home_category")) continue;
            Category c = st.categories.get(e.getAttribute("id"));
            x.open("item").el("entity_id", c.id).el("label", c.label).el("description", e.getAttribute("description"))
                    .el("image", st.categoryIcon(c.id)).close();
        }
        x.close().open("images2");
        for (org.w3c.dom.Element e : st.home) {
            if (!e.getTagName().equals("image2")) continue;
            x.open("item").el("title", e.getAttribute("title")).el("type", e.getAttribute("type")).el("id", e.getAttribute("id"))
                    .el("size", e.getAttribute("size")).el("url", st.media("home/" + e.getAttribute("type") + "-" + e.getAttribute("id") + ".png")).close();
        }
        x.close().open("images");
        for (org.w3c.dom.Element e : st.home) {
            if (!e.getTagName().equals("image")) continue;
            String id = e.getAttribute("id");
            // The recommended list holds products only: the home grid draws and opens nothing else.
            Product p = st.products.get(id);
            Merchant m = st.merchants.get(p.merchantId);
            x.open("item").el("id", id).el("type", "product").el("size", e.getAttribute("size"))
                    .el("title", p.name).el("url", st.productImage(p.id)).empty("price", priceAttrs(p))
                    .el("merchant_id", m.id).el("merchant_name", m.title).el("merchant_logo", st.merchantLogo(m))
                    .el("merchant_country", m.countryName).el("merchant_country_flag", st.flag(m))
                    .el("short_description", p.shortDesc).el("promotion_icon", "");
            tags(x, p);
            x.close();
        }
        x.close().open("categories");
        for (Category c : st.rootCategories) {
            x.open("item").el("label", c.label).el("entity_id", c.id).el("content_type", "products").el("parent_id", c.parentId)
                    .el("icon", st.categoryIcon(c.id)).close();
        }
        return xml(x.toString());
    }

    private void banner(XmlOut x, org.w3c.dom.Element e) {
        x.open("item").el("image", st.media(e.getAttribute("image"))).open("action", "type", e.getAttribute("type"));
        if (e.hasAttribute("id")) x.elAttr("attribute", e.getAttribute("id"), "name", "id");
        if (e.hasAttribute("name")) x.elAttr("attribute", e.getAttribute("name"), "name", "name");
        if (e.hasAttribute("page")) x.elAttr("attribute", st.base + "page/" + e.getAttribute("page"), "name", "string");
        x.close().close();
    }

    private Reply popup() {
        if (st.popup == null) return err("暂无广告");
        return ok("", "image", st.media(st.popup.get("image")), "id", st.popup.get("id"), "type", st.popup.get("type"));
    }

    private Reply categories() {
        XmlOut x = new XmlOut("categories").open("items");
        for (Category c : st.rootCategories) {
            x.open("item").el("label", c.label).el("entity_id", c.id).el("content_type", "products").el("parent_id", c.parentId)
                    .el("icon", st.categoryIcon(c.id)).el("background_image", st.media("category/bg-" + c.id + ".png"))
                    .el("background_color", c.bgColor);
            if (!c.children.isEmpty()) {
                x.open("sub_category");
                for (Category k : c.children) {
                    x.open("item").el("label", k.label).el("entity_id", k.id).el("content_type", "products")
                            .el("parent_id", k.parentId).el("icon", st.categoryIcon(k.id)).close();
                }
                x.close();
            }
            x.close();
        }
        return xml(x.toString());
    }

    private String[] priceAttrs(Product p) {
        return p.finalPrice() < p.price ? new String[]{"regular", XmlOut.yuan(p.price), "special", XmlOut.yuan(p.finalPrice())}
                : new String[]{"regular", XmlOut.yuan(p.price)};
    }

    private void tags(XmlOut x, Product p) {
        x.open("tags");
        if (!p.holiday.isEmpty()) x.open("holiday").el("name", p.holiday).close();
        if (!p.promotion.isEmpty()) x.open("promotion").el("name", p.promotion).close();
        if (!p.baitiaoTag.isEmpty()) x.open("baitiao").el("name", p.baitiaoTag).close();
        x.close();
    }

    /** One product of a list, in the form ProductsInfo, StoreInfo and the related products read. */
    private void productItem(XmlOut x, Product p, boolean withTags) {
        Merchant m = st.merchants.get(p.merchantId);
        x.open("item").el("entity_id", p.id).el("name", p.name).el("entity_type", "configurable").el("short_description", p.shortDesc)
                .el("link", st.base + "catalog/product/view/id/" + p.id).el("icon", st.productImage(p.id)).el("in_stock", p.stock)
                .el("is_salable", p.stock > 0 ? "1" : "0").el("has_gallery", p.gallery > 0 ? "1" : "0").el("has_options", "1")
                .el("min_sale_qty", 1).el("rating_summary", p.rating()).el("review_count", p.reviews.size())
                .el("reviews_count", p.reviews.size()).empty("price", priceAttrs(p)).el("merchant_id", m.id).el("merchant_name", m.title)
                .el("merchant_logo", st.merchantLogo(m)).el("merchant_country_name", m.countryName).el("merchant_country_flag", st.flag(m))
                .el("is_shop_rewards_product", p.isPoints() ? "1" : "0").el("reward_points_required", p.points)
                .el("delivery_country", m.countryName);
        if (withTags) tags(x, p);
        x.close();
    }

    private List<Product> sorted(List<Product> l, Req r) {
        Comparator<Product> cmp = null;
        if (!r.get("order_created_at").isEmpty()) cmp = Comparator.comparing(p -> p.created);
        if (!r.get("order_price").isEmpty()) cmp = Comparator.comparingDouble(Product::finalPrice);
        if (cmp != null) l.sort("desc".equals(r.get("order_created_at")) || "desc".equals(r.get("order_price")) ? cmp.reversed() : cmp);
        return l;
    }

    /** A product list page: title and id first (a reply parsed as a product ends there), then the products. */
    private Reply productList(String title, String id, List<Product> all, Req r) {
        XmlOut x = new XmlOut("products_list").el("title", title).el("id", id).open("products");
        int offset = Math.max(0, r.num("offset", 0)), count = r.num("count", 1000);
        sorted(all, r);
        for (int i = offset; i < all.size() && i < offset + count; i++) productItem(x, all.get(i), true);
        return xml(x.toString());
    }

    private List<Product> inCategory(String id) {
        List<Product> l = new ArrayList<>();
        Category c = st.categories.get(id);
        for (Product p : st.products.values()) {
            boolean in = p.categories.contains(id);
            if (c != null) for (Category k : c.children) in |= p.categories.contains(k.id);
            if (in) l.add(p);
        }
        return l;
    }

    private Reply categoryProducts(Req r) {
        Category c = st.categories.get(r.id);
        if (c == null) return err("分类不存在");
        return productList(c.label, c.id, inCategory(c.id), r);
    }

    private Reply search(Req r) {
        String q = r.id.trim().toLowerCase(Locale.ROOT);
        List<Product> l = new ArrayList<>();
        for (Product p : st.products.values()) {
            StringBuilder hay = new StringBuilder(p.name + " " + p.shortDesc + " " + st.merchants.get(p.merchantId).title);
            for (String cid : p.categories) hay.append(' ').append(st.categories.get(cid).label);
            if (!q.isEmpty() && hay.toString().toLowerCase(Locale.ROOT).contains(q)) l.add(p);
        }
        return productList(r.id, "search", l, r);
    }

    private static String descriptionHtml(String html, String base) {
        // The app runs the description through Jsoup's text(), so the HTML travels entity-escaped.
        return XmlOut.esc(html.replace("src=\"/", "src=\"" + base));
    }

    private void options(XmlOut x, Product p) {
        x.open("options", "price", XmlOut.money(p.finalPrice()), "price_original", XmlOut.money(p.price), "image", st.productImage(p.id));
        List<Value> second = p.options.size() > 1 ? p.options.get(1).values : new ArrayList<>();
        for (int i = 0; i < p.options.size(); i++) {
            Option o = p.options.get(i);
            x.open("option", "is_required", "1", "code", o.code, "label", o.label);
            if (i == 0) {
                for (Value v : o.values) {
                    x.open("value", "label", v.label, "code", v.code, "image", colourImage(p, v.code),
                            "in_stock", v.inStock && p.stock > 0 ? "1" : "0", "price", XmlOut.money(v.delta), "price_original", XmlOut.money(v.deltaOriginal));
                    if (!second.isEmpty()) {
                        x.open("relation");
                        for (Value s : second) {
                            x.empty("value", "label", s.label, "code", s.code, "image", colourImage(p, v.code),
                                    "in_stock", v.inStock && s.inStock && p.stock > 0 ? "1" : "0",
                                    "price", XmlOut.money(s.delta), "price_original", XmlOut.money(s.deltaOriginal));
                        }
                        x.close();
                    }
                    x.close();
                }
            }
            x.close();
        }
        x.close();
    }

    private String colourImage(Product p, String code) {
        return st.media("catalog/product/p" + p.id + "-" + code + ".png");
    }

    private Reply productView(String id, Customer me) {
        Product p = st.products.get(id);
        if (p == null) return err("商品不存在");
        return xml(productXml(p, me).toString());
    }

    private XmlOut productXml(Product p, Customer me) {
        Merchant m = st.merchants.get(p.merchantId);
        XmlOut x = new XmlOut("product").open("related_products");
        int n = 0;
        for (Product o : st.products.values()) {
            if (o != p && o.merchantId.equals(p.merchantId) && n++ < 4) productItem(x, o, false); // tags here would derail the app's parser
        }
        x.close().el("entity_id", p.id).el("name", p.name).el("entity_type", "configurable").el("short_description", p.shortDesc)
                .el("description", descriptionHtml(p.description, st.base)).el("link", st.base + "catalog/product/view/id/" + p.id)
                .el("icon", st.productImage(p.id)).el("in_stock", p.stock).el("is_salable", p.stock > 0 ? "1" : "0")
                .el("has_gallery", p.gallery > 0 ? "1" : "0").el("has_options", "1").el("rating_summary", p.rating())
                .el("reward_points_required", p.points).el("reviews_count", p.reviews.size())
                .elAttr("price", XmlOut.money(p.price), "type", "regular").elAttr("price", XmlOut.money(p.finalPrice()), "type", "special")
                .el("merchant_id", m.id).el("merchant_name", m.title).el("merchant_logo", st.merchantLogo(m))
                .el("merchant_banner", st.merchantBanner(m)).el("merchant_description", m.description)
                .el("merchant_country_name", m.country).el("merchant_has_story", m.hasStory() ? "1" : "0")
                .el("merchant_easemob_username", m.easemob).el("stock_location_name", p.stockLocation).el("promotion_icon", "")
                .el("estimated_shipping", m.shipping == 0 ? "0" : XmlOut.money(m.shipping)); // the page shows free shipping for "0"
        if (!p.reviews.isEmpty()) {
            Review rv = p.reviews.get(p.reviews.size() - 1);
            x.open("review").el("review_id", rv.id).el("created_at", rv.created).el("title", rv.title).el("nickname", rv.nickname)
                    .el("detail", rv.detail).el("rating_votes", rv.votes).el("avatar", rv.avatar).close();
        }
        options(x, p);
        if (!p.isPoints()) {
            x.open("baitiao").el("enabled", !p.baitiaoTag.isEmpty() && me != null && me.btEnabled() ? "1" : "0");
            for (Map<String, String> pl : st.baitiaoPlans(p.finalPrice())) plan(x, "plan", pl);
            x.close();
        }
        if (p.tgSize > 0) {
            x.open("tuangou").el("size", p.tgSize).el("expires_at", p.tgHours).el("new_only", p.tgNewOnly).el("price", XmlOut.money(p.tgPrice)).close();
        }
        x.open("related_link").el("type", "merchant").el("id", m.id).el("title", m.title).el("image", st.merchantBanner(m)).close();
        tags(x, p);
        return x;
    }

    private static void plan(XmlOut x, String tag, Map<String, String> pl) {
        x.open(tag).el("code", pl.get("code")).el("terms", pl.get("terms")).el("payment", pl.get("payment")).el("fee", pl.get("fee")).close();
    }

    private Reply gallery(String id) {
        Product p = st.products.get(id);
        if (p == null) return err("商品不存在");
        XmlOut x = new XmlOut("gallery");
        for (int i = 1; i <= p.gallery; i++) {
            String url = st.media("catalog/product/p" + p.id + "-" + i + ".png");
            x.open("image").empty("file", "type", "small", "url", url).empty("file", "type", "big", "url", url).close();
        }
        return xml(x.toString());
    }

    private Reply productOptions(String id) {
        Product p = st.products.get(id);
        if (p == null) return err("商品不存在");
        XmlOut x = new XmlOut("product");
        options(x, p);
        return xml(x.toString());
    }

    /** Reads the option codes a request carries under the product's option parameter names. */
    private CartItem line(Req r, Product p) {
        CartItem ci = new CartItem();
        ci.productId = p.id;
        ci.opt1 = p.options.isEmpty() ? "" : r.get(p.options.get(0).code);
        ci.opt2 = p.options.size() < 2 ? "" : r.get(p.options.get(1).code);
        ci.qty = Math.max(1, r.num("qty", 1));
        return ci;
    }

    private String lineProblem(Product p, CartItem ci) {
        if (!p.options.isEmpty() && p.value(0, ci.opt1) == null) return "请选择" + p.options.get(0).label;
        if (p.options.size() > 1 && p.value(1, ci.opt2) == null) return "请选择" + p.options.get(1).label;
        if (!st.inStock(p, ci) || p.stock < ci.qty) return "库存不足";
        return null;
    }

    private Reply productBaitiao(Req r) {
        Product p = st.products.get(r.get("id"));
        if (p == null) return err("商品不存在");
        CartItem ci = line(r, p);
        XmlOut x = new XmlOut("baitiao");
        for (Map<String, String> pl : st.baitiaoPlans(st.unitPrice(p, ci, false) * ci.qty)) plan(x, "plan", pl);
        return xml(x.toString());
    }

    private Reply reviews(Req r) {
        Product p = st.products.get(r.id);
        if (p == null) return err("商品不存在");
        XmlOut x = new XmlOut("reviews");
        int offset = Math.max(0, r.num("offset", 0)), count = r.num("count", 10);
        for (int i = offset; i < p.reviews.size() && i < offset + count; i++) {
            Review rv = p.reviews.get(p.reviews.size() - 1 - i);
            x.open("item").el("review_id", rv.id).el("created_at", rv.created).el("title", rv.title).el("nickname", rv.nickname)
                    .el("detail", rv.detail).el("rating_votes", rv.votes).el("avartar", rv.avatar).close();
        }
        return xml(x.toString());
    }

    private static final Pattern URL_ID = Pattern.compile("(catalog/product/view|merchant/store/storymini|merchant/store|catalog/category/view)/id/(\\w+)");
    private static final Pattern URL_QUERY = Pattern.compile("[?&](product_id|merchant_id|category_id)=(\\w+)");

    private Reply parseUrl(Req r) {
        String url = r.get("url");
        Matcher m = URL_ID.matcher(url), q = URL_QUERY.matcher(url);
        String kind = null, id = null;
        if (m.find()) { kind = m.group(1); id = m.group(2); }
        else if (q.find()) { kind = q.group(1); id = q.group(2); }
        if ("catalog/product/view".equals(kind) || "product_id".equals(kind)) return productView(id, r.me);
        if ("merchant/store/storymini".equals(kind)) return story(id);
        if ("merchant/store".equals(kind) || "merchant_id".equals(kind)) return store(id, r);
        if ("catalog/category/view".equals(kind) || "category_id".equals(kind)) { r.id = id; return categoryProducts(r); }
        int i = url.indexOf("page/");
        Map<String, String> page = i < 0 ? null : cms(url.substring(i + 5).replaceFirst("[?#].*$", ""));
        if (page != null) {
            return xml(new XmlOut("page").el("type", "cms_page").el("title", page.get("title")).el("image", st.media(page.get("image")))
                    .el("description", page.get("description")).toString());
        }
        return err("无法识别的链接");
    }

    private Map<String, String> cms(String identifier) {
        for (Map<String, String> p : st.cmsPages) if (p.get("identifier").equals(identifier)) return p;
        return null;
    }

    private Reply merchants() {
        XmlOut x = new XmlOut("merchants");
        for (Merchant m : st.merchants.values()) {
            if ("101".equals(m.id)) continue; // the points mall is reached from the account page, not the designer list
            x.open("item").el("title", m.title).el("merchant_id", m.id).el("icon", st.merchantLogo(m)).el("flag", st.flag(m))
                    .el("background", st.merchantBanner(m)).el("has_story", m.hasStory() ? "1" : "0").el("easemob_username", m.easemob).close();
        }
        return xml(x.toString());
    }

    private Reply store(String id, Req r) {
        Merchant m = st.merchants.get(id);
        if (m == null) return err("店铺不存在");
        XmlOut x = new XmlOut("merchant").el("title", m.title).el("Url", st.base + "merchant/store/id/" + m.id).el("description", m.description)
                .el("banner", st.merchantBanner(m)).el("icon", st.merchantLogo(m)).el("flag", st.flag(m)).el("easemob_username", m.easemob)
                .el("country_name", m.countryName).open("products");
        List<Product> l = new ArrayList<>();
        for (Product p : st.products.values()) if (p.merchantId.equals(m.id)) l.add(p);
        for (Product p : sorted(l, r)) productItem(x, p, true);
        return xml(x.toString());
    }

    private Reply story(String id) {
        Merchant m = st.merchants.get(id);
        if (m == null || !m.hasStory()) return err("暂无店铺故事");
        return xml(new XmlOut("data").open("merchant").el("story", m.story).el("story_title", m.storyTitle)
                .el("story_image", st.merchantBanner(m)).el("story_description", m.storyDescription)
                .el("mini_url", st.base + "merchant/store/storymini/id/" + m.id).el("url", st.base + "merchant/store/id/" + m.id).toString());
    }

    private Reply ims(Req r) {
        List<String> wanted = ShopState.split(r.get("ims"));
        XmlOut x = new XmlOut("merchants");
        for (Merchant m : st.merchants.values()) {
            if (!wanted.contains(m.easemob)) continue;
            x.open("item").el("title", m.title).el("merchant_id", m.id).el("icon", st.merchantLogo(m)).el("flag", st.flag(m))
                    .el("easemob_username", m.easemob).close();
        }
        return xml(x.toString());
    }

    private Reply pageShare(Req r) {
        String url = r.get("url");
        int i = url.indexOf("page/");
        Map<String, String> p = i < 0 ? null : cms(url.substring(i + 5).replaceFirst("[?#].*$", ""));
        if (p == null) return err("页面不存在");
        return ok("", "image", st.media(p.get("image")), "title", p.get("title"), "description", p.get("description"));
    }

    private Reply version() {
        Map<String, String> v = st.version;
        return ok("", "version", v.get("version"), "oldest_version", v.get("oldest_version"),
                "url", st.base + "download/app-" + v.get("version") + ".apk", "base_url", st.base, "base_code", v.get("base_code"),
                "release_note", v.get("release_note"));
    }

    /** The search keywords (JSON), read by the Retrofit getSearchWords("android", "0.0.0") call. */
    private Reply keywords() {
        Map<String, String> v = st.version;
        return json(XmlOut.map("message", XmlOut.map("status", "success", "text", "", "version", v.get("version"),
                "url", st.base + "download/app-" + v.get("version") + ".apk", "base_url", st.base, "base_code", v.get("base_code"),
                "easemob_app_key", "", "oldest_version", v.get("oldest_version"), "release_note", v.get("release_note"),
                "keywords", XmlOut.map("value", st.keywords))));
    }

    // ---------------------------------------------------------------- cart and checkout

    private Reply wishlistAdd(Req r) {
        if (r.me == null) return err("请先登录");
        Product p = st.products.get(r.get("product"));
        if (p == null) return err("商品不存在");
        CartItem ci = line(r, p);
        String problem = lineProblem(p, ci);
        if (problem != null) return err(problem);
        for (CartItem e : r.me.wishlist) {
            if (e.productId.equals(p.id) && e.opt1.equals(ci.opt1) && e.opt2.equals(ci.opt2)) {
                e.qty += ci.qty;
                return ok("已加入购物车");
            }
        }
        ci.id = st.newId();
        r.me.wishlist.add(ci);
        return ok("已加入购物车");
    }

    private Reply wishlist(Req r) {
        if (r.me == null) return err("请先登录");
        XmlOut x = new XmlOut("wishlist", "items_count", String.valueOf(r.me.wishlist.size()));
        for (CartItem ci : r.me.wishlist) {
            // The app starts a new cart row at each <merchants>, so every item gets its own block.
            Product p = st.products.get(ci.productId);
            Merchant m = st.merchants.get(p.merchantId);
            x.open("merchants").el("merchant_id", m.id).el("name", m.title).el("logo", st.merchantLogo(m)).el("country_flag", st.flag(m))
                    .el("is_active", "1").open("item").el("item_id", ci.id).el("entity_id", p.id).el("entity_type_id", "configurable")
                    .el("name", p.name).el("is_domestic", m.domestic() ? "1" : "").el("in_stock", st.inStock(p, ci) ? "1" : "0")
                    .el("is_salable", st.inStock(p, ci) && p.stock >= ci.qty ? "1" : "0").el("stock_qty", p.stock).el("qty", ci.qty)
                    .el("has_options", "1").el("icon", st.productImage(p.id)).el("rating_summary", p.rating())
                    .open("price_list").elAttr("price", XmlOut.money(st.originalPrice(p, ci)), "type", "regular");
            // A positive special price makes the cart strike the regular one through: sent only for a product on offer.
            double unit = st.unitPrice(p, ci, false);
            if (unit < st.originalPrice(p, ci)) x.elAttr("price", XmlOut.money(unit), "type", "special");
            x.close().open("options");
            Value v1 = p.value(0, ci.opt1), v2 = p.value(1, ci.opt2);
            if (v1 != null) x.el("value", v1.label);
            if (v2 != null) x.el("value", v2.label);
            x.close();
            tags(x, p);
            x.close().close();
        }
        return xml(x.toString());
    }

    private Reply wishlistRemove(Req r) {
        if (r.me == null) return err("请先登录");
        boolean removed = r.me.wishlist.removeIf(ci -> ci.id.equals(r.get("item")));
        return removed ? ok("已删除") : err("商品不在购物车中");
    }

    private Reply wishlistToQuote(Req r) {
        if (r.me == null) return err("请先登录");
        Quote q = new Quote();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            Matcher m = Pattern.compile("items\\[(\\w+)]").matcher(e.getKey());
            if (!m.matches()) continue;
            for (CartItem ci : r.me.wishlist) {
                if (!ci.id.equals(m.group(1))) continue;
                ci.qty = Math.max(1, (int) ShopState.num(e.getValue()));
                Product p = st.products.get(ci.productId);
                String problem = lineProblem(p, ci);
                if (problem != null) return err(p.name + problem);
                q.lines.add(ci);
            }
        }
        if (q.lines.isEmpty()) return err("购物车为空，请选择商品");
        q.addressId = r.me.quote.addressId;
        r.me.quote = q;
        return ok("", "entity_id", q.lines.get(0).id);
    }

    private Reply directPurchase(Req r) {
        if (r.me == null) return err("请先登录");
        Product p = st.products.get(r.get("product"));
        if (p == null) return err("商品不存在");
        CartItem ci = line(r, p);
        String problem = lineProblem(p, ci);
        if (problem != null) return err(problem);
        Quote q = new Quote();
        q.tuangou = "1".equals(r.get("tuangou"));
        if (q.tuangou) {
            if (p.tgSize == 0) return err("该商品不支持拼团");
            Tuan t = st.tuans.get(r.get("tuan_id"));
            if (!r.get("tuan_id").isEmpty()) {
                if (t == null || !t.productId.equals(p.id) || !"1".equals(st.tuanStatus(t))) return err("该团已结束或已满员");
                for (String[] m : t.members) {
                    Order o = st.orders.get(m[1]);
                    if (m[0].equals(r.me.id) && o != null && !"canceled".equals(o.status)) return err("您已参加该团");
                }
                q.tuanId = t.id;
            }
        }
        ci.id = "";
        q.lines.add(ci);
        q.addressId = r.me.quote.addressId;
        r.me.quote = q;
        return ok("已加入结算");
    }

    private Address quoteAddress(Customer c) {
        Address a = st.address(c, c.quote.addressId);
        return a != null ? a : st.defaultAddress(c);
    }

    private Reply orderReview(Req r) {
        Customer c = r.me;
        if (c == null) return err("请先登录");
        Quote q = c.quote;
        if (q.lines.isEmpty()) return err("购物车为空");
        boolean points = st.pointsOnly(q);
        XmlOut x = new XmlOut("order").open("merchants");
        double subtotal = 0, shipping = 0;
        for (Map.Entry<String, List<CartItem>> e : st.byMerchant(q.lines).entrySet()) {
            Merchant m = st.merchants.get(e.getKey());
            double sub = st.merchantSubtotal(e.getValue(), q.tuangou), ship = points ? 0 : st.shipping(m, sub);
            subtotal += sub;
            shipping += ship;
            // merchant item > wrapper item > product items: the shape ConfirmedOrdersInfo walks.
            x.open("item").el("merchant_id", m.id).el("merchant_name", m.title).el("merchant_logo", st.merchantLogo(m))
                    .el("merchant_country", m.countryName).el("merchant_country_flag", st.flag(m)).el("merchant_subtotal", XmlOut.money(sub))
                    .el("shipping", XmlOut.money(ship)).el("merchant_grand_total", XmlOut.money(sub + ship)).open("item");
            for (CartItem ci : e.getValue()) {
                Product p = st.products.get(ci.productId);
                double unit = st.unitPrice(p, ci, q.tuangou), orig = st.originalPrice(p, ci);
                x.open("item").el("entity_id", p.id).el("entity_type", "configurable").el("item_id", ci.id)
                        .el("stock_location_name", p.stockLocation).el("name", p.name).el("qty", ci.qty).el("icon", st.productImage(p.id))
                        .el("reward_points_required", p.points);
                if (unit < orig) {
                    x.empty("price", "regular", XmlOut.money(orig), "special", XmlOut.money(unit))
                            .empty("subtotal", "regular", XmlOut.money(orig * ci.qty), "special", XmlOut.money(unit * ci.qty));
                } else {
                    x.el("price", XmlOut.money(unit)).el("subtotal", XmlOut.money(unit * ci.qty));
                }
                Value v1 = p.value(0, ci.opt1), v2 = p.value(1, ci.opt2);
                if (v1 != null) x.empty("option", "text", v1.label);
                if (v2 != null) x.empty("option", "text", v2.label);
                x.close();
            }
            x.close().close();
        }
        x.close();
        double discount = st.discount(c);
        double grand = Math.max(0, subtotal + shipping + discount);
        x.open("totals").open("subtotal").el("value", XmlOut.money(subtotal)).close();
        if (discount != 0) x.open("discount").el("value", XmlOut.money(discount)).close();
        x.open("grand_total").el("value", XmlOut.money(grand)).close().close();
        if (points) x.el("points_total", st.pointsTotal(q));
        x.el("is_domestic", st.domestic(q.lines) ? "1" : "").el("baitiao_enabled", c.btEnabled() ? "1" : "0")
                .el("baitiao_balance", XmlOut.money(c.btBalance));
        if (!points) for (Map<String, String> pl : st.baitiaoPlans(grand)) plan(x, "baitiao_plan", pl);
        x.open("addresses");
        Address chosen = quoteAddress(c);
        // Only the chosen address carries an attribute: ConfirmedOrdersInfo stops filling it at a plain <item>.
        for (Address a : c.addresses) addressXml(x, a, a == chosen ? new String[]{"selected", "1"} : new String[0]);
        return xml(x.toString());
    }

    private void addressXml(XmlOut x, Address a, String... attrs) {
        x.open("item", attrs).el("entity_id", a.id).el("firstname", a.name).el("lastname", "").el("country", "CN")
                .el("region", a.region).el("city", a.city).el("area", a.area).el("street", a.street).el("postcode", a.postcode)
                .el("telephone", a.telephone);
        if (!a.idCard.isEmpty()) x.el("id_card", a.idCard);
        if (a.front) x.el("id_photo_url", st.media("idcard/" + a.id + "-front.png"));
        if (a.back) x.el("id_photo_back_url", st.media("idcard/" + a.id + "-back.png"));
        x.close();
    }

    private Reply saveShippingAddress(Req r) {
        if (r.me == null) return err("请先登录");
        if (st.address(r.me, r.get("shipping_address_id")) == null) return err("地址不存在");
        r.me.quote.addressId = r.get("shipping_address_id");
        return ok("收货地址已更新");
    }

    private Reply paymentList() {
        List<Object> data = new ArrayList<>();
        int sort = 0;
        for (Map<String, String> p : st.payments) {
            data.add(XmlOut.map("id", Integer.parseInt(p.get("id")), "description", p.get("description"), "method", p.get("method"),
                    "active", Integer.parseInt(p.get("active")), "sort_order", ++sort));
        }
        return json(XmlOut.map("code", 200, "message", "", "success", 1, "data", data));
    }

    private CustCoupon owned(Customer c, String code) {
        for (CustCoupon cc : c.coupons) if (cc.code.equalsIgnoreCase(code) && !cc.used) return cc;
        return null;
    }

    private Reply cartCoupon(Req r) {
        if (r.me == null) return err("请先登录");
        if ("1".equals(r.get("remove"))) {
            r.me.quote.coupon = "";
            return ok("已取消使用优惠券");
        }
        CustCoupon cc = owned(r.me, r.get("coupon_code"));
        if (cc == null) return err("优惠券不可用");
        if (st.couponBase(st.coupons.get(cc.code), r.me.quote) < 0) return err("订单不满足优惠券使用条件");
        r.me.quote.coupon = cc.code;
        return ok("优惠券已使用");
    }

    private Reply couponList(Req r) {
        Customer c = r.me;
        if (c == null) return err("请先登录");
        int applicable = 0;
        for (CustCoupon cc : c.coupons) if (!cc.used && st.couponBase(st.coupons.get(cc.code), c.quote) >= 0) applicable++;
        String today = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
        XmlOut x = new XmlOut("vouchers").open("coupons", "count", String.valueOf(c.coupons.size()), "can_apply", String.valueOf(applicable));
        for (CustCoupon cc : c.coupons) {
            Coupon cp = st.coupons.get(cc.code);
            boolean canApply = !cc.used && st.couponBase(cp, c.quote) >= 0;
            x.open("item").el("entity_id", cc.id).el("code", cp.code).el("name", cp.name).el("description", cp.description)
                    .el("label", cp.label).el("from", cp.from).el("to", cp.to).el("action", cp.action).el("amount", XmlOut.money(cp.amount))
                    .el("expired", cp.to.compareTo(today) < 0 ? "1" : "0").el("all_used", cc.used ? "1" : "0")
                    .el("category_id", cp.categoryId).el("category_icon", cp.categoryId.isEmpty() ? "" : st.categoryIcon(cp.categoryId))
                    .el("category_name", cp.categoryId.isEmpty() ? "" : st.categories.get(cp.categoryId).label)
                    .el("merchant_id", cp.merchantId)
                    .el("merchant_icon", cp.merchantId.isEmpty() ? "" : st.merchantLogo(st.merchants.get(cp.merchantId)))
                    .el("product_id", cp.productId).el("product_icon", cp.productId.isEmpty() ? "" : st.productImage(cp.productId))
                    .el("can_apply", canApply ? "1" : "0")
                    .el("link_to_homepage", cp.categoryId.isEmpty() && cp.merchantId.isEmpty() && cp.productId.isEmpty() ? "1" : "0")
                    .el("disabled", "0").close();
        }
        return xml(x.toString());
    }

    private Reply addCoupon(Req r) {
        if (r.me == null) return err("请先登录");
        String code = r.get("code").toUpperCase(Locale.ROOT);
        if (!st.coupons.containsKey(code)) return err("优惠码无效", "affiliate_status", "0");
        for (CustCoupon cc : r.me.coupons) if (cc.code.equals(code)) return err("您已领取过该优惠券", "affiliate_status", "1");
        st.addCoupon(r.me, code);
        return ok("领取成功");
    }

    private Reply removeCoupon(Req r) {
        if (r.me == null) return err("请先登录");
        for (CustCoupon cc : r.me.coupons) {
            if (!cc.id.equals(r.get("id"))) continue;
            r.me.coupons.remove(cc);
            if (r.me.quote.coupon.equals(cc.code)) r.me.quote.coupon = "";
            return ok("已删除");
        }
        return err("优惠券不存在");
    }

    /** The payment payload for an order: WeChat and Alipay get an order string for their SDKs (paid only there); BaiTiao a page. */
    private String[] payTags(Order o) {
        List<String> t = new ArrayList<>(List.of("order_id", o.number, "entity_id", o.entityId));
        if (o.payment.startsWith("weixinapp")) {
            // The sign and noncestr are random hex rather than a signature computed over the other
            // fields, so the request handed to the WeChat SDK carries no valid signature.
            t.addAll(List.of("weixin_data", XmlOut.json(XmlOut.map("appid", "wx0000000000000000", "noncestr", Long.toHexString(st.random.nextLong()),
                    "package", "Sign=WXPay", "partnerid", "0000000000", "prepayid", "wx" + o.number,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Long.toHexString(st.random.nextLong())))));
        } else if (o.payment.startsWith("alipayapp")) {
            // This is a bare query string of number, amount and subject, with no app id or
            // signature, so it is not a signed order string that Alipay's SDK could pay.
            t.addAll(List.of("alipay_data", "out_trade_no=" + o.number + "&total_amount=" + XmlOut.money(o.grand) + "&subject=" + o.lines.get(0).name));
        } else if (o.payment.equals("baitiao")) {
            t.addAll(List.of("baitiao_data", st.base + "baitiao/pay/" + o.entityId));
        } else if (o.payment.equals("unionpay")) {
            // The transaction number is only the order number with a prefix, not one issued by
            // UnionPay's backend.
            t.addAll(List.of("unionpay_tn", "tn" + o.number));
        }
        if (!o.tuanId.isEmpty()) t.addAll(List.of("tuan_id", o.tuanId));
        return t.toArray(new String[0]);
    }

    private Reply saveOrder(Req r) {
        Customer c = r.me;
        if (c == null) return err("请先登录");
        Quote q = c.quote;
        if (q.lines.isEmpty()) return err("购物车为空");
        Address a = st.address(c, r.get("billing_address_id"));
        if (a == null) return err("请选择收货地址");
        if (!r.get("billing_id_card").isEmpty()) a.idCard = r.get("billing_id_card");
        if (!st.domestic(q.lines) && a.idCard.isEmpty()) return err("跨境订单需要填写身份证号");
        for (CartItem ci : q.lines) {
            String problem = lineProblem(st.products.get(ci.productId), ci);
            if (problem != null) return err(st.products.get(ci.productId).name + problem);
        }
        String pay = r.get("payment_method");
        if (st.pointsOnly(q)) {
            if (c.points < st.pointsTotal(q)) return err("积分不足");
            pay = "checkmo";
        } else if (!List.of("weixinapp", "weixinappos", "alipayapp", "alipayappex", "unionpay", "baitiao").contains(pay)) {
            return err("请选择支付方式");
        }
        String plan = r.get("baitiao_plan");
        if ("baitiao".equals(pay)) {
            if (!c.btEnabled()) return err("您尚未开通白条");
            boolean known = false;
            for (Map<String, String> pl : st.plans) known |= pl.get("code").equals(plan);
            if (!known) return err("请选择分期方案");
        }
        Order o = st.createOrder(c, q, a, pay, plan);
        if ("baitiao".equals(pay) && o.grand > c.btBalance) {
            st.cancel(o, "白条额度不足");
            return err("白条可用额度不足");
        }
        if (!o.coupon.isEmpty()) {
            CustCoupon cc = owned(c, o.coupon);
            if (cc != null) cc.used = true;
        }
        for (CartItem ci : q.lines) c.wishlist.remove(ci);
        c.quote = new Quote();
        c.quote.addressId = a.id;
        if (o.points > 0) {
            c.points -= o.points;
            st.setStatus(o, "processing", "积分已支付");
        }
        return ok("下单成功", payTags(o));
    }

    private Reply reorder(Req r) {
        if (r.me == null) return err("请先登录");
        Order o = st.orderByIdOrNumber(r.me, r.get("id"));
        if (o == null) return err("订单不存在");
        if (!"pending".equals(o.status)) return err("该订单无需支付");
        return ok("", payTags(o));
    }

    // ---------------------------------------------------------------- orders

    private Reply orderStatus(Req r) {
        if (r.me == null) return err("请先登录");
        XmlOut x = new XmlOut("orders");
        for (String id : ShopState.split(r.get("order_ids"))) {
            Order o = st.orderByIdOrNumber(r.me, id);
            if (o != null) x.open("order").el("entity_id", o.entityId).el("order_id", o.number).el("status", o.status).close();
        }
        return xml(x.toString());
    }

    private boolean needIdPhoto(Order o) {
        return o.crossBorder && !o.idUploaded && ("pending".equals(o.status) || "processing".equals(o.status));
    }

    private boolean locked(Order o) {
        return !o.tuanId.isEmpty() || !("pending".equals(o.status) || "processing".equals(o.status));
    }

    private Reply orderList(Req r) {
        Customer c = r.me;
        if (c == null) return err("请先登录");
        List<Order> l = new ArrayList<>();
        for (Order o : st.ordersOf(c)) if (ShopState.inList(o, r.get("status"))) l.add(o);
        XmlOut x = new XmlOut("orders", "orders_count", String.valueOf(l.size()));
        int offset = Math.max(0, r.num("offset", 0)), count = r.num("count", 10);
        for (int i = offset; i < l.size() && i < offset + count; i++) {
            Order o = l.get(i);
            Merchant m = st.merchants.get(o.merchantId);
            int qty = 0;
            for (OrderLine ln : o.lines) qty += ln.qty;
            x.open("item").el("entity_id", o.entityId).el("number", o.number).el("item_count", qty).el("date", o.created.format(ShopState.TS))
                    .el("locked", locked(o) ? "1" : "0").el("ship_to", o.address.name).el("need_id_photo", needIdPhoto(o) ? "1" : "0")
                    .el("merchant_id", m.id).el("merchant_name", m.title).el("merchant_logo", st.merchantLogo(m))
                    .el("merchant_easemob", m.easemob).el("merchant_is_active", "1");
            if ("pending".equals(o.status)) x.el("closed_in", st.closedIn(o));
            x.el("has_review", o.hasReview ? "1" : "0").el("first_item_image", st.productImage(o.lines.get(0).productId))
                    .el("total", XmlOut.money(o.grand)).el("status", o.status);
            if (!o.trackNo.isEmpty()) {
                x.open("tracks");
                for (String no : o.trackNo.split(",")) { // one item per parcel
                    x.open("item").el("title", o.carrierTitle).el("number", no).el("carrier_code", o.carrier)
                            .el("created_at", o.shippedAt.format(ShopState.TS)).close();
                }
                x.close();
            }
            comments(x, o);
            x.open("ordered_items");
            for (OrderLine ln : o.lines) {
                x.open("item", "product_id", ln.productId).el("name", ln.name).el("image", st.productImage(ln.productId));
                if (!ln.opt1Label.isEmpty()) x.el("option", ln.opt1Label);
                if (!ln.opt2Label.isEmpty()) x.el("option", ln.opt2Label);
                x.el("entity_type", "configurable").el("description", "").el("sku", "SKU-" + ln.productId)
                        .open("price").empty("excluding_tax", "value", XmlOut.money(ln.unit)).close()
                        .open("qty").el("value", ln.qty).close().close();
            }
            x.close().close();
        }
        return xml(x.toString());
    }

    private void comments(XmlOut x, Order o) {
        x.open("comments");
        for (String[] h : o.history) {
            x.open("item").el("comment", h[3]).el("status", h[0]).el("status_label", h[1]).el("created_at", h[2]).close();
        }
        x.close();
    }

    private List<String[]> traces(Order o) {
        List<String[]> t = new ArrayList<>();
        if (o.shippedAt == null) return t;
        String[] steps = {"【" + st.merchants.get(o.merchantId).countryName + "】商家已发货，快递已揽收", "快件运输中", "快件已到达【" + o.address.city + "】", "派送中"};
        for (int i = 0; i < steps.length; i++) {
            LocalDateTime at = o.shippedAt.plusHours(i * 12L);
            if (i == 0 || at.isBefore(LocalDateTime.now())) t.add(0, new String[]{at.format(ShopState.TS), steps[i]});
        }
        if ("complete_confirmed".equals(o.status)) t.add(0, new String[]{o.history.get(o.history.size() - 1)[2], "已签收"});
        return t;
    }

    private Reply orderDetails(Req r) {
        Customer c = r.me;
        if (c == null) return err("请先登录");
        Order o = st.orderByIdOrNumber(c, r.get("order_id"));
        if (o == null) return err("订单不存在");
        Merchant m = st.merchants.get(o.merchantId);
        XmlOut x = new XmlOut("order");
        comments(x, o);
        x.open("tracks");
        for (String no : o.trackNo.isEmpty() ? new String[0] : o.trackNo.split(",")) {
            x.open("item").el("number", no).el("title", o.carrierTitle).el("carrier_code", o.carrier);
            if (!"0".equals(r.get("trace"))) for (String[] t : traces(o)) x.open("trace").el("station", t[1]).el("time", t[0]).close();
            x.close();
        }
        x.close().empty("payment_method", "type", o.payment)
                .open("shipping_address_details").el("name", o.address.name).el("area", o.address.area).el("city", o.address.city)
                .el("region", o.address.region).el("telephone", o.address.telephone).el("id_card", o.address.idCard)
                .el("street", o.address.street).close()
                .open("merchant").el("id", m.id).el("title", m.title).el("total", XmlOut.money(o.grand)).el("easemob_username", m.easemob)
                .el("is_active", "1");
        for (OrderLine ln : o.lines) {
            x.open("item", "product_id", ln.productId).el("entity_type", "configurable").el("name", ln.name);
            if (!ln.opt1Label.isEmpty()) x.el("option", ln.opt1Label);
            if (!ln.opt2Label.isEmpty()) x.el("option", ln.opt2Label);
            x.open("price").empty("excluding_tax", "value", XmlOut.money(ln.unit)).close().el("image", st.productImage(ln.productId))
                    .open("qty").el("value", ln.qty).close()
                    .open("subtotal").empty("excluding_tax", "value", XmlOut.money(ln.unit * ln.qty)).close().close();
        }
        x.close().open("totals");
        if (o.discount != 0) x.elAttr("discount", XmlOut.money(o.discount), "label", "优惠券" + o.coupon);
        x.el("shipping", XmlOut.money(o.shipping)).close()
                .el("total", XmlOut.money(o.grand)).el("order_id", o.number).el("entity_id", o.entityId)
                .el("closed_in", "pending".equals(o.status) ? st.closedIn(o) : 0).el("status_label", ShopState.label(o.status))
                .el("created_at", o.created.format(ShopState.TS)).el("status", o.status).el("merchant_easemob", m.easemob)
                .el("need_id_photo", needIdPhoto(o) ? "1" : "0").el("locked", locked(o) ? "1" : "0");
        if (!o.tuanId.isEmpty()) x.el("tuan_id", o.tuanId);
        return xml(x.toString());
    }

    /** cancelOrder, completeConfirm, remindShipping, review, uploadId, editOrder: one order changes state. */
    private Reply orderAction(Req r) {
        Customer c = r.me;
        if (c == null) return err("请先登录");
        Order o = st.orderByIdOrNumber(c, r.get("order_id"));
        if (o == null) return err("订单不存在");
        switch (r.key) {
            case "customer/cancelOrder":
                if (!"pending".equals(o.status) && !"processing".equals(o.status)) return err("该订单不能取消");
                if ("processing".equals(o.status) && "baitiao".equals(o.payment)) c.btBalance += o.grand;
                st.cancel(o, "pending".equals(o.status) ? "用户取消订单" : "用户申请退款，订单已取消");
                return ok("订单已取消");
            case "customer/completeConfirm":
                if (!"complete".equals(o.status)) return err("订单尚未发货");
                st.setStatus(o, "complete_confirmed", "用户确认收货");
                return ok("已确认收货");
            case "customer/remindShipping":
                if (!"processing".equals(o.status)) return err("该订单不需要催发货");
                // Stand-in for the merchant: a reminder gets the order shipped.
                st.ship(o);
                return ok("已提醒商家发货");
            case "customer/review": {
                if (!"complete_confirmed".equals(o.status)) return err("确认收货后才能评价");
                if (o.hasReview) return err("您已评价过该订单");
                int rate = Math.max(1, Math.min(5, (int) ShopState.num(r.get("rate"))));
                for (OrderLine ln : o.lines) {
                    Review rv = new Review();
                    rv.id = st.newId(); rv.nickname = c.nickname; rv.title = ln.name; rv.detail = r.get("detail");
                    rv.votes = rate * 2; rv.created = st.now(); rv.avatar = avatar(c);
                    st.products.get(ln.productId).reviews.add(rv);
                }
                o.hasReview = true;
                return ok("评价成功");
            }
            case "customer/uploadId":
                if (r.get("id_photo").isEmpty() || r.get("id_photo_back").isEmpty()) return err("请上传身份证正反面照片");
                o.idUploaded = true;
                return ok("身份证已上传");
            default: { // customer/editOrder
                Address a = st.address(c, r.get("billing_address_id"));
                if (a == null) return err("地址不存在");
                if (locked(o)) return err("该订单不能修改地址");
                o.address = a.copy();
                return ok("收货地址已修改");
            }
        }
    }

    private Reply shipmentHistory(Req r) {
        for (Order o : st.orders.values()) {
            if (!o.trackNo.isEmpty() && List.of(o.trackNo.split(",")).contains(r.get("number"))) {
                List<Object> trace = new ArrayList<>();
                for (String[] t : traces(o)) trace.add(XmlOut.map("time", t[0], "station", t[1]));
                return json(XmlOut.map("history", XmlOut.map("trace", trace)));
            }
        }
        return json(XmlOut.map("history", XmlOut.map("trace", new ArrayList<>())));
    }

    private Reply addFeedback(Req r) {
        Order o = null;
        for (Order x : st.orders.values()) if (x.number.equals(r.get("orderId"))) o = x;
        if (o == null) return json(XmlOut.map("code", "404", "msg", "订单不存在"));
        if (!"cs".equals(o.status)) st.setStatus(o, "cs", "用户申请售后");
        st.feedback.add(new String[]{o.number, "已收到您的售后申请，客服将尽快与您联系", st.now()});
        return json(XmlOut.map("code", "200", "msg", "提交成功"));
    }

    private Reply feedbackList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (String[] f : st.feedback) {
            if (f[0].equals(r.get("orderId"))) rows.add(XmlOut.map("content", f[1], "orderId", f[0], "createTime", f[2]));
        }
        return json(XmlOut.map("total", rows.size(), "rows", rows));
    }

    private Reply optionImage(Req r) {
        Product p = st.products.get(r.get("productionId"));
        if (p != null && !p.options.isEmpty()) {
            for (Value v : p.options.get(0).values) {
                if (v.label.equals(r.get("labelFirst"))) {
                    return json(XmlOut.map("code", "200", "msg", "", "url", "p" + p.id + "-" + v.code + ".png"));
                }
            }
        }
        return json(XmlOut.map("code", "404", "msg", "no image", "url", ""));
    }

    // ---------------------------------------------------------------- addresses

    private Reply addresses(Req r) {
        if (r.me == null) return err("请先登录");
        XmlOut x = new XmlOut("addresses");
        for (Address a : r.me.addresses) addressXml(x, a, "label", a.isDefault ? "默认账单地址" : "其他地址");
        return xml(x.toString());
    }

    private Reply saveAddress(Req r) {
        Customer c = r.me;
        if (c == null) return err("请先登录");
        if (r.get("fullname").isEmpty() || r.get("telephone").isEmpty() || r.get("street[]").isEmpty()) return err("请填写完整的收货信息");
        Address a = r.get("id").isEmpty() ? null : st.address(c, r.get("id"));
        if (!r.get("id").isEmpty() && a == null) return err("地址不存在");
        if (a == null) {
            a = new Address();
            a.id = st.newId();
            c.addresses.add(a);
        }
        a.name = r.get("fullname"); a.region = r.get("region"); a.city = r.get("city"); a.area = r.get("area");
        a.street = r.get("street[]"); a.postcode = r.get("postcode"); a.telephone = r.get("telephone"); a.idCard = r.get("id_card");
        a.front |= !r.get("id_photo_data").isEmpty();
        a.back |= !r.get("id_photo_back_data").isEmpty();
        if ("1".equals(r.get("default_billing")) || c.addresses.size() == 1) {
            for (Address o : c.addresses) o.isDefault = o == a;
        }
        return ok("地址已保存", "entity_id", a.id);
    }

    private Reply deleteAddress(Req r) {
        Customer c = r.me;
        if (c == null) return err("请先登录");
        Address a = st.address(c, r.get("id"));
        if (a == null) return err("地址不存在");
        c.addresses.remove(a);
        if (a.isDefault && !c.addresses.isEmpty()) c.addresses.get(0).isDefault = true;
        if (a.id.equals(c.quote.addressId)) c.quote.addressId = "";
        return ok("地址已删除");
    }

    // ---------------------------------------------------------------- group buying

    private Reply tuangouProducts(Req r) {
        List<Product> l = new ArrayList<>();
        for (Product p : st.products.values()) if (p.tgSize > 0) l.add(p);
        int offset = Math.max(0, r.num("offset", 0)), count = r.num("count", 10);
        XmlOut x = new XmlOut("data").open("products");
        for (int i = offset; i < l.size() && i < offset + count; i++) {
            Product p = l.get(i);
            x.open("item").el("entity_id", p.id).el("name", p.name).empty("price", "regular", "\uffe5\u00a0" + String.format(Locale.US, "%,.2f", p.finalPrice()))
                    .el("icon", st.productImage(p.id)).open("tuangou").el("price", XmlOut.money(p.tgPrice)).el("size", p.tgSize)
                    .el("new_only", p.tgNewOnly.isEmpty() ? null : p.tgNewOnly).close().close();
        }
        x.close().el("has_more_items", offset + count < l.size() ? "1" : "0");
        return xml(x.toString());
    }

    private void tuanXml(XmlOut x, Tuan t) {
        Product p = st.products.get(t.productId);
        x.open("tuan").el("id", t.id).el("owner_id", t.ownerId).el("product_id", p.id).el("name", p.name)
                .el("price", XmlOut.money(p.finalPrice())).el("tuan_price", XmlOut.money(p.tgPrice))
                .el("saved_amount", XmlOut.money(p.finalPrice() - p.tgPrice)).el("members_needed", Math.max(0, p.tgSize - st.liveMembers(t)))
                .el("image", st.productImage(p.id)).el("size", p.tgSize).el("end_at", t.end).el("status", st.tuanStatus(t));
        for (String[] m : t.members) {
            Customer c = st.customers.get(m[0]);
            Order o = st.orders.get(m[1]);
            if (o == null || "canceled".equals(o.status)) continue;
            x.open("member").el("id", c.id).el("name", c.nickname).el("avatar", avatar(c)).el("order_status", o.status)
                    .el("order_id", o.number).el("real_order_id", o.entityId).close();
        }
        x.close();
    }

    private Reply tuanList(Req r) {
        boolean mine = r.key.endsWith("mylist");
        // A visitor's own list is empty; the group-buy hub still reads its has_more.
        List<Tuan> l = new ArrayList<>();
        for (Tuan t : st.tuans.values()) {
            boolean member = false;
            for (String[] m : t.members) member |= r.me != null && m[0].equals(r.me.id);
            if (mine ? member : t.productId.equals(r.get("product_id")) && (r.get("status").isEmpty() || r.get("status").equals(st.tuanStatus(t)))) {
                l.add(0, t);
            }
        }
        int offset = Math.max(0, r.num("offset", 0)), count = r.num("count", 100);
        XmlOut x = new XmlOut("tuans");
        for (int i = offset; i < l.size() && i < offset + count; i++) tuanXml(x, l.get(i));
        x.el("has_more", offset + count < l.size() ? "1" : "0");
        return xml(x.toString());
    }

    private Reply tuanView(Req r) {
        Tuan t = st.tuans.get(r.get("id"));
        if (t == null) return err("该团不存在");
        Product p = st.products.get(t.productId);
        XmlOut x = new XmlOut("tuan").el("id", t.id).el("owner_id", t.ownerId).el("product_id", p.id).el("price", XmlOut.money(p.finalPrice()))
                .el("tuan_price", XmlOut.money(p.tgPrice)).el("saved_amount", XmlOut.money(p.finalPrice() - p.tgPrice))
                .el("members_needed", Math.max(0, p.tgSize - st.liveMembers(t))).el("name", p.name).el("image", st.productImage(p.id))
                .el("size", p.tgSize).el("end_at", t.end).el("status", st.tuanStatus(t));
        Order owner = st.orders.get(t.members.isEmpty() ? "" : t.members.get(0)[1]);
        if (owner != null) {
            if (!owner.lines.get(0).opt1Label.isEmpty()) x.el("option", owner.lines.get(0).opt1Label);
            if (!owner.lines.get(0).opt2Label.isEmpty()) x.el("option", owner.lines.get(0).opt2Label);
        }
        x.open("members");
        for (String[] m : t.members) {
            Order o = st.orders.get(m[1]);
            if (o != null && !"canceled".equals(o.status)) x.open("item").el("id", m[0]).el("avatar", avatar(st.customers.get(m[0]))).close();
        }
        return xml(x.toString());
    }

    // ---------------------------------------------------------------- pages, images, update file, BaiTiao

    private Reply baitiaoPage(String id) {
        Order o = st.orders.get(id);
        if (o == null || !"baitiao".equals(o.payment)) return notFound();
        String plan = o.plan;
        for (Map<String, String> pl : st.baitiaoPlans(o.grand)) {
            if (pl.get("code").equals(o.plan)) plan = pl.get("terms") + "期，每期 ￥" + pl.get("payment") + "（手续费 ￥" + pl.get("fee") + "）";
        }
        String link = st.base + BAITIAO_RETURN + o.entityId + "?via=" + BAITIAO_MARKER;
        return html("白条支付", "<p>订单号：" + o.number + "</p><p>金额：￥" + XmlOut.money(o.grand) + "</p><p>分期：" + XmlOut.esc(plan) + "</p>"
                + ("pending".equals(o.status) ? "<p><a id=\"pay\" href=\"" + XmlOut.esc(link) + "\">确认支付</a></p>" : "<p>订单状态：" + ShopState.label(o.status) + "</p>"));
    }

    /** The BaiTiao return URL: reaching it pays a pending BaiTiao order from the customer's credit. */
    private Reply baitiaoReturn(String rest) {
        Order o = st.orders.get(rest.replaceFirst("[/?].*$", ""));
        if (o == null || !"baitiao".equals(o.payment)) return notFound();
        if ("pending".equals(o.status)) {
            Customer c = st.customers.get(o.customerId);
            if (c.btBalance < o.grand) return html("白条支付", "<p>白条可用额度不足</p>");
            c.btBalance -= o.grand;
            st.setStatus(o, "processing", "白条支付成功");
        }
        return html("白条支付", "<p>订单 " + o.number + "：" + ShopState.label(o.status) + "</p>");
    }

    private Reply cmsPage(String identifier) {
        Map<String, String> p = cms(identifier);
        if (p == null) return notFound();
        return html(p.get("title"), "<img src=\"" + st.media(p.get("image")) + "\"/><p>" + XmlOut.esc(p.get("description")) + "</p>");
    }

    private Reply storyPage(String id) {
        Merchant m = st.merchants.get(id);
        if (m == null || !m.hasStory()) return notFound();
        return html(m.storyTitle, "<img src=\"" + st.merchantBanner(m) + "\"/><p>" + XmlOut.esc(m.story) + "</p><p><a href=\""
                + st.base + "merchant/store/id/" + m.id + "?merchant_id=" + m.id + "\">" + XmlOut.esc(m.title) + "</a></p>");
    }

    private Reply storePage(String id) {
        Merchant m = st.merchants.get(id);
        if (m == null) return notFound();
        StringBuilder b = new StringBuilder("<p>" + XmlOut.esc(m.description) + "</p><ul>");
        for (Product p : st.products.values()) {
            if (p.merchantId.equals(m.id)) b.append("<li><a href=\"").append(st.base).append("catalog/product/view/id/").append(p.id)
                    .append("?product_id=").append(p.id).append("\">").append(XmlOut.esc(p.name)).append("</a></li>");
        }
        return html(m.title, b + "</ul>");
    }

    private Reply productPage(String id) {
        Product p = st.products.get(id);
        if (p == null) return notFound();
        return html(p.name, "<img src=\"" + st.productImage(p.id) + "\"/><p>" + XmlOut.esc(p.shortDesc) + "</p>" + p.description.replace("src=\"/", "src=\"" + st.base));
    }

    private Reply categoryPage(String id) {
        Category c = st.categories.get(id);
        if (c == null) return notFound();
        StringBuilder b = new StringBuilder("<ul>");
        for (Product p : inCategory(id)) {
            b.append("<li><a href=\"").append(st.base).append("catalog/product/view/id/").append(p.id).append("\">")
                    .append(XmlOut.esc(p.name)).append("</a></li>");
        }
        return html(c.label, b + "</ul>");
    }

    /** A small PNG made for any media path: a colour from the path, with a lighter inner square. */
    private Reply png(String path) throws IOException {
        if (!path.endsWith(".png")) return notFound();
        byte[] bytes = pngCache.get(path);
        if (bytes == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            // No image files exist here, so every path ending in .png gets a drawn square, even
            // one no seed entry names. The hue comes from the path's hash, so a path keeps its
            // colour across requests; the first 500 paths are cached.
            Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
            g.setColor(c);
            g.fillRect(0, 0, 96, 96);
            g.setColor(c.brighter());
            g.fillRect(24, 24, 48, 48);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            bytes = out.toByteArray();
            if (pngCache.size() < 500) pngCache.put(path, bytes);
        }
        return new Reply("image/png", bytes);
    }

    /** The update file named by the version record: a small zip made here, served with Range support. */
    private Reply apk(String range) throws IOException {
        // The archive holds only a text manifest and a version file, with no AndroidManifest.xml
        // or code, so Android's package installer cannot install it even though it is served with
        // the APK content type.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\nCreated-By: shop server stand-in\n".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(("version=" + st.version.get("version") + "\n").getBytes(StandardCharsets.UTF_8));
        }
        byte[] all = out.toByteArray();
        // Only an open-ended range of the form bytes=N- is honoured. Example: with a 300-byte zip,
        // bytes=100- gives 200 bytes with Content-Range "bytes 100-299/300". A start past the end
        // is clamped to the length, so the 206 reply has an empty body, and a bounded range such
        // as bytes=0-99 still gets just its start honoured.
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        if (m != null && m.find()) {
            int from = (int) Math.min(all.length, Long.parseLong(m.group(1)));
            byte[] part = java.util.Arrays.copyOfRange(all, from, all.length);
            Reply r = new Reply("application/vnd.android.package-archive", part);
            r.code = 206;
            r.contentRange = "bytes " + from + "-" + (all.length - 1) + "/" + all.length;
            return r;
        }
        return new Reply("application/vnd.android.package-archive", all);
    }
}
