/*
 * Feeds a ViewPager of banner images that wraps around endlessly when there is more than one
 * banner. In that case getCount reports Integer.MAX_VALUE, and instantiateItem maps each page
 * number back onto the list by modulo. Pages removed in destroyItem go into a cache list, and
 * instantiateItem draws from it before creating a new SimpleDraweeView. One shared click callback,
 * set with SetOnClickListener, serves every page.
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

import java.util.ArrayList;
import java.util.List;

public class PageItemAdapter extends PagerAdapter {

    private List<BannerInfo> bannerList;
    /**
     * Read on each tap, so a listener set after pages exist still applies to them, cached ones
     * included.
     */
    private View.OnClickListener itemListener;
    private Context context;
    /**
     * Holds page views taken out of the pager for reuse; a view sits either here or in the
     * container, never in both.
     */
    private List<ImageView> imageListCacheList;

    public PageItemAdapter(Context context, List<BannerInfo> bannerList) {
        this.bannerList = bannerList;
        this.context=context;
        imageListCacheList=new ArrayList<>();
    }

    /**
     * 获取要滑动的控件的数量，在这里我们以滑动的广告栏数量为例
     * 那么这里就应该是展示的广告图的数量
     */
    public int getItemCount(){
        return bannerList != null ? bannerList.size() : 0;
    }

    @Override
    public int getCount() {
        // With one banner the pager has a single page and cannot scroll; otherwise the huge count
        // lets the user keep swiping in practice without end.
        return this.bannerList.size()==1?this.bannerList.size():Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }


    /**
     * 销毁预加载以外的view对象, 会把需要销毁的对象的索引位置传进来就是position
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView simpleDraweeView = (ImageView) object;
        container.removeView(simpleDraweeView);
        imageListCacheList.add(simpleDraweeView);
    }

    /**
     * 对ViewPager页号求模取出View列表中要显示的项
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SimpleDraweeView simpleDraweeView;
        if (bannerList.size() != 0) {

            //对ViewPager页号求模取出View列表中要显示的项
            final BannerInfo bannerInfo = bannerList.get(position % bannerList.size());
            //从缓存池中获取SimpleDraweeView
            if (imageListCacheList.isEmpty()) {
                simpleDraweeView = new SimpleDraweeView(context);
                simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                simpleDraweeView.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_big_1_1);
                simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null)
                            itemListener.onClick(v);
                    }
                });
            } else { //如果缓存池有，直接拿来复用
                simpleDraweeView = (SimpleDraweeView) imageListCacheList.remove(0);
            }
            // The tag carries the banner so the shared click listener can tell from v which banner
            // was tapped.
            simpleDraweeView.setTag(bannerInfo);
            simpleDraweeView.setImageURI(Uri.parse(bannerInfo.url));
            container.addView(simpleDraweeView);
            return simpleDraweeView;
        }
        return null;
    }

    public void SetOnClickListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }
}
