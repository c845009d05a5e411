/*
 * Shows order items as list rows with a picture, name, option text and unit price; tapping a row
 * opens either the order detail or the repay screen for the adapter's order. getView recycles rows
 * through a Butter Knife ViewHolder and fills the text at once. It hands the picture to
 * ViewHolder.resetImage, which asks ImageCorrectHelper for an image URL on an IO thread and shows
 * it on the main thread 400 ms later. A counter in each holder lets only the latest request for a
 * row change its picture.
 */
package com.obnovan.gotoneshopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.OrderDetailActivity;
import com.obnovan.gotoneshopping.activity.RePayActivity;
import com.obnovan.gotoneshopping.capability.models.OrderItemInfo;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.ImageCorrectHelper;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderSmallAdapter extends BaseAdapter {
    private Context context;
    private List<OrderItemInfo> orderItemInfoList;
    OrderItemInfo orderItemInfoForCorrectImage;
    private Fragment fragment;
    /**
     * Order id passed to the opened screen; when it is null, rows get no click listener at all.
     */
    private String entityId;
    /**
     * Read when a row is tapped, so setRepay also takes effect for rows already shown.
     */
    private boolean isRepay;
    public ImageCorrectHelper.CorrectImageResult imageResult;
    ViewHolder viewHolder;
    private ImageCorrectHelper imageCorrectHelper;


    public OrderSmallAdapter(Context context, List<OrderItemInfo> orderList, String entityId, Fragment fragment) {
        this.context=context;
        this.entityId=entityId;
        this.orderItemInfoList = orderList;
        this.fragment=fragment;
        imageCorrectHelper=new ImageCorrectHelper();
    }

    @Override
    public int getCount() {
        return orderItemInfoList==null?0:orderItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemInfo orderItemInfo=orderItemInfoList.get(position);
        orderItemInfoForCorrectImage=orderItemInfoList.get(position);

        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            convertView.setTag(R.id.tag, orderItemInfo);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.productName.setText(orderItemInfo.name);

        viewHolder.productPrice.setText(orderItemInfo.singlePrice);

        // option is trimmed before it fills the details format, so it must be non-null.
        viewHolder.productSize.setText(String.format(context.getString(R.string.details),orderItemInfo.option.trim()));

        String optionFirst=orderItemInfo.optionFirst;
        String optionSecond=orderItemInfo.optionSecond;
        String productId=orderItemInfo.productId;
        // Until the lookup delivers, the image view keeps its earlier picture, which on a recycled
        // row belongs to the previous item.
        viewHolder.resetImage(optionFirst,optionSecond,productId,orderItemInfo.image);
        if(entityId!=null){
            // Every row opens the same order, because the listener captures the adapter-wide
            // entityId and nothing from this row.
            viewHolder.mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (isRepay){
                        BehaviorContent.getInstance().ddOneLevelToLevel2(context,entityId);
                        intent = new Intent(context,RePayActivity.class);
                    }else{
                        intent= new Intent(context,OrderDetailActivity.class);
                    }
                    intent.putExtra("order_entityID",entityId);
                    // The result comes back with request code 1 to the fragment when one was
                    // given; otherwise context must be an Activity for the cast to succeed.
                    if(fragment != null){
                        fragment.startActivityForResult(intent,1);
                    }else{
                        ((Activity)context).startActivityForResult(intent,1);
                    }
                }
            });
        }

        return convertView;
    }
    public void setRepay(boolean isRepay) {
        this.isRepay = isRepay;
    }

    static class ViewHolder {
        @BindView(R.id.order_image)
        SimpleDraweeView orderImage;
        @BindView(R.id.product_name)
        TextView productName;
        @BindView(R.id.product_size)
        TextView productSize;
        @BindView(R.id.product_price)
        TextView productPrice;
        @BindView(R.id.main_view)
        RelativeLayout mainView;
        /**
         * Counts resetImage calls on this holder. Each call takes the next number, and a result is
         * applied only while its number still matches.
         */
        private int imageRequest;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
        public void resetImage(final String color, final String size,final String productId,final String orgImage){
            // Example: a row bound to item A gets request 1, then is recycled for item B and gets
            // request 2; when A's result arrives, 1 != 2 and it is dropped.
            final int request=++imageRequest;
            Observable ob=Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    subscriber.onNext(new ImageCorrectHelper().requestCorrectImage(color,size,productId,orgImage));
                }
            });
            // The lookup runs on an IO thread and its result is delivered on the main thread;
            // onNext is emitted once and onCompleted is never signalled.
            ob.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        // Errors from the lookup are ignored, which leaves the image unchanged.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(final Object o) {
                            // This Handler is created on the main thread, so the check and
                            // setImageURI run there after 400 ms; a rebind during that wait also
                            // discards this result.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(request!=imageRequest){
                                        return;
                                    }
                                    ImageCorrectHelper.CorrectImageResult result=(ImageCorrectHelper.CorrectImageResult)o;
                                    orderImage.setImageURI(Uri.parse(result.url));
                                }
                            },400);
                        }
                    });
        }
    }
}
