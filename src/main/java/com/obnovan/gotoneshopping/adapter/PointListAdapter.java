/*
 * Lists point-spending records, one row each with the product name, points spent and order time.
 * getView inflates point_item only when no recycled view is offered. It looks the row's three text
 * views up once into a private ViewHolder stored as the row's tag, and on reuse it reads that
 * holder back.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.PointSpentInfo;

import java.util.List;

public class PointListAdapter extends BaseAdapter{
    Context context;
    List<PointSpentInfo> pointSpentInfoList;
    private static class ViewHolder{
        TextView productName;
        TextView pointsSpent;
        TextView orderMadeAt;

    }
    public PointListAdapter(Context context, List<PointSpentInfo> pointSpentInfoList) {
        this.context=context;
        this.pointSpentInfoList=pointSpentInfoList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still expect a non-null list.
        return pointSpentInfoList==null?0:pointSpentInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return pointSpentInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The findViewById lookups run once per inflated row, not on every bind.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.point_item, null);
            holder = new ViewHolder();
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.pointsSpent = (TextView) convertView.findViewById(R.id.points_spent);
            holder.orderMadeAt = (TextView) convertView.findViewById(R.id.order_made_at);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.productName.setText(pointSpentInfoList.get(position).productName);
        // pointsSpent is joined by string concatenation to the image_points_format text, which
        // serves as a suffix and is not used as a format pattern.
        holder.pointsSpent.setText(pointSpentInfoList.get(position).pointsSpent+context.getString(R.string.image_points_format));
        holder.orderMadeAt.setText(pointSpentInfoList.get(position).orderMadeAt);

        return convertView;
    }
}
