/*
 * Binds a grid of product cards from a list of arbitrary objects, filling a card only when its
 * item is a DetailsProductInfo. getView caches widget lookups in a ViewHolder under a resource-id
 * tag key. It then sets the image, name, location line, price display and up to three promotional
 * labels, and finally puts the product itself in the card's plain tag. setCountry overrides each
 * product's own country on the location line, and setOnStoreItemClickListener makes that line
 * tappable. refresh swaps the list and redraws the grid, while setImageList only swaps the list.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.DetailsProductInfo;

import java.util.List;

public class GridViewItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Items that are not DetailsProductInfo still count toward getCount, but their cards are not
     * filled.
     */
    private List<Object> imageList;
    /**
     * When non-null, this text is shown on every card in place of the product's merchantCountry.
     */
    private String country;
    /**
     * When set, tapping a card's location line calls it with that line, whose tag is the product.
     */
    private View.OnClickListener storeListener;

    public GridViewItemAdapter(Context context, List<Object> list, int numberOfColumn) {
        this.context = context;
        this.imageList = list;
    }

    static class ViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView priceText;
        TextView imageOrigenalPrice;
        TextView imageLocation;

        TextView label1Text;
        RelativeLayout label1Layout;
        TextView label2Text;
        RelativeLayout label2Layout;
        TextView label3Text;
        RelativeLayout label3Layout;

        LinearLayout labelLayout;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so the grid rebinds at once.
     */
    public void refresh(List<Object> listBean) {
        this.imageList = listBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (imageList != null && position < imageList.size())
            return imageList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception during binding is printed, and the card is returned as far as it was
        // filled.
        try {
            // A position past the end of the list returns the given view untouched.
            if (position >= imageList.size())
                return convertView;
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.category_result_item, null);
                viewHolder.image = (SimpleDraweeView) (convertView.findViewById(R.id.grid_item_image));
                // The placeholder shows while the product image loads; it is set once per inflated
                // card.
                viewHolder.image.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_small_1_1);

                viewHolder.nameText = (TextView) (convertView.findViewById(R.id.image_name_text));
                viewHolder.priceText = (TextView) (convertView.findViewById(R.id.image_price_text));
                viewHolder.imageOrigenalPrice = (TextView) (convertView.findViewById(R.id.image_origenal_price_text));
                viewHolder.imageLocation = (TextView) (convertView.findViewById(R.id.image_location)); //地址

                viewHolder.label1Text = convertView.findViewById(R.id.label1_text);
                viewHolder.label1Layout = convertView.findViewById(R.id.label1_layout);
                viewHolder.label2Text = convertView.findViewById(R.id.label2_text);
                viewHolder.label2Layout = convertView.findViewById(R.id.label2_layout);
                viewHolder.label3Text = convertView.findViewById(R.id.label3_text);
                viewHolder.label3Layout = convertView.findViewById(R.id.label3_layout);
                viewHolder.labelLayout = convertView.findViewById(R.id.label_layout);

                // The holder uses a resource-id key because the plain tag is replaced by the
                // product at the end of the bind.
                convertView.setTag(R.id.grid_view_item_adapter_view_holder, viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag(R.id.grid_view_item_adapter_view_holder);

            if (imageList.get(position) instanceof DetailsProductInfo) {
                DetailsProductInfo bean = (DetailsProductInfo) imageList.get(position);
                viewHolder.image.setImageURI(Uri.parse(bean.url));

                viewHolder.nameText.setText(bean.productName);

                if (country != null)
                    viewHolder.imageLocation.setText(country);
                else {
                    viewHolder.imageLocation.setText(bean.merchantCountry);
                }
                // Only with a listener, since setting one makes the line clickable and takes the
                // tap from the grid's item click.
                if (storeListener != null) {
                    viewHolder.imageLocation.setTag(bean);
                    viewHolder.imageLocation.setOnClickListener(storeListener);
                }

                // Price display has three cases, checked in order. A non-blank
                // rewardPointsRequired shows points in gray and hides the second price. A positive
                // specialPrice shows it in green with the regular price struck through beside it.
                // Otherwise the regular price shows alone in gray. E.g. specialPrice 80 and price
                // 100 give a green 80 and a struck-out 100, both formatted with
                // image_price_format.
                if (!bean.rewardPointsRequired.trim().equals("")) {
                    viewHolder.imageOrigenalPrice.setText(bean.rewardPointsRequired + context.getString(R.string.image_points_format));
                    viewHolder.imageOrigenalPrice.setTextColor(context.getResources().getColor(R.color.text_gray));
                    viewHolder.priceText.setVisibility(View.GONE);
                } else if (bean.specialPrice > 0) {
                    viewHolder.imageOrigenalPrice.setText(String.format(context.getString(R.string.image_price_format), bean.specialPrice));
                    viewHolder.imageOrigenalPrice.setTextColor(context.getResources().getColor(R.color.main_green));
                    viewHolder.priceText.setText(String.format(context.getString(R.string.image_price_format), bean.price));

                    viewHolder.priceText.setVisibility(View.VISIBLE);
                    viewHolder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    viewHolder.imageOrigenalPrice.setText(String.format(context.getString(R.string.image_price_format), bean.price));
                    viewHolder.imageOrigenalPrice.setTextColor(context.getResources().getColor(R.color.text_gray));
                    viewHolder.priceText.setVisibility(View.GONE);
                }

                // The label row is hidden only when holiday, promotion and baitiao are all empty.
                // Otherwise each label shows only when its own text is non-empty, e.g. with only
                // promotion set, label 2 shows alone.
                if (bean.holiday.equals("") && bean.promotion.equals("") && bean.baitiao.equals(""))
                    viewHolder.labelLayout.setVisibility(View.GONE);
                else {
                    viewHolder.labelLayout.setVisibility(View.VISIBLE);
                    if (!bean.holiday.equals("")) {
                        viewHolder.label1Layout.setVisibility(View.VISIBLE);
                        viewHolder.label1Text.setText(bean.holiday);
                    }else
                        viewHolder.label1Layout.setVisibility(View.GONE);

                    if (!bean.promotion.equals("")) {
                        viewHolder.label2Layout.setVisibility(View.VISIBLE);
                        viewHolder.label2Text.setText(bean.promotion);
                    }else
                        viewHolder.label2Layout.setVisibility(View.GONE);

                    if (!bean.baitiao.equals("")) {
                        viewHolder.label3Layout.setVisibility(View.VISIBLE);
                        viewHolder.label3Text.setText(bean.baitiao);
                    }else
                        viewHolder.label3Layout.setVisibility(View.GONE);
                }

                // The card's plain tag is the product, so an item click handler can read it from
                // the view.
                convertView.setTag(bean);
            }
        } catch (Exception e){e.printStackTrace();}
        return convertView;
    }

    /**
     * Applies to cards bound afterwards. Null makes each card fall back to its product's
     * merchantCountry.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Unlike refresh, this does not notify the grid, so the change shows only after the caller
     * triggers a redraw.
     */
    public void setImageList(List<Object> imageList) {
        this.imageList = imageList;
    }

    /**
     * Only cards bound after this call pick up the listener.
     */
    public void setOnStoreItemClickListener(View.OnClickListener listener) {
        storeListener = listener;
    }
}
