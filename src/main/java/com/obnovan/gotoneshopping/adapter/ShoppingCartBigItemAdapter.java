/*
 * Shows the shopping cart as one row per store, each holding a nested list of that store's items.
 * getView builds a new ShoppingCartSmallItemAdapter for the store and sets the inner list's height
 * to fit all its rows. It passes count-change, delete and item-click events from the inner adapter
 * to listeners that the owner registers through the setters. A click on the store header opens the
 * store screen if the store is active, or shows a short toast if it is not.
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
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.capability.models.ShoppingInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.widget.VerticalCountButton;

import java.util.List;

public class ShoppingCartBigItemAdapter extends BaseAdapter {


    /**
     * Receives the ShoppingInfo of an item clicked in any store's inner list.
     */
    public interface OnAdapterClickListener{
        void onClickCallBack(ShoppingInfo shoppingInfo);
    }


    private VerticalCountButton.ContentChangeListener contentChangeListener;
    private View.OnClickListener delClickListener;
    private View.OnClickListener imageOnclickListener;

    private Context context;

    private List<ShoppingManagement.StoreShoppingInfo> storeShoppingList;

    private OnAdapterClickListener onAdapterClickListener;


    public ShoppingCartBigItemAdapter(Context context, List<ShoppingManagement.StoreShoppingInfo> storeShoppingList) {
        this.context = context;
        this.storeShoppingList = storeShoppingList;
    }

    /**
     * Builds each row with no recycled view, measures it with an unconstrained spec, and adds up
     * the heights plus a divider between each pair of rows. For example, 3 rows of 100 px with a 2
     * px divider give 300 + 2 * 2 = 304. The list must already have layout params, or setting the
     * height throws.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int size = listAdapter.getCount();
        for (int i = 0; i < size; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 means unspecified mode, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);


    }

    @Override
    public int getCount() {
        return storeShoppingList.size();
    }

    @Override
    public Object getItem(int position) {
        return storeShoppingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Only the outer row view is reused; the inner adapter and all its listeners are created
        // again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shoppingcart_bigitem, null);
        }

        TextView storeName = (TextView) convertView.findViewById(R.id.store_name);
        final LinearLayout storeLayout = (LinearLayout) convertView.findViewById(R.id.store_layout);
        final ShoppingCartSmallItemAdapter smallItemAdapter = new ShoppingCartSmallItemAdapter(context, storeShoppingList.get(position).shoppingList);
        ListView shoppingCartListview = (ListView) convertView.findViewById(R.id.child_listview);
        storeName.setText(storeShoppingList.get(position).storeName);
        shoppingCartListview.setAdapter(smallItemAdapter);

        // Must run after setAdapter, because the height is measured from the rows of the adapter
        // that was just set.
        setListViewHeightBasedOnChildren(shoppingCartListview);

        // Forwards inner events to this adapter's listener, and does nothing if that listener has
        // not been set.
        smallItemAdapter.setOnContentChangeListener(new VerticalCountButton.ContentChangeListener() {
            @Override
            public void onContentChanged(View v, int contentNum) {
                if (contentChangeListener != null) {
                    contentChangeListener.onContentChanged(v, contentNum);
                }
            }
        });
        smallItemAdapter.setDelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delClickListener != null) {
                    delClickListener.onClick(v);
                }
            }
        });
        storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isActive decides whether the click opens the store or only shows a message.
                if(storeShoppingList.get(position).isActive){
                    BehaviorContent.getInstance().gwcShopJump(context,storeShoppingList.get(position).storeID);
                    Intent intent = new Intent(context,StoreActivity.class);
                    intent.putExtra("store_id",storeShoppingList.get(position).storeID);
                    // With CLEAR_TOP, if a StoreActivity is already in the task, the activities
                    // above it are closed and that instance receives the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context,"该店铺已下架",Toast.LENGTH_SHORT).show();
                }
            }
        });
        smallItemAdapter.setOnShoppingInfoClickListener(new ShoppingCartSmallItemAdapter.OnShoppingInfoClickListener() {
            @Override
            public void onShoppingInfoCallBack(ShoppingInfo shoppingInfo) {

                // This call has no null check, so setOnAdapterClickListener must be called before
                // any inner item is clicked.
                onAdapterClickListener.onClickCallBack(shoppingInfo);
            }
        });


        return convertView;
    }


    /**
     * Only replaces the reference. The caller must notify the adapter for the list to redraw with
     * the new stores.
     */
    public void setShoppingList(List<ShoppingManagement.StoreShoppingInfo> storeShoppingList) {
        this.storeShoppingList = storeShoppingList;
    }

    public void setOnContentChangeListener(VerticalCountButton.ContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }

    public void setDelOnClickListener(View.OnClickListener delOnClickListener) {
        this.delClickListener = delOnClickListener;
    }

    public void setImageOnclickListener(View.OnClickListener imageOnclickListener) {
        this.imageOnclickListener = imageOnclickListener;
    }

    public void setOnAdapterClickListener(OnAdapterClickListener onAdapterClickListener) {
        this.onAdapterClickListener = onAdapterClickListener;
    }


}
