/*
 * Shows the banner images passed under "banner_info" in a pager that opens on the first image. A
 * long press on an image opens a bottom dialog that can save that image to external storage. The
 * pressed view's tag is parsed into the shared uri field. Both the dialog's save button and the
 * permission callback read that field, so the dialog must be built before a permission result
 * arrives. Saving finds the image in Fresco's main disk cache by its URI string, decodes the
 * cached file, writes it as a JPEG in a "jjglobal" folder and registers it with the media store
 * and scanner.
 */
package com.obnovan.gotoneshopping.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.ImageviewPagerAdapter;
import com.obnovan.gotoneshopping.capability.models.BannerInfo;
import com.obnovan.gotoneshopping.interfaces.ImageOnLongClickListener;
import com.obnovan.gotoneshopping.widget.ViewPageBrowser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ImageViewPagerActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    ViewPageBrowser viewpager;
    @BindView(R.id.back)
    RelativeLayout back;


    /**
     * Rebuilt on every long press; the button handlers and the permission callback dismiss
     * whichever dialog was built last.
     */
    private Dialog shareDialog;
    private List<BannerInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewpager);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    void initData() {
        // Unchecked cast: the extra must hold a List of BannerInfo. If the extra is absent, list
        // is null and is passed on to the adapter unchanged; initView runs only after list is
        // read.
        list = (List<BannerInfo>) getIntent().getSerializableExtra("banner_info");
        initView();
    }

    @Override
    void initView() {
        ImageviewPagerAdapter adapter = new ImageviewPagerAdapter(this, list);
        adapter.isJustImage = true;
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // The listener's bitmap argument is not used; the save path reloads the image from the
        // disk cache through the view's tag.
        viewpager.setOnLongClickListener(new ImageOnLongClickListener() {
            @Override
            public void imageOnLongClick(View view, Bitmap bitmap) {
                initSaveDilog(view);
            }
        });
    }

    @OnClick(R.id.back)
    public void backOnClick() {
        finish();
    }

    private void initSaveDilog(View view) {
        // Screen width in pixels, used below so the dialog spans the full display width.
        DisplayMetrics densityMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(densityMetrics);
        View dialogView = LayoutInflater.from(ImageViewPagerActivity.this).inflate(R.layout.dialog_save_image, null);
        shareDialog = new Dialog(ImageViewPagerActivity.this, R.style.confirm_delete_dialog);
        shareDialog.setContentView(dialogView);
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        Rect rect = new Rect();
        View view1 =window.getDecorView();
        view1.getWindowVisibleDisplayFrame(rect);
        // Full screen width, with bottom gravity set above, so the dialog sits along the bottom
        // edge.
        params.width = densityMetrics.widthPixels;
        // A transparent window background leaves only the inflated layout visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(params);

        RelativeLayout save = (RelativeLayout) dialogView.findViewById(R.id.save);
        RelativeLayout cancel = (RelativeLayout) dialogView.findViewById(R.id.cancel);
        // The pressed view's tag must be a String holding the image URI. It is kept in a field so
        // onRequestPermissionsResult can still reach it after the permission prompt.
        uri = Uri.parse((String)view.getTag());
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission, the request goes out with code 0 and the dialog
                // stays open; onRequestPermissionsResult then finishes the save.
                if (ContextCompat.checkSelfPermission(ImageViewPagerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ImageViewPagerActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                }else{
                    saveImageToGallery(returnBitmap(uri));
                    shareDialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }
    private Uri uri;

    /**
     * Finds only a file already in Fresco's main disk cache, keyed by a SimpleCacheKey built from
     * the URI string. Returns null when nothing is cached under that key or the file can't be
     * decoded, and saveImageToGallery reports either case as a failed save.
     */
    private Bitmap returnBitmap(Uri url) {
        Bitmap bmp = null;
        ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
        FileCache mFileCache = imagePipelineFactory.getMainFileCache();
        CacheKey cacheKey = new SimpleCacheKey(url.toString());
        // The cast assumes the cache hands back file-backed resources, because the file path is
        // needed for decoding.
        FileBinaryResource resource = (FileBinaryResource) mFileCache.getResource(cacheKey);
        if (resource == null) {
            return null;
        }
        String filePath = resource.getFile().getPath();

        bmp = BitmapFactory.decodeFile(filePath);
        return bmp;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 0 matches the request made by the save button.
            case 0:
                // Granted: runs the save the button held back, using the uri from the last long
                // press.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //允许授权
                    saveImageToGallery(returnBitmap(uri));
                    shareDialog.dismiss();
                    return;
                }
                // Denied, or the prompt was cancelled and left an empty result array: show a toast
                // and keep the dialog open.
                Toast.makeText(ImageViewPagerActivity.this,"不给权限是没办法帮您保存图片的哟",Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * A null bitmap shows the failure toast and writes nothing.
     */
    public void saveImageToGallery(Bitmap bmp) {
        if (bmp == null) {
            Toast.makeText(ImageViewPagerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Folder at the root of external storage; mkdir creates only this one level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "jjglobal");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Named by the current time in milliseconds, e.g. 1500000000000.jpg.
        String fileName =System.currentTimeMillis()
                + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ImageViewPagerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // insertImage adds the file to the media store's images; a FileNotFoundException here
            // is only logged, so the success toast still shows.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        Toast.makeText(ImageViewPagerActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
    }
}
