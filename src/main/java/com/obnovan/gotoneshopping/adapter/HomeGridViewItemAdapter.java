/*
 * Renders a mixed list of objects into product grid cells, filling a cell only when its entry is a
 * ProductInfo. A filled cell shows the product and country images, names, a country label, the
 * price (optionally discounted), a promotion icon and up to three text labels, and each optional
 * part is hidden when its field is empty. refresh replaces the list and notifies observers, while
 * setImageList only swaps the reference. The holder lives under a dedicated tag key so that the
 * plain tag can carry the ProductInfo shown.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;

import java.util.List;

public class HomeGridViewItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * May hold objects other than ProductInfo; only ProductInfo entries are drawn by getView.
     */
    private List<Object> imageList;

    public HomeGridViewItemAdapter(Context context, List<Object> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    public void refresh(List<Object> list) {
        this.imageList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid requests no cells.
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing; a negative position is not
        // checked.
        if (imageList != null && position < imageList.size()) {
            return imageList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_new, null);
            holder = new ViewHolder(convertView);
            // The keyed tag is needed because the plain tag is replaced with the ProductInfo at
            // the end of getView.
            convertView.setTag(R.id.grid_view_item_adapter_new_view_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.grid_view_item_adapter_new_view_holder);
        }
        // A non-product entry skips every step below, so a recycled cell keeps whatever the
        // previous product set, including its tag.
        if (imageList.get(position) instanceof ProductInfo) {
            ProductInfo product_info = (ProductInfo) imageList.get(position);

            holder.productImage.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_small_1_1);
            // The scale type is set on every bind, together with the placeholder and the address,
            // so that recycled cells look the same as new ones.
            holder.productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.productImage.setImageURI(Uri.parse(product_info.url));

            holder.productDescriptionText.setText(product_info.productName);
            holder.productShortDescription.setText(product_info.shortDescription);

            holder.gridItemCountryImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.gridItemCountryImage.setImageURI(Uri.parse(product_info.countryLogo));
            holder.country.setText(product_info.country);

            //商品價格
            if (product_info.specialPrice > 0) {
                // A positive specialPrice is shown as the price in main green, with the regular
                // price beside it struck through. Zero or a negative value means no discount: for
                // example, specialPrice 0 with price 99 shows only 99, formatted in black.
                holder.productPriceText.setText(String.format(context.getString(R.string.image_price_format), product_info.specialPrice));
                holder.productPriceText.setTextColor(context.getResources().getColor(R.color.main_green));
                //原价
                holder.productOrigenalPriceText.setText(String.format(context.getString(R.string.image_price_format), product_info.price));
                // Visibility has to be restored here because the else branch sets it to GONE, and
                // this cell may be a recycled one from a product without a discount.
                holder.productOrigenalPriceText.setVisibility(View.VISIBLE);
                //给textView设置删除线
                holder.productOrigenalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            } else {
                // The color is reset to black because a recycled cell may still carry the green
                // from a discounted product.
                holder.productPriceText.setTextColor(context.getResources().getColor(R.color.black));
                holder.productPriceText.setText(String.format(context.getString(R.string.image_price_format), product_info.price));
                holder.productOrigenalPriceText.setVisibility(View.GONE);
            }

            //商品标签图
            if (!product_info.promotionIcon.equals("")) {
                // A non-empty icon address is loaded and shown. Because equals is called on the
                // field itself, a null value throws, so the model has to supply an empty string
                // when there is no icon.
                holder.promotionIcon.setImageURI(Uri.parse(product_info.promotionIcon));
                holder.promotionIcon.setVisibility(View.VISIBLE);
            } else {
                holder.promotionIcon.setVisibility(View.GONE);
            }

            //商品标签
            if (!product_info.holiday.equals("")) {
                // Each label pair follows the same rule as the icon: a null field throws at
                // equals, an empty one hides the whole layout, and any other value is shown as the
                // label text.
                holder.label1Layout.setVisibility(View.VISIBLE);
                holder.label1Text.setText(product_info.holiday);
            } else {
                holder.label1Layout.setVisibility(View.GONE);
            }

            if (!product_info.promotion.equals("")) {
                holder.label2Layout.setVisibility(View.VISIBLE);
                holder.label2Text.setText(product_info.promotion);
            } else {
                holder.label2Layout.setVisibility(View.GONE);
            }

            if (!product_info.baitiao.equals("")) {
                holder.label3Layout.setVisibility(View.VISIBLE);
                holder.label3Text.setText(product_info.baitiao);
            } else {
                holder.label3Layout.setVisibility(View.GONE);
            }


            // Tagging the cell with its product lets code that holds only the view read back the
            // item it displays.
            convertView.setTag(product_info);
        }
        return convertView;
    }

    public void setImageList(List<Object> imageList) {
        // Unlike refresh, this does not notify observers, so the grid shows the new list only
        // after something else triggers a redraw.
        this.imageList = imageList;
    }

    static class ViewHolder {
        @BindView(R.id.product_image)
        //商品图片
                SimpleDraweeView productImage;
        @BindView(R.id.promotion_icon)
        //商品标签图
                SimpleDraweeView promotionIcon;
        @BindView(R.id.grid_item_country_image)
        //商品国家图片
                SimpleDraweeView gridItemCountryImage;
        @BindView(R.id.country)
        //商品国家文本
                TextView country;
        @BindView(R.id.product_short_description)
        //商品短描述
                TextView productShortDescription;
        @BindView(R.id.product_description_text)
        //商品描述内容
                TextView productDescriptionText;
        @BindView(R.id.label1_text)
        TextView label1Text;
        @BindView(R.id.label1_layout)
        RelativeLayout label1Layout;
        @BindView(R.id.label2_text)
        TextView label2Text;
        @BindView(R.id.label2_layout)
        RelativeLayout label2Layout;
        @BindView(R.id.label3_text)
        TextView label3Text;
        @BindView(R.id.label3_layout)
        RelativeLayout label3Layout;
        @BindView(R.id.product_price_text)
        //商品价格
                TextView productPriceText;
        @BindView(R.id.product_origenal_price_text)
        //原始价格
                TextView productOrigenalPriceText;
        @BindView(R.id.store)
        LinearLayout store;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
