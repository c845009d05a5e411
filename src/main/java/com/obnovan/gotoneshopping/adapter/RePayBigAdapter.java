/*
 * Lists repay orders by store, each row showing the shop name and a nested list of that order's
 * items built with RePaySmallAdapter. The nested ListView sits inside another list's row, so
 * setListViewHeightBasedOnChildren measures every nested row and fixes the list's height to their
 * total. Taps on the store area call BehaviorContent.ddLevel2ToShop and open StoreActivity. Taps
 * on the consult area pass the order's easemobUsername to the listener registered through
 * setConsultOnClickListener.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.capability.models.RepayOrderInfo;
import com.obnovan.gotoneshopping.helper.BehaviorContent;

import java.util.List;

public class RePayBigAdapter extends BaseAdapter {
    private String state;

    public interface ConsultOnClickListener{
        void onClick(String username);
    }
    /**
     * Must be set before any consult area is tapped, because the click handler calls it without a
     * null check.
     */
    public ConsultOnClickListener consultOnClickListener;

    private Context context;
    private List<RepayOrderInfo> orderList;
    public RePayBigAdapter(Context context,List<RepayOrderInfo> orderList) {
        this.context=context;
        this.orderList=orderList;

    }
    public RePayBigAdapter(Context context,List<RepayOrderInfo> orderList, String state){
        this.context=context;
        this.orderList=orderList;
        this.state=state;
    }
    @Override
    public int getCount() {
        // The order list must be non-null; there is no empty fallback here.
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
        ViewHolder viewHolder;
        final RepayOrderInfo orderInfo=orderList.get(position);

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.repay_order_big_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.tag, orderInfo);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.shopname.setText(orderInfo.storeName);
        // A new item adapter is created on every bind, so a recycled row's nested list shows this
        // order's items.
        viewHolder.listview.setAdapter(new RePaySmallAdapter(context,orderInfo.repayItemOrderInfoList));
        // Runs after setAdapter, because the height is computed from the adapter that was just
        // attached.
        setListViewHeightBasedOnChildren(viewHolder.listview);
        viewHolder.goStoreLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                BehaviorContent.getInstance().ddLevel2ToShop(context,orderInfo.storeID);
                goStore(orderInfo.storeID);
            }
        });
        viewHolder.consultOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consultOnClickListener.onClick(orderInfo.easemobUsername);
            }
        });
        return convertView;
    }
    /**
     * Sizes listView to the full height of all its rows, so every row is shown at once. Each row
     * is built with no recycled view, measured unconstrained through measure(0,0) and added to the
     * total, and then the dividers between rows are added. Example: 3 rows of 120 px with a 2 px
     * divider give 360 + 2 × 2 = 364 px. Each row view must be a LinearLayout for the cast to
     * succeed.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int count=listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            LinearLayout listItem = (LinearLayout)listAdapter.getView(i, null,listView);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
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
        @BindView(R.id.consult_order_layout)
        RelativeLayout consultOrderLayout;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
    /**
     * Opens the store page, passing the id under the store_id extra.
     */
    private void goStore(String storeID){
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra("store_id",storeID);
        context.startActivity(intent);
    }
    public void setConsultOnClickListener(ConsultOnClickListener consultOnClickListener) {
        this.consultOnClickListener = consultOnClickListener;
    }
}
