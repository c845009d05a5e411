/*
 * Shows one product's detail page and drives its option, cart and purchase flows. initData fetches
 * the product on a worker thread and posts the result to myHander, whose handler calls initView on
 * the main thread to fill the banner, name tags, price, store, reviews and description, and to
 * build the option dialog once. The dialog keeps the chosen option (chooseOptionInfo) and item
 * (chooseItemInfo) in fields. Price, image, summary text and the instalment list are recomputed
 * from those fields on every tap. The cart and buy actions first check the login state off the
 * main thread, then send getChoseResult to ShoppingManagement. Returning from checkout or the
 * instalment page calls refresh, which reloads the product and replays the last selection.
 */
package com.obnovan.gotoneshopping.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.PageItemAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.BaiTiaoInfo;
import com.obnovan.gotoneshopping.capability.models.BannerInfo;
import com.obnovan.gotoneshopping.capability.models.DetailsProductInfo;
import com.obnovan.gotoneshopping.capability.models.OptionInfo;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.fragment.ReviewsFragment;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.RoundBackgroundColorSpan;
import com.obnovan.gotoneshopping.helper.RoundBackgroundColorSpan1;
import com.obnovan.gotoneshopping.helper.ShareHelper;
import com.obnovan.gotoneshopping.interfaces.FragmentBackOnClickListener;
import com.obnovan.gotoneshopping.interfaces.ScrollViewListener;
import com.obnovan.gotoneshopping.widget.ChoseColorRelativeLayout;
import com.obnovan.gotoneshopping.widget.CountButton;
import com.obnovan.gotoneshopping.widget.InstalMentRelativeLayout;
import com.obnovan.gotoneshopping.widget.ObservableScrollView;
import com.obnovan.gotoneshopping.widget.SlideDetailsLayout;
import com.obnovan.gotoneshopping.widget.ViewPageBrowser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jsoup.Jsoup;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommodityDetailInfoActivity extends BaseActivity {

    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.middle)
    ImageView middle;
    @BindView(R.id.fore)
    ImageView fore;
    @BindView(R.id.advertisment_image)
    SimpleDraweeView advertismentImage;

    /**
     * Passed to ShareHelper.share in shareBtnOnClick as the description of every share.
     */
    private static final String description = "汇聚全球精彩设计，拯救您的重度恋物癖，麻利儿的，一起来讲究！";
    // 商品基本信息
    @BindView(R.id.product_name_text)
    TextView productNameText;
    @BindView(R.id.promotion_icon)
    SimpleDraweeView promotionIcon;
    @BindView(R.id.label3_text)
    TextView label3Text;
    @BindView(R.id.label3_layout)
    RelativeLayout label3Layout;
    @BindView(R.id.product_price_text)
    TextView productPriceText;
    @BindView(R.id.origenal_price)
    TextView origenalPrice;
    // 底部按钮
    @BindView(R.id.join_shoppingcart_btn)
    Button joinShoppingcartBtn;
    @BindView(R.id.buy_btn)
    Button buyBtn;
    // ***************************************************************
    // 轮播图片
    // ***************************************************************
    @BindView(R.id.pruduct_view_pager)
    ViewPageBrowser viewPager;
    /**
     * Scroll distance over which the two top bars cross-fade. initActionBar sets it to
     * dip2px(400); the banner's real height is set separately to the window width.
     */
    private float pagerHeigh;
    private PageItemAdapter pagerAdapter;
    // ***************************************************************
    // 商店信息
    // ***************************************************************
    @BindView(R.id.store_layout)
    LinearLayout storeLayout;
    @BindView(R.id.postage)
    TextView postage;
    @BindView(R.id.brand_logo)
    SimpleDraweeView storeLogo;
    @BindView(R.id.brand_image)
    SimpleDraweeView storeBanner;
    @BindView(R.id.is_in_stock)
    TextView isInStock;
    @BindView(R.id.brand_name)
    TextView brandName;
    @BindView(R.id.designer_story)
    LinearLayout designerStory;
    @BindView(R.id.brand_logo_layout)
    RelativeLayout brandLogoLayout;
    @BindView(R.id.ship_text)
    TextView shipText;
    // ***************************************************************
    // bottomlinearlayout
    // ***************************************************************
    @BindView(R.id.bottomlinearlayout)
    LinearLayout bottomlinearlayout;
    @BindView(R.id.custom_service_button)
    RelativeLayout customServiceButton;
    @BindView(R.id.go_home)
    ImageView goHome;
    @BindView(R.id.shoppingcartlayout)
    RelativeLayout shoppingcartlayout;
    @BindView(R.id.bottomlinearlayout_without_stock)
    LinearLayout bottomlinearlayoutWithoutStock;
    // ***************************************************************
    // slideDetailsLayout
    // ***************************************************************
    @BindView(R.id.slide_details_layout)
    SlideDetailsLayout slideDetailsLayout;
    @BindView(R.id.light_toplayout)
    RelativeLayout lightToplayout;
    @BindView(R.id.light_back)
    ImageView lightBack;

    @BindView(R.id.light_message_center)
    RelativeLayout lightMessageCenter;
    @BindView(R.id.dark_toplayout)
    RelativeLayout darkToplayout;
    @BindView(R.id.dark_back)
    ImageView darkBack;
    @BindView(R.id.dark_message_center)
    RelativeLayout darkMessageCenter;

    @BindView(R.id.light_have_new_message)
    View lightHaveNewMessage;
    @BindView(R.id.dark_have_new_message)
    View darkHaveNewMessage;
    // ***************************************************************
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.reviews_view)
    LinearLayout reviewsView;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.rating_count)
    TextView ratingCount;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_head)
    SimpleDraweeView userHead;

    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;
    @BindView(R.id.internet_error_linearlayout)
    LinearLayout internetErrorLinearlayout;

    /**
     * Option chooser dialog built in initChooseDialog. colorSizeChooseOnClick, buy and
     * joinShoppingCar reconfigure it through initDialogPayWay and then show it.
     */
    private Dialog dialog;
    private TextView price,originalPrice, alreadyChoose;
    /**
     * colorInfoLayout lists the product's options (optionList). sizeInfoLayout lists the items
     * (itemInfoList); its enabled entries are narrowed to the chosen option's itemList.
     */
    private ChoseColorRelativeLayout colorInfoLayout, sizeInfoLayout;
    /**
     * Last tapped option and item views, or null after deselection. changeOptionsData replays them
     * after a refresh so that prices follow the reloaded data.
     */
    private View itemChooseView, colorChooseView;
    /**
     * The selected item, or null. Once an option is chosen, findItemInfo swaps it for the option's
     * own ItemInfo with the same label, which carries that option's price and image.
     */
    private OptionInfo.ItemInfo chooseItemInfo;
    /**
     * The selected option, or null. colorInfoLayoutOnClick compares it to a tapped view's tag by
     * reference to detect a second tap that deselects.
     */
    private OptionInfo chooseOptionInfo;
    /**
     * Dialog preview image. Its tag holds the URL being shown, so a tap can open that exact
     * picture in SingleImageViewActivity.
     */
    private SimpleDraweeView image;
    /**
     * Written on worker threads in initData and refresh. Read on the main thread only after the
     * handler message or observeOn hands control back.
     */
    private DetailsProductInfo productInfo;
    /**
     * Quantity control in the dialog. It stays null until initDialogPayWay or
     * changeInstalmentNormal looks it up. Instalment code treats a count of 0 as 1.
     */
    private CountButton numberRelativelayout;
    /**
     * True when the dialog should show both the buy and add-to-cart buttons. False selects the
     * single confirm button, whose action depends on isAddToCart.
     */
    private boolean isNormal;
    /**
     * Non-null once the option dialog exists. initView checks it so that a refresh keeps the
     * existing dialog and its selection instead of building a new one.
     */
    private View dialogContentView;
    private boolean isAddToCart;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    private Dialog addCartDialog;
    /**
     * True when the product has items beyond options. checkAllreadyChoose then needs both an
     * option and an item before an order may be sent.
     */
    private boolean haveSize = false;
    /**
     * Set while purchaseNow waits for the login check, so repeated taps do not start parallel
     * requests. Cleared in onNext and onError.
     */
    private boolean isLoadingPurchase;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.color_size_choose_layout)
    RelativeLayout colorSizeChooseLayout;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.light_gray_view)
    View lightGrayView;
    private ProductsManagement management;
    @BindView(R.id.color_size_choose)
    TextView colorSizeChoose;

    private InstalMentRelativeLayout instalmentInfoLayout;

    /**
     * What codes myHander understands. Worker threads post them, and each value only needs to
     * differ from the others.
     */
    private static final int MESSAGE_ADD_TO_SHOPPING_CART = 8;
    private static final int MESSAGE_START_LOGIN = 7;
    private static final int MESSAGE_REQUEST_FAILED = 3;
    private static final int MESSAGE_REQUEST_PRODUCTINFO = 1;
    private static final int MESSAGE_ADD_TO_CART_ERROR = 11;

    private boolean showInstalment = true;

    /**
     * Re-evaluates the new-message dot on both top bars every time the screen becomes visible,
     * including on return from another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Content.initHaveNewMessage(darkHaveNewMessage);
        Content.initHaveNewMessage(lightHaveNewMessage);
    }

    /**
     * The order is required: the layout must be set and bound before startLoading animates the
     * three bound images, and initData begins the asynchronous load last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_information);
        ButterKnife.bind(this);
        startLoading(background, middle, fore);
        initData();
    }

    /**
     * Records the back-tap event before closing. The overridden finish may also open MainActivity.
     */
    @Override
    public void backOnclick(View v) {
        BehaviorContent.getInstance().infoPageBackClick(CommodityDetailInfoActivity.this);
        finish();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there. Worker threads
     * send codes here to get UI work such as initView or the login screen done safely.
     */
    Handler myHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REQUEST_PRODUCTINFO:
                    initView();
                    break;
                case MESSAGE_ADD_TO_SHOPPING_CART:
                    joinShoppingCar();
                    break;
                case MESSAGE_START_LOGIN:
                    startLogin();
                    break;
                // Load failure: hides the loading animation and shows the error panel. Tapping the
                // panel hides it, restarts the animation and reruns initData with the same intent
                // extras.
                case MESSAGE_REQUEST_FAILED:
                    loadingFinish();
                    internetErrorLinearlayout.setVisibility(View.VISIBLE);
                    internetErrorLinearlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            internetErrorLinearlayout.setVisibility(View.GONE);
                            startLoading(background, middle, fore);
                            initData();
                        }
                    });
                    break;
                // Expects msg.obj to hold the String to show.
                case MESSAGE_ADD_TO_CART_ERROR:
                    String errorMessage = (String) msg.obj;
                    Toast.makeText(CommodityDetailInfoActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Does all lookups on a new thread, so the network calls in ProductsManagement never block the
     * UI. It reports back only through myHander.
     */
    @Override
    void initData() {
        final Bundle bundle = getIntent().getExtras();
        new Thread(new Runnable() {
            @Override
            public void run() {
                management = new ProductsManagement();
                // The returned session id is discarded here; the call is made so that the account
                // manager is set up before the product request.
                AccountInfoManagement.getInstance(CommodityDetailInfoActivity.this).getSessionID();
                String productID = "0";
                String userInfoUrl = null;
                // Sources are tried in order: a ProductInfo object under product_info_id, then a
                // String under the same key, then the commodity extra, then a URL. For example, an
                // advert of type product passes a String id, so the second branch takes it. If
                // none is found, productID stays "0".
                if (bundle.getSerializable("product_info_id") instanceof ProductInfo) {
                    ProductInfo productInfo = (ProductInfo) bundle.getSerializable("product_info_id");
                    productID = productInfo.productID;
                } else if (bundle.getSerializable("product_info_id") != null){
                    productID = (String) bundle.getSerializable("product_info_id");
                }else if (getIntent().getStringExtra("commodity") != null) {
                    productID = getIntent().getStringExtra("commodity");
                } else if (bundle.getSerializable("product_info_url") != null) {
                    userInfoUrl = (String) bundle.getSerializable("product_info_url");
                }
                // The URL path is used only when no id source matched, because userInfoUrl is set
                // only in the last branch.
                if (userInfoUrl == null) {
                    productInfo = management.getDetailsProduct(productID);
                } else {
                    productInfo = management.getDetailsProductByUrl(userInfoUrl);
                }

                // Fetches chat details for the merchant. Any exception is printed and ignored,
                // including the one thrown when productInfo is null, so this step never stops the
                // page from loading.
                List<String> merchantUsername = new ArrayList<String>();
                try {
                    merchantUsername.add(productInfo.merchantEasemobUsername);
                    Content.getInstance().merchantEaseMobInfos = management.getMerchantEaseMob(merchantUsername);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only a null product counts as a failure here; the merchant lookup above has no
                // effect on which message is sent.
                if (productInfo == null) {
                    myHander.sendEmptyMessage(MESSAGE_REQUEST_FAILED);
                } else {
                    myHander.sendEmptyMessage(MESSAGE_REQUEST_PRODUCTINFO);
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread after the first load and again after each refresh. Any exception is
     * only printed, so the screen may be left partly filled. The loading animation stops before
     * the views are built.
     */
    @Override
    void initView() {
        try {
            initSuper(darkHaveNewMessage, lightHaveNewMessage);
            loadingFinish();
            Content.setChatUserName(productInfo.merchantEasemobUsername);
            // Each image URL becomes a BannerInfo, so the same list can feed both the pager and
            // the full-screen gallery.
            ArrayList<BannerInfo> list = new ArrayList<>();
            for (String s : productInfo.imageList) {
                BannerInfo bannerInfo = new BannerInfo();
                bannerInfo.url = s;
                list.add(bannerInfo);
            }
            initViewpPager(list);
            scrollViewInit();
            initSlideDetailsLayout();
            initActionBar();
            initWebView();
            initPromotionIcon();
            initReviewView();
            initAdvertismentView();
            slideDetailsLayout.setVisibility(View.VISIBLE);
            // The dialog is built only the first time. The scroll to the top is posted so it runs
            // after the new content has been laid out; an immediate scrollTo would act on the old
            // layout.
            if (dialogContentView == null) {
                initChooseDialog();
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, 0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides the advert when it has no image. A tap is wired only when the advert has an id, and
     * the type picks the target: page, merchant, category or product. Any other type ignores the
     * tap.
     */
    private void initAdvertismentView() {
        if (productInfo.image.equals("")) {
            advertismentImage.setVisibility(View.GONE);
        } else {
            advertismentImage.setImageURI(Uri.parse(productInfo.image));
        }
        if (!productInfo.id.equals("")) {
            advertismentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (productInfo.type.equals("page")) {
                        Intent intent = new Intent(CommodityDetailInfoActivity.this, SalesWebViewActivity.class);
                        intent.putExtra("iconUrl", productInfo.id);
                        startActivity(intent);
                    } else if (productInfo.type.equals("merchant")) {
                        Intent intent = new Intent(CommodityDetailInfoActivity.this, StoreActivity.class);
                        startActivity(intent.putExtra("store_id", productInfo.id));
                    } else if (productInfo.type.equals("category")) {
                        startCategoryResultActivity(productInfo.id, "");
                    } else if (productInfo.type.equals("product")) {
                        // Opens another copy of this screen with the id as a String extra, which
                        // initData reads through its second branch.
                        Intent intent = new Intent(CommodityDetailInfoActivity.this,CommodityDetailInfoActivity.class);
                        intent.putExtra("product_info_id",productInfo.id);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Opens the category results with the given id. The only caller here passes an empty name.
     */
    private void startCategoryResultActivity(String category_id, String category_name) {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.putExtra("category_id", category_id);
        intent.putExtra("category_name", category_name);
        startActivity(intent);
    }

    /**
     * The icon is made visible only when the product has a promotion icon URL; otherwise its
     * visibility is left as the layout defines it.
     */
    private void initPromotionIcon() {
        if (!productInfo.promotionIcon.equals("")) {
            promotionIcon.setImageURI(Uri.parse(productInfo.promotionIcon));
            promotionIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header: name with holiday and promotion tags, the third label, price, bottom
     * button widths, store block, stock location, sale state and shipping text.
     */
    private void scrollViewInit() {
        final TextView productameText = (TextView) findViewById(R.id.product_name_text);
        // The plain name is set first so that the posted task can measure how many lines it takes.
        productameText.setText(productInfo.productName);
        if (productInfo.holiday.equals("") && productInfo.promotion.equals("")) {
            productameText.setText(productInfo.productName);
        } else {
            // Posted so that getLineCount is read after layout; before layout it returns 0.
            productameText.post(new Runnable() {

                @Override
                public void run() {
                    int lineCount = productameText.getLineCount();
                    try {
                        // Tags are joined with two spaces. For holiday "AB", promotion "XYZ" and
                        // name "Cup", the text is "AB  XYZ  Cup". The holiday span covers 0–2, the
                        // promotion span 4–7, and the 10dp size span 0–7. With no holiday, the
                        // promotion span starts at 0 and ends at 3.
                        SpannableString spannableString = new SpannableString((productInfo.holiday.equals("")?"":(productInfo.holiday + "  ")) + (productInfo.promotion.equals("")?"":(productInfo.promotion + "  ")) + productInfo.productName);
                        // A name that wraps to exactly two lines gets RoundBackgroundColorSpan;
                        // any other line count gets RoundBackgroundColorSpan1. Both use the same
                        // red and amber backgrounds with white text.
                        if (lineCount == 2) {
                            RoundBackgroundColorSpan holidayColor = new RoundBackgroundColorSpan(Color.parseColor("#fd5151"), Color.parseColor("#FFFFFF"));
                            spannableString.setSpan(holidayColor, 0, productInfo.holiday.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            RoundBackgroundColorSpan promotionColor = new RoundBackgroundColorSpan(Color.parseColor("#e4af48"), Color.parseColor("#FFFFFF"));
                            spannableString.setSpan(promotionColor, productInfo.holiday.length() == 0 ? 0 : (productInfo.holiday.length() + 2), (productInfo.holiday.length() == 0 ? 0 : (productInfo.holiday.length() + 2)) + (productInfo.promotion.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            RoundBackgroundColorSpan1 holidayColor = new RoundBackgroundColorSpan1(Color.parseColor("#fd5151"), Color.parseColor("#FFFFFF"));
                            spannableString.setSpan(holidayColor, 0, productInfo.holiday.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            RoundBackgroundColorSpan1 promotionColor = new RoundBackgroundColorSpan1(Color.parseColor("#e4af48"), Color.parseColor("#FFFFFF"));
                            spannableString.setSpan(promotionColor, productInfo.holiday.length() == 0 ? 0 : (productInfo.holiday.length() + 2), (productInfo.holiday.length() == 0 ? 0 : (productInfo.holiday.length() + 2)) + (productInfo.promotion.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Shrinks only the tag prefix to 10dp. The second argument true makes the
                        // size density-independent, and the name after the prefix keeps its normal
                        // size.
                        AbsoluteSizeSpan fontSize = new AbsoluteSizeSpan(10, true);
                        spannableString.setSpan(fontSize, 0, (productInfo.holiday.length() == 0 ? 0 : (productInfo.holiday.length() + 2)) + (productInfo.promotion.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        productameText.setText(spannableString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The third label row is shown only when the product has baitiao text, and that text is
        // used as the label.
        if (productInfo.baitiao.equals("")) {
            label3Layout.setVisibility(View.GONE);
        } else {
            label3Layout.setVisibility(View.VISIBLE);
            label3Text.setText(productInfo.baitiao);
        }
        final TextView priceView = (TextView) findViewById(R.id.product_price_text);
        final TextView originalPriceView = (TextView) findViewById(R.id.origenal_price);
        Button joinCart = (Button) findViewById(R.id.join_shoppingcart_btn);
        Button buy = (Button) findViewById(R.id.buy_btn);

        // Each bottom button gets half of what remains after 150dp. For example, a 1080px window
        // where dip2px(150) gives 450 leaves (1080 − 450) / 2 = 315px per button.
        int w = Content.getInstance().getWindowWidth(this);
        w = (w - Content.dip2px(this, 150)) / 2;
        LinearLayout.LayoutParams param_joincart = (LinearLayout.LayoutParams) joinCart.getLayoutParams();
        param_joincart.width = w;
        joinCart.setLayoutParams(param_joincart);

        LinearLayout.LayoutParams param_buy = (LinearLayout.LayoutParams) buy.getLayoutParams();
        param_buy.width = w;
        buy.setLayoutParams(param_buy);

        // A product with a points cost shows points instead of money, hides the cart button and
        // turns the buy button into the exchange button.
        if (!productInfo.rewardPointsRequired.trim().equals("")) {
            priceView.setText(productInfo.rewardPointsRequired + getString(R.string.image_points_format));
            joinCart.setVisibility(View.GONE);
            buy.setBackgroundResource(R.drawable.buy_by_point);
            buy.setText(getString(R.string.exchange_now));
        } else {
            // Only the regular price is shown when there is no special price (≤ 0) or it equals
            // the regular price. Otherwise, for price 199 and specialPrice 159, 159 is shown in
            // green and 199 is shown struck through.
            if (productInfo.specialPrice <= 0.0
                    || productInfo.specialPrice == productInfo.price) {
                priceView.setText(String.format( getString(R.string.price_format),productInfo.price));
            } else {
                priceView.setText(String.format( getString(R.string.price_format),productInfo.specialPrice));
                priceView.setTextColor(getResources().getColor(R.color.main_green));
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText(String.format( getString(R.string.price_format),productInfo.price));
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        // Logo and banner share one row: for a 1080px window the logo box is 360×360 and the
        // banner 720×360.
        int width = Content.getInstance().getWindowWidth(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) brandLogoLayout.getLayoutParams();
        layoutParams.width = width / 3;
        layoutParams.height = width / 3;
        brandLogoLayout.setLayoutParams(layoutParams);

        storeLogo.setImageURI(Uri.parse(productInfo.merchantLogo));
        storeLogo.setDrawingCacheEnabled(true);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) storeBanner.getLayoutParams();
        layoutParams1.width = width / 3 * 2;
        layoutParams1.height = width / 3;
        storeBanner.setLayoutParams(layoutParams1);
        storeBanner.setImageURI(Uri.parse(productInfo.merchantBanner));
        // Html.fromHtml removes markup and turns entities into characters, so a store name stored
        // as HTML displays as plain text.
        brandName.setText(Html.fromHtml(productInfo.storeName).toString().trim());
        TextView postage = (TextView) findViewById(R.id.postage);
        // Falls back to the merchant's country when the product has no stock location.
        if (productInfo.stockLocation.equals("")) {
            postage.setText(getString(R.string.stock_location) + productInfo.merchantCountry);
        } else {
            postage.setText(getString(R.string.stock_location) + productInfo.stockLocation);
        }
        bottomlinearlayout.setVisibility(View.VISIBLE);
        // Non-salable products lose both buy buttons and show the out-of-stock bar instead.
        if (!productInfo.isSalable) {
            TextView isInStock = (TextView) findViewById(R.id.is_in_stock);
            joinCart.setVisibility(View.GONE);
            buy.setVisibility(View.GONE);
            bottomlinearlayoutWithoutStock.setVisibility(View.VISIBLE);
            isInStock.setText(getString(R.string.no_stock));
        }
        // Replaces the listener bound by @OnClick on the same view; both call
        // designerStoryOnClick.
        designerStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                designerStoryOnClick();
            }
        });

        // Shipping shows the free-shipping text when the price is the string "0" or the product is
        // paid with points. Otherwise it shows "快递：" plus the price plus "元".
        if (productInfo.shipPrice.equals("0")) {
            shipText.setText("快递：讲究包邮");
        } else {
            if (!productInfo.rewardPointsRequired.trim().equals("")) {
                shipText.setText("快递：讲究包邮");
            } else {
                shipText.setText("快递：" + productInfo.shipPrice + "元");
            }
        }
    }

    /**
     * Opens the designer story when the store has one, else the store page. Nothing happens before
     * the product has loaded.
     */
    @OnClick(R.id.designer_story)
    public void designerStoryOnClick() {
        if (productInfo != null) {
            if (productInfo.hasStory) {
                Intent intent = new Intent(this, DesignerStoryActivity.class);
                intent.putExtra("store_id", productInfo.storeID);
                intent.putExtra("store_name", productInfo.storeName);
                intent.putExtra("store_logo", productInfo.merchantLogo);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
                // activities above it are closed instead of stacking a new copy.
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, StoreActivity.class);
                intent.putExtra("store_id", productInfo.storeID);
                intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * Makes the pager square by setting its height to the window width. A tap opens the same
     * banner list in the full-screen gallery.
     */
    private void initViewpPager(final ArrayList<BannerInfo> list) {
        pagerAdapter = new PageItemAdapter(this, list);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.height = Content.getInstance().getWindowWidth(this);
        viewPager.setLayoutParams(layoutParams);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommodityDetailInfoActivity.this, ImageViewPagerActivity.class);
                intent.putExtra("banner_info", list);
                startActivity(intent);
            }
        });
    }

    /**
     * Once the details panel slides open, the light bar becomes fully opaque, the dark bar
     * transparent, and the gray divider appears. Closing only hides the divider, and the bar
     * alphas stay as the panel left them until the scroll listener changes them.
     */
    private void initSlideDetailsLayout() {
        slideDetailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {

            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                if (status == SlideDetailsLayout.Status.OPEN) {
                    lightToplayout.setAlpha(1.0f);
                    lightGrayView.setVisibility(View.VISIBLE);
                    darkToplayout.setAlpha(0.0f);
                } else {
                    lightGrayView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Opens the dialog in two-button mode; isAddToCart matters only in confirm mode.
     */
    @OnClick(R.id.color_size_choose_layout)
    public void colorSizeChooseOnClick() {
        isNormal = true;
        isAddToCart = true;
        initDialogPayWay();
        dialog.show();
    }

    /**
     * Builds the dialog once: preview image, price, option and item rows, quantity and optional
     * instalments. It sits full-width at the bottom of the screen and closes on an outside touch.
     */
    private void initChooseDialog() {
        if (productInfo.optionsInfo.itemInfoList.size() > 0) {
            haveSize = true;
        }
        dialog = new Dialog(this, R.style.MyDialog);
        dialogContentView = View.inflate(this, R.layout.dialog_commodity_choose,
                null);
        dialog.setContentView(dialogContentView);
        dialog.setCanceledOnTouchOutside(true);
        price = (TextView) dialogContentView.findViewById(R.id.price);
        originalPrice = (TextView) dialogContentView.findViewById(R.id.original_price);
        alreadyChoose = (TextView) dialogContentView.findViewById(R.id.already_choose);
        RelativeLayout close_layout = (RelativeLayout) dialogContentView.findViewById(R.id.close);
        colorInfoLayout = (ChoseColorRelativeLayout) dialogContentView.findViewById(R.id.color_info_layout);
        LinearLayout scrollView_inner_layout = (LinearLayout) dialogContentView.findViewById(R.id.scroll_view_inner_layout);
        sizeInfoLayout = (ChoseColorRelativeLayout) dialogContentView.findViewById(R.id.size_info_layout);
        RelativeLayout sizeLayout = (RelativeLayout) dialogContentView.findViewById(R.id.size_layout);
        image = (SimpleDraweeView) dialogContentView.findViewById(R.id.image);
        TextView top_content_view = (TextView) dialogContentView.findViewById(R.id.top_content_view);
        TextView bottom_content_view = (TextView) dialogContentView.findViewById(R.id.bottom_content_view);
        View size_line_view = (View) dialogContentView.findViewById(R.id.size_line_view);
        // CENTER_CROP applies to the view itself, while Fresco's actual-image scale type
        // FIT_CENTER decides how the loaded picture fits. A small placeholder shows until the
        // image loads.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        image.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_small_1_1);
        image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
        image.setTag(productInfo.optionsInfo.baseImage);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommodityDetailInfoActivity.this, SingleImageViewActivity.class);
                intent.putExtra("image_url", (String) image.getTag());
                startActivity(intent);
            }
        });

        // Points products show the points cost; others show the base price through resetPrice.
        if (!productInfo.rewardPointsRequired.trim().equals("")) {
            price.setText(productInfo.rewardPointsRequired + getString(R.string.image_points_format));
        } else {
            resetPrice(price, originalPrice);
        }

        close_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A two-character heading gets two spaces inserted in the middle, and every heading ends
        // with a full-width colon, so "颜色" becomes "颜  色：".
        if (productInfo.optionsInfo.topText != null){
            StringBuffer top = new StringBuffer(productInfo.optionsInfo.topText);
            if (top.length() == 2){
                top.insert(1,"  ");
            }
            top_content_view.setText(top.append("："));
        }

        colorInfoLayout.setChildItems(productInfo.optionsInfo.optionList);
        // With no items, the item row and its divider are hidden. Otherwise the item row is filled
        // and titled with bottomText, formatted the same way as topText.
        if (productInfo.optionsInfo.itemInfoList.size() <= 0) {
            sizeLayout.setVisibility(View.GONE);
            size_line_view.setVisibility(View.GONE);
        } else {
            sizeInfoLayout.setChildItems(productInfo.optionsInfo.itemInfoList);
            StringBuffer bottom = new StringBuffer(productInfo.optionsInfo.bottomText);
            if (bottom.length() == 2){
                bottom.insert(1,"  ");
            }
            bottom_content_view.setText(bottom.append("："));
        }
        colorInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorInfoLayoutOnClick(v);
            }
        });

        sizeInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeInfoLayoutOnClick(v);
            }
        });

        // Sets the dialog window to the full screen width and anchors it to the bottom.
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        p.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(p); //设置生效

        // A non-salable product keeps the dialog for browsing but hides the confirm and purchase
        // buttons and shows the out-of-stock notice.
        if (!productInfo.isSalable){
            dialogContentView.findViewById(R.id.confirm).setVisibility(View.GONE);
            dialogContentView.findViewById(R.id.choose_layout).setVisibility(View.GONE);
            dialogContentView.findViewById(R.id.no_stock).setVisibility(View.VISIBLE);
        }
        // Runs after both row listeners are set, so the automatic taps follow the same paths as
        // taps by the user.
        selectIfOnlyOne();

        if (productInfo.baiTiaoInfoList != null){
            initInstalMentLayout();
        }
    }

    /**
     * code is the selected instalment plan's code, sent to ConfirmOrderActivity, or null for none.
     * preView is the last tapped plan view, used to detect a second tap that deselects.
     */
    private String code;
    private View preView;

    /**
     * Rebuilds the instalment row after every option, item or quantity change. Without both an
     * option and an item, the product's own plans are scaled locally; with both, the plans are
     * fetched from the server.
     */
    private void initInstalMentLayout() {
        View instalment_line_view = dialogContentView.findViewById(R.id.instalment_line_view);
        LinearLayout open_layout = (LinearLayout) dialogContentView.findViewById(R.id.open_layout);
        RelativeLayout instalment_layout = (RelativeLayout) dialogContentView.findViewById(R.id.instalment_layout);
        instalment_line_view.setVisibility(View.VISIBLE);
        instalment_layout.setVisibility(View.VISIBLE);
        final TextView instalment_bottom_content_view = (TextView) dialogContentView.findViewById(R.id.instalment_bottom_content_view);
        instalmentInfoLayout = (InstalMentRelativeLayout) dialogContentView.findViewById(R.id.instalment_info_layout);
        if (chooseOptionInfo == null || chooseItemInfo == null){
            changeInstalmentNormal();
        }else {
            changeInstalment();
        }
        instalmentInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a new plan stores its code; tapping the same plan again clears both
                // fields, so no plan is sent.
                if (preView != view){
                    code = ((BaiTiaoInfo)view.getTag()).code;
                    preView = view;
                }else {
                    code = null;
                    preView = null;
                }

            }
        });
        // Restores the previous plan by tapping the child at the same index that the code has in
        // productInfo.baiTiaoInfoList.
        if (code != null){
            for (int i = 0; i< productInfo.baiTiaoInfoList.size(); i++)
            if (code.equals(productInfo.baiTiaoInfoList.get(i).code)){
                instalmentInfoLayout.onClick(instalmentInfoLayout.getChildAt(i));
            }
        }

        // When instalments are not enabled, every plan button is grayed and an open link appears.
        // It starts a web page with request code 10, and onActivityResult refreshes the screen
        // when that page returns.
        if (!productInfo.enabled) {
            instalmentInfoLayout.grayAllButton();
            open_layout.setVisibility(View.VISIBLE);
            open_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CommodityDetailInfoActivity.this,BaiTiaoWebViewActivity.class);
                    intent.putExtra("title","");
                    intent.putExtra("iconUrl",Content.getUserInfoShare(CommodityDetailInfoActivity.this,"baitiao_url"));
                    startActivityForResult(intent,10);
                }
            });
        }
    }

    /**
     * Scales each plan's per-term payment and fee by the quantity, with 0 treated as 1. For
     * example, payment 33.50, quantity 2 and 3 terms give "￥67.00×3期". The results are written
     * into the shared product list before it is shown.
     */
    private void changeInstalmentNormal(){
        if (numberRelativelayout == null){
            numberRelativelayout = (CountButton) dialogContentView.findViewById(R.id.number_relativelayout);
        }
        for (BaiTiaoInfo baiTiaoInfo : productInfo.baiTiaoInfoList){
            baiTiaoInfo.text1 = "￥" + baiTiaoInfo.payment.multiply(new BigDecimal(String.valueOf(numberRelativelayout.getNumbers()==0?1: numberRelativelayout.getNumbers()))).toString() + "×" +baiTiaoInfo.terms + "期";
            baiTiaoInfo.text2 = "服务费" + baiTiaoInfo.fee.multiply(new BigDecimal(String.valueOf(numberRelativelayout.getNumbers() == 0?1: numberRelativelayout.getNumbers()))) + "元/期";
        }
        instalmentInfoLayout.setChildItems(productInfo.baiTiaoInfoList);
    }

    /**
     * Fetches plans for the exact choice on an io thread and handles them on the main thread. The
     * request carries qty through getChoseResult2, and the returned amounts are shown without
     * further scaling.
     */
    private void changeInstalment() {
        Observable.create(new Observable.OnSubscribe<BaiTiaoInfo>() {
            @Override
            public void call(Subscriber<? super BaiTiaoInfo> subscriber) {
                 ShoppingManagement.getInstance().setSessionID(AccountInfoManagement.getInstance().getSessionID());
                 BaiTiaoInfo baiTiaoInfo = ShoppingManagement.getInstance().getBaiTiaoInfo(getChoseResult2(chooseOptionInfo, chooseItemInfo, numberRelativelayout.getNumbers() == 0?1: numberRelativelayout.getNumbers()));
                 subscriber.onNext(baiTiaoInfo);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<BaiTiaoInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(BaiTiaoInfo baiTiaoInfo) {
                for (BaiTiaoInfo baiTiaoInfo1 : baiTiaoInfo.baiTiaoInfoList){
                    baiTiaoInfo1.text1 = "￥" + baiTiaoInfo1.payment + "×" +baiTiaoInfo1.terms + "期";
                    baiTiaoInfo1.text2 = "服务费" + baiTiaoInfo1.fee + "元/期";
                }
                instalmentInfoLayout.setChildItems(baiTiaoInfo.baiTiaoInfoList);
                // setChildItems rebuilds the buttons, so the graying for disabled instalments must
                // be applied again after each update.
                if (!productInfo.enabled){
                    instalmentInfoLayout.grayAllButton();
                }
            }
        });
    }

    /**
     * Auto-selects when there is exactly one option and either no items or exactly one item. The
     * option is tapped before the item so that the item tap finds an option already chosen.
     */
    private void selectIfOnlyOne() {
        if (productInfo.optionsInfo.optionList.size() == 1) {
            if (productInfo.optionsInfo.itemInfoList.size() == 0) {
                colorInfoLayout.onClick(colorInfoLayout.getChildAt(0));
            } else if (productInfo.optionsInfo.itemInfoList.size() == 1) {
                colorInfoLayout.onClick(colorInfoLayout.getChildAt(0));
                sizeInfoLayout.onClick(sizeInfoLayout.getChildAt(0));
            }

        }
    }

    /**
     * A second tap on the selected option (same tag object) deselects it. Any other tap goes to
     * colorNewClick. Either way, the instalment row is rebuilt afterwards.
     */
    private void colorInfoLayoutOnClick(View v) {
        if (chooseOptionInfo == v.getTag()) {
            colorChooseView = null;
            resetPrice(price, originalPrice);

            chooseOptionInfo = null;
            colorInfoLayout.preView = null;
            // An item is still selected: options are enabled according to that item's
            // optionInfoList, the preview falls back to the item's image or the base image, and
            // the summary shows only the item as incomplete.
            if (chooseItemInfo != null) {
                colorInfoLayout.setEnableList(chooseItemInfo.optionInfoList,chooseOptionInfo,chooseItemInfo.label);
                if (chooseItemInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                } else {
                    image.setImageURI(Uri.parse(chooseItemInfo.image));
                    image.setTag(chooseItemInfo.image);
                }
                ChangeAllreadyChoosen(alreadyChoose, getString(R.string.already_choose) + chooseItemInfo.label, false);
            } else {
                // Nothing is selected: all options are enabled, and the preview and summary return
                // to their base state.
                colorInfoLayout.setEnableList(productInfo.optionsInfo.optionList,chooseOptionInfo,null);
                image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                image.setTag(productInfo.optionsInfo.baseImage);
                ChangeAllreadyChoosen(alreadyChoose, "", false);
                // Points products override the base price with the points cost and pass true, but
                // with an empty string, so the summary bar still shows its prompt.
                if (!productInfo.rewardPointsRequired.trim().equals("")){
                    price.setText(productInfo.rewardPointsRequired + getString(R.string.image_points_format));
                    ChangeAllreadyChoosen(alreadyChoose, "", true);
                }
            }
            // With no option selected, every item becomes available again in the item row.
            sizeInfoLayout.setEnableList(productInfo.optionsInfo.itemInfoList,chooseItemInfo);
        } else {
            colorNewClick(v);
        }
        if (productInfo.baiTiaoInfoList != null){
            initInstalMentLayout();
        }
    }

    /**
     * Records the tapped option and restricts the item row to this option's items, then updates
     * price, preview and summary for the current item selection.
     */
    private void colorNewClick(View v) {
        colorChooseView = v;
        chooseOptionInfo = (OptionInfo) v.getTag();
        sizeInfoLayout.setEnableList(chooseOptionInfo.itemList,chooseItemInfo);
        if (!productInfo.rewardPointsRequired.trim().equals("")){
            price.setText(productInfo.rewardPointsRequired + getString(R.string.image_points_format));
            ChangeAllreadyChoosen(alreadyChoose, getString(R.string.already_choose) + chooseOptionInfo.label, true);
        } else {
            // An item is already chosen: it is remapped to this option's ItemInfo, and the price
            // adds base, item and option deltas. For example, basePrice 100 + item 5 + option 20
            // shows 125. The struck original price is built the same way from the original
            // amounts.
            if (chooseItemInfo != null){
                chooseItemInfo = findItemInfo(chooseItemInfo);
                OptionInfo.ItemInfo selectItem = findItemInfo();
                price.setText(Content.formateRMB(Content.doubleFormate(productInfo.optionsInfo.basePrice + selectItem.price + chooseOptionInfo.price)));
                if (productInfo.optionsInfo.basePriceOriginal != productInfo.optionsInfo.basePrice) {
                    originalPrice.setVisibility(View.VISIBLE);
                    originalPrice.setText(Content.formateRMB(Content.doubleFormate(productInfo.optionsInfo.basePriceOriginal + selectItem.originalPrice + chooseOptionInfo.originalPrice)));
                    originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    price.setTextColor(getResources().getColor(R.color.main_green));
                } else {
                    originalPrice.setVisibility(View.GONE);
                    price.setTextColor(getResources().getColor(R.color.black));
                }
                // Preview precedence: the item's image, else the option's image, else the
                // product's base image. The tag is updated with the URL so a tap opens the picture
                // being shown.
                if (selectItem.image.equals("")) {
                    if (!chooseOptionInfo.image.equals("")) {
                        image.setImageURI(Uri.parse(chooseOptionInfo.image));
                        image.setTag(chooseOptionInfo.image);
                    } else {
                        image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                        image.setTag(productInfo.optionsInfo.baseImage);
                    }
                } else {
                    image.setImageURI(Uri.parse(selectItem.image));
                    image.setTag(selectItem.image);
                }

                ChangeAllreadyChoosen(alreadyChoose, getString(R.string.already_choose) + chooseOptionInfo.label + " / " + chooseItemInfo.label, true);

            }else if (productInfo.optionsInfo.itemInfoList.size() == 0) {
                price.setText(Content.formateRMB(Content.doubleFormate(productInfo.optionsInfo.basePrice + chooseOptionInfo.price)));
                if (productInfo.optionsInfo.basePriceOriginal != productInfo.optionsInfo.basePrice) {
                    originalPrice.setVisibility(View.VISIBLE);
                    originalPrice.setText(Content.formateRMB(Content.doubleFormate(productInfo.optionsInfo.basePriceOriginal + chooseOptionInfo.originalPrice)));
                    originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    price.setTextColor(getResources().getColor(R.color.main_green));
                } else {
                    originalPrice.setVisibility(View.GONE);
                    price.setTextColor(getResources().getColor(R.color.black));
                }
                if (!chooseOptionInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(chooseOptionInfo.image));
                    image.setTag(chooseOptionInfo.image);
                } else {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                }
                ChangeAllreadyChoosen(alreadyChoose, getString(R.string.already_choose) + chooseOptionInfo.label, true);

            } else {
                if (!chooseOptionInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(chooseOptionInfo.image));
                    image.setTag(chooseOptionInfo.image);
                } else {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                }
                ChangeAllreadyChoosen(alreadyChoose, getString(R.string.already_choose) + chooseOptionInfo.label, !haveSize);
            }
        }
    }

    /**
     * Deselection is detected by comparing labels, because chooseItemInfo may be the option's own
     * copy rather than the tapped view's tag. Other taps go to sizeNewClick, and the instalment
     * row is rebuilt afterwards.
     */
    private void sizeInfoLayoutOnClick(View v) {
        if (chooseItemInfo != null &&  chooseItemInfo.label.equals (((OptionInfo.ItemInfo) v.getTag()).label)) {
            resetPrice(price, originalPrice);

            itemChooseView = null;
            chooseItemInfo = null;
            sizeInfoLayout.preView = null;

            // When an option is still chosen, the item row shows that option's items, the preview
            // shows the option's image or the base image, and the summary names only the option.
            if (chooseOptionInfo != null){
                sizeInfoLayout.setEnableList(chooseOptionInfo.itemList,chooseItemInfo);
                if (chooseOptionInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                } else {
                    image.setImageURI(Uri.parse(chooseOptionInfo.image));
                    image.setTag(chooseOptionInfo.image);
                }
                ChangeAllreadyChoosen(alreadyChoose, getString(R.string.already_choose) + chooseOptionInfo.label, false);
            }else {
                sizeInfoLayout.setEnableList(productInfo.optionsInfo.itemInfoList,chooseItemInfo);
                image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                image.setTag(productInfo.optionsInfo.baseImage);
                ChangeAllreadyChoosen(alreadyChoose, "", false);
            }

            // Re-enables options using the full option list now that no item restricts them.
            colorInfoLayout.setEnableList(productInfo.optionsInfo.optionList, chooseOptionInfo,chooseItemInfo!=null?chooseItemInfo.label:null);

        } else {
            sizeNewClick(v);
        }
        if (productInfo.baiTiaoInfoList != null){
            initInstalMentLayout();
        }
    }

    /**
     * Records the tapped item view, then resolves the choice. With an option chosen, the price is
     * computed as in colorNewClick; without one, only the label and image change, and the summary
     * is marked incomplete.
     */
    private void sizeNewClick(View v) {
        itemChooseView = v;
        if (chooseOptionInfo != null) {
            // Maps the tapped item to the chosen option's ItemInfo with the same label.
            // findItemInfo() then looks that pair up again by label in optionList to read the
            // option-specific prices.
            chooseItemInfo = findItemInfo((OptionInfo.ItemInfo) v.getTag());
            OptionInfo.ItemInfo selectItem = findItemInfo();
            price.setText(Content.formateRMB(Content.doubleFormate(productInfo.optionsInfo.basePrice + selectItem.price + chooseOptionInfo.price)));
            if (productInfo.optionsInfo.basePriceOriginal != productInfo.optionsInfo.basePrice) {
                originalPrice.setVisibility(View.VISIBLE);
                originalPrice.setText(Content.formateRMB(Content.doubleFormate(productInfo.optionsInfo.basePriceOriginal + selectItem.originalPrice + chooseOptionInfo.originalPrice)));
                originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                price.setTextColor(getResources().getColor(R.color.main_green));

            } else {
                originalPrice.setVisibility(View.GONE);
                price.setTextColor(getResources().getColor(R.color.black));

            }
            if (selectItem.image.equals("")) {
                if (!chooseOptionInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(chooseOptionInfo.image));
                    image.setTag(chooseOptionInfo.image);
                } else {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                }
            } else {
                image.setImageURI(Uri.parse(selectItem.image));
            }


            ChangeAllreadyChoosen(alreadyChoose, getString(R.string.already_choose) + chooseOptionInfo.label + " / " + chooseItemInfo.label, true);
        } else {

            if (productInfo.optionsInfo.itemInfoList.size() == 0) {
                chooseItemInfo = findItemInfo((OptionInfo.ItemInfo) v.getTag());
                OptionInfo.ItemInfo selectItem = findItemInfo();
                price.setText(Content.formateRMB(Content.doubleFormate(productInfo.optionsInfo.basePrice + selectItem.price)));
                if (productInfo.optionsInfo.basePriceOriginal != productInfo.optionsInfo.basePrice) {
                    originalPrice.setVisibility(View.VISIBLE);
                    originalPrice.setText(Content.formateRMB(Content.doubleFormate(productInfo.optionsInfo.basePriceOriginal + selectItem.originalPrice)));
                    originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    price.setTextColor(getResources().getColor(R.color.main_green));
                } else {
                    originalPrice.setVisibility(View.GONE);
                    price.setTextColor(getResources().getColor(R.color.black));
                }
                if (!chooseItemInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(chooseItemInfo.image));
                    image.setTag(chooseOptionInfo.image);
                } else {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                }
                ChangeAllreadyChoosen(alreadyChoose, getString(R.string.already_choose) + chooseOptionInfo.label, true);
            } else {
                // Items exist but no option is chosen yet: the tapped item is kept as is, so a
                // later option tap in colorNewClick can remap it.
                chooseItemInfo = (OptionInfo.ItemInfo) v.getTag();
                ChangeAllreadyChoosen(alreadyChoose, getString(R.string.already_choose) + chooseItemInfo.label, false);
                if (!chooseItemInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(chooseItemInfo.image));
                    if (chooseOptionInfo != null) {
                        image.setTag(chooseOptionInfo.image);
                    }
                } else {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                }
            }
        }
        // Narrows the option row to options compatible with the chosen item, through that item's
        // optionInfoList.
        colorInfoLayout.setEnableList(chooseItemInfo.optionInfoList, chooseOptionInfo,chooseItemInfo== null?null:chooseItemInfo.label);
    }

    /**
     * The dialog label always shows the given text. The page's bottom bar shows it only when it is
     * non-empty and marked complete; otherwise the bar returns to the default prompt.
     */
    private void ChangeAllreadyChoosen(TextView alreadyChoose_TextView, String string, boolean isGoodOrNot) {
        if (!string.equals("") && isGoodOrNot){
            colorSizeChoose.setText(string);
        }else {
            colorSizeChoose.setText("选择·颜色分类");
        }
        alreadyChoose_TextView.setText(string);
    }


    /**
     * Shows the base price. When the original base price differs, it is shown struck through and
     * the price turns green; otherwise the original is hidden and the price is black.
     */
    private void resetPrice(TextView tv,TextView origenal_price) {
        tv.setText(Content.formateRMB(Content.doubleFormate(productInfo.optionsInfo.basePrice)));
        if (productInfo.optionsInfo.basePriceOriginal != productInfo.optionsInfo.basePrice) {
            origenal_price.setVisibility(View.VISIBLE);
            origenal_price.setText(Content.formateRMB(Content.doubleFormate(productInfo.optionsInfo.basePriceOriginal)));
            origenal_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv.setTextColor(getResources().getColor(R.color.main_green));
        } else {
            origenal_price.setVisibility(View.GONE);
            tv.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Sets up the dialog buttons for one of three modes. Points products show only the exchange
     * button. Two-button mode (isNormal) shows buy and add to cart. Confirm mode shows one button
     * that adds to cart or buys depending on isAddToCart.
     */
    private void initDialogPayWay() {
        Button confirm = (Button) dialogContentView.findViewById(R.id.confirm);
        Button purchase_now = (Button) dialogContentView
                .findViewById(R.id.purchase_now);
        Button add_shopping_cart = (Button) dialogContentView
                .findViewById(R.id.add_shopping_cart);
        // The quantity control is looked up again on every call; the field is what buyBtnOnClick
        // later checks to decide whether it can buy without the dialog.
        numberRelativelayout = (CountButton) dialogContentView.findViewById(R.id.number_relativelayout);
        LinearLayout choose_layout = (LinearLayout) dialogContentView
                .findViewById(R.id.choose_layout);

        if (!productInfo.rewardPointsRequired.trim().equals("")){
            add_shopping_cart.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            choose_layout.setVisibility(View.VISIBLE);
            purchase_now.setBackgroundResource(R.drawable.buy_by_point);
            purchase_now.setText(getString(R.string.exchange_now));
            purchase_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseNow(dialog,numberRelativelayout.getNumbers());
                }
            });
        } else if (isNormal) {
            confirm.setVisibility(View.GONE);
            choose_layout.setVisibility(View.VISIBLE);
            purchase_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    purchaseNow(dialog,numberRelativelayout.getNumbers());
                }
            });
            add_shopping_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addShoppingCart(dialog,numberRelativelayout.getNumbers());
                }
            });
        } else {
            confirm.setVisibility(View.VISIBLE);
            choose_layout.setVisibility(View.GONE);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isAddToCart){
                        BehaviorContent.getInstance().addShoppingCart(CommodityDetailInfoActivity.this,productInfo.productID);
                        addShoppingCart(dialog,numberRelativelayout.getNumbers());
                    }else {
                        BehaviorContent.getInstance().nowBuy(CommodityDetailInfoActivity.this,productInfo.productID, "");
                        purchaseNow(dialog,numberRelativelayout.getNumbers());
                    }
                }
            });
        }

        // A quantity change rebuilds the instalment row, so the plan amounts follow the new count.
        numberRelativelayout.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productInfo.baiTiaoInfoList != null){
                    initInstalMentLayout();
                }
            }
        });
    }

    /**
     * The progress dialog is created on first use and reused for later cart additions.
     */
    private void showAddCartDialog() {
        if (addCartDialog == null) {
            addCartDialog = new Dialog(this, R.style.MyDialog);
            View view = View.inflate(this, R.layout.dialog_add_cart, null);
            addCartDialog.setContentView(view);
            addCartDialog.setCanceledOnTouchOutside(true);
        }
        addCartDialog.show();
    }

    private void dismissAddCartDialog() {
        if (addCartDialog != null) {
            addCartDialog.dismiss();
        }
    }

    /**
     * Looks up the item with the chosen item's label inside the option with the chosen option's
     * label. For option "Red" and item "M", it returns Red's own "M" entry, or null when there is
     * no match. Both selections must be non-null.
     */
    private OptionInfo.ItemInfo findItemInfo() {
        for (OptionInfo optionInfo : productInfo.optionsInfo.optionList) {
            if (optionInfo.label.equals(chooseOptionInfo.label)) {
                for (OptionInfo.ItemInfo itemInfo : optionInfo.itemList) {
                    if (itemInfo.label.equals(chooseItemInfo.label)) {
                        return itemInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds the chosen option's item with the same label as the given one and copies the given
     * item's optionInfoList onto it, so the option row can still be narrowed from it. It returns
     * null when the option has no such item.
     */
    private OptionInfo.ItemInfo findItemInfo(OptionInfo.ItemInfo itemInfo) {
        for (OptionInfo.ItemInfo iteminfo  : chooseOptionInfo.itemList) {
            if (iteminfo.label.equals(itemInfo.label)) {
                iteminfo.optionInfoList = itemInfo.optionInfoList;
                return iteminfo;
            }
        }
        return null;
    }

    /**
     * Does nothing except show the selection prompt if the choice is incomplete. Otherwise it
     * checks login on an io thread; a logged-in user gets the progress dialog and the
     * addShoppingItem request, and anyone else is sent to login through myHander.
     */
    private void addShoppingCart(final android.app.Dialog dialog,final int buyNumber) {
        if (!checkAllreadyChoose(true)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                StateInfo stateInfo = AccountInfoManagement.getInstance().getIsLoginState();
                subscriber.onNext(stateInfo.status);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    showAddCartDialog();
                    Observable.create(new Observable.OnSubscribe<StateInfo>() {
                        @Override
                        public void call(Subscriber<? super StateInfo> subscriber) {
                            ShoppingManagement.getInstance().setSessionID(AccountInfoManagement.getInstance().getSessionID());
                            subscriber.onNext(ShoppingManagement.getInstance().addShoppingItem(getChoseResult(chooseOptionInfo, chooseItemInfo,buyNumber)));
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<StateInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(StateInfo stateInfo) {
                            // On success, both dialogs close and the product's origin is saved by
                            // commitAddState. A failure shows the server's message.
                            if (stateInfo.status){
                                dismissAddCartDialog();
                                dialog.dismiss();
                                commitAddState();
                            }else {
                                Toast.makeText(CommodityDetailInfoActivity.this,stateInfo.message,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    myHander.sendEmptyMessage(MESSAGE_START_LOGIN);
                }
            }
        });
    }

    /**
     * Checks the selection and the in-flight flag, then checks login. A logged-in user gets
     * addShoppingDirectCheck, and on success the order confirmation screen opens with request code
     * 2 and the selected instalment code.
     */
    private void purchaseNow( final Dialog dialog,final int buyNumber) {
        if (!checkAllreadyChoose(true)) {
            return;
        }
        if (!isLoadingPurchase) {
            isLoadingPurchase = true;

            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    StateInfo stateInfo = AccountInfoManagement.getInstance(CommodityDetailInfoActivity.this).getIsLoginState();
                    subscriber.onNext(stateInfo.status);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    isLoadingPurchase = false;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // Cleared as soon as the login answer arrives, so the flag guards only the
                    // login check and not the order request that follows.
                    isLoadingPurchase = false;
                    if (aBoolean) {
                        Observable.create(new Observable.OnSubscribe<StateInfo>() {
                            @Override
                            public void call(Subscriber<? super StateInfo> subscriber) {
                                ShoppingManagement.getInstance().setSessionID(AccountInfoManagement.getInstance(CommodityDetailInfoActivity.this).getSessionID());
                                StateInfo stateInfo = ShoppingManagement.getInstance().addShoppingDirectCheck(getChoseResult(chooseOptionInfo, chooseItemInfo,buyNumber));
                                subscriber.onNext(stateInfo);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<StateInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(StateInfo stateInfo) {
                                // The dialog is null when buyBtnOnClick buys directly without
                                // opening it.
                                if (dialog != null)
                                    dialog.dismiss();
                                Intent intent = new Intent(CommodityDetailInfoActivity.this, ConfirmOrderActivity.class);
                                intent.putExtra("requestCode", 2);
                                intent.putExtra("code", code);
                                if (stateInfo.status) {
                                    startActivityForResult(intent, 2);
                                } else {
                                    Toast.makeText(CommodityDetailInfoActivity.this, stateInfo.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }else {
                        myHander.sendEmptyMessage(MESSAGE_START_LOGIN);
                    }
                }
            });
        }
    }

    /**
     * Returns whether enough has been chosen to order: option and item when the product has items,
     * otherwise an option alone. It optionally shows the prompt for the missing part.
     */
    private boolean checkAllreadyChoose(boolean isShowToast) {
        boolean isAllreadyChoose = false;
        if (haveSize) {
            if (chooseOptionInfo !=null && chooseItemInfo != null) {
                isAllreadyChoose = true;
            }
        } else {
            if (chooseOptionInfo !=null) {
                isAllreadyChoose = true;
            }
        }
        if (isShowToast && !isAllreadyChoose) {
            showToast();
        }
        return isAllreadyChoose;
    }

    /**
     * The prompt names the first missing group: topText when there is no option, bottomText when
     * an item is needed but missing. It is a custom-view toast shown centered, 30px below center.
     */
    private void showToast() {
        View toastRoot = getLayoutInflater().inflate(R.layout.dialog_alert_should_choose, null);
        TextView alert_message_view = (TextView) toastRoot.findViewById(R.id.alert_message);
        if (chooseOptionInfo == null) {
            alert_message_view.setText("请选择\"" + productInfo.optionsInfo.topText + "\"");
        } else if (haveSize){
            if (chooseItemInfo == null) {
                alert_message_view.setText("请选择\"" + productInfo.optionsInfo.bottomText + "\"");
            }
        }
        Toast toast = new Toast(this); //创建Toast
        toast.setGravity(Gravity.CENTER,0,30);                      //setGravity用来设置Toast显示的位置
        toast.setDuration(Toast.LENGTH_SHORT);      //设置显示时长
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Builds the cart and order form. Product 123 with option code R, item code M and quantity 2
     * gives product=123, <optionCode>=R, <itemCode>=M, qty=2. The two keys in angle brackets come
     * from optionsInfo, and the item pair is left out when no item is given.
     */
    private List<NameValuePair> getChoseResult(OptionInfo optionInfo, OptionInfo.ItemInfo itemInfo, int buyNumber) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("product", productInfo.productID));
        list.add(new BasicNameValuePair(productInfo.optionsInfo.optionCode,optionInfo.code));
        if (itemInfo != null){
            list.add(new BasicNameValuePair(productInfo.optionsInfo.itemCode,itemInfo.code));
        }
        list.add(new BasicNameValuePair("qty", String.valueOf(buyNumber)));
        return list;
    }
    /**
     * Same fields as getChoseResult, except that the product id goes under "id"; it is used only
     * for the instalment query.
     */
    private List<NameValuePair> getChoseResult2(OptionInfo optionInfo, OptionInfo.ItemInfo itemInfo, int buyNumber) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("id", productInfo.productID));
        list.add(new BasicNameValuePair(productInfo.optionsInfo.optionCode,optionInfo.code));
        if (itemInfo != null){
            list.add(new BasicNameValuePair(productInfo.optionsInfo.itemCode,itemInfo.code));
        }
        list.add(new BasicNameValuePair("qty", String.valueOf(buyNumber)));
        Log.e("getChoseResult2",productInfo.productID + "   " +optionInfo.code + "     " +itemInfo.code + "    " + String.valueOf(buyNumber));
        return list;
    }

    /**
     * Loads the product description into the WebView after Jsoup parses it; doc.text() passes on
     * the document's text content as the HTML to load.
     */
    private void initWebView() {
        WebSettings webSettings1 = webview.getSettings();
        webSettings1.setJavaScriptEnabled(true);
        org.jsoup.nodes.Document doc = Jsoup.parse(productInfo.description);
        webview.loadData(doc.text(),"text/html; charset=UTF-8", null);
        webview.setWebViewClient(new WebViewClient(){

            // Every navigation inside the description is opened as a single image URL. Returning
            // true keeps the WebView on the description.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(CommodityDetailInfoActivity.this,SingleImageViewActivity.class);
                intent.putExtra("image_url",url);
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("onPageFinished iconUrl", url);
            }
        });
    }

    /**
     * Shows the reviews fragment over the page, hiding the scroll view. The fragment's back
     * callback reverses both visibility changes. commitAllowingStateLoss lets the transaction run
     * even after the activity's state has been saved.
     */
    @OnClick(R.id.reviews_view)
    public void initReviewsFragment() {

        flContent.setVisibility(View.VISIBLE);
        ReviewsFragment reviewsFragment = new ReviewsFragment();
        reviewsFragment.setProductID(productInfo.productID);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.fl_content,reviewsFragment,"MainActivity");
        transaction.commitAllowingStateLoss();
        scrollView.setVisibility(View.GONE);
        reviewsFragment.setFragmentBackOnClickListener(new FragmentBackOnClickListener() {
            @Override
            public void backOnClick() {
                flContent.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The review block is hidden when there are no reviews; otherwise it shows the count and the
     * one review held in reviewInfo.
     */
    private void initReviewView() {
        if (productInfo.reviewCount <= 0) {
            reviewsView.setVisibility(View.GONE);
        } else {
            userHead.setImageURI(Uri.parse(productInfo.reviewInfo.userHead));
            ratingCount.setText("(" + productInfo.reviewCount + ")");
            userName.setText(productInfo.reviewInfo.nickName);
            date.setText(productInfo.reviewInfo.reviewDate);
            comment.setText(productInfo.reviewInfo.reviewContent);
        }
    }

    /**
     * Checks the login state on a worker thread. Logged-out users are sent to login through
     * myHander; logged-in users open the message center on the UI thread, and the global
     * new-message flag is cleared.
     */
    @OnClick({R.id.dark_message_center, R.id.light_message_center})
    public void messageCenterOnClick() {
        final AccountInfoManagement instance = AccountInfoManagement.getInstance(this);
        new Thread() {
            @Override
            public void run() {
                if (!instance.getIsLoginState().status) {
                    myHander.sendEmptyMessage(MESSAGE_START_LOGIN);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(CommodityDetailInfoActivity.this, MessageCenterActivity.class));
                            Content.have_new_message = false;
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Fades the bars while scrolling. With pagerHeigh at 1200px and y = 300, the light bar's alpha
     * is 0.25 and the dark bar's is 1 − 300/600 = 0.5. From y = 600 the dark bar is hidden, and
     * past 1200 the light bar is fully opaque.
     */
    private void initActionBar() {
        lightToplayout.setAlpha(0);
        pagerHeigh = Content.dip2px(this, 400);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x,
                                        int y, int oldx, int oldy) {
                Log.e("onScrollChanged", x + "     " + y);
                if (y <= pagerHeigh) {
                    lightToplayout.setAlpha(y / (float) pagerHeigh);
                    darkToplayout.setAlpha(1 - y
                            / (float) (pagerHeigh / (float) 2));
                    if (y >= pagerHeigh / (float) 2) {
                        darkToplayout.setVisibility(View.GONE);
                    } else {
                        darkToplayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    lightToplayout.setAlpha(1);
                }
            }
        });
    }

    /**
     * Logs the jump and opens the cart only for a logged-in user; the login check runs on a worker
     * thread.
     */
    public void goShoppingCart(View view) {
        final AccountInfoManagement instance = AccountInfoManagement.getInstance(this);
        new Thread() {
            @Override
            public void run() {
                if (!instance.getIsLoginState().status) {
                    myHander.sendEmptyMessage(MESSAGE_START_LOGIN);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BehaviorContent.getInstance().infoPageJumpShoppingCart(CommodityDetailInfoActivity.this,
                                    productInfo.productID, 8);
                            Intent intent = new Intent(
                                    CommodityDetailInfoActivity.this,
                                    ShoppingCartActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * After the login check, customer service also needs the storage permission. Without it, a
     * request with code 0 is made, and onRequestPermissionsResult continues from there.
     */
    public void customerServiceOnclick(View view) {
        final AccountInfoManagement instance = AccountInfoManagement.getInstance(this);
        new Thread(){
            @Override
            public void run() {
                if (!instance.getIsLoginState().status) {
                    myHander.sendEmptyMessage(MESSAGE_START_LOGIN);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ContextCompat.checkSelfPermission(CommodityDetailInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(CommodityDetailInfoActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                            } else {
                                startCustomerService();
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * A grant for request 0 opens customer service; a denial shows a toast saying the service
     * cannot be used without the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 0){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startCustomerService();
            }else {
                Toast.makeText(this,"不给权限是不能使用客服的哟",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Passes the whole loaded product and an image-selection flag of 1 to the chat login screen.
     */
    private void startCustomerService() {
        Intent intent = new Intent();
        intent.putExtra("img_selected", 1);
        intent.putExtra("commodity_info", productInfo);
        intent.setClass(this, com.obnovan.easemob.ui.LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Logs the jump and opens the product's store, clearing any store page above it in the task.
     */
    public void storeLayoutOnclick(View v) {
        setUmeng();
        BehaviorContent.getInstance().infoPageJumpToShop(this, productInfo.productID, 1);
        Intent intent = new Intent(this, StoreActivity.class);
        if (productInfo != null) {
            intent.putExtra("store_id", productInfo.storeID);
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void setUmeng() {
        HashMap<String, String> map = new HashMap<>();
        map.put("store_id", productInfo.storeID);
        map.put("commodidty_id", productInfo.productID);
        map.put("commodidty_id", productInfo.productName);
    }

    /**
     * Shares the product's url, name and link together with the fixed description text.
     */
    public void shareBtnOnClick(View view) {
        ShareHelper.share(this, productInfo.url, productInfo.productName, productInfo.link, description);

    }

    /**
     * When the choice is complete and the quantity control already exists, it buys at once without
     * the dialog. Otherwise the dialog opens in buy mode, so the user can complete the choice
     * first.
     */
    public void buyBtnOnClick(View view) {
        if(checkAllreadyChoose(false)){
            if (numberRelativelayout != null) {
                purchaseNow(null,numberRelativelayout.getNumbers());
            }else {
                buy();
            }
        }else {
            buy();
        }
    }

    public void goHomeFragmentOnClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the dialog in confirm mode set to buy.
     */
    private void buy() {
        isNormal = false;
        isAddToCart = false;
        initDialogPayWay();
        dialog.show();
    }

    public void joinShoppingCarOnClick(View view) {
        joinShoppingCar();
    }

    /**
     * Opens the dialog in confirm mode set to add to cart; the MESSAGE_ADD_TO_SHOPPING_CART
     * message also lands here.
     */
    private void joinShoppingCar() {
        isNormal = false;
        isAddToCart = true;
        initDialogPayWay();
        dialog.show();
    }

    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Saves whether the merchant is outside "CN" (case-insensitive) under is_abord; apply writes
     * it to disk in the background.
     */
    private void commitAddState() {
        SharedPreferences.Editor edit = getSharedPreferences("sharedpreference_is_abord", MODE_PRIVATE).edit();
        if (productInfo.merchantCountry.equalsIgnoreCase("CN")) {
            edit.putBoolean("is_abord", false);
        } else {
            edit.putBoolean("is_abord", true);
        }
        edit.apply();
    }

    /**
     * Refreshes after the order screen (request 2) returns with any result except 6, and after the
     * instalment page (request 10) returns with any result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode != 6) {
            refresh();
        }else if (requestCode == 10){
            refresh();
        }
    }

    /**
     * Reloads the product and its options on an io thread, then rebuilds the page and replays the
     * selection on the main thread. Errors are only printed, and the page keeps its old data.
     */
    private void refresh() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                AccountInfoManagement.getInstance(CommodityDetailInfoActivity.this).getSessionID();
                productInfo = management.getDetailsProduct(productInfo.productID);
                DetailsProductInfo productOptions = new ProductsManagement().getProductOptions(productInfo.productID);
                productInfo.optionsInfo = productOptions.optionsInfo;
                // Copies the option prices into price and specialPrice, so scrollViewInit's
                // special-price rule shows the same numbers as the dialog.
                productInfo.price = productOptions.optionsInfo.basePriceOriginal;
                productInfo.specialPrice = productOptions.optionsInfo.basePrice;
                subscriber.onNext(true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // initView keeps the existing dialog because dialogContentView is set.
                // changeOptionsData then reapplies the selection to the reloaded optionsInfo.
                initView();
                changeOptionsData();
            }
        });
    }

    /**
     * Replays the last tapped option and size views so prices and images are recomputed from the
     * refreshed optionsInfo. A stored view that is null is skipped.
     */
    private void changeOptionsData() {
        if (colorChooseView != null) {
            colorNewClick(colorChooseView);
        }
        if (itemChooseView != null) {
            sizeNewClick(itemChooseView);
        }
        // The instalment row is rebuilt last, so its plans reflect the replayed selection.
        if (productInfo.baiTiaoInfoList != null){
            initInstalMentLayout();
        }
    }

    /**
     * When the launching intent's REQUEST_CODE extra is 101, MainActivity is started before this
     * screen closes.
     */
    @Override
    public void finish() {
        if (getIntent().getIntExtra(Content.REQUEST_CODE,-1) == 101){
            startActivity(new Intent(this,MainActivity.class));
        }
        super.finish();
    }
}
