/*
 * Supplies one avatar cell for each string in a list of image addresses. A cell is inflated once
 * with a circular mask and a placeholder image, and the image view itself is kept as the row tag.
 * Each bind parses the string at that position into a URI, or passes null for a null or empty
 * string so only the placeholder shows.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;

import java.util.List;

/**
 * Grid of a group buy's member avatars, one round cell per seat. An empty string is an open seat and
 * shows only the placeholder.
 */
public class GroupHeadAdapter extends BaseAdapter {

    private Context context;
    private List<String> avatarList;

    public GroupHeadAdapter(Context context, List<String> avatarList) {
        this.context = context;
        this.avatarList = avatarList;
    }

    @Override
    public int getCount() {
        return avatarList == null ? 0 : avatarList.size();
    }

    @Override
    public Object getItem(int position) {
        return avatarList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView userHead;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_head_item, null);
            userHead = (SimpleDraweeView) convertView.findViewById(R.id.user_head);
            // Rounding and placeholder are set only at creation, and recycled cells keep them.
            userHead.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            userHead.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_small_1_1);
            convertView.setTag(userHead);
        } else {
            // The tag holds the image view itself rather than a holder object.
            userHead = (SimpleDraweeView) convertView.getTag();
        }
        String avatar = avatarList.get(position);
        // For two entries, an address and "", cell 0 loads the image while cell 1 passes null and
        // shows only the placeholder, even when it was recycled from cell 0.
        userHead.setImageURI(avatar == null || avatar.equals("") ? null : Uri.parse(avatar));
        return convertView;
    }
}
