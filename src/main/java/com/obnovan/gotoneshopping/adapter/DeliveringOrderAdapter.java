/*
 * Shows a list of delivered orders, one row per OrderInfo, using the delivered_order_item layout.
 * Each row's image, number, price, consignee, date and order id are filled in from that order.
 * Rows are recycled through a ViewHolder kept in the row's tag. Each row's two image buttons
 * report clicks, with the row position, to optional listeners that can be set at any time.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.OrderInfo;

import java.util.List;

public class DeliveringOrderAdapter extends BaseAdapter {

	/**
	 * Receives the tapped logistic button and the adapter position of the row it belongs to.
	 */
	public interface LogisticButtonOnclickListener{
		 public void onClick(View view, int position); 
	}
	
	/**
	 * Same shape as the logistic callback, but fired by the review button of a row.
	 */
	public interface OrderReviewButtonOnclickListener{
		 public void onClick(View view, int position); 
	}
	
	private Context context;
	/**
	 * Orders to display, held by reference rather than copied; a null list yields zero rows.
	 */
	private List<OrderInfo> noPayOrderList;
	private LogisticButtonOnclickListener logisticButtonOnclickListener;
	private OrderReviewButtonOnclickListener orderReviewButtonOnclickListener;
	
	public DeliveringOrderAdapter(Context context,List<OrderInfo> noPayOrderList){
		this.context = context;
		this.noPayOrderList = noPayOrderList;
	}
	
	@Override
	public int getCount() {
		return noPayOrderList==null ? 0 : noPayOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return noPayOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflation and the eight findViewById lookups happen only for fresh rows; recycled rows
		// get their holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.delivered_order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.orderNumber = (TextView) convertView.findViewById(R.id.order_number);
			viewHolder.orderPrice = (TextView) convertView.findViewById(R.id.order_price);
			viewHolder.receiverName = (TextView) convertView.findViewById(R.id.receiver_name);
			viewHolder.orderDate = (TextView) convertView.findViewById(R.id.order_date);
			viewHolder.orderId = (TextView) convertView.findViewById(R.id.order_id);
			viewHolder.logisticButton = (ImageButton) convertView.findViewById(R.id.logistic_button);
			viewHolder.orderReviewButton = (ImageButton) convertView.findViewById(R.id.order_review_button);
			viewHolder.orderImage = (SimpleDraweeView) convertView.findViewById(R.id.order_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.orderImage.setImageURI(Uri.parse(noPayOrderList.get(position).url));
		// The order number is formatted into the R.string.num format string rather than shown raw.
		viewHolder.orderNumber.setText(String.format(context.getString(R.string.num), noPayOrderList.get(position).orderNum));
		viewHolder.orderPrice.setText(noPayOrderList.get(position).totalPrice);
		viewHolder.receiverName.setText(noPayOrderList.get(position).consignee);
		viewHolder.orderDate.setText(noPayOrderList.get(position).date);
		// The order id is shown after the localized order-id label text.
		viewHolder.orderId.setText(context.getString(R.string.order_id) + noPayOrderList.get(position).orderID);
		// Listeners are replaced on every bind because a recycled row may now show another
		// position. The listener field is read at click time, so one set after binding still
		// receives clicks, and a click is ignored while it is null.
		viewHolder.logisticButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (logisticButtonOnclickListener != null) {
                	logisticButtonOnclickListener.onClick(v, position);
                }
            }
        });
		
		viewHolder.orderReviewButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (orderReviewButtonOnclickListener != null) {
                	orderReviewButtonOnclickListener.onClick(v, position);
                }
            }
        });

		return convertView;
	}
	
	
	public void setLogisticButtonOnclickListener(LogisticButtonOnclickListener logisticButtonOnclickListener) {
		this.logisticButtonOnclickListener = logisticButtonOnclickListener;
	}
	
	
    /**
     * Caches a row's child views so rebinding a recycled row skips view lookups.
     */
    private static class ViewHolder{
    	SimpleDraweeView orderImage;
    	TextView orderNumber;
    	TextView orderPrice;
    	TextView receiverName;
    	TextView orderDate;
    	TextView orderId;
    	ImageButton logisticButton;
    	ImageButton orderReviewButton;
    }
    
    public void setOrderReviewButtonOnclickListener(OrderReviewButtonOnclickListener orderReviewButtonOnclickListener) {
		this.orderReviewButtonOnclickListener = orderReviewButtonOnclickListener;
	}
}
