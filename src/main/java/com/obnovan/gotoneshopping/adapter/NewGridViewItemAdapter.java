/*
 * Fills a product grid from a list of arbitrary objects using the grid_item_new layout, binding
 * only items that are ProductInfo. Each bound cell shows the product, country and merchant images,
 * the name and a price. A positive special price is shown in green, with the regular price struck
 * through next to it. The view holder lives under a keyed tag because the plain tag carries the
 * bound product. Every bind also records a timestamp per position in
 * TestHelper.beforeProductTimeMap.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.helper.TestHelper;

import java.util.List;

public class NewGridViewItemAdapter extends BaseAdapter {

	/**
	 * May hold objects of any type; a null list gives an empty grid.
	 */
	private List<Object> imageList;
	private Context context;

	public NewGridViewItemAdapter(Context context, List<Object> imageList) {
		this.context = context;
		this.imageList = imageList;
	}

	/**
	 * Swaps the list and notifies the grid so it redraws at once.
	 */
	public void refresh(List<Object> list) {
		this.imageList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (imageList != null) {
			count = imageList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if (imageList != null) {
			// Returns null for a null list or an index past the end instead of throwing.
			if (position < imageList.size()) {
				object = imageList.get(position);
			}
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_item_new, null);

			viewHolder.productImage = (SimpleDraweeView) convertView
					.findViewById(R.id.product_image);
			viewHolder.storeImage = (SimpleDraweeView)convertView.findViewById(R.id.grid_item_store_image);
			viewHolder.countryImage = (SimpleDraweeView)convertView.findViewById(R.id.grid_item_country_image);
			viewHolder.priceText = (TextView) convertView
					.findViewById(R.id.product_price_text);
			viewHolder.productOrigenalPriceText = (TextView) convertView
					.findViewById(R.id.product_origenal_price_text);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.product_description_text);
			// Set once per inflated cell; the placeholder shows while the product URL loads.
			viewHolder.productImage.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_small);
			// The holder must use a keyed tag because the plain tag is overwritten with the
			// ProductInfo; reading the plain tag would return the product, not the holder.
			convertView.setTag(R.id.grid_view_item_adapter_new_view_holder,viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.grid_view_item_adapter_new_view_holder);
		}

		// Items of other types are returned unbound, so a recycled cell keeps whatever it showed
		// before.
		if (imageList.get(position) instanceof ProductInfo) {
			ProductInfo info = (ProductInfo)imageList.get(position);
			viewHolder.productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.productImage.setImageURI(Uri.parse(info.url));
			// Stores the current time for this position via insertStartTime.
			insertEndTime(position, viewHolder.productImage);
			viewHolder.nameText.setText(info.productName);
			viewHolder.countryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.countryImage.setImageURI(Uri.parse(info.countryLogo));
			viewHolder.storeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.storeImage.setImageURI(Uri.parse(info.merchantLogo));
			// For example, specialPrice 59 and price 99 show 59 in green with 99 struck through;
			// specialPrice 0 shows 99 in gray and hides the second price.
			if(info.specialPrice > 0d){
				viewHolder.priceText.setText(String.format(context.getString(R.string.image_price_format),info.specialPrice));
				viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.main_green));
				viewHolder.productOrigenalPriceText.setText(String.format(context.getString(R.string.image_price_format),info.price));
				viewHolder.productOrigenalPriceText.setVisibility(View.VISIBLE);
				// The strike-through flag stays on this paint after reuse, but the else branch
				// hides the view, so it is not seen.
				viewHolder.productOrigenalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				viewHolder.priceText.setTextColor(context.getResources().getColor(R.color.text_gray));;
				viewHolder.priceText.setText(String.format(context.getString(R.string.image_price_format),info.price));
				viewHolder.productOrigenalPriceText.setVisibility(View.GONE);
			}
			// Exposes the bound ProductInfo through the cell's plain tag.
			convertView.setTag(info);
		}
		return convertView;
	}

	/**
	 * Records the current time in milliseconds under the given position.
	 */
	private void insertStartTime(int pos) {
		TestHelper.beforeProductTimeMap.put(pos, System.currentTimeMillis());
	}

	/**
	 * Delegates to insertStartTime to record the bind time for pos.
	 */
	private void insertEndTime(int pos, SimpleDraweeView view) {
		insertStartTime(pos);
	}

	/**
	 * Replaces the list without notifying; call refresh or notifyDataSetChanged for an immediate
	 * redraw.
	 */
	public void setImageList(List<Object> imageList) {
		this.imageList = imageList;
	}

	static class ViewHolder {
		SimpleDraweeView productImage;
		SimpleDraweeView storeImage;
		SimpleDraweeView countryImage;
		TextView priceText;
		TextView productOrigenalPriceText;
		TextView nameText;
	}
}
