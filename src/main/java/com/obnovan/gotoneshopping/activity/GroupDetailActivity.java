/*
 * Shows one group-buy order and lets a user who has not joined it join from a bottom dialog.
 * initData fetches the group's details on an io thread, plus the product's details when the launch
 * came from an invite or the user is not a member, then hands off to initView on the main thread.
 * initView fills the page, starts a countdown to the end time, lays out the member avatars and
 * picks which status panel to show from the status code and membership. The dialog keeps the
 * current choice in chooseOptionInfo and chooseItemInfo, and groupBuy turns it into an add-to-cart
 * request in group mode after checking the choice and the login state. The calls must run in
 * order: onCreate resolves id, initData fills groupOrderDetailInfo and productInfo, and initView,
 * with initChooseDialog, reads them.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.GroupHeadAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.DetailsProductInfo;
import com.obnovan.gotoneshopping.capability.models.GroupOrderDetailInfo;
import com.obnovan.gotoneshopping.capability.models.OptionInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.products.ProductsManagement;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.ShareHelper;
import com.obnovan.gotoneshopping.widget.ChoseColorRelativeLayout;
import com.obnovan.gotoneshopping.widget.CountButton;
import com.obnovan.gotoneshopping.widget.OverrideOnMeasureGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupDetailActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.message_center)
    RelativeLayout messageCenter;
    @BindView(R.id.have_new_message)
    View haveNewMessage;
    //需要开放的数据
    //用列表显示加入了团的人，个数由总数-缺人决定，因此数据只需要缺人(待显示)、总数(已显示)

    //loading
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.fore)
    ImageView fore;
    @BindView(R.id.middle)
    ImageView middle;
    @BindView(R.id.no_item_layout)
    LinearLayout noItemLayout;
    @BindView(R.id.no_item_image)
    ImageView noItemImage;
    @BindView(R.id.no_item_text)
    TextView noItemText;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.promotion_icon)
    SimpleDraweeView promotionIcon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.promote_text)
    TextView promoteText;
    @BindView(R.id.color_size_text)
    TextView colorSizeText;
    @BindView(R.id.gridview)
    OverrideOnMeasureGridView gridview;
    @BindView(R.id.invite_num)
    TextView inviteNum;
    @BindView(R.id.hours)
    TextView hours;
    @BindView(R.id.hours_text)
    TextView hoursText;
    @BindView(R.id.minuts)
    TextView minuts;
    @BindView(R.id.seconds)
    TextView seconds;
    @BindView(R.id.save_money_amount)
    TextView saveMoneyAmount;
    @BindView(R.id.invite_layout)
    RelativeLayout inviteLayout;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.join_group_layout)
    RelativeLayout joinGroupLayout;
    @BindView(R.id.price_original)
    TextView priceOriginal;
    @BindView(R.id.join_group_late_layout)
    LinearLayout joinGroupLateLayout;
    @BindView(R.id.check_group_layout)
    RelativeLayout checkGroupLayout;
    @BindView(R.id.join_group_wait_layout)
    LinearLayout joinGroupWaitLayout;
    @BindView(R.id.join_group_fail_layout)
    LinearLayout joinGroupFailLayout;
    @BindView(R.id.join_group_success_layout)
    LinearLayout joinGroupSuccessLayout;
    @BindView(R.id.join_group_confirming_layout)
    LinearLayout joinGroupConfirmingLayout;
    @BindView(R.id.group_rules)
    LinearLayout groupRules;
    @BindView(R.id.time_text_layout)
    LinearLayout timeTextLayout;
    @BindView(R.id.close_in_layout)
    LinearLayout closeInLayout;
    /**
     * Group id. It is sent as "id" when fetching the detail, as "tuan_id" when buying and in the
     * share link.
     */
    String id;
    /**
     * Static, so its value is shared by every instance of this screen. initData reads it to decide
     * whether productInfo must be fetched.
     */
    private static boolean isInvite;
    /**
     * These four countdown fields are written by the io-thread loop in initTimeCloseIn and read by
     * its main-thread onNext.
     */
    long totalSecond;
    long hour;
    long second;
    long min;
    /**
     * Filled only when the product fetch in initData runs. The chooser dialog code reads it, and
     * that code is reached only for users who are not members.
     */
    DetailsProductInfo productInfo;
    GroupOrderDetailInfo groupOrderDetailInfo;
    /**
     * Static guard so that a second groupBuy cannot start a login check while one is running. Each
     * subscriber callback clears it.
     */
    private static boolean isLoadingPurchase;

    /**
     * Order matters here: views are bound before startLoading uses them, and id must be resolved
     * before initData sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        ButterKnife.bind(this);
        startLoading(background, middle, fore);
        id = getIntent().getStringExtra("id");
        // A normal launch passes "id". An invite link passes "groupid" instead, and isInvite then
        // makes initData load the product details, as it does for a user not in the group.
        // isInvite is static and is only ever set to true here.
        if (id == null) {
            id = getIntent().getStringExtra("groupid");
            isInvite = true;
        }
        initData();
    }

    @Override
    protected void initData() {
        // Both requests are blocking calls made in sequence on one io thread. The product request
        // needs the productId returned by the group request.
        Observable.create(subscriber -> {//第一步数据初始化
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("id", id));
            groupOrderDetailInfo = ShoppingManagement.getInstance().getTuangouView(params);
            if (isInvite || !groupOrderDetailInfo.isMember) {
                productInfo = new ProductsManagement().getDetailsProduct(groupOrderDetailInfo.productId);//根据获取到的产品id获取产品详情
            }
            // The null item only signals the main thread; initView reads the fields set above. If
            // a fetch throws, onError ends the loading view and shows a message.
            subscriber.onNext(null);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                loadingFinish();
                Toast.makeText(GroupDetailActivity.this, R.string.loading_error_text, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object o) {
                initView();//第二步初始化页面
            }
        });
    }

    /**
     * Runs on the main thread once both fetches have finished. Each init helper below reads
     * groupOrderDetailInfo, so none of them can run before initData.
     */
    @Override
    protected void initView() {
        loadingFinish();
        mainLayout.setVisibility(View.VISIBLE);
        promotionIcon.setImageURI(Uri.parse(groupOrderDetailInfo.image));
        title.setText(groupOrderDetailInfo.name);
        promoteText.setText("立省" + groupOrderDetailInfo.savedAmount + "元");
        colorSizeText.setText(groupOrderDetailInfo.option);
        initTimeCloseIn();
        initInviteLayout();
        initAdapter();
        // Posted so that it runs after the layout pass caused by the texts and the grid set above.
        // Scrolling at once could be undone by that pass.
        scrollView.post(() -> {
            scrollView.scrollTo(0, 0);
        });

        // endAt is in seconds, so the current time is divided to seconds. For example, endAt 1000
        // at 999.4 s gives 1000 - 999 = 1 > 0, so the group is open. A status "1" whose end has
        // passed matches no branch, and only checkGroupLayout is shown.
        if (groupOrderDetailInfo.status.equals("1") && groupOrderDetailInfo.endAt - System.currentTimeMillis() / 1000 > 0) {//进行中
            closeInLayout.setVisibility(View.VISIBLE);
            if (!groupOrderDetailInfo.isMember) {//没有加入改团
                joinGroupLayout.setVisibility(View.VISIBLE);
                // The chooser dialog is built only on this path. joinGroupLayoutOnClick relies on
                // it, and the join layout is only visible on this same path.
                initChooseDialog();
            } else {//已经加入
                inviteLayout.setVisibility(View.VISIBLE);
            }
        } else if (groupOrderDetailInfo.status.equals("2")) {//待成团
            if (!groupOrderDetailInfo.isMember) {//没有加入改团
                joinGroupWaitLayout.setVisibility(View.VISIBLE);
            } else {//已经加入
                joinGroupConfirmingLayout.setVisibility(View.VISIBLE);
            }
        } else if (groupOrderDetailInfo.status.equals("3")) {//已成团
            if (!groupOrderDetailInfo.isMember) {//没有加入改团
                joinGroupLateLayout.setVisibility(View.VISIBLE);
            } else {//已经加入
                joinGroupSuccessLayout.setVisibility(View.VISIBLE);
            }
        } else if (groupOrderDetailInfo.status.equals("4")) {//未成团
            if (!groupOrderDetailInfo.isMember) {//没有加入改团
                joinGroupLateLayout.setVisibility(View.VISIBLE);
            } else {//已经加入
                joinGroupFailLayout.setVisibility(View.VISIBLE);
            }
        }

        checkGroupLayout.setVisibility(View.VISIBLE);

        // tuanPrice and price arrive as strings. A value that is not numeric makes parseDouble
        // throw on the main thread.
        price.setText(Content.doubleFormate2(Double.parseDouble(groupOrderDetailInfo.tuanPrice)));
        priceOriginal.setText(Content.doubleFormate2(Double.parseDouble(groupOrderDetailInfo.price)));
        priceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
    }

    /**
     * Fills the invite panel with the count of missing members and the amount saved.
     */
    private void initInviteLayout() {
        inviteNum.setText(groupOrderDetailInfo.membersNeeded + "名");
        saveMoneyAmount.setText("立省" + groupOrderDetailInfo.savedAmount + "元");
    }

    private Subscription timeSubscription;

    /**
     * Cancels any earlier countdown first, so a reload through onActivityResult does not leave two
     * loops writing the shared fields.
     */
    private void initTimeCloseIn() {
        if (timeSubscription != null) {
            timeSubscription.unsubscribe();
        }
        timeSubscription = Observable.<String>create(subscriber -> {
            // The loop stops when the wall clock passes endAt or when the subscription is
            // cancelled. Cancelling is how onDestroy ends it.
            for (; groupOrderDetailInfo.endAt - System.currentTimeMillis() / 1000 > 0 && !subscriber.isUnsubscribed(); ) {
                totalSecond = groupOrderDetailInfo.endAt - Content.getCurrentTime();
                // Split of the remaining seconds. For example, 3725 gives hour 1, min (3725 -
                // 3600) / 60 = 2 and second 3725 - 3600 - 120 = 5.
                hour = totalSecond / 3600;
                min = (totalSecond - hour * 3600) / 60;
                second = totalSecond - hour * 3600 - min * 60;
                totalSecond--;
                // The null item is only a tick signal. onNext reads hour, min and second from the
                // fields.
                subscriber.onNext(null);
                try {
                    // One tick per second. An interrupt is printed and the loop goes on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // Once fewer than an hour is left, both hour views are hidden. No branch shows
                // them again, which matches a count that only goes down.
                if (hour > 0) {
                    hours.setText(String.valueOf(hour));
                } else {
                    hours.setVisibility(View.GONE);
                    hoursText.setVisibility(View.GONE);
                }
                minuts.setText(String.valueOf(min));
                seconds.setText(String.valueOf(second));
            }
        });
    }

    /**
     * Pads avatarList in place with empty strings up to the group size, so every open seat gets
     * its own grid cell. For example, a size of 5 with 2 avatars adds 3 blanks. A list that is
     * already longer than size is not trimmed.
     */
    private void initAdapter() {
        for (int i = groupOrderDetailInfo.avatarList.size(); i < groupOrderDetailInfo.size; i++) {
            groupOrderDetailInfo.avatarList.add("");
        }
        // With 5 cells the grid uses 4 columns and wraps into two rows. With 3 cells it becomes 3
        // * 70 = 210 dp wide and 80 dp tall with 3 columns, so a short row stays compact.
        if (groupOrderDetailInfo.avatarList.size() > 4) {//每行最多显示四个头像
            gridview.setNumColumns(4);
        } else {//居中排序
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(Content.dip2px(this, (groupOrderDetailInfo.avatarList.size() * 70)), Content.dip2px(this, 80));
            gridview.setLayoutParams(linearParams);
            gridview.setNumColumns(groupOrderDetailInfo.avatarList.size());
        }
        gridview.setAdapter(new GroupHeadAdapter(this, groupOrderDetailInfo.avatarList));
    }

    /**
     * Sizes a grid to fit its content. Each item is measured unconstrained, one row height is
     * added at each full row's end, and one more is added for a last partial row. For example,
     * with 4 columns, 6 items, item height 70 and spacing 10, i=3 adds 80 and i=5 adds 70, for
     * 150. It returns early when no adapter is set.
     */
    public static void calGridViewSumWH(int columns, GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int item_width = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            // 测量子View的宽高
            listItem.measure(0, 0);
            item_width = listItem.getMeasuredWidth();
            if ((i + 1) % columns == 0) {
                // getVerticalSpacing exists only from Jelly Bean on. Older versions add a fixed 20
                // px after the loop instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    totalHeight += listItem.getMeasuredHeight() + gridView.getVerticalSpacing();
                } else {
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
            // 除总数能整除的所在的行 无后面的间隔
            if ((i + 1) == count && (i + 1) % columns != 0) {
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        // 版本过旧的情况下 兼容
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // 加上一个固定的间隔高度
            totalHeight += 20;
        }
        // item少于列数时 按item个数设置每行数量
        if (listAdapter.getCount() < columns) {
            // Fewer items than columns: the column count is cut to the item count, so no empty
            // columns remain.
            gridView.setNumColumns(listAdapter.getCount());
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        // 重新设置GridView的宽
        params.width = item_width * listAdapter.getCount();
        gridView.setLayoutParams(params);
    }

    @OnClick(R.id.back)
    public void backOnClick() {
        this.finish();
    }

    /**
     * Static reference to the latest loading dialog. showLoadingDialog replaces it on each call,
     * and dismissLoadingDialog closes only the one it holds.
     */
    private static Dialog dlg;

    /**
     * The share title puts the missing count and the group price into the text. The price is
     * printed through Double, so "10" becomes "10.0" and "9.9" stays "9.9".
     */
    @OnClick(R.id.invite_layout)
    public void inviteLayoutOnClick() {
        /**
         * 分享代码嵌进代码
         */
        String title = "【最后" + groupOrderDetailInfo.membersNeeded + "个名额】" + Double.parseDouble(groupOrderDetailInfo.tuanPrice) + "元拼团" + groupOrderDetailInfo.name;
        // Shares the product image, a fixed description, a link that carries the group id, and the
        // title built above.
        ShareHelper.share(this, groupOrderDetailInfo.image, "讲究拼团，把价格打下来！", "https://abfpah.jmlk.co/AAOe?id=" + id, title);
    }

    /**
     * Records the click through BehaviorContent with the product id and status, then opens
     * GroupActivity with isLeftView set.
     */
    @OnClick(R.id.check_group_layout)
    public void checkGroupLayout() {
        BehaviorContent.getInstance().groupBuyResultMoreOrder(this, groupOrderDetailInfo.productId, groupOrderDetailInfo.status);
        Intent intent = new Intent(this, GroupActivity.class);
        intent.putExtra("isLeftView", true);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancelling here stops the io loop. Without it the loop would keep sleeping and emitting to
     * this finished screen until endAt.
     */
    @Override
    protected void onDestroy() {
        if (timeSubscription != null) {
            timeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 reloads the page. Any other code leaves the page as it was.
        if (resultCode == 1) {
            hideAll();
            startLoading(background, middle, fore);
            // dashboard() is a blocking call, so it runs on a plain thread. On success the user id
            // is stored in Content and initData runs again on the UI thread. An exception is only
            // printed.
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        Content.userId = ShoppingManagement.getInstance().dashboard().id;
                        runOnUiThread(() -> initData());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            };
            t.start();
        }
    }

    /**
     * Hides the main content and the join, invite and check panels before a reload shows the
     * loading views.
     */
    public void hideAll() {
        mainLayout.setVisibility(View.GONE);
        inviteLayout.setVisibility(View.GONE);
        joinGroupLayout.setVisibility(View.GONE);
        checkGroupLayout.setVisibility(View.GONE);
    }

    private View dialogContentView;
    private Dialog dialog;
    private CountButton numberRelativelayout;
    private TextView choosenPrice;
    private ChoseColorRelativeLayout colorInfoLayout;
    private ChoseColorRelativeLayout sizeInfoLayout;
    private SimpleDraweeView image;
    /**
     * True when the product has size items. checkAllreadyChoose then requires both a colour option
     * and a size before a purchase.
     */
    private boolean haveSize = false;

    /**
     * Builds the bottom chooser once per initView from productInfo.optionsInfo and keeps its views
     * in fields, so the click handlers below can update price colour, image and enabled items.
     */
    private void initChooseDialog() {
        if (productInfo.optionsInfo.itemInfoList.size() > 0) {
            haveSize = true;
        }

        dialog = new Dialog(this, R.style.MyDialog);
        dialogContentView = View.inflate(this, R.layout.dialog_commodity_group_choose, null);

        dialog.setContentView(dialogContentView);
        dialog.setCanceledOnTouchOutside(true);

        numberRelativelayout = (CountButton) dialogContentView.findViewById(R.id.number_relativelayout);
        choosenPrice = (TextView) dialogContentView.findViewById(R.id.price);

        colorInfoLayout = (ChoseColorRelativeLayout) dialogContentView.findViewById(R.id.color_info_layout);
        sizeInfoLayout = (ChoseColorRelativeLayout) dialogContentView.findViewById(R.id.size_info_layout);

        RelativeLayout size_layout = (RelativeLayout) dialogContentView.findViewById(R.id.size_layout);
        image = (SimpleDraweeView) dialogContentView.findViewById(R.id.image);
        TextView top_content_view = (TextView) dialogContentView.findViewById(R.id.top_content_view);
        TextView bottom_content_view = (TextView) dialogContentView.findViewById(R.id.bottom_content_view);

        Button cancel_now = (Button) dialogContentView.findViewById(R.id.cancel_now);
        Button confirm = (Button) dialogContentView.findViewById(R.id.confirm);

        cancel_now.setOnClickListener(view1 -> {
            dialog.dismiss();
        });
        // The dialog is closed before groupBuy runs. If the choice is incomplete, groupBuy shows
        // its hint and returns with the dialog already closed.
        confirm.setOnClickListener(view1 -> {
            dialog.dismiss();
            groupBuy();
        });

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        image.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_small_1_1);
        image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
        // The tag holds the URL now shown. The click listener reads it to open the full-size
        // viewer, so each image change below sets both the URI and the tag.
        image.setTag(productInfo.optionsInfo.baseImage);
        image.setOnClickListener(view -> {
            Intent intent = new Intent(this, SingleImageViewActivity.class);
            intent.putExtra("image_url", (String) image.getTag());
            startActivity(intent);
        });
        StringBuffer topBuffer = new StringBuffer(productInfo.optionsInfo.topText);
        // A two-character label gets two spaces between its characters, so "颜色" shows as "颜  色："
        // and lines up with longer labels.
        if (topBuffer.length() == 2) {
            topBuffer.insert(1, "  ");
        }
        top_content_view.setText(topBuffer.append("："));

        colorInfoLayout.setChildItems(productInfo.optionsInfo.optionList);
        // A product with no size items hides the size row entirely, and bottomText is not used.
        if (productInfo.optionsInfo.itemInfoList.size() <= 0) {
            size_layout.setVisibility(View.GONE);
        } else {
            sizeInfoLayout.setChildItems(productInfo.optionsInfo.itemInfoList);
            StringBuffer bottomBuffer = new StringBuffer(productInfo.optionsInfo.bottomText);
            if (bottomBuffer.length() == 2) {
                bottomBuffer.insert(1, "  ");
            }
            bottom_content_view.setText(bottomBuffer.append("："));
        }

        colorInfoLayout.setOnClickListener(view -> {
            colorInfoLayoutOnClick(view);
        });

        sizeInfoLayout.setOnClickListener(view -> {
            sizeInfoLayoutOnClick(view);
        });

        // Makes the dialog window as wide as the display and anchors it to the bottom, so it opens
        // as a full-width bottom sheet.
        Display display = getWindowManager().getDefaultDisplay(); //获取默认显示屏
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);

        // Products that cannot be sold hide the confirm button and the choosers and show the
        // no-stock view instead.
        if (!productInfo.isSalable) {
            dialogContentView.findViewById(R.id.confirm).setVisibility(View.GONE);
            dialogContentView.findViewById(R.id.choose_layout).setVisibility(View.GONE);
            dialogContentView.findViewById(R.id.no_stock).setVisibility(View.VISIBLE);
        }
        // Runs after both layouts have their children, because it takes the first child of each.
        selectIfOnlyOne();
        // The price text always shows the group price. Choosing an option only changes its colour.
        choosenPrice.setText(Content.doubleFormate2(Double.parseDouble(groupOrderDetailInfo.tuanPrice)));
    }

    /**
     * Tapping the chosen colour again clears it. The match compares tag identity, so it needs the
     * same OptionInfo instance that colorNewClick stored.
     */
    private void colorInfoLayoutOnClick(View view) {
        if (chooseOptionInfo == view.getTag()) {//点击的颜色和前一个一样，取消当前颜色
            chooseOptionInfo = null;
            colorInfoLayout.preView = null;
            if (chooseItemInfo != null) {
                // With a size still chosen, only the colours that offer that size stay enabled.
                // The image falls back from the size's own image to the base image.
                colorInfoLayout.setEnableList(chooseItemInfo.optionInfoList, chooseOptionInfo, chooseItemInfo.label);
                if (chooseItemInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                } else {
                    image.setImageURI(Uri.parse(chooseItemInfo.image));
                    image.setTag(chooseItemInfo.image);
                }
            } else {//未选择尺码
                colorInfoLayout.setEnableList(productInfo.optionsInfo.optionList, chooseOptionInfo, null);
                image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                image.setTag(productInfo.optionsInfo.baseImage);
                productInfo.rewardPointsRequired.trim().equals("");
            }
            // Clearing the colour lifts the size filter, so all size items become selectable
            // again.
            sizeInfoLayout.setEnableList(productInfo.optionsInfo.itemInfoList, chooseItemInfo);
        } else {
            colorNewClick(view);
        }
    }

    /**
     * 点击了一个颜色
     *
     * @param view
     */
    private void colorNewClick(View view) {
        // The chosen colour narrows the size layout to that colour's itemList. The current size
        // stays marked when it is present there.
        chooseOptionInfo = (OptionInfo) view.getTag();
        sizeInfoLayout.setEnableList(chooseOptionInfo.itemList, chooseItemInfo);

        // Image and price-colour updates happen only when rewardPointsRequired is blank. Otherwise
        // only the selection and the enabled lists change.
        if (productInfo.rewardPointsRequired.trim().equals("")) {
            if (chooseItemInfo != null) {
                // Looks up the chosen size again by label inside the new colour's itemList, so it
                // points at the item that belongs to this colour.
                chooseItemInfo = findItemInfo(chooseItemInfo);
                OptionInfo.ItemInfo newInfo = findItemInfo();

                // The price turns green when the original and current base prices differ, and
                // black when they match.
                if (productInfo.optionsInfo.basePriceOriginal != productInfo.optionsInfo.basePrice) {
                    choosenPrice.setTextColor(getResources().getColor(R.color.main_green));
                } else {
                    choosenPrice.setTextColor(getResources().getColor(R.color.black));
                }

                // Image priority: the size's image within this colour, then the colour's image,
                // then the base image.
                if (newInfo.image.equals("")) {
                    if (!chooseOptionInfo.image.equals("")) {
                        image.setImageURI(Uri.parse(chooseOptionInfo.image));
                        image.setTag(chooseOptionInfo.image);
                    } else {
                        image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                        image.setTag(productInfo.optionsInfo.baseImage);
                    }
                } else {
                    image.setImageURI(Uri.parse(newInfo.image));
                    image.setTag(newInfo.image);
                }
            } else if (productInfo.optionsInfo.itemInfoList.size() == 0) {
                if (productInfo.optionsInfo.basePriceOriginal != productInfo.optionsInfo.basePrice) {
                    choosenPrice.setTextColor(getResources().getColor(R.color.main_green));
                } else {
                    choosenPrice.setTextColor(getResources().getColor(R.color.black));
                }

                if (!chooseOptionInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(chooseOptionInfo.image));
                    image.setTag(chooseOptionInfo.image);
                } else {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                }
            } else {//颜色变了，手动把当前尺码图片设置为主色
                if (!chooseOptionInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(chooseOptionInfo.image));
                    image.setTag(chooseOptionInfo.image);
                } else {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                }
            }
        }
    }

    /**
     * Unlike colours, sizes are matched by label. Tapping the chosen size again clears it.
     */
    private void sizeInfoLayoutOnClick(View view) {
        if (chooseItemInfo != null && chooseItemInfo.label.equals(((OptionInfo.ItemInfo) view.getTag()).label)) {
            chooseItemInfo = null;
            sizeInfoLayout.preView = null;
            // With a colour still chosen, the size list stays limited to that colour's items and
            // the image shows the colour's picture or the base one. Without one, every size is
            // enabled and the base image is shown.
            if (chooseOptionInfo != null) {
                sizeInfoLayout.setEnableList(chooseOptionInfo.itemList, chooseItemInfo);
                if (chooseOptionInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                } else {
                    image.setImageURI(Uri.parse(chooseOptionInfo.image));
                    image.setTag(chooseOptionInfo.image);
                }
            } else {
                sizeInfoLayout.setEnableList(productInfo.optionsInfo.itemInfoList, chooseItemInfo);
                image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                image.setTag(productInfo.optionsInfo.baseImage);
            }
            // Rebuilds the colour list from the full optionList, since no size filters it after
            // clearing.
            colorInfoLayout.setEnableList(productInfo.optionsInfo.optionList, chooseOptionInfo, chooseItemInfo == null ? null : chooseItemInfo.label);
        } else {
            sizeNewClick(view);
        }
    }

    /**
     * Finds, in productInfo's option list, the option whose label equals the chosen colour, then
     * the item in it whose label equals the chosen size. Both selections must be non-null. It
     * returns null when no match exists.
     */
    private OptionInfo.ItemInfo findItemInfo() {
        for (OptionInfo op : productInfo.optionsInfo.optionList) {
            if (op.label.equals(chooseOptionInfo.label)) {
                for (OptionInfo.ItemInfo itemInfo : op.itemList) {
                    if (itemInfo.label.equals(chooseItemInfo.label)) {
                        return itemInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches only the current colour's itemList by label. The first match receives the given
     * item's optionInfoList and is returned. It returns null when the colour lacks that size.
     */
    private OptionInfo.ItemInfo findItemInfo(OptionInfo.ItemInfo itemInfo) {
        for (OptionInfo.ItemInfo op : chooseOptionInfo.itemList) {
            if (op.label.equals(itemInfo.label)) {
                //当尺码之间互动的时候属于一样颜色，那么之前的optioninfo有可能保持之前的款式，所以更新下
                op.optionInfoList = itemInfo.optionInfoList;
                return op;
            }
        }
        return null;
    }

    /**
     * Three cases: a colour is chosen, so the size is looked up within that colour; the product
     * has no size list; or no colour is chosen yet, so the tapped item is taken as it is.
     */
    private void sizeNewClick(View view) {
        if (chooseOptionInfo != null) {
            chooseItemInfo = findItemInfo((OptionInfo.ItemInfo) view.getTag());
            // newInfo is the same size looked up again through optionList. Its image comes first
            // in the priority below.
            OptionInfo.ItemInfo newInfo = findItemInfo();
            if (productInfo.optionsInfo.basePriceOriginal != productInfo.optionsInfo.basePrice) {
                choosenPrice.setTextColor(getResources().getColor(R.color.main_green));
            } else {
                choosenPrice.setTextColor(getResources().getColor(R.color.black));
            }
            if (newInfo.image.equals("")) {
                if (!chooseOptionInfo.image.equals("")) {
                    image.setImageURI(Uri.parse(chooseOptionInfo.image));
                    image.setTag(chooseOptionInfo.image);
                } else {
                    image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
                    image.setTag(productInfo.optionsInfo.baseImage);
                }
            } else {
                image.setImageURI(Uri.parse(newInfo.image));
                image.setTag(newInfo.image);
            }
		} else if (productInfo.optionsInfo.itemInfoList.size() == 0) {
			chooseItemInfo = findItemInfo((OptionInfo.ItemInfo) view.getTag());
			findItemInfo();
            if (productInfo.optionsInfo.basePriceOriginal != productInfo.optionsInfo.basePrice) {
                choosenPrice.setTextColor(getResources().getColor(R.color.main_green));
            } else {
                choosenPrice.setTextColor(getResources().getColor(R.color.black));
            }

			if (!chooseItemInfo.image.equals("")) {
				image.setImageURI(Uri.parse(chooseItemInfo.image));
				image.setTag(chooseOptionInfo.image);
			} else {
				image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
				image.setTag(productInfo.optionsInfo.baseImage);
			}
		} else {
			// With no colour chosen, the size is the tapped instance itself. Its own image, or
			// else the base image, is shown.
			chooseItemInfo = (OptionInfo.ItemInfo) view.getTag();
			if (!chooseItemInfo.image.equals("")) {
				image.setImageURI(Uri.parse(chooseItemInfo.image));
				image.setTag(chooseItemInfo.image);
			} else {
				image.setImageURI(Uri.parse(productInfo.optionsInfo.baseImage));
				image.setTag(productInfo.optionsInfo.baseImage);
			}
		}
        // After any size pick, the colour list is narrowed to the colours that offer that size.
        colorInfoLayout.setEnableList(chooseItemInfo.optionInfoList, chooseOptionInfo, chooseItemInfo == null ? null : chooseItemInfo.label);
    }

	/**
	 * With exactly one colour and zero or one size, the only choices are passed to the layouts'
	 * onClick, so the user can confirm without tapping them.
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
	 * Steps: check the choice, show the loading dialog, check the login on io, and then either add
	 * to cart in group mode and open order confirmation, or start login.
	 */
	public void groupBuy() {//团购逻辑
		if (!checkAllreadyChoose(true)) {
			return;
		}
		// The loading dialog is shown before the guard. A click blocked by isLoadingPurchase still
		// shows a dialog, and the running flow closes the one dlg points to.
		showLoadingDialog();
		if (!isLoadingPurchase) {
			isLoadingPurchase = true;
			Observable.create(new Observable.OnSubscribe<Boolean>() {//获取是否登陆状态
				@Override
				public void call(Subscriber<? super Boolean> subscriber) {
					// getIsLoginState is read on the io thread. The boolean comes back to the main
					// thread in onNext.
					boolean loginState = AccountInfoManagement.getInstance(GroupDetailActivity.this).getIsLoginState().status;
					subscriber.onNext(loginState);
				}
			}).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Boolean>() {
				@Override
				public void onCompleted() {
					isLoadingPurchase = false;
				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					isLoadingPurchase = false;
				}

				@Override
				public void onNext(final Boolean aBoolean) {
					isLoadingPurchase = false;
					if (aBoolean) {
                        Observable.<StateInfo>create(subscriber -> {//加入购物车
                            // The account's session id is copied into ShoppingManagement before
                            // the add, so the request is made for the logged-in user.
                            ShoppingManagement.getInstance().setSessionID(AccountInfoManagement.getInstance(GroupDetailActivity.this).getSessionID());
                            // getChoseResult reads the dialog's current selection and quantity
                            // when this io work runs.
                            subscriber.onNext(ShoppingManagement.getInstance().addShoppingDirectCheck(getChoseResult(chooseOptionInfo, chooseItemInfo, numberRelativelayout.getNumbers())));
                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<StateInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onNext(final StateInfo stateInfo) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // The join event is recorded before the server status is checked,
                                // so failed adds are logged too.
                                BehaviorContent.getInstance().groupBuyResultJoin(GroupDetailActivity.this, productInfo.productID);
                                Intent intent = new Intent(GroupDetailActivity.this, ConfirmOrderActivity.class);
                                intent.putExtra("requestCode", 2);
                                intent.putExtra("isGroup", true);
                                // Only a successful add opens ConfirmOrderActivity, with
                                // requestCode 2 and isGroup extras. A failure shows the server's
                                // message.
                                if (stateInfo.status) {
                                    GroupDetailActivity.this.startActivity(intent);
                                } else {
                                    Toast.makeText(GroupDetailActivity.this, stateInfo.message, Toast.LENGTH_SHORT).show();
                                }
                                dismissLoadingDialog();
                            }
                        });
                    } else {
                        // Not logged in: the login screen opens for a result. If it returns result
                        // code 1, onActivityResult reloads this page.
                        startLogin();
                        dismissLoadingDialog();
                    }
                }
            });
        }
    }

    public void dismissLoadingDialog() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Builds a new dialog on each call. Touches outside it do not close it, so it stays until
     * dismissLoadingDialog runs.
     */
    public void showLoadingDialog() {
        dlg = new Dialog(this, R.style.MyLoginDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(view);
        dlg.show();
    }

    /**
     * Returns true when a colour is chosen and, for products with sizes, a size is chosen too.
     * Otherwise it returns false and shows the hint if asked.
     */
    private boolean checkAllreadyChoose(boolean showHint) {
        boolean detectChoose = false;
        if (haveSize) {
            if (chooseOptionInfo != null && chooseItemInfo != null) {
                detectChoose = true;
            }
        } else {
            if (chooseOptionInfo != null) {
                detectChoose = true;
            }
        }
        if (!detectChoose) {
            if (showHint) {
                showToast();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a custom-view toast centred 30 px down that names the first missing choice: the top
     * label when no colour is chosen, otherwise the bottom label.
     */
    private void showToast() {
        View view = getLayoutInflater().inflate(R.layout.dialog_alert_should_choose, null);
        TextView alert_message = (TextView) view.findViewById(R.id.alert_message);
        if (chooseOptionInfo == null) {
            alert_message.setText("请选择\"" + productInfo.optionsInfo.topText + "\"");
        } else if (haveSize && chooseItemInfo == null) {
            alert_message.setText("请选择\"" + productInfo.optionsInfo.bottomText + "\"");
        }

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 30);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    private OptionInfo chooseOptionInfo;
    private OptionInfo.ItemInfo chooseItemInfo;

    /**
     * Builds the add-to-cart form. The option and item keys come from the product's optionCode and
     * itemCode rather than fixed names. The size pair is added only when a size is chosen. qty is
     * sent as text, so 2 becomes "2", and tuangou "1" with tuan_id marks the group.
     */
    private List<NameValuePair> getChoseResult(OptionInfo optionInfo, OptionInfo.ItemInfo itemInfo, int qty) {
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("product", productInfo.productID));
        params.add(new BasicNameValuePair(productInfo.optionsInfo.optionCode, optionInfo.code));
        if (itemInfo != null) {
            params.add(new BasicNameValuePair(productInfo.optionsInfo.itemCode, itemInfo.code));
        }
        params.add(new BasicNameValuePair("qty", String.valueOf(qty)));
        params.add(new BasicNameValuePair("tuangou", "1"));//group needed
        params.add(new BasicNameValuePair("tuan_id", id));//group buy event id
        Log.e("tuan_id", id);
        return params;
    }

    /**
     * Opening the message center clears the new-message dot here and the app-wide flag in Content.
     */
    @OnClick(R.id.message_center)
    public void messageCenterClick() {
        Intent go_message_center = new Intent(this, MessageCenterActivity.class);
        startActivity(go_message_center);
        haveNewMessage.setVisibility(View.GONE);
        Content.have_new_message = false;
    }

    /**
     * Records the click through BehaviorContent, then opens the product detail screen with the
     * group's productId.
     */
    @OnClick(R.id.promotion_icon)//查看产品详情
    public void promotionIconOnClick() {
        BehaviorContent.getInstance().groupBuyResultJumpInfo(this, groupOrderDetailInfo.productId, groupOrderDetailInfo.status);
        Intent intent = new Intent(this, CommodityDetailInfoGroupActivity.class);
        intent.putExtra("product_info_id", groupOrderDetailInfo.productId);
        startActivity(intent);
    }

    /**
     * Shows the dialog built by initChooseDialog. It exists whenever this layout is visible, since
     * initView makes both happen together.
     */
    @OnClick(R.id.join_group_layout)
    public void joinGroupLayoutOnClick() {
        dialog.show();
    }

    /**
     * Builds a new rules dialog on each tap. It closes on an outside touch or on the close icon.
     */
    @OnClick(R.id.group_rules)
    public void groupRulesOnClick() {
        Dialog decoderRuleDialog = new Dialog(this, R.style.MyDialog);
        View contentView = View.inflate(this, R.layout.dialog_group_rules, null);

        decoderRuleDialog.setContentView(contentView);
        decoderRuleDialog.setCanceledOnTouchOutside(true);
        ((ImageView) contentView.findViewById(R.id.close_fork)).setOnClickListener(view -> {
            decoderRuleDialog.dismiss();
        });

        decoderRuleDialog.show();
    }
}
