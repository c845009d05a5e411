/*
 * Shows the user's shopping cart as two tabs, an abort list and a domestic list, each a list of
 * store groups that hold ShoppingInfo items. onResume checks the login state on a worker thread;
 * if not logged in it opens LoginActivity for request code 2, otherwise initData fetches the cart
 * off the UI thread and hands the lists to initView. initView builds both adapters, wires the
 * checkout bar and picks which tab to show. The two lists, their adapters, isCurrentAbort and
 * isClick are shared by the tab switch, delete, stock check and checkout paths. Every network call
 * runs on its own thread and posts its result back with runOnUiThread.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.ShoppingCartBigItemAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.ShoppingInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.models.StoresShoppingInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.widget.ShoppingCartSwipeItemLayout;
import com.obnovan.gotoneshopping.widget.VerticalCountButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Relies on the inherited startLoading and loadingFinish for the loading animation, and overrides
 * the initData and initView hooks.
 */
public class ShoppingCartActivity extends BaseActivity {

    /**
     * ButterKnife fills these views in onCreate, so they are null before ButterKnife.bind runs.
     */
    @BindView(R.id.abort_layout)
    RelativeLayout abortLayout;
    @BindView(R.id.abort_listview)
    ListView abortListview;
    @BindView(R.id.back_layout)
    RelativeLayout backLayout;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.domestic_layout)
    RelativeLayout domesticLayout;
    @BindView(R.id.domestic_listview)
    ListView domesticListview;
    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;
    @BindView(R.id.relativelayout2)
    LinearLayout relativelayout2;
    /**
     * Tab indicator: it starts at leftx and moves by translationX, 0 for the abort tab and
     * viewWidth for the domestic tab.
     */
    @BindView(R.id.select_view)
    View selectView;
    @BindView(R.id.shooping_total_text)
    TextView totalText;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.fore)
    ImageView fore;
    @BindView(R.id.middle)
    ImageView middle;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.no_item_text)
    TextView noItemText;

    /**是否是从购物车进入确认订单页*/
    public final static int SHOPPING_CART = 1;
    /**intent传递过来的数据*/
    private static final String REQUEST_CODE = "requestCode";
    /**
     * Request code for ConfirmOrderActivity; onActivityResult here reacts only to code 2.
     */
    private static final int REQUEST_CONFIRM_ACTIVITY = 3;

    /**
     * One adapter per tab, created anew in initAdapter on every full initView; both stay null
     * until the first successful load, and the tab handlers use that to ignore clicks.
     */
    private ShoppingCartBigItemAdapter abortadapter;
    private ShoppingCartBigItemAdapter domesticadapter;
    /**
     * Store-group lists for each tab; each load or delete replaces them, and their sizes count
     * store groups, not items.
     */
    private List<ShoppingManagement.StoreShoppingInfo> abortShoppingList;
    private List<ShoppingManagement.StoreShoppingInfo> domesticShoppingList;

    /**
     * Progress dialog created lazily and reused by controlDialog.
     */
    private Dialog dlg;
    /**
     * Set to true when the checkout bar handler starts and set back to false before each path of
     * that handler ends; onResume and onError also clear it.
     */
    private boolean isClick = false;
    /**
     * True while the abort tab is shown; it decides which list and total checkout uses and which
     * list deleteItem reloads.
     */
    private boolean isCurrentAbort = true;
    private AccountInfoManagement management;
    /**
     * Result of the last addShoppingCheck, written on the worker thread and read by onError after
     * being posted to the UI thread.
     */
    private StateInfo stateInfo;
    /**
     * Set by initGreenView; viewWidth is how far selectView travels to mark the domestic tab.
     */
    int width, viewWidth;
    /**
     * leftx is the indicator's starting left margin; rightx is leftx plus viewWidth.
     */
    int leftx, rightx;

    /**
     * Written by the loader thread in initData and read in the runnable it posts.
     */
    private StoresShoppingInfo storesShoppingInfo;
    /**
     * True from initData until onStop; initView rebuilds the screen only while it is true,
     * otherwise it just refreshes the adapters.
     */
    private boolean isViewLoaded;
    @BindView(R.id.no_item_layout)
    LinearLayout noItemlayout;
    /**
     * The delete view that was pressed; it stays disabled while its delete runs, and deleteItem
     * enables it again.
     */
    private View deleteButton;

    /**
     * Runs on every return to the screen, so the cart is reloaded each time rather than only in
     * onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        management = AccountInfoManagement.getInstance(this);
        // Both lists and the empty message stay hidden until a load finishes and initView or the
        // tab logic shows the right one.
        abortListview.setVisibility(View.GONE);
        domesticListview.setVisibility(View.GONE);
        noItemlayout.setVisibility(View.GONE);
        totalText.setText("¥0.00");
        // The login check runs on a worker thread; both outcomes are posted back because they
        // start an activity or touch views.
        Thread loginThread = new Thread() {
            @Override
            public void run() {
                if (!management.getIsLoginState().status) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Opens LoginActivity with request code 2; onActivityResult closes
                                // this screen if that login does not succeed.
                                startLogin();
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Starts the loading animation; loadingFinish in initView or in
                                // the load-failure path stops it.
                                startLoading(background,middle,fore);
                                initData();
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
        loginThread.start();
        // A resume clears any stuck checkout guard and goes back to the abort tab as the current
        // one until checkShowWhicthCart decides.
        isClick = false;
        isCurrentAbort = true;
    }

    /**
     * ButterKnife.bind must come before initGreenView, which reads selectView's layout params.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shoppingcart);
        ButterKnife.bind(this);
        // The back button is shown here, and backOnClick closes the screen.
        backLayout.setVisibility(View.VISIBLE);
        initGreenView();
    }

    /**
     * Places the tab indicator. Let width be 1080 and take dip2px(this, 50) as 150 and
     * dip2px(this, 30) as 90. Then viewWidth = 540 − 150 = 390, leftx = 195 − 45 + 150 = 300 and
     * rightx = 690. Note that 100 / 2 and 60 / 2 are integer divisions done before the call.
     */
    private void initGreenView() {
        width = Content.getScreenWidth(this);
        viewWidth = width / 2 - Content.dip2px(this, 100 / 2);
        leftx = viewWidth / 2 - Content.dip2px(this, 60 / 2) / 2 + Content.dip2px(this, 100 / 2);
        rightx = leftx + viewWidth;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectView.getLayoutParams();
        params.leftMargin = leftx;
        selectView.setLayoutParams(params);
    }

    /**
     * Request code 2 is the value onActivityResult checks to decide whether to leave the screen.
     */
    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void initData() {
        // Marked loaded before the fetch starts, so a stop during the fetch clears the flag and
        // initView falls back to refreshing only.
        isViewLoaded = true;
        // Covers calls that come before onResume has set management.
        if (management == null){
            management = AccountInfoManagement.getInstance(this);
        }
        // The session ID is set on the shared ShoppingManagement instance before getShoppingList
        // runs on the worker thread.
        ShoppingManagement.getInstance().setSessionID(management.getSessionID());
        new Thread(new Runnable() {
            @Override
            public void run() {
                storesShoppingInfo = ShoppingManagement.getInstance().getShoppingList(false);
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On the first load the lists are assigned and initView builds
                            // everything. On later loads the existing adapters get the new lists
                            // first, and then initView replaces them with new adapters anyway.
                            if (storesShoppingInfo != null){
                                if (abortShoppingList == null){
                                    abortShoppingList = storesShoppingInfo.abortList;
                                    domesticShoppingList = storesShoppingInfo.domesticList;
                                    initView();
                                }else {
                                    abortShoppingList = storesShoppingInfo.abortList;
                                    domesticShoppingList = storesShoppingInfo.domesticList;
                                    if (abortadapter != null){
                                        abortadapter.setShoppingList(abortShoppingList);
                                        abortadapter.notifyDataSetChanged();
                                    }
                                    if (domesticadapter != null){
                                        domesticadapter.setShoppingList(domesticShoppingList);
                                        domesticadapter.notifyDataSetChanged();
                                    }
                                    initView();
                                }
                            }else {
                                abortShoppingList = new ArrayList<>();
                                domesticShoppingList = new ArrayList<>();
                                if (abortadapter != null){
                                    abortadapter.setShoppingList(abortShoppingList);
                                    abortadapter.notifyDataSetChanged();
                                }
                                if (domesticadapter != null){
                                    domesticadapter.setShoppingList(domesticShoppingList);
                                    domesticadapter.notifyDataSetChanged();
                                }
                                loadingFinish();
                                Toast.makeText(ShoppingCartActivity.this, getString(R.string.loading_error_text), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The try/catch prints and swallows any exception thrown while building the screen, so a
     * failure leaves the screen as it was.
     */
    @Override
    protected void initView() {
        try {
            if (isViewLoaded) {
                if (abortListview != null){
                    abortListview.setVisibility(View.VISIBLE);
                }
                loadingFinish();
                bottomLayout.setVisibility(View.VISIBLE);
                // initAdapter must run before checkShowWhicthCart, because domesticLayoutOnClick
                // does nothing while abortadapter is null.
                initAdapter();
                initBottomLayout();
                checkShowWhicthCart();
            }else{
                if (abortadapter != null){
                    abortadapter.notifyDataSetChanged();
                }
                if (domesticadapter != null){
                    domesticadapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs after each full initView and chooses the starting tab. Because && binds tighter than
     * ||, with abort at 2 groups, the preference false and domestic at 1 group, it switches to
     * domestic. With the preference true it stays on abort. With abort at 0 groups it switches
     * even if domestic is empty too, and then shows the domestic empty text.
     */
    private void checkShowWhicthCart() {
        boolean isShowAbort = true;
        // An empty overseas cart always switches tabs; otherwise the saved preference decides when the domestic cart has items
        if (abortShoppingList.size() <= 0
                || !getSharedPreferences("sharedpreference_is_abord",MODE_PRIVATE).getBoolean("is_abord",true)
                && domesticShoppingList.size() > 0){
            domesticLayoutOnClick(null);
            isShowAbort = false;
        }
        if (isShowAbort){
            // Translation 0 puts the indicator back at its leftx margin.
            selectView.animate().translationX(0).setDuration(500).start();
            if (abortShoppingList.size() <= 0) {
                noItemlayout.setVisibility(View.VISIBLE);
                noItemText.setText(R.string.abort_no_item);
            }else{
                noItemlayout.setVisibility(View.GONE);
            }
        }else{
            // The same move domesticLayoutOnClick has just started; domesticLayoutOnClick has also
            // already set isCurrentAbort to false and cleared the abort selections.
            selectView.animate().translationX(viewWidth).setDuration(500).start();
            if (domesticShoppingList.size() <= 0) {
                noItemlayout.setVisibility(View.VISIBLE);
                noItemText.setText(R.string.domestic_no_item);
            }else{
                noItemlayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both adapters share the same image and delete handlers. Each count-change listener rewrites
     * the total label from its own tab's total in ShoppingManagement.
     */
    private void initAdapter() {
        abortadapter = new ShoppingCartBigItemAdapter(ShoppingCartActivity.this,abortShoppingList);
        domesticadapter = new ShoppingCartBigItemAdapter(ShoppingCartActivity.this,domesticShoppingList);
        abortListview.setAdapter(abortadapter);
        domesticListview.setAdapter(domesticadapter);
        abortadapter.setImageOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterImageOnClick(v);
            }
        });
        abortadapter.setOnContentChangeListener(new VerticalCountButton.ContentChangeListener() {
            @Override
            public void onContentChanged(View view, int originalNumber) {
                totalText.setText(String.format(getString(R.string.shopping_total_price),ShoppingManagement.getInstance().getAbortTotal()));
            }
        });
        abortadapter.setDelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterDelOnClick(v);
            }
        });

        domesticadapter.setImageOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterImageOnClick(v);
            }
        });
        domesticadapter.setOnContentChangeListener(new VerticalCountButton.ContentChangeListener() {
            @Override
            public void onContentChanged(View view, int originalNumber) {
                totalText.setText(String.format(getString(R.string.shopping_total_price),ShoppingManagement.getInstance().getDomesticTotal()));
            }
        });
        domesticadapter.setDelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterDelOnClick(v);
            }
        });
    }

    /**
     * Opens a confirmation dialog for one item. The item ID and the pressed view go into the
     * fields delID and deleteButton, because the confirm listener runs later and reads them from
     * there.
     */
    private void adapterDelOnClick(View v) {
        deleteButton = v;
        final AlertDialog dlgconfirm = new AlertDialog.Builder(ShoppingCartActivity.this, R.style.MyDialog).create();
        View view = LayoutInflater.from(ShoppingCartActivity.this).inflate(R.layout.dialog_confirm_delete, null);
        dlgconfirm.setView(view);
        dlgconfirm.show();
        dlgconfirm.setCanceledOnTouchOutside(false);
        TextView confirmDelete = (TextView) view.findViewById(R.id.confirm_delete_text);
        final View finalV = v;
        // The delete view's direct parent carries the row's ShoppingInfo as its tag.
        ShoppingInfo info = (ShoppingInfo) ((View) finalV.getParent()).getTag();
        delID = info.itemID;
        confirmDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming disables the delete view, deletes on a worker thread, closes the
                // dialog and shows progress. deleteItem then enables the view again and hides the
                // progress on the UI thread.
                deleteButton.setEnabled(false);
                Thread del = new Thread() {
                    @Override
                    public void run() {
                        ShoppingManagement.getInstance().delShoppingItem(delID);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deleteItem();
                            }
                        });
                    }
                };
                del.start();
                dlgconfirm.cancel();
                controlDialog(true);
            }
        });
        TextView cancel = (TextView) view.findViewById(R.id.cancel_delete_text);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgconfirm.cancel();
            }
        });
    }

    /**
     * ID of the item awaiting deletion, set by adapterDelOnClick and read by the delete thread.
     */
    private String delID;

    /**
     * The tapped image sits three parents below the ShoppingCartSwipeItemLayout row whose tag is
     * the ShoppingInfo. The cast fails if that nesting changes. The product ID goes to the detail
     * screen under the extra "product_info_id".
     */
    private void adapterImageOnClick(View v) {
        ShoppingInfo tag = (ShoppingInfo) ((ShoppingCartSwipeItemLayout) (v.getParent().getParent().getParent())).getTag();
        Intent intent = new Intent(this, CommodityDetailInfoActivity.class);
        intent.putExtra("product_info_id", tag.productID);
        startActivity(intent);
    }

    /**
     * Checkout runs in this order: record the current tab with Content.setIsAbort, clamp
     * over-stock counts, require a non-zero selected total, then run addShoppingCheck on a worker
     * thread and post onSkip on success or onError on failure.
     */
    private void initBottomLayout() {
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick) {
                    isClick = true;
                    Content.setIsAbort(ShoppingCartActivity.this,isCurrentAbort);
                    if (isCurrentAbort) {
                        // If counts were clamped, the adapters are refreshed so the lowered
                        // numbers show, and checkout stops; the user has to tap again.
                        if (checkIsSotckOverFlow(abortShoppingList)){
                            abortadapter.setShoppingList(abortShoppingList);
                            abortadapter.notifyDataSetChanged();
                            domesticadapter.setShoppingList(domesticShoppingList);
                            domesticadapter.notifyDataSetChanged();
                            Toast.makeText(ShoppingCartActivity.this, getString(R.string.stock_over_flow), Toast.LENGTH_LONG).show();
                            isClick = false;
                            return;
                        }
                        // A zero abort total is treated as nothing selected, which is the toast
                        // shown below.
                        if (ShoppingManagement.getInstance().getAbortTotal() != 0) {
                            isClick = false;
                            // The progress dialog stays up until onSkip or onError hides it.
                            controlDialog(true);
                            Thread commint = new Thread() {
                                @Override
                                public void run() {
                                    // Sends the whole abort list; stateInfo.status decides the
                                    // next step, and stateInfo.message is what onError shows.
                                    stateInfo = ShoppingManagement.getInstance().addShoppingCheck(abortShoppingList);
                                    if (stateInfo.status) {
                                        try {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onSkip();
                                                }
                                            });
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    onError();
                                                }
                                            });
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            commint.start();
                        } else {
                            isClick = false;
                            Toast.makeText(ShoppingCartActivity.this, getString(R.string.no_commodity_selected), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Same flow as the abort branch but for the domestic list and total; only
                        // the domestic adapter is refreshed after a clamp.
                        if (checkIsSotckOverFlow(domesticShoppingList)){
                            domesticadapter.setShoppingList(domesticShoppingList);
                            domesticadapter.notifyDataSetChanged();
                            Toast.makeText(ShoppingCartActivity.this, getString(R.string.stock_over_flow), Toast.LENGTH_LONG).show();
                            isClick = false;
                            return;
                        }
                        if (ShoppingManagement.getInstance().getDomesticTotal() != 0) {
                            isClick = false;
                            controlDialog(true);
                            Thread commint = new Thread() {
                                @Override
                                public void run() {
                                    stateInfo = ShoppingManagement.getInstance().addShoppingCheck(domesticShoppingList);
                                    if (stateInfo.status) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onSkip();
                                            }
                                        });
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onError();
                                            }
                                        });
                                    }
                                }
                            };
                            commint.start();
                        } else {
                            isClick = false;
                            Toast.makeText(ShoppingCartActivity.this, getString(R.string.no_commodity_selected), Toast.LENGTH_SHORT).show();
                        }
                        // Clears the guard once more after the domestic branch, whatever path it
                        // took.
                        isClick = false;
                    }
                }
            }
        });
    }

    /**
     * Walks every store group and lowers the count of each selected item that is not salable, has
     * a stockQty of at least 1 and has a count above it. For example num 5 with stockQty 3 becomes
     * 3 and the method returns true. Items with stockQty 0 and salable items are skipped. It
     * changes the items in place and keeps checking after the first hit.
     */
    private boolean checkIsSotckOverFlow(List<ShoppingManagement.StoreShoppingInfo> shoppingList) {
        boolean isOverFlow = false;
        for (ShoppingManagement.StoreShoppingInfo storeShoppingInfo:shoppingList){
            for (ShoppingInfo shoppingInfo:storeShoppingInfo.shoppingList){
                if (shoppingInfo.isSelected){
                    if (!shoppingInfo.isSalable){
                        if (shoppingInfo.stockQty >= 1){
                            if (shoppingInfo.num > shoppingInfo.stockQty){
                                isOverFlow = true;
                                shoppingInfo.num = shoppingInfo.stockQty;
                            }
                        }
                    }
                }
            }
        }
        return isOverFlow;
    }

    /**
     * Runs on the UI thread after a failed addShoppingCheck; it hides progress, shows the server's
     * message and frees the checkout guard.
     */
    private void onError() {
        controlDialog(false);
        Toast.makeText(getApplicationContext(),stateInfo.message,Toast.LENGTH_SHORT).show();
        isClick = false;
    }

    /**
     * Opens ConfirmOrderActivity with the cart request code and the current tab. It then clears
     * every selection in both tabs and refreshes the total label from getAbortTotal.
     */
    private void onSkip() {
        controlDialog(false);
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra(REQUEST_CODE, SHOPPING_CART);
        intent.putExtra("is_current_abord",isCurrentAbort);
        startActivityForResult(intent,REQUEST_CONFIRM_ACTIVITY);
        cleanSelected(abortShoppingList, abortadapter);
        cleanSelected(domesticShoppingList, domesticadapter);
        totalText.setText(String.format(getString(R.string.shopping_total_price),ShoppingManagement.getInstance().getAbortTotal()));
    }

    /**
     * Runs on the UI thread after delShoppingItem. It refetches with getShoppingList(true) but
     * replaces only the current tab's list and total, then shows that tab's empty message if no
     * store groups remain.
     */
    private void deleteItem() {
        if (isCurrentAbort) {
            abortShoppingList = ShoppingManagement.getInstance().getShoppingList(true).abortList;
            abortadapter.setShoppingList(abortShoppingList);
            abortadapter.notifyDataSetChanged();
            totalText.setText(String.format(getString(R.string.shopping_total_price),ShoppingManagement.getInstance().getAbortTotal()));
            if (abortShoppingList.size() <= 0) {
                noItemlayout.setVisibility(View.VISIBLE);
                noItemText.setText(R.string.abort_no_item);
            }
        } else {
            domesticShoppingList = ShoppingManagement.getInstance().getShoppingList(true).domesticList;
            domesticadapter.setShoppingList(domesticShoppingList);
            domesticadapter.notifyDataSetChanged();
            totalText.setText(String.format(getString(R.string.shopping_total_price),ShoppingManagement.getInstance().getDomesticTotal()));
            if (domesticShoppingList.size() <= 0) {
                noItemlayout.setVisibility(View.VISIBLE);
                noItemText.setText(R.string.domestic_no_item);
            }
        }
        deleteButton.setEnabled(true);
        controlDialog(false);
    }

    /**
     * Selecting the abort tab moves the indicator back and clears the domestic selections, so the
     * total label reflects only the abort list.
     */
    @OnClick(R.id.abort_layout)
    public void abortLayoutOnClick(View view) {
        // Until the cart has loaded there are no lists or adapters to switch.
        if (abortadapter == null) {
            return;
        }
        selectView.animate().translationX(0).setDuration(500).start();
        abortListview.setVisibility(View.VISIBLE);
        domesticListview.setVisibility(View.GONE);
        isCurrentAbort = true;
        // The total shown afterwards comes from getAbortTotal.
        cleanSelected(domesticShoppingList, domesticadapter);
        totalText.setText(String.format(getString(R.string.shopping_total_price),ShoppingManagement.getInstance().getAbortTotal()));
        if (abortShoppingList.size() <= 0){
            noItemlayout.setVisibility(View.VISIBLE);
            noItemText.setText(R.string.abort_no_item);
        }else{
            noItemlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of abortLayoutOnClick. checkShowWhicthCart also calls it with a null view, which is
     * why the view is never read.
     */
    @OnClick(R.id.domestic_layout)
    public void domesticLayoutOnClick(View view) {
        // Until the cart has loaded there are no lists or adapters to switch.
        if (abortadapter == null) {
            return;
        }
        selectView.animate().translationX(viewWidth).setDuration(500).start();
        domesticListview.setVisibility(View.VISIBLE);

        abortListview.setVisibility(View.GONE);
        isCurrentAbort = false;
        // Abort selections are cleared before the domestic total is read.
        cleanSelected(abortShoppingList, abortadapter);
        totalText.setText(String.format(getString(R.string.shopping_total_price),ShoppingManagement.getInstance().getDomesticTotal()));
        if (domesticShoppingList.size() <= 0){
            noItemlayout.setVisibility(View.VISIBLE);
            noItemText.setText(R.string.domestic_no_item);
        }else{
            noItemlayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back_layout)
    public void backOnClick() {
        finish();
    }

    /**
     * Sets isSelected to false on every item in every store group of the list, then hands the list
     * back to the adapter and redraws it.
     */
    private void cleanSelected(List<ShoppingManagement.StoreShoppingInfo> shoppingList, ShoppingCartBigItemAdapter adapter) {
        for (ShoppingManagement.StoreShoppingInfo info : shoppingList) {
            List<ShoppingInfo> infoList = info.shoppingList;
            Iterator<ShoppingInfo> iterator = infoList.iterator();
            while (iterator.hasNext()) {
                ShoppingInfo mInfo = iterator.next();
                mInfo.isSelected = false;
            }
        }
        adapter.setShoppingList(shoppingList);
        adapter.notifyDataSetChanged();
    }

    /**
     * One progress dialog is built on first use and reused; touching outside it does not close it.
     */
    private void controlDialog(boolean isShow) {
        if (dlg == null) {
            dlg = new Dialog(this,R.style.MyLoginDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setContentView(view);
        }

        if (isShow) {
            dlg.show();
        } else {
            dlg.dismiss();
        }
    }

    /**
     * Clearing the flag makes an initView from a load that finishes after the stop refresh the
     * adapters only.
     */
    @Override
    public void onStop() {
        isViewLoaded = false;
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the login that onResume started leaves the cart; else onResume would
        // start the login again.
        if (requestCode == 2 && resultCode != LoginActivity.RESULT_SUCCESS) {
            finish();
        }
    }
}
