/*
 * Lists message-center conversations in swipeable rows with a hidden delete panel, showing an
 * avatar, store name, a trimmed last message and a time stamp. The time shows hours and minutes
 * for messages from today and the date otherwise, both through the shared formatters on Content.
 * Delete taps report the conversation's name to the DeleteClickListener. setMessageCenterInfoList
 * swaps the backing list, and the new data appears once the list is redrawn.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.MessageCenterInfo;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.interfaces.DeleteClickListener;
import com.obnovan.gotoneshopping.widget.AddressManagementSwipeItemLayout;

import java.util.List;

public class MessageCenterAdapter extends BaseAdapter {
    private Context context;
    private DeleteClickListener deleteClickListener;
    List<MessageCenterInfo> messageCenterInfoList;
    public MessageCenterAdapter(Context context,List<MessageCenterInfo> messageCenterInfoList)  {
        this.context = context;
        this.messageCenterInfoList = messageCenterInfoList;
    }
    @Override
    public int getCount() {
        if(messageCenterInfoList == null) {
            return 0;
        }
        return messageCenterInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageCenterInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageCenterInfo messageCenterInfo = messageCenterInfoList.get(position);
        ViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_center_item,null);
            View deleteView = LayoutInflater.from(context).inflate(R.layout.message_center_delete_view,null);
            // Wraps the row and the delete panel in the swipe layout; the holder is tagged on the
            // wrapper.
            convertView = new AddressManagementSwipeItemLayout(convertView,deleteView,null,null);
            holder = new ViewHolder();
            holder.userHead = (SimpleDraweeView) convertView.findViewById(R.id.user_head);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.lastedMessage = (TextView)convertView.findViewById(R.id.lasted_message);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.deleteLayout = (RelativeLayout)convertView.findViewById(R.id.delete_layout);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        // A null avatar URL skips the image load.
        if(messageCenterInfo.userHead != null) {
            holder.userHead.setImageURI(Uri.parse(messageCenterInfo.userHead));
        }
        holder.name.setText(messageCenterInfo.storeName);

        // When the text splits into exactly two parts on a colon, the second part is shown without
        // its first and last characters; for example, text:"hi" shows hi. Any other number of
        // parts shows the whole message.
        String lastedMessage[] = messageCenterInfo.lastedMessage.split(":");
        if(lastedMessage.length  == 2 ) {
            holder.lastedMessage.setText(lastedMessage[1].substring(1,lastedMessage[1].length() - 1));
        }
        else {
            holder.lastedMessage.setText(messageCenterInfo.lastedMessage);
        }
        // Formats the message time as a day and compares it with today's day to choose between
        // time of day and date.
        String today = Content.dfYMD.format(messageCenterInfo.time);
        if(today.equals(Content.dfYMD.format(System.currentTimeMillis()))) {
            holder.time.setText(Content.dfHM.format(messageCenterInfo.time));
        }
        else {
            holder.time.setText(today);
        }

        // The click listener is attached only when a delete listener is already set at bind time.
        if(deleteClickListener != null) {
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes name, not storeName, as the conversation identifier.
                    deleteClickListener.onClick(v, messageCenterInfo.name);
                }
            });
        }

        return convertView;
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setMessageCenterInfoList(List<MessageCenterInfo> messageCenterInfoList) {
        this.messageCenterInfoList = messageCenterInfoList;
    }

    private static class ViewHolder {
        SimpleDraweeView userHead;
        TextView name;
        TextView lastedMessage;
        TextView time;
        RelativeLayout deleteLayout;
    }

}
