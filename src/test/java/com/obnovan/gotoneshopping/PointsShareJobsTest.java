/*
 * Drives points, index, invitation, sharing, partner-programme and BaiTiao flows from the app's
 * start through AppRun, on a 400dp by 2400dp screen. Each test logs in and opens the account tab,
 * then follows taps into later screens, picking each new screen out of the recorded starts by
 * class and launching it. Shares are checked on the send intent wrapped in the chooser that a
 * share target starts, and web screens on the URL their WebView last loaded, which is also fetched
 * from the server named by the shop.server property to check its content. The IndexInfo test
 * parses XML directly without any screen.
 */
package com.obnovan.gotoneshopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.gotoneshopping.activity.BaiTiaoWebViewActivity;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoActivity;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoGroupActivity;
import com.obnovan.gotoneshopping.activity.ConfirmOrderActivity;
import com.obnovan.gotoneshopping.activity.DesignerStoryActivity;
import com.obnovan.gotoneshopping.activity.GroupActivity;
import com.obnovan.gotoneshopping.activity.IntegralActivity;
import com.obnovan.gotoneshopping.activity.WebViewActivity;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.IndexInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;

import cn.sharesdk.framework.Platform;

import org.apache.http.client.utils.URLEncodedUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points, invitations, sharing, the partner programme and BaiTiao credit, each from the
 * app's start against the shop server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class PointsShareJobsTest {

    /** The app's start, logged in, on the account tab. */
    private static FragmentActivity accountTab(String phone) throws Exception {
        FragmentActivity main = AppRun.toMain();
        AppRun.logIn(phone, AppRun.PASSWORD);
        // buttom_four opens the account tab, where the points, invitation, partner and group-buy
        // entries used below sit.
        AppRun.click(main.findViewById(R.id.buttom_four));
        return main;
    }

    /** The next started activity of the type, resumed (others started before it are passed over). */
    private static Activity next(Class<?> type) throws Exception {
        // Waits up to 10 s per start; intents without an explicit component and starts of other
        // types are skipped.
        for (Intent i = AppRun.nextStarted(10000); i != null; i = AppRun.nextStarted(10000)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                // Unlike a plain lookup, the matching intent is started here and the resumed
                // activity is returned.
                return AppRun.start(i);
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static List<String> texts(Activity activity) {
        return AppRun.visibleTexts(activity.getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity activity) {
        // Every web screen here keeps its WebView under story_webview; the shadow reports the last
        // URL passed to it.
        return shadowOf((WebView) activity.findViewById(R.id.story_webview)).getLastLoadedUrl();
    }

    /** The page the stand-in serves at the url. */
    private static String fetch(String url) throws Exception {
        // Reads the whole response body as UTF-8 so tests can check that the page the app loads
        // exists and has the expected text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the share target in the latest share dialog; returns what goes to the share sheet. */
    private static Intent shareTo(int target) throws Exception {
        // The tap starts a chooser; waiting at most 3 s, its EXTRA_INTENT is the send intent whose
        // title and text the tests inspect.
        AppRun.click(AppRun.latestDialog().findViewById(target));
        Intent chooser = AppRun.nextStarted(3000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pointsAndIndex() throws Exception {
        FragmentActivity main = accountTab(AppRun.PHONE);
        // a points-mall order (paid with points at once), placed as checkout places it
        ShoppingManagement sm = ShoppingManagement.getInstance();
        // A points-mall order paid with points, placed before the balance is read, so the screen
        // should show the balance after it.
        assertTrue(sm.addShoppingDirectCheck(URLEncodedUtils.parse("qty=1&product=1101&color=81", StandardCharsets.UTF_8)).status);
        assertTrue(sm.getOrderId("1", "", null, null).status);
        String points = sm.dashboard().points;

        AppRun.click(main.findViewById(R.id.points_layout));
        Activity integral = next(IntegralActivity.class);
        ListView spent = integral.findViewById(R.id.point_list);
        // waitFor returns whether the condition came true, so the result is asserted.
        assertTrue(AppRun.waitFor(() -> spent.getAdapter() != null, 8000));
        AppRun.show(integral);
        assertEquals("36", text(integral, R.id.index_text));
        assertEquals(points, text(integral, R.id.credit_text));
        List<String> shown = texts(integral);
        // The spending list shows the product just bought together with its 300-point cost.
        assertTrue(shown.toString(), shown.containsAll(List.of("帆布托特包", "300积分")));
        AppRun.click(integral.findViewById(R.id.integral_description));
        Activity creditPage = next(DesignerStoryActivity.class);
        // The description page is loaded with "?by=app" appended to its configured URL.
        assertEquals(Content.CREDIT_DESCRIPTION_URL + "?by=app", loaded(creditPage));
        assertTrue(fetch(loaded(creditPage)).contains("积分的获取与使用"));

        AppRun.click(integral.findViewById(R.id.index_tab));
        AppRun.show(integral);
        // The expected counts come from the same account call, so the labels must match the
        // server's numbers.
        IndexInfo expected = AccountInfoManagement.getInstance(integral).getIndexes();
        assertEquals("" + expected.friendRegisterCount, text(integral, R.id.friend_register_number_text));
        assertEquals("" + expected.consumeCount, text(integral, R.id.consume_self_text));
        assertEquals("" + expected.friendGrowCount, text(integral, R.id.friend_grow_number_text));
        assertTrue(texts(integral).contains("小红"));
        AppRun.click(integral.findViewById(R.id.index_description));
        Activity indexPage = next(DesignerStoryActivity.class);
        assertEquals(Content.INDEX_DESCRIPTION_URL + "?by=app", loaded(indexPage));
        assertTrue(fetch(loaded(indexPage)).contains("<h3>指数说明</h3>"));
    }

    @Test
    public void inviteFriendsFromTheAccountTab() throws Exception {
        FragmentActivity main = accountTab(AppRun.PHONE);
        // The invitation link is the server's distribution page with this account's referral code.
        String invite = System.getProperty("shop.server") + "page/distribution?refer=XM2024";
        AppRun.click(main.findViewById(R.id.invent_friends));
        Intent send = shareTo(R.id.weixin_friends_share);
        assertEquals("邀请您成为讲究人儿", send.getStringExtra(Intent.EXTRA_TITLE));
        // The shared text is the invitation slogan, a newline, then the link.
        assertEquals("汇聚全球精彩设计，拯救您的重度恋物癖，麻利儿的，一起来讲究！\n" + invite, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(fetch(invite).contains("伙伴计划"));

        AppRun.click(main.findViewById(R.id.invent_friends));
        // The dialog's copy target puts the same link on the clipboard and confirms it with a
        // toast.
        AppRun.click(AppRun.latestDialog().findViewById(R.id.copy_share));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(invite, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制链接", AppRun.latestToast());
    }

    @Test
    public void shareAProductAndAGroupBuy() throws Exception {
        FragmentActivity main = accountTab(AppRun.PHONE);
        AppRun.click(main.findViewById(R.id.buttom_one));
        ListView home = main.findViewById(R.id.listview);
        // More than one home row means the product rows have arrived, not just the first row.
        assertTrue(AppRun.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() > 1, 8000));
        tapText(main, "真丝印花连衣裙");
        Activity detail = next(CommodityDetailInfoActivity.class);
        assertTrue(AppRun.waitFor(() -> detail.findViewById(R.id.slide_details_layout).getVisibility() == View.VISIBLE, 10000));
        AppRun.click(detail.findViewById(R.id.share_btn));
        Intent send = shareTo(R.id.weibo_share);
        String server = System.getProperty("shop.server");
        assertEquals("真丝印花连衣裙", send.getStringExtra(Intent.EXTRA_TITLE));
        // The shared text ends with the product's page on the shop server, built from id 1001.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + server + "catalog/product/view/id/1001"));
        assertEquals(server + "media/catalog/product/p1001.png", send.getStringExtra(Platform.EXTRA_IMAGE_URL));

        // the group-buy hub of the account tab, its first product
        AppRun.click(main.findViewById(R.id.buttom_four));
        // The group-buy hub is opened only after Content.userId has been set by the login.
        assertTrue(AppRun.waitFor(() -> Content.userId != null, 10000));
        AppRun.click(main.findViewById(R.id.baitiao_layout));
        Activity hub = next(GroupActivity.class);
        ListView groupBuys = hub.findViewById(R.id.left_listview);
        assertTrue(AppRun.waitFor(() -> groupBuys.getAdapter() != null, 10000));
        // left_layout selects the left list, whose first row's open_group button opens the
        // group-buy product.
        AppRun.click(hub.findViewById(R.id.left_layout));
        AppRun.click(groupBuys.getChildAt(0).findViewById(R.id.open_group));
        Activity group = next(CommodityDetailInfoGroupActivity.class);
        assertTrue(AppRun.waitFor(() -> group.findViewById(R.id.slide_details_layout).getVisibility() == View.VISIBLE, 10000));
        AppRun.click(group.findViewById(R.id.share_layout));
        send = shareTo(R.id.qq_share);
        assertEquals("真丝印花连衣裙", send.getStringExtra(Intent.EXTRA_TITLE));
        // The group-buy share links to a product address of another form than the plain product
        // share.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://links.example/product?id=1001"));
    }

    @Test
    public void partnerProgrammeFromTheAccountTab() throws Exception {
        // 小红 is no distributor and gets the registration page; 小明 is one and gets the programme's page.
        Activity web = null;
        // Each entry is phone, expected account name and a text the served page must contain; one
        // account is not a partner and gets the registration page, the other is one.
        for (String[] who : new String[][] {{"13900139000", "小红", "申请成为伙伴"}, {AppRun.PHONE, "小明", "邀请好友，共享收益"}}) {
            FragmentActivity main = accountTab(who[0]);
            TextView name = main.findViewById(R.id.account_name);
            // Waiting for the shown name makes sure the tab reflects the account just logged in
            // before the tap.
            assertTrue(AppRun.waitFor(() -> name.getText().toString().equals(who[1]), 10000));
            AppRun.click(main.findViewById(R.id.distribution));
            web = next(WebViewActivity.class);
            assertEquals("伙伴计划", ((TextView) web.findViewById(R.id.title)).getText().toString());
            assertFalse(web.findViewById(R.id.share_btn).isShown());
            // Which URL is loaded depends only on the account: the programme page for
            // AppRun.PHONE, the registration page otherwise.
            assertEquals(who[0].equals(AppRun.PHONE) ? Content.DISTRIBUTION_URL : Content.REGISTER_FOR_DISTRIBUTION, loaded(web));
            assertTrue(fetch(loaded(web)).contains(who[2]));
        }
        // Back on the last web screen finishes it and loads the agency logout page into its
        // WebView.
        AppRun.click(web.findViewById(R.id.back));
        assertTrue(web.isFinishing());
        assertEquals("https://agency.mall.example/index.php/user/logout.html", loaded(web));
    }

    @Test
    public void applyForBaiTiaoFromTheOptionsAndFromCheckout() throws Exception {
        FragmentActivity main = accountTab("13900139000");
        AppRun.click(main.findViewById(R.id.buttom_one));
        ListView home = main.findViewById(R.id.listview);
        assertTrue(AppRun.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() > 1, 8000));
        tapText(main, "真丝印花连衣裙");
        Activity detail = next(CommodityDetailInfoActivity.class);
        assertTrue(AppRun.waitFor(() -> detail.findViewById(R.id.slide_details_layout).getVisibility() == View.VISIBLE, 10000));
        AppRun.click(detail.findViewById(R.id.buy_btn));
        // The purchase options dialog is kept, since it stays open while the apply page is checked
        // and its choices are made below.
        View options = AppRun.latestDialog().getWindow().getDecorView();
        // open_layout in the options leads to the BaiTiao apply page.
        AppRun.click(options.findViewById(R.id.open_layout));
        Activity apply = next(BaiTiaoWebViewActivity.class);
        String applyPage = System.getProperty("shop.server") + "baitiao/apply";
        assertEquals(applyPage, loaded(apply));
        assertTrue(fetch(applyPage).contains("白条额度由商城审核开通"));

        AppRun.click(((ViewGroup) options.findViewById(R.id.color_info_layout)).getChildAt(0));
        // A colour and a size are chosen before confirming, which leads on to checkout.
        AppRun.click(((ViewGroup) options.findViewById(R.id.size_info_layout)).getChildAt(1));
        AppRun.click(options.findViewById(R.id.confirm));
        Activity confirm = next(ConfirmOrderActivity.class);
        View noBaiTiao = confirm.findViewById(R.id.no_baitiao_layout);
        // This account has no BaiTiao credit, so checkout shows the no_baitiao entry, which opens
        // the same apply page.
        assertTrue(AppRun.waitFor(noBaiTiao::isShown, 10000));
        AppRun.click(noBaiTiao);
        Activity web = next(WebViewActivity.class);
        assertEquals(applyPage, loaded(web));
        assertFalse(web.findViewById(R.id.share_btn).isShown());
    }

    @Test
    public void indexesParseKeepsFriendTotalsApartAndABadNumberStopsTheLoad() throws Exception {
        IndexInfo info = new IndexInfo();
        info.loadData("<indexes><points_total>50</points_total><referees><item><customer_id>2</customer_id><name>A</name>"
                + "<total>4</total></item></referees><invite>1</invite><consume>4</consume><children>1</children><total>7</total>"
                + "<points_spent_history><item><product_name>P</product_name><points_spent>30</points_spent>"
                + "<order_made_at>2024-01-01</order_made_at></item></points_spent_history></indexes>");
        // totalIndex is read from <total>, not summed: invite 1, consume 4 and children 1 would
        // give 6, not 7.
        assertEquals(7, info.totalIndex);
        assertEquals(50, info.totalPoints);
        // The friend's own total of 4 is kept per friend, apart from the account's consume count
        // of 4.
        assertEquals("4", info.friendInfoList.get(0).friendTotal);
        assertEquals(1, info.pointSpentInfoList.size());
        assertEquals("30", info.pointSpentInfoList.get(0).pointsSpent);

        IndexInfo bad = new IndexInfo();
        try {
            // An empty points_total is refused with NumberFormatException, and parsing stops
            // there.
            bad.loadData("<indexes><points_total></points_total><invite>1</invite></indexes>");
            throw new AssertionError("an empty number is refused");
        } catch (NumberFormatException refused) {
            // invite comes after the bad number, so friendRegisterCount keeps its initial 0.
            assertEquals(0, bad.friendRegisterCount);
        }
    }

    @Test
    public void shareDialogClosedWithoutSharingAndThePartnerPageGoesBackFirst() throws Exception {
        FragmentActivity main = accountTab(AppRun.PHONE);
        // The dialog is closed both by its cancel button and by a tap on main_layout.
        for (int close : new int[]{R.id.cancel, R.id.main_layout}) {
            // Drains starts recorded earlier with zero wait, so the check below only sees what
            // closing the dialog starts.
            while (AppRun.nextStarted(0) != null) {
                // what the tab started before (a permission request)
            }
            AppRun.click(main.findViewById(R.id.invent_friends));
            Dialog dialog = AppRun.latestDialog();
            AppRun.click(dialog.findViewById(close));
            assertFalse(dialog.isShowing());
            // Closing must start nothing within 300 ms.
            assertEquals(null, AppRun.nextStarted(300));
        }

        TextView name = main.findViewById(R.id.account_name);
        assertTrue(AppRun.waitFor(() -> name.getText().toString().equals("小明"), 10000));
        AppRun.click(main.findViewById(R.id.distribution));
        Activity web = next(WebViewActivity.class);
        // With history to go back to, back steps within the WebView instead of closing the screen
        // and shows close_fork.
        shadowOf((WebView) web.findViewById(R.id.story_webview)).setCanGoBack(true);
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertTrue(web.findViewById(R.id.close_fork).isShown());
        AppRun.click(web.findViewById(R.id.close_fork));
        assertTrue(web.isFinishing());
        // close_fork closes the screen and, like back on the last page, loads the logout page.
        assertEquals("https://agency.mall.example/index.php/user/logout.html", loaded(web));
    }

    /** Taps the shown text: clicks the list row or the nearest clickable ancestor that holds it. */
    private static void tapText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertTrue("not shown: " + text, v != null);
        // Walks up from the text view; a row of an AdapterView gets an item click with its
        // position, otherwise the first ancestor with a click listener gets the tap.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                // Item clicks go through the listener, so posted work is run before returning.
                AppRun.idle();
                return;
            }
            if (v.hasOnClickListeners()) {
                AppRun.click(v);
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + text);
    }

    private static View find(View view, String text) {
        // Depth-first: the first shown TextView whose trimmed text equals the target wins, before
        // any child is searched.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
