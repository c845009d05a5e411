/*
 * Shows unpaid orders as list rows, inflating order_item only when no recycled view is supplied
 * and caching its child views in a holder stored as the row's tag. Each bind fills the image, the
 * order count, price, consignee, date and labelled id from the order at that position.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.OrderInfo;

import java.util.List;

public class UnPaymentAdapter extends BaseAdapter {
    Context context;
    List<OrderInfo> noPayOrderList;

    public UnPaymentAdapter(Context context, List<OrderInfo> list) {
        this.context = context;
        this.noPayOrderList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view requests no rows.
        return noPayOrderList == null ? 0 : noPayOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return noPayOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view's tag is expected to hold the holder set in this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
            holder = new ViewHolder();
            holder.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
            holder.orderPrice = (TextView) convertView.findViewById(R.id.order_price);
            holder.receiverName = (TextView) convertView.findViewById(R.id.receiver_name);
            holder.orderDate = (TextView) convertView.findViewById(R.id.order_date);
            holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
            holder.orderImage = (SimpleDraweeView) convertView.findViewById(R.id.order_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.orderImage.setImageURI(Uri.parse(noPayOrderList.get(position).url));
        // orderNum is inserted into the num string resource through String.format.
        holder.orderNumber.setText(String.format(context.getString(R.string.num), noPayOrderList.get(position).orderNum));
        holder.orderPrice.setText(noPayOrderList.get(position).totalPrice);
        holder.receiverName.setText(noPayOrderList.get(position).consignee);
        holder.orderDate.setText(noPayOrderList.get(position).date);
        // The id is appended straight after the order_id label text, with no separator added here.
        holder.orderId.setText(context.getString(R.string.order_id) + noPayOrderList.get(position).orderID);

        return convertView;
    }

    private static class ViewHolder {
        TextView orderNumber;
        TextView orderPrice;
        TextView receiverName;
        TextView orderDate;
        TextView orderId;
        SimpleDraweeView orderImage;
    }
}
