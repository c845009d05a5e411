package com.obnovan.easemob;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.obnovan.gotoneshopping.capability.models.MessageCenterInfo;
import com.obnovan.gotoneshopping.db.DBUtils;

import org.json.JSONObject;

/**
 * Chat helpers shared by the chat screens and rows.
 */
public class DemoHelper {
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

    /**
     * Writes the message as the latest one of its conversation into the message centre. The row
     * is named after the other user: the sender of a received message, the receipt of a sent one.
     */
    public void saveToMessageCenter(EMMessage message) {
        String name = message.direct == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
        if (name == null || !(message.getBody() instanceof TextMessageBody)) {
            return;
        }
        String text = ((TextMessageBody) message.getBody()).getMessage();
        DBUtils.addMessage(new MessageCenterInfo(null, name, text, message.getMsgTime()));
    }
}
