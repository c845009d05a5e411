/*
 * Fills a list with one row per entry of groupOrderInfo.listBean.tuan, showing the first member's
 * avatar and name, how many people are still needed and the remaining time. Rows are recycled
 * through a ViewHolder kept as the view's tag, so each view is inflated once and later calls only
 * rebind data.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.GroupOrderInfo;
import com.obnovan.gotoneshopping.helper.Content;

public class GroupCommodityItemAdapter extends BaseAdapter {
    private Context context;
    private GroupOrderInfo groupOrderInfo;

    public GroupCommodityItemAdapter(Context context, GroupOrderInfo groupOrderInfo) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commodity_group, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // The tag was set when this view was first inflated, so it holds this adapter's
            // ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GroupOrderInfo.ListBean.TuanBean tuanBean = (GroupOrderInfo.ListBean.TuanBean) getItem(i);

        // Only the first member is shown, so the member list must hold at least one entry.
        viewHolder.head.setImageURI(Uri.parse(tuanBean.member.get(0).avatar));
        viewHolder.nickName.setText(tuanBean.member.get(0).name);

        SpannableString sp = new SpannableString("还差" + tuanBean.size + "人成团");
        // Colours the count plus the character after it: for size "3" the text is 还差3人成团 and the
        // span runs from index 2 to 4, covering "3人".
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red2)), 2, tuanBean.size.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.groupSize.setText(sp);
        // end_at must be a numeric string, or parseLong throws out of getView.
        viewHolder.time.setText("剩余" + Content.getFormateDate2(Long.parseLong(tuanBean.end_at)));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.head)
        SimpleDraweeView head;
        @BindView(R.id.nick_name)
        TextView nickName;
        @BindView(R.id.group_size)
        TextView groupSize;
        @BindView(R.id.time)
        TextView time;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
