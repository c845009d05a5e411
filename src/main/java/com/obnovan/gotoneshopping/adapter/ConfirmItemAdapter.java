/*
 * Drives the expandable list on an order confirmation screen. Each group is one ConfirmOrderInfo
 * with a store name, and its children are that store's ordered items from orderList. Every child
 * except the last is an item row recycled through ChildViewHolder. The last child of each group is
 * a footer layout, inflated fresh on each call, that shows the item together with shipping text
 * and the store's totals. The item url supplies a first product image; it is later replaced by the
 * url that ImageCorrectHelper returns for the item's color, size and product id, fetched on an io
 * thread and applied on the main thread.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.ImageCorrectHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmItemAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ShoppingManagement.ConfirmOrderInfo> confirmOrderList = null;
    private List<Bitmap> bitmapList;
    private RequestQueue requestQueue;
    private boolean isUsePoints = false;

    public ConfirmItemAdapter(Context context, List<ShoppingManagement.ConfirmOrderInfo> confirmOrderList) {
        this.context = context;
        // The adapter keeps the caller's list reference and reads groups from it on every call.
        this.confirmOrderList = confirmOrderList;
        bitmapList = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {

        // A group out of range yields null, but childPosition is not checked, so a child out of
        // range throws from List.get.
        if (groupPosition < confirmOrderList.size()) {
            return confirmOrderList.get(groupPosition).orderList.get(childPosition);
        } else {
            return null;
        }

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within a group, so the same id appears in every group.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View itemView = null;
        // The last child of a group gets the footer layout. It is inflated on every call and never
        // tagged, so it is not recycled.
        if (isLastChild) {
            itemView = LayoutInflater.from(context).inflate(R.layout.confirm_order_footer, null);
            final SimpleDraweeView imageImage = (SimpleDraweeView) itemView.findViewById(R.id.shopping_image);
            TextView commodityNameText = (TextView) itemView.findViewById(R.id.commodity_name);
            final TextView colorInfoText = (TextView) itemView.findViewById(R.id.color_info);
            TextView commodityPriceText = (TextView) itemView.findViewById(R.id.commodity_price);
            final TextView commentNumberText = (TextView) itemView.findViewById(R.id.comment_number);
            TextView expressText = (TextView) itemView.findViewById(R.id.express_text);
            TextView confirmTotalPriceText = (TextView) itemView.findViewById(R.id.confirm_total_price);
            TextView productPriceText = (TextView) itemView.findViewById(R.id.product_price);
            imageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The corrected-image lookup runs on an io thread, and its single result is applied on
            // the main thread. An error is ignored, leaving the footer with no image set from this
            // item.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    String color = confirmOrderList.get(groupPosition).orderList.get(childPosition).color;
                    String size = confirmOrderList.get(groupPosition).orderList.get(childPosition).size;
                    String productID = confirmOrderList.get(groupPosition).orderList.get(childPosition).productID;
                    String url = confirmOrderList.get(groupPosition).orderList.get(childPosition).url;

                    ImageCorrectHelper imageCorrectHelper = new ImageCorrectHelper();
                    ImageCorrectHelper.CorrectImageResult correctImageResult =
                            imageCorrectHelper.requestCorrectImage(color, size, productID, url);
                    subscriber.onNext(correctImageResult);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(final Object s) {
                            ImageCorrectHelper.CorrectImageResult correctImageResult = (ImageCorrectHelper.CorrectImageResult) s;
                            imageImage.setImageURI(Uri.parse(correctImageResult.url));
                        }
                    });

            commodityNameText.setText(confirmOrderList.get(groupPosition).orderList.get(childPosition).productName);
            commentNumberText.setText(String.format(context.getString(R.string.number), confirmOrderList.get(groupPosition).orderList.get(childPosition).num));
            colorInfoText.setText(confirmOrderList.get(groupPosition).orderList.get(childPosition).color + " " + confirmOrderList.get(groupPosition).orderList.get(childPosition).size);

            // The shipping text comes from the group's first item. A positive postage is formatted
            // into the express string. Otherwise a stockLocation equal to the literal 中国 selects
            // postage_china, and any other location is put in front of the postage string.
            if (confirmOrderList.get(groupPosition).orderList.get(0).postage > 0) {
                expressText.setText(String.format(context.getString(R.string.express), confirmOrderList.get(groupPosition).orderList.get(0).postage));
            } else if (confirmOrderList.get(groupPosition).orderList != null) {
                if (confirmOrderList.get(groupPosition).orderList.get(0).stockLocation.equals("中国")) {
                    expressText.setText(context.getString(R.string.postage_china));
                } else {
                    expressText.setText(confirmOrderList.get(groupPosition).orderList.get(0).stockLocation + context.getString(R.string.postage));
                }
            }

            // A non-blank pointsRequire marks a points item. Prices show as points, and both
            // totals are pointsRequire times num; for example, "50" with num 3 gives 150. The
            // shipping text set above is replaced by postage_china. The value is parsed without
            // trimming, so it must be plain digits or parseInt throws out of this method.
            if (!confirmOrderList.get(groupPosition).orderList.get(childPosition).pointsRequire.trim().equals("")) {
                commodityPriceText.setText(confirmOrderList.get(groupPosition).orderList.get(childPosition).pointsRequire + context.getString(R.string.image_points_format));
                int totalPrice = Integer.parseInt(confirmOrderList.get(groupPosition).orderList.get(childPosition).pointsRequire) * confirmOrderList.get(groupPosition).orderList.get(childPosition).num;
                productPriceText.setText(totalPrice + context.getString(R.string.image_points_format));
                confirmTotalPriceText.setText(totalPrice + context.getString(R.string.image_points_format));
                expressText.setText(context.getString(R.string.postage_china));
            } else {
                // Money items show the unit price and the store's merchantTotalPrice and
                // merchantGrandTotalPrice as supplied, with nothing computed here.
                commodityPriceText.setText(String.format(context.getString(R.string.price_format), confirmOrderList.get(groupPosition).orderList.get(childPosition).price));
                productPriceText.setText(String.format(context.getString(R.string.confirm_total_price), confirmOrderList.get(groupPosition).merchantTotalPrice));
                confirmTotalPriceText.setText(String.format(context.getString(R.string.confirm_total_price), confirmOrderList.get(groupPosition).merchantGrandTotalPrice));
            }

        } else {
            ChildViewHolder holder;
            // A recycled view is reused only if it carries a ChildViewHolder tag. Footer views
            // have no tag, so when one comes back a fresh item view is inflated.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ChildViewHolder) convertView.getTag();
                itemView = convertView;
            } else {
                holder = new ChildViewHolder();
                itemView = LayoutInflater.from(context).inflate(R.layout.confirm_order_item, null);
                holder.imageImage = (SimpleDraweeView) itemView.findViewById(R.id.shopping_image);
                holder.commodityNameText = (TextView) itemView.findViewById(R.id.commodity_name);
                holder.colorInfoText = (TextView) itemView.findViewById(R.id.color_info);
                holder.commodityPriceText = (TextView) itemView.findViewById(R.id.commodity_price);
                holder.commentNumberText = (TextView) itemView.findViewById(R.id.comment_number);
                itemView.setTag(holder);
            }

            holder.imageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (confirmOrderList != null && confirmOrderList.size() != 0) {
                // Glide shows the item url at once. resetImage below may later replace it with the
                // corrected image for the same color, size and product.
                Glide.with(context).load(confirmOrderList.get(groupPosition).orderList.get(childPosition).url).into(holder.imageImage);
                holder.commodityNameText.setText(confirmOrderList.get(groupPosition).orderList.get(childPosition).productName);
                holder.commodityPriceText.setText(String.format(context.getString(R.string.price_format), confirmOrderList.get(groupPosition).orderList.get(childPosition).price));
                holder.colorInfoText.setText(confirmOrderList.get(groupPosition).orderList.get(childPosition).color + " " + confirmOrderList.get(groupPosition).orderList.get(childPosition).size);
                holder.commentNumberText.setText(String.format(context.getString(R.string.number), confirmOrderList.get(groupPosition).orderList.get(childPosition).num));

                holder.resetImage(confirmOrderList.get(groupPosition).orderList.get(childPosition).color
                        ,confirmOrderList.get(groupPosition).orderList.get(childPosition).size
                        ,confirmOrderList.get(groupPosition).orderList.get(childPosition).productID
                        ,confirmOrderList.get(groupPosition).orderList.get(childPosition).url);
            }

        }
        return itemView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Groups out of range report no children instead of throwing.
        if (groupPosition < confirmOrderList.size()) {
            return confirmOrderList.get(groupPosition).orderList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return confirmOrderList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return confirmOrderList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView shopNameText = null;
        View itemView = null;
        // Group views are reused when one is given, but the store name view is looked up again on
        // each call because no holder is kept.
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.confirm_order_big_item, null);
        } else {
            itemView = convertView;
        }
        shopNameText = (TextView) itemView.findViewById(R.id.shopname);
        // If the lookup fails, the error is logged and the view is returned with whatever text it
        // held.
        try {
            shopNameText.setText(confirmOrderList.get(groupPosition).storeName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setUsePoints(boolean usePoints) {
        isUsePoints = usePoints;
    }

    /**
     * Caches one item row's views and tracks which image request is current for that row.
     */
    static class ChildViewHolder {
        SimpleDraweeView imageImage;
        TextView commodityNameText;
        TextView colorInfoText;
        TextView commodityPriceText;
        TextView commentNumberText;
        /**
         * Counts resetImage calls. Both the increment and the check in the delayed task run on the
         * main thread, so the counter needs no locking.
         */
        private int imageRequest;

        /**
         * Asks ImageCorrectHelper for the corrected image on an io thread, then waits 400 ms on
         * the main thread before applying it. If this holder was asked for another image in the
         * meantime, the result is dropped. For example, binding row A takes request 1 and
         * rebinding to row B takes request 2, so A's late result finds imageRequest at 2 and is
         * discarded.
         */
        public void resetImage(final String color, final String size, final String productID, final String url) {
            final int request = ++imageRequest;
            Observable.create(new Observable.OnSubscribe<Object>() {
                        @Override
                        public void call(Subscriber<? super Object> subscriber) {
                            ImageCorrectHelper imageCorrectHelper = new ImageCorrectHelper();
                            ImageCorrectHelper.CorrectImageResult correctImageResult =
                                    imageCorrectHelper.requestCorrectImage(color, size, productID, url);
                            subscriber.onNext(correctImageResult);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(final Object s) {
                            // Handler() binds to the looper of the current thread, which is the
                            // main thread because of observeOn above.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A later resetImage on this holder wins over a late result.
                                    if (request != imageRequest) {
                                        return;
                                    }
                                    ImageCorrectHelper.CorrectImageResult correctImageResult = (ImageCorrectHelper.CorrectImageResult) s;
                                    imageImage.setImageURI(Uri.parse(correctImageResult.url));
                                }
                            }, 400);
                        }
                    });

        }
    }

}
