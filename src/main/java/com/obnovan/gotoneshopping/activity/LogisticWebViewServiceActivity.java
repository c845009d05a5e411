/*
 * Shows a parcel-tracking web page for one shipment. onCreate reads the carrier code, tracking
 * number and carrier name from the intent extras, then calls initView. initView puts the name in
 * the title bar, sets up the WebView with a progress bar, and loads the tracking address built
 * from the code and number. The WebView is destroyed together with the activity.
 */
package com.obnovan.gotoneshopping.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;

/**
 * 物流查询网页：the carrier's tracking page for the extras companyCode, trackID and companyName.
 */
public class LogisticWebViewServiceActivity extends BaseActivity {
    /** 快递100 mobile tracking page; type = carrier code, postid = tracking number. */
    private static final String TRACKING_URL = "https://m.kuaidi100.com/index_all.html";

    private WebView webView;
    private ProgressBar progressBar;
    private TextView title;
    /**
     * Set from the intent in onCreate before initView reads them; any of the three may be null.
     */
    private String companyCode, trackID, companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistic_web_view);
        webView = (WebView) findViewById(R.id.logistic_webview);
        progressBar = (ProgressBar) findViewById(R.id.logistic_progress);
        title = (TextView) findViewById(R.id.logistic_title);
        companyCode = getIntent().getStringExtra("companyCode");
        trackID = getIntent().getStringExtra("trackID");
        companyName = getIntent().getStringExtra("companyName");
        initView();
    }

    @Override
    void initView() {
        // A null companyName leaves the title empty.
        title.setText(companyName);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown again when a later load restarts below it.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // The Uri builder percent-encodes each value and turns a null code or number into an empty
        // parameter, so code "abc" with number "123" gives a query ending in ?type=abc&postid=123.
        webView.loadUrl(Uri.parse(TRACKING_URL).buildUpon()
                .appendQueryParameter("type", companyCode == null ? "" : companyCode)
                .appendQueryParameter("postid", trackID == null ? "" : trackID)
                .build().toString());
    }

    @Override
    void initData() {

    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
