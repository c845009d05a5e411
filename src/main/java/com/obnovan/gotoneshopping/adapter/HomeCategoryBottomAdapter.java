/*
 * Adapts a replaceable list of secondary category entries to an AdapterView, each cell showing an
 * image and a title. refresh swaps the list and notifies observers so the cells redraw. Each cell
 * keeps its ViewHolder under a dedicated tag key, which leaves the plain tag free to carry the
 * entry the cell currently shows.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.obnovan.gotoneshopping.capability.models.HomeCategory2Info;
import com.obnovan.gotoneshopping.interfaces.OnItemClickListener;

import java.util.List;

public class HomeCategoryBottomAdapter extends BaseAdapter {

    private Context context;
    private List<HomeCategory2Info> homeCategory2InfoList;
    private OnItemClickListener listener;

    public HomeCategoryBottomAdapter(Context context, List<HomeCategory2Info> homeCategory2InfoList) {
        this.context = context;
        this.homeCategory2InfoList = homeCategory2InfoList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no cells are requested.
        return homeCategory2InfoList == null ? 0 : homeCategory2InfoList.size();
    }

    public void refresh(List<HomeCategory2Info> homeCategory2InfoList) {
        this.homeCategory2InfoList = homeCategory2InfoList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end returns null instead of throwing; a negative position is not
        // checked.
        if (homeCategory2InfoList != null && position < homeCategory2InfoList.size()) {
            return homeCategory2InfoList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_category_bottom_item, null);
            holder = new ViewHolder(convertView);
            // The keyed setTag is needed because the plain tag is overwritten with the data entry
            // further down on every bind.
            convertView.setTag(R.id.grid_view_item_adapter_view_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.grid_view_item_adapter_view_holder);
        }

        // This runs for new and recycled cells alike, so the view's tag always matches the entry
        // it now shows; code holding the view can read the entry back without the position.
        convertView.setTag(homeCategory2InfoList.get(position));

        // The placeholder is reapplied before each new image address so that a recycled cell does
        // not keep its old picture while loading.
        holder.image.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_small_1_1);
        holder.image.setImageURI(Uri.parse(homeCategory2InfoList.get(position).url));
        holder.label.setText(homeCategory2InfoList.get(position).title);

        return convertView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    static class ViewHolder {
        @BindView(R.id.image)
        //商品图片
                SimpleDraweeView image;
        @BindView(R.id.label)
        //商品标签
                TextView label;

        @BindView(R.id.main_linearlayout)
        LinearLayout mainLinearlayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
