/*
 * Feeds a list of home category entries to an AdapterView, one row per entry showing its image,
 * with a loading placeholder, and its label. Rows are inflated once, and after that they are
 * reused through a ViewHolder kept in the view's tag. Taps on the container around the image are
 * forwarded, with the row position, to an optional listener installed by setOnItemClickListener.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.HomeCategoryInfo;
import com.obnovan.gotoneshopping.interfaces.OnItemClickListener;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter {
    private List<HomeCategoryInfo> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public HomeCategoryAdapter(List<HomeCategoryInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        //优化
        if(view==null){
            // Inflating without a parent means the inflater does not apply the row root's XML
            // layout params.
            view=LayoutInflater.from(context).inflate(R.layout.fragment_home_recycleview_item,null);
            holder=new ViewHolder(view);
            // Storing the holder in the tag lets recycled rows take the else branch and skip the
            // view lookups.
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Every visible field is reset on each call, because a recycled row still shows the
        // previous entry's image, name, tag and click handler.
        holder.imageview.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_small_1_1);
        holder.imageview.setImageURI(Uri.parse(list.get(position).image));
        holder.chName.setText(list.get(position).label);

        ((View)holder.imageview.getParent()).setTag(list.get(position));
        ((View)holder.imageview.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at tap time, so a listener set after the rows were drawn still
                // gets clicks; with none set, taps are ignored.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(view,position);
                }
            }
        });
        // A 5-pixel corner radius is applied on each bind, giving every row the same rounded
        // image.
        RoundingParams roundingParams=RoundingParams.fromCornersRadius(5f);
        holder.imageview.getHierarchy().setRoundingParams(roundingParams);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.imageview)
        SimpleDraweeView imageview;
        @BindView(R.id.ch_name)
        TextView chName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
