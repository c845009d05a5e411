/*
 * Shows a list of stores, one row per StoreInfo, each with a background image and a logo loaded
 * through Fresco. Rows are recycled through a ViewHolder kept in the view's plain tag, and every
 * bind resets both images from the row's StoreInfo.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.StoreInfo;

import java.util.List;

public class DesignerAdapter extends BaseAdapter {
    private Context context;
    private List<StoreInfo> storeList;
    private int screenWidth;
    public DesignerAdapter(Context context, List<StoreInfo> storeList, int screenWidth) {
        this.context = context;
        this.storeList = storeList;
        this.screenWidth = screenWidth;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty.
        return storeList == null ? 0 : storeList.size();
    }

    @Override
    public Object getItem(int position) {
        return storeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_designer_item, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        }
        else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // A new controller is built on every bind with auto-play turned on, so animated
        // backgrounds start as soon as they load. Setting it replaces the request left over from
        // the store the recycled row showed before.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(storeList.get(position).merchantBackground))
                .setAutoPlayAnimations(true)
                .build();
        mHolder.listItemImage.setController(controller);
        // The placeholder is set on every bind and shows while the new background loads.
        mHolder.listItemImage.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_2_1);

        mHolder.icon.setImageURI(Uri.parse(storeList.get(position).merchantLogo));

        return convertView;
    }

    /**
     * Its views are resolved once by ButterKnife.bind, when the row is first inflated.
     */
    static class ViewHolder {
        @BindView(R.id.list_item_image)
        SimpleDraweeView listItemImage;
        @BindView(R.id.icon)
        SimpleDraweeView icon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
