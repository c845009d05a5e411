/*
 * Shows one web page in a WebView, together with a title bar, a progress bar and an optional share
 * button. The title and the address come from the launching intent's extras under "title" and
 * "iconUrl". onCreate binds the views before initView, which uses them. The back key and the back
 * button step back through the WebView history and reveal the close icon. When no history is left,
 * they finish the activity and load a logout address, as the close icon also does. The two WebView
 * clients drive the progress bar: it is shown at zero when a page starts, updated as the page
 * loads, and hidden at 100.
 */
package com.obnovan.gotoneshopping.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.ShareHelper;

public class WebViewActivity extends BaseActivity{

    @BindView(R.id.story_webview)
    WebView webView;
    @BindView(R.id.close_fork)
    ImageView closeFork;
    @BindView(R.id.title)
    TextView titleTV;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.share_btn)
    ImageView shareBtn;

    /**
     * Both values are read from the extras in onCreate before initView uses them.
     */
    private String url,title; //当前页面url

    /**
     * Fixed text that is passed as the description when sharing.
     */
    private String description = "汇聚全球精彩设计，拯救您的重度恋物癖，麻利儿的，一起来讲究！";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // This must come after setContentView, so that the annotated views exist when they are
        // bound.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        // The share button is hidden when the title is empty or equals one particular title.
        if(title.equals("伙伴计划") || title.equals("")){
            shareBtn.setVisibility(View.GONE);
        }
        url = bundle.getString("iconUrl");
        initView();
    }

    @Override
    void initView() {
        titleTV.setText(title);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        webView.getSettings().setJavaScriptEnabled(true);//打开网页中的javascript
        webView.getSettings().setLoadsImagesAutomatically(true);//自动加载图片
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许通过javascript打开新的窗口
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);//允许使用html5的本地存储功能
        // Replaces the whole user agent with a fixed value, so pages receive "Android_APP" instead
        // of the default string.
        webView.getSettings().setUserAgentString("Android_APP");
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条风格
        // The page load is requested here, before the custom clients below are attached.
        webView.loadUrl(url); // 方法传递访问地址
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("onPageStarted iconUrl",url);
                // A page address containing this return path closes the activity; the progress bar
                // lines below still run for that page.
                if(url.contains("mall.example/baitiao/processing/return/")){
                    finish(); //白条返回
                }

                // 开始加载网页时显示进度条
                progressBar.setVisibility(View.VISIBLE);
                //重置进度条
                progressBar.setProgress(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Returning false lets the WebView load every link itself, in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //设置进度值
                progressBar.setProgress(newProgress);
                // For example, a progress of 60 sets the bar to 60 and keeps it visible, while 100
                // hides it until the next page start shows it again.
                if(newProgress == 100){
                    //隐藏进度条
                    progressBar.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void backOnclick(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back(){
        // Going back in history leaves the activity open and shows the close icon as a second way
        // out.
        if (webView.canGoBack()){
            webView.goBack();
            closeFork.setVisibility(View.VISIBLE);
        }else{
            finish();
            // After finishing, the WebView is still told to load the logout address.
            webView.loadUrl("https://agency.mall.example/index.php/user/logout.html");
        }
    }

    @OnClick(R.id.close_fork)
    public void closeOnClick(){
        finish();
        webView.loadUrl("https://agency.mall.example/index.php/user/logout.html");
    }

    @Override
    void initData() {

    }

    /**
     * Shares the current title and description with a fixed address constant, passing null as the
     * second argument.
     */
    public void shareBtnOnClick(View v){
        ShareHelper.share(this,null,title,Content.REGISTER_FOR_DISTRIBUTION,description);
    }
}
