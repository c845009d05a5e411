/*
 * Shows, in a WebView, the page named by the "iconUrl" extra, with the account's session cookies.
 * Links with a query whose first parameter is merchant_id or product_id open the native store or
 * product screens. Login URLs without a query open LoginActivity, and other URLs load in place.
 * Each page start strips the query into mainUrl and calls initData, which fetches share info for
 * that URL on an IO thread and stores the image, description and title used by shareBtnOnClick.
 * Back walks the web history first, and finish also opens MainActivity when the launching intent
 * carried request code 101.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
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
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.ShareHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SalesWebViewActivity extends BaseActivity {

    @BindView(R.id.story_webview)
    WebView webView;
    @BindView(R.id.close_fork)
    ImageView closeFork;
    @BindView(R.id.title)
    TextView titleTV;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * The current page without its query; it feeds the share call, the share-info lookup and
     * reloads.
     */
    private String mainUrl;
    /**
     * This and the next two stay null until share info arrives, and sharing is ignored until all
     * three are set.
     */
    private String logoUrl;
    private String description;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        // getExtras assumes the intent carries extras.
        mainUrl = getIntent().getExtras().getString("iconUrl");
        initData();
        // The share-info fetch is asynchronous, so the first load does not wait for it.
        initView();
    }

    @Override
    void initData() {
        Observable.create(new Observable.OnSubscribe<StateInfo>() {
            @Override
            public void call(Subscriber<? super StateInfo> subscriber) {
                ProductsManagement pm=new ProductsManagement();
                StateInfo stateInfo=pm.getSaleShareInfo(mainUrl);
                // Only a successful status is emitted. On failure nothing is emitted and the
                // previous share fields remain; errors reach an empty onError.
                if (stateInfo.status){
                    subscriber.onNext(stateInfo);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StateInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void
                    onNext(StateInfo STateInfo) {
                        // Runs on the main thread because of observeOn.
                        logoUrl=STateInfo.image;
                        description=STateInfo.description;
                        title = STateInfo.title;
                    }
                });
    }

    @Override
    void initView() {
        titleTV.setText("");
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Replaces the default user agent with a fixed string.
        webView.getSettings().setUserAgentString("Android_APP");
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The '?' is escaped because split takes a regex. For "page?product_id=42&x=1",
                // the first parameter is "product_id=42", which splits into "product_id" and "42"
                // and opens the product screen with "42".
                String[] urls = url.split("\\?");
                // Only a URL with one '?' and text after it takes this branch; split drops
                // trailing empty pieces, so "page?" yields one piece.
                if (urls.length == 2) {
                    String[] merchantIDString = urls[1].split("&", 2)[0].split("=");
                    if (merchantIDString.length > 1 && merchantIDString[0].equals("merchant_id")) {
                        Intent intent = new Intent(SalesWebViewActivity.this, StoreActivity.class);
                        intent.putExtra("store_id", merchantIDString[1]);
                        startActivity(intent);
                    } else if (merchantIDString.length > 1 && merchantIDString[0].equals("product_id")) {
                        Intent intent = new Intent(SalesWebViewActivity.this, CommodityDetailInfoActivity.class);
                        intent.putExtra("product_info_id", merchantIDString[1]);
                        startActivityForResult(intent, 3);
                    }
                    else{
                        // Any other first parameter loads in place, and mainUrl takes the part
                        // before the query.
                        view.loadUrl(url);
                        mainUrl=urls[0];
                    }
                } else {
                    // The login path is intercepted only for URLs that did not take the query
                    // branch.
                    if (url.contains("customer/account/login")) {
                        Intent intent = new Intent(SalesWebViewActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 2);
                    } else {
                        view.loadUrl(url);
                    }
                }
                // Returning true stops the WebView from loading on its own; every branch above
                // loads or navigates itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String[] urls = url.split("\\?");
                // Runs for every page start, including loads made in place above, so the share
                // info follows the page shown.
                mainUrl=urls[0];
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                initData();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                final Dialog dialog = new Dialog(SalesWebViewActivity.this, R.style.confirm_delete_dialog);
                View dialogView = View.inflate(SalesWebViewActivity.this, R.layout.dialog_confirm_get_voucher, null);
                TextView title = (TextView) dialogView.findViewById(R.id.alert_message);
                title.setText(message);
                dialog.setContentView(dialogView);
                dialog.setCanceledOnTouchOutside(true);
                dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Cancelling completes the script's alert at once while the native dialog stays on
                // screen; returning true marks the alert as handled.
                result.cancel();
                return true;
            }
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                progressBar.setProgress(newProgress);
                Log.e("progress",newProgress+"");
                Log.e("getprogress",webView.getProgress()+"");
                // The bar hides only at 100; each page start makes it visible again at 0.
                if(newProgress==100){
                    progressBar.setVisibility(View.GONE);
                }

            }
        });
        // Cookies are written before the load, so the first request carries the session.
        setCookie(mainUrl+"?by=app");
        webView.loadUrl(mainUrl+"?by=app");
    }

    /**
     * Clears every stored cookie, then writes each ';'-separated piece of the session ID as a
     * cookie for a fixed host. For example, "a=1; b=2" becomes "a=1" and " b=2", keeping the
     * leading space. Lollipop and later flush the cookie store, while older versions sync through
     * CookieSyncManager.
     */
    private void setCookie(String url) {
        String cookie = AccountInfoManagement.getInstance(SalesWebViewActivity.this).getSessionID();
        // Creating the sync manager first lets the pre-Lollipop branches call
        // CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(SalesWebViewActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    value.booleanValue();
                }
            });
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        // With no session ID the store stays empty after the clearing above.
        if (cookie != null) {
            String[] cookies = cookie.split(";");
            for (int i = 0; i < cookies.length; i++) {
                cookieManager.setCookie("www.store.example", cookies[i]);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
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
     * Steps back in the web history when possible and shows the close button, so the user can
     * still leave directly; otherwise the activity finishes.
     */
    private void back() {
        if (webView.canGoBack()) {
            webView.goBack();
            closeFork.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @OnClick(R.id.close_fork)
    public void closeOnClick() {
        finish();
    }

    @Override
    public void finish() {
        // A missing extra reads as -1, so only an explicit 101 opens MainActivity before closing.
        if (getIntent().getIntExtra(Content.REQUEST_CODE,-1)==101){
            startActivity(new Intent(this,MainActivity.class));
        }
        super.finish();
    }


    public void shareBtnOnClick(View view) {
        // Sharing waits for all three fields from initData; until then the tap does nothing.
        if (logoUrl == null || title == null || description == null) {
            return;
        }
        ShareHelper.share(this, logoUrl, title, mainUrl, description);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including a cancel, rebuilds the view, which re-applies cookies and reloads
        // mainUrl with "?by=app", e.g. after logging in.
        initView();
    }
}
