/*
 * Lists an order split by store. Each row shows the store name, a shared state text and a nested
 * ListView of that store's items, backed by a new RePaySmallAdapter. A ListView inside another
 * list does not size itself to its content, so each nested list's height is set to the summed
 * height of its rows through setListViewHeightBasedOnChildren. Tapping the store area opens the
 * store page, or shows a notice when the store is inactive.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.capability.models.RepayOrderInfo;

import java.util.List;

public class OrderDetailBigAdapter extends BaseAdapter {
    private Context context;
    private List<RepayOrderInfo> orderList;
    /**
     * The same text for every row; null when the two-argument constructor is used.
     */
    private String state;

    public OrderDetailBigAdapter(Context context, List<RepayOrderInfo> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    public OrderDetailBigAdapter(Context context, List<RepayOrderInfo> orderList, String state) {
        this.context = context;
        this.orderList = orderList;
        this.state = state;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RepayOrderInfo repayOrderInfo = orderList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_big_item, null);
            // ButterKnife fills the holder's annotated fields from the row view.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            convertView.setTag(R.id.tag, repayOrderInfo);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.shopname.setText(repayOrderInfo.storeName);
        holder.state.setText(state);
        // A fresh inner adapter on each bind, so a reused row shows the current order's items.
        RePaySmallAdapter rePaySmallAdapter = new RePaySmallAdapter(context, repayOrderInfo.repayItemOrderInfoList);
        holder.listview.setAdapter(rePaySmallAdapter);
        OrderDetailBigAdapter.setListViewHeightBasedOnChildren(holder.listview);

        holder.goStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goStore(repayOrderInfo);
            }
        });
        return convertView;
    }

    /**
     * Sets the list's height to the sum of its rows' measured heights plus one divider between
     * each pair; for example, three 100px rows with 2px dividers give 304px. Each row is built
     * through getView with no recycled view and must be a LinearLayout, and the list must already
     * have layout params. Returns without change when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();


        if(listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int itemNum = listAdapter.getCount();
        for(int i = 0; i < itemNum; i++) {
            LinearLayout itemView = (LinearLayout)listAdapter.getView(i,null,listView);

            // measure(0, 0) passes unspecified width and height specs, so each row reports its
            // natural size.
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();

        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
    }

    private void goStore(RepayOrderInfo repayOrderInfo) {
        if(repayOrderInfo.isActive) {
            Intent intent = new Intent(context, StoreActivity.class);
            // StoreActivity receives the store ID under the store_id extra.
            intent.putExtra("store_id",repayOrderInfo.storeID);
            context.startActivity(intent);
        }
        else {
            Toast.makeText(context,"该店铺已下架",Toast.LENGTH_SHORT).show();
        }
    }



    static class ViewHolder {
        @BindView(R.id.shopname)
        TextView shopname;
        @BindView(R.id.go_store_layout)
        RelativeLayout goStoreLayout;
        @BindView(R.id.listview)
        ListView listview;
        @BindView(R.id.state)
        TextView state;
        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

}
