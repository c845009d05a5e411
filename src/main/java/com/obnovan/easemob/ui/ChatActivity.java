/*
 * Shows one chat conversation and sends text and card messages into it. onCreate picks the other
 * user (the "userId" extra, else the default account), fetches that conversation once and sends
 * the handed-over card, if any, on first creation only. Every send goes through sendTextMessage,
 * which also records the message in the message centre and then calls refresh. refresh reloads the
 * conversation's messages into the list that the adapter and onActivityResult both index by
 * position. onEvent redraws for messages from this user, and onActivityResult applies copy or
 * delete by position.
 */
package com.obnovan.easemob.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.exceptions.EaseMobException;
import com.obnovan.chatrow.ChatRowCommodityText;
import com.obnovan.chatrow.ChatRowReturnText;
import com.obnovan.easemob.Constant;
import com.obnovan.easemob.DemoHelper;
import com.obnovan.easemob.domain.OrderMessageEntity;
import com.obnovan.easemob.domain.TrackMessageEntity;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.helper.Content;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with one user (extra "userId"). Card messages are drawn by ChatRowReturnText, other
 * received messages by ChatRowCommodityText (shop links become cards) and other sent ones as
 * plain text. The card handed over in "commodity_info" is sent once when the screen opens.
 */
public class ChatActivity extends BaseActivity implements EMEventListener {
    /**
     * LoginActivity sets this extra to the default customer account before opening this screen.
     */
    public static final String EXTRA_USER_ID = "userId";
    /**
     * A result is acted on only when it comes back with this request code; any other code is
     * ignored.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;

    private String toChatUsername;
    private EMConversation conversation;
    /**
     * refresh swaps in the conversation's current list, so positions in the adapter and in
     * onActivityResult refer to the list as it was last refreshed.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private ListView listView;
    private EditText inputText;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        toChatUsername = getIntent().getStringExtra(EXTRA_USER_ID);
        if (toChatUsername == null) {
            toChatUsername = Constant.DEFAULT_COSTOMER_ACCOUNT;
        }
        // The conversation is looked up once here; every refresh reads its messages from it.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);

        ((TextView) findViewById(R.id.chat_title)).setText(toChatUsername);
        findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.chat_list);
        inputText = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text that is only spaces is neither sent nor cleared from
                // the box.
                String text = inputText.getText().toString().trim();
                if (text.length() > 0) {
                    sendTextMessage(text, null);
                    inputText.setText("");
                }
            }
        });
        // The adapter must exist before the card send below, because sendTextMessage ends in
        // refresh, which notifies the adapter.
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);

        ProductInfo commodityInfo = (ProductInfo) getIntent().getSerializableExtra("commodity_info");
        // A null savedInstanceState means first creation, so a screen recreated, for example after
        // rotation, does not send the same card again.
        if (commodityInfo != null && savedInstanceState == null) {
            sendCard(commodityInfo);
        }
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This shared flag stays true only between onResume and onPause of this screen.
        Content.isChatActivityForeground = true;
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Content.isChatActivityForeground = false;
    }

    /**
     * An order (with easemobOrderID) goes as an "order" card, a product as a "track" card.
     */
    private void sendCard(ProductInfo info) {
        // A preformatted price wins when it is non-empty. Otherwise the special price is used when
        // it is above zero and differs from the list price, else the list price. Special 49 and
        // list 59 give 49, and special 59 and list 59 give 59. A value of zero or less leaves the
        // price empty.
        String price = info.messageFormatedPrice;
        if (price == null || price.length() == 0) {
            double value = info.specialPrice > 0 && info.specialPrice != info.price ? info.specialPrice : info.price;
            price = value > 0 ? String.format(getString(R.string.price_format), Content.doubleFormate(value)) : "";
        }
        String title = info.messageTitle == null ? "" : info.messageTitle;
        try {
            JSONObject msgtype;
            String desc;
            // With an order ID the card is an order. Product "A" and order ID "123" give desc
            // "A：123", which serves as both order_title and desc.
            if (info.easemobOrderID != null) {
                desc = info.productName + "：" + info.easemobOrderID;
                msgtype = new OrderMessageEntity(title, desc, price, desc, info.url, info.link).getJSONObject();
            } else {
                desc = info.productName;
                msgtype = new TrackMessageEntity(title, price, desc, info.url, info.link).getJSONObject();
            }
            // The body carries readable text beside the card attribute. Trimming drops the leading
            // space when the title is empty, leaving just desc.
            sendTextMessage((title + " " + desc).trim(), msgtype);
        } catch (JSONException e) {
            // If the card JSON cannot be built, nothing is sent.
            e.printStackTrace();
        }
    }

    private void sendTextMessage(String text, JSONObject msgtype) {
        // Every message is a TXT message addressed to this chat's user; the card attribute is
        // added only when one is given.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(toChatUsername);
        if (msgtype != null) {
            message.setAttribute(Constant.MESSAGE_ATTR_MSGTYPE, msgtype);
        }
        try {
            EMChatManager.getInstance().sendMessage(message);
            // The message is recorded only after sendMessage returns without throwing; a failed
            // send only shows a toast.
            DemoHelper.getInstance().saveToMessageCenter(message);
        } catch (EaseMobException e) {
            e.printStackTrace();
            Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
        }
        // The list is reloaded whether or not the send succeeded.
        refresh();
    }

    private void refresh() {
        messages = conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        if (messages.size() > 0) {
            // The list scrolls to the newest message, which is last.
            listView.setSelection(messages.size() - 1);
        }
    }

    /**
     * Messages from this chat's user are shown at once; others raise the badge as anywhere else.
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // Because this screen is itself a listener, BaseActivity registers it directly, so this
        // override receives the events. Only new messages sent by this chat's user redraw the
        // list. Every other event, including messages from other users, goes to BaseActivity,
        // which raises the badge.
        if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage
                && toChatUsername.equals(((EMMessage) event.getData()).getFrom())) {
            // refresh touches views, so it is posted to the UI thread in case the event arrives on
            // another thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        } else {
            super.onEvent(event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or results with no data, are ignored.
        if (requestCode != REQUEST_CODE_CONTEXT_MENU || data == null) {
            return;
        }
        // The default of -1, or a position past the end of a list that has since changed, is
        // dropped instead of being indexed.
        int position = data.getIntExtra("position", -1);
        if (position < 0 || position >= messages.size()) {
            return;
        }
        EMMessage message = messages.get(position);
        if (resultCode == ContextMenuActivity.RESULT_CODE_COPY) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The message's text body is placed on the clipboard as plain text.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextMessageBody) message.getBody()).getMessage()));
        } else if (resultCode == ContextMenuActivity.RESULT_CODE_DELETE) {
            // The message is removed from the conversation by its ID, and the list is then
            // reloaded so that positions match again.
            conversation.removeMessage(message.getMsgId());
            refresh();
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item ID.
            return position;
        }

        /**
         * A row is kept only for the message it was made for, since the project's rows do their
         * work when they are built.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            View row = convertView;
            // A recycled row is reused only when its tag is the very same message object
            // (reference compare); otherwise a new row is built.
            if (row == null || row.getTag() != message) {
                // Card messages take the card row in either direction; other received text takes
                // the commodity row; other sent text becomes a plain inflated text row.
                if (DemoHelper.getInstance().isPictureTxtMessage(message)) {
                    row = new ChatRowReturnText(ChatActivity.this, message, position, this);
                } else if (message.direct == EMMessage.Direct.RECEIVE) {
                    row = new ChatRowCommodityText(ChatActivity.this, message, position, this);
                } else {
                    row = getLayoutInflater().inflate(R.layout.em_row_text, parent, false);
                    ((TextView) row.findViewById(R.id.tv_chatcontent))
                            .setText(((TextMessageBody) message.getBody()).getMessage());
                }
                // The tag records which message this row was built for, for the reuse check above.
                row.setTag(message);
            }
            // Rows that are EaseChatRow are set up again on every call with the current position;
            // plain text rows were filled when they were built.
            if (row instanceof EaseChatRow) {
                ((EaseChatRow) row).setUpView(message, position);
            }
            return row;
        }
    }
}
