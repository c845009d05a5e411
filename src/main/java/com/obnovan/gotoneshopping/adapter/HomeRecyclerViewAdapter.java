/*
 * Shows home category entries in a RecyclerView, each item showing an image with rounded corners
 * and a label, using the same row layout as the list-based category adapter. refresh swaps the
 * list and redraws every item. Taps on the image's parent view are passed, together with the bound
 * position, to an optional listener.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.HomeCategoryInfo;
import com.obnovan.gotoneshopping.interfaces.OnItemClickListener;

import java.util.List;

public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<HomeRecyclerViewAdapter.ViewHolder> {
    private List<HomeCategoryInfo> list;
    private Context context;
    private OnItemClickListener onItemClickListener;


    public HomeRecyclerViewAdapter(List<HomeCategoryInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void refresh(List<HomeCategoryInfo> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public HomeRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root means the item root's XML layout params are not applied by
        // the inflater.
        View view = View.inflate(viewGroup.getContext(), R.layout.fragment_home_recycleview_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HomeRecyclerViewAdapter.ViewHolder viewHolder, final int position) {

        // Every field is reset on each bind because RecyclerView reuses holders across positions.
        viewHolder.imageview.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_small_1_1);
        viewHolder.imageview.setImageURI(Uri.parse(list.get(position).image));
        viewHolder.ch_name.setText(list.get(position).label);

        ((View)viewHolder.imageview.getParent()).setTag(list.get(position));
        ((View)viewHolder.imageview.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    // The position here is the one this holder was last bound with, captured when
                    // the click handler was created; the listener field itself is read when the
                    // tap happens.
                    onItemClickListener.onItemClick(view,position);
                }

            }
        });
        // The same 5-pixel corner radius is applied on every bind, giving each item an identical
        // rounded image.
        RoundingParams roundingParams=RoundingParams.fromCornersRadius(5f);
        viewHolder.imageview.getHierarchy().setRoundingParams(roundingParams);
    }

    @Override
    public int getItemCount() {
        // The list is used directly, so it must be non-null before the RecyclerView first asks for
        // the count.
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView ch_name;
        public SimpleDraweeView imageview;

        public ViewHolder(View view) {
            super(view);
            // Plain findViewById lookups return null instead of throwing when an id is missing, so
            // a layout change surfaces only later, as a null pointer in onBindViewHolder.
            imageview = (SimpleDraweeView) view.findViewById(R.id.imageview);
            ch_name = (TextView) view.findViewById(R.id.ch_name);
        }
    }
}
