/*
 * Shows each product of groupInfo.productsItemList as a row with an icon, the group price, the
 * struck-through original price and a title. The title is first set as plain text and restyled
 * after layout. A posted task reads the laid-out line count, picks one of two badge span classes
 * and shrinks the badge prefix. It also attaches the click handler that opens
 * CommodityDetailInfoGroupActivity for the product. Recycled views reuse the ViewHolder kept in
 * the view tag.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoGroupActivity;
import com.obnovan.gotoneshopping.capability.models.GroupInfo;
import com.obnovan.gotoneshopping.helper.RoundBackgroundColorSpan;
import com.obnovan.gotoneshopping.helper.RoundBackgroundColorSpan2;

public class GroupItemAdapter extends BaseAdapter {
    private Context context;
    private GroupInfo groupInfo;

    public GroupItemAdapter(Context context, GroupInfo groupInfo) {
        this.context = context;
        this.groupInfo = groupInfo;
    }

    @Override
    public int getCount() {
        return groupInfo.productsItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return groupInfo.productsItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only swaps the reference; the list shows the new data once notifyDataSetChanged is called.
     */
    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;

    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GroupInfo.ProductsItem item = (GroupInfo.ProductsItem) getItem(i);
        viewHolder.promotionIcon.setImageURI(Uri.parse(item.icon));
        // Prices arrive as strings: they are trimmed and must parse as doubles, or getView throws.
        // "12.5" shows as ￥12.50.
        viewHolder.price.setText("￥" + String.format("%.2f", Double.parseDouble(item.tuangouPrice.trim())));
        viewHolder.priceOriginal.setText(String.format("%.2f", Double.parseDouble(item.price.trim())));
        viewHolder.priceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Plain text goes in first so the TextView can lay out and report a line count; the posted
        // task rebuilds the same string with spans.
        viewHolder.title.setText((item.newOnly == null ? "" : "新人团  ") + item.size + "人团  " + item.name);


        // Styling depends on the laid-out line count, so it runs after layout
        viewHolder.title.post(() -> {
            try {
                SpannableString sp = new SpannableString((item.newOnly == null ? "" : "新人团  ") + item.size + "人团  " + item.name);
                int start = 0;
                // The new-member prefix takes 5 chars; its badge covers only the first 3
                int length = (item.newOnly == null ? 0 : 5);
                // length2 covers the size digits plus the two characters 人团: with newOnly set and
                // size "3" the text starts 新人团  3人团, the red badge spans 0..3 and the gold badge
                // spans 5..8.
                int length2 = item.size.length() + 2;
                // Wrapped titles get RoundBackgroundColorSpan with a trailing argument of 2, and
                // single-line titles get RoundBackgroundColorSpan2; the badge ranges are the same
                // in both branches.
                if (viewHolder.title.getLineCount() >= 2) {
                    if (item.newOnly != null)
                        sp.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#fd5151"), Color.parseColor("#FFFFFF"), 2), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#e4af48"), Color.parseColor("#FFFFFF"), 2), length, length + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    if (item.newOnly != null)
                        sp.setSpan(new RoundBackgroundColorSpan2(Color.parseColor("#fd5151"), Color.parseColor("#FFFFFF")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new RoundBackgroundColorSpan2(Color.parseColor("#e4af48"), Color.parseColor("#FFFFFF")), length, length + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The 10dip size covers the whole prefix, both badges and the spaces between them,
                // but not the product name; in the example above that is indices 0..8.
                sp.setSpan(new AbsoluteSizeSpan(10, true), start, start + length + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.title.setText(sp);
                // Because this is set inside the posted task, the button opens the detail screen
                // for item only after the task has run; entityId travels under the key
                // product_info_id.
                viewHolder.openGroup.setOnClickListener(v -> {
                    Intent intent = new Intent(context, CommodityDetailInfoGroupActivity.class);
                    intent.putExtra("product_info_id", item.entityId);
                    context.startActivity(intent);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.promotion_icon)
        SimpleDraweeView promotionIcon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.price_original)
        TextView priceOriginal;
        @BindView(R.id.open_group)
        RelativeLayout openGroup;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
