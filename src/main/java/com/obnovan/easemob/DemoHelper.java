package com.obnovan.easemob;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.obnovan.gotoneshopping.capability.models.MessageCenterInfo;
import com.obnovan.gotoneshopping.db.DBUtils;

import org.json.JSONObject;

/**
 * Chat helpers shared by the chat screens and rows. Registered with the chat manager at the chat
 * start-up (EasemobInit), it keeps every received message in the message centre, whichever screen
 * is in front.
 */
public class DemoHelper implements EMEventListener {
    private static DemoHelper instance = new DemoHelper();

    public static DemoHelper getInstance() {
        return instance;
    }

    /**
     * True when the message carries an order or track card in its "msgtype" attribute.
     */
    public boolean isPictureTxtMessage(EMMessage message) {
        JSONObject jsonObj;
        try {
            jsonObj = message.getJSONObjectAttribute(Constant.MESSAGE_ATTR_MSGTYPE);
        } catch (EaseMobException e) {
            return false;
        }
        return jsonObj.has("order") || jsonObj.has("track");
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
            saveToMessageCenter((EMMessage) event.getData());
        }
    }

    /**
     * Writes the message as the latest one of its conversation into the message centre. The row
     * is named after the other user: the sender of a received message, the receipt of a sent one.
     * The text is kept as the body prints (txt:"..."), which the message centre's rows unwrap.
     */
    public void saveToMessageCenter(EMMessage message) {
        String name = message.direct == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
        if (name == null || !(message.getBody() instanceof TextMessageBody)) {
            return;
        }
        DBUtils.addMessage(new MessageCenterInfo(null, name, message.getBody().toString(), message.getMsgTime()));
    }
}
