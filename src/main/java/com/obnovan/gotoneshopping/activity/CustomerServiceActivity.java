/*
 * Shows a web page in an embedded browser. onCreate reads the address from the launching intent's
 * "custom_url_id" extra, then calls initView, which sets up the WebView, ties its load progress to
 * a progress bar and loads the page. A back press steps back through the page history before it
 * leaves the screen, and the WebView is destroyed together with the activity.
 */
package com.obnovan.gotoneshopping.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obnovan.gotoneshopping.R;

/**
 * 在线客服：the web chat page passed as "custom_url_id".
 */
public class CustomerServiceActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        webView = (WebView) findViewById(R.id.customer_service_webview);
        progressBar = (ProgressBar) findViewById(R.id.customer_service_progress);
        // Read before initView runs, because initView loads it; a missing extra leaves url null
        // and the page blank.
        url = getIntent().getStringExtra("custom_url_id");
        initView();
    }

    @Override
    void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView rather than passing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a later navigation
                // reports a lower value.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    void initData() {

    }

    @Override
    public void onBackPressed() {
        // Only when the WebView has no earlier page does the back press close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
