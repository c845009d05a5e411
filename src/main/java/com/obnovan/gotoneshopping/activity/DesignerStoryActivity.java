/*
 * Shows a designer story or another web page in an ObservableWebView, and lets the user share it
 * or jump from it to a store or product screen. onCreate picks the page from the intent extras in
 * one of three ways: a plain page when is_not_story is set, a URL built from the store id, or a
 * URL taken from a story fetched by story_info_url. Both fetch paths run on a background thread,
 * fill info, storeName and description, and then call initView on the UI thread. The plain-page
 * path calls initView at once. initView configures the WebView, loads url, and routes store and
 * product links to native screens.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.access.accessAdapter.HttpAccessAdapter;
import com.obnovan.gotoneshopping.capability.models.StorysInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.ShareHelper;
import com.obnovan.gotoneshopping.widget.ObservableWebView;

public class DesignerStoryActivity extends Activity {
    private StorysInfo info;
    private String storeID;
    private String storyInfoUrl;
    private View goStoreImageview;
    private String url;
    private String storeName;
    /**
     * Default share text. Plain pages keep it; a fetched story replaces it with the story
     * description.
     */
    private String description="汇聚全球精彩设计，拯救您的重度恋物癖，麻利儿的，一起来讲究！";
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    /**
     * Scroll top from the previous scroll event. A value of 0 means there is nothing to compare
     * against, so the first event, and any event after reaching the top, only records the
     * position.
     */
    private double lastT = 0;
    /**
     * When true, the page is not a story: there is no go-to-store button, no scroll listener and
     * no story fetch.
     */
    private boolean isNotStory = false;

    private boolean noNeedShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_story);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        storeID = bundle.getString("store_id");
        storyInfoUrl = bundle.getString("story_info_url");
        storeName = bundle.getString("store_name");

        noNeedShare = bundle.getBoolean("no_need_share");
        isNotStory = bundle.getBoolean("is_not_story");

        goStoreImageview = findViewById(R.id.go_store_imageview);

        if (isNotStory) {
            // A plain page loads iconUrl with ?by=app appended and uses title as the share title.
            // No story is fetched, so info stays null.
            url = bundle.getString("iconUrl") + "?by=app";
            storeName = bundle.getString("title");
            goStoreImageview.setVisibility(View.GONE);
            initView();
        } else if (storeID != null) {
            // Drops the last 11 characters of the service path and appends the store story path
            // and id. The fetch in initData then only supplies the title and description.
            url = HttpAccessAdapter.SERVICE_PATH.substring(0, HttpAccessAdapter.SERVICE_PATH.length() - 11) + "merchant/store/storymini/id/" + storeID;
            initData();
        } else {
            // With neither the flag nor a store id, the page address itself comes from the story
            // fetched by story_info_url.
            initDataByUrl();
        }

        // Applies to all three paths.
        if (noNeedShare) {
            shareBtn.setVisibility(View.GONE);
        }
    }

    private void initDataByUrl() {
        // The fetch runs off the main thread. If it throws, the trace is printed and initView is
        // never called, so the page stays empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    info = new ProductsManagement().getStoryByUrl(storyInfoUrl);
                    url = info.storyInfo.miniUrl;
                    storeName = info.storyInfo.storyTitle;
                    description = info.storyInfo.storyDescription;
                    // initView touches views, so it is posted back to the UI thread, and only
                    // after url and the share fields are set.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches the story by store id for the share title and description; url was already built in
     * onCreate.
     */
    void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    info = new ProductsManagement().getStory(storeID);
                    storeName = info.storyInfo.storyTitle;
                    description = info.storyInfo.storyDescription;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Reads url, storeName and isNotStory, so it must run after onCreate or a fetch has set them.
     */
    void initView() {
        final ObservableWebView webview = (ObservableWebView) findViewById(R.id.story_webview);
        if (!isNotStory) {
            // Half-second fades used when the go-to-store button hides and reappears during
            // scrolling.
            final Animation animationHide = new AlphaAnimation(1, 0);
            animationHide.setDuration(500);
            final Animation animationShow = new AlphaAnimation(0, 1);
            animationShow.setDuration(500);
            goStoreImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BehaviorContent.getInstance().webViewJumpStore(DesignerStoryActivity.this,storeID);
                    Intent i = new Intent(DesignerStoryActivity.this, StoreActivity.class);
                    // storeID is null only on the story_info_url path. There the store address
                    // comes from the story url by replacing its first "story" with "view", so a
                    // path ending story/5 becomes view/5.
                    if (storeID != null) {
                        i.putExtra("store_id", storeID);
                    } else {
                        String infoUrl = info.storyInfo.url.replaceFirst("story", "view");
                        i.putExtra("store_info_url", infoUrl);

                    }
                    startActivityForResult(i, 4);
                }
            });

            webview.setOnScrollChangedCallback(new ObservableWebView.OnScrollChangedCallback() {
                @Override
                public void onScroll(int l, int t, int oldl, int oldt) {
                    // The button hides when the scroll top grows by more than 5 in one event, and
                    // shows when it shrinks by more than 5. For example, lastT 100 and t 110 hides
                    // it. A t of 103 does nothing but still becomes the new lastT, so slow
                    // scrolling never toggles the button.
                    if (lastT != 0) {
                        if (t - lastT > 5) {
                            if (goStoreImageview.getVisibility() != View.GONE) {
                                goStoreImageview.setAnimation(animationHide);
                                animationHide.start();
                                goStoreImageview.setVisibility(View.GONE);
                            }
                        } else if (lastT - t > 5) {
                            if (goStoreImageview.getVisibility() != View.VISIBLE) {
                                goStoreImageview.setAnimation(animationShow);
                                animationShow.start();
                                goStoreImageview.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                    lastT = t;
                }
            });
        }

        WebSettings webSettings = webview.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Pages receive the fixed user agent Android_APP.
        webSettings.setUserAgentString("Android_APP");
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDatabaseEnabled(true);
        webview.requestFocus();
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.loadUrl(url);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only a URL with exactly one "?" whose first key is merchant_id or product_id
                // with a value opens a native screen. For example, "page?product_id=12" opens
                // product 12. Everything else reloads in this WebView.
                String[] strs = url.split("\\?");
                if (strs.length == 2) {
                    // Only the first key=value pair of the query counts. For example,
                    // a?x=1&product_id=2 reloads because its first key is x. a?merchant_id= also
                    // reloads, since String.split drops trailing empty strings and leaves one
                    // element.
                    String[] keyvs = strs[1].split("&", 2)[0].split("=");
                    if (keyvs.length > 1 && keyvs[0].equals("merchant_id")) {
                        // The logged store is this screen's storeID, while the store that opens is
                        // the id from the link.
                        BehaviorContent.getInstance().webViewJumpStore(DesignerStoryActivity.this,storeID);
                        Intent i = new Intent(DesignerStoryActivity.this, StoreActivity.class);
                        i.putExtra("store_id", keyvs[1]);
                        startActivity(i);
                    } else if (keyvs.length > 1 && keyvs[0].equals("product_id")) {
                        BehaviorContent.getInstance().webViewJumpCommodityDetailInfo(DesignerStoryActivity.this,storeID);
                        Intent i=new Intent(DesignerStoryActivity.this,CommodityDetailInfoActivity.class);
                        i.putExtra("product_info_id",keyvs[1]);
                        startActivityForResult(i,3);
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true always stops the WebView's own navigation. Every branch above
                // either opens a screen or reloads explicitly.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the bar again from 0; onProgressChanged hides it at 100.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("onPageFinished iconUrl", url);
            }
        });


        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress); //设置进度值
                if(newProgress==100){
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                }
            }
        });

    }

    public void backOnclick(View view) {
        finish();
    }

    public void shareBtnOnClick(View view) {
        // The image is null while info is unset, which is always true on the plain-page path and
        // before a fetch completes. The shared link is the address first loaded, not any page
        // navigated to later.
        ShareHelper.share(this, info == null ? null : info.storyInfo.storyImage, storeName, url, description);
    }

    @Override
    public void finish() {
        // Request code 101 in the launching intent makes every finish, including the back button,
        // start MainActivity first. Without the extra, -1 is used and the screen just closes.
        int request_code = getIntent().getIntExtra(Content.REQUEST_CODE, -1);
        if (request_code == 101) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

}
