/*
 * Shows a shopping cart split into two tabs, the abort cart and the domestic cart, each a ListView
 * backed by its own ShoppingCartBigItemAdapter, with a sliding indicator and a checkout bar for
 * the visible cart's total. Whenever the fragment is created or shown again, checkIsLogin checks
 * the session off the main thread and either opens LoginActivity or calls initData. initData
 * fetches both lists and hands them to initView. Fetch, delete and checkout requests run on plain
 * threads and post their results back with runOnUiThread through shared fields. The host supplies
 * dialog, login, checkout and guide-image callbacks.
 */
package com.obnovan.gotoneshopping.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obnovan.gotoneshopping.activity.CommodityDetailInfoActivity;
import com.obnovan.gotoneshopping.activity.LoginActivity;
import com.obnovan.gotoneshopping.adapter.ShoppingCartBigItemAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.ShoppingInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.models.StoresShoppingInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement.StoreShoppingInfo;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.interfaces.FragmentRequestGuideImageListener;
import com.obnovan.gotoneshopping.widget.ShoppingCartSwipeItemLayout;
import com.obnovan.gotoneshopping.widget.VerticalCountButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartFragment extends BaseFragment {


    /**
     * abortLayout and domesticLayout are the two tab headers; ButterKnife routes their clicks to
     * abortLayoutOnClick and domesticLayoutOnClick.
     */
    @BindView(R.id.abort_layout)
    RelativeLayout abortLayout;
    @BindView(R.id.domestic_layout)
    RelativeLayout domesticLayout;
    /**
     * Only one of the two lists is meant to be visible at a time; each tab handler shows its own
     * list and hides the other.
     */
    @BindView(R.id.abort_listview)
    ListView abortListview;
    @BindView(R.id.domestic_listview)
    ListView domesticListview;
    /**
     * The whole bottom bar acts as the checkout button; its listener is attached in
     * initBottomLayout once data has loaded.
     */
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    /**
     * Holds the visible cart's total. Every login check resets it to ¥0.00, and count changes,
     * deletes, tab switches and checkout recompute it from ShoppingManagement.
     */
    @BindView(R.id.shooping_total_text)
    TextView totalText;
    /**
     * Tab indicator: initGreenView places it under the first tab through leftMargin, and tab
     * switches slide it with translationX 0 or viewWidth.
     */
    @BindView(R.id.select_view)
    View selectView;

    /**
     * The three image layers handed to startLoading while the cart is fetched; loadingFinish ends
     * that loading state.
     */
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.fore)
    ImageView fore;
    @BindView(R.id.middle)
    ImageView middle;

    //*********************申报产品布局没有宝贝暂无数据存在************************************************
    @BindView(R.id.no_item_layout)
    LinearLayout noItemlayout;
    @BindView(R.id.no_item_text)
    TextView noItemText;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    /**
     * Both lists are replaced wholesale on each fetch or delete refresh. They stay null until
     * initData's first result, so code that touches them earlier relies on the surrounding
     * catches.
     */
    private List<StoreShoppingInfo> abortShoppingList;
    private List<StoreShoppingInfo> domesticShoppingList;
    private ShoppingCartBigItemAdapter abortadapter;
    private ShoppingCartBigItemAdapter domesticadapter;
    /**
     * Written by the fetch thread and read in the runnable it posts to the UI thread; null means
     * the fetch returned nothing.
     */
    private StoresShoppingInfo storesShoppingInfo;
    /**
     * Reset to true on every login check; checkout, deleteItem and onSkip read it to decide which
     * cart to act on.
     */
    private boolean isCurrentAbort = true;//true是申报产品，false是全国包邮
    /**
     * Tab geometry in pixels, computed by initGreenView; viewWidth is also the distance the
     * indicator slides to reach the second tab.
     */
    int viewWidth;
    int leftx;
    int rightx;
    int width;
    /**
     * Set by initData before fetching and cleared in onStop. initView rebuilds adapters and the
     * screen only while this is true; otherwise it just refreshes the existing adapters.
     */
    private boolean isViewLoaded;
    private OnNotLogin onNotLogin;
    private OnCheckOutButtonClikcListener onCheckOutButtonClikcListener;
    private AccountInfoManagement management;//会话管理
    /**
     * Guards the checkout bar against a second tap while its handler runs. Every outcome resets
     * it, including just before the background check starts.
     */
    private boolean isClick = false;
    public static final int SHOPPING_CART = 1;
    private FragmentRequestGuideImageListener fragmentRequestGuideImageListener;
    /**
     * Result of the checkout check, written by the background thread and read by onSkip or onError
     * on the UI thread.
     */
    private StateInfo stateInfo;
    /**
     * Delete button of the row being deleted, disabled while the delete runs and re-enabled in
     * deleteItem; only the most recently opened dialog's button is kept.
     */
    private View deleteButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shoppingcart, container, false);
        ButterKnife.bind(this, view);

        // The login check starts the asynchronous load, while initGreenView runs at once because
        // it only needs the screen width.
        checkIsLogin();

        initGreenView();

        // Logs the cart-entered behaviour event for this activity.
        BehaviorContent.getInstance().gwcComing(getActivity());
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The login check runs again each time the fragment becomes visible, so the cart either
        // reloads or login opens again; the back event below is logged on every visibility change,
        // hidden or shown.
        if (!hidden) {
            checkIsLogin();
        }
        BehaviorContent.getInstance().gwcBack(getActivity());

    }

    /**
     * Item ID taken from the tag of the row whose delete dialog was opened last; the delete thread
     * reads it.
     */
    private String delID;

    /**
     * 检查是否登陆了
     */
    private void checkIsLogin() {
        management = AccountInfoManagement.getInstance(getActivity());
        // Both lists and the empty notice are hidden and the total is zeroed before the
        // asynchronous result arrives, so content from a previous session does not linger.
        abortListview.setVisibility(View.GONE);
        domesticListview.setVisibility(View.GONE);
        noItemlayout.setVisibility(View.GONE);
        totalText.setText("¥0.00");
        //异步判断登陆状态
        new Thread() {
            @Override
            public void run() {
                // The login state is read on a worker thread, and the UI work is posted back
                // because views may only be touched on the main thread.
                if (!management.getIsLoginState().status) {
                    // getActivity() returns null once the fragment is detached; the catch absorbs
                    // the resulting exception, so a late thread simply does nothing.
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startLogin();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startLoading(background, middle, fore);
                                initData();
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }.start();
        // These resets happen at once, before the background check finishes, so every check leaves
        // checkout enabled and the abort cart marked as current.
        isClick = false;
        isCurrentAbort = true;
    }


    /**
     * 确定绿色区域的距离
     */
    private void initGreenView() {
        // Example: on a 1080 px screen where dip2px(50) gives 150 and dip2px(30) gives 90,
        // viewWidth = 540 - 150 = 390, leftx = 195 - 45 + 150 = 300 and rightx = 300 + 390 = 690.
        width = Content.getScreenWidth(getActivity());
        viewWidth = width / 2 - Content.dip2px(getActivity(), 50);
        leftx = viewWidth / 2 - Content.dip2px(getActivity(), 30) / 2 + Content.dip2px(getActivity(), 50);
        rightx = leftx + viewWidth;
        // The indicator's left margin becomes leftx, so translationX 0 keeps it under the first
        // tab and translationX viewWidth moves it exactly one tab width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectView.getLayoutParams();
        params.leftMargin = leftx;
        selectView.setLayoutParams(params);
    }

    /**
     * 点击登陆界面
     */
    private void startLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // onActivityResult treats request code 2 with result code 1 as a finished login.
        startActivityForResult(intent, 2);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The flag is set before fetching, so initView does a full build when the result arrives,
        // unless onStop clears the flag first.
        isViewLoaded = true;
        if (management == null) {
            management = AccountInfoManagement.getInstance(getActivity());
        }
        // ShoppingManagement receives the current session ID before any cart request is made.
        ShoppingManagement.getInstance().setSessionID(management.getSessionID());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cart is read on this worker thread and kept in a field so the posted
                // runnable can use it.
                storesShoppingInfo = ShoppingManagement.getInstance().getShoppingList(false);
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (storesShoppingInfo != null) {
                                // First load: no adapters exist yet, so initView creates them.
                                // Later loads push the new lists into the existing adapters first,
                                // and initView then rebuilds them while isViewLoaded is true.
                                if (abortShoppingList == null) {
                                    abortShoppingList = storesShoppingInfo.abortList;
                                    domesticShoppingList = storesShoppingInfo.domesticList;
                                    initView();
                                } else {
                                    abortShoppingList = storesShoppingInfo.abortList;
                                    domesticShoppingList = storesShoppingInfo.domesticList;
                                    if (abortadapter != null) {
                                        abortadapter.setShoppingList(abortShoppingList);
                                        abortadapter.notifyDataSetChanged();
                                    }
                                    if (domesticadapter != null) {
                                        domesticadapter.setShoppingList(domesticShoppingList);
                                        domesticadapter.notifyDataSetChanged();
                                    }
                                    initView();
                                }

                            } else {
                                // On failure both carts become empty lists rather than null, so
                                // later size() checks and tab switches still work. The loading
                                // state ends and an error toast appears; initView is not called on
                                // this path.
                                abortShoppingList = new ArrayList<>();
                                domesticShoppingList = new ArrayList<>();

                                if (abortadapter != null) {
                                    abortadapter.setShoppingList(abortShoppingList);
                                    abortadapter.notifyDataSetChanged();
                                }

                                if (domesticadapter != null) {
                                    domesticadapter.setShoppingList(domesticShoppingList);
                                    domesticadapter.notifyDataSetChanged();
                                }
                                loadingFinish();
                                Toast.makeText(getActivity(), getString(R.string.loading_error_text), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();


    }

    @Override
    protected void initView() {
        try {
            if (isViewLoaded) {
                //获取引导图
                if (fragmentRequestGuideImageListener != null) {
                    // Runs first so the host can request its guide image as soon as cart data is
                    // shown.
                    fragmentRequestGuideImageListener.requestGuideImage();
                }

                if (abortListview != null) {
                    abortListview.setVisibility(View.VISIBLE);
                }
                // Order matters: the adapters must exist before the checkout listener and
                // checkShowWhicthCart use them, and initData has already assigned both lists
                // before calling here.
                loadingFinish();
                bottomLayout.setVisibility(View.VISIBLE);
                //初始化适配器
                initAdapter();
                //初始化底部布局
                initBottomLayout();
                checkShowWhicthCart();

            } else {
                if (abortadapter != null) {
                    abortadapter.notifyDataSetChanged();
                }
                if (domesticadapter != null) {
                    domesticadapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any failure during the build is printed and swallowed, so the screen stays as far as
            // the build got.
            e.printStackTrace();
        }

    }

    /**
     * 检查进去默认展示哪个购物车
     */
    private void checkShowWhicthCart() {
        // The abort tab is chosen when it has items and either the saved preference (default true)
        // favours it or the domestic cart is empty. Example: abort 2 stores, domestic 1,
        // preference false gives the domestic tab. Abort with 0 stores always gives the domestic
        // tab, even when that cart is empty too.
        if (abortShoppingList.size() > 0 && (getActivity().getSharedPreferences("sharedpreference_is_abord", Context.MODE_PRIVATE).getBoolean("is_abord", true) || domesticShoppingList.size() <= 0)) {
            selectView.animate().translationX(0).setDuration(500).start();
            if (abortShoppingList.size() > 0) {
                noItemlayout.setVisibility(View.GONE);
            } else {
                noItemlayout.setVisibility(View.VISIBLE);
                noItemText.setText(R.string.abort_no_item);
            }

        } else {
            // Passing null works because the handler ignores its view argument; it switches lists,
            // sets isCurrentAbort to false and clears the abort selections.
            domesticLayoutOnClick(null);
            selectView.animate().translationX(viewWidth).setDuration(500).start();
            if (domesticShoppingList.size() > 0) {
                noItemlayout.setVisibility(View.GONE);
            } else {
                noItemlayout.setVisibility(View.VISIBLE);
                noItemText.setText(R.string.domestic_no_item);
            }


        }

    }


    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // Every initView creates fresh adapters that replace the earlier ones, so all the
        // listeners below are attached again each time.
        abortadapter = new ShoppingCartBigItemAdapter(getActivity(), abortShoppingList);
        domesticadapter = new ShoppingCartBigItemAdapter(getActivity(), domesticShoppingList);
        abortListview.setAdapter(abortadapter);
        domesticListview.setAdapter(domesticadapter);

        //申报产品适配器的监听
        abortadapter.setOnAdapterClickListener(new ShoppingCartBigItemAdapter.OnAdapterClickListener() {
            @Override
            public void onClickCallBack(ShoppingInfo shoppingInfo) {
                // The two item-click listeners differ only in the behaviour event they log (JW for
                // abort, JN for domestic) before opening the product detail page.
                BehaviorContent.getInstance().gwcSingleJumpJW(getActivity(), shoppingInfo.productID);
                adapterImageOnClick(shoppingInfo);
            }
        });

        //数量变化时更新总价
        abortadapter.setOnContentChangeListener(new VerticalCountButton.ContentChangeListener() {
            @Override
            public void onContentChanged(View offset, int currentNumber) {
                // The total is recomputed from ShoppingManagement rather than from currentNumber,
                // so it covers every selected item in the abort cart, not just the row that
                // changed.
                totalText.setText(String.format(getString(R.string.shopping_total_price), ShoppingManagement.getInstance().getAbortTotal()));
            }
        });
        //申报产品删除按钮的监听
        abortadapter.setDelOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's delete button carries its ShoppingInfo as its tag, which
                // adapterDelOnClick reads.
                adapterDelOnClick(v);
            }
        });

        domesticadapter.setOnAdapterClickListener(new ShoppingCartBigItemAdapter.OnAdapterClickListener() {
            @Override
            public void onClickCallBack(ShoppingInfo shoppingInfo) {
                BehaviorContent.getInstance().gwcSingleJumpJN(getActivity(), shoppingInfo.productID);
                adapterImageOnClick(shoppingInfo);
            }
        });
        domesticadapter.setOnContentChangeListener(new VerticalCountButton.ContentChangeListener() {
            @Override
            public void onContentChanged(View offset, int currentNumber) {
                totalText.setText(String.format(getString(R.string.shopping_total_price), ShoppingManagement.getInstance().getDomesticTotal()));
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
     * 删除按钮的onClick方法
     *
     * @param v
     */
    private void adapterDelOnClick(View v) {
        //先保存，然后刷新的时候改变一下。
        deleteButton = v;
        // Touching outside the confirm dialog does not dismiss it, so the user must choose confirm
        // or cancel.
        final AlertDialog dlgconfirm = new AlertDialog.Builder(getActivity(), R.style.MyDialog).create();
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_delete, null);
        dlgconfirm.setView(view);
        dlgconfirm.show();
        dlgconfirm.setCanceledOnTouchOutside(false);
        TextView confirmText = (TextView) view.findViewById(R.id.confirm_delete_text);
        // The tag must be a ShoppingInfo; its itemID, not its productID, identifies the cart line
        // to delete.
        delID = ((ShoppingInfo) v.getTag()).itemID;
        confirmText.setOnClickListener(new View.OnClickListener() {//确定删除按钮
            @Override
            public void onClick(View v) {
                // Disabling the button prevents a repeat delete of the same row until deleteItem
                // re-enables it.
                deleteButton.setEnabled(false);
                new Thread(){
                    @Override
                    public void run() {
                        // The delete result is not checked here; deleteItem reads the cart again
                        // and shows whatever remains.
                        ShoppingManagement.getInstance().delShoppingItem(delID);
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    deleteItem();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                // The confirm dialog closes and the host's progress dialog opens while the thread
                // is still running; deleteItem later dismisses the progress dialog.
                dlgconfirm.cancel();
                onDialogListener.showDialog();
            }
        });
        TextView cancelText = (TextView) view.findViewById(R.id.cancel_delete_text);
        cancelText.setOnClickListener(new View.OnClickListener() {//取消按钮
            @Override
            public void onClick(View v) {
                dlgconfirm.cancel();
            }
        });
    }

    private OnDialogListener onDialogListener;

    /**
     * Host-provided progress dialog: showDialog runs before delete and checkout requests and
     * dismissDialog after them. Both are called without a null check, so setOnDialogListener must
     * run before those actions.
     */
    public interface OnDialogListener {
        void showDialog();

        void dismissDialog();
    }

    /**
     * 点击进入商品详情的界面
     */
    private void adapterImageOnClick(View v) {
        ShoppingCartSwipeItemLayout layout = (ShoppingCartSwipeItemLayout) v.getParent().getParent().getParent();
        ShoppingInfo shoppingInfo = (ShoppingInfo) layout.getTag();
        Intent intent = new Intent(getActivity(), CommodityDetailInfoActivity.class);
        intent.putExtra("product_info_id", shoppingInfo.productID);
        startActivity(intent);
    }

    /**
     * Opens the product detail screen and passes the product ID under the extra key
     * product_info_id.
     */
    private void adapterImageOnClick(ShoppingInfo shoppingInfo) {
        Intent intent = new Intent(getActivity(), CommodityDetailInfoActivity.class);
        intent.putExtra("product_info_id", shoppingInfo.productID);
        startActivity(intent);
    }

    /**
     * 初始化底部布局
     */
    private void initBottomLayout() {
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick) {
                    isClick = true;
                    // Records which cart is being checked out before any validation takes place.
                    Content.setIsAbort(getActivity(), isCurrentAbort);
                    if (isCurrentAbort) {//申报产品
                        //判断当前有没有超出库存，有的话需要改变数量并且弹出提示文字
                        if (checkIsSotckOverFlow(abortShoppingList)) {
                            // Quantities were clamped in place, so the adapters are refreshed to
                            // show the new numbers; the user has to press checkout again to
                            // continue.
                            abortadapter.setShoppingList(abortShoppingList);
                            abortadapter.notifyDataSetChanged();
                            domesticadapter.setShoppingList(domesticShoppingList);
                            domesticadapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), getString(R.string.stock_over_flow), Toast.LENGTH_LONG).show();
                            isClick = false;
                        } else {
                            // A zero total means nothing is selected, so no request is sent.
                            if (ShoppingManagement.getInstance().getAbortTotal() != 0) {
                                //请求订单
                                isClick = false;
                                // isClick is cleared before the request starts, so the guard
                                // covers only this synchronous part of the handler.
                                onDialogListener.showDialog();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // Server check of the selected items: status chooses
                                        // between onSkip and onError, and stateInfo carries the
                                        // entity ID or message they read.
                                        stateInfo = ShoppingManagement.getInstance().addShoppingCheck(abortShoppingList);
                                        if (stateInfo.status) {
                                            try {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onSkip();
                                                    }
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            try {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onError();
                                                    }
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                }.start();
                            } else {
                                isClick = false;
                                Toast.makeText(getActivity(), getString(R.string.no_commodity_selected), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        //判断当前有没有超出库存，有的话需要改变数量并且弹出提示文字
                        if (checkIsSotckOverFlow(domesticShoppingList)) {
                            // Same flow as the abort branch, except that only the domestic adapter
                            // is refreshed after clamping.
                            domesticadapter.setShoppingList(domesticShoppingList);
                            domesticadapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), getString(R.string.stock_over_flow), Toast.LENGTH_LONG).show();
                            isClick = false;
                        } else {
                            if (ShoppingManagement.getInstance().getDomesticTotal() != 0) {
                                isClick = false;
                                onDialogListener.showDialog();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        stateInfo = ShoppingManagement.getInstance().addShoppingCheck(domesticShoppingList);
                                        try {
                                            // Here both outcomes sit inside one try, so a detached
                                            // activity is absorbed on either path.
                                            if (stateInfo.status) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onSkip();
                                                    }
                                                });
                                            } else {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onError();
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();


                            } else {
                                isClick = false;
                                Toast.makeText(getActivity(), getString(R.string.no_commodity_selected), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }


            }
        });
    }

    /**
     * 检查是否超出库存
     */
    private boolean checkIsSotckOverFlow(List<StoreShoppingInfo> shoppingList) {
        // Every selected, non-salable item whose quantity exceeds a positive stock is clamped in
        // place, and the result reports whether any changed. Example: num 5 with stockQty 3
        // becomes 3 and returns true; stockQty 0 leaves num unchanged. The loop scans all items
        // rather than stopping at the first change.
        boolean result = false;
        for (StoreShoppingInfo storeShoppingInfo : shoppingList) {
            for (ShoppingInfo shoppingInfo : storeShoppingInfo.shoppingList) {
                if (shoppingInfo.isSelected && !shoppingInfo.isSalable) {
                    if (shoppingInfo.stockQty >= 1 && shoppingInfo.num > shoppingInfo.stockQty) {
                        shoppingInfo.num = shoppingInfo.stockQty;
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    private void onError() {
        onDialogListener.dismissDialog();
        // Shows the server's message through the application context and re-enables checkout.
        Toast.makeText(getActivity().getApplicationContext(), stateInfo.message, Toast.LENGTH_SHORT).show();
        isClick = false;
    }

    /**
     * 跳转
     */
    private void onSkip() {
        // Logs settlement with the entity ID from the check, closes the progress dialog, then lets
        // the host navigate; isCurrentAbort tells the host which cart was checked out.
        BehaviorContent.getInstance().gwcSettlementS(getActivity(), stateInfo.entityId, "");
        onDialogListener.dismissDialog();
        if (onCheckOutButtonClikcListener != null) {
            onCheckOutButtonClikcListener.checkOutButtonClick(isCurrentAbort);
        }
        //跳转成功之后需要刷新列表，取消所有勾选
        cleanSelected(abortShoppingList, abortadapter);
        // Selections in both carts are cleared after a successful check, so the cart starts with
        // nothing selected; the total is then read from the abort side.
        cleanSelected(domesticShoppingList, domesticadapter);
        totalText.setText(String.format(getString(R.string.shopping_total_price), ShoppingManagement.getInstance().getAbortTotal()));
    }

    private void deleteItem() {
        if (isCurrentAbort) {
            // Reads the cart again from ShoppingManagement, on the UI thread, but replaces only
            // the visible cart's list, chosen by isCurrentAbort at the moment this runs.
            abortShoppingList = ShoppingManagement.getInstance().getShoppingList(true).abortList;
            abortadapter.setShoppingList(abortShoppingList);
            abortadapter.notifyDataSetChanged();
            totalText.setText(String.format(getString(R.string.shopping_total_price), ShoppingManagement.getInstance().getAbortTotal()));
            if (abortShoppingList.size() <= 0) {
                noItemlayout.setVisibility(View.VISIBLE);
                noItemText.setText(R.string.abort_no_item);
            }
        } else {
            domesticShoppingList = ShoppingManagement.getInstance().getShoppingList(true).domesticList;
            domesticadapter.setShoppingList(domesticShoppingList);
            domesticadapter.notifyDataSetChanged();
            totalText.setText(String.format(getString(R.string.shopping_total_price), ShoppingManagement.getInstance().getDomesticTotal()));
            if (domesticShoppingList.size() <= 0) {
                noItemlayout.setVisibility(View.VISIBLE);
                noItemText.setText(R.string.domestic_no_item);
            }
        }
        // Re-enables the saved button and closes the progress dialog that was opened on confirm.
        deleteButton.setEnabled(true);
        onDialogListener.dismissDialog();
    }

    /**
     * 申报产品布局的onClick方法
     *
     * @param view
     */
    @OnClick(R.id.abort_layout)
    public void abortLayoutOnClick(View view) {
        try {
            // Switching tabs clears the hidden domestic cart's selections, so the total counts
            // only the visible cart. Before the first load the lists are null; the size() call
            // then throws and the catch absorbs it.
            selectView.animate().translationX(0).setDuration(500).start();
            abortListview.setVisibility(View.VISIBLE);
            domesticListview.setVisibility(View.GONE);
            isCurrentAbort = true;
            cleanSelected(domesticShoppingList, domesticadapter);
            totalText.setText(String.format(getString(R.string.shopping_total_price), ShoppingManagement.getInstance().getAbortTotal()));
            if (abortShoppingList.size() <= 0) {
                noItemlayout.setVisibility(View.VISIBLE);
                noItemText.setText(R.string.abort_no_item);
            } else {
                noItemlayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 全国包邮布局的onClick方法
     *
     * @param view
     */
    @OnClick(R.id.domestic_layout)
    public void domesticLayoutOnClick(View view) {
        try {
            // Mirror of abortLayoutOnClick: slides the indicator one tab width, shows the domestic
            // list and clears the abort selections.
            selectView.animate().translationX(viewWidth).setDuration(500).start();
            domesticListview.setVisibility(View.VISIBLE);
            abortListview.setVisibility(View.GONE);
            isCurrentAbort = false;
            cleanSelected(abortShoppingList, abortadapter);
            totalText.setText(String.format(getString(R.string.shopping_total_price), ShoppingManagement.getInstance().getDomesticTotal()));
            if (domesticShoppingList.size() <= 0) {
                noItemlayout.setVisibility(View.VISIBLE);
                noItemText.setText(R.string.domestic_no_item);
            } else {
                noItemlayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清楚之前选中标示
     *
     * @param shoppingList
     * @param adapter
     */
    private void cleanSelected(List<StoreShoppingInfo> shoppingList, ShoppingCartBigItemAdapter adapter) {
        try {
            // Clears every item's isSelected flag and hands the same list back to the adapter; a
            // null list or adapter throws inside the try and is ignored.
            for (StoreShoppingInfo storeShoppingInfo : shoppingList) {
                for (ShoppingInfo shoppingInfo : storeShoppingInfo.shoppingList) {
                    shoppingInfo.isSelected = false;
                }
            }
            adapter.setShoppingList(shoppingList);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStop() {
        // Clearing the flag means a fetch that finishes after the stop only refreshes the adapters
        // in initView instead of rebuilding the screen.
        isViewLoaded = false;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 结果返回的方法，如果没有登陆，需要调用不同的Fragment进行不同的处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The host's not-logged-in handler runs unless request 2 returned result 1 or the
        // confirm-order screen returned its result code. Example: login cancelled with result 0
        // calls the handler; request 2 with result 1 does not.
        if ((requestCode != 2 || resultCode != 1) &&
                resultCode != Content.RESULT_CONFIRM_ORDER_ACTIVITY) {
            onNotLogin.setFragment();
        }
    }

    /**
     * Must be set before any activity result arrives, because onActivityResult calls it without a
     * null check.
     */
    public void setOnNotLogin(OnNotLogin onNotLogin) {
        this.onNotLogin = onNotLogin;
    }

    public interface OnNotLogin {
        void setFragment();
    }

    /**
     * Optional: onSkip checks for null before calling it.
     */
    public void setOnCheckOutButtonClikcListener(OnCheckOutButtonClikcListener onCheckOutButtonClikcListener) {
        this.onCheckOutButtonClikcListener = onCheckOutButtonClikcListener;
    }

    public interface OnCheckOutButtonClikcListener {
        void checkOutButtonClick(boolean isCurrentAbort);
    }

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    /**
     * Optional: initView requests a guide image only when this is set.
     */
    public void setFragmentRequestGuideImageListener(FragmentRequestGuideImageListener fragmentRequestGuideImageListener) {
        this.fragmentRequestGuideImageListener = fragmentRequestGuideImageListener;
    }


}
