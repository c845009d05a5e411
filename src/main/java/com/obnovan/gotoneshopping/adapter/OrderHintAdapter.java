/*
 * Lists comment entries as rows of a plain list adapter, each row showing a formatted creation
 * time and the comment text. getView inflates a row only when no recycled view is offered and
 * binds a ViewHolder to it through Butter Knife. It keeps that holder as the row's plain tag, so a
 * reused row reads the holder back instead of looking its views up again.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.CommentInfo;

import java.util.List;

public class OrderHintAdapter extends BaseAdapter {

    private Context context;
    private List<CommentInfo> commentInfoList;
    public OrderHintAdapter(Context context, List<CommentInfo> commentList) {
        this.context=context;
        this.commentInfoList=commentList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty; getItem and getView still expect a non-null list that
        // holds the requested position.
        return commentInfoList==null?0:commentInfoList.size();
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
        ViewHolder viewHolder;
        CommentInfo commentInfo=commentInfoList.get(position);
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.return_purchase_small_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            // This keyed tag is separate from the plain tag set just above, so the unkeyed
            // getTag() below still returns the holder.
            convertView.setTag(R.id.tag, viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // createdAt fills the slot in the order_hint format string.
        viewHolder.returnPurchaseDate.setText(String.format(context.getString(R.string.order_hint),commentInfo.createdAt));
        viewHolder.returnPurchaseInfo.setText(commentInfo.comment);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.return_purchase_date)
        TextView returnPurchaseDate;
        @BindView(R.id.return_purchase_info)
        TextView returnPurchaseInfo;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
