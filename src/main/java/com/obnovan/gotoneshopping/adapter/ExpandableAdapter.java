/*
 * Feeds an animated expandable list in which each group is a CategoryInfo shown as a background
 * image. Each child row shows two subcategories side by side, taken from the pairs in the group's
 * doubleCategoryList. Group and child views cache their widgets in holders stored under
 * resource-id tag keys, which leaves a child row's plain tag free to carry its pair. On every
 * child bind, a background thread loads the group image as a bitmap; back on the UI thread,
 * pelette tints the row with the bitmap's dominant color. Taps on the left or right half reach
 * OnItemClickListener with the row view and index 0 or 1.
 */
package com.obnovan.gotoneshopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.CategoryInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.widget.AnimatedExpandableListView;

import java.util.List;

public class ExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Context context;
    /**
     * Each CategoryInfo's doubleCategoryList holds one list per child row: entry 0 is the left
     * cell and entry 1 the right cell.
     */
    private List<CategoryInfo> groupList;
    private OnItemClickListener onItemClickListener;

    private static final String PRODUCTS = "products";

    static class GroupViewHolder {
        @BindView(R.id.category_group_image)
        SimpleDraweeView categoryGroupImage;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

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
        RelativeLayout mainLayout;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ExpandableAdapter(Context context, List<CategoryInfo> groupList){
        this.context = context;
        this.groupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).doubleCategoryList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.category_big_item, null);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(R.id.expandable_group_view_holder, viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag(R.id.expandable_group_view_holder);
        }
        // The image is replaced only when the group has a background image URL.
        if (null != groupList.get(groupPosition).backgroundImage)
            viewHolder.categoryGroupImage.setImageURI(Uri.parse(groupList.get(groupPosition).backgroundImage));
        return convertView;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.expandlist_item, null);
            viewHolder = new ChildViewHolder(convertView);
            // The holder goes under a resource-id key because the plain tag is overwritten with
            // the child pair just below.
            convertView.setTag(R.id.expandable_adapter_view_holder, viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag(R.id.expandable_adapter_view_holder);
        }
        // Any exception while binding is printed, and the row is returned with whatever was set up
        // before it. For example, a pair with a single entry stops at the get(1) check.
        try {
            // Click listeners receive this row view, so they can read the pair from its tag and
            // pick entry 0 or 1 by the index they are given.
            convertView.setTag(groupList.get(groupPosition).doubleCategoryList.get(childPosition));

            final ChildViewHolder finalViewHolder = viewHolder;
            // url2Bitmap runs off the UI thread. Its result is applied through runOnUiThread,
            // which requires the context passed to the constructor to be an Activity.
            new Thread(){
                @Override
                public void run() {
                    final Bitmap bitmap = ShoppingManagement.getInstance().url2Bitmap(groupList.get(groupPosition).backgroundImage);
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap leaves the row's background unchanged.
                            if (bitmap != null)
                                pelette(bitmap, finalViewHolder.mainLayout);
                        }
                    });
                }
            }.start();

            final View finalConvertView = convertView;
            viewHolder.leftLinearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener)
                        onItemClickListener.itemOnclick(finalConvertView, 0);
                }
            });


            // The right cell is clickable only when the second entry has a non-empty categoryID.
            // Otherwise any listener left over from a recycled row is cleared.
            if (!groupList.get(groupPosition).doubleCategoryList.get(childPosition).get(1).categoryID.equals("")) {
                viewHolder.rightLinearlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onItemClickListener)
                            onItemClickListener.itemOnclick(finalConvertView, 1);
                    }
                });
            } else {
                viewHolder.rightLinearlayout.setOnClickListener(null);
            }


            viewHolder.leftText.setText(groupList.get(groupPosition).doubleCategoryList.get(childPosition).get(0).categoryName);
            viewHolder.leftImage.setImageURI(Uri.parse(groupList.get(groupPosition).doubleCategoryList.get(childPosition).get(0).url));
            // The right text and image are filled only when the pair has an even number of
            // entries.
            if (groupList.get(groupPosition).doubleCategoryList.get(childPosition).size() % 2 == 0) {
                viewHolder.rightText.setText(groupList.get(groupPosition).doubleCategoryList.get(childPosition).get(1).categoryName);
                viewHolder.rightImage.setImageURI(Uri.parse(groupList.get(groupPosition).doubleCategoryList.get(childPosition).get(1).url));
            }
        } catch (Exception e){e.printStackTrace();}
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Out-of-range group positions and null groups count as zero children instead of throwing.
        return groupPosition >= groupList.size() ? 0 : (groupList.get(groupPosition) == null ? 0 : groupList.get(groupPosition).doubleCategoryList.size());
    }

    public interface OnItemClickListener {
        void itemOnclick(View view, int index);
    }

    public interface OnImageLoadErrorListener {
        void reLoad();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // Tints the view with the dominant color of the bitmap
    private void pelette(Bitmap bitmap, final View view) {
        // maximumColorCount(1) asks for a single swatch, so the first swatch stands for the
        // dominant color.
        Palette.Builder builder = new Palette.Builder(bitmap);
        builder.maximumColorCount(1);
        // This synchronous generate only feeds the debug log. The background is set from the
        // asynchronous generate below.
        Log.d("appdebug", String.valueOf(builder.generate().getSwatches().size()));
        builder.generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // An empty swatch list logs an error and leaves the background as it is.
                Palette.Swatch swatch = palette.getSwatches().isEmpty() ? null : palette.getSwatches().get(0);
                if (swatch != null)
                    view.setBackgroundColor(swatch.getRgb());
                else
                    Log.e("appdebug", "swatch为空");
            }
        });
    }
}
