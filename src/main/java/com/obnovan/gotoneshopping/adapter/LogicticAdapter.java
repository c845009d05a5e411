/*
 * Shows a parcel's trace entries in a list, one row per entry with station and time text, a circle
 * icon and a bottom view. The first row is drawn in blue with a blue circle and the rest in gray,
 * and the bottom view is hidden only on the final row. Rows reuse inflated views through a
 * ViewHolder stored as the view tag.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.NewLogisticInfo;

import java.util.List;

public class LogicticAdapter extends BaseAdapter {
    Context context;
    List<NewLogisticInfo.HistoryBean.TraceBean> logisticList;
    public LogicticAdapter(Context context,List<NewLogisticInfo.HistoryBean.TraceBean> list) {
        this.context = context;
        logisticList = list;
    }

    @Override
    public int getCount() {
        if(logisticList == null) {
            return 0;
        }
        return logisticList.size();
    }

    @Override
    public Object getItem(int position) {
        return logisticList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            // Inflated without a parent; the holder caching the four child views is kept in the
            // tag, so reused rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.logistic_item,null);
            holder = new ViewHolder();

            holder.topImageview = (ImageView)convertView.findViewById(R.id.top_imageview);
            holder.mainMessage =  (TextView)convertView.findViewById(R.id.main_message);
            holder.dateMessage =  (TextView)convertView.findViewById(R.id.date_message);
            holder.bottomView =  (View) convertView.findViewById(R.id.bottom_view);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        NewLogisticInfo.HistoryBean.TraceBean logisticInfo = logisticList.get(position);

        // Both branches set the icon, colors and text explicitly because a recycled row may last
        // have been drawn by the other branch.
        if(position == 0) {//last data
            holder.topImageview.setBackgroundResource(R.drawable.blue_circle);

            holder.mainMessage.setTextColor(context.getResources().getColor(R.color.logic_blue));
            holder.dateMessage.setTextColor(context.getResources().getColor(R.color.logic_blue));

            holder.mainMessage.setText(logisticInfo.station);
            holder.dateMessage.setText(logisticInfo.time);
        }
        else {
            holder.topImageview.setBackgroundResource(R.drawable.gray_circle);
            holder.mainMessage.setTextColor(context.getResources().getColor(R.color.gray17));
            holder.dateMessage.setTextColor(context.getResources().getColor(R.color.gray17));

            holder.mainMessage.setText(logisticInfo.station);
            holder.dateMessage.setText(logisticInfo.time);
        }

        // Only the last entry hides the bottom view. Every other row sets it visible again, since
        // a recycled view may have been the last row before. A one-entry list is both the blue
        // first row and the last row.
        if(position + 1 == logisticList.size()) {
            holder.bottomView.setVisibility(View.GONE);
        }
        else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }



    /**
     * Caches the child views of one row so binding needs no lookups.
     */
    private static class ViewHolder {
        ImageView topImageview;
        TextView mainMessage;
        TextView dateMessage;
        View bottomView;
    }
}
