/*
 * Drives order and after-sales flows through the app's own screens under Robolectric, with AppRun
 * starting activities, clicking views, waiting on conditions and reading toasts, dialogs and the
 * clipboard. Most tests log in, place fresh orders through the same ShoppingManagement calls
 * checkout uses, then open AllOrderActivity from the account tab and reach one tab's OrderFragment
 * by pager position. Rows are located by order number: the list is awaited until its adapter is
 * set, header and footer rows are skipped, and the wanted row is scrolled into view before its
 * buttons are tapped. Outcomes are checked twice, on screen and through the status the server
 * reports for the order's entity id. The last test feeds order XML straight into OrdersInfo
 * without any screen.
 */
package com.obnovan.gotoneshopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obnovan.gotoneshopping.activity.AllOrderActivity;
import com.obnovan.gotoneshopping.activity.CommentOrderActivity;
import com.obnovan.gotoneshopping.activity.LogisticServiceActivity;
import com.obnovan.gotoneshopping.activity.ReturnPurchaseActivity;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.OrderInfo;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.capability.models.ReviewsInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.fragment.OrderFragment;
import com.obnovan.gotoneshopping.widget.NoLazyLoadViewPager;

import org.apache.http.client.utils.URLEncodedUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Orders and after-sales: each job from the app's start, logged in with the seeded
 * account, on orders the test places itself through the app's own ShoppingManagement calls.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /** An order of one unit placed as checkout does it (cart/add, checkout/saveOrder to address 1). */
    private static StateInfo place(String productAndOptions, String payment) {
        ShoppingManagement sm = ShoppingManagement.getInstance();
        // The product argument carries the product id followed by its option pairs, so
        // "1006&color=71" becomes product=1006 and color=71 next to qty=1 in the parsed parameter
        // list.
        StateInfo added = sm.addShoppingDirectCheck(URLEncodedUtils.parse("qty=1&product=" + productAndOptions, StandardCharsets.UTF_8));
        assertTrue(added.message, added.status);
        // Address id "1" and the payment code go to the order call; each assertion uses the
        // server's message, so a refused step reports why.
        StateInfo order = sm.getOrderId("1", payment, null, null);
        assertTrue(order.message, order.status);
        // The result carries orderId, the number shown in lists, and entityId, the key used for
        // server lookups such as serverStatus.
        return order;
    }

    /** A pending order (unpaid: the payment SDKs answer unpaid). */
    private static StateInfo unpaid() {
        return place("1006&color=71", "weixinapp");
    }

    /** A points-mall order, paid with points at once, so it awaits shipment. */
    private static StateInfo awaitingShipment() {
        return place("1101&color=81", "");
    }

    /**
     * Reads the status straight from the server, bypassing the list, so tests can check values
     * such as "canceled", "complete", "complete_confirmed" and "cs" independently of what the
     * screen shows.
     */
    private static String serverStatus(String entityId) {
        return ShoppingManagement.getInstance().getOrderDetailsInfo(entityId).status;
    }

    /** The next activity the app started that is of the given class (others, e.g. a permission request, are passed over). */
    private static Intent started(Class<? extends Activity> type) throws InterruptedException {
        // Takes recorded starts one at a time, each waiting up to 20 s; a null from nextStarted
        // ends the loop, and intents without an explicit component are skipped by the null check.
        for (Intent next = AppRun.nextStarted(20000); next != null; next = AppRun.nextStarted(20000)) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static <T extends Activity> T startNext(Class<T> type) throws Exception {
        // Robolectric only records a start, so the matching intent is launched here through
        // AppRun; the cast makes a wrong activity type fail at once.
        return type.cast(AppRun.start(started(type)));
    }

    /** From the start: logs in, opens the "me" tab and taps the order button with the given id. */
    private static AllOrderActivity openOrders(FragmentActivity main, int button) throws Exception {
        // buttom_four is the account tab; the button then picks the tab AllOrderActivity opens on,
        // and the tests read the matching page: no_payment_orders 0, unfilled_orders 1,
        // delivering_order 2, unrate_order 3.
        AppRun.click(main.findViewById(R.id.buttom_four));
        AppRun.click(main.findViewById(button));
        return startNext(AllOrderActivity.class);
    }

    private static FragmentActivity loggedIn() throws Exception {
        // AppRun.PHONE is the default seeded account; the ID-photo and two-parcel tests log in
        // with another number because their seeded orders belong to it.
        return loggedIn(AppRun.PHONE);
    }

    private static FragmentActivity loggedIn(String phone) throws Exception {
        FragmentActivity main;
        try {
            // Only a NullPointerException from the first attempt leads to the retry; a failure of
            // the second attempt propagates and fails the test.
            main = AppRun.toMain();
        } catch (NullPointerException nothingStarted) {
            // The splash countdown of the previous test's WelcomeActivity may fire into this one and
            // mark the (static) navigation as done; a second start goes through.
            main = AppRun.toMain();
        }
        // Login happens after the main screen is up, and every later server call in the test runs
        // in this session.
        AppRun.logIn(phone, AppRun.PASSWORD);
        return main;
    }

    private static OrderFragment page(AllOrderActivity orders, int position) {
        NoLazyLoadViewPager pager = orders.findViewById(R.id.main_viewpager);
        // Pager positions follow the tabs: 0 unpaid, 1 awaiting shipment, 2 shipped, 3 to rate, 4
        // all (the first test checks that all_title selects item 4).
        return (OrderFragment) ((AllOrderActivity.FragmentAdapter) pager.getAdapter()).getItem(position);
    }

    private static ListView list(OrderFragment page) {
        // getView is null until the fragment has been created, so callers open AllOrderActivity
        // first.
        return page.getView().findViewById(R.id.listview);
    }

    /** The order numbers the page's list holds, in list order, once it has loaded. */
    private static List<String> numbers(OrderFragment page) throws InterruptedException {
        // A non-null adapter is taken as the sign that the first page of orders has arrived; the
        // wait gives it up to 20 s.
        AppRun.waitFor(() -> list(page).getAdapter() != null, 20000);
        return listed(page);
    }

    /**
     * Reads the list without waiting, so it can be used inside a waitFor condition such as the
     * refund check that waits for a row to disappear.
     */
    private static List<String> listed(OrderFragment page) {
        List<String> numbers = new ArrayList<>();
        for (OrderInfo info : infos(list(page))) {
            numbers.add(info.orderID);
        }
        return numbers;
    }

    /** The orders a list (with its header and footer) holds. */
    private static List<OrderInfo> infos(ListView lv) {
        List<OrderInfo> infos = new ArrayList<>();
        // ListView positions put headers first and footers last; with 1 header, 5 orders and 1
        // footer, getCount is 7 and i runs from 1 to 5.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            infos.add((OrderInfo) lv.getItemAtPosition(i));
        }
        return infos;
    }

    /** Scrolls the page's list to the order and returns its row as shown. */
    private static View row(OrderFragment page, String number) throws InterruptedException {
        // The index is among orders only, so the header count is added back to get the ListView
        // position.
        int at = numbers(page).indexOf(number);
        assertTrue("order " + number + " is listed", at >= 0);
        ListView lv = list(page);
        int position = at + lv.getHeaderViewsCount();
        lv.setSelection(position);
        // setSelection scrolls asynchronously; waiting until the row is first visible makes the
        // child index below 0 for that row.
        AppRun.waitFor(() -> lv.getFirstVisiblePosition() == position, 10000);
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** Taps the confirm button of the latest confirmation dialog (dialog_confirm_delete). */
    private static String confirmDialog() {
        Dialog dialog = AppRun.latestDialog();
        View view = dialog.getWindow().getDecorView();
        // The question text is read before the confirm tap so callers can assert which
        // confirmation was asked.
        String question = ((android.widget.TextView) view.findViewById(R.id.confirmDelte_text)).getText().toString();
        AppRun.click(view.findViewById(R.id.confirm_delete_text));
        return question;
    }

    @Test
    public void unpaidTabListsNewestFirstAndPagesOnScroll() throws Exception {
        FragmentActivity main = loggedIn();
        List<String> placed = new ArrayList<>();
        // Inserting each new order at index 0 leaves placed newest first, the order the unpaid
        // list is expected to use.
        for (int i = 0; i < 6; i++) {
            placed.add(0, unpaid().orderId);
        }
        AllOrderActivity orders = openOrders(main, R.id.no_payment_orders);
        OrderFragment unpaidPage = page(orders, 0);
        List<String> first = numbers(unpaidPage);
        // Six were placed but the first page shows five, which is what makes the later scroll load
        // a second page.
        assertEquals(5, first.size());
        assertEquals(placed.subList(0, 5), first);
        AppRun.show("unpaid row", row(unpaidPage, placed.get(0)));
        assertTrue(AppRun.visibleTexts(row(unpaidPage, placed.get(0))).contains("订单号：" + placed.get(0)));

        // scrolling to the end loads the next page of five
        ListView lv = list(unpaidPage);
        // Selecting the last position, past the last order, is what triggers loading the next
        // page.
        lv.setSelection(lv.getCount() - 1);
        // Counts order rows only; more than five means the second page has been appended.
        AppRun.waitFor(() -> lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() > 5, 20000);
        // Only the first six are compared, since older unpaid orders from earlier tests can follow
        // them.
        assertEquals(placed, numbers(unpaidPage).subList(0, 6));

        // the "all" tab lists them too, the seeded completed order among older ones
        AppRun.click(orders.findViewById(R.id.all_title));
        assertEquals(4, ((NoLazyLoadViewPager) orders.findViewById(R.id.main_viewpager)).getCurrentItem());
        assertEquals(placed.get(0), numbers(page(orders, 4)).get(0));
    }

    @Test
    public void cancelAnUnpaidOrderAndRefundAnUnshippedOne() throws Exception {
        FragmentActivity main = loggedIn();
        StateInfo pending = unpaid();
        StateInfo paid = awaitingShipment();
        AllOrderActivity orders = openOrders(main, R.id.no_payment_orders);

        AppRun.click(row(page(orders, 0), pending.orderId).findViewById(R.id.cancel_order_layout));
        // The cancel confirmation shows the app's confirm_cancel string; the toast and the
        // server's "canceled" status then prove the cancel went through.
        assertEquals(orders.getString(R.string.confirm_cancel), confirmDialog());
        AppRun.waitFor(() -> "订单取消成功".equals(AppRun.latestToast()), 20000);
        assertEquals("订单取消成功", AppRun.latestToast());
        assertEquals("canceled", serverStatus(pending.entityId));

        AppRun.click(orders.findViewById(R.id.unshiped_title));
        // Switching to the unshipped tab (position 1) first; the paid points order appears there
        // and offers a refund instead of a cancel.
        AppRun.click(row(page(orders, 1), paid.orderId).findViewById(R.id.want_refund_layout));
        assertEquals("真的要退款吗", confirmDialog());
        // listed is used in the condition so each poll reads the current rows without nesting
        // another wait.
        AppRun.waitFor(() -> !listed(page(orders, 1)).contains(paid.orderId), 20000);
        // A refund of an unshipped order reports the same success toast as a cancel and also ends
        // in "canceled" on the server.
        assertEquals("订单取消成功", AppRun.latestToast());
        assertEquals("canceled", serverStatus(paid.entityId));
    }

    @Test
    public void remindThenLogisticsCopyConfirmAndRate() throws Exception {
        FragmentActivity main = loggedIn();
        StateInfo order = awaitingShipment();
        AllOrderActivity orders = openOrders(main, R.id.unfilled_orders);

        // the stand-in merchant ships on a reminder
        AppRun.click(row(page(orders, 1), order.orderId).findViewById(R.id.remind_ship_layout));
        AppRun.waitFor(() -> "提醒成功".equals(AppRun.latestToast()), 20000);
        assertEquals("提醒成功", AppRun.latestToast());
        assertEquals("complete", serverStatus(order.entityId));

        // one parcel, its trace from shipment/history
        orders.finish();
        orders = openOrders(main, R.id.delivering_order);
        OrderFragment shipped = page(orders, 2);
        View shippedRow = row(shipped, order.orderId);
        AppRun.click(shippedRow.findViewById(R.id.check_logistic_layout));
        Activity logistic = startNext(LogisticServiceActivity.class);
        ListView trace = logistic.findViewById(R.id.logistic_listview);
        AppRun.waitFor(() -> trace.getAdapter() != null, 20000);
        AppRun.show(logistic);
        List<String> shown = AppRun.visibleTexts(logistic.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("商家已发货，快递已揽收")));

        // tapping the tracking number copies it
        android.widget.TextView trackNo = logistic.findViewById(R.id.logistic_id);
        String parcel = String.valueOf(trackNo.getText());
        AppRun.click(trackNo);
        assertEquals("已复制", AppRun.latestToast());
        // The copied text must be part of the shown tracking number and start with the carrier
        // prefix.
        assertTrue(parcel, parcel.contains(clipboard()) && clipboard().startsWith("SF"));

        // confirm receipt
        AppRun.click(shippedRow.findViewById(R.id.confirm_order_layout));
        assertEquals(orders.getString(R.string.confirm_order_text), confirmDialog());
        AppRun.waitFor(() -> "订单确认成功".equals(AppRun.latestToast()), 20000);
        assertEquals("complete_confirmed", serverStatus(order.entityId));

        // rate it; it leaves the "to rate" tab
        orders.finish();
        orders = openOrders(main, R.id.unrate_order);
        AppRun.click(row(page(orders, 3), order.orderId).findViewById(R.id.comment_product_layout));
        Activity comment = startNext(CommentOrderActivity.class);
        AppRun.show(comment);
        // Child 2 of the rating bar is the third of five stars.
        AppRun.click(((ViewGroup) comment.findViewById(R.id.ratingBar)).getChildAt(2)); // three of five stars
        ((android.widget.EditText) comment.findViewById(R.id.commnet)).setText("包很结实");
        AppRun.click(comment.findViewById(R.id.commit));
        AppRun.waitFor(comment::isFinishing, 20000);
        assertTrue(comment.isFinishing());
        ReviewsInfo reviews = new ProductsManagement().getComments("1101", 0, 10000);
        assertEquals("包很结实", reviews.reviewList.get(0).reviewContent);
        // Three stars are stored as 6 on the ten-point scale, and a 6 is filed among the middle
        // reviews.
        assertEquals(6, reviews.reviewList.get(0).reviewScore); // the ten-point scale: a middle review
        assertTrue(reviews.middleReviewList.contains(reviews.reviewList.get(0)));
        orders.finish();
        // A fresh to-rate tab no longer lists the order once it has been rated.
        assertTrue(!numbers(page(openOrders(main, R.id.unrate_order), 3)).contains(order.orderId));
    }

    @Test
    public void afterSalesOnTheSeededShippedOrderShowsItsTimelineAndTheAfterSalesList() throws Exception {
        FragmentActivity main = loggedIn();
        AllOrderActivity orders = openOrders(main, R.id.delivering_order);
        // Called only to wait until the shipped page has loaded; the result is read below through
        // infos.
        numbers(page(orders, 2)); // loaded
        OrderInfo order = null;
        for (OrderInfo info : infos(list(page(orders, 2)))) {
            // The seeded shipped order is recognised by the name of its first item; the last match
            // wins.
            if (info.orderItemList.get(0).name.equals("丝绒哑光口红")) {
                order = info;
            }
        }
        View completed = row(page(orders, 2), order.orderID);
        // On a shipped row the refund button opens the chat login screen and files an after-sales
        // request.
        AppRun.click(completed.findViewById(R.id.want_refund_layout));
        Intent chat = started(com.obnovan.easemob.ui.LoginActivity.class);
        ProductInfo card = (ProductInfo) chat.getSerializableExtra("commodity_info");
        // The product card passed to the chat is marked as a refund and carries the order number.
        assertEquals(ProductInfo.MessageType.REFUND, card.messageType);
        assertEquals(order.orderID, card.easemobOrderID);
        ListView timeline = completed.findViewById(R.id.commnet_listview);
        String entityId = order.entityID;
        // Waits for both effects: the server status becomes "cs" and the row's timeline list holds
        // one entry.
        AppRun.waitFor(() -> "cs".equals(serverStatus(entityId)) && timeline.getCount() == 1, 20000);
        AppRun.show("after-sales row", completed);
        assertTrue(AppRun.visibleTexts(completed).contains("已收到您的售后申请，客服将尽快与您联系"));

        orders.finish();
        // return_purchase on the account tab opens the after-sales list, which must contain the
        // same order.
        AppRun.click(main.findViewById(R.id.return_purchase));
        Activity afterSales = startNext(ReturnPurchaseActivity.class);
        ListView lv = afterSales.findViewById(R.id.listview);
        AppRun.waitFor(() -> lv.getAdapter() != null, 20000);
        assertTrue(infos(lv).stream().anyMatch(info -> info.orderID.equals(card.easemobOrderID)));
    }

    /** Picks a photo in the image picker the screen opened, handing back its result as the picker does. */
    private static void pick(Activity screen, String name) throws Exception {
        // The screen's start of the picker is consumed first so its intent can be answered below.
        Intent picker = started(com.lzy.imagepicker.ui.ImageGridActivity.class);
        java.io.File file = new java.io.File(screen.getCacheDir(), name + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // A real 63x40 PNG is written to the cache directory so the screen has a decodable
            // file at the returned path.
            android.graphics.Bitmap.createBitmap(63, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
        item.path = file.getPath();
        ArrayList<com.lzy.imagepicker.bean.ImageItem> items = new ArrayList<>();
        items.add(item);
        Intent result = new Intent().putExtra(com.lzy.imagepicker.ImagePicker.EXTRA_RESULT_ITEMS, items);
        // receiveResult hands the items back tied to the picker's intent, so the screen's
        // onActivityResult sees the request it made.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(picker, com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS, result);
        // Lets the screen finish the work posted while handling the result before the next tap.
        AppRun.idle();
    }

    /**
     * Native graphics mode is needed because the screen decodes the picked PNG files.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the picked photos are decoded
    public void uploadIdCardPhotosForACrossBorderOrder() throws Exception {
        FragmentActivity main = loggedIn("13900139000");
        AllOrderActivity orders = openOrders(main, R.id.unfilled_orders);
        OrderFragment unshipped = page(orders, 1);
        OrderInfo customs = null;
        // Positions are recomputed from the order numbers for each entry, and the last order
        // asking for an ID photo ("1") is kept.
        for (String number : numbers(unshipped)) {
            ListView lv = list(unshipped);
            OrderInfo info = (OrderInfo) lv.getItemAtPosition(numbers(unshipped).indexOf(number) + lv.getHeaderViewsCount());
            if ("1".equals(info.needIdPhoto)) {
                customs = info;
            }
        }
        View row = row(unshipped, customs.orderID);
        // Rows of such orders show the ID-card block with its upload button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_card_layout).getVisibility());
        AppRun.click(row.findViewById(R.id.upload_id_card_layout));
        Activity upload = startNext(com.obnovan.gotoneshopping.activity.IdCardUploadActivity.class);

        // saving with a side missing shows the code's own message
        AppRun.click(upload.findViewById(R.id.add_IDCard_positive));
        pick(upload, "front");
        // Saving with only the front side stays on the screen and shows the id_card_photo string
        // as a toast.
        AppRun.click(upload.findViewById(R.id.save_layout));
        assertEquals(upload.getString(R.string.id_card_photo), AppRun.latestToast());

        AppRun.click(upload.findViewById(R.id.add_IDCard_negative));
        pick(upload, "back");
        AppRun.click(upload.findViewById(R.id.save_layout));
        AppRun.waitFor(upload::isFinishing, 20000);
        assertTrue(upload.isFinishing());
        // Once both sides are saved and the screen closes, the server no longer asks this order
        // for a photo ("0").
        assertEquals("0", ShoppingManagement.getInstance().getOrderDetailsInfo(customs.entityID).needIdPhoto);
    }

    @Test
    public void orderDetailCopyItsNumberThenModifyAddressAndRefund() throws Exception {
        FragmentActivity main = loggedIn();
        StateInfo order = awaitingShipment();
        AllOrderActivity orders = openOrders(main, R.id.unfilled_orders);
        ListView items = row(page(orders, 1), order.orderId).findViewById(R.id.order_item_listview);
        // Tapping the first item of the order row opens the order detail.
        AppRun.click(items.getChildAt(0).findViewById(R.id.main_view));
        Activity detail = startNext(com.obnovan.gotoneshopping.activity.OrderDetailActivity.class);
        // main_view being visible is taken as the sign that the detail has loaded.
        AppRun.waitFor(() -> detail.findViewById(R.id.main_view).getVisibility() == View.VISIBLE, 20000);
        AppRun.show(detail);
        List<String> shown = AppRun.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("订单号：" + order.orderId) && shown.contains("帆布托特包"));
        // An order still waiting for shipment offers no refund talk.
        assertFalse(shown.contains("退款协商"));

        // tapping the order number copies it
        AppRun.click(detail.findViewById(R.id.order_id));
        assertEquals("已复制", AppRun.latestToast());
        assertEquals(order.orderId, clipboard());

        // modify: change the address (to one in the same city), then refund
        AppRun.click(detail.findViewById(R.id.return_purchase_layout));
        Activity modify = startNext(com.obnovan.gotoneshopping.activity.OrderModifyActivity.class);
        AppRun.waitFor(() -> modify.findViewById(R.id.main_view).getVisibility() == View.VISIBLE, 20000);
        AppRun.click(modify.findViewById(R.id.modify_address));
        Activity addresses = startNext(com.obnovan.gotoneshopping.activity.ManageAddressActivity.class);
        ListView addressList = addresses.findViewById(R.id.ra_listview);
        // Waits until the address list has at least one row beyond its headers before tapping the
        // first one.
        AppRun.waitFor(() -> addressList.getAdapter() != null && addressList.getChildCount() > addressList.getHeaderViewsCount(), 20000);
        int first = addressList.getHeaderViewsCount();
        addressList.performItemClick(addressList.getChildAt(first), first, addressList.getItemIdAtPosition(first));
        // Choosing an address closes the address screen and updates the order, confirmed by the
        // toast.
        AppRun.waitFor(addresses::isFinishing, 20000);
        assertEquals("地址修改成功", AppRun.latestToast());

        AppRun.click(modify.findViewById(R.id.refund_layout));
        Dialog dialog = AppRun.latestDialog();
        // This refund dialog puts its question in R.id.text rather than confirmDelte_text, so
        // confirmDialog cannot be used here.
        assertEquals("真的要退款吗", ((android.widget.TextView) dialog.findViewById(R.id.text)).getText().toString());
        AppRun.click(dialog.findViewById(R.id.confirm_delete_text));
        AppRun.waitFor(modify::isFinishing, 20000);
        assertEquals("订单取消成功", AppRun.latestToast());
        assertEquals("canceled", serverStatus(order.entityId));
        // The detail is started again from its original intent, so the reloaded canceled order is
        // checked and still offers no refund talk.
        assertFalse(AppRun.visibleTexts(loadedDetail(detail.getIntent()).getWindow().getDecorView()).contains("退款协商"));

        // refund talk: a shipped order's detail offers it; the tap files an after-sales request and opens the chat
        StateInfo shipped = awaitingShipment();
        // The reminder is sent directly through the account API to get a shipped order without
        // going through the lists.
        assertTrue(AccountInfoManagement.getInstance(main).remindShipping(shipped.entityId).status);
        // The detail screen takes the order by its entity id in the "order_entityID" extra.
        Activity shippedDetail = loadedDetail(new Intent(main, com.obnovan.gotoneshopping.activity.OrderDetailActivity.class)
                .putExtra("order_entityID", shipped.entityId));
        assertTrue(AppRun.visibleTexts(shippedDetail.getWindow().getDecorView()).contains("退款协商"));
        AppRun.click(shippedDetail.findViewById(R.id.shiping_want_refund_talk_layout));
        started(com.obnovan.easemob.ui.LoginActivity.class);
        // The refund-talk tap files an after-sales request, seen on the server as status "cs".
        AppRun.waitFor(() -> "cs".equals(serverStatus(shipped.entityId)), 20000);
        assertEquals("cs", serverStatus(shipped.entityId));
    }

    private static Activity loadedDetail(Intent intent) throws Exception {
        Activity detail = AppRun.start(intent);
        AppRun.waitFor(() -> detail.findViewById(R.id.main_view).getVisibility() == View.VISIBLE, 20000);
        return detail;
    }

    @Test
    public void anOrderShippedInTwoParcelsShowsATabForEach() throws Exception {
        FragmentActivity main = loggedIn("13900139000");
        AllOrderActivity orders = openOrders(main, R.id.delivering_order);
        OrderFragment shipped = page(orders, 2);
        String twoParcels = null;
        ListView lv = list(shipped);
        for (String number : numbers(shipped)) {
            // The order is chosen by its parsed track list; the one with exactly two parcels is
            // kept.
            if (((OrderInfo) lv.getItemAtPosition(numbers(shipped).indexOf(number) + lv.getHeaderViewsCount())).trackList.size() == 2) {
                twoParcels = number;
            }
        }
        AppRun.click(row(shipped, twoParcels).findViewById(R.id.check_logistic_layout));
        FragmentActivity parcels = startNext(com.obnovan.gotoneshopping.activity.CheckLogisticsActivity.class);
        android.support.design.widget.TabLayout tabs = parcels.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("包裹二", String.valueOf(tabs.getTabAt(1).getText()));

        // TabLayout's first child is its strip of tab views, so child 1 of it is the second tab;
        // tapping it moves the pager to page 1.
        AppRun.click(((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        android.support.v4.view.ViewPager pager = parcels.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        AppRun.show("parcels", pager);
        // Pages kept next to the current one are also children, so the parcel is chosen by its
        // tracking number text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View parcel = pager.getChildAt(i);
            if ("SF2000000002".equals(((android.widget.TextView) parcel.findViewById(R.id.track_id)).getText().toString())) {
                AppRun.click(parcel.findViewById(R.id.checkLogistic));
            }
        }
        Activity logistic = startNext(LogisticServiceActivity.class);
        AppRun.waitFor(() -> ((ListView) logistic.findViewById(R.id.logistic_listview)).getAdapter() != null, 20000);
        AppRun.show(logistic);
        List<String> shown = AppRun.visibleTexts(logistic.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("运单编号：SF2000000002") && shown.contains("【意大利】商家已发货，快递已揽收"));
    }

    @Test
    public void harmlessMistakesShowTheCodesOwnMessages() throws Exception {
        FragmentActivity main = loggedIn();
        StateInfo stale = unpaid();
        AllOrderActivity orders = openOrders(main, R.id.no_payment_orders);

        // an order closed meanwhile (here by the app's own call) can no longer be cancelled
        View row = row(page(orders, 0), stale.orderId);
        // The order is cancelled through the API after its row is captured, so the row still shows
        // a cancel button for an order already closed.
        assertTrue(ShoppingManagement.getInstance().cancelOrder(stale.entityId).status);
        AppRun.click(row.findViewById(R.id.cancel_order_layout));
        confirmDialog();
        AppRun.waitFor(() -> "订单取消失败，请稍后再试".equals(AppRun.latestToast()), 20000);
        assertEquals("订单取消失败，请稍后再试", AppRun.latestToast());

        // a rating without a word is not sent
        AppRun.click(orders.findViewById(R.id.uncomment_title));
        // uncomment_title switches to the to-rate tab, whose first order is rated without text.
        AppRun.click(row(page(orders, 3), numbers(page(orders, 3)).get(0)).findViewById(R.id.comment_product_layout));
        Activity comment = startNext(CommentOrderActivity.class);
        AppRun.click(comment.findViewById(R.id.commit));
        assertEquals("评论最少一个字哦", AppRun.latestToast());
        // An empty comment is not sent: the toast appears and the screen stays open.
        assertTrue(!comment.isFinishing());
    }

    @Test
    public void orderListParseDropsExpiredUnpaidOrdersAndSortsByState() throws Exception {
        com.obnovan.gotoneshopping.capability.models.OrdersInfo info = new com.obnovan.gotoneshopping.capability.models.OrdersInfo();
        // Four orders: 1 is pending with closed_in 0, 2 pending with 90, 3 confirmed and already
        // reviewed, 4 shipped with two tracks, the second holding only a number.
        info.loadData("<orders orders_count=\"4\">"
                + order("1", "pending", "<closed_in>0</closed_in>", "0")
                + order("2", "pending", "<closed_in>90</closed_in>", "0")
                + order("3", "complete_confirmed", "", "1")
                + order("4", "complete", "<tracks><item><title>顺丰速运</title><number>SF1</number><carrier_code>SF</carrier_code>"
                        + "<created_at>2026-01-01 10:00:00</created_at></item><item><number>SF2</number></item></tracks>", "0")
                + "</orders>");
        // Order 1, pending with nothing left of closed_in, is dropped; the rest keep their input
        // order.
        assertEquals(List.of("2", "3", "4"), info.allOrderList.stream().map(o -> o.orderID).collect(java.util.stream.Collectors.toList()));
        assertEquals(1, info.noPayOrderList.size());
        // No order lands in completeList, including the confirmed, already reviewed order 3.
        assertEquals(0, info.completeList.size());
        assertEquals(2, info.deliveryOrderList.get(0).trackList.size());
        // A track item with only a number still becomes a track, its number read as trackID.
        assertEquals("SF2", info.deliveryOrderList.get(0).trackList.get(1).trackID);
    }

    private static String order(String number, String status, String extra, String hasReview) {
        // The same value fills entity_id and number; every order holds one fixed item of product
        // 1006 with qty 1.
        return "<item><entity_id>" + number + "</entity_id><number>" + number + "</number><status>" + status + "</status>" + extra
                + "<has_review>" + hasReview + "</has_review><ordered_items><item product_id=\"1006\"><name>陶瓷餐具套装</name>"
                + "<qty><value>1</value></qty></item></ordered_items></item>";
    }

    private static String clipboard() {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; callers use it right after a copy toast.
        return String.valueOf(cm.getPrimaryClip().getItemAt(0).getText());
    }
}
