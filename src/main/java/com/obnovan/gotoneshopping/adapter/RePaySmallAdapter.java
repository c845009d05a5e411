/*
 * Shows the items of an order as rows in a list, with the image, name, price, color/size text and
 * quantity of each item. getView reuses a row's ViewHolder and fills it from the item at that
 * position. It then starts a background image request through ViewHolder.resetImage and sets a
 * click listener that opens the product detail screen. Each holder keeps a request counter. Image
 * results arrive on the main thread after a 400 ms delay and are applied only if no newer request
 * was made for that row, so a recycled row never shows the image of an item it no longer displays.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoActivity;
import com.obnovan.gotoneshopping.capability.models.RepayItemOrderInfo;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.ImageCorrectHelper;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RePaySmallAdapter extends BaseAdapter {

    private Context context;
    /**
     * Overwritten on every getView call, so it holds whichever item was bound last, not any
     * particular row.
     */
    RepayItemOrderInfo repayItemOrderInfoForCorrectImage;
    private List<RepayItemOrderInfo> orderList;
    /**
     * Shared across calls and reassigned by each getView, so it only refers to the holder of the
     * row being bound at that moment.
     */
    ViewHolder viewHolder;
    private ImageCorrectHelper imageCorrectHelper;
    public ImageCorrectHelper.CorrectImageResult imageResult;

    public RePaySmallAdapter(Context context , List<RepayItemOrderInfo> orderList) {
        this.context = context;
        this.orderList = orderList;
        imageCorrectHelper = new ImageCorrectHelper();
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

        final RepayItemOrderInfo repayItemOrderInfo = orderList.get(position);
        repayItemOrderInfoForCorrectImage = orderList.get(position);

        // A new row gets its holder stored in the plain tag, and getTag() reads that holder back
        // when the row is reused. The item is also stored under the R.id.tag key, but only when
        // the row is first inflated.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.confirm_order_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.tag,repayItemOrderInfo);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.shoppingImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final String color = repayItemOrderInfo.color;
        final String size = repayItemOrderInfo.size;
        final String productId = repayItemOrderInfo.id;
        final String orgImage = repayItemOrderInfo.url;

        // Starts the image request before the text is set, so the row first shows its new text
        // while the image is still loading.
        viewHolder.resetImage(color,size,productId,orgImage);
        viewHolder.commodityName.setText(repayItemOrderInfo.productName);
        viewHolder.commodityPrice.setText(repayItemOrderInfo.price);
        // Leaves out an empty part and joins two non-empty parts with a space, e.g. color "red",
        // size "" gives "red", and color "red", size "XL" gives "red XL". A null size or color
        // throws here.
        String colorInfoStr = repayItemOrderInfo.size.equals("")?repayItemOrderInfo.color:repayItemOrderInfo.color.equals("")?repayItemOrderInfo.size:repayItemOrderInfo.color+" "+repayItemOrderInfo.size;
        viewHolder.colorInfo.setText(colorInfoStr);
        // Quantity is shown with an "x" prefix, e.g. num 2 gives "x2".
        viewHolder.commentNumber.setText("x"+repayItemOrderInfo.num);

        // A new listener is set on every bind, so it always captures this position's item rather
        // than the one the recycled row showed before.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计
                BehaviorContent.getInstance().ddLevel2Commodity(context,repayItemOrderInfo.id);

                String productInfoId = repayItemOrderInfo.id;
                goCommodity(productInfoId);
            }
        });


        return convertView;
    }

    /**
     * The detail screen reads the id from the "product_info_id" extra.
     */
    private void goCommodity(String productInfoId){
        Intent intent = new Intent(context, CommodityDetailInfoActivity.class);
        intent.putExtra("product_info_id",productInfoId);
        context.startActivity(intent);
    }

    static class ViewHolder {
        @BindView(R.id.shopping_image)
        SimpleDraweeView shoppingImage;
        @BindView(R.id.commodity_name)
        TextView commodityName;
        @BindView(R.id.commodity_price)
        TextView commodityPrice;
        @BindView(R.id.color_info)
        TextView colorInfo;
        @BindView(R.id.comment_number)
        TextView commentNumber;
        @BindView(R.id.main_layout)
        LinearLayout mainLayout;
        /**
         * Counts the image requests made for this row; the latest number decides which result may
         * be applied.
         */
        private int imageRequest;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void resetImage(final String color, final String size,final String productId, final String orgImage){
            // Each call takes the next number and captures it, so only the most recent call on
            // this holder can later match imageRequest.
            final int request=++imageRequest;

            // The image lookup runs on the io scheduler and its result is delivered on the main
            // thread, where views can be changed.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    subscriber.onNext(new ImageCorrectHelper().requestCorrectImage( color, size, productId, orgImage));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(final Object data) {
                            // After the delay, a result whose request number is no longer current
                            // is dropped. For example, a row bound for item A (request 1) and then
                            // rebound for item B (request 2) discards A's result, because 1 != 2.
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    if(request!=imageRequest){
                                        return;
                                    }
                                    // Assumes requestCorrectImage returns a CorrectImageResult;
                                    // any other type fails this cast.
                                    ImageCorrectHelper.CorrectImageResult imageResult = (ImageCorrectHelper.CorrectImageResult)data;
                                    shoppingImage.setImageURI(Uri.parse(imageResult.url));
                                }
                            }, 400);
                        }
                    });
        }


    }
}
