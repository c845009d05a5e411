/*
 * Fills a list in which each row shows two categories side by side, taken from
 * CategoryInfo.doubleCategoryList. Each entry of that list is one row: element 0 is the left
 * category and element 1 the right. getView recycles rows through a ChildViewHolder kept under a
 * keyed tag and puts the row's pair in the plain tag. It wires the left and right halves to one
 * shared OnItemClickListener with index 0 or 1, so a listener can read the pair from the clicked
 * view's tag and tell which side was clicked.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.CategoryInfo;
import com.obnovan.gotoneshopping.interfaces.OnItemClickListener;

public class CategorySmallAdapter extends BaseAdapter {


    Context context;
    CategoryInfo categoryInfo;
    private OnItemClickListener onItemClickListener;

    public CategorySmallAdapter(Context context, CategoryInfo categoryInfo) {
        this.context = context;
        this.categoryInfo = categoryInfo;
    }

    @Override
    public int getCount() {
        return categoryInfo.doubleCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryInfo.doubleCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.e("CategorySmallAdapter", "CategorySmallAdapter");
        final ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandlist_item, parent, false);
            holder = new ChildViewHolder(convertView);
            // The holder goes under a keyed tag because the plain tag is overwritten with the
            // row's category pair on every bind below.
            convertView.setTag(R.id.expandable_adapter_view_holder, holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag(R.id.expandable_adapter_view_holder);
        }
        try {
            // The row data goes in the plain tag of the recycled view, so the itemView passed to
            // the listener carries the pair for the row as it is currently bound.
            convertView.setTag(categoryInfo.doubleCategoryList.get(position));
            final View itemView = convertView;
            holder.leftLinearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemView, 0);
                    }
                }
            });

            // An empty categoryID on element 1 marks a row with no right category. Its click
            // listener is cleared so a recycled view does not keep the handler of the row it
            // showed before. A pair with fewer than two elements throws here, and the catch below
            // only logs it, leaving the row partly bound.
            if (!categoryInfo.doubleCategoryList.get(position).get(1).categoryID.equals(""))
            {
                holder.rightLinearlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(itemView, 1);
                        }
                    }
                });
            } else {
                holder.rightLinearlayout.setOnClickListener(null);
            }

            holder.leftText.setText(categoryInfo.doubleCategoryList.get(position).get(0).categoryName);
            holder.leftImage.setImageURI(Uri.parse(categoryInfo.doubleCategoryList.get(position).get(0).url));

            // The right text and image are set only when the pair's size is even, for example 2. A
            // pair of size 3 leaves these two views as they were.
            if (categoryInfo.doubleCategoryList.get(position).size() % 2 == 0) {
                holder.rightText.setText(categoryInfo.doubleCategoryList.get(position).get(1).categoryName);
                holder.rightImage.setImageURI(Uri.parse(categoryInfo.doubleCategoryList.get(position).get(1).url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * The listener is read when a click happens, not when rows are bound, so setting it after the
     * list is shown still takes effect.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds a row's views, which ButterKnife.bind looks up once in the constructor, and is reused
     * for every later bind of the same view.
     */
    static class ChildViewHolder {
        @BindView(R.id.left_expand_item_image)
        SimpleDraweeView leftImage;
        @BindView(R.id.left_expand_item_text)
        TextView leftText;
        @BindView(R.id.left_linearlayout)
        LinearLayout leftLinearlayout;
        @BindView(R.id.right_expand_item_image)
        SimpleDraweeView rightImage;
        @BindView(R.id.right_expand_item_text)
        TextView rightText;
        @BindView(R.id.right_linearlayout)
        LinearLayout rightLinearlayout;
        @BindView(R.id.main_layout)
        LinearLayout mainLayout;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }
}
