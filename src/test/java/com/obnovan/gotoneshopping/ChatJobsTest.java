/*
 * Drives the app under Robolectric through its customer-chat paths: chat opened from a product
 * page or an order row, web chat from the account tab, the message centre fed by pushes and
 * received chat messages, and the chat login's refusals. Each test reaches its screens as a user
 * would, by clicking views and then starting the intent the app asked for, which it finds with
 * next. Incoming traffic is put in directly. receive and message build Easemob receive messages
 * for EMChatManager, and push builds a Umeng UMessage for the app's registered handler. The chat
 * session is logged out before every test, so no session carries over between tests.
 */
package com.obnovan.gotoneshopping;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.obnovan.chatrow.ChatRowCommodityText;
import com.obnovan.chatrow.ChatRowReturnText;
import com.obnovan.easemob.Constant;
import com.obnovan.easemob.ui.ChatActivity;
import com.obnovan.easemob.ui.ContextMenuActivity;
import com.obnovan.gotoneshopping.activity.AllOrderActivity;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoActivity;
import com.obnovan.gotoneshopping.activity.CustomerServiceActivity;
import com.obnovan.gotoneshopping.activity.CustomerServiceCenterActivity;
import com.obnovan.gotoneshopping.activity.MessageCenterActivity;
import com.obnovan.gotoneshopping.activity.NotificationActivity;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.db.JJGLOBALDatabase;
import com.obnovan.gotoneshopping.helper.Content;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat with merchants and the message centre, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Robolectric's application for the current test, set again in noChatSession and used as the
     * Context for intents, permissions and the push agent.
     */
    private Application app;

    /** Each test starts as a fresh process does: no chat session yet. */
    @Before
    public void noChatSession() {
        app = RuntimeEnvironment.getApplication();
        // Because every test starts logged out of chat, each chat path below must pass through the
        // Easemob LoginActivity before ChatActivity appears.
        EMChatManager.getInstance().logout();
    }

    @Test
    public void chatFromProductDetailSendsTheProductCardAndShowsTheMerchantsShopLinkAsACard() throws Exception {
        AppRun.toMain();
        AppRun.logIn(AppRun.PHONE, AppRun.PASSWORD);
        // Granted before the detail page starts, so the chat path runs with the permission already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Product 1001 is the product whose card is expected as the first chat row further down.
        Activity detail = AppRun.start(new Intent(app, CommodityDetailInfoActivity.class).putExtra("product_info_id", "1001"));
        View chatButton = detail.findViewById(R.id.custom_service_button);
        // The button shows only once the page has loaded, so the test polls for up to ten seconds
        // instead of clicking at once.
        AppRun.waitFor(chatButton::isShown, 10000);
        AppRun.click(chatButton);
        // The chat button first starts the Easemob LoginActivity, which then starts ChatActivity;
        // both intents are started here in that order.
        AppRun.start(next(com.obnovan.easemob.ui.LoginActivity.class));
        ChatActivity chat = (ChatActivity) AppRun.start(next(ChatActivity.class));
        ListView list = chat.findViewById(R.id.chat_list);
        assertEquals("m_weave", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        // The first row is the product card sent when the chat opened, drawn as a
        // ChatRowReturnText with name and price.
        assertTrue(list.getChildAt(0) instanceof ChatRowReturnText);
        assertEquals(List.of("真丝印花连衣裙", "¥459.00"), AppRun.visibleTexts(list.getChildAt(0)));

        // A merchant message carrying a shop link for product 1002; shopLink adds the query by
        // which the chat rows recognise the shop's own links.
        receive("m_weave", shopLink("catalog/product/view/id/1002"));
        // Rows are added asynchronously, so both the count and the row's text are polled together.
        assertTrue(AppRun.waitFor(() -> list.getChildCount() == 2
                && AppRun.visibleTexts(list.getChildAt(1)).contains("棉麻衬衫"), 5000));
        assertTrue(list.getChildAt(1) instanceof ChatRowCommodityText);
        // The received card shows its price with one decimal place, while the sent card above
        // shows two.
        assertEquals(List.of("棉麻衬衫", "¥259.0"), AppRun.visibleTexts(list.getChildAt(1)));
        AppRun.click(list.getChildAt(1));
        // Clicking the card opens the detail page with the link itself as product_info_url, not
        // with a product id.
        Intent product = next(CommodityDetailInfoActivity.class);
        assertEquals(shopLink("catalog/product/view/id/1002"), product.getStringExtra("product_info_url"));
    }

    @Test
    public void webChatOpensFromTheAccountPage() throws Exception {
        FragmentActivity main = AppRun.toMain();
        // Tab buttom_four is the account page; its online_custom_service row starts
        // CustomerServiceActivity.
        AppRun.click(main.findViewById(R.id.buttom_four));
        AppRun.click(main.findViewById(R.id.online_custom_service));
        CustomerServiceActivity web = (CustomerServiceActivity) AppRun.start(next(CustomerServiceActivity.class));
        // The page's URL travels as the extra custom_url_id, and the web view must have loaded
        // that same URL.
        String url = web.getIntent().getStringExtra("custom_url_id");
        assertTrue(url.contains("zoosnet"));
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.customer_service_webview)).getLastLoadedUrl());
    }

    @Test
    public void messageCentreShowsPushNotificationsNewestFirstAndTheConversationsThatArrived() throws Exception {
        AppRun.ensureServer();
        AppRun.logIn(AppRun.PHONE, AppRun.PASSWORD);
        FragmentActivity main = AppRun.toMain();
        // Two pushes of different types: a merchant push whose data is store id 2 and a product
        // push whose data is product id 1002.
        push("春季特卖开始", "merchant", "2");
        // The pause of just over a second puts the two pushes in different seconds, so their
        // newest-first order cannot rest on a tie.
        Thread.sleep(1100);
        push("棉麻衬衫到货", "product", "1002");
        receive("m_tokyo", "您好，面霜明天发货");
        View badge = main.findViewById(R.id.have_new_message);
        // The arrivals above must light the main screen's new-message badge within three seconds.
        assertTrue(AppRun.waitFor(badge::isShown, 3000));

        AppRun.click(main.findViewById(R.id.message_center));
        Activity centre = AppRun.start(next(MessageCenterActivity.class));
        // The centre's notification line shows only the latest push, the one sent second.
        assertEquals("棉麻衬衫到货", ((TextView) centre.findViewById(R.id.notification_text)).getText().toString());
        AppRun.click(centre.findViewById(R.id.notification_layout));
        NotificationActivity notifications = (NotificationActivity) AppRun.start(next(NotificationActivity.class));
        ListView rows = notifications.findViewById(R.id.listview);
        assertEquals("棉麻衬衫到货", AppRun.visibleTexts(rows.getChildAt(0)).get(0));
        assertEquals("春季特卖开始", AppRun.visibleTexts(rows.getChildAt(1)).get(0));
        // A product push opens the detail page with its data as product_info_id; a merchant push
        // opens StoreActivity with it as store_id.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("1002", next(CommodityDetailInfoActivity.class).getStringExtra("product_info_id"));
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertEquals("2", next(StoreActivity.class).getStringExtra("store_id"));

        AppRun.click(centre.findViewById(R.id.custom_service_layout));
        CustomerServiceCenterActivity conversations = (CustomerServiceCenterActivity) AppRun.start(next(CustomerServiceCenterActivity.class));
        ListView list = conversations.findViewById(R.id.listview);
        List<String> row = AppRun.visibleTexts(list.getChildAt(0));
        // The conversation row shows a display name for m_tokyo rather than the user id, then the
        // last message text.
        assertEquals(List.of("东京小铺", "您好，面霜明天发货"), row.subList(0, 2));
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppRun.start(next(com.obnovan.easemob.ui.LoginActivity.class));
        ChatActivity chat = (ChatActivity) AppRun.start(next(ChatActivity.class));
        // Every visible text of the chat window: the back label, the peer id as title, the
        // received message and the send button, so the conversation holds that one message.
        assertEquals(List.of("返回", "m_tokyo", "您好，面霜明天发货", "发送"), AppRun.visibleTexts(chat.getWindow().getDecorView()));

        // Deleting takes two clicks, the row's delete control and then the confirm control in the
        // dialog it opens; afterwards the adapter is empty and the empty-state layout shows.
        AppRun.click(list.getChildAt(0).findViewById(R.id.delete_layout));
        AppRun.click(AppRun.latestDialog().findViewById(R.id.confirm_delete_text));
        assertEquals(List.of("暂无消息"), AppRun.visibleTexts(conversations.findViewById(R.id.no_item_layout)));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void chatLoginTurnsAwayWithoutAMerchantChatUserOrAStoredChatAccount() throws Exception {
        AppRun.toMain();
        // An empty chat user name makes the chat login refuse at once with a toast and finish.
        Content.setChatUserName("");
        Activity login = AppRun.start(new Intent(app, com.obnovan.easemob.ui.LoginActivity.class));
        assertEquals("暂时无法联系客服", AppRun.latestToast());
        assertTrue(login.isFinishing());
        // With a merchant user set but no chat session after noChatSession's logout, the login
        // finishes with a different toast.
        Content.setChatUserName("m_weave");
        login = AppRun.start(new Intent(app, com.obnovan.easemob.ui.LoginActivity.class));
        assertEquals("登录客服失败，请重新登录", AppRun.latestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void orderRowSendsAnOrderCardAndAReceivedMessageIsDeletedFromItsLongPressMenu() throws Exception {
        FragmentActivity main = AppRun.toMain();
        AppRun.logIn(AppRun.PHONE, AppRun.PASSWORD);
        AppRun.click(main.findViewById(R.id.buttom_four));
        // The unfilled orders row on the account tab starts AllOrderActivity, whose order rows
        // carry a customer-service control.
        AppRun.click(main.findViewById(R.id.unfilled_orders));
        Activity orders = AppRun.start(next(AllOrderActivity.class));
        // The control is null until the order list is built, so both the lookup and isShown are
        // polled.
        assertTrue(AppRun.waitFor(() -> orders.findViewById(R.id.customer_service_layout) != null
                && orders.findViewById(R.id.customer_service_layout).isShown(), 10000));
        AppRun.click(orders.findViewById(R.id.customer_service_layout));
        AppRun.start(next(com.obnovan.easemob.ui.LoginActivity.class));
        ChatActivity chat = (ChatActivity) AppRun.start(next(ChatActivity.class));
        ListView list = chat.findViewById(R.id.chat_list);
        // Opening chat from an order sends an order card: a heading line, then an order number
        // line of digits only.
        List<String> card = AppRun.visibleTexts(list.getChildAt(0));
        assertEquals("订单信息", card.get(0));
        assertTrue(card.get(1).matches("订单号：\\d+"));

        // A reply from the default customer account carrying a msgtype attribute with a track
        // object; its row still shows the reply's own text first.
        EMMessage reply = message(Constant.DEFAULT_COSTOMER_ACCOUNT, "这件还有货吗？");
        reply.setAttribute(Constant.MESSAGE_ATTR_MSGTYPE, new JSONObject().put("track", new JSONObject().put("desc", "棉麻衬衫")));
        EMChatManager.getInstance().receiveMessage(reply);
        assertTrue(AppRun.waitFor(() -> list.getChildCount() == 2, 3000));
        assertEquals("这件还有货吗？", AppRun.visibleTexts(list.getChildAt(1)).get(0));
        ((TextView) chat.findViewById(R.id.chat_input)).setText("有的");
        AppRun.click(chat.findViewById(R.id.chat_send));
        // Sending typed text adds a third row, at index 2, that holds only that text.
        assertEquals(List.of("有的"), AppRun.visibleTexts(list.getChildAt(2)));

        // Long-pressing the received message's text starts ContextMenuActivity; choosing the
        // delete entry finishes it with a result.
        list.getChildAt(1).findViewById(R.id.tv_chatcontent).performLongClick();
        Intent menuIntent = next(ContextMenuActivity.class);
        Activity menu = AppRun.start(menuIntent);
        AppRun.click(textView(menu.getWindow().getDecorView(), "删除"));
        assertTrue(menu.isFinishing());
        // The menu's result code and intent are handed to the chat explicitly, and the looper is
        // idled so the chat acts on them.
        shadowOf(chat).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        AppRun.idle();
        // The received message is gone: two rows remain and the sent text has moved to index 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(List.of("有的"), AppRun.visibleTexts(list.getChildAt(1)));
    }

    /** A push notification as the Umeng SDK hands it to the handler the app registered. */
    private void push(String title, String type, String data) throws Exception {
        // The title also serves as msg_id and body text; only the extra's type and data vary with
        // what the push points at.
        JSONObject json = new JSONObject().put("msg_id", title).put("display_type", "notification")
                .put("body", new JSONObject().put("title", title).put("text", title))
                .put("extra", new JSONObject().put("type", type).put("data", data));
        UMessage message = new UMessage(json);
        ((UmengMessageHandler) PushAgent.getInstance(app).getMessageHandler()).dealWithNotificationMessage(app, message);
        // Idling lets work the handler posted finish before the caller asserts.
        AppRun.idle();
    }

    /** Sends a chat message from the given user to the app's chat user, as the chat service delivers it. */
    private static void receive(String from, String text) {
        EMChatManager.getInstance().receiveMessage(message(from, text));
        AppRun.idle();
    }

    private static EMMessage message(String from, String text) {
        // A receive message of text type; only its sender and a text body are set.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        message.addBody(new TextMessageBody(text));
        return message;
    }

    /** The TextView under root showing exactly the given text. */
    private static TextView textView(View root, String text) {
        // Depth-first: the root is checked before its children, the first match in child order
        // wins, and null comes back when nothing matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next activity started for the given class, skipping others started before it. */
    private static Intent next(Class<? extends Activity> type) throws InterruptedException {
        Intent intent;
        // Each wait lasts up to ten seconds; intents for other classes are consumed and dropped,
        // so a later call cannot find them.
        while ((intent = AppRun.nextStarted(10000)) != null) {
            // Intents without a component are skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /**
     * A link to the shop server stand-in as merchants send shop links: on the shop's own domain,
     * which the chat rows recognise by the shop's name (that of its database).
     */
    private static String shopLink(String path) {
        // Without a shop.server property a local default address is used; the query value is the
        // database name lower-cased with Locale.ROOT, so the device locale cannot change it.
        return System.getProperty("shop.server", "http://127.0.0.1:8089/") + path + "?from="
                + JJGLOBALDatabase.NAME.toLowerCase(Locale.ROOT);
    }
}
