/*
 * Binds shopping-cart entries to list rows, reusing inflated rows through a holder kept under a
 * keyed tag while the row's plain tag points at the entry now shown. For each row it wires a
 * selection checkbox, a quantity counter clamped to stock, image taps and long presses. It also
 * starts a background image lookup whose result is applied on the main thread only if the row
 * still shows the same entry. Selection and quantity edits write into the entries and into
 * ShoppingManagement, then notify the one content-change listener the host registered.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.ShoppingInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.ImageCorrectHelper;
import com.obnovan.gotoneshopping.widget.VerticalCountButton;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShoppingCartSmallItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, held as given; row callbacks look entries up by position in it and change
     * their isSelected flag.
     */
    private List<ShoppingInfo> list;
    private VerticalCountButton.ContentChangeListener contentChangeListener;
    private View.OnClickListener delClickListener;
    private View.OnClickListener imageOnclickListener;

    public void setOnShoppingInfoClickListener(OnShoppingInfoClickListener onShoppingInfoClickListener) {
        this.onShoppingInfoClickListener = onShoppingInfoClickListener;
    }

    private OnShoppingInfoClickListener onShoppingInfoClickListener;
    /**
     * Created once per adapter and shared by every background image lookup it starts.
     */
    private ImageCorrectHelper imageCorrectHelper;


    public ShoppingCartSmallItemAdapter(Context context, List<ShoppingInfo> list) {
        this.context = context;
        this.list = list;
        imageCorrectHelper = new ImageCorrectHelper();
    }

    @Override
    public int getCount() {
        // Reads the list size directly, so the list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChildViewHolder viewHolder;
        try {
            // A null convertView means no recycled row is available, so a fresh row is inflated
            // and its holder built; otherwise the holder saved under the keyed tag is reused.
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.shoppingcart_smallitem, null);
                viewHolder.selectBtn = (CheckBox) convertView.findViewById(R.id.ib_select);
                viewHolder.imageImage = (SimpleDraweeView) convertView.findViewById(R.id.shopping_image);
                viewHolder.countButtonView = (VerticalCountButton) convertView.findViewById(R.id.number_vertical_relativelayout);
                viewHolder.commodityNameView = (TextView) convertView.findViewById(R.id.commodity_name);
                viewHolder.colorInfoView = (TextView) convertView.findViewById(R.id.color_info);
                viewHolder.commodityPriceView = (TextView) convertView.findViewById(R.id.commodity_price);
                viewHolder.origenalPrice = (TextView) convertView.findViewById(R.id.origenal_price);
                viewHolder.bigLayout = (LinearLayout) convertView.findViewById(R.id.big_layout);
                viewHolder.smallGrayView = convertView.findViewById(R.id.small_gray_view);
                viewHolder.bigGrayView = convertView.findViewById(R.id.big_gray_view);
                viewHolder.topGrayView = convertView.findViewById(R.id.top_gray_view);
                viewHolder.stocknum = (TextView) convertView.findViewById(R.id.stocknum);

                viewHolder.label1Text = (TextView) convertView.findViewById(R.id.label1_text);
                viewHolder.label1Layout = (RelativeLayout) convertView.findViewById(R.id.label1_layout);
                viewHolder.label2Text = (TextView) convertView.findViewById(R.id.label2_text);
                viewHolder.label2Layout = (RelativeLayout) convertView.findViewById(R.id.label2_layout);
                viewHolder.label3Text = (TextView) convertView.findViewById(R.id.label3_text);
                viewHolder.label3Layout = (RelativeLayout) convertView.findViewById(R.id.label3_layout);
                viewHolder.labelLayout = (LinearLayout) convertView.findViewById(R.id.label_layout);

                // The holder goes under a keyed tag because the unkeyed tag slot holds the bound
                // ShoppingInfo set below.
                convertView.setTag(R.id.shopping_item_adapter_view_holder, viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag(R.id.shopping_item_adapter_view_holder);
            }
            // Set before any listener or setChecked call so that callbacks fired during binding,
            // including the one setChecked can trigger, resolve the entry now in this row rather
            // than the one it showed before.
            convertView.setTag(list.get(position));
            // Replaced on every bind; it reports number 0 to the host listener.
            viewHolder.selectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        buttonView.setBackgroundResource(R.drawable.bar_shopping_selected);
                    } else {
                        buttonView.setBackgroundResource(R.drawable.bar_shopping_no_selected);
                    }
                    // Finds its entry by walking two parents up from the checkbox to the row root,
                    // so the layout must keep that nesting.
                    ShoppingInfo shoppingcarItem = (ShoppingInfo) ((View) buttonView.getParent().getParent()).getTag();
                    shoppingcarItem.isSelected = isChecked;
                    if (contentChangeListener != null) {
                        contentChangeListener.onContentChanged(buttonView, 0);
                    }
                }
            });

            // The listener is already attached, so this call fires it when the recycled checkbox
            // state differs, refreshing the background and notifying the host; when the state
            // matches, no callback runs and the background stays as it was.
            viewHolder.selectBtn.setChecked(list.get(position).isSelected);
            viewHolder.imageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            final View rowView = convertView;
            final ShoppingInfo boundItem = list.get(position);
            // The image lookup runs on an io thread and its result is delivered on the main
            // thread; onCompleted is never emitted and a failed lookup leaves the image unchanged.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    String colorCode = list.get(position).color;
                    String size = list.get(position).size;
                    String productCode = list.get(position).productID;
                    String OriginalPictureUrl = list.get(position).url;
                    subscriber.onNext(imageCorrectHelper.requestCorrectImage(colorCode, size, productCode, OriginalPictureUrl));
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // A recycled row has been re-tagged with another entry by the time a
                            // slow lookup returns, so a result for the old entry is dropped
                            // instead of overwriting the new image.
                            if (rowView.getTag() != boundItem) {
                                return;
                            }
                            ImageCorrectHelper.CorrectImageResult result = (ImageCorrectHelper.CorrectImageResult) o;
                            viewHolder.imageImage.setImageURI(Uri.parse(result.url));
                        }
                    });


            viewHolder.colorInfoView.setText(list.get(position).color + " " + list.get(position).size);
            viewHolder.commodityNameView.setText(list.get(position).productName);

            // A positive special price shows the regular price struck through and the special
            // price in green; zero or less shows only the regular price in black.
            if (list.get(position).specialPrice > 0) {
                String price = String.valueOf(list.get(position).price);
                String specialPrice = String.valueOf(list.get(position).specialPrice);
                // Whole values drop the decimal part: 99.0 rounds to 99 with difference 0 and
                // shows as 99, while 99.5 differs from its rounding and stays 99.5.
                if (Math.round(list.get(position).price) - list.get(position).price == 0)
                    price = String.valueOf((long) list.get(position).price);
                if (Math.round(list.get(position).specialPrice) - list.get(position).specialPrice == 0)
                    specialPrice = String.valueOf((long) list.get(position).specialPrice);
                viewHolder.origenalPrice.setText(String.valueOf(context.getString(R.string.shopping_cart_price_format) + " " + price));
                // setFlags replaces the paint's flags with the strike-through flag alone; the
                // other branch empties this view rather than clearing the flag.
                viewHolder.origenalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.commodityPriceView.setText(String.valueOf(context.getString(R.string.shopping_cart_price_format) + " " + specialPrice));
                viewHolder.commodityPriceView.setTextColor(context.getResources().getColor(R.color.main_green));
            } else {
                String price = String.valueOf(list.get(position).price);
                if (Math.round(list.get(position).price) - list.get(position).price == 0)
                    price = String.valueOf((long) list.get(position).price);
                viewHolder.origenalPrice.setText("");
                viewHolder.commodityPriceView.setText(String.valueOf(context.getString(R.string.shopping_cart_price_format) + " " + price));
                viewHolder.commodityPriceView.setTextColor(context.getResources().getColor(R.color.black));
            }
            viewHolder.countButtonView.setNumber(list.get(position).num);
            viewHolder.countButtonView.setOnContentChangeListener(new VerticalCountButton.ContentChangeListener() {
                @Override
                public void onContentChanged(View view, int number) {
                    // Finds the entry three parents up from the view passed in, relying on that
                    // nesting in the row layout.
                    ShoppingInfo shoppingInfo = (ShoppingInfo) ((View) view.getParent().getParent().getParent()).getTag();
                    // Counts above stock are clamped: with stockQty 5 and a request of 6, the
                    // value 5 is stored and shown and a short toast reports the quantity left, yet
                    // the host listener still receives 6.
                    if (number > list.get(position).stockQty) {
                        ShoppingManagement.getInstance().SetShoppingNum(list.get(position).stockQty, shoppingInfo.itemID);
                        viewHolder.countButtonView.setNumber(list.get(position).stockQty);
                        Toast.makeText(context, "该商品仅剩" + list.get(position).stockQty + "件", Toast.LENGTH_SHORT).show();
                        if (contentChangeListener != null) {
                            contentChangeListener.onContentChanged(view, number);
                        }
                    } else {
                        ShoppingManagement.getInstance().SetShoppingNum(number, shoppingInfo.itemID);
                        if (contentChangeListener != null) {
                            contentChangeListener.onContentChanged(view, number);
                        }
                    }
                }
            });

            viewHolder.imageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the entry at this position to the registered item callback.
                    onShoppingInfoClickListener.onShoppingInfoCallBack(list.get(position));
                }
            });

            viewHolder.bigLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (delClickListener != null) {
                        delClickListener.onClick(v);
                    }
                    // Returning false leaves the long press unconsumed after the delete callback
                    // runs.
                    return false;
                }
            });

            // Unsalable entries are grayed out and lose their checkbox; salable ones show the
            // checkbox and hide the overlays. The stock label is hidden in both cases until the
            // check below.
            if (!list.get(position).isSalable) {
                viewHolder.smallGrayView.setVisibility(View.VISIBLE);
                viewHolder.bigGrayView.setVisibility(View.VISIBLE);
                viewHolder.selectBtn.setVisibility(View.GONE);
                viewHolder.topGrayView.setVisibility(View.GONE);
                viewHolder.stocknum.setVisibility(View.GONE);
            } else {
                viewHolder.smallGrayView.setVisibility(View.GONE);
                viewHolder.bigGrayView.setVisibility(View.GONE);
                viewHolder.selectBtn.setVisibility(View.VISIBLE);
                viewHolder.topGrayView.setVisibility(View.VISIBLE);
                viewHolder.stocknum.setVisibility(View.GONE);
            }
            // A stock of 3 or less overrides the state above: the stock label appears and the gray
            // overlays go away even for an unsalable entry, so one with stockQty 2 and isSalable
            // false still shows a selectable row.
            if (list.get(position).stockQty <= 3) {
                viewHolder.stocknum.setVisibility(View.VISIBLE);
                viewHolder.smallGrayView.setVisibility(View.GONE);
                viewHolder.bigGrayView.setVisibility(View.GONE);
                viewHolder.selectBtn.setVisibility(View.VISIBLE);
                viewHolder.topGrayView.setVisibility(View.VISIBLE);
            }
            ShoppingInfo shoppingInfo = list.get(position);
            // The label strip is hidden only when all three label texts are empty; otherwise each
            // label's layout is shown or hidden by whether its own text is empty.
            if (shoppingInfo.holiday.equals("") && shoppingInfo.promotion.equals("") && shoppingInfo.baitiao.equals("")) {
                viewHolder.labelLayout.setVisibility(View.GONE);
            } else {
                viewHolder.labelLayout.setVisibility(View.VISIBLE);
                if (!shoppingInfo.holiday.equals("")) {
                    viewHolder.label1Layout.setVisibility(View.VISIBLE);
                    viewHolder.label1Text.setText(shoppingInfo.holiday);
                } else {
                    viewHolder.label1Layout.setVisibility(View.GONE);
                }
                if (!shoppingInfo.promotion.equals("")) {
                    viewHolder.label2Layout.setVisibility(View.VISIBLE);
                    viewHolder.label2Text.setText(shoppingInfo.promotion);
                } else {
                    viewHolder.label2Layout.setVisibility(View.GONE);
                }
                if (!shoppingInfo.baitiao.equals("")) {
                    viewHolder.label3Layout.setVisibility(View.VISIBLE);
                    viewHolder.label3Text.setText(shoppingInfo.baitiao);
                } else {
                    viewHolder.label3Layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while binding is printed and the method returns null in place
            // of a row.
            e.printStackTrace();
            return null;
        }
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    static class ChildViewHolder {
        CheckBox selectBtn;
        VerticalCountButton countButtonView;
        SimpleDraweeView imageImage;
        TextView commodityNameView;
        TextView colorInfoView;
        TextView commodityPriceView;
        TextView origenalPrice;
        LinearLayout bigLayout;
        TextView stocknum;
        View smallGrayView;
        View topGrayView;
        View bigGrayView;

        TextView label1Text;
        RelativeLayout label1Layout;
        TextView label2Text;
        RelativeLayout label2Layout;
        TextView label3Text;
        RelativeLayout label3Layout;
        RelativeLayout ibSelectLayout;
        LinearLayout labelLayout;

        public void reloadImageView() {

        }
    }

    //编辑数量接口
    public void setOnContentChangeListener(VerticalCountButton.ContentChangeListener contentChangeListener) {
        // Receives checkbox changes with number 0 and quantity changes with the requested count,
        // whether or not it was clamped.
        this.contentChangeListener = contentChangeListener;
    }

    //长按事件接口
    public void setDelOnClickListener(View.OnClickListener delClickListener) {
        // Called from the row's long-press handler with the pressed layout as the view argument.
        this.delClickListener = delClickListener;
    }

    //点击图片接口
    public void setImageOnclickListener(View.OnClickListener imageOnclickListener) {
        this.imageOnclickListener = imageOnclickListener;
    }

    /**
     * Implemented by hosts to receive the entry whose image was tapped.
     */
    public interface OnShoppingInfoClickListener {
        void onShoppingInfoCallBack(ShoppingInfo shoppingInfo);
    }
}
