/*
 * Feeds a ViewPager with banner images as an endless carousel. When there is more than one banner,
 * the pager is told it has Integer.MAX_VALUE pages, and each page position is folded onto the
 * banner list with a modulo. Page views are SimpleDraweeViews: destroyItem parks them in a cache
 * list, and instantiateItem takes them back before creating new ones, so only a few views exist
 * however far the user swipes. Click and long-click handlers are fixed on each view once and
 * forward to whatever listeners are set at the moment of the tap.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.BannerInfo;
import com.obnovan.gotoneshopping.interfaces.ImageOnLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class ImageviewPagerAdapter extends PagerAdapter {
    private List<BannerInfo> bannerList;
    /**
     * Views removed by destroyItem, reused first-in first-out by instantiateItem.
     */
    private List<ImageView> imageListCacheList;
    private View.OnClickListener itemListener;
    /**
     * Read only when a view is first created. When true, no loading placeholder is set, and cached
     * views keep the setting they were built with.
     */
    public boolean isJustImage;
    private ImageOnLongClickListener imageOnLongClickListener;
    private Context context;
    public ImageviewPagerAdapter(Context context, List<BannerInfo> bannerList) {
        this.bannerList = bannerList;
        this.context = context;
        imageListCacheList = new ArrayList();
    }

    /**
     * Real banner count, 0 for a null list, unlike getCount, which reports the virtual page count.
     */
    public int getItemCount() {
        return bannerList != null ? bannerList.size() : 0;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView imageView = (ImageView) object;
        container.removeView(imageView);
        imageListCacheList.add(imageView);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView simpleDraweeView = null;
        if (bannerList.size() != 0) {
            // Folds the virtual position onto a real banner; for example, position 7 with 3
            // banners shows banner 1.
            BannerInfo bannerInfo = bannerList.get(position % bannerList.size());
            if (imageListCacheList.isEmpty()) {
                simpleDraweeView = new SimpleDraweeView(context);
                simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                if(!isJustImage) {
                    simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_big_1_1);
                }
                simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemListener != null) {
                            itemListener.onClick(v);
                        }
                    }
                });
                simpleDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if(imageOnLongClickListener != null) {
                            imageOnLongClickListener.imageOnLongClick(view, null);
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            } else {
                simpleDraweeView = (SimpleDraweeView) imageListCacheList.remove(0);
            }
            // Tag and image are set on every call because a recycled view still carries the
            // previous banner's URL.
            simpleDraweeView.setTag(bannerInfo.url);
            simpleDraweeView.setImageURI(Uri.parse(bannerInfo.url));

            container.addView(simpleDraweeView);
        }
        // Stays null when the list is empty, since nothing is created or added to the container.
        return simpleDraweeView;

    }

    @Override
    public int getCount() {
        if(bannerList.size() == 1) {
            return bannerList.size();
        }
        // With two or more banners the page count is effectively unbounded, so swiping never
        // reaches an end; only a single banner gives a real count of 1.
        return Integer.MAX_VALUE;
    }

    public void SetOnClickListener(View.OnClickListener listener) {
        itemListener = listener;
    }
    public void setImageOnLongClickListener(ImageOnLongClickListener listener) {
        imageOnLongClickListener = listener;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity comparison is
        // enough.
        return view == object;
    }

}
