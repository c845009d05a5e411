package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.BannerInfo;

import java.util.List;

/**
 * List of the banners below the home page's category block, one full-width 2:1 image per row. Each row is
 * tagged with its BannerInfo, which the item click reads.
 */
public class HomeBannerBottomAdapter extends BaseAdapter {

    private Context context;
    private List<BannerInfo> bannerList;

    public HomeBannerBottomAdapter(Context context, List<BannerInfo> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
    }

    /**
     * Replaces the list and redraws. A null list shows an empty list.
     */
    public void refresh(List<BannerInfo> bannerList) {
        this.bannerList = bannerList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public Object getItem(int position) {
        return bannerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView image;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_banner_bottom_item, null);
            image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            // Height is half the screen width, set outright so the list can be measured row by
            // row with unspecified sizes.
            image.getLayoutParams().height = context.getResources().getDisplayMetrics().widthPixels / 2;
            image.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_2_1);
            // The holder goes under its own tag key because the plain tag holds the bound banner.
            convertView.setTag(R.id.grid_view_item_adapter_view_holder, image);
        } else {
            image = (SimpleDraweeView) convertView.getTag(R.id.grid_view_item_adapter_view_holder);
        }
        BannerInfo bannerInfo = bannerList.get(position);
        convertView.setTag(bannerInfo);
        image.setImageURI(Uri.parse(bannerInfo.url));
        return convertView;
    }
}
