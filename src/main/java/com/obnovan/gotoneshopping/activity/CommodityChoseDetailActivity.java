/*
 * Lets the shopper pick a color, a size and a quantity for one product, then either adds that
 * choice to the cart or starts a direct checkout. The options tree arrives in the launching
 * intent: the first option group supplies the colors, and each color item's relationInfo supplies
 * the sizes for that color. The click listeners keep colorItem, sizeItem and productCount current.
 * The confirm button turns them into a form-encoded query that a background thread sends through
 * ShoppingManagement. Results return to the UI thread through handler, and isClick blocks a second
 * submit until a request fails or the screen resumes.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.OptionInfo;
import com.obnovan.gotoneshopping.capability.models.OptionsInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.widget.ChoseColorRelativeLayout;
import com.obnovan.gotoneshopping.widget.VerticalCountButton;

import org.apache.http.client.utils.URLEncodedUtils;

import java.nio.charset.Charset;

public class CommodityChoseDetailActivity extends Activity {
    /**
     * Keys of the intent extras that onCreate reads for the product id and the options tree.
     */
    public final static String PRODUCT_ID = "product_id";
    public final static String OPTIONS_INFO_ID = "options_info_id";
    public final static String OPTION_SELECTED_ID = "option_select_id";

    /**
     * Passed to setResult after a successful cart update, just before finish.
     */
    public static final int choseOkResultCode = 2;//选中Ok的响应码

    /**
     * Assigned only in the count button's listener, so until the first callback it holds the int
     * default 0; getChoseResult sends it as qty.
     */
    private int productCount;//商品数量
    /**
     * Read from the "from_where" extra with an empty default; "shopping_cart" selects the
     * cart-update path in choseOkBtnOnClick, and any other value selects direct buy.
     */
    private String fromWhere;
    /**
     * Null when the first option group has no items, in which case the color pair is left out of
     * the query.
     */
    private OptionInfo.ItemInfo colorItem;//被选中的商品颜色
    /**
     * Null when the current color has no sizes; getChoseResult then leaves the size pair out.
     */
    private OptionInfo.ItemInfo sizeItem;//被选中的商品尺寸
    private OptionsInfo options;
    private String productID;
    /**
     * Kept as a field so the color click listener can refill it with the sizes of the newly chosen
     * color.
     */
    private ChoseColorRelativeLayout choseSizeBar;
    private View line;
    /**
     * Only changes the confirm button's background; the submit path is the same either way.
     */
    private boolean isUsePoints;

    /**
     * What codes the worker threads post to handler.
     */
    private static final int MESSAGE_BUY_SUCCESS = 1;
    private static final int MESSAGE_ADD_TO_CART_SUCCESS = 2;
    private static final int MESSAGE_ADD_TO_CART_ERROR = 3;
    /**
     * Guard against duplicate submits: set on the first tap, cleared when a request fails or in
     * onResume.
     */
    private boolean isClick = false;

    /**
     * Created in a field initializer while the activity is built on the main thread, so
     * handleMessage runs on the UI thread and may show toasts and start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_BUY_SUCCESS:
                    //传值到确认支付界面，进入支付
                    Intent intent = new Intent(CommodityChoseDetailActivity.this, ConfirmeOrderActivity.class);
                    // The same value 2 is sent both as an extra and as the request code for the
                    // result.
                    intent.putExtra("requestCode", 2);
                    // On success the order screen opens and isClick stays set until onResume
                    // clears it; on failure the server message is shown and isClick is cleared so
                    // the shopper can retry.
                    if (((StateInfo) msg.obj).status) {
                        startActivityForResult(intent, 2);
                    } else {
                        Toast.makeText(CommodityChoseDetailActivity.this, ((StateInfo) msg.obj).message, Toast.LENGTH_SHORT).show();
                        isClick = false;
                    }
                    break;
                case MESSAGE_ADD_TO_CART_ERROR:
                    String errorMessage = (String) msg.obj;
                    Toast.makeText(CommodityChoseDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_detail);

        Bundle bundle = getIntent().getExtras();
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        VerticalCountButton countBtn = (VerticalCountButton) findViewById(R.id.number_relativelayout);
        LinearLayout choseColorLayout = (LinearLayout) findViewById(R.id.chose_color_layout);
        LinearLayout choseSizeLayout = (LinearLayout) findViewById(R.id.chose_size_layout);

        // options may be missing; the branch below hides both pickers in that case.
        this.options = (OptionsInfo) bundle.getSerializable(OPTIONS_INFO_ID);
        this.productID = bundle.getString(PRODUCT_ID);
        this.fromWhere = bundle.getString("from_where", "");
        this.isUsePoints = bundle.getBoolean("is_use_points", false);

        countBtn.setOnContentChangeListener(new VerticalCountButton.ContentChangeListener() {
            @Override
            public void onContentChanged(View view, int num) {
                productCount = num;
            }
        });

        //获取颜色，尺码列表
        if (options == null || options.optionList.size() <= 0) {
            // With no options both pickers are hidden, colorItem and sizeItem stay null, and
            // getChoseResult sends only qty.
            choseColorLayout.setVisibility(View.GONE);
            choseSizeLayout.setVisibility(View.GONE);

        } else {
            ChoseColorRelativeLayout choseColorBar = (ChoseColorRelativeLayout) findViewById(R.id.chose_color_bar);
            this.choseSizeBar = (ChoseColorRelativeLayout) findViewById(R.id.chose_size_bar);
            line = findViewById(R.id.line_top);
            line.setVisibility(View.VISIBLE);
            // Colors come from the first option group; the first color is preselected so a submit
            // without any tap still carries a color.
            if (options.optionList.get(0).itemList.size() <= 0) {
                colorItem = null;
                choseColorLayout.setVisibility(View.GONE);
            } else {
                choseColorBar.setChildItems(options.optionList.get(0).itemList);
                colorItem = options.optionList.get(0).itemList.get(0);
            }

            // Sizes depend on the chosen color, because each color item carries its own
            // relationInfo listing the sizes offered for it.
            final OptionInfo relationInfo = colorItem != null ? colorItem.relationInfo : null;
            if (relationInfo == null || relationInfo.itemList.size() <= 0) {
                sizeItem = null;
                choseSizeLayout.setVisibility(View.GONE);
            } else {
                // line now points at the lower divider, which is shown only when a size row
                // exists.
                line = findViewById(R.id.line_below);
                line.setVisibility(View.VISIBLE);
                choseSizeBar.setChildItems(relationInfo.itemList);
                sizeItem = relationInfo.itemList.get(0);
            }

            // Choosing a color swaps in that color's sizes and preselects the first. If the new
            // color has no sizes, sizeItem is cleared.
            choseColorBar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OptionInfo.ItemInfo item = (OptionInfo.ItemInfo) v.getTag();
                    colorItem = item;
                    if (item.relationInfo != null && item.relationInfo.itemList.size() > 0) {
                        choseSizeBar.setChildItems(item.relationInfo.itemList);
                        sizeItem = item.relationInfo.itemList.get(0);
                    } else {
                        sizeItem = null;
                    }
                }
            });

            choseSizeBar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OptionInfo.ItemInfo item = (OptionInfo.ItemInfo) v.getTag();
                    sizeItem = item;
                }
            });

        }
        // Points purchases only swap the confirm button's image.
        if (isUsePoints) {
            Button confirmBtn = (Button) findViewById(R.id.confirm_btn);
            confirmBtn.setBackgroundResource(R.drawable.buy_by_point);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the submit guard when the screen comes back, for example after the order screen
        // opened by a successful direct buy.
        isClick = false;
    }

    /**
     * 点击选中后的操作
     * @param view
     */
    public void choseOkBtnOnClick(View view) {
        // Ignores taps while a request is in flight or after a successful direct buy.
        if (isClick) {
            return;
        }
        isClick = true;
        // fromWhere is never null here, because onCreate falls back to an empty string.
        if (this.fromWhere.equals("shopping_cart")) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // The query is first built as text and then split into name/value pairs. For
                    // example, product 42 with color pair c=red, size pair s=M and a count of 2
                    // gives product=42&c=red&s=M&qty=2.
                    StateInfo stateInfo = ShoppingManagement.getInstance().addShoppingItem(URLEncodedUtils.parse("product=" + productID + "&" + getChoseResult(colorItem, sizeItem, productCount), Charset.forName("UTF-8")));
                    // Success closes this screen with choseOkResultCode; failure posts the server
                    // message to handler for a toast and re-enables the button.
                    if (stateInfo.status) {
                        //修改购物车，颜色、型号或数量并返回
                        setResult(choseOkResultCode);
                        finish();
                    } else {
                        Message message = Message.obtain();
                        message.obj = stateInfo.message;
                        message.what = MESSAGE_ADD_TO_CART_ERROR;
                        handler.sendMessage(message);
                        isClick = false;
                    }
                }
            };
            thread.start();
        } else {
            //点击立即购买，直接确认购买
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // The whole StateInfo is sent to handler, which chooses between opening the
                    // order screen and showing the message.
                    StateInfo stateInfo = ShoppingManagement.getInstance().addShoppingDirectCheck(URLEncodedUtils.parse("product=" + productID + "&" + getChoseResult(colorItem, sizeItem, productCount), Charset.forName("UTF-8")));
                    Message message = Message.obtain();
                    message.obj = stateInfo;
                    message.what = MESSAGE_BUY_SUCCESS;
                    handler.sendMessage(message);
                }
            };
            thread.start();
        }
    }

    /**
     * Builds the option part of the query: the color pair, then the size pair, then qty, joined by
     * &. Each pair's name is the code of the OptionInfo that owns the item, found by searching the
     * first option group. With no color or size and a count of 3 it returns qty=3; with both it
     * returns, for example, color=c1&size=s2&qty=3.
     */
    private String getChoseResult(OptionInfo.ItemInfo colorItem, OptionInfo.ItemInfo sizeItem, int productCount) {
        String result = null;

        if (colorItem != null) {
            OptionInfo colorOption = findOptionItem(options.optionList.get(0), colorItem);
            if (colorOption != null) {
                result = String.format("%s=%s", colorOption.code, colorItem.code);
            }

        }
        if (sizeItem != null) {
            // Sizes sit one level down, under a color's relationInfo, so the recursive search
            // finds the size option whose code names this pair.
            OptionInfo sizeOption = findOptionItem(options.optionList.get(0), sizeItem);
            if (sizeOption != null) {
                if (result == null) {
                    result = String.format("%s=%s", sizeOption.code, sizeItem.code);
                } else {
                    result += String.format("&%s=%s", sizeOption.code, sizeItem.code);
                }
            }
        }
        // qty is always appended, either alone or after the option pairs.
        if (result == null) {
            result = String.format("qty=%d", productCount);
        } else {
            result += String.format("&qty=%d", productCount);
        }
        return result;
    }


    /**
     * 搜索商品选项
     * @param parent
     * @param item
     * @return
     */
    private OptionInfo findOptionItem(OptionInfo parent, OptionInfo.ItemInfo item) {
        // Depth-first search through item lists and their relationInfo children for the option
        // group that directly contains item, compared by reference. Returns null when parent or
        // item is null or when no group holds it; the identity match works because colorItem and
        // sizeItem are taken from this same tree.
        OptionInfo findResult = null;

        if (parent == null || item == null) {
            return null;
        }

        for (OptionInfo.ItemInfo itemInfo : parent.itemList) {
            if (itemInfo == item) {
                findResult = parent;
                return findResult;
            } else {
                findResult = findOptionItem(itemInfo.relationInfo, item);
                if (findResult != null) {
                    return findResult;
                }
            }
        }

        return findResult;
    }

}
