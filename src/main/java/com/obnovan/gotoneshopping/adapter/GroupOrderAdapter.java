/*
 * Lists group orders from groupOrderInfo.listBean.tuan, inflating a fresh row on each getView
 * call. Open orders whose end time is empty or past are first downgraded to status "4", and the
 * status then picks the row's bottom bar. Rows with status "1" get a live countdown:
 * initTimeCloseIn runs a blocking loop calling timer on the io scheduler and delivers the text on
 * the main thread. Subscriptions are kept per position in countdowns, so binding a position again
 * cancels its previous countdown.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.GroupDetailActivity;
import com.obnovan.gotoneshopping.capability.models.GroupOrderInfo;
import com.obnovan.gotoneshopping.helper.ShareHelper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupOrderAdapter extends BaseAdapter {
    private Context context;
    private GroupOrderInfo groupOrderInfo;
    /**
     * Shared by every row's top layout; rows bound before setOnClickListener is called keep the
     * listener they were given.
     */
    View.OnClickListener onClickListener;
    /**
     * Maps each list position to its running countdown, with at most one per position.
     */
    private final SparseArray<Subscription> countdowns = new SparseArray<>();

    public GroupOrderAdapter(Context context, GroupOrderInfo groupOrderInfo) {
        this.context = context;
        this.groupOrderInfo = groupOrderInfo;
    }

    @Override
    public int getCount() {
        return groupOrderInfo.listBean.tuan.size();
    }

    @Override
    public Object getItem(int i) {
        return groupOrderInfo.listBean.tuan.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // convertView is ignored, so no listener or visibility carries over from another order.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_group_order, null);
        viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        GroupOrderInfo.ListBean.TuanBean tuanBean = (GroupOrderInfo.ListBean.TuanBean) getItem(i);
        // The row's TuanBean is stored under R.id.tag so the shared onClickListener can tell which
        // order was tapped from the view it receives.
        viewHolder.topLayout.setTag(R.id.tag, tuanBean);

        try {
            viewHolder.productImage.setImageURI(Uri.parse(tuanBean.image));
            viewHolder.title.setText(tuanBean.name);
            // A parse failure here is printed and leaves the rest of this block as inflated;
            // tuan_price "9.9" shows as 9.90.
            viewHolder.price.setText(String.format("%.2f", Double.parseDouble(tuanBean.tuan_price)));
            viewHolder.priceOriginal.setText(String.format("%.2f", Double.parseDouble(tuanBean.price)));
            viewHolder.priceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An open group whose end time is missing or past counts as failed
        if (tuanBean.end_at.equals("") || (int) (Long.parseLong(tuanBean.end_at) - (System.currentTimeMillis() / 1000)) < 0) {
            if (tuanBean.status.equals("1")) {
                tuanBean.status = "4";
            }
        }

        // Statuses other than "1" to "4" change no visibility and leave the layout's defaults.
        switch (tuanBean.status) {
            case "1":
                viewHolder.bottomLayout2.setVisibility(View.GONE);
                viewHolder.bottomLayout1.setVisibility(View.VISIBLE);
                break;
            case "2":
                viewHolder.bottomLayout2.setVisibility(View.VISIBLE);
                viewHolder.bottomLayout1.setVisibility(View.GONE);
                viewHolder.groupSuccessText.setVisibility(View.GONE);
                viewHolder.groupFailText.setVisibility(View.GONE);
                viewHolder.groupConfirmingText.setVisibility(View.VISIBLE);
                break;
            case "3":
                viewHolder.bottomLayout2.setVisibility(View.VISIBLE);
                viewHolder.bottomLayout1.setVisibility(View.GONE);
                viewHolder.groupSuccessText.setVisibility(View.VISIBLE);
                viewHolder.groupFailText.setVisibility(View.GONE);
                viewHolder.groupConfirmingText.setVisibility(View.GONE);
                break;
            case "4":
                viewHolder.bottomLayout2.setVisibility(View.VISIBLE);
                viewHolder.bottomLayout1.setVisibility(View.GONE);
                viewHolder.groupSuccessText.setVisibility(View.GONE);
                viewHolder.groupFailText.setVisibility(View.VISIBLE);
                viewHolder.groupConfirmingText.setVisibility(View.GONE);
                break;
        }

        viewHolder.invite.setOnClickListener(v -> {
            // The share title uses Double.toString, so tuan_price "9.90" appears as 9.9, not in
            // the two-decimal form shown in the row.
            String title = "【最后"+tuanBean.members_needed+"个名额】" + Double.parseDouble(tuanBean.tuan_price) + "元拼团" + tuanBean.name;
            ShareHelper.share(context, tuanBean.image, "讲究拼团，把价格打下来！", "https://share.example/AAOe?id="+tuanBean.id, title);
        });
        viewHolder.checkOrder.setOnClickListener(v -> {
            Intent intent = new Intent(context, GroupDetailActivity.class);
            intent.putExtra("id", tuanBean.id);
            context.startActivity(intent);
        });
        // Cancelling first keeps one countdown per position; otherwise an old loop would keep
        // writing into the TextView of a previous row.
        Subscription countdown = countdowns.get(i);
        if (countdown != null) {
            countdown.unsubscribe();
            countdowns.remove(i);
        }
        if (tuanBean.status.equals("1")) {
            // Only status "1" reaches here, and the check above ensures its end_at is non-empty
            // and not past.
            countdowns.put(i, initTimeCloseIn(viewHolder.time, tuanBean.end_at));
        }
        viewHolder.topLayout.setOnClickListener(onClickListener);
        return convertView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Counts down to time, given in epoch seconds. Ticks are produced on the io scheduler and
     * written to tv on the main thread until the returned subscription is cancelled.
     */
    private Subscription initTimeCloseIn(TextView tv, String time) {
        // After each timer call the loop recomputes the remaining seconds from the clock, so an
        // early return resumes from the true remaining time.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                while (!subscriber.isUnsubscribed() && Long.parseLong(time) - (System.currentTimeMillis() / 1000) > 0) {
                    timer(subscriber, (int) (Long.parseLong(time) - (System.currentTimeMillis() / 1000)));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(String s) {
                tv.setText(s);
            }
        });
    }

    /**
     * Emits one tick per second, looping with the value minus one. For 3725 the tick shows
     * 1小时2分钟4秒, computed from 3724. Nothing is emitted once timer reaches 0.
     */
    private void timer(Subscriber subscriber, int timer) {
        // An InterruptedException from sleep lands in the catch, ends this call and hands control
        // back to the loop in initTimeCloseIn.
        try {
            while (timer != 0 && !subscriber.isUnsubscribed()) {
                if (timer >= 3600) {
                    // Decrementing before formatting makes the last tick, emitted with timer 1,
                    // show 0分钟0秒.
                    timer--;
                    int hour = timer / 3600;
                    int minute = (timer % 3600) / 60;
                    int second = (timer % 3600) % 60;
                    subscriber.onNext(String.format("%d小时%d分钟%d秒", hour, minute, second));
                    Thread.sleep(1000);
                } else if (timer != 0) {
                    timer--;
                    int minute = (timer % 3600) / 60;
                    int second = (timer % 3600) % 60;
                    subscriber.onNext(String.format("%d分钟%d秒", minute, second));
                    Thread.sleep(1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the data reference only; running countdowns continue until their positions are bound
     * again.
     */
    public void setGroupOrderInfo(GroupOrderInfo groupOrderInfo) {
        this.groupOrderInfo = groupOrderInfo;
    }

    static class ViewHolder {
        @BindView(R.id.product_image)
        SimpleDraweeView productImage;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.price_original)
        TextView priceOriginal;
        @BindView(R.id.top_layout)
        LinearLayout topLayout;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.wait_group_layout)
        LinearLayout waitGroupLayout;
        @BindView(R.id.invite)
        RelativeLayout invite;
        @BindView(R.id.bottom_layout1)
        RelativeLayout bottomLayout1;
        @BindView(R.id.group_success_text)
        TextView groupSuccessText;
        @BindView(R.id.group_fail_text)
        TextView groupFailText;
        @BindView(R.id.check_order)
        RelativeLayout checkOrder;
        @BindView(R.id.bottom_layout2)
        RelativeLayout bottomLayout2;
        @BindView(R.id.group_confirming_text)
        TextView groupConfirmingText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
