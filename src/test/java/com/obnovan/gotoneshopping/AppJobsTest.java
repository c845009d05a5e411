package com.obnovan.gotoneshopping;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.access.accessAdapter.HttpAccessAdapter;
import com.obnovan.gotoneshopping.activity.AllOrderActivity;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoActivity;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoGroupActivity;
import com.obnovan.gotoneshopping.activity.DesignerStoryActivity;
import com.obnovan.gotoneshopping.activity.GroupDetailActivity;
import com.obnovan.gotoneshopping.activity.MainActivity;
import com.obnovan.gotoneshopping.activity.ResultActivity;
import com.obnovan.gotoneshopping.activity.SalesWebViewActivity;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.activity.WelcomeActivity;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.fragment.CategoryDesignerFragment;
import com.obnovan.gotoneshopping.fragment.ShoppingCartFragment;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.ImageCorrectHelper;
import com.obnovan.gotoneshopping.helper.updateHelper.AutoDownloadService;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App-level jobs, each from the app's start against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private static final String RELEASE_NOTE = "修复已知问题，优化购物体验";

    /**
     * A splash countdown of an earlier start still running would end that start's splash, and the
     * splash's navigated flag is static: wait for it to end and let its last message run first.
     */
    @Before
    public void earlierCountdownsEnded() throws InterruptedException {
        AppRun.letSplashCountdownEnd();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device is on Wi-Fi (Robolectric's default network is mobile data). */
    private static void onWifi() {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The launcher started with the intent's data, its consent dialog ticked and accepted. */
    private static Activity welcome(Uri data) throws Exception {
        AppRun.ensureServer();
        Intent intent = new Intent(app(), WelcomeActivity.class).setData(data);
        Activity welcome = AppRun.start(intent);
        View consent = AppRun.latestDialog().getWindow().getDecorView();
        ((CheckBox) consent.findViewById(R.id.ck_alreadyRead)).setChecked(true);
        AppRun.click(consent.findViewById(R.id.confirm_layout));
        return welcome;
    }

    /** The start, as AppRun.toMain, keeping MainActivity's controller for the intents that reach it later. */
    private static ActivityController<MainActivity> mainController() throws Exception {
        Activity welcome = welcome(null);
        AppRun.click(welcome.findViewById(R.id.count_layout));
        Intent next = AppRun.nextStarted(15000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        AppRun.idle();
        return main;
    }

    /** The latest started activity of the given class (Robolectric hands the latest first); later ones are passed over. */
    private static Intent started(Class<? extends Activity> type) throws InterruptedException {
        for (Intent next = AppRun.nextStarted(8000); next != null; next = AppRun.nextStarted(8000)) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Whether a shown text of the screen holds the text. */
    private static boolean shows(Activity activity, String text) {
        return AppRun.visibleTexts(activity.getWindow().getDecorView()).stream().anyMatch(shown -> shown.contains(text));
    }

    private static Dialog dialogWith(int id) throws InterruptedException {
        AppRun.waitFor(() -> AppRun.latestDialog() != null && AppRun.latestDialog().isShowing()
                && AppRun.latestDialog().findViewById(id) != null, 8000);
        Dialog dialog = AppRun.latestDialog();
        assertNotNull(dialog.findViewById(id));
        return dialog;
    }

    /** The service the app asked for, created as the system would. */
    private static void runDownloadService() throws InterruptedException {
        Intent[] service = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (service[0] = shadowOf(app()).getNextStartedService()) != null, 8000));
        assertEquals(AutoDownloadService.class.getName(), service[0].getComponent().getClassName());
        Robolectric.buildService(AutoDownloadService.class, service[0]).create();
    }

    private static File downloaded() {
        return new File(Environment.getExternalStorageDirectory() + "/download/讲究1.2.0.apk");
    }

    @Test
    public void newerVersionOnWifiIsDownloadedAndOfferedForInstall() throws Exception {
        onWifi();
        AppRun.toMain();
        runDownloadService();
        // the download reports its progress in a notification (the main looper is not run here, so it is not yet cleared)
        NotificationManager notices = app().getSystemService(NotificationManager.class);
        for (long end = System.currentTimeMillis() + 8000; shadowOf(notices).size() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(100, shadowOf(notices).getNotification(100).extras.getInt(Notification.EXTRA_PROGRESS));

        Dialog offer = dialogWith(R.id.update_later);
        assertEquals(0, shadowOf(notices).size());
        assertEquals(RELEASE_NOTE, ((TextView) offer.findViewById(R.id.update_info)).getText().toString());
        try (ZipFile apk = new ZipFile(downloaded())) {
            assertEquals("version=1.2.0\n", new String(apk.getInputStream(apk.getEntry("assets/version.txt")).readAllBytes()));
        }
        AppRun.click(offer.findViewById(R.id.update_now));
        assertInstallOf(downloaded());
        assertFalse(offer.isShowing());
    }

    /** The package installer was asked to open the file. */
    private static void assertInstallOf(File file) throws InterruptedException {
        for (Intent next = AppRun.nextStarted(8000); next != null; next = AppRun.nextStarted(8000)) {
            if (Intent.ACTION_VIEW.equals(next.getAction())) {
                assertEquals("application/vnd.android.package-archive", next.getType());
                assertEquals(Uri.fromFile(file), next.getData());
                return;
            }
        }
        throw new AssertionError("no install was started");
    }

    @Test
    public void updateRules() throws Exception {
        // not on Wi-Fi the check ends with the code's log line and downloads nothing
        AppRun.toMain();
        assertTrue(AppRun.waitFor(() -> !ShadowLog.getLogsForTag("wifiNotConnect").isEmpty(), 8000));
        assertNull(shadowOf(app()).getNextStartedService());

        // an installed build older than the server's oldest_version (1.0.0) must update: no "later"
        onWifi();
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9.8";
        AppRun.toMain();
        Dialog must = dialogWith(R.id.update_now);
        assertNull(must.findViewById(R.id.update_later));
        assertEquals(RELEASE_NOTE, ((TextView) must.findViewById(R.id.update_info)).getText().toString());
        AppRun.click(must.findViewById(R.id.update_now));
        assertFalse(must.isShowing());
        assertNotNull(dialogWith(R.id.progress_bar));
        runDownloadService();
        assertInstallOf(downloaded());
    }

    @Test
    public void splashAdCountsDownAndItsTapOpensTheAdvertisedProduct() throws Exception {
        Activity welcome = welcome(null);
        TextView count = welcome.findViewById(R.id.count_text);
        assertTrue(AppRun.waitFor(() -> count.getText().toString().matches("跳过 [0-3]"), 8000));
        AppRun.click(welcome.findViewById(R.id.welcome_pic));
        Intent product = started(CommodityDetailInfoActivity.class);
        assertEquals("1001", product.getSerializableExtra("product_info_id"));
        assertEquals(101, product.getIntExtra(Content.REQUEST_CODE, -1));
        assertTrue(welcome.isFinishing());
        Activity detail = AppRun.start(product);
        assertTrue(AppRun.waitFor(() -> shows(detail, "真丝印花连衣裙"), 8000));
    }

    @Test
    public void consentDialogLinksAndCountdown() throws Exception {
        AppRun.ensureServer();
        Activity welcome = AppRun.launch();
        Dialog consent = AppRun.latestDialog();
        View view = consent.getWindow().getDecorView();
        // confirming unticked only shakes the row: nothing starts, the dialog stays
        AppRun.click(view.findViewById(R.id.confirm_layout));
        assertTrue(consent.isShowing());
        assertNull(AppRun.nextStarted(300));

        Spanned text = (Spanned) ((TextView) view.findViewById(R.id.text)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] linked = {"《服务协议》", "《隐私政策》"};
        String[] titles = {"用户服务协议", "隐私政策"};
        String[] pages = {"page/service-agreement", "page/privacy"};
        for (int i = 0; i < 2; i++) {
            assertEquals(linked[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(view.findViewById(R.id.text));
            Intent page = started(DesignerStoryActivity.class);
            assertEquals(titles[i], page.getStringExtra("title"));
            assertTrue(page.getStringExtra("iconUrl").endsWith(pages[i]));
        }

        // accepted, the ad's countdown runs out into MainActivity
        ((CheckBox) view.findViewById(R.id.ck_alreadyRead)).setChecked(true);
        AppRun.click(view.findViewById(R.id.confirm_layout));
        assertFalse(consent.isShowing());
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(9000).getComponent().getClassName());
        assertEquals("跳过 0", ((TextView) welcome.findViewById(R.id.count_text)).getText().toString());
    }

    @Test
    public void deepLinksRouteAboveMainActivity() throws Exception {
        // a link opened from outside starts the app; its first start routes it to its screen above MainActivity
        Intent store = linkFromOutside("jjglobal://store?store_id=2", StoreActivity.class);
        assertEquals("2", store.getStringExtra("store_id"));
        Activity shop = AppRun.start(store);
        assertTrue(AppRun.waitFor(() -> shows(shop, "深层保湿面霜") && shows(shop, "丝绒哑光口红"), 8000));
        assertEquals("1003", linkFromOutside("jjglobal://commodity?product_info_id=1003", CommodityDetailInfoActivity.class)
                .getStringExtra("product_info_id"));
        Activity group = AppRun.start(linkFromOutside("jjglobal://group?id=1", GroupDetailActivity.class));
        assertEquals("1", group.getIntent().getStringExtra("id"));
        assertTrue(AppRun.waitFor(() -> shows(group, "真丝印花连衣裙"), 8000));

        // any screen opened with a link routes it too (BaseActivity), here the "commodity" route
        AppRun.start(new Intent(app(), MainActivity.class).setData(Uri.parse("https://links.example/commodity?product_info_id=1003")));
        assertEquals("1003", started(CommodityDetailInfoActivity.class).getStringExtra("product_info_id"));
        // a link with no route of its own takes the default one, which tells group links apart by their text
        AppRun.start(new Intent(app(), MainActivity.class).setData(Uri.parse("https://links.example/commoditygroup?product_info_id=1001")));
        assertEquals("1001", started(CommodityDetailInfoGroupActivity.class).getStringExtra("product_info_id"));

        // a later start, consent given before, routes its link as well
        AppRun.start(new Intent(app(), WelcomeActivity.class).setData(Uri.parse("jjglobal://store?store_id=2")));
        assertEquals("2", started(StoreActivity.class).getStringExtra("store_id"));
    }

    @Test
    public void pushPayloadAndRequestCodesLandMainActivity() throws Exception {
        ActivityController<MainActivity> main = mainController();
        tapPush(main, "product", "1003");
        Intent product = started(CommodityDetailInfoActivity.class);
        assertEquals("1003", product.getSerializableExtra("product_info_id"));
        Activity detail = AppRun.start(product);
        assertTrue(AppRun.waitFor(() -> shows(detail, "深层保湿面霜"), 8000));

        tapPush(main, "merchant", "2");
        assertEquals("2", started(StoreActivity.class).getStringExtra("store_id"));
        String page = System.getProperty("shop.server") + "page/spring-sale";
        tapPush(main, "cms", page);
        assertEquals(page, started(SalesWebViewActivity.class).getStringExtra("iconUrl"));

        main.newIntent(new Intent(app(), MainActivity.class).putExtra(Content.REQUEST_CODE, 1)
                .putExtra("category_id", "21").putExtra("category_name", "护肤"));
        assertEquals("21", started(ResultActivity.class).getStringExtra("category_id"));

        main.newIntent(new Intent(app(), MainActivity.class).putExtra(Content.REQUEST_CODE, 0));
        AppRun.idle();
        assertFalse(main.get().findViewById(R.id.buttom_three).isEnabled());
        assertTrue(main.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ShoppingCartFragment && f.isVisible()));
    }

    /**
     * A link opened from outside on a fresh install: the activity the system picks for it, started and its
     * consent accepted; returns the route's screen after checking MainActivity was started beneath it.
     */
    private static Intent linkFromOutside(String link, Class<? extends Activity> screen) throws Exception {
        app().getSharedPreferences("jj_login_manager", Context.MODE_PRIVATE).edit().clear().commit();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, found.size());
        assertEquals(WelcomeActivity.class.getName(), found.get(0).activityInfo.name);
        welcome(view.getData());
        // the latest started first: the route's screen, MainActivity beneath it
        Intent target = started(screen);
        started(MainActivity.class);
        return target;
    }

    /** A push with the type/data extras tapped, through the click handler the app gave Umeng; MainActivity gets the intent. */
    private static void tapPush(ActivityController<MainActivity> main, String type, String data) throws Exception {
        UMessage push = new UMessage(new JSONObject().put("msg_id", "m" + data).put("display_type", "notification")
                .put("body", new JSONObject().put("after_open", "go_app").put("title", "讲究").put("text", "新消息"))
                .put("extra", new JSONObject().put("type", type).put("data", data)));
        push.clickOrDismiss = true; // a tap, not a swipe away
        PushAgent.getInstance(app()).getNotificationClickHandler().handleMessage(app(), push);
        Intent tapped = started(MainActivity.class);
        assertTrue((tapped.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        main.newIntent(tapped);
    }

    /** The views under the root with the given id. */
    private static List<View> viewsWithId(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsWithId(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    /** What a Fresco view was last asked to show (its controller names the image request's URI). */
    private static String shownImage(View view) {
        SimpleDraweeView image = (SimpleDraweeView) view;
        return image.getController() == null ? "" : image.getController().toString();
    }

    @Test
    public void orderRowShowsTheImageOfTheOrderedOption() throws Exception {
        FragmentActivity main = AppRun.toMain();
        AppRun.logIn(AppRun.PHONE, AppRun.PASSWORD);
        // an unpaid order of 1002 in light blue (option value 32), size L, placed as "buy now" does it
        ShoppingManagement sm = ShoppingManagement.getInstance();
        assertTrue(sm.addShoppingDirectCheck(URLEncodedUtils.parse("qty=1&product=1002&color=32&size=23", StandardCharsets.UTF_8)).status);
        assertTrue(sm.getOrderId("1", "weixinapp", null, null).status);
        AppRun.click(main.findViewById(R.id.buttom_four));
        AppRun.click(main.findViewById(R.id.no_payment_orders));
        Activity orders = AppRun.start(started(AllOrderActivity.class));
        String optionImage = HttpAccessAdapter.EXTERNAL_IMAGE_PATH + "p1002-32.png";
        assertTrue(optionImage.startsWith(System.getProperty("shop.server")));
        // the newest order is the first row
        assertTrue(AppRun.waitFor(() -> {
            List<View> images = viewsWithId(orders.getWindow().getDecorView(), R.id.order_image);
            return !images.isEmpty() && shownImage(images.get(0)).contains(optionImage);
        }, 10000));
    }

    @Test
    public void optionImageLookupFallsBackToTheProductImage() {
        AppRun.ensureServer();
        ImageCorrectHelper helper = new ImageCorrectHelper();
        ImageCorrectHelper.CorrectImageResult found = helper.requestCorrectImage("藏青", "M", "1001", "original.png");
        assertEquals("200", found.code);
        assertEquals(HttpAccessAdapter.EXTERNAL_IMAGE_PATH + "p1001-12.png", found.url);
        // no image for that option: the server's own message, the original image kept
        ImageCorrectHelper.CorrectImageResult none = helper.requestCorrectImage("紫色", "M", "1001", "original.png");
        assertEquals("no image", none.msg);
        assertEquals("original.png", none.url);
    }

    @Test
    public void analyticsReachUmengAndScreensGoOn() throws Exception {
        FragmentActivity main = AppRun.toMain();
        // the consent started the real Umeng SDK with the app's key, all its modules there
        assertEquals("YOUR_UMENG_APPKEY", UMConfigure.sAppkey);
        assertTrue(AppRun.waitFor(UMConfigure::getInitStatus, 5000));
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
        // the category tab and a category tap each send an event on their way
        AppRun.click(main.findViewById(R.id.buttom_two));
        ViewGroup rows = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CategoryDesignerFragment)
                .findFirst().get().getView().findViewById(R.id.main_linearlayout);
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 3, 5000));
        AppRun.click(rows.getChildAt(0).findViewById(R.id.category_group_image));
        tap(viewWithText(rows.getChildAt(0), "连衣裙"));
        assertEquals("11", started(ResultActivity.class).getStringExtra("category_id"));
    }

    /** Taps the view as a finger does: the list row that holds it, or its nearest clickable ancestor. */
    private static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                AppRun.idle();
                return;
            }
            if (v.hasOnClickListeners()) {
                AppRun.click(v);
                return;
            }
        }
        throw new AssertionError("nothing to tap");
    }

    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
