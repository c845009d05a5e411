// Stand-in for the lzy ImagePicker SDK (com.lzy.imagepicker, not served by any registry): the image
// loading hook the app implements (GlideImageLoader) and ImageGridActivity uses for thumbnails.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
