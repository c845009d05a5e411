/*
 * Adapts Glide to the image picker library's ImageLoader interface so picked local files appear in
 * ImageViews. Both display methods turn the path into a file Uri and ignore the width and height
 * they receive.
 */
package com.obnovan.gotoneshopping.helper;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.obnovan.gotoneshopping.R;

import java.io.File;

/**
 * 用Glide来加载选择的图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width,int height) {

        // Ties the request to the activity's lifecycle. The default image is shown while loading,
        // and also if the file can't be decoded.
        Glide.with(activity)                                                               // 配合Activity或则Fragment管理加载的生命周期
                .load(Uri.fromFile(new File(path)))  // 加载本地文件
                .error(R.drawable.ic_default_image)
                .placeholder(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)                                     // 缓存全尺寸
                .into(imageView);                                                             // 指定需要显示图片的 ImageView
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // Unlike displayImage, this sets no placeholder or error image, so the view keeps what it
        // showed until the file loads.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
