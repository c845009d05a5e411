/*
 * Robolectric tests that walk the app's buyer paths from its start screen: product detail, cart
 * screen and cart tab, confirm-order, the payment routes, address management and vouchers. Each
 * test is judged by the texts, toasts and dialogs the screens show. The helpers sit on the AppRun
 * harness: productPage and buyNow reach a logged-in detail page or a loaded confirm-order screen,
 * next and nextKept pick wanted intents off the harness's started-activity queue, and returnResult
 * and backTo replay the result hand-back and return to front. Each test logs in or out first,
 * since the session is read from the AccountInfoManagement and ShoppingManagement singletons.
 */
package com.obnovan.gotoneshopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.obnovan.gotoneshopping.activity.CommodityDetailInfoActivity;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.widget.wheelview.WheelView;
import com.lzy.imagepicker.bean.ImageItem;
import com.obnovan.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.obnovan.gotoneshopping.activity.ConfirmOrderActivity;
import com.obnovan.gotoneshopping.activity.BaiTiaoWebViewActivity;
import com.obnovan.gotoneshopping.activity.EditAddressActivity;
import com.obnovan.gotoneshopping.activity.LoginActivity;
import com.obnovan.gotoneshopping.activity.ManageAddressActivity;
import com.obnovan.gotoneshopping.activity.NewAddressActivity;
import com.obnovan.gotoneshopping.activity.MainActivity;
import com.obnovan.gotoneshopping.activity.PaySuccessfulActivity;
import com.obnovan.gotoneshopping.activity.RePayActivity;
import com.obnovan.gotoneshopping.activity.VouchersActivity;
import com.obnovan.gotoneshopping.activity.ShoppingCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cart, checkout, payment, address and voucher jobs, driven from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen, so that the lists lay out all of their rows
public class CartCheckoutJobsTest {

    /** The second seeded account; its address has no ID number. */
    private static final String SECOND = "13900139000";

    /** The signing certificate of the WeChat app, as the opensdk checks it before it talks to WeChat. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b30090603550406130238363112301006" +
            "0355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e74205465" +
            "63686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775" +
            "616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365" +
            "6e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b30090603550406130238363112301006" +
            "0355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e74205465" +
            "63686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775" +
            "616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e6365" +
            "6e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2" +
            "072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba" +
            "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e93020301000130" +
            "0d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd" +
            "8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a0" +
            "53e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** The phone has WeChat: its package, signed as the opensdk expects, naming its pay screen. */
    private static void installWeChat() {
        // The package is built by hand and installed into Robolectric's package manager, so the
        // app and the opensdk find it when they query the phone for installed packages.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[] {new Signature(WECHAT_CERT)};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new android.os.Bundle();
        // The metadata names the pay entry class and reports the same SDK level the app's copy of
        // the library carries in Build.SDK_INT.
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }

    /** WeChat's answer to a pay request, delivered to the app's WXPayEntryActivity as WeChat sends it. */
    private static Intent weChatAnswer(int errCode) throws Exception {
        // Only errCode is set; toBundle writes the response's fields into the extras that
        // WXPayEntryActivity reads back.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        // The checksum below is computed by the library's routine a.a.a over this content, the SDK
        // level and the package name; those three extras must stay equal to the values passed to
        // it, or the checksum no longer matches what the entry activity receives.
        String content = "weixin://sendresp?appid=wx0000000000000000";
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
    }

    /**
     * The app's start (AppRun.toMain). A splash countdown thread left by an earlier test may take the splash's one-time
     * navigation flag first; then the start goes on as the splash's startHome does.
     */
    private static FragmentActivity toMain() throws Exception {
        // Any exception other than NullPointerException still propagates and fails the test.
        try {
            return AppRun.toMain();
        } catch (NullPointerException takenByAnEarlierSplash) {
            // The fallback starts MainActivity directly with a bare intent, so nothing the splash
            // would pass along is in it.
            return (FragmentActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        }
    }

    /** The app's start, logged in; opens the product's detail page as a product row does and waits for it to load. */
    private static Activity productPage(String phone, String productId) throws Exception {
        // Main is started first so the login and the detail page have the app's start screen under
        // them.
        Activity main = toMain();
        AppRun.logIn(phone, AppRun.PASSWORD);
        // The product ID travels in the product_info_id extra, the one detail-page input these
        // tests set.
        Activity detail = AppRun.start(new Intent(main, CommodityDetailInfoActivity.class).putExtra("product_info_id", productId));
        // The detail layout turns visible only once the product has loaded; if it is not visible
        // within 10 seconds, the test fails here.
        assertTrue(AppRun.waitFor(() -> detail.findViewById(R.id.slide_details_layout).getVisibility() == View.VISIBLE, 10000));
        return detail;
    }

    /** Picks the option values by their position in the detail page's option dialog (-1: none, or picked by the page itself). */
    private static void choose(View dialog, int color, int size) {
        // The positions are child indexes in the option layouts: choose(content, 1, 1) clicks the
        // second color and the second size, and a negative value skips that click.
        if (color >= 0) {
            AppRun.click(((ViewGroup) dialog.findViewById(R.id.color_info_layout)).getChildAt(color));
        }
        if (size >= 0) {
            AppRun.click(((ViewGroup) dialog.findViewById(R.id.size_info_layout)).getChildAt(size));
        }
    }

    /** The next activity of the given type the app started (others started before it are passed over), resumed. */
    private static Activity next(Class<?> type) throws Exception {
        // Each nextStarted call waits up to 10 seconds and returns null once nothing more is
        // started, which ends the loop.
        for (Intent i = AppRun.nextStarted(10000); i != null; i = AppRun.nextStarted(10000)) {
            // Intents with no component never match and are passed over like any other type.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                // Only the matching intent is started; intents passed over are logged and dropped,
                // not run.
                return AppRun.start(i);
            }
            System.out.println("=== passed over: " + i);
        }
        // Reached when the queue runs dry without an intent for the wanted class.
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Puts a line into the logged-in user's cart through the app's own shopping client, as the detail page does. */
    private static void addToCart(Activity any, String product, String... optionPairs) {
        // The request is built as product, then the option name and value pairs taken two at a
        // time, then qty 1; addToCart(main, "1002", "color", "31", "size", "22") sends
        // product=1002, color=31, size=22, qty=1. An odd number of option strings throws
        // ArrayIndexOutOfBoundsException at the pairing loop.
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("product", product));
        for (int i = 0; i < optionPairs.length; i += 2) {
            pairs.add(new BasicNameValuePair(optionPairs[i], optionPairs[i + 1]));
        }
        pairs.add(new BasicNameValuePair("qty", "1"));
        // The shopping client is handed the account's current session ID first, so the request
        // runs under whoever AppRun.logIn just logged in.
        ShoppingManagement.getInstance().setSessionID(AccountInfoManagement.getInstance(any).getSessionID());
        // A false status fails the test at once, before any screen is checked.
        assertTrue(ShoppingManagement.getInstance().addShoppingItem(pairs).status);
    }

    /** The shown views under root that the test accepts, in layout order. */
    private static List<View> find(View root, Predicate<View> test) {
        // Depth-first, parent before children, so the list keeps layout order.
        List<View> found = new ArrayList<>();
        // isShown is false for any view under a hidden parent, so the whole hidden subtree drops
        // out even though it is still walked.
        if (root.isShown() && test.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), test));
            }
        }
        return found;
    }

    /** The row (the nearest ancestor holding a view with the id) of the shown text. */
    private static View row(View root, String text, int id) {
        // Text is matched exactly after trimming, not as a substring; the first matching text view
        // with a suitable ancestor wins.
        for (View v : find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text))) {
            // The walk climbs parent by parent and stops at the first parent that is not a View,
            // the top of the window.
            for (View up = v; up.getParent() instanceof View; up = (View) up.getParent()) {
                // findViewById also checks the view itself, so the text view can be its own row
                // when it carries the id.
                if (up.findViewById(id) != null) {
                    return up;
                }
            }
        }
        // Reached when no shown text matches, or none has an ancestor holding the id.
        throw new AssertionError("no row shows " + text);
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException when the id is not a TextView and NullPointerException when
        // the activity has no view with it.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    private static void returnResult(Activity caller, Activity finished) {
        // Only a screen that has called finish can be handed back; this catches a screen that
        // stayed open.
        assertTrue(finished.isFinishing());
        // onActivityResult on the caller gets the finished screen's own intent as the request,
        // with the result code and data it set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Work the result posted to the main looper is run before the test checks the caller.
        AppRun.idle();
    }

    /** The next started activity of the type, kept under its controller so it can be brought back to the front. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> nextKept(Class<? extends Activity> type) throws Exception {
        // The same search as next, but intents passed over are not logged.
        Intent i = AppRun.nextStarted(10000);
        while (i != null && !type.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())) {
            i = AppRun.nextStarted(10000);
        }
        // Fails when the queue runs dry before an intent for the type arrives.
        assertNotNull(type.getSimpleName() + " was not started", i);
        // setup runs create, start, postCreate, resume and visible; the double cast is needed
        // because buildActivity is typed on the subclass.
        ActivityController<Activity> c = (ActivityController<Activity>) (ActivityController<?>) Robolectric.buildActivity(type, i).setup();
        AppRun.idle();
        return c;
    }

    /** The screen comes back to the front after the one above it closed. */
    private static void backTo(ActivityController<Activity> c) {
        // Replays the lifecycle of a screen covered by another and then uncovered, so any code the
        // screen runs in onRestart, onStart or onResume to refresh itself is run.
        c.pause().stop().restart().start().resume();
        AppRun.idle();
    }

    /** Saves the address form of a new or edit screen and waits until the screen has closed. */
    private static void saveAddress(Activity form, String street, boolean toggleDefault) throws Exception {
        ((EditText) form.findViewById(R.id.detailed_address)).setText(street);
        // toggleDefault clicks the is_default control once; it does not set it to a value.
        if (toggleDefault) {
            AppRun.click(form.findViewById(R.id.is_default));
        }
        AppRun.click(form.findViewById(R.id.save));
        // A save that fails validation keeps the form open, and the test fails here after 10
        // seconds.
        assertTrue(AppRun.waitFor(form::isFinishing, 10000));
    }

    private static String fetch(String url) throws Exception {
        // The whole body is read and decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the latest dialog's view with the id. */
    private static String dialogText(int id) {
        // Reads from the most recent dialog, so a later dialog hides an earlier one.
        return ((TextView) AppRun.latestDialog().findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity activity, String text) {
        // Matches any visible text that contains the string, not only whole texts.
        return AppRun.visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    @Test
    public void addToCartFromProductDetail() throws Exception {
        // Product 1001 is opened as the first seeded account.
        Activity detail = productPage(AppRun.PHONE, "1001");
        AppRun.click(detail.findViewById(R.id.join_shoppingcart_btn));
        Dialog dialog = AppRun.latestDialog();
        View content = dialog.getWindow().getDecorView();
        // Second color and second size, by position in the option dialog.
        choose(content, 1, 1);
        AppRun.click(content.findViewById(R.id.confirm));
        // The dialog closing is the sign the add went through.
        assertTrue(AppRun.waitFor(() -> !dialog.isShowing(), 10000));

        AppRun.click(detail.findViewById(R.id.shoppingcartlayout));
        Activity cart = next(ShoppingCartActivity.class);
        // The wait's result is not asserted; only the option check below can fail the test.
        AppRun.waitFor(() -> shows(cart, "真丝印花连衣裙"), 10000);
        AppRun.show(cart);
        assertTrue(shows(cart, "藏青"));
    }

    @Test
    public void cartScreenTabBeforeItsLoadAndBackingOutOfItsLogin() throws Exception {
        // Same start as the test above, but the cart screen is built by hand instead of by next.
        Activity detail = productPage(AppRun.PHONE, "1001");
        AppRun.click(detail.findViewById(R.id.shoppingcartlayout));
        // The cart screen must be the first activity started after the click; anything before it
        // fails the equality check.
        Intent opened = AppRun.nextStarted(10000);
        assertEquals(ShoppingCartActivity.class.getName(), opened.getComponent().getClassName());
        // Brought only up to its resume, so that a tab is tapped while the cart is still loading.
        @SuppressWarnings("unchecked")
        ActivityController<Activity> cartController = (ActivityController<Activity>) (ActivityController<?>)
                Robolectric.buildActivity(ShoppingCartActivity.class, opened).create().start().resume();
        Activity cart = cartController.get();
        // The tab is tapped between resume and visible, while the cart's load has not finished.
        AppRun.click(cart.findViewById(R.id.domestic_layout));
        cartController.visible();
        // The bottom bar shows once the cart has loaded.
        assertTrue(AppRun.waitFor(() -> cart.findViewById(R.id.bottom_layout).isShown(), 10000));

        // The session ends while the cart is open; back at the cart its login opens, and the user backs out of it.
        AccountInfoManagement.getInstance(cart).logout();
        // Bringing the cart back to the front after logout is what makes it open the login screen.
        backTo(cartController);
        Activity login = next(LoginActivity.class);
        // Backing out sets the login screen's result; returnResult then hands it to the cart,
        // which finishes in reply.
        login.onBackPressed();
        returnResult(cart, login);
        assertTrue(cart.isFinishing());
    }

    /** Buys the product at once from its detail page with the option values at the given positions; returns the confirm-order screen, loaded. */
    private static Activity buyNow(String productId, int color, int size) throws Exception {
        // Buys as the first seeded account.
        return buyNow(AppRun.PHONE, productId, color, size);
    }

    private static Activity buyNow(String phone, String productId, int color, int size) throws Exception {
        Activity detail = productPage(phone, productId);
        // The buy button opens the same option dialog the cart button does.
        AppRun.click(detail.findViewById(R.id.buy_btn));
        View content = AppRun.latestDialog().getWindow().getDecorView();
        choose(content, color, size);
        View confirmButton = content.findViewById(R.id.confirm);
        // The dialog shows either a confirm button or a purchase_now button, so whichever is shown
        // is pressed.
        AppRun.click(confirmButton.isShown() ? confirmButton : content.findViewById(R.id.purchase_now));
        // Only a ConfirmOrderActivity intent is taken; any other started screen is passed over.
        return loaded(next(ConfirmOrderActivity.class));
    }

    private static Activity loaded(Activity confirm) throws Exception {
        // The total stays empty until the order has loaded.
        assertTrue(AppRun.waitFor(() -> !text(confirm, R.id.total_price).isEmpty(), 10000));
        return confirm;
    }

    @Test
    public void buyNowOpensConfirmOrder() throws Exception {
        // Product 1002 with its first color and second size totals ¥259.0; the voucher test takes
        // ¥10 off this same order.
        Activity confirm = buyNow("1002", 0, 1);
        AppRun.show(confirm);
        assertTrue(shows(confirm, "织物工坊"));
        assertTrue(shows(confirm, "王小明"));
        assertEquals("¥259.0", text(confirm, R.id.total_price));
    }

    @Test
    public void confirmOrderWithVoucherCodeSavedAndPaidByAlipayWhichAnswersUnpaid() throws Exception {
        // Product 1003 with its second color and no size picked.
        Activity confirm = buyNow("1003", 1, -1);
        assertEquals("¥408.0", text(confirm, R.id.total_price));
        AppRun.show(confirm);
        List<String> item = AppRun.visibleTexts(confirm.findViewById(R.id.comfirme_order_list));
        assertTrue(item.toString(), item.containsAll(List.of("东京小铺", "深层保湿面霜", "100ml", "x1", "¥408.0")));
        ((EditText) confirm.findViewById(R.id.voucher_text)).setText("CART30");
        AppRun.click(confirm.findViewById(R.id.exchange_voucher));
        // A leading minus in the discount field marks an accepted code.
        assertTrue(AppRun.waitFor(() -> text(confirm, R.id.vouchers_price).startsWith("-"), 10000));
        assertEquals("优惠券兑换成功", dialogText(R.id.exchange_status));
        AppRun.show(confirm);
        assertEquals("-￥30.00", text(confirm, R.id.vouchers_price));
        // The ¥30 discount applied: 408.0 − 30 = ¥378.0.
        assertEquals("¥378.0", text(confirm, R.id.total_price));

        // The alipay_select route leads to the repay screen, which shows the seeded consignee and
        // phone.
        AppRun.click(confirm.findViewById(R.id.alipay_select));
        AppRun.click(confirm.findViewById(R.id.purchase_now));
        Activity repay = next(RePayActivity.class);
        assertTrue(AppRun.waitFor(() -> shows(repay, "支付宝"), 10000));
        AppRun.show(repay);
        assertTrue(shows(repay, "收货人：王小明 / 13800138000"));
    }

    @Test
    public void weChatPayAnsweredUnpaidTakesTheFailurePath() throws Exception {
        // Installed before the purchase, so the app finds the package when it looks for it.
        installWeChat();
        Activity confirm = buyNow("1002", 1, 1);
        assertEquals("微信支付", text(confirm, R.id.payway));
        AppRun.click(confirm.findViewById(R.id.purchase_now));
        Intent toWeChat = AppRun.nextStarted(10000);
        // Intents to other packages, or with no component, are skipped until one addressed to
        // com.tencent.mm turns up.
        while (toWeChat != null && !"com.tencent.mm".equals(toWeChat.getComponent() == null ? null : toWeChat.getComponent().getPackageName())) {
            toWeChat = AppRun.nextStarted(10000);
        }
        // The latest toast is added to the failure message to show why no request went out.
        assertNotNull("the pay request goes to WeChat; " + AppRun.latestToast(), toWeChat);
        // A user-cancel answer is delivered as WeChat would send it; the entry screen finishes as
        // soon as it has handled it.
        Activity answer = AppRun.start(weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(answer.isFinishing());
        Activity repay = next(RePayActivity.class);
        assertTrue(AppRun.waitFor(() -> shows(repay, "支付方式："), 10000));
        AppRun.show(repay);
        // After a failed payment the confirm-order screen is closed and the repay screen is left.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void baiTiaoPaidThroughItsPageLeadsToPaySuccess() throws Exception {
        Activity confirm = buyNow("1001", 0, 0);
        AppRun.click(confirm.findViewById(R.id.baitiao_select));
        AppRun.click(confirm.findViewById(R.id.purchase_now));
        // Choosing the baitiao_select option without an instalment plan is refused with a toast,
        // and nothing is started.
        assertEquals("您还没有选择分期方案", AppRun.latestToast());
        ViewGroup plans = confirm.findViewById(R.id.instalment_info_layout);
        // The second plan row is picked.
        AppRun.click(plans.getChildAt(1));
        AppRun.show(confirm);
        AppRun.click(confirm.findViewById(R.id.purchase_now));
        Activity bank = next(BaiTiaoWebViewActivity.class);
        // The web page's address arrives in the iconUrl extra.
        String page = fetch(bank.getIntent().getStringExtra("iconUrl"));
        // (?s) lets the dot span lines, and the greedy prefix makes this capture the last href in
        // the page; &amp; is unescaped to the & it stands for in the URL. A page with no href
        // leaves the whole page as the result.
        String back = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1").replace("&amp;", "&");
        // The link's target must already show the order in its new state.
        assertTrue(fetch(back).contains("待发货"));
        WebView web = bank.findViewById(R.id.story_webview);
        // The page's link, followed as the web view does it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
        // The bank screen is expected to have finished once its client saw the link.
        returnResult(confirm, bank);
        Activity done = next(PaySuccessfulActivity.class);
        AppRun.show(done);
        assertTrue(shows(done, "王小明"));
    }

    @Test
    public void pointsOrderGoesStraightToPaySuccessAndHome() throws Exception {
        // Product 1101 has no options to pick, so both positions are -1.
        Activity confirm = buyNow("1101", -1, -1);
        AppRun.show(confirm);
        // A points product is totalled in points, not in currency.
        assertEquals("300积分", text(confirm, R.id.total_price));
        AppRun.click(confirm.findViewById(R.id.purchase_now));
        Activity done = next(PaySuccessfulActivity.class);
        AppRun.show(done);
        assertEquals("300积分", text(done, R.id.price));
        assertEquals("上海市上海市徐汇区漕溪北路100号", text(done, R.id.address));
        // The ID-card block stays hidden for this order.
        assertEquals(View.GONE, done.findViewById(R.id.id_card_layout).getVisibility());
        AppRun.click(done.findViewById(R.id.go_home));
        // Waits only 5 seconds for the home intent.
        Intent home = AppRun.nextStarted(5000);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent carries requestCode 2 as an extra.
        assertEquals(2, home.getIntExtra("requestCode", 0));
    }

    @Test
    public void payAPendingOrderAgainThenCancelIt() throws Exception {
        Activity confirm = buyNow("1004", 0, -1);
        AppRun.click(confirm.findViewById(R.id.alipay_select));
        AppRun.click(confirm.findViewById(R.id.purchase_now));
        Activity repay = next(RePayActivity.class);
        assertTrue(AppRun.waitFor(() -> shows(repay, "剩余"), 10000));
        AppRun.show(repay);
        // The countdown may read 23 or 24 hours, followed by any number of minutes.
        assertTrue(text(repay, R.id.order_close_in).matches("剩余2[34]小时\\d+分钟"));
        // Old toasts are cleared so the wait below sees only the toast from this pay attempt.
        ShadowToast.reset();
        AppRun.click(repay.findViewById(R.id.go_pay_layout));
        assertTrue(AppRun.waitFor(() -> "支付失败".equals(AppRun.latestToast()), 10000));
        AppRun.click(repay.findViewById(R.id.cancel_order_layout));
        assertEquals("确定取消该订单吗？", dialogText(R.id.text));
        // The cancel is confirmed in the dialog; the repay screen then closes.
        AppRun.click(AppRun.latestDialog().findViewById(R.id.confirm_delete_text));
        assertTrue(AppRun.waitFor(repay::isFinishing, 10000));
        assertEquals("订单取消成功", AppRun.latestToast());
    }

    @Test
    public void cartTabSelectQuantityCheckoutAndDelete() throws Exception {
        FragmentActivity main = toMain();
        AppRun.logIn(AppRun.PHONE, AppRun.PASSWORD);
        // The line is added through the client rather than the detail page, with color 52 of
        // product 1004.
        addToCart(main, "1004", "color", "52");
        // buttom_three is the cart tab of the main screen.
        AppRun.click(main.findViewById(R.id.buttom_three));
        View root = main.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> shows(main, "丝绒哑光口红"), 10000));
        AppRun.click(main.findViewById(R.id.abort_layout));
        // The row is the nearest ancestor of the option text that holds the ib_select checkbox.
        View line = row(root, "豆沙", R.id.ib_select);
        // A product without a special price shows one price, not struck through.
        assertEquals(List.of("¥ 180"), AppRun.visibleTexts(line).stream().filter(t -> t.startsWith("¥")).collect(Collectors.toList()));
        AppRun.click(line.findViewById(R.id.ib_select));
        // Quantity goes from 1 to 2, so the total becomes 2 × 180 = ¥360.0.
        AppRun.click(line.findViewById(R.id.add));
        AppRun.show("cart tab", root);
        assertEquals("合计：¥360.0", text(main, R.id.shooping_total_text));

        AppRun.click(main.findViewById(R.id.bottom_layout));
        // Checking out from the tab gives the same ¥360.0 on the confirm-order screen.
        Activity confirm = loaded(next(ConfirmOrderActivity.class));
        AppRun.show(confirm);
        assertEquals("¥360.0", text(confirm, R.id.total_price));

        // The row is looked up again because the list is redrawn after checkout; the older row
        // view may not be the one shown any more.
        row(root, "豆沙", R.id.ib_select).findViewById(R.id.big_layout).performLongClick();
        AppRun.idle();
        // The long click opens a delete dialog, confirmed here.
        AppRun.click(AppRun.latestDialog().findViewById(R.id.confirm_delete_text));
        assertTrue(AppRun.waitFor(() -> !shows(main, "豆沙"), 10000));
    }

    @Test
    public void addressesAddEditDefaultChooseForCheckoutDelete() throws Exception {
        Activity confirm = buyNow("1002", 1, 1);
        AppRun.click(confirm.findViewById(R.id.show_address_layout));
        // Kept under its controller so it can be brought back to the front after the add and edit
        // forms close.
        ActivityController<Activity> manageC = nextKept(ManageAddressActivity.class);
        Activity manage = manageC.get();
        assertTrue(AppRun.waitFor(() -> shows(manage, "王小明"), 10000));
        View list = manage.findViewById(R.id.ra_listview);

        AppRun.click(manage.findViewById(R.id.add_new_address));
        Activity add = next(NewAddressActivity.class);
        ((EditText) add.findViewById(R.id.consignee_name)).setText("赵小刚");
        ((EditText) add.findViewById(R.id.telephone_number)).setText("13700137000");
        // Clicking the region field opens the province and city wheels.
        AppRun.click(add.findViewById(R.id.provincial));
        ((WheelView) add.findViewById(R.id.id_province)).setCurrentItem(1);
        ((WheelView) add.findViewById(R.id.id_city)).setCurrentItem(1);
        // The region text is read after the wheels have moved, so it holds whatever the second
        // province and second city produce.
        String region = text(add, R.id.provincial);
        saveAddress(add, "人民路1号", false);
        backTo(manageC);
        assertTrue(AppRun.waitFor(() -> shows(manage, "赵小刚"), 10000));
        AppRun.show(manage);
        // The address column is the region text followed by the street.
        assertEquals(region + "人民路1号", ((TextView) row(list, "赵小刚", R.id.edit_layout).findViewById(R.id.address)).getText().toString());
        // A new checkout opens on the default address (first in the list), not on one after it.
        Activity fresh = buyNow("1002", 1, 1);
        assertEquals("收货人：王小明", text(fresh, R.id.person));
        assertEquals("上海市上海市徐汇区漕溪北路100号", text(fresh, R.id.address));

        AppRun.click(row(list, "赵小刚", R.id.edit_layout).findViewById(R.id.edit_layout));
        Activity edit = next(EditAddressActivity.class);
        assertTrue(AppRun.waitFor(() -> text(edit, R.id.consignee_name).equals("赵小刚"), 10000));
        // The edit is saved with the default flag toggled.
        saveAddress(edit, "人民路2号", true);
        backTo(manageC);
        // A default address is shown with the default prefix in front of its region and street.
        assertTrue(AppRun.waitFor(() -> shows(manage, "[默认地址]" + region + "人民路2号"), 10000));

        View mine = row(list, "赵小刚", R.id.edit_layout);
        ((ListView) list).performItemClick(mine, ((ListView) list).getPositionForView(mine), 0);
        assertTrue(AppRun.waitFor(manage::isFinishing, 10000));
        // The choice is handed back to the first confirm-order screen, which then shows the new
        // consignee.
        returnResult(confirm, manage);
        AppRun.show(confirm);
        assertEquals("收货人：赵小刚", text(confirm, R.id.person));

        // Back to the seeded default, then the new address is deleted.
        AppRun.click(confirm.findViewById(R.id.show_address_layout));
        ActivityController<Activity> againC = nextKept(ManageAddressActivity.class);
        Activity again = againC.get();
        View list2 = again.findViewById(R.id.ra_listview);
        assertTrue(AppRun.waitFor(() -> shows(again, "王小明"), 10000));
        AppRun.click(row(list2, "王小明", R.id.edit_layout).findViewById(R.id.edit_layout));
        Activity seeded = next(EditAddressActivity.class);
        assertTrue(AppRun.waitFor(() -> text(seeded, R.id.consignee_name).equals("王小明"), 10000));
        // The seeded address is saved with its own street and the default toggled, to make it the
        // default again.
        saveAddress(seeded, text(seeded, R.id.detailed_address), true);
        backTo(againC);
        assertTrue(AppRun.waitFor(() -> shows(again, "[默认地址]上海市上海市徐汇区漕溪北路100号"), 10000));
        // Only a non-default address is deleted, after the default has moved back.
        AppRun.click(row(list2, "赵小刚", R.id.delete_layout).findViewById(R.id.delete_layout));
        AppRun.click(AppRun.latestDialog().findViewById(R.id.confirm_delete_text));
        assertTrue(AppRun.waitFor(() -> !shows(again, "赵小刚"), 10000));
    }

    @Test
    public void vouchersAddByCodeApplyToOrderRemoveAndDelete() throws Exception {
        FragmentActivity main = toMain();
        AppRun.logIn(AppRun.PHONE, AppRun.PASSWORD);
        // buttom_four is the main screen's account tab, and card_points opens the voucher list.
        AppRun.click(main.findViewById(R.id.buttom_four));
        AppRun.click(main.findViewById(R.id.card_points));
        Activity cards = next(VouchersActivity.class);
        assertTrue(AppRun.waitFor(() -> shows(cards, "满100减20"), 10000));
        ((EditText) cards.findViewById(R.id.code_ed)).setText("CARD10");
        AppRun.click(cards.findViewById(R.id.add_voucher_layout));
        assertTrue(AppRun.waitFor(() -> shows(cards, "立减10元"), 10000));
        // The add result appears in a dialog's text view.
        assertEquals("添加成功", dialogText(R.id.text));
        AppRun.show(cards);
        AppRun.click(cards.findViewById(R.id.used_layout));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.listview_used).getVisibility());
        // The used list does not show the voucher just added.
        assertTrue(!shows(cards, "立减10元"));

        Activity confirm = buyNow("1002", 0, 1);
        // One pass applies the voucher, the next removes it; each pass opens the picker afresh,
        // and the second pass's click clears the box the first pass left checked.
        for (boolean apply : new boolean[] {true, false}) {
            AppRun.click(confirm.findViewById(R.id.voucher_layout));
            ActivityController<Activity> pickC = nextKept(VouchersActivity.class);
            Activity pick = pickC.get();
            assertTrue(AppRun.waitFor(() -> shows(pick, "立减10元"), 10000));
            AppRun.click(row(pick.findViewById(R.id.listview), "立减10元", R.id.ib_select).findViewById(R.id.ib_select));
            assertEquals(apply, ((CheckBox) row(pick.findViewById(R.id.listview), "立减10元", R.id.ib_select).findViewById(R.id.ib_select)).isChecked());
            AppRun.click(pick.findViewById(R.id.select_layout));
            assertTrue(AppRun.waitFor(pick::isFinishing, 10000));
            // The picker's result is handed back to the confirm-order screen.
            returnResult(confirm, pick);
            String discount = apply ? "-￥10.00" : "去选择";
            assertTrue(AppRun.waitFor(() -> text(confirm, R.id.vouchers_price).equals(discount), 10000));
            // The ¥10 voucher on the ¥259.0 order leaves ¥249.0; with no voucher the field shows
            // its placeholder and the total returns to ¥259.0.
            assertEquals(apply ? "¥249.0" : "¥259.0", text(confirm, R.id.total_price));
        }

        AppRun.click(confirm.findViewById(R.id.voucher_layout));
        Activity pick = next(VouchersActivity.class);
        assertTrue(AppRun.waitFor(() -> shows(pick, "立减10元"), 10000));
        // The delete button of the voucher's row removes it from the list.
        AppRun.click(row(pick.findViewById(R.id.listview), "立减10元", R.id.delete_layout).findViewById(R.id.delete_layout));
        assertTrue(AppRun.waitFor(() -> !shows(pick, "立减10元"), 10000));
        assertEquals("删除成功", AppRun.latestToast());
    }

    @Test
    public void rulesLoginCheckEmptyCartSelectionAndCheckoutMessages() throws Exception {
        // Not logged in (an earlier test's session is logged out, as the account screen does): adding to the cart opens the login screen.
        FragmentActivity main = toMain();
        // Logging out first clears any session an earlier test left.
        AccountInfoManagement.getInstance(main).logout();
        Activity detail = AppRun.start(new Intent(main, CommodityDetailInfoActivity.class).putExtra("product_info_id", "1004"));
        assertTrue(AppRun.waitFor(() -> detail.findViewById(R.id.slide_details_layout).getVisibility() == View.VISIBLE, 10000));
        AppRun.click(detail.findViewById(R.id.join_shoppingcart_btn));
        View content = AppRun.latestDialog().getWindow().getDecorView();
        choose(content, 0, -1);
        AppRun.click(content.findViewById(R.id.confirm));
        // Only the login screen's start is checked; it is not run or finished.
        next(LoginActivity.class);

        // Checkout with nothing selected.
        AppRun.logIn(SECOND, AppRun.PASSWORD);
        // The second account's cart gets product 1002 with color 31 and size 22.
        addToCart(main, "1002", "color", "31", "size", "22");
        AppRun.click(main.findViewById(R.id.buttom_three));
        assertTrue(AppRun.waitFor(() -> shows(main, "棉麻衬衫"), 10000));
        AppRun.click(main.findViewById(R.id.domestic_layout));
        // Checkout from the tab with no line selected is refused with a toast.
        AppRun.click(main.findViewById(R.id.bottom_layout));
        assertEquals("请先选择商品", AppRun.latestToast());

        // A cross-border order to an address without an ID number asks for one; a wrong length is refused.
        Activity confirm = buyNow(SECOND, "1004", 1, -1);
        ((EditText) confirm.findViewById(R.id.voucher_text)).setText("");
        AppRun.click(confirm.findViewById(R.id.exchange_voucher));
        assertEquals("请输入兑换码", AppRun.latestToast());
        // An empty code is refused locally and the button stays enabled.
        assertTrue(confirm.findViewById(R.id.exchange_voucher).isEnabled());
        ((EditText) confirm.findViewById(R.id.voucher_text)).setText("NOSUCHCODE");
        AppRun.click(confirm.findViewById(R.id.exchange_voucher));
        assertTrue(AppRun.waitFor(() -> AppRun.latestDialog().findViewById(R.id.exchange_status) != null, 10000));
        // An unknown code is answered in the exchange dialog.
        assertEquals("兑换码错误", dialogText(R.id.exchange_status));

        AppRun.click(confirm.findViewById(R.id.alipay_select));
        AppRun.click(confirm.findViewById(R.id.purchase_now));
        // The dialog that asks for an ID number is recognised by its error view.
        assertTrue(AppRun.waitFor(() -> AppRun.latestDialog().findViewById(R.id.id_number_not_correct) != null, 10000));
        Dialog ask = AppRun.latestDialog();
        ((EditText) ask.findViewById(R.id.id_number)).setText("33010619900101123");
        AppRun.click(ask.findViewById(R.id.confirm));
        assertEquals(View.VISIBLE, ask.findViewById(R.id.id_number_not_correct).getVisibility());
        ((EditText) ask.findViewById(R.id.id_number)).setText("330106199001011234");
        AppRun.click(ask.findViewById(R.id.confirm));
        assertEquals("身份证号：330106199001011234", text(confirm, R.id.id_number));

        // The new-address form of a cross-border order wants an ID number and an 11-digit phone.
        AppRun.click(confirm.findViewById(R.id.show_address_layout));
        ActivityController<Activity> manageC = nextKept(ManageAddressActivity.class);
        Activity manage = manageC.get();
        assertTrue(AppRun.waitFor(() -> shows(manage, "李小红"), 10000));
        AppRun.click(manage.findViewById(R.id.add_new_address));
        Activity add = next(NewAddressActivity.class);
        // An empty form is refused first for its missing ID number.
        AppRun.click(add.findViewById(R.id.save));
        assertEquals("请输入身份证号", AppRun.latestToast());
        ((EditText) add.findViewById(R.id.id_number)).setText("330106199001011234");
        ((EditText) add.findViewById(R.id.telephone_number)).setText("1390013900");
        AppRun.click(add.findViewById(R.id.save));
        assertEquals("手机号不正确", AppRun.latestToast());

        // With both ID photos picked, the saved address shows them as uploaded; then it is deleted again.
        ((EditText) add.findViewById(R.id.consignee_name)).setText("李小红");
        ((EditText) add.findViewById(R.id.telephone_number)).setText(SECOND);
        // Each side opens the photo picker; its intent is taken from the queue and answered by
        // hand.
        for (int side : new int[] {R.id.add_IDCard_positive, R.id.add_IDCard_negative}) {
            AppRun.click(add.findViewById(side));
            Intent picker = AppRun.nextStarted(5000);
            ImageItem photo = new ImageItem();
            photo.path = idPhoto().getPath();
            ArrayList<ImageItem> picked = new ArrayList<>(List.of(photo));
            // The answer uses request code 1004 and the extra_result_items list, which together
            // carry one picked photo.
            shadowOf(add).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", picked));
        }
        saveAddress(add, "文三路300号", false);
        backTo(manageC);
        View list = manage.findViewById(R.id.ra_listview);
        // Both the seeded address and the new one must be listed before the row is looked up.
        assertTrue(AppRun.waitFor(() -> shows(manage, "浙江省杭州市西湖区文三路200号") && shows(manage, "文三路300号"), 10000));
        // The new row is found by the ID number it shows.
        View withPhotos = row(list, "330106199001011234", R.id.delete_layout);
        // The id_card_text label shows the photos as uploaded.
        assertTrue(withPhotos.findViewById(R.id.id_card_text).isShown());
        AppRun.click(withPhotos.findViewById(R.id.delete_layout));
        AppRun.click(AppRun.latestDialog().findViewById(R.id.confirm_delete_text));
        assertTrue(AppRun.waitFor(() -> !shows(manage, "文三路300号"), 10000));

        // A points order beyond the account's points is refused with the server's message, not paid.
        Activity points = buyNow(SECOND, "1101", -1, -1);
        AppRun.click(points.findViewById(R.id.purchase_now));
        // The server's refusal is shown as a toast.
        assertTrue(AppRun.waitFor(() -> "积分不足".equals(AppRun.latestToast()), 10000));
        // The confirm-order screen stays open after a refused order.
        assertFalse(points.isFinishing());
    }

    /** A small picture file, as the photo picker hands one back. */
    private static java.io.File idPhoto() throws Exception {
        // A temporary 40 × 25 PNG, black because a new BufferedImage starts with all pixels zero;
        // only its path is passed to the picker result.
        java.io.File f = java.io.File.createTempFile("idcard", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 25, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }
}
