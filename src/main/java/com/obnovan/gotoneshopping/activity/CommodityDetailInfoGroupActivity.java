/*
 * Shows a group-buy product page: loads the product, its merchant chat account and the open groups
 * for it, then builds the screen and a bottom-sheet dialog for picking an option and an item.
 * initData does the loading on an io thread and hands control to the main thread only through
 * myHander messages, which either run initView or show a retry panel. The option and item picks
 * live in chooseOptionInfo and chooseItemInfo, which the dialog's click handlers update and
 * groupBuy reads. groupBuy checks login, submits the picks as a group-buy request and opens the
 * order confirmation on success. A result for request code 10, or for request code 2 with any
 * result code except 6, reloads the product and replays the last picks.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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
import com.obnovan.gotoneshopping.capability.models.BannerInfo;
import com.obnovan.gotoneshopping.capability.models.DetailsProductInfo;
import com.obnovan.gotoneshopping.capability.models.GroupOrderInfo;
import com.obnovan.gotoneshopping.capability.models.OptionInfo;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.RoundBackgroundColorSpan1;
import com.obnovan.gotoneshopping.helper.ShareHelper;
import com.obnovan.gotoneshopping.widget.ChoseColorRelativeLayout;
import com.obnovan.gotoneshopping.widget.CountButton;
import com.obnovan.gotoneshopping.widget.ObservableScrollView;
import com.obnovan.gotoneshopping.widget.ViewPageBrowser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.jsoup.Jsoup;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * initData and initView override BaseActivity hooks. Here initData runs from onCreate and from the
 * error panel's retry, and initView runs from myHander and from refresh.
 */
public class CommodityDetailInfoGroupActivity extends BaseActivity {
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.fore)
    ImageView fore;
    @BindView(R.id.middle)
    ImageView middle;
    /**
     * Written on an io thread by initData and refresh, then read on the main thread by initView
     * and the click handlers. It is null until the first load succeeds.
     */
    private DetailsProductInfo productInfo;
    private String productID;
    /**
     * The four message codes are the cases handled in myHander's switch.
     */
    private static final int MESSAGE_REQUEST_PRODUCTINFO = 1;
    private static final int MESSAGE_REQUEST_FAILED = 3;
    private static final int MESSAGE_START_LOGIN = 7;
    private static final int MESSAGE_ADD_TO_CART_ERROR = 11;
    @BindView(R.id.pruduct_view_pager)
    ViewPageBrowser pruductViewPager;
    @BindView(R.id.light_have_new_message)
    View lightHaveNewMessage;
    @BindView(R.id.light_back)
    ImageView lightBack;
    @BindView(R.id.light_gray_view)
    View lightGrayView;
    @BindView(R.id.product_name_text)
    TextView productNameText;
    @BindView(R.id.product_price_text)
    TextView productPriceText;
    @BindView(R.id.color_size_choose_layout)
    RelativeLayout colorSizeChooseLayout;
    @BindView(R.id.rating_count)
    TextView ratingCount;
    @BindView(R.id.reviews_view)
    LinearLayout reviewsView;
    @BindView(R.id.single_buy)
    LinearLayout singleBuy;
    @BindView(R.id.group_buy)
    LinearLayout groupBuy;
    @BindView(R.id.color_size_choose)
    TextView colorSizeChoose;
    @BindView(R.id.single_buy_price)
    TextView singleBuyPrice;
    @BindView(R.id.group_buy_price)
    TextView groupBuyPrice;
    private SimpleDraweeView image;
    private TextView price;
    private Dialog dialog;
    private Dialog addCartDialog;
    private OptionInfo chooseOptionInfo;
    private OptionInfo.ItemInfo chooseItemInfo;
    @BindView(R.id.label3_layout)
    RelativeLayout label3Layout;
    @BindView(R.id.label3_text)
    TextView label3Text;
    @BindView(R.id.bottomlinearlayout)
    RelativeLayout bottomlinearlayout;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.internet_error_linearlayout)
    LinearLayout internetErrorLinearlayout;
    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;
    @BindView(R.id.light_toplayout)
    RelativeLayout lightToplayout;
    @BindView(R.id.dark_toplayout)
    RelativeLayout darkToplayout;
    @BindView(R.id.dark_back)
    ImageView darkBack;
    @BindView(R.id.dark_message_center)
    RelativeLayout darkMessageCenter;
    @BindView(R.id.light_message_center)
    RelativeLayout lightMessageCenter;
    @BindView(R.id.dark_have_new_message)
    View darkHaveNewMessage;

    @BindView(R.id.group_layout1)
    RelativeLayout groupLayout1;
    @BindView(R.id.head1)
    SimpleDraweeView head1;
    @BindView(R.id.nick_name1)
    TextView nickName1;
    @BindView(R.id.group_size1)
    TextView groupSize1;
    @BindView(R.id.time1)
    TextView time1;
    @BindView(R.id.join_group1)
    Button joinGroup1;
    @BindView(R.id.group_layout2)
    RelativeLayout groupLayout2;
    @BindView(R.id.head2)
    SimpleDraweeView head2;
    @BindView(R.id.nick_name2)
    TextView nickName2;
    @BindView(R.id.group_size2)
    TextView groupSize2;
    @BindView(R.id.time2)
    TextView time2;
    @BindView(R.id.join_group2)
    Button joinGroup2;
    @BindView(R.id.group_layout3)
    RelativeLayout groupLayout3;
    @BindView(R.id.head3)
    SimpleDraweeView head3;
    @BindView(R.id.nick_name3)
    TextView nickName3;
    @BindView(R.id.group_size3)
    TextView groupSize3;
    @BindView(R.id.time3)
    TextView time3;
    @BindView(R.id.join_group3)
    Button joinGroup3;
    @BindView(R.id.group_main_layout)
    LinearLayout groupMainLayout;
    @BindView(R.id.group_gray_view)
    View groupGrayView;

    private GroupOrderInfo groupOrderInfo;
    @BindView(R.id.promotion_icon)
    SimpleDraweeView promotionIcon;
    @BindView(R.id.group_no)
    TextView groupNo;
    @BindView(R.id.origenal_price)
    TextView origenalPrice;
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;
    private ChoseColorRelativeLayout colorInfoLayout;
    private ChoseColorRelativeLayout sizeInfoLayout;
    private CountButton countButton;
    /**
     * Set to true in initChooseDialog when the product has a non-empty item list, and never set
     * back to false. When true, checkAllreadyChoose requires both an option and an item.
     */
    private boolean haveSize = false;
    @BindView(R.id.slide_details_layout)
    LinearLayout slideDetailsLayout;
    /**
     * Blocks a second login check while one is running. It is cleared when that check returns,
     * before the purchase request itself finishes.
     */
    private boolean isLoadingPurchase;
    private static final String description = "汇聚全球精彩设计，拯救您的重度恋物癖，麻利儿的，一起来讲究！";
    private View colorChooseView;//记录选择颜色view
    private View itemChooseView;//记录选择size view
    /**
     * Set by a group row's join button and used once: getChoseResult adds it as tuan_id and then
     * clears it, so the next purchase has no tuan_id.
     */
    private String joinGroupId;
    /**
     * Index counter for the rotating group rows. With n groups, a cycle refills rows from the
     * indices currentGroupNum-2, -1 and 0, each taken modulo n.
     */
    private int currentGroupNum = 0;
    /**
     * Counts refills across all three rows. Its value modulo 3 picks which row the next refill
     * updates.
     */
    private int animateNum = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, not only on create, so both the dark and the light toolbar
        // indicators are reapplied each time the screen becomes visible.
        Content.initHaveNewMessage(darkHaveNewMessage);
        Content.initHaveNewMessage(lightHaveNewMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_information_group);
        // Binding has to happen before startLoading and initData, because both use the bound
        // views.
        ButterKnife.bind(this);
        startLoading(background, middle, fore);
        initData();
    }

    @Override
    public void backOnclick(View view) {
        finish();
    }

    @Override
    void initData() {
        final Bundle bundle = getIntent().getExtras();
        // The work runs on Schedulers.io, and the subscriber's onNext is empty, so results reach
        // the UI only through the messages posted to myHander. An exception thrown before a
        // message is posted goes to onError, which only prints it.
        Observable.<Void>create(subscriber -> {
            // Created here on the io thread and kept in the field, because refresh later reuses
            // the same instance.
            management = new ProductsManagement();
            String product_info_url = null;
            // The extras are tried in this order and the first one present wins. Only
            // product_info_url loads by URL, and in that case productID is taken from the loaded
            // product.
            if (bundle.getSerializable("product_info_id") instanceof ProductInfo) {
                productID = ((ProductInfo) bundle.getSerializable("product_info_id")).productID;
            } else if (bundle.getSerializable("product_info_id") != null) {
                productID = (String) bundle.getSerializable("product_info_id");
            } else if (bundle.getSerializable("commoditygroup") != null) {
                productID = (String) bundle.getSerializable("commoditygroup");
            } else if (getIntent().getStringExtra("commodity") != null) {
                productID = getIntent().getStringExtra("commodity");
            } else if (bundle.getSerializable("product_info_url") != null) {
                product_info_url = (String) bundle.getSerializable("product_info_url");
            }
            // With no product_info_url, the lookup uses whatever productID the extras gave, which
            // may be null if none of the keys matched.
            if (product_info_url == null) {
                productInfo = management.getDetailsProduct(productID);
            } else {
                productInfo = management.getDetailsProductByUrl(product_info_url);
                if (productInfo != null) productID = productInfo.productID;
            }
            List<String> productIDs = new ArrayList<>();
            // A null productInfo makes the next line throw. The catch keeps that, or a failed
            // merchant lookup, from skipping the group-list request and the message that follows.
            try {
                productIDs.add(productInfo.merchantEasemobUsername);
                Content.getInstance().merchantEaseMobInfos = management.getMerchantEaseMob(productIDs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Asks for group orders of this product with status "1". This request is made even
            // when the product load failed.
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("product_id", productID));
            param.add(new BasicNameValuePair("status", "1"));
            groupOrderInfo = ShoppingManagement.getInstance().getTuangouList(param);
            // The outcome message depends only on productInfo, so an empty group list still leads
            // to MESSAGE_REQUEST_PRODUCTINFO.
            if (productInfo == null) {
                myHander.sendEmptyMessage(MESSAGE_REQUEST_FAILED);
            } else {
                myHander.sendEmptyMessage(MESSAGE_REQUEST_PRODUCTINFO);
            }
            subscriber.onNext(null);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Void v) {
                    }
                });

    }

    @Override
    void initView() {
        // Runs on the main thread. Any exception stops the remaining steps and is only printed, so
        // sections after the failing one stay in their layout defaults.
        try {
            initSuper(darkHaveNewMessage, lightHaveNewMessage);
            loadingFinish();

            Content.setChatUserName(productInfo.merchantEasemobUsername);

            // Each image URL is wrapped in a BannerInfo, because the pager adapter and the
            // full-screen viewer both take BannerInfo lists.
            ArrayList<BannerInfo> urlList = new ArrayList<>();
            for (String s : productInfo.imageList) {
                BannerInfo info = new BannerInfo();
                info.url = s;
                urlList.add(info);
            }
            initViewpPager(urlList);
            scrollViewInit();
            initActionBar();
            initWebView();
            initPromotionIcon();
            initGroupList();
            slideDetailsLayout.setVisibility(View.VISIBLE);

            // The choice dialog is built last. selectIfOnlyOne, at its end, can already update
            // colorSizeChoose, which the price labels above do not touch.
            initChooseDialog();
            // Posted rather than called directly, so the scroll to the top happens after the newly
            // filled content has been laid out.
            scrollView.post(() -> scrollView.scrollTo(0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With zero groups the section and its divider are hidden. With one group the container is cut
     * to 42dp, the same step the rows scroll by, and rows 1 and 2 both show entry 0. With two
     * groups there is no animation. With three or more groups all three rows animate, and
     * currentGroupNum starts at 2, the last index shown.
     */
    private void initGroupList() {
        if (groupOrderInfo.listBean.tuan.size() == 0) {
            reviewsView.setVisibility(View.GONE);
            groupGrayView.setVisibility(View.GONE);
        } else if (groupOrderInfo.listBean.tuan.size() == 1) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) groupMainLayout.getLayoutParams();
            param.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());
            groupMainLayout.setLayoutParams(param);
            initGroupItem1(groupOrderInfo.listBean.tuan.get(0));
            initGroupItem2(groupOrderInfo.listBean.tuan.get(0));
        } else if (groupOrderInfo.listBean.tuan.size() == 2) {
            initGroupItem1(groupOrderInfo.listBean.tuan.get(0));
            initGroupItem2(groupOrderInfo.listBean.tuan.get(1));
        } else {
            initGroupItem1(groupOrderInfo.listBean.tuan.get(0));
            initGroupItem2(groupOrderInfo.listBean.tuan.get(1));
            initGroupItem3(groupOrderInfo.listBean.tuan.get(2));
            startTranslateAnimation(groupLayout1);
            startTranslateAnimation(groupLayout2);
            startTranslateAnimation(groupLayout3);
            currentGroupNum = 2;
        }
    }

    public void startTranslateAnimation(final View view) {
        // Slides the row up by 42dp over 2000 ms and keeps it there through fillAfter. Because the
        // repeat count is 0, the repeat mode has no effect.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -Content.dip2px(this, 42));// 向上开场动画效果
        animation.setDuration(2000);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(0);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each of the three row animations schedules this 2000 ms after it ends, so each
                // cycle runs it three times. Each run refills the row picked by animateNum % 3
                // rather than its own view, and then restarts its own view's animation from offset
                // 0.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int num1;
                        // This computes (currentGroupNum-2) mod n without a negative result. For
                        // example, with n = 4 and currentGroupNum = 4, the value 4%4 is 0, so num1
                        // = 2, num2 = 3 and num3 = 0. With currentGroupNum = 5, the rows get 3, 0
                        // and 1.
                        if (currentGroupNum % groupOrderInfo.listBean.tuan.size() - 2 < 0) {
                            if (currentGroupNum % groupOrderInfo.listBean.tuan.size() - 1 >= 0) {
                                num1 = (groupOrderInfo.listBean.tuan.size() - 1);
                            } else {
                                num1 = groupOrderInfo.listBean.tuan.size() - 2;
                            }
                        } else {
                            num1 = (currentGroupNum % groupOrderInfo.listBean.tuan.size() - 2);
                        }
                        int num2;
                        if (currentGroupNum % groupOrderInfo.listBean.tuan.size() - 1 < 0) {
                            num2 = (groupOrderInfo.listBean.tuan.size() - 1);
                        } else {
                            num2 = (currentGroupNum % groupOrderInfo.listBean.tuan.size() - 1);
                        }
                        int num3 = currentGroupNum % groupOrderInfo.listBean.tuan.size();
                        if (animateNum % 3 == 0) {
                            initGroupItem1(groupOrderInfo.listBean.tuan.get(num1));
                        } else if (animateNum % 3 == 1) {
                            initGroupItem2(groupOrderInfo.listBean.tuan.get(num2));
                        } else if (animateNum % 3 == 2) {
                            // Only the third refill of a cycle advances currentGroupNum. All three
                            // rows in one cycle therefore use the same base index, and the window
                            // moves by one group per cycle.
                            initGroupItem3(groupOrderInfo.listBean.tuan.get(num3));
                            currentGroupNum++;
                        }
                        animateNum++;
                        startTranslateAnimation(view);
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initGroupItem1(GroupOrderInfo.ListBean.TuanBean tuanBean) {
        // Uses the first member's avatar and id, so each group is expected to have at least one
        // member.
        head1.setImageURI(Uri.parse(tuanBean.member.get(0).avatar));
        nickName1.setText(tuanBean.member.get(0).id);
        SpannableString s = new SpannableString("还差" + tuanBean.members_needed + "人成团");
        // The red span starts at index 2, just past the two-character prefix, and ends at 3 plus
        // the length of tuanBean.size. For example, with members_needed "2" and size "3", the span
        // covers 2 to 4, which is "2人".
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red2)), 2, 3 + tuanBean.size.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        groupSize1.setText(s);
        // When end_at is null or empty, the old time text stays. This matters because rows are
        // reused while they rotate.
        if (tuanBean.end_at != null && !tuanBean.end_at.equals("")) {
            time1.setText("剩余" + Content.getFormateDate2(Long.parseLong(tuanBean.end_at)));
        }
        // The lambda captures this tuanBean, so after each refill the button joins the group that
        // the row now shows.
        joinGroup1.setOnClickListener(v -> startJoinGroup(tuanBean.id));
    }

    /**
     * When groupBuy finds the choice incomplete, it only opens the dialog. The id stays set, so a
     * later confirm from the dialog still joins this group.
     */
    private void startJoinGroup(String id) {
        joinGroupId = id;
        groupBuy();
    }

    private void initGroupItem2(GroupOrderInfo.ListBean.TuanBean tuanBean) {
        // Same filling as row 1, for the second row's views.
        head2.setImageURI(Uri.parse(tuanBean.member.get(0).avatar));
        nickName2.setText(tuanBean.member.get(0).id);
        SpannableString s = new SpannableString("还差" + tuanBean.members_needed + "人成团");
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red2)), 2, 3 + tuanBean.size.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        groupSize2.setText(s);
        if (tuanBean.end_at != null && !tuanBean.end_at.equals("")) {
            time2.setText("剩余" + Content.getFormateDate2(Long.parseLong(tuanBean.end_at)));
        }
        joinGroup2.setOnClickListener(v -> startJoinGroup(tuanBean.id));
    }

    private void initGroupItem3(GroupOrderInfo.ListBean.TuanBean tuanBean) {
        // Same filling as row 1, for the third row's views.
        head3.setImageURI(Uri.parse(tuanBean.member.get(0).avatar));
        nickName3.setText(tuanBean.member.get(0).id);
        SpannableString s = new SpannableString("还差" + tuanBean.members_needed + "人成团");
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red2)), 2, 3 + tuanBean.size.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        groupSize3.setText(s);
        if (tuanBean.end_at != null && !tuanBean.end_at.equals("")) {
            time3.setText("剩余" + Content.getFormateDate2(Long.parseLong(tuanBean.end_at)));
        }
        joinGroup3.setOnClickListener(v -> startJoinGroup(tuanBean.id));
    }

    private void initPromotionIcon() {
        // The icon is shown only for a non-empty URL. Otherwise it keeps its layout visibility,
        // and a null value would throw inside initView's try.
        if (!productInfo.promotionIcon.equals("")) {
            promotionIcon.setImageURI(Uri.parse(productInfo.promotionIcon));
            promotionIcon.setVisibility(View.VISIBLE);
        }
    }

    private void scrollViewInit() {
        productNameText.setText(productInfo.productName);
        // A null tgNewOnly keeps the plain name. Any other value posts an update that puts a
        // three-character tag before the name, with a rounded background and a 10dp size on
        // characters 0 to 3.
        if (productInfo.tgNewOnly == null) {
            productNameText.setText(productInfo.productName);
        } else {
            productNameText.post(() -> {
                try {
                    String proName = "";
                    // If tgNewOnly is empty, proName stays "". Setting a 0 to 3 span on that
                    // throws, and the catch leaves the plain name set on the first line of this
                    // method.
                    if (!productInfo.tgNewOnly.equals("")) {
                        proName = "邀新团 " + productInfo.productName;
                    }
                    SpannableString s = new SpannableString(proName);
                    s.setSpan(new RoundBackgroundColorSpan1(Color.parseColor("#e4af48"), Color.parseColor("#FFFFFF")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s.setSpan(new AbsoluteSizeSpan(10, true), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    productNameText.setText(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        // The label3 row is shown only when baitiao has text.
        if (productInfo.baitiao.equals("")) {
            label3Layout.setVisibility(View.GONE);
        } else {
            label3Layout.setVisibility(View.VISIBLE);
            label3Text.setText(productInfo.baitiao);
        }
        // tgPrice is the group price and price is the single-buy price. Both are parsed as
        // doubles, so non-numeric text throws inside initView and leaves the later labels unset.
        productPriceText.setText(String.format(getString(R.string.price_format), Double.parseDouble(productInfo.tgPrice)));
        origenalPrice.setText(String.format("单独买¥ %.2f", Double.valueOf(productInfo.price)));
        groupBuyPrice.setText(String.format(getString(R.string.price_format), Double.parseDouble(productInfo.tgPrice)));
        singleBuyPrice.setText(String.format(getString(R.string.price_format), Double.valueOf(productInfo.price)));
        bottomlinearlayout.setVisibility(View.VISIBLE);
        groupNo.setText(productInfo.tgSize + "人团");
    }

    private PageItemAdapter pagerAdapter;
    /**
     * Set in initActionBar to 400dp in pixels. It is the scroll distance over which the toolbars
     * cross-fade.
     */
    private float pagerHeigh;

    private void initViewpPager(final ArrayList<BannerInfo> list) {
        pagerAdapter = new PageItemAdapter(this, list);
        ViewGroup.LayoutParams layoutParams = pruductViewPager.getLayoutParams();
        // Setting the height to the window width makes the image pager square.
        layoutParams.height = Content.getInstance().getWindowWidth(this);
        pruductViewPager.setLayoutParams(layoutParams);
        pruductViewPager.setAdapter(pagerAdapter);
        pruductViewPager.setCurrentItem(0);
        // A tap opens the full-screen viewer with the same list the pager shows.
        pruductViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommodityDetailInfoGroupActivity.this, ImageViewPagerActivity.class);
                intent.putExtra("banner_info", list);
                startActivity(intent);
            }
        });
    }

    class myTimer1 extends TimerTask {

        @Override
        public void run() {
            try {
                // Each run posts an empty Runnable to the UI thread, and any exception from
                // posting is printed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each java.util.Timer starts its own background thread as soon as it is constructed, which
     * here is when the activity instance is created.
     */
    private Timer t1 = new Timer();
    private Timer t2 = new Timer();
    private Timer t3 = new Timer();

    @OnClick(R.id.color_size_choose_layout)
    public void colorSizeChooseOnClick() {
        // dialog stays null until the product has loaded and initChooseDialog has run, so a tap
        // before that does nothing.
        if (dialog != null) dialog.show();
    }

    private View dialogContentView;

    private void initChooseDialog() {
        // haveSize is only ever set to true here, which decides whether an item must be picked as
        // well as an option.
        if (productInfo.optionsInfo.itemInfoList.size() > 0) haveSize = true;
        // Each call builds a new dialog and replaces the field. refresh calls this again through
        // initView.
        dialog = new Dialog(this, R.style.MyDialog);
        dialogContentView = View.inflate(this, R.layout.dialog_commodity_group_choose, null);
        dialog.setContentView(dialogContentView);
        dialog.setCanceledOnTouchOutside(true);

        price = (TextView) dialogContentView.findViewById(R.id.price);
        colorInfoLayout = (ChoseColorRelativeLayout) dialogContentView.findViewById(R.id.color_info_layout);
        sizeInfoLayout = (ChoseColorRelativeLayout) dialogContentView.findViewById(R.id.size_info_layout);
        RelativeLayout sizeLayout = (RelativeLayout) dialogContentView.findViewById(R.id.size_layout);
        image = (SimpleDraweeView) dialogContentView.findViewById(R.id.image);
        TextView topContentView = (TextView) dialogContentView.findViewById(R.id.top_content_view);
        TextView bottomContentView = (TextView) dialogContentView.findViewById(R.id.bottom_content_view);
        Button cancelButton = (Button) dialogContentView.findViewById(R.id.cancel_now);
        Button confirmButton = (Button) dialogContentView.findViewById(R.id.confirm);
        // Holds the quantity that groupBuy reads when it builds the request.
        countButton = (CountButton) dialogContentView.findViewById(R.id.number_relativelayout);

        cancelButton.setOnClickListener(view -> dialog.dismiss());
        confirmButton.setOnClickListener(view -> {
            groupBuy();
            dialog.dismiss();
        });

        // Before any pick, the dialog shows the group price and the base image.
        price.setText(String.format(getString(R.string.price_format), Double.parseDouble(productInfo.tgPrice)));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);//without it,image will show as normal size
        image.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_small_1_1);
        image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
        // The tag records the URL currently shown, so a tap opens that same image. The selection
        // handlers update it along with the image.
        image.setTag(productInfo.optionsInfo.baseImage);
        image.setOnClickListener(v -> {
            Intent intent = new Intent(CommodityDetailInfoGroupActivity.this, SingleImageViewActivity.class);
            intent.putExtra("image_url", (String) image.getTag());
            startActivity(intent);
        });

        //修改topContentView，例如颜色：红色；大小；尺码等
        StringBuffer topContentSB = new StringBuffer(productInfo.optionsInfo.topText);
        // A two-character label gets two spaces between its characters, and a colon is added at
        // the end. For example, "AB" becomes "A  B：".
        if (topContentSB.length() == 2) {
            topContentSB.insert(1, "  ");
        }
        topContentSB.append("：");
        topContentView.setText(topContentSB);
        // The option row's children come from optionList. The handlers read each child's
        // OptionInfo from its tag.
        colorInfoLayout.setChildItems(productInfo.optionsInfo.optionList);
        //修改bottomContentView，例如颜色：红色；大小；尺码等
        //没有尺码参数则隐藏掉尺码选项
        if (productInfo.optionsInfo.itemInfoList.size() <= 0) {
            sizeLayout.setVisibility(View.GONE);
        } else {
            sizeInfoLayout.setChildItems(productInfo.optionsInfo.itemInfoList);

            StringBuffer bottomContentSB = new StringBuffer(productInfo.optionsInfo.bottomText);
            if (bottomContentSB.length() == 2) {
                bottomContentSB.insert(1, "  ");
            }
            bottomContentSB.append("：");
            bottomContentView.setText(bottomContentSB);
        }

        // Taps go to the handlers below, which read the tapped child's tag, not the container's.
        colorInfoLayout.setOnClickListener((view) -> colorInfoLayoutOnClick(view));
        sizeInfoLayout.setOnClickListener((view) -> sizeInfoLayoutOnClick(view));

        Display windowManager = getWindowManager().getDefaultDisplay();
        // The dialog window is as wide as the screen and sits at the bottom, as a sheet.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = windowManager.getWidth();    //宽度与屏幕宽度相同
        p.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(p);     //设置生效

        // When the product cannot be sold, the confirm button and the choice rows are hidden and
        // the no-stock view is shown.
        if (!productInfo.isSalable) {
            dialogContentView.findViewById(R.id.confirm).setVisibility(View.GONE);
            dialogContentView.findViewById(R.id.choose_layout).setVisibility(View.GONE);
            dialogContentView.findViewById(R.id.no_stock).setVisibility(View.VISIBLE);
        }
        selectIfOnlyOne();
    }

    /**
     * One option with no items selects that option. One option with exactly one item selects both.
     * Any other count leaves nothing picked. The selection goes through the layout's onClick, just
     * like a tap.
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

    private void colorInfoLayoutOnClick(View view) {
        // Compared by reference: tapping the option that is already picked clears it, along with
        // the layout's preView.
        if (chooseOptionInfo == view.getTag()) {
            colorChooseView = null;
            chooseOptionInfo = null;
            colorInfoLayout.preView = null;
            // If an item is still picked, the options are re-enabled from that item's
            // optionInfoList, and the image falls back to the item image or the base image. The
            // label passes false, so the prompt shows.
            if (chooseItemInfo != null) {
                colorInfoLayout.setEnableList(chooseItemInfo.optionInfoList, chooseOptionInfo, chooseItemInfo.label);
                if (chooseItemInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                } else {
                    image.setImageURI(Uri.parse(chooseItemInfo.image));
                    image.setTag(chooseItemInfo.image);
                }
                ChangeAllreadyChoosen(getString(R.string.already_choose) + chooseItemInfo.label, false);
            } else {
                colorInfoLayout.setEnableList(productInfo.optionsInfo.optionList, chooseOptionInfo, null);
                image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                image.setTag(productInfo.optionsInfo.baseImage);
                ChangeAllreadyChoosen("", false);

                // For reward-points products, the price shows the points. The label call still
                // shows the prompt, because its text is empty.
                if (!productInfo.rewardPointsRequired.trim().equals("")) {
                    price.setText(productInfo.rewardPointsRequired + getString(R.string.image_points_format));
                    ChangeAllreadyChoosen("", true);
                }
            }
            // The item row is re-enabled against the full item list, since no option limits it any
            // more.
            sizeInfoLayout.setEnableList(productInfo.optionsInfo.itemInfoList, chooseItemInfo);
        } else {
            colorNewClick(view);
        }
    }

    //新选了颜色
    private void colorNewClick(View view) {
        // Kept so that changeOptionsData can replay this pick after a refresh.
        colorChooseView = view;
        OptionInfo tempOptionInfo = (OptionInfo) view.getTag();
        chooseOptionInfo = tempOptionInfo;
        // Only the items listed under the new option stay enabled in the item row.
        sizeInfoLayout.setEnableList(tempOptionInfo.itemList, chooseItemInfo);
        if (!productInfo.rewardPointsRequired.trim().equals("")) {
            price.setText(productInfo.rewardPointsRequired + getString(R.string.image_points_format));
            ChangeAllreadyChoosen(getString(R.string.already_choose) + chooseOptionInfo.label, true);
        } else if (chooseItemInfo != null) {
            chooseItemInfo = findItemInfo(chooseItemInfo);
            OptionInfo.ItemInfo tempItemInfo = findItemInfo();
            if (tempItemInfo.image.equals("")) {
                if (!chooseOptionInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(chooseOptionInfo.image));
                    image.setTag(chooseOptionInfo.image);
                } else {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                }
            } else {
                image.setImageURI(Uri.parse(tempItemInfo.image));
                image.setTag(tempItemInfo.image);
            }
            ChangeAllreadyChoosen(getString(R.string.already_choose) + chooseOptionInfo.label + " / " + chooseItemInfo.label, true);
        } else if (productInfo.optionsInfo.itemInfoList.size() == 0) {
            if (!chooseOptionInfo.image.equals("")) {
                image.setImageURI(Uri.parse(chooseOptionInfo.image));
                image.setTag(chooseOptionInfo.image);
            } else {
                image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                image.setTag(productInfo.optionsInfo.baseImage);
            }
            ChangeAllreadyChoosen(getString(R.string.already_choose) + chooseOptionInfo.label, true);
        } else {
            if (!chooseOptionInfo.image.equals("")) {
                image.setImageURI(Uri.parse(chooseOptionInfo.image));
                image.setTag(chooseOptionInfo.image);
            } else {
                image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                image.setTag(productInfo.optionsInfo.baseImage);
            }
            ChangeAllreadyChoosen(getString(R.string.already_choose) + chooseOptionInfo.label, !haveSize);
        }
    }

    private void sizeInfoLayoutOnClick(View view) {
        // Compared by label, not by reference, because chooseItemInfo may be the copy from the
        // option's itemList returned by findItemInfo, while the tag holds the item from the
        // top-level list.
        if (chooseItemInfo != null && chooseItemInfo.label.equals(((OptionInfo.ItemInfo) view.getTag()).label)) {
            itemChooseView = null;
            chooseItemInfo = null;
            sizeInfoLayout.preView = null;
            if (chooseOptionInfo != null) {
                // With an option still picked, the item row is limited to that option's items, and
                // the image falls back to the option's image or the base image.
                sizeInfoLayout.setEnableList(chooseOptionInfo.itemList, chooseItemInfo);
                if (chooseOptionInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                } else {
                    image.setImageURI(Uri.parse(chooseOptionInfo.image));
                    image.setTag(chooseOptionInfo.image);
                }
                ChangeAllreadyChoosen(getString(R.string.already_choose) + chooseOptionInfo.label, false);
            } else {
                sizeInfoLayout.setEnableList(productInfo.optionsInfo.itemInfoList, chooseItemInfo);
                image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                image.setTag(productInfo.optionsInfo.baseImage);
                ChangeAllreadyChoosen("", false);
            }
            // The option row is re-enabled against the full option list, and no item label is
            // passed since the item was just cleared.
            colorInfoLayout.setEnableList(productInfo.optionsInfo.optionList, chooseOptionInfo, chooseItemInfo != null ? chooseItemInfo.label : null);
        } else {
            sizeNewClick(view);
        }
    }

    private void sizeNewClick(View view) {
        // Kept so that changeOptionsData can replay this pick after a refresh.
        itemChooseView = view;
        if (chooseOptionInfo != null) {
            // With an option picked, the item is resolved inside that option's itemList, and the
            // tapped item's optionInfoList is copied onto it.
            chooseItemInfo = findItemInfo((OptionInfo.ItemInfo) view.getTag());
            OptionInfo.ItemInfo tempItemInfo = findItemInfo();
            if (tempItemInfo.image.equals("")) {
                if (!chooseOptionInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(chooseOptionInfo.image));
                    image.setTag(chooseOptionInfo.image);
                } else {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                }
            } else {
                image.setImageURI(Uri.parse(tempItemInfo.image));
            }
            ChangeAllreadyChoosen(getString(R.string.already_choose) + chooseOptionInfo.label + " / " + chooseItemInfo.label, true);
        } else if (productInfo.optionsInfo.itemInfoList.size() == 0) {
            chooseItemInfo = findItemInfo((OptionInfo.ItemInfo) view.getTag());
            findItemInfo();
            if (!chooseItemInfo.image.equals("")) {
                image.setImageURI(Uri.parse(chooseItemInfo.image));
                image.setTag(chooseOptionInfo.image);
            } else {
                image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                image.setTag(productInfo.optionsInfo.baseImage);
            }
            ChangeAllreadyChoosen(getString(R.string.already_choose) + chooseOptionInfo.label, true);
        } else {
            // With no option picked, the tapped item is used as it is. The label passes false, so
            // the prompt stays until an option is picked.
            chooseItemInfo = (OptionInfo.ItemInfo) view.getTag();
            ChangeAllreadyChoosen(getString(R.string.already_choose) + chooseItemInfo.label, false);
            if (!chooseItemInfo.image.equals("")) {
                image.setImageURI(Uri.parse(chooseItemInfo.image));
                image.setTag(chooseItemInfo.image);
            } else {
                image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                image.setTag(productInfo.optionsInfo.baseImage);
            }
        }
        // The option row is limited to the options listed for the picked item.
        colorInfoLayout.setEnableList(chooseItemInfo.optionInfoList, chooseOptionInfo, chooseItemInfo == null ? null : chooseItemInfo.label);
    }

    private void ChangeAllreadyChoosen(String allreadyChoosen, boolean haveChoosen) {
        // The given text is shown only when it is non-empty and haveChoosen is true. For example,
        // ("", true) and ("X", false) both show the prompt.
        if (allreadyChoosen.equals("") || !haveChoosen) colorSizeChoose.setText("选择·颜色分类");
        else colorSizeChoose.setText(allreadyChoosen);
    }

    private OptionInfo.ItemInfo findItemInfo() {
        // Looks for the picked item's label among the items of the option whose label matches the
        // picked option. It returns null when there is no match, and both picks must be non-null.
        for (OptionInfo optionInfo : productInfo.optionsInfo.optionList) {
            if (optionInfo.label.equals(chooseOptionInfo.label)) for (OptionInfo.ItemInfo itemInfo : optionInfo.itemList) {
                if (itemInfo.label.equals(chooseItemInfo.label)) {
                    return itemInfo;
                }
            }
        }
        return null;
    }

    private OptionInfo.ItemInfo findItemInfo(OptionInfo.ItemInfo target) {
        // Searches the picked option's itemList by label and returns null when there is no match.
        // The found object is changed in place, so later reads of that item see the copied list.
        for (OptionInfo.ItemInfo itemInfo : chooseOptionInfo.itemList) {
            if (itemInfo.label.equals(target.label)) {
                itemInfo.optionInfoList = target.optionInfoList;//把另一个itemInfo的optionInfoList赋给列表中这一个
                return itemInfo;
            }
        }
        return null;
    }

    /**
     * 团购购买逻辑
     */
    @OnClick(R.id.group_buy)
    public void groupBuy() {
        if (!checkAllreadyChoose(false)) {//判断是否有可选项选中
            if (dialog != null) dialog.show();
            return;
        }
        // The loading dialog is shown before the guard below. Each path that ends the flow
        // dismisses it.
        showLoadingDialog();
        if (!isLoadingPurchase) {
            isLoadingPurchase = true;
            // The login state is read on an io thread (subscribeOn) and delivered on the main
            // thread (observeOn). The order of the two calls does not change that.
            Observable.<Boolean>create(subscriber -> {
                boolean isLoginState = AccountInfoManagement.getInstance(CommodityDetailInfoGroupActivity.this).getIsLoginState().status;
                subscriber.onNext(isLoginState);
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Boolean>() {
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
                            isLoadingPurchase = false;
                            if (aBoolean) {
                                Observable.<StateInfo>create(subscriber -> {
                                    // The session id is set before the request. getChoseResult
                                    // runs here on the io thread, so joinGroupId is cleared there.
                                    ShoppingManagement.getInstance().setSessionID(AccountInfoManagement
                                            .getInstance(CommodityDetailInfoGroupActivity.this).getSessionID());
                                    subscriber.onNext(ShoppingManagement.getInstance()
                                            .addShoppingDirectCheck(getChoseResult(chooseOptionInfo, chooseItemInfo, countButton.getNumbers())));
                                })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new Subscriber<StateInfo>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                e.printStackTrace();
                                                dismissLoadingDialog();
                                            }

                                            @Override
                                            public void onNext(StateInfo info) {
                                                if (dialog != null) dialog.dismiss();
                                                // The tracking call and the intent build happen
                                                // whatever the result. Only a true status opens
                                                // ConfirmOrderActivity; otherwise the server's
                                                // message is shown as a toast.
                                                BehaviorContent.getInstance().groupBuyJumpPay(CommodityDetailInfoGroupActivity.this, productID);
                                                Intent intent = new Intent(CommodityDetailInfoGroupActivity.this, ConfirmOrderActivity.class);
                                                intent.putExtra("requestCode", 2);
                                                intent.putExtra("isGroup", true);
                                                if (info.status) startActivity(intent);
                                                else Toast.makeText(CommodityDetailInfoGroupActivity.this, info.message, Toast.LENGTH_SHORT).show();
                                                dismissLoadingDialog();
                                            }
                                        });
                            } else {
                                // Not logged in: the login screen is opened through myHander.
                                myHander.sendEmptyMessage(MESSAGE_START_LOGIN);
                                dismissLoadingDialog();
                            }
                        }
                    });
        }
    }

    private boolean checkAllreadyChoose(boolean alert) {//alert：true弹出toast，false不弹出
        // groupBuy passes false, so a failed check there opens the choice dialog without a toast.
        if (haveSize) {
            if (chooseOptionInfo != null && chooseItemInfo != null) return true;//有尺码二分组
        } else {//无尺码一分组
            if (chooseOptionInfo != null) return true;
        }
        if (alert) showToast();
        return false;
    }

    private void showToast() {
        View view = getLayoutInflater().inflate(R.layout.dialog_alert_should_choose, null);
        TextView messageView = (TextView) view.findViewById(R.id.alert_message);
        // The message names the first missing choice using the product's own row labels. If
        // neither is missing, the layout's default text stays.
        if (chooseOptionInfo == null) messageView.setText("请选择\"" + productInfo.optionsInfo.topText + "\"");
        else if (haveSize && chooseItemInfo == null) messageView.setText("请选择\"" + productInfo.optionsInfo.bottomText + "\"");//有尺码时chooseItemInfo：null->未选
        Toast toast = new Toast(this);
        // Centered on screen and moved 30 pixels down.
        toast.setGravity(Gravity.CENTER, 0, 30);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Builds the purchase form. For example, joining group T1 with option code c1, no item and
     * quantity 2 gives product, the option code key with c1, qty 2, tuangou 1 and tuan_id T1.
     * optionInfo must not be null, which checkAllreadyChoose ensures before any purchase.
     */
    private List<NameValuePair> getChoseResult(OptionInfo optionInfo, OptionInfo.ItemInfo itemInfo, int numbers) {
        List<NameValuePair> result = new ArrayList<>();
        result.add(new BasicNameValuePair("product", productInfo.productID));
        result.add(new BasicNameValuePair(productInfo.optionsInfo.optionCode, optionInfo.code));
        if (itemInfo != null) result.add(new BasicNameValuePair(productInfo.optionsInfo.itemCode, itemInfo.code));
        result.add(new BasicNameValuePair("qty", String.valueOf(numbers)));
        result.add(new BasicNameValuePair("tuangou", "1"));
        if (joinGroupId != null) {
            result.add(new BasicNameValuePair("tuan_id", joinGroupId));
            Log.e("tuan_id", joinGroupId);
            // Cleared after one use, so the next purchase does not join the same group again.
            joinGroupId = null;
        }
        return result;
    }


    private void initWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        // Jsoup reduces the description HTML to its plain text before it is loaded, so the web
        // view gets the text without the markup.
        webview.loadData(Jsoup.parse(productInfo.description).text(), "text/html; charset=UTF-8", null);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(CommodityDetailInfoGroupActivity.this, SingleImageViewActivity.class);
                intent.putExtra("image_url", url);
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
     * 单独购买跳转
     */

    @OnClick(R.id.single_buy)
    public void single_buy() {
        // Opens the regular detail page for the same productID and closes this one. finish may
        // also open MainActivity, as shown below.
        BehaviorContent.getInstance().groupBuyJumpSingleProduct(this, productID);
        Intent intent = new Intent(CommodityDetailInfoGroupActivity.this, CommodityDetailInfoActivity.class);
        intent.putExtra("product_info_id", productID);
        startActivity(intent);
        finish();
    }


    @OnClick({R.id.dark_message_center, R.id.light_message_center})
    public void messageCenterOnClick() {
        final AccountInfoManagement management = AccountInfoManagement.getInstance(this);
        // The login check runs on a plain thread. Starting the activity and clearing
        // Content.have_new_message go back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                boolean b = management.getIsLoginState().status;
                if (!b) {
                    myHander.sendEmptyMessage(MESSAGE_START_LOGIN);
                } else {
                    runOnUiThread(() -> {
                        startActivity(new Intent(CommodityDetailInfoGroupActivity.this, MessageCenterActivity.class));
                        Content.have_new_message = false;
                    });
                }

            }
        }.start();
    }

    private void initActionBar() {
        lightToplayout.setAlpha(0);
        // As an example with pagerHeigh at 1200px: y = 300 gives light alpha 0.25 and dark alpha
        // 0.5; y = 600 gives light 0.5 and hides the dark bar; any y above 1200 gives light alpha
        // 1.
        pagerHeigh = Content.dip2px(this, 400);
        scrollView.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            Log.e("onScrollChanged", x + "     " + y);
            if (y <= pagerHeigh) {
                lightToplayout.setAlpha(y / pagerHeigh);
                darkToplayout.setAlpha(1 - y / (pagerHeigh / 2.0f));

                // Past half the pager height the dark bar is hidden, so the negative alpha the
                // formula gives there is never visible.
                if (y >= pagerHeigh / 2.0f) darkToplayout.setVisibility(View.GONE);
                else darkToplayout.setVisibility(View.VISIBLE);
            } else {
                lightToplayout.setAlpha(1);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // For request code 0, a toast appears when the first requested permission was
                // denied. Empty results show nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "不给权限是不能使用客服的哟", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void storeLayoutOnclick(View view) {
        setUmeng();
        Intent intent = new Intent(this, StoreActivity.class);
        // Nothing opens until the product has loaded. CLEAR_TOP reuses an existing store screen in
        // the task if there is one.
        if (productInfo != null) {
            intent.putExtra("store_id", productInfo.storeID);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void setUmeng() {
        Map<String, String> param = new HashMap<>();
        param.put("store_id", productInfo.storeID);
        param.put("commodidty_id", productInfo.productID);
        param.put("commodidty_id", productInfo.productName);
    }

    public void shareBtnOnClick(View view) {
        // Passes the product's detail URL, its name, a link built from the product id and the
        // fixed description string to the share helper.
        String detailUrl = productInfo.url;
        String url = "https://links.example/product?id=" + productInfo.productID;
        String title = productInfo.productName;
        ShareHelper.share(this, detailUrl, title, url, description);
    }

    public void goHomeFragmentOnClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
    }

    private void startLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 reloads unless the result code is 6. Request code 10 always reloads.
        if (requestCode == 2 && resultCode != 6) {
            refresh();
        } else if (requestCode == 10) {
            refresh();
        }
    }

    private void refresh() {

        // On the io thread, this reloads the product by its current id, then fetches the options
        // separately and overwrites optionsInfo, price (basePriceOriginal) and specialPrice
        // (basePrice). It needs productInfo and management from a successful initData.
        Observable.<Boolean>create(subscriber -> {
            AccountInfoManagement.getInstance(CommodityDetailInfoGroupActivity.this).getSessionID();
            productInfo = management.getDetailsProduct(productInfo.productID);
            DetailsProductInfo detailsProductInfo = new ProductsManagement().getProductOptions(productInfo.productID);
            productInfo.optionsInfo = detailsProductInfo.optionsInfo;
            productInfo.price = detailsProductInfo.optionsInfo.basePriceOriginal;
            productInfo.specialPrice = detailsProductInfo.optionsInfo.basePrice;
            subscriber.onNext(true);
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // initView rebuilds every section, including a new choice dialog. The
                        // saved picks are then replayed.
                        initView();
                        changeOptionsData();//根据颜色、尺码重新设置数据
                    }
                });
    }

    private void changeOptionsData() {
        // Replays the last tapped option view and then the last tapped item view through the
        // new-pick paths, so the image and the label follow the reloaded data.
        colorNewClick(colorChooseView);
        sizeNewClick(itemChooseView);
    }

    private ProductsManagement management;
    /**
     * Created during field setup on the main thread, so it handles messages on the main looper
     * even when they are sent from io threads.
     */
    Handler myHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REQUEST_PRODUCTINFO: {
                    initView();
                }
                break;

                // On failure, the loader is hidden and the error panel is shown. Tapping the panel
                // hides it, restarts the loading animation and calls initData again.
                case MESSAGE_REQUEST_FAILED: {
                    loadingFinish();
                    internetErrorLinearlayout.setVisibility(View.VISIBLE);
                    internetErrorLinearlayout.setOnClickListener(view -> {
                        internetErrorLinearlayout.setVisibility(View.GONE);
                        startLoading(background, middle, fore);
                        initData();
                    });
                }
                break;
                case MESSAGE_START_LOGIN: {
                    startLogin();
                }
                break;
                // Expects msg.obj to hold the String to show.
                case MESSAGE_ADD_TO_CART_ERROR:
                    String error = (String) msg.obj;
                    Toast.makeText(CommodityDetailInfoGroupActivity.this, error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Static, so every instance of this activity shares it. Each showLoadingDialog replaces it,
     * and dismissLoadingDialog closes only the latest one.
     */
    private static Dialog dlg;

    public void showLoadingDialog() {
        dlg = new Dialog(this, R.style.MyLoginDialog);
        View AddshoppingCartView = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(AddshoppingCartView);
        dlg.show();
    }

    //关闭加载框
    public void dismissLoadingDialog() {
        if (dlg != null) dlg.dismiss();
    }


    @OnClick(R.id.group_rules)
    public void groupRulesOnClick() {
        // A new rules dialog is built on each tap, and the close icon dismisses it.
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        View view = View.inflate(this, R.layout.dialog_group_rules, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        ImageView closeFork = (ImageView) view.findViewById(R.id.close_fork);
        closeFork.setOnClickListener(view1 -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void finish() {
        // When this screen was opened with request code 101 under Content.REQUEST_CODE,
        // MainActivity is started before finishing. backOnclick and single_buy also come through
        // here.
        if (getIntent().getIntExtra(Content.REQUEST_CODE, -1) == 101) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports entering the group-buy page each time the screen resumes. onPause reports
        // leaving it.
        BehaviorContent.getInstance().groupBuyInfoPageComing(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BehaviorContent.getInstance().groupBuyInfoPageBack(this);
    }
}
