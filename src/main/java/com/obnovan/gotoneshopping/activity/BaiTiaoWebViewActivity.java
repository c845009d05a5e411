/*
 * Shows a web page in a WebView and lets that page's file inputs take a photo or record a video
 * with the camera. The URL comes from the "iconUrl" extra. The chrome client stores the page's
 * pending file callback: the array form goes in mFilePathCallback and the single-Uri form in
 * nFilePathCallback. For the array form, the camera permission is checked or requested first, and
 * operate() starts the capture activity either at once or from onRequestPermissionsResult.
 * onActivityResult then hands the resulting Uri to the callback and clears it, while
 * cancelFileChooser answers with null whenever capture cannot start.
 */
package com.obnovan.gotoneshopping.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Only initView holds setup; initData is left empty and onCreate calls initView itself after
 * binding.
 */
public class BaiTiaoWebViewActivity extends BaseActivity {
    @BindView(R.id.story_webview)
    WebView webView;
    /**
     * Array-form callback from onShowFileChooser; the page waits until it is answered, so every
     * path either delivers a result or answers null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Single-Uri callback from openFileChooser; onActivityResult answers it only when SDK_INT is
     * below 21.
     */
    private ValueCallback<Uri> nFilePathCallback;
    /**
     * Set by createImageFile to the bare absolute path; the file-Uri branches then overwrite it
     * with a "file:" prefix so Uri.parse yields a file Uri.
     */
    private String mCameraPhotoPath;
    /**
     * Content Uri from FileProvider used above SDK 23 as the camera's output, and returned in
     * onActivityResult when the result carries no data.
     */
    private Uri photoURI;
    @BindView(R.id.close_fork)
    ImageView closeFork;
    /**
     * INPUT_FILE_REQUEST_CODE and INPUT_VIDEO_CODE tell onActivityResult whether a photo or a
     * video was captured.
     */
    public final static int INPUT_FILE_REQUEST_CODE = 1;
    public final static int INPUT_VIDEO_CODE = 2;
    private String url;
    @BindView(R.id.unfilled_order_bar)
    RelativeLayout unfilledOrderBar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * It shares the value 2 with INPUT_VIDEO_CODE, but it only arrives in
     * onRequestPermissionsResult, never in onActivityResult.
     */
    public final static int REQUEST_PERMISSION_CAMERA = 2;
    /**
     * Kept on the instance because operate() may run later, after the permission dialog, and reads
     * the first entry from here.
     */
    String[] acceptTypes;

    @Override
    void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baitiao_web_view);
        ButterKnife.bind(this);
        // getExtras() is dereferenced directly, so the starting Intent must carry extras.
        url = getIntent().getExtras().getString("iconUrl");
        // initView needs the bound webView, so it must come after ButterKnife.bind.
        initView();

    }

    @Override
    void initView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        // 设置字符编码
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 允许使用js
        webView.getSettings().setJavaScriptEnabled(true);
        // 允许自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 允许js弹出窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置支持viewport
        webView.getSettings().setUseWideViewPort(true);
        // 设置自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);
        // 设置支持DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        // 设置UA
        webView.getSettings().setUserAgentString("Android_APP");
        // 隐藏缩放控件
        if (Build.VERSION.SDK_INT > 11) {
            // Pinch zoom stays on through setBuiltInZoomControls; only the on-screen zoom buttons
            // are hidden.
            webSettings.setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of page contents is turned on only when the app's FLAG_DEBUGGABLE
            // bit is set.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView, and returning true stops the
                // system from handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("onPageStarted iconUrl", url);
                // When a URL containing the return path starts loading, the activity closes and
                // the flow ends without that page being shown.
                if (url.contains("shop.example/baitiao/processing/return/")) {
                    BaiTiaoWebViewActivity.this.finish();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks page console messages as handled, so they are not logged.
                return true;
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {


                if(mFilePathCallback != null) {
                    // An earlier request still pending is answered with null before being
                    // replaced, so the page is not left waiting on it.
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                acceptTypes = fileChooserParams.getAcceptTypes();

                if (Build.VERSION.SDK_INT>16){

                    // If the permission is already granted, capture starts now; otherwise the
                    // answer arrives in onRequestPermissionsResult, which either calls operate()
                    // or cancels.
                    if(checkPermission(Manifest.permission.CAMERA)){
                        operate();
                    }else{
                        ActivityCompat.requestPermissions(BaiTiaoWebViewActivity.this, new String[]{Manifest.permission.CAMERA},REQUEST_PERMISSION_CAMERA);
                    }

                }

                // Returning true tells the WebView that filePathCallback will be answered later.
                return true;
            }

            public void showFileChooser(ValueCallback<String[]> filePathCallback, String acceptType, boolean capture) {

            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                if (nFilePathCallback != null) {
                    nFilePathCallback.onReceiveValue(null);
                }
                nFilePathCallback = filePathCallback;
                Intent takePictureIntent = null;
                if ("image/*".equals(acceptType)) {

                    takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(BaiTiaoWebViewActivity.this.getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                            takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                        } catch (IOException ex) {
                            Log.e("TAG", "Unable to create Image File", ex);
                        }

                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The prefix makes Uri.parse in onActivityResult produce a file Uri;
                            // for example, "/dir/JPEG_x.jpg" becomes "file:/dir/JPEG_x.jpg".
                            mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        } else {
                            // Without an output file the intent is dropped, so the check below
                            // cancels the chooser.
                            takePictureIntent = null;
                        }
                    }

                    // The repeated resolveActivity check also cancels when no camera app can
                    // handle the intent.
                    if (takePictureIntent != null && takePictureIntent.resolveActivity(BaiTiaoWebViewActivity.this.getPackageManager()) != null) {
                        BaiTiaoWebViewActivity.this.startActivityForResult(takePictureIntent, INPUT_FILE_REQUEST_CODE);
                    } else {
                        cancelFileChooser();
                    }

                } else if ("video/*".equals(acceptType)) {
                    takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    if (takePictureIntent.resolveActivity(BaiTiaoWebViewActivity.this.getPackageManager()) != null) {

                        BaiTiaoWebViewActivity.this.startActivityForResult(takePictureIntent, INPUT_VIDEO_CODE);
                    } else {
                        cancelFileChooser();
                    }
                } else {
                    cancelFileChooser();
                }
            }
        });
    }




    /**
     * Starts capture for the stored request; only acceptTypes[0] is read, so the first accepted
     * type decides between photo, video and cancel. For photos, the file-Uri branch cancels when
     * no file could be made, while above SDK 23 the camera still starts without an output
     * location.
     */
    private void operate(){

            if (acceptTypes[0].equals("image/*")) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        Log.e("TAG", "Unable to create Image File", ex);
                    }

                    // Above SDK 23, a file Uri cannot be passed to another app, so a content Uri
                    // from FileProvider is used and read access is granted through the intent
                    // flag.
                    if (Build.VERSION.SDK_INT > 23) {
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The authority string must match a provider declared in the manifest,
                            // or getUriForFile throws.
                            photoURI = FileProvider.getUriForFile(this, "com.obnovan.myapp.fileprovider", photoFile);
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        }
                    } else {
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        } else {
                            takePictureIntent = null;
                        }
                    }
                }
                // Cancels when the photo intent was dropped or no camera app resolves it.
                if (takePictureIntent != null && takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    BaiTiaoWebViewActivity.this.startActivityForResult(takePictureIntent, INPUT_FILE_REQUEST_CODE);
                } else {
                    cancelFileChooser();
                }

            } else if (acceptTypes[0].equals("video/*")) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                if (takePictureIntent.resolveActivity(BaiTiaoWebViewActivity.this.getPackageManager()) != null) {

                    BaiTiaoWebViewActivity.this.startActivityForResult(takePictureIntent, INPUT_VIDEO_CODE);
                } else {
                    cancelFileChooser();
                }
            } else {
                cancelFileChooser();
            }

    }

    /**
     * Answers the pending chooser, of either WebView kind, with nothing picked.
     */
    private void cancelFileChooser() {
        // Each callback is nulled after it is answered, so a later cancel or result cannot answer
        // it twice.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (nFilePathCallback != null) {
            nFilePathCallback.onReceiveValue(null);
            nFilePathCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_PERMISSION_CAMERA:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial.
                if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    operate();
                }else{
                    showToast("权限被禁止，无法打开相机");
                    cancelFileChooser();
                }

                break;

        }
    }



    public void showToast(String text){
        Toast.makeText(getApplicationContext(),text,Toast.LENGTH_SHORT).show();
    }


    public boolean checkPermission( String permission){
        boolean result = ActivityCompat.checkSelfPermission(this,permission) == PackageManager.PERMISSION_GRANTED;
        return result;
    }




    /**
     * Builds a name such as "JPEG_" + yyyyMMdd_HHmmss + "_"; createTempFile then appends random
     * digits and ".jpg" inside the app's external Pictures directory. Setting mCameraPhotoPath is
     * a side effect that callers may overwrite.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        mCameraPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any other request code goes to the superclass unchanged.
        if (requestCode != INPUT_FILE_REQUEST_CODE && requestCode != INPUT_VIDEO_CODE) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        Uri[] results = null;
        Uri uri = null;

        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK && requestCode == INPUT_FILE_REQUEST_CODE) {
            if (intent == null) {
                if (Build.VERSION.SDK_INT > 23) {
                    uri = photoURI;
                    results = new Uri[]{uri};
                } else {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        uri = Uri.parse(mCameraPhotoPath);
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }

            } else {
                uri = intent.getData();
                if (uri == null) {
                    // Same fallback when the Intent exists but carries no Uri.
                    uri = Build.VERSION.SDK_INT > 23 ? photoURI : (mCameraPhotoPath != null ? Uri.parse(mCameraPhotoPath) : null);
                }
                if (uri != null) {
                    results = new Uri[]{uri};
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == INPUT_VIDEO_CODE) {
            uri = intent.getData();
            results = new Uri[]{uri};
        }

        // When the result is not OK, both uri and results stay null, which tells the page that
        // nothing was chosen.
        if (Build.VERSION.SDK_INT < 21) {
            nFilePathCallback.onReceiveValue(uri);
            nFilePathCallback = null;
        } else {
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
    }

    @Override
    public void backOnclick(View view) {
        back();
    }
    @Override
    public void onBackPressed() {
        back();
    }
    /**
     * Both the system back key and the toolbar back route here. Going back in page history reveals
     * the close icon, so the user can still leave in one tap.
     */
    private void back(){
        if(webView.canGoBack()){
            webView.goBack();
            closeFork.setVisibility(View.VISIBLE);
        }else{
            this.finish();
        }
    }

    @OnClick(R.id.close_fork)
    public void closeOnClick(){
        this.finish();
    }
}
