/*
 * Drives the group-buy flows under Robolectric. It covers the hub reached from the home banner and
 * the account tab, a group product's page leading to group checkout, and joining group 1 by invite
 * link through login and payment. It also covers an owner's refused join, parsing of group lists,
 * and a visitor joining by link. The tests share the shop server's state and run in name order, so
 * group 1's member count seen in later tests follows test c's payment. Helpers chain: hub logs in
 * and opens the hub, productPage opens product 1001 from it, chooseAndConfirm fills the option
 * dialog, and next starts whichever intent the app asked for.
 */
package com.obnovan.gotoneshopping;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnovan.gotoneshopping.activity.BaiTiaoWebViewActivity;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoActivity;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoGroupActivity;
import com.obnovan.gotoneshopping.activity.ConfirmOrderActivity;
import com.obnovan.gotoneshopping.activity.GroupActivity;
import com.obnovan.gotoneshopping.activity.GroupDetailActivity;
import com.obnovan.gotoneshopping.activity.LoginActivity;
import com.obnovan.gotoneshopping.activity.MainActivity;
import com.obnovan.gotoneshopping.activity.WelcomeActivity;
import com.obnovan.gotoneshopping.adapter.GroupOrderAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.GroupInfo;
import com.obnovan.gotoneshopping.capability.models.GroupOrderInfo;
import com.obnovan.gotoneshopping.helper.Content;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group-buying jobs, driven from the app's start. The in-process shop server keeps its state between
 * tests, so they run in name order: the hub and the product page before the join of group 1.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupJobsTest {

    /**
     * A second account, used where the owner of group 1 is needed, as in test d's refused join.
     */
    private static final String OWNER = "13900139000";

    /** The app's start; a splash countdown left by an earlier test may take the splash's navigation first. */
    private static FragmentActivity toMain() throws Exception {
        // AppRun.toMain can throw NullPointerException when an earlier test's splash countdown
        // navigates first; MainActivity is then started directly.
        try {
            return AppRun.toMain();
        } catch (NullPointerException takenByAnEarlierSplash) {
            return (FragmentActivity) AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        }
    }

    /** The next activity of the given type the app started (others started before it are passed over), resumed. */
    private static Activity next(Class<?> type) throws Exception {
        // Each wait lasts up to ten seconds and passed-over intents are consumed; the matching
        // intent is started and its activity returned.
        for (Intent i = AppRun.nextStarted(10000); i != null; i = AppRun.nextStarted(10000)) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return AppRun.start(i);
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static boolean shows(Activity activity, String text) {
        // Matches an exact entry among all visible texts of the window, so a partial text does not
        // count.
        return AppRun.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the account tab and its group row; returns the group-buy hub, loaded. */
    private static Activity hub(String phone) throws Exception {
        FragmentActivity main = toMain();
        AppRun.logIn(phone, AppRun.PASSWORD);
        AppRun.click(main.findViewById(R.id.buttom_four));
        // Content.userId is filled in after login, so the group row is clicked only once it is
        // known.
        assertTrue(AppRun.waitFor(() -> Content.userId != null, 10000));
        // The account tab's baitiao_layout row starts GroupActivity.
        AppRun.click(main.findViewById(R.id.baitiao_layout));
        Activity hub = next(GroupActivity.class);
        // The right list's adapter being set is the signal that the user's groups have loaded.
        assertTrue(AppRun.waitFor(() -> ((ListView) hub.findViewById(R.id.rightlistview)).getAdapter() != null, 10000));
        return hub;
    }

    /** From the hub's product tab, the page of the first group-buy product (1001), loaded. */
    private static Activity productPage(Activity hub) throws Exception {
        // left_layout switches the hub to its product tab.
        AppRun.click(hub.findViewById(R.id.left_layout));
        ListView products = hub.findViewById(R.id.left_listview);
        // The first product row's open_group control starts CommodityDetailInfoGroupActivity.
        AppRun.click(products.getChildAt(0).findViewById(R.id.open_group));
        Activity page = next(CommodityDetailInfoGroupActivity.class);
        // The page counts as loaded once slide_details_layout becomes visible.
        assertTrue(AppRun.waitFor(() -> page.findViewById(R.id.slide_details_layout).getVisibility() == View.VISIBLE, 10000));
        return page;
    }

    /** Picks option values in the latest dialog by position (a negative position picks none) and confirms. */
    private static void chooseAndConfirm(int color, int size) throws Exception {
        // Waiting for color_info_layout makes sure the latest dialog is the option dialog before
        // its children are clicked.
        assertTrue(AppRun.waitFor(() -> AppRun.latestDialog().findViewById(R.id.color_info_layout) != null, 5000));
        View dialog = AppRun.latestDialog().getWindow().getDecorView();
        // Positions index children of the colour and size layouts; chooseAndConfirm(0, -1), for
        // example, clicks the first colour, no size, then confirm.
        if (color >= 0) {
            AppRun.click(((ViewGroup) dialog.findViewById(R.id.color_info_layout)).getChildAt(color));
        }
        if (size >= 0) {
            AppRun.click(((ViewGroup) dialog.findViewById(R.id.size_info_layout)).getChildAt(size));
        }
        AppRun.click(dialog.findViewById(R.id.confirm));
    }

    private static String clipboard(Context context) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip, so a copy action must have run first.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response body as UTF-8, blocking on the test thread.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Pays the confirmed order with the first BaiTiao plan on the stand-in's BaiTiao page, as the BaiTiao checkout does. */
    private static void payByBaiTiao(Activity confirm) throws Exception {
        ViewGroup plans = confirm.findViewById(R.id.instalment_info_layout);
        // Plans start at child 1, so more than one child means at least one plan has loaded, and
        // child 1 is the first plan.
        assertTrue(AppRun.waitFor(() -> plans.getChildCount() > 1, 10000));
        AppRun.click(confirm.findViewById(R.id.baitiao_select));
        AppRun.click(plans.getChildAt(1));
        AppRun.click(confirm.findViewById(R.id.purchase_now));
        Activity bank = next(BaiTiaoWebViewActivity.class);
        // The page at iconUrl is fetched; with (?s) and a greedy .* the last href on it is
        // captured, and &amp; is unescaped to give the callback URL.
        String back = fetch(bank.getIntent().getStringExtra("iconUrl")).replaceAll("(?s).*href=\"([^\"]+)\".*", "$1").replace("&amp;", "&");
        // Fetching the callback lets the server record the payment before the app sees it.
        fetch(back);
        WebView web = bank.findViewById(R.id.story_webview);
        // The web view's client is driven with the callback URL as a page load would drive it, and
        // the activity must finish in response.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        shadowOf(web).getWebViewClient().onPageStarted(web, back, null);
        assertTrue(bank.isFinishing());
        // The result is handed to the confirm screen explicitly, then idled so it acts on the
        // result.
        shadowOf(confirm).receiveResult(bank.getIntent(), shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
        AppRun.idle();
    }

    @Test
    public void a_hubShowsMyGroupAndGroupProducts() throws Exception {
        // A visitor opens the hub from the home banner: its group products show.
        FragmentActivity visitor = toMain();
        // The home list counts as loaded once it has more than one item.
        ListView home = visitor.findViewById(R.id.listview);
        assertTrue(AppRun.waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() > 1, 8000));
        ListView banners = visitor.findViewById(R.id.banner_list);
        // Clicking the first banner as a visitor starts GroupActivity.
        banners.performItemClick(banners.getChildAt(0), 0, 0);
        Activity open = next(GroupActivity.class);
        assertTrue(AppRun.waitFor(() -> shows(open, "3人团  真丝印花连衣裙"), 10000));

        Activity hub = hub(OWNER);
        ListView mine = hub.findViewById(R.id.rightlistview);
        AppRun.show(hub);
        assertTrue(shows(hub, "真丝印花连衣裙"));
        assertTrue(shows(hub, "399.00"));
        assertTrue(shows(hub, "459.00"));
        // bottom_layout1 is visible on the owner's first group row.
        assertEquals(View.VISIBLE, mine.getChildAt(0).findViewById(R.id.bottom_layout1).getVisibility());

        AppRun.click(hub.findViewById(R.id.left_layout));
        AppRun.show(hub);
        assertTrue(shows(hub, "3人团  真丝印花连衣裙"));
        assertTrue(shows(hub, "新人团  2人团  深层保湿面霜"));
        assertTrue(shows(hub, "￥239.00"));

        // right_layout switches back to the my-groups tab before the first group row is opened.
        AppRun.click(hub.findViewById(R.id.right_layout));
        AppRun.click(mine.getChildAt(0).findViewById(R.id.top_layout));
        Activity group = next(GroupDetailActivity.class);
        assertEquals("1", group.getIntent().getStringExtra("id"));
        assertTrue(AppRun.waitFor(() -> group.findViewById(R.id.invite_layout).getVisibility() == View.VISIBLE, 10000));
        AppRun.click(group.findViewById(R.id.check_group_layout));
        Intent more = AppRun.nextStarted(5000);
        assertEquals(GroupActivity.class.getName(), more.getComponent().getClassName());
        // check_group_layout starts GroupActivity with isLeftView set to true.
        assertTrue(more.getBooleanExtra("isLeftView", false));
    }

    @Test
    public void b_startGroupFromProductPageOpensGroupCheckout() throws Exception {
        Activity page = productPage(hub(AppRun.PHONE));
        AppRun.show(page);
        assertTrue(shows(page, "3人团"));
        assertTrue(shows(page, "去参团"));
        assertTrue(shows(page, "单独买¥ 599.00"));
        // The rules dialog is opened, checked and closed before the share dialog opens.
        AppRun.click(page.findViewById(R.id.group_rules));
        assertTrue(AppRun.visibleTexts(AppRun.latestDialog().getWindow().getDecorView()).contains("拼团规则"));
        AppRun.click(AppRun.latestDialog().findViewById(R.id.close_fork));
        AppRun.click(page.findViewById(R.id.share_layout));
        AppRun.click(AppRun.latestDialog().findViewById(R.id.copy_share));
        // The share dialog's copy action puts the product link for id 1001 on the clipboard.
        assertEquals("https://links.example/product?id=1001", clipboard(page));

        AppRun.click(page.findViewById(R.id.group_buy));
        // Second colour and second size.
        chooseAndConfirm(1, 1);
        Activity confirm = next(ConfirmOrderActivity.class);
        assertTrue(confirm.getIntent().getBooleanExtra("isGroup", false));
        assertTrue(AppRun.waitFor(() -> !text(confirm, R.id.total_price).isEmpty(), 10000));
        AppRun.show(confirm);
        // The total is the group price with one decimal, not the single-buy price.
        assertEquals("¥399.0", text(confirm, R.id.total_price));
        assertTrue(shows(confirm, "织物工坊"));

        // The product page still works after checkout starts; single buy starts the plain detail
        // page for product 1001.
        AppRun.click(page.findViewById(R.id.single_buy));
        Intent single = AppRun.nextStarted(5000);
        assertEquals(CommodityDetailInfoActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("1001", single.getStringExtra("product_info_id"));
    }

    @Test
    public void c_inviteLinkJoinAfterLoginPayAndInviteFriends() throws Exception {
        AppRun.ensureServer();
        Activity welcome = AppRun.start(new Intent(Intent.ACTION_VIEW, Uri.parse("app://group?groupid=1"))
                .setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName()));
        // The consent box must be ticked and confirmed before the welcome screen moves on to the
        // group page.
        View consent = AppRun.latestDialog().getWindow().getDecorView();
        AppRun.click(consent.findViewById(R.id.ck_alreadyRead));
        AppRun.click(consent.findViewById(R.id.confirm_layout));
        assertTrue(welcome.isFinishing());
        Activity group = next(GroupDetailActivity.class);
        // The invited friend is not logged in (an earlier test's session is dropped as the app's logout does).
        AccountInfoManagement.getInstance().logout();
        assertTrue(AppRun.waitFor(() -> group.findViewById(R.id.join_group_layout).getVisibility() == View.VISIBLE, 10000));
        AppRun.show(group);
        // Before this join, group 1 still needs two members and its grid has three slots.
        assertEquals("2名", text(group, R.id.invite_num));
        assertEquals(3, ((GridView) group.findViewById(R.id.gridview)).getAdapter().getCount());

        // A colour without a size: the code's own hint.
        AppRun.click(group.findViewById(R.id.join_group_layout));
        chooseAndConfirm(0, -1);
        // The hint toast uses a custom view, so its text is read from alert_message.
        assertEquals("请选择\"尺码\"", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.alert_message)).getText());

        // Not logged in: the login screen; its result reloads the page for the logged-in user.
        AppRun.click(group.findViewById(R.id.join_group_layout));
        chooseAndConfirm(-1, 1);
        // This time confirming starts LoginActivity rather than showing a hint.
        Activity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username_text)).setText(AppRun.PHONE);
        ((EditText) login.findViewById(R.id.password_text)).setText(AppRun.PASSWORD);
        AppRun.click(login.findViewById(R.id.submit_login_btn));
        assertTrue(AppRun.waitFor(login::isFinishing, 10000));
        // The login result goes back to the group page by hand; its join control showing again
        // marks the reload.
        shadowOf(group).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(AppRun.waitFor(() -> group.findViewById(R.id.join_group_layout).getVisibility() == View.VISIBLE, 10000));

        AppRun.click(group.findViewById(R.id.join_group_layout));
        chooseAndConfirm(-1, -1);
        // Confirming without new picks now reaches checkout.
        Activity confirm = next(ConfirmOrderActivity.class);
        assertTrue(AppRun.waitFor(() -> !text(confirm, R.id.total_price).isEmpty(), 10000));
        payByBaiTiao(confirm);

        // After payment the app opens the group's detail page again, for id 1.
        Activity paid = next(GroupDetailActivity.class);
        assertEquals("1", paid.getIntent().getStringExtra("id"));
        assertTrue(AppRun.waitFor(() -> paid.findViewById(R.id.invite_layout).getVisibility() == View.VISIBLE, 10000));
        AppRun.show(paid);
        // One member fewer is needed, and a member no longer sees the join control.
        assertEquals("1名", text(paid, R.id.invite_num));
        assertEquals(View.GONE, paid.findViewById(R.id.join_group_layout).getVisibility());

        AppRun.click(paid.findViewById(R.id.invite_layout));
        AppRun.click(AppRun.latestDialog().findViewById(R.id.copy_share));
        // The invite dialog's copy action puts the group's invite link, with id 1, on the
        // clipboard.
        assertEquals("https://abfpah.jmlk.co/AAOe?id=1", clipboard(paid));
    }

    @Test
    public void d_ownerJoiningOwnGroupGetsTheServersRefusal() throws Exception {
        Activity page = productPage(hub(OWNER));
        AppRun.show(page);
        // join_group1 joins an open group shown on the product page.
        AppRun.click(page.findViewById(R.id.join_group1));
        chooseAndConfirm(0, 0);
        // The refusal comes back from the server as a toast, so it is polled rather than checked
        // at once.
        assertTrue(AppRun.waitFor(() -> "您已参加该团".equals(AppRun.latestToast()), 10000));
    }

    @Test
    public void e_groupListsParseAndExpiredOpenGroupShowsFailed() {
        GroupInfo products = new GroupInfo();
        // The regular attribute's currency sign, no-break space and thousands comma are stripped,
        // leaving 1299.00; a missing new_only stays null.
        products.loadData("<data><products><item><entity_id>1</entity_id><price regular=\"\uffe5\u00a01,299.00\"/><tuangou><price>999</price><size>3</size></tuangou></item>"
                + "<item><entity_id>2</entity_id><tuangou><new_only>1</new_only></tuangou></item></products><has_more_items>1</has_more_items></data>");
        assertEquals("1299.00", products.productsItemList.get(0).price);
        assertEquals("999", products.productsItemList.get(0).tuangouPrice);
        assertNull(products.productsItemList.get(0).newOnly);
        assertEquals("1", products.productsItemList.get(1).newOnly);
        assertTrue(products.hasMore);

        GroupOrderInfo groups = new GroupOrderInfo();
        // An end time one minute ago, in seconds since the epoch.
        long past = System.currentTimeMillis() / 1000 - 60;
        groups.loadData("<tuans><tuan><id>7</id><name>x</name><image>http://img.example/x.png</image><price>10</price><tuan_price>8</tuan_price><end_at>" + past
                + "</end_at><status>1</status></tuan><tuan><id>8</id><image>http://img.example/y.png</image><price>10</price><tuan_price>8</tuan_price><end_at>" + past + "</end_at><status>3</status></tuan><has_more>0</has_more></tuans>");
        // Any activity themed with AppTheme serves as the adapter's context.
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        any.setTheme(R.style.AppTheme);
        GroupOrderAdapter adapter = new GroupOrderAdapter(any, groups);
        // Status 1 with a past end shows the failed label, and after the row is built the group's
        // status reads 4.
        View expired = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, expired.findViewById(R.id.group_fail_text).getVisibility());
        assertEquals("4", groups.listBean.tuan.get(0).status);
        // Status 3 shows the success label and not the failed one.
        View done = adapter.getView(1, null, null);
        assertEquals(View.VISIBLE, done.findViewById(R.id.group_success_text).getVisibility());
        assertFalse(done.findViewById(R.id.group_fail_text).getVisibility() == View.VISIBLE);
    }

    @Test
    public void f_visitorOpeningAGroupByItsLinkChoosesOptionsToJoin() throws Exception {
        FragmentActivity main = toMain();
        AccountInfoManagement.getInstance().logout();
        // a new process, in which no invite link has been opened
        java.lang.reflect.Field invite = GroupDetailActivity.class.getDeclaredField("isInvite");
        invite.setAccessible(true);
        invite.set(null, false);
        // The group page is started with id 1 directly, not through the welcome link.
        Activity group = AppRun.start(new Intent(main, GroupDetailActivity.class).putExtra("id", "1"));
        assertTrue(AppRun.waitFor(() -> group.findViewById(R.id.join_group_layout).getVisibility() == View.VISIBLE, 10000));
        AppRun.click(group.findViewById(R.id.join_group_layout));
        chooseAndConfirm(0, 1);
        // A visitor who confirms options is sent to LoginActivity; next fails if it is not
        // started.
        next(LoginActivity.class);
    }
}
