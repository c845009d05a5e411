/*
 * Shows a list of CommentInfo records, one row each with the creation time above or beside the
 * comment text, in list order. getView inflates a row only when no recycled row is offered, caches
 * its two text views in a ViewHolder set as the row tag, and rewrites both from the record at the
 * position. A null list gives a count of zero and so no rows.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.CommentInfo;

import java.util.List;

/**
 * Lists an order's comments (return/refund notes). Each row shows a CommentInfo's creation time and
 * its comment text.
 */
public class ReturnPurchaseSmallAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as the caller's list; getCount and getView read it directly.
     */
    private List<CommentInfo> commentInfoList;

    /**
     * Holds the date and text views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView returnPurchaseDate;
        TextView returnPurchaseInfo;
    }

    public ReturnPurchaseSmallAdapter(Context context, List<CommentInfo> commentList) {
        this.context = context;
        this.commentInfoList = commentList;
    }

    @Override
    public int getCount() {
        return commentInfoList == null ? 0 : commentInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout parameters are dropped.
            convertView = LayoutInflater.from(context).inflate(R.layout.return_purchase_small_item, null);
            holder = new ViewHolder();
            holder.returnPurchaseDate = (TextView) convertView.findViewById(R.id.return_purchase_date);
            holder.returnPurchaseInfo = (TextView) convertView.findViewById(R.id.return_purchase_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set each time, so a reused row never shows the previous comment.
        CommentInfo commentInfo = commentInfoList.get(position);
        holder.returnPurchaseDate.setText(commentInfo.createdAt);
        holder.returnPurchaseInfo.setText(commentInfo.comment);
        return convertView;
    }
}
