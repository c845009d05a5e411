// Stand-in for the lzy ImagePicker SDK (com.lzy.imagepicker, not served by any registry): only the
// crop frame shape the app passes to ImagePicker.setStyle.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
