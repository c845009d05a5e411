/*
 * Turns NotificationInfo records into ListView rows that show title, description and time in list
 * order. getView inflates a row only when the list view offers no recycled one, and caches the
 * three text views in a ViewHolder kept as the row tag. It sets all three from the record at the
 * position on every call. A null list gives a count of zero, so no rows show.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.NotificationInfo;

import java.util.List;

/**
 * Lists stored notifications in the order given. Each row shows the title, the description and the
 * time.
 */
public class NotificationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as passed; the adapter does not copy or sort it, so rows follow this list's order.
     */
    private List<NotificationInfo> notificationInfoList;

    /**
     * Row view cache stored as the row's tag, created once per inflated row.
     */
    private static class ViewHolder {
        TextView title;
        TextView description;
        TextView time;
    }

    public NotificationAdapter(Context context, List<NotificationInfo> notificationInfoList) {
        this.context = context;
        this.notificationInfoList = notificationInfoList;
    }

    @Override
    public int getCount() {
        return notificationInfoList == null ? 0 : notificationInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return notificationInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent view, so the layout root's XML layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_notification_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three texts are replaced on every bind, so a recycled row never keeps an older
        // notification's values.
        NotificationInfo notificationInfo = notificationInfoList.get(position);
        holder.title.setText(notificationInfo.title);
        holder.description.setText(notificationInfo.description);
        holder.time.setText(notificationInfo.time);
        return convertView;
    }
}
