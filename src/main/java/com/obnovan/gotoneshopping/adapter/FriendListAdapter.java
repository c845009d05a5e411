/*
 * Feeds FriendInfo records into ListView rows, one name and one total per friend. getView inflates
 * a row layout only when no recycled row is offered, keeps the row's two text views in a
 * ViewHolder tag, and rewrites both from the record at the position on every call. A null list
 * counts as empty.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.FriendInfo;

import java.util.List;

/**
 * Lists invited friends. Each row shows the friend's name and total.
 */
public class FriendListAdapter extends BaseAdapter {
    /**
     * Set once by the constructor; the list is kept as passed, not copied.
     */
    Context context;
    List<FriendInfo> friendInfoList;

    /**
     * Row view cache stored as the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView friendName;
        TextView friendTotal;
    }

    public FriendListAdapter(Context context, List<FriendInfo> friendInfoList) {
        this.context = context;
        this.friendInfoList = friendInfoList;
    }

    @Override
    public int getCount() {
        return friendInfoList == null ? 0 : friendInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return friendInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_friend_list_item, null);
            holder = new ViewHolder();
            holder.friendName = (TextView) convertView.findViewById(R.id.friend_name);
            holder.friendTotal = (TextView) convertView.findViewById(R.id.friend_total);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was created.
            holder = (ViewHolder) convertView.getTag();
        }
        // Both fields are rewritten each time, so reused rows never show a previous friend's
        // values.
        holder.friendName.setText(friendInfoList.get(position).friendName);
        holder.friendTotal.setText(friendInfoList.get(position).friendTotal);
        return convertView;
    }
}
