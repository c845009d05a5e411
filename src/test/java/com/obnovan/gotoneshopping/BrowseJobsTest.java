/*
 * Robolectric tests that drive the shopping app's browsing screens from launch, through home,
 * search, categories, designers, stores, web pages and product details, against the server whose
 * base URL is read from the shop.server system property. Each test reaches its screen the way a
 * user would, usually through home(), then taps views with tap or tapText and checks either the
 * intent that AppRun reports as started next or the activity it brings up. Helpers find views by
 * their shown text, click list rows through their AdapterView, and page the banner pager until a
 * given banner type is attached. The last test checks the rating buckets of ReviewsInfo directly
 * on built XML, without any screen.
 */
package com.obnovan.gotoneshopping;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoActivity;
import com.obnovan.gotoneshopping.activity.DesignerStoryActivity;
import com.obnovan.gotoneshopping.activity.ImageViewPagerActivity;
import com.obnovan.gotoneshopping.activity.LoginActivity;
import com.obnovan.gotoneshopping.activity.ResultActivity;
import com.obnovan.gotoneshopping.activity.SalesWebViewActivity;
import com.obnovan.gotoneshopping.activity.SearchActivity;
import com.obnovan.gotoneshopping.activity.SingleImageViewActivity;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.capability.models.BannerInfo;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.capability.models.ReviewsInfo;
import com.obnovan.gotoneshopping.fragment.CategoryDesignerFragment;
import com.obnovan.gotoneshopping.fragment.ReviewsFragment;
import com.obnovan.gotoneshopping.widget.ViewPageBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse and discover jobs, each from the app's start against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class BrowseJobsTest {

    @Test
    public void homeTabShowsTheSeedCatalogueAndRoutesTaps() throws Exception {
        FragmentActivity main = home();
        List<String> texts = AppRun.visibleTexts(main.getWindow().getDecorView());
        assertEquals("连衣裙", ((TextView) main.findViewById(R.id.search_text)).getText().toString());
        assertTrue(texts.toString(), texts.containsAll(List.of("护肤", "厨具", "上衣", "家居", "真丝印花连衣裙", "¥459.0", "深层保湿面霜", "丝绒哑光口红")));
        ViewPager pager = ((ViewPageBrowser) main.findViewById(R.id.banner_view_page)).getViewPager();
        // A banner page is reached with tap, a down and up pair through the view's touch handling,
        // rather than a direct click call. The "merchant" banner must start the store with id "1".
        tap(pagerPage(pager, "merchant"));
        Intent store = AppRun.nextStarted(3000);
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("store_id"));

        ListView bottom = main.findViewById(R.id.banner_list);
        // The second row of the lower banner list is clicked through the list's item listener at
        // position 1, and that store's id is "101".
        bottom.performItemClick(bottom.getChildAt(1), 1, 0);
        assertEquals("101", AppRun.nextStarted(3000).getStringExtra("store_id"));

        tapText(main, "护肤");
        Intent category = AppRun.nextStarted(3000);
        assertEquals(ResultActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("21", category.getStringExtra("category_id"));

        // This tile's activity is actually started, not just its intent read, so the result grid
        // can load and show the products of that category.
        tapText(main, "家居");
        Activity tile = AppRun.startNext(ResultActivity.class);
        gridLoaded(tile);
        List<String> products = AppRun.visibleTexts(tile.getWindow().getDecorView());
        assertTrue(products.toString(), products.containsAll(List.of("珐琅铸铁锅 24cm", "陶瓷餐具套装")));

        tapText(main, "真丝印花连衣裙");
        Intent product = AppRun.nextStarted(3000);
        assertEquals(CommodityDetailInfoActivity.class.getName(), product.getComponent().getClassName());
        // Home product taps pass a whole serialized ProductInfo under "product_info_id". The story
        // page instead passes a plain string id under the same key.
        assertEquals("1001", ((ProductInfo) product.getSerializableExtra("product_info_id")).productID);
    }

    @Test
    public void searchByKeywordKeepsHistoryAndClearsIt() throws Exception {
        FragmentActivity main = home();
        // The search box on home shows the default keyword as text, so tapping that text opens
        // SearchActivity.
        tapText(main.findViewById(R.id.search), "连衣裙");
        Activity search = AppRun.startNext(SearchActivity.class);
        // The result of this wait is not asserted; the next line fails anyway if the four hot
        // words never arrive.
        AppRun.waitFor(() -> AppRun.visibleTexts(search.findViewById(R.id.hot_words)).size() == 4, 5000);
        assertEquals(List.of("连衣裙", "面霜", "铸铁锅", "口红"), AppRun.visibleTexts(search.findViewById(R.id.hot_words)));
        EditText bar = search.findViewById(R.id.result_search_bar);
        bar.setText("东京");
        // The send editor action submits what was typed in the bar; the next started activity is
        // the result list for that keyword.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Activity result = AppRun.startNext();
        gridLoaded(result);
        List<String> found = AppRun.visibleTexts(result.getWindow().getDecorView());
        assertTrue(found.toString(), found.containsAll(List.of("东京", "深层保湿面霜", "丝绒哑光口红")));
        // The dress must be absent, so results are filtered by the keyword and are not the whole
        // catalogue.
        assertFalse(found.contains("真丝印花连衣裙"));

        tapText(search.findViewById(R.id.hot_words), "面霜");
        assertEquals("面霜", AppRun.nextStarted(3000).getStringExtra("keyword"));
        // On reopening search, the history lists the newest keyword first: the hot word tapped
        // last, then the typed one.
        Activity again = AppRun.start(new Intent(search, SearchActivity.class));
        assertEquals(List.of("面霜", "东京"), AppRun.visibleTexts(again.findViewById(R.id.auto_width_button)));
        AppRun.click(again.findViewById(R.id.clear_history));
        // Clearing history asks first; only the dialog's confirm view empties the list.
        AppRun.click(AppRun.latestDialog().findViewById(R.id.confirm_delete_text));
        assertEquals(List.of(), AppRun.visibleTexts(again.findViewById(R.id.auto_width_button)));
        // With the history already empty, a second clear shows a toast instead of the dialog.
        AppRun.click(again.findViewById(R.id.clear_history));
        assertEquals("没什么可删除哒", AppRun.latestToast());
    }

    @Test
    public void categoriesTabOpensSubCategoryResults() throws Exception {
        FragmentActivity main = home();
        // The second bottom tab holds CategoryDesignerFragment, which shows categories first.
        AppRun.click(main.findViewById(R.id.buttom_two));
        View tab = fragment(main, CategoryDesignerFragment.class).getView();
        ViewGroup rows = tab.findViewById(R.id.main_linearlayout);
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() == 3, 5000));
        // The group image toggles the first category row open, so its sub-category names become
        // shown.
        AppRun.click(rows.getChildAt(0).findViewById(R.id.category_group_image));
        assertEquals(List.of("连衣裙", "上衣"), AppRun.visibleTexts(rows.getChildAt(0)));
        tapText(rows.getChildAt(0), "上衣");
        Activity result = AppRun.startNext(ResultActivity.class);
        gridLoaded(result);
        List<String> texts = AppRun.visibleTexts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("上衣", "棉麻衬衫")));
        assertFalse(texts.contains("真丝印花连衣裙"));
    }

    @Test
    public void designersAtoZOpenStoryOrStore() throws Exception {
        FragmentActivity main = home();
        AppRun.click(main.findViewById(R.id.buttom_two));
        View tab = fragment(main, CategoryDesignerFragment.class).getView();
        // designer_layout switches the tab from categories to the designer list, which loads three
        // stores.
        AppRun.click(tab.findViewById(R.id.designer_layout));
        ListView stores = tab.findViewById(R.id.designer_listview);
        assertTrue(AppRun.waitFor(() -> stores.getAdapter() != null && stores.getChildCount() == 3, 5000));
        // Clicking the first store row opens its story page, not the store itself.
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        Intent story = AppRun.nextStarted(3000);
        assertEquals(DesignerStoryActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("1", story.getStringExtra("store_id"));

        // The A to Z list opens over the tab; idle lets it lay out before its texts are read. A
        // heading and a close label come before the "#" section and the names in order.
        AppRun.click(tab.findViewById(R.id.designer_list_image));
        View az = tab.findViewById(R.id.designer_list);
        AppRun.idle();
        assertEquals(List.of("品牌 A-Z", "关闭", "#", "东京小铺", "米兰家居", "织物工坊"), AppRun.visibleTexts(az));
        tapText(az, "米兰家居");
        Intent store = AppRun.nextStarted(3000);
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("3", store.getStringExtra("store_id"));
    }

    @Test
    public void designerStoryLoadsItsPageLinksAndShares() throws Exception {
        FragmentActivity main = home();
        tap(pagerPage(((ViewPageBrowser) main.findViewById(R.id.banner_view_page)).getViewPager(), "story"));
        Activity story = AppRun.startNext(DesignerStoryActivity.class);
        WebView web = story.findViewById(R.id.story_webview);
        // The client is set only once the page starts loading, so its presence is the sign that
        // the URL is known. The "story" banner points at store id 2.
        assertTrue(AppRun.waitFor(() -> shadowOf(web).getWebViewClient() != null, 5000));
        assertEquals(System.getProperty("shop.server") + "merchant/store/storymini/id/2", shadowOf(web).getLastLoadedUrl());

        // A page link carrying product_id opens product detail with that id as a string extra.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://x/p?product_id=1003");
        Intent product = AppRun.nextStarted(3000);
        assertEquals(CommodityDetailInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1003", product.getStringExtra("product_info_id"));
        AppRun.click(story.findViewById(R.id.go_store_imageview));
        assertEquals("2", AppRun.nextStarted(3000).getStringExtra("store_id"));

        AppRun.click(story.findViewById(R.id.share_btn));
        AppRun.click(AppRun.latestDialog().findViewById(R.id.weixin_share));
        // Sharing starts a chooser whose EXTRA_INTENT holds the actual send intent; its text is
        // the store's description, a newline, then the page URL.
        Intent send = AppRun.nextStarted(3000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("来自东京的好物", send.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("日本直邮买手店\n" + shadowOf(web).getLastLoadedUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void consentDialogLinkOpensTheStaticPageWithoutShareOrStore() throws Exception {
        // No home(): the app is launched with the server up, and the first dialog carries a text
        // with a link span.
        AppRun.ensureServer();
        AppRun.launch();
        TextView text = spanned(AppRun.latestDialog().getWindow().getDecorView());
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Activity page = AppRun.startNext(DesignerStoryActivity.class);
        WebView web = page.findViewById(R.id.story_webview);
        // The static page URL gets "?by=app" appended, and the page hides the share and store
        // buttons that a story page shows.
        assertEquals(System.getProperty("shop.server") + "page/service-agreement?by=app", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.findViewById(R.id.share_btn).isShown());
        assertFalse(page.findViewById(R.id.go_store_imageview).isShown());
    }

    @Test
    public void storePageSortsSharesAndAsksLoginForChat() throws Exception {
        FragmentActivity main = home();
        tap(pagerPage(((ViewPageBrowser) main.findViewById(R.id.banner_view_page)).getViewPager(), "merchant"));
        Activity store = AppRun.startNext(StoreActivity.class);
        AdapterView<?> grid = store.findViewById(R.id.store_product_grid);
        // The grid adapter appears once the store's products arrive.
        assertTrue(AppRun.waitFor(() -> grid.getAdapter() != null, 5000));
        assertEquals(List.of("真丝印花连衣裙", "棉麻衬衫"), productNames(store));
        // The "新品" label toggles the sort. The first tap reverses the two products, and the second
        // tap restores the first order.
        tapText(store, "新品");
        assertTrue(AppRun.waitFor(() -> productNames(store).equals(List.of("棉麻衬衫", "真丝印花连衣裙")), 5000));
        assertEquals(View.GONE, store.findViewById(R.id.middle).getVisibility()); // the reload's loading animation ends
        tapText(store, "新品");
        assertTrue(AppRun.waitFor(() -> productNames(store).equals(List.of("真丝印花连衣裙", "棉麻衬衫")), 5000));

        AppRun.click(store.findViewById(R.id.share_btn));
        // Each share target in the dialog starts a chooser. For a store, the title is the store
        // name, and the text is its description plus "merchant/store/id/" and the store id.
        AppRun.click(AppRun.latestDialog().findViewById(R.id.qq_share));
        Intent send = AppRun.nextStarted(3000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("织物工坊", send.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("天然面料与手工剪裁的原创女装。\n" + System.getProperty("shop.server") + "merchant/store/id/1", send.getStringExtra(Intent.EXTRA_TEXT));
        AppRun.click(store.findViewById(R.id.custom_service_button));
        // Chat without a session opens login instead of a conversation.
        AppRun.startNext(LoginActivity.class);
    }

    @Test
    public void pointsMallFromTheAccountTab() throws Exception {
        FragmentActivity main = home();
        // The fourth bottom tab is the account tab. Its points mall opens in StoreActivity and
        // lists prices in points, not money.
        AppRun.click(main.findViewById(R.id.buttom_four));
        AppRun.click(main.findViewById(R.id.integral_mall));
        Activity store = AppRun.startNext(StoreActivity.class);
        AdapterView<?> grid = store.findViewById(R.id.store_product_grid);
        assertTrue(AppRun.waitFor(() -> grid.getAdapter() != null, 5000));
        List<String> texts = AppRun.visibleTexts(store.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("帆布托特包", "300积分", "不锈钢保温杯", "800积分")));
        tapText(store, "帆布托特包");
        assertEquals("1101", ((ProductInfo) AppRun.nextStarted(3000).getSerializableExtra("product_info_id")).productID);
    }

    @Test
    public void salesPageLoadsWithTheSessionOpensLinksAndShares() throws Exception {
        FragmentActivity main = home();
        // Logging in before the page opens lets the page load with the session cookie checked
        // below.
        AppRun.logIn(AppRun.PHONE, AppRun.PASSWORD);
        tap(pagerPage(((ViewPageBrowser) main.findViewById(R.id.banner_view_page)).getViewPager(), "url"));
        Activity sale = AppRun.startNext(SalesWebViewActivity.class);
        WebView web = sale.findViewById(R.id.story_webview);
        String page = System.getProperty("shop.server") + "page/spring-sale";
        assertEquals(page + "?by=app", shadowOf(web).getLastLoadedUrl());
        // String.valueOf turns a null cookie into "null", so a missing cookie fails the assertion
        // instead of throwing.
        assertTrue(String.valueOf(CookieManager.getInstance().getCookie("www.store.example")).contains("frontend="));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link with merchant_id opens that store, and the account login path opens
        // LoginActivity. Both are sent to the client by hand, since nothing loads pages here.
        client.shouldOverrideUrlLoading(web, page + "?merchant_id=2");
        assertEquals("2", AppRun.nextStarted(3000).getStringExtra("store_id"));
        client.shouldOverrideUrlLoading(web, System.getProperty("shop.server") + "customer/account/login");
        AppRun.startNext(LoginActivity.class);
        // The chrome client shows a JS alert as a dialog with the alert's message; the JsResult
        // given has a receiver that does nothing.
        shadowOf(web).getWebChromeClient().onJsAlert(web, page, "活动已结束", new JsResult(result -> { }));
        assertTrue(AppRun.visibleTexts(AppRun.latestDialog().getWindow().getDecorView()).contains("活动已结束"));

        // The condition never holds, so this call can only end at its 500 ms limit; it is used as
        // a pause before sharing.
        AppRun.waitFor(() -> false, 500);
        AppRun.click(sale.findViewById(R.id.share_btn));
        AppRun.click(AppRun.latestDialog().findViewById(R.id.weibo_share));
        Intent send = AppRun.nextStarted(3000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("春季特卖", send.getStringExtra(Intent.EXTRA_TITLE));
        // The shared link is the page without the "?by=app" suffix that was loaded.
        assertEquals("女装与美妆限时特惠\n" + page, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void productDetailShowsOptionsPlansReviewsAndLinks() throws Exception {
        FragmentActivity main = home();
        tapText(main, "真丝印花连衣裙");
        Activity detail = AppRun.startNext(CommodityDetailInfoActivity.class);
        // The merchant name shows once the detail has loaded; the following texts are checked only
        // after that.
        assertTrue(AppRun.waitFor(() -> find(detail.getWindow().getDecorView(), "织物工坊") != null, 5000));
        List<String> texts = AppRun.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("春节特惠  真丝印花连衣裙", "¥459.0", "¥599.0", "发货地：上海仓", "快递：10.00元", "(2)", "尺码偏大一点。")));

        AppRun.click(detail.findViewById(R.id.color_size_choose_layout));
        View options = AppRun.latestDialog().getWindow().getDecorView();
        tapText(options, "藏  青");
        tapText(options, "M");
        // A 500 ms pause, as above, so the chosen colour and size update the dialog's price and
        // plan texts.
        AppRun.waitFor(() -> false, 500);
        List<String> chosen = AppRun.visibleTexts(options);
        // The plans divide the price by the periods and add the per-period fee: 459 / 3 = 153.00
        // with no fee, and 459 / 6 = 76.50 plus 2.30 = 78.80.
        assertTrue(chosen.toString(), chosen.containsAll(List.of("￥459.00", "已选：藏  青 / M", "￥153.00×3期", "服务费0.00元/期", "￥78.80×6期", "服务费2.30元/期")));
        AppRun.latestDialog().dismiss();

        AppRun.click(detail.findViewById(R.id.reviews_view));
        // The reviews panel is a ReviewsFragment whose pager holds one page per bucket; the tab
        // labels show each bucket's count.
        ViewPager pages = fragment((FragmentActivity) detail, ReviewsFragment.class).getView().findViewById(R.id.viewpager);
        assertTrue(AppRun.waitFor(() -> pages.getAdapter() != null, 5000));
        assertTrue(AppRun.visibleTexts(detail.getWindow().getDecorView()).containsAll(List.of("全部(2)", "好评(1)", "中评(1)", "差评(0)")));
        tapText(detail, "好评(1)");
        assertEquals(List.of("阿宁", "2024-03-10 12:00:00", "面料很舒服，颜色正。"), reviewPage(pages));
        tapText(detail, "差评(0)");
        assertEquals(List.of(), reviewPage(pages));
        tapText(detail, "全部(2)");
        // Each review shows three texts (name, date, body), so the two reviews give 6.
        assertEquals(6, reviewPage(pages).size());
        // Back closes the reviews panel, so the detail views below can be clicked again.
        AppRun.click(detail.findViewById(R.id.back));

        // The advertisement image opens store "1", the same merchant that go_store and the story
        // link lead to.
        AppRun.click(detail.findViewById(R.id.advertisment_image));
        assertEquals("1", AppRun.nextStarted(3000).getStringExtra("store_id"));
        AppRun.click(detail.findViewById(R.id.go_store));
        assertEquals(StoreActivity.class.getName(), AppRun.nextStarted(3000).getComponent().getClassName());
        AppRun.click(detail.findViewById(R.id.designer_story));
        Intent story = AppRun.nextStarted(3000);
        assertEquals(DesignerStoryActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("1", story.getStringExtra("store_id"));

        // A free-shipping product (its merchant charges none).
        tapText(main, "珐琅铸铁锅 24cm");
        // main is still alive behind the detail, so the cast-iron pot is tapped straight on the
        // home list.
        Activity free = AppRun.startNext(CommodityDetailInfoActivity.class);
        assertTrue(AppRun.waitFor(() -> find(free.getWindow().getDecorView(), "米兰家居") != null, 5000));
        assertTrue(AppRun.visibleTexts(free.getWindow().getDecorView()).contains("快递：讲究包邮"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void productPhotosFullScreenAndSaved() throws Exception {
        FragmentActivity main = home();
        tapText(main, "真丝印花连衣裙");
        Activity detail = AppRun.startNext(CommodityDetailInfoActivity.class);
        ViewPager gallery = ((ViewPageBrowser) detail.findViewById(R.id.pruduct_view_pager)).getViewPager();
        assertTrue(AppRun.waitFor(() -> gallery.getAdapter() != null && gallery.getChildCount() > 0, 5000));
        AppRun.click(gallery.getChildAt(0));
        Activity photos = AppRun.startNext(ImageViewPagerActivity.class);
        View photo = ((ViewPageBrowser) photos.findViewById(R.id.view_pager)).getViewPager().getChildAt(0);
        String url = System.getProperty("shop.server") + "media/catalog/product/p1001-1.png";
        // Each gallery page's tag is its image URL; the first gallery image is the product's "-1"
        // photo.
        assertEquals(url, photo.getTag());
        // The host draws nothing, so Fresco never fetches what the pager shows: fetch it into the disk cache as showing it would.
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
        assertTrue(AppRun.waitFor(() -> Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(url)), 5000));
        // The permission is granted before the long press, so saving writes to external storage
        // rather than asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo.performLongClick();
        AppRun.idle();
        AppRun.click(AppRun.latestDialog().findViewById(R.id.save));
        assertEquals("保存成功", AppRun.latestToast());
        // Saving writes exactly one file into the "jjglobal" folder of external storage.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "jjglobal").list().length);

        AppRun.click(detail.findViewById(R.id.color_size_choose_layout));
        // The option dialog's image opens the product's main picture, the URL without the "-1"
        // suffix.
        AppRun.click(AppRun.latestDialog().findViewById(R.id.image));
        Activity single = AppRun.startNext(SingleImageViewActivity.class);
        assertEquals(System.getProperty("shop.server") + "media/catalog/product/p1001.png", single.getIntent().getStringExtra("image_url"));
    }

    @Test
    public void searchResultsSortPageAndTellWhenNothingMatches() throws Exception {
        // SearchActivity is started directly, with no home screen, once the server is up.
        AppRun.ensureServer();
        Activity search = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        AppRun.waitFor(() -> AppRun.visibleTexts(search.findViewById(R.id.hot_words)).size() == 4, 5000);
        ((EditText) search.findViewById(R.id.result_search_bar)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("blank input searches the first hot word", "连衣裙", AppRun.nextStarted(3000).getStringExtra("keyword"));

        // The single punctuation keyword matches seven products on the first page.
        Activity result = AppRun.start(new Intent(search, ResultActivity.class).putExtra("keyword", "，"));
        gridLoaded(result);
        assertEquals(7, productNames(result, R.id.category_product_grid).size());
        AdapterView<?> grid = result.findViewById(R.id.category_product_grid);
        // Selecting the last row asks for the next page; that page is empty, so the no_more footer
        // shows.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        assertTrue("the empty second page shows the end of the list",
                AppRun.waitFor(() -> result.findViewById(R.id.no_more) != null && result.findViewById(R.id.no_more).isShown(), 5000));
        grid.setSelection(0);
        // The first tap of "价格" sorts by price with the pot first. The second tap reverses it, so
        // the pot moves to index 6, the last of seven.
        tapText(result, "价格");
        assertTrue(AppRun.waitFor(() -> productNames(result, R.id.category_product_grid).subList(0, 3)
                .equals(List.of("珐琅铸铁锅 24cm", "真丝印花连衣裙", "陶瓷餐具套装")), 5000));
        assertEquals(View.GONE, result.findViewById(R.id.middle).getVisibility()); // the reload's loading animation ends
        tapText(result, "价格");
        assertTrue(AppRun.waitFor(() -> productNames(result, R.id.category_product_grid).get(6).equals("珐琅铸铁锅 24cm"), 5000));

        // A keyword with no match shows the empty layout and its message instead of a grid.
        Activity none = AppRun.start(new Intent(search, ResultActivity.class).putExtra("keyword", "不存在的东西"));
        assertTrue(AppRun.waitFor(() -> none.findViewById(R.id.no_item_layout).isShown(), 5000));
        assertEquals("没有找到相关商品", ((TextView) none.findViewById(R.id.no_item_text)).getText().toString());
    }

    @Test
    public void reviewsAreBucketedByTheirRating() throws Exception {
        ReviewsInfo info = new ReviewsInfo();
        StringBuilder xml = new StringBuilder("<reviews>");
        // Votes are chosen on both sides of each bucket edge, and n7 and n3 sit on the edges.
        for (String votes : new String[]{"8", "7", "5", "3", "2"}) {
            xml.append("<item><nickname>n").append(votes).append("</nickname><rating_votes>").append(votes).append("</rating_votes></item>");
        }
        info.loadData(xml.append("</reviews>").toString());
        assertEquals(5, info.reviewList.size());
        // above 7 good, 4 to 6 middle, below 3 bad: 7 and 3 are in none of the three
        assertEquals(List.of("n8"), info.goodReviewList.stream().map(r -> r.nickName).collect(Collectors.toList()));
        assertEquals(List.of("n5"), info.middleReviewList.stream().map(r -> r.nickName).collect(Collectors.toList()));
        assertEquals(List.of("n2"), info.badReviewList.stream().map(r -> r.nickName).collect(Collectors.toList()));
        // An empty vote value is not read as zero: loading throws NumberFormatException.
        assertThrows(NumberFormatException.class,
                () -> new ReviewsInfo().loadData("<reviews><item><rating_votes></rating_votes></item></reviews>"));
    }

    // ---- helpers ----

    /** The texts of the review list on the pager's current page. */
    private static List<String> reviewPage(ViewPager pages) {
        // The current page's fragment comes from the adapter's getItem, and the texts shown in its
        // view are returned.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pages.getAdapter();
        return AppRun.visibleTexts(adapter.getItem(pages.getCurrentItem()).getView());
    }

    /** The names of the products the grid lists, top to bottom. */
    private static List<String> productNames(Activity activity) {
        return productNames(activity, R.id.store_product_grid);
    }

    private static List<String> productNames(Activity activity, int gridId) {
        // Names follow adapter order, top to bottom as the grid lists them.
        List<String> names = new java.util.ArrayList<>();
        AdapterView<?> grid = activity.findViewById(gridId);
        // The adapter is checked on each pass, so a grid with none yields an empty list instead of
        // throwing.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // Items that are not ProductInfo, such as a header or footer entry, are skipped.
            if (grid.getItemAtPosition(i) instanceof ProductInfo) {
                names.add(((ProductInfo) grid.getItemAtPosition(i)).productName);
            }
        }
        return names;
    }

    /** The first shown TextView whose text carries a link. */
    private static TextView spanned(View view) {
        // Depth-first, the first TextView whose text holds at least one ClickableSpan wins;
        // nothing here checks whether it is shown.
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class).length > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = spanned(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // The first fragment of the given type among those the support manager holds; none fails
        // the test with the type's simple name.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The app's start up to the home tab with its catalogue loaded. */
    private static FragmentActivity home() throws Exception {
        // Home counts as loaded once its list has more than one entry within 8 s; idle then lets
        // the rows lay out.
        FragmentActivity main = AppRun.toMain();
        ListView list = main.findViewById(R.id.listview);
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 8000));
        AppRun.idle();
        return main;
    }

    private static void gridLoaded(Activity result) throws InterruptedException {
        AdapterView<?> grid = result.findViewById(R.id.category_product_grid);
        // Both are needed: an adapter may be set while the grid is still hidden behind a loading
        // view.
        assertTrue(AppRun.waitFor(() -> grid.getAdapter() != null && grid.isShown(), 5000));
    }

    /** The banner page of the given type, swiping the pager forward until it shows. */
    private static View pagerPage(ViewPager pager, String type) {
        // Only attached pager children can be searched, so the pager is moved one page at a time,
        // up to 8 times, without smooth scrolling. idle lets the new pages lay out before the next
        // check.
        for (int i = 0; i < 8; i++) {
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                if (page.getTag() instanceof BannerInfo && type.equals(((BannerInfo) page.getTag()).type)) {
                    return page;
                }
            }
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            AppRun.idle();
        }
        throw new AssertionError("no banner of type " + type);
    }

    /** A finger's tap: down and up at one point. */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Both events share downTime t at (5, 5) in the view's own coordinates; the up comes 40 ms
        // after the down, which is short enough to count as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 5, 0));
        AppRun.idle();
    }

    /** Taps the shown text: clicks its nearest clickable ancestor or the list row that holds it. */
    private static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    private static void tapText(View root, String text) {
        // The first shown TextView, in depth-first order, whose trimmed text equals the given
        // text.
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("not shown: " + text + " in " + AppRun.visibleTexts(root));
        }
        while (v != null) {
            ViewParent parent = v.getParent();
            // The AdapterView check comes before the listener check at each level, so text inside
            // a list row fires the list's item listener, with the row's position and id, rather
            // than any listener on the row.
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                AppRun.idle();
                return;
            }
            // Otherwise the nearest view, starting with the text itself, that has a click listener
            // gets the click.
            if (v.hasOnClickListeners()) {
                AppRun.click(v);
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        throw new AssertionError("nothing to tap at " + text);
    }

    private static View find(View view, String text) {
        // isShown is false when this view or any ancestor is not visible, so hidden branches are
        // skipped whole.
        if (!view.isShown()) {
            return null;
        }
        // Only the ends are trimmed: "藏  青" must still match with its inner spaces.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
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
