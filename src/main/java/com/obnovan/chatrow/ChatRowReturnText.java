/*
 * Chat row for picture-text messages. For received messages it shows the text with a long-press
 * menu; for sent ones it shows the order or tracking summary stored in the message's msgtype
 * attribute. The layout is inflated only when DemoHelper reports a picture-text message, and
 * onFindViewById takes the text fields from it. onSetUpView then branches on direction, and bubble
 * clicks do nothing.
 */
package com.obnovan.chatrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.exceptions.EaseMobException;
import com.obnovan.R;
import com.obnovan.easemob.DemoHelper;
import com.obnovan.easemob.domain.OrderMessageEntity;
import com.obnovan.easemob.domain.TrackMessageEntity;
import com.obnovan.easemob.ui.ContextMenuActivity;
import com.obnovan.gotoneshopping.interfaces.OnImageSetFinishedListener;

import org.json.JSONObject;

public class ChatRowReturnText extends EaseChatRow{
	OnImageSetFinishedListener onImageSetFinishedListener;
	TextView mTextViewDes;
	TextView mTextViewprice, mTV, mChatTextView;
	Context context;

	public ChatRowReturnText(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
		this.context=context;
	}

	@Override
	protected void onInflatView() {
		// Other messages inflate no layout, so the view fields looked up afterwards are null.
		if (DemoHelper.getInstance().isPictureTxtMessage(message)) {
			inflater.inflate(R.layout.em_row_sent_return_purchase_new, this);
		}
	}

	@Override
	protected void onFindViewById() {
		mTextViewDes = (TextView) findViewById(R.id.tv_send_desc);
		mTextViewprice = (TextView) findViewById(R.id.tv_send_price_new);
		mTV = (TextView) findViewById(R.id.tv_order);
        mChatTextView = (TextView) findViewById(R.id.tv_chatcontent);
	}

	@Override
	protected void onUpdateView() {

	}

	@Override
	protected void onSetUpView() {
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		// Received messages only show the raw text and return early, which skips the JSON parsing
		// below.
		if (message.direct == EMMessage.Direct.RECEIVE) {
            mChatTextView.setText(txtBody.getMessage());
            mChatTextView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Opens the context menu screen with this row's position and the TXT type
                    // ordinal under request code 14. Returning true consumes the long press.
                    activity.startActivityForResult(
                            (new Intent(activity, ContextMenuActivity.class))
                                    .putExtra("position", position)
                                    .putExtra("type", EMMessage.Type.TXT.ordinal()),
                            14);
                    return true;
                }
            });
			return;
		}

		JSONObject jsonObj = null;
        try {
            // A missing or unreadable attribute is only logged. jsonObj then stays null and the
            // text fields are left unset.
            jsonObj = message.getJSONObjectAttribute("msgtype");
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            // An order key takes precedence over a track key when both are present, and only
            // orders reveal the order label.
            if (jsonObj.has("order")) {
                OrderMessageEntity orderItem = OrderMessageEntity.getEntityFromJSONObject(jsonObj);
                mTextViewDes.setText(orderItem.getDesc());
                mTextViewprice.setText(orderItem.getPrice());
                mTV.setVisibility(View.VISIBLE);
            } else if (jsonObj.has("track")) {
                TrackMessageEntity trackItem = TrackMessageEntity.getEntityFromJSONObject(jsonObj);
                mTextViewDes.setText(trackItem.getDesc());
                mTextViewprice.setText(trackItem.getPrice());
            }
        }
    }

	@Override
	protected void onBubbleClick() {
	}

	public void setOnImageSetFinishedListener(OnImageSetFinishedListener onImageSetFinishedListener) {
		this.onImageSetFinishedListener = onImageSetFinishedListener;
	}
}
