/*
 * Adapts a list of CategoryInfo to a standard BaseExpandableListAdapter. Groups show a background
 * image, and each child row shows the two sub-categories of one pair as separately clickable
 * halves. Views are inflated against the parent without being attached and are reused when passed
 * back. Each view keeps its holder under a keyed tag and its data under the plain tag. Row clicks
 * reach the listener set with setOnItemClickListener as the row view plus 0 for left or 1 for
 * right, and data is read from the held list on every call.
 */
package com.obnovan.gotoneshopping.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.CategoryInfo;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.interfaces.OnItemClickListener;

import java.util.List;

public class CategoryExpanadableAdapterTest extends BaseExpandableListAdapter {

    /**
     * Held by reference and read on each call. Nothing here modifies it.
     */
    private List<CategoryInfo> list;
    /**
     * Must be an Activity, because getGroupView casts it to reach the window manager.
     */
    private Context context ;
    private OnItemClickListener onItemClickListener;

    public CategoryExpanadableAdapterTest(Context context, List<CategoryInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the number of pairs, so 4 entries in doubleCategoryList give 4 child
        // rows.
        return list.get(groupPosition).doubleCategoryList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null. getGroupView and getChildView read list directly.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, and hasStableIds reports them as stable.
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
        Log.e("getGroupView","getGroupView");
        GroupViewHolder holder;
        // Setup that is needed only once per view: the holder, the placeholder and the image
        // height.
        if( convertView == null){
            // Inflating with parent and false gives the row layout params from the parent without
            // adding it to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.category_big_item,parent,false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(R.id.expandable_group_view_holder,holder);


            DisplayMetrics dm = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;

            GenericDraweeHierarchy hierarchy = holder.categoryGroupImage.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.loading_pic_2_1);

            // Group image is half as tall as the screen is wide
            ViewGroup.LayoutParams lp = holder.categoryGroupImage.getLayoutParams();
            // For a 720 px wide screen, the image is 360 px tall.
            lp.height = width / 2;
            holder.categoryGroupImage.setLayoutParams(lp);
        }else {
            holder = (GroupViewHolder) convertView.getTag(R.id.expandable_group_view_holder);
        }
        // The plain tag holds the CategoryInfo for listeners, while the holder sits under
        // expandable_group_view_holder.
        convertView.setTag(list.get(groupPosition));
        try {
            // The controller is built anew on each call, so a recycled row loads this group's
            // image instead of the previous one.
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(list.get(groupPosition).backgroundImage))
                    .setAutoPlayAnimations(true)//自动播放gif动画
                    .build();//创建Controller
            holder.categoryGroupImage.setController(draweeController);
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Log.e("CategorySmallAdapter","CategorySmallAdapter");
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandlist_item, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(R.id.expandable_adapter_view_holder, childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag(R.id.expandable_adapter_view_holder);
        }

        // Exceptions are printed, and the partly filled row is still returned.
        try {
            // Puts the row's pair in the plain tag, for click listeners that receive the row view.
            convertView.setTag(list.get(groupPosition).doubleCategoryList.get(childPosition));
            // The colour string must split into three integer parts, for example "0,150,136". The
            // parts go through Content.toHex into Color.parseColor, and a part that is not an
            // integer throws into the catch below.
            String[] strColor = list.get(groupPosition).backgroundColor.split(",");
            // With any other part count, the previous background stays on a recycled row.
            if (strColor.length == 3) {
                childViewHolder.mainLayout.setBackgroundColor(Color.parseColor(Content.toHex(Integer.parseInt(strColor[0]), Integer.parseInt(strColor[1]), Integer.parseInt(strColor[2]))));
            }

            final View finalConvertView = convertView;
            // Listeners are reassigned on every bind, so they point at the current row.
            childViewHolder.leftLinearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(finalConvertView, 0);
                    }
                }
            });

            // The right half gets a listener only when its categoryID is non-empty, and loses any
            // old listener otherwise.
            if (!list.get(groupPosition).doubleCategoryList.get(childPosition).get(1).categoryID.equals("") ){
                childViewHolder.rightLinearlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(finalConvertView, 1);
                        }
                    }
                });
            } else {
                childViewHolder.rightLinearlayout.setOnClickListener(null);
            }
            childViewHolder.leftText.setText(list.get(groupPosition).doubleCategoryList.get(childPosition).get(0).categoryName);
            childViewHolder.leftImage.setImageURI(Uri.parse(list.get(groupPosition).doubleCategoryList.get(childPosition).get(0).url));
            // The right side is filled only for a pair of even size, for example 2. Otherwise a
            // recycled row keeps its old right text and image.
            if (list.get(groupPosition).doubleCategoryList.get(childPosition).size() % 2 == 0) {
                childViewHolder.rightText.setText(list.get(groupPosition).doubleCategoryList.get(childPosition).get(1).categoryName);
                childViewHolder.rightImage.setImageURI(Uri.parse(list.get(groupPosition).doubleCategoryList.get(childPosition).get(1).url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Reports -1 to the item listener for a group with no child rows, and ignores groups that have
     * children. It calls onItemClickListener directly, so that listener must be set first.
     */
    class Listener implements View.OnClickListener {
        private int position;

        public Listener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            if (list.get(position).doubleCategoryList.size() <= 0) {
                onItemClickListener.onItemClick(v, -1);
            }
        }

    }

    /**
     * The child click handlers read this field on each click, so a later call also takes effect
     * for rows already bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Group row holder. ButterKnife.bind fills its fields by view id.
     */
    static class GroupViewHolder{
        @BindView(R.id.category_group_image) SimpleDraweeView categoryGroupImage;
        @BindView(R.id.child_listview) ListView childListview;
        @BindView(R.id.category_group) View view;

        GroupViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Child row holder for the left and right halves and the tinted outer layout.
     */
    static class ChildViewHolder {
        @BindView(R.id.left_expand_item_image)SimpleDraweeView leftImage;
        @BindView(R.id.left_expand_item_text)TextView leftText;
        @BindView(R.id.left_linearlayout)LinearLayout leftLinearlayout;
        @BindView(R.id.right_expand_item_image)SimpleDraweeView rightImage;
        @BindView(R.id.right_expand_item_text)TextView rightText;
        @BindView(R.id.right_linearlayout)LinearLayout rightLinearlayout;
        @BindView(R.id.main_layout) LinearLayout mainLayout;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
