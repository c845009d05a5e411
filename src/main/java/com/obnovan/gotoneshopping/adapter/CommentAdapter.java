/*
 * Binds a list of ReviewInfo records to ListView rows. getCount reports the list size, or zero for
 * a null list. getView inflates a row layout only when no recycled row is offered and caches its
 * four child views in a ViewHolder stored as the row's tag. On every call it fills those views
 * from the review at the requested position.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.ReviewInfo;

import java.util.List;

/**
 * Lists product reviews. Each row shows the reviewer's avatar (round), nickname, date and review
 * text, like the review block on the product page.
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<ReviewInfo> reviewInfoList;

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        SimpleDraweeView userHead;
        TextView userName;
        TextView date;
        TextView comment;
    }

    public CommentAdapter(Context context, List<ReviewInfo> reviewInfoList) {
        this.context = context;
        this.reviewInfoList = reviewInfoList;
    }

    @Override
    public int getCount() {
        return reviewInfoList == null ? 0 : reviewInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return reviewInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout parameters from XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_comment_item, null);
            holder = new ViewHolder();
            holder.userHead = (SimpleDraweeView) convertView.findViewById(R.id.user_head);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            // Circular rounding is set only when a row is created; recycled rows keep it.
            holder.userHead.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row shows nothing left over from the
        // review it held before.
        ReviewInfo reviewInfo = reviewInfoList.get(position);
        // userHead is null when the review carries no avatar; the view then shows no image.
        holder.userHead.setImageURI(reviewInfo.userHead == null || reviewInfo.userHead.equals("") ? null : Uri.parse(reviewInfo.userHead));
        holder.userName.setText(reviewInfo.nickName);
        holder.date.setText(reviewInfo.reviewDate);
        holder.comment.setText(reviewInfo.reviewContent);
        return convertView;
    }
}
