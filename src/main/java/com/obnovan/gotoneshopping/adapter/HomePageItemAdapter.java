/*
 * Supplies looping banner pages to a ViewPager from a list of BannerInfo. It reports a very large
 * page count and maps each page position back to a banner with a modulo. Views removed in
 * destroyItem go into a cache, and instantiateItem reuses them before it creates new ones. The
 * click and touch handlers on new views read the adapter's fields when an event arrives, so
 * listeners set later also apply to reused pages. Each instantiation records the current time for
 * its position in a shared map on TestHelper.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.BannerInfo;
import com.obnovan.gotoneshopping.helper.TestHelper;

import java.util.ArrayList;
import java.util.List;

public class HomePageItemAdapter extends PagerAdapter {
    /**
     * Holds detached page views waiting to be reused: destroyItem appends to the end and
     * instantiateItem takes from the front.
     */
    private List<ImageView> imageListCacheList;
    private Context context;
    private List<BannerInfo> bannerList;
    private View.OnClickListener itemListener;
    private View.OnTouchListener listener;

    public HomePageItemAdapter(Context context, List<BannerInfo> bannerList) {
        this.bannerList = bannerList;
        this.context = context;
        imageListCacheList = new ArrayList<>();
    }

    public void refresh(List<BannerInfo> imageList) {
        this.bannerList = imageList;
        this.notifyDataSetChanged();
    }

    /**
     * This is the real number of banners, not the pager's page count; a null list gives 0.
     */
    public int getItemCount() {
        return bannerList != null ? bannerList.size() : 0;
    }


    @Override
    public int getCount() {
        // No banners give no pages, and exactly one banner gives a single page that does not loop.
        // Any larger size gives Integer.MAX_VALUE.
        return getItemCount() <= 1 ? getItemCount() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        ImageView view = (ImageView) object;
        // The removed view is cached rather than dropped, which bounds the number of views created
        // to roughly the pages alive at one time.
        container.removeView(view);
        imageListCacheList.add(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SimpleDraweeView simpleDraweeView = null;
        // With an empty list, no view is added and null is returned as the page object.
        if (bannerList.size() != 0) {
            // The position is wrapped to a banner index; for example, position 7 with 3 banners
            // gives 7 % 3 = 1, so pages cycle 0, 1, 2, 0 and so on.
            final BannerInfo bannerInfo = bannerList.get(position % bannerList.size());
            //回收机制
            if (imageListCacheList.isEmpty()) {
                simpleDraweeView = new SimpleDraweeView(context);
                simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_2_1);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemListener != null) {
                            itemListener.onClick(view);
                        }
                    }
                });
                simpleDraweeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (listener != null) {
                            listener.onTouch(view, motionEvent);
                        }
                        // Returning false leaves the touch event unconsumed, so the view's own
                        // click handling still runs after the touch listener is notified.
                        return false;
                    }
                });
            } else {
                // A reused view keeps the scale type, placeholder and handlers it got when it was
                // created; only its tags, image and timestamp are set below.
                simpleDraweeView = (SimpleDraweeView) imageListCacheList.remove(0);
            }
            simpleDraweeView.setTag(bannerInfo);
            // The R.id.num tag holds the wrapped banner index as a string, for example "1" for
            // page 7 of 3 banners, alongside the BannerInfo in the plain tag.
            simpleDraweeView.setTag(R.id.num, String.valueOf(position % bannerList.size()));
            simpleDraweeView.setImageURI(Uri.parse(bannerInfo.url));
            insertEndTime(position, simpleDraweeView);
            container.addView(simpleDraweeView);
            return simpleDraweeView;
        } else {
            return simpleDraweeView;
        }

    }

    private void insertStartTime(int num) {
        // The map is keyed by the raw page position, not by the banner index, and a later visit to
        // the same position overwrites the earlier time.
        TestHelper.beforeBannerTimeMap.put(num,System.currentTimeMillis());
    }

    private void insertEndTime(int num, SimpleDraweeView simpleDraweeView) {
        insertStartTime(num);
    }

    public void SetOnClickListener(View.OnClickListener listener) {
        this.itemListener = listener;
    }

    public void SetOnClickListener2(View.OnTouchListener listener) {
        this.listener = listener;
    }

}
