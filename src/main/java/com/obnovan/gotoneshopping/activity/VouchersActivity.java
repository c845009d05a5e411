/*
 * Shows the user's vouchers under two tabs. The left list holds vouchers that can still be used,
 * and the right list holds vouchers that are used up, expired, disabled or, when choosing for an
 * order, not applicable. A background thread fetches the coupon list and splits it into the two
 * lists, then posts to the UI thread to build or refresh the adapters. Redeeming a code sends the
 * code on another worker thread and shows a result dialog that closes itself after two seconds; a
 * successful redeem reloads the lists. When the screen is opened with the "request_voucher" extra,
 * a bar lets the user apply the chosen voucher. That choice is kept in static fields of Content,
 * so every change to chooseVoucherCode, applyVoucherCode, isApply and justDelete is seen outside
 * this screen.
 */
package com.obnovan.gotoneshopping.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.VouchersAdapter;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.models.VoucherInfo;
import com.obnovan.gotoneshopping.capability.models.VouchersInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.interfaces.ContentChangeListener;
import com.obnovan.gotoneshopping.interfaces.OnVoucherRemovedListener;
import com.obnovan.gotoneshopping.widget.AddressManagementSwipeListView;

import java.util.ArrayList;
import java.util.List;

public class VouchersActivity extends BaseActivity {

    @BindView(R.id.used_layout)
    RelativeLayout usedLayout;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.middle)
    ImageView middle;
    @BindView(R.id.fore)
    ImageView fore;
    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;
    @BindView(R.id.select_layout)
    RelativeLayout selectLayout;
    @BindView(R.id.internet_error_linearlayout)
    LinearLayout internetErrorLinearlayout;
    @BindView(R.id.select_view)
    View selectView;
    @BindView(R.id.not_used_layout)
    RelativeLayout notUsedLayout;
    @BindView(R.id.listview)
    AddressManagementSwipeListView listview;
    @BindView(R.id.listview_used)
    AddressManagementSwipeListView listviewUsed;
    @BindView(R.id.no_item_image)
    ImageView noItemImage;
    @BindView(R.id.no_item_text)
    TextView noItemText;
    @BindView(R.id.no_item_layout)
    LinearLayout noItemLayout;
    @BindView(R.id.select_number)
    TextView selectNumber;
    @BindView(R.id.unfilled_order_bar)
    RelativeLayout unfilledOrderBar;

    @BindView(R.id.have_new_message)
    View haveNewMessage;
    @BindView(R.id.search_no_item)
    RelativeLayout searchNoItem;

    /**
     * Written by the loading thread and read on the UI thread only inside the runnable that the
     * loading thread posts afterwards.
     */
    private VouchersInfo vouchersInfo;
    private VouchersAdapter vouchersAdapter;
    private VouchersAdapter vouchersAdapterRight;
    /**
     * Both lists are cleared and refilled in place on each load, and the adapters are given these
     * same list objects. Removal callbacks index into them directly.
     */
    private List<VoucherInfo> voucherInfoListLeft = new ArrayList<>();
    private List<VoucherInfo> voucherInfoListRight = new ArrayList<>();
    @BindView(R.id.code_ed)
    EditText codeEd;
    @BindView(R.id.add_voucher_layout)
    RelativeLayout addVoucherLayout;

    /**
     * Dialog kinds for showExchangeDialog: success, failure, or a code that was already redeemed.
     */
    private int ADD_SUCCESS = 0;
    private int ADD_FAIL = 1;
    private int ADD_REPEAT = 2;

    private int currentSelect = 0;
    private boolean isFromConfirmOrder;
    /**
     * Indicator geometry in pixels, computed by initGreenView: screen width, width of one tab
     * span, and the left margin for each tab.
     */
    int width;
    int viewWidth;
    int leftx;
    int rightx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        // Binding must come before initBase and startLoading, because both receive the bound
        // views.
        ButterKnife.bind(this);
        initBase(loadingPanel, listview, internetErrorLinearlayout);
        startLoading(background, middle, fore);
        noItemText.setText(getString(R.string.no_voucher));
        // Passing false makes the first load end in initView, which builds the adapters and
        // listeners.
        initData(false);
        initGreenView();
    }

    private void initData(final boolean isInit) {
        // Re-read on every load. The select bar is made visible here in order-confirmation mode,
        // and initView hides it again otherwise.
        isFromConfirmOrder = getIntent().getBooleanExtra("request_voucher", false);
        if (isFromConfirmOrder) {
            selectLayout.setVisibility(View.VISIBLE);
        }
        new Thread() {
            @Override
            public void run() {
                // The network call runs on this worker thread. The split into the left and right
                // lists also happens here, before anything is posted to the UI.
                vouchersInfo = ShoppingManagement.getInstance().couponList();
                seperateVouchersInfo();
                try {
                    VouchersActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingFinish();

                            // A null list counts as a network failure. An empty list is a normal
                            // result and leads to the empty placeholder instead.
                            if (vouchersInfo.voucherInfoList == null) {
                                onBadNetwork();
                            } else {
                                // false builds the views for the first time; true, used after a
                                // successful redeem, only swaps the data in.
                                if (!isInit) {
                                    initView();
                                } else {
                                    refreshView();
                                }
                            }

                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Usable vouchers go to the left list, used, expired or inapplicable ones to the right list
            private void seperateVouchersInfo() {
                // On a null list both lists keep their previous contents, and the UI thread then
                // reports a bad network.
                if (vouchersInfo.voucherInfoList == null) {
                    return;
                }
                voucherInfoListLeft.clear();
                voucherInfoListRight.clear();
                for (VoucherInfo info : vouchersInfo.voucherInfoList) {
                    // The tests run in order and the first match decides the list. allUsed and
                    // expired are trimmed before comparing; canApply and disabled must equal "1"
                    // exactly. Example: allUsed "0", expired "0", canApply "0", disabled "0" goes
                    // left when browsing, but right when opened from order confirmation.
                    if (info.allUsed.trim().equals("1")) {
                        voucherInfoListRight.add(info);
                    } else if (info.expired.trim().equals("1")) {
                        voucherInfoListRight.add(info);
                    } else {
                        if (isFromConfirmOrder) {
                            if (!info.canApply.equals("1")) {
                                voucherInfoListRight.add(info);
                            } else {
                                if (info.disabled.equals("1")) {
                                    voucherInfoListRight.add(info);
                                } else {
                                    voucherInfoListLeft.add(info);
                                }
                            }
                        } else {
                            if (info.disabled.equals("1")) {
                                voucherInfoListRight.add(info);
                            } else {
                                voucherInfoListLeft.add(info);
                            }
                        }
                    }
                }
            }
        }.start();

    }

    @Override
    void initData() {
        initData(false);
    }

    @Override
    void initView() {
        initSuper(haveNewMessage);
        listview.setVisibility(View.VISIBLE);
        // The size check is on the full fetched list, not the left list. When every voucher lands
        // on the right, the adapters are still built here, and notUsedLayoutOnClick at the end
        // turns the placeholder back on from the empty left list.
        if (vouchersInfo.voucherInfoList.size() > 0) {
            noItemLayout.setVisibility(View.GONE);
            vouchersAdapter = new VouchersAdapter(this, voucherInfoListLeft, isFromConfirmOrder);
            vouchersAdapterRight = new VouchersAdapter(this, voucherInfoListRight, isFromConfirmOrder);
            // The counter only ever shows 0 or 1. At most one voucher is chosen, tracked by
            // whether Content.chooseVoucherCode is non-null.
            if (Content.chooseVoucherCode != null) {
                selectNumber.setText(String.format(getString(R.string.select_number), 1));
            } else {
                selectNumber.setText(String.format(getString(R.string.select_number), 0));
            }
            vouchersAdapter.setContentChangeListener(new ContentChangeListener() {
                @Override
                public void onContentChanged() {
                    if (Content.chooseVoucherCode != null) {
                        selectNumber.setText(String.format(getString(R.string.select_number), 1));
                    } else {
                        selectNumber.setText(String.format(getString(R.string.select_number), 0));
                    }
                }
            });
            vouchersAdapter.setOnVoucherRemovedListener(new OnVoucherRemovedListener() {
                @Override
                public void onChanged(int position) {
                    // position must be an index into voucherInfoListLeft. The list is handed back
                    // to the adapter before notifying so that its rows match.
                    voucherInfoListLeft.remove(position);
                    vouchersAdapter.setVoucherInfoList(voucherInfoListLeft);
                    vouchersAdapter.notifyDataSetChanged();
                    // When the last usable voucher is gone, the placeholder appears and the
                    // counter resets. Outside order-confirmation mode the select bar is hidden as
                    // well.
                    if (voucherInfoListLeft.size() <= 0) {
                        selectNumber.setText(String.format(getString(R.string.select_number), 0));
                        noItemLayout.setVisibility(View.VISIBLE);
                        if (!isFromConfirmOrder) {
                            selectLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (Content.chooseVoucherCode != null) {
                            selectNumber.setText(String.format(getString(R.string.select_number), 1));
                        } else {
                            selectNumber.setText(String.format(getString(R.string.select_number), 0));
                        }
                    }
                }
            });
            // The right adapter uses the shared listener field, which rebuilds the right adapter
            // on each removal instead of notifying it.
            vouchersAdapterRight.setOnVoucherRemovedListener(listener);
            listview.setAdapter(vouchersAdapter);
            listviewUsed.setAdapter(vouchersAdapterRight);
            if (!isFromConfirmOrder) {
                selectLayout.setVisibility(View.GONE);
            }
        } else {
            selectNumber.setText(String.format(getString(R.string.select_number), 0));
            noItemLayout.setVisibility(View.VISIBLE);
            if (!isFromConfirmOrder) {
                selectLayout.setVisibility(View.GONE);
            }
        }
        initGreenView();
        notUsedLayoutOnClick();
    }
    /**
     * Removes the item from the right list and installs a fresh adapter registered with this same
     * listener, so later removals from the new adapter still reach it.
     */
    OnVoucherRemovedListener listener = new OnVoucherRemovedListener() {
        @Override
            public void onChanged(int position) {
                voucherInfoListRight.remove(position);
                VouchersAdapter adapterRight = new VouchersAdapter(VouchersActivity.this, voucherInfoListRight, isFromConfirmOrder);
                adapterRight.setOnVoucherRemovedListener(listener);
                listviewUsed.setAdapter(adapterRight);
            }
        };
    /**
     * Example at width 1080 with density 3: dip2px(50)=150 and dip2px(30)=90, so viewWidth = 540 -
     * 150 = 390, leftx = 195 - 45 + 150 = 300 and rightx = 690. The tab click handlers then slide
     * the indicator between translation 0 and viewWidth.
     */
    private void initGreenView() {
        width = Content.getScreenWidth(this);
        viewWidth = width / 2 - Content.dip2px(this, 50);
        leftx = viewWidth / 2 - Content.dip2px(this, 30) / 2 + Content.dip2px(this, 50);
        rightx = leftx + viewWidth;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectView.getLayoutParams();
        params.leftMargin = leftx;
        selectView.setLayoutParams(params);
        // Translation 0 places the indicator under the left tab. This runs again from initView
        // after the data arrives.
        selectView.animate().translationX(0).setDuration(500).start();
    }

    private void refreshView() {
        noItemLayout.setVisibility(View.GONE);
        // The adapters are still null if initView never built them, which happens when the first
        // load returned an empty list. In that case this branch creates them with their listeners,
        // including a right-list listener that notifies instead of rebuilding.
        if (vouchersAdapter == null) {
            vouchersAdapter = new VouchersAdapter(this, voucherInfoListLeft, isFromConfirmOrder);
            vouchersAdapterRight = new VouchersAdapter(this, voucherInfoListRight, isFromConfirmOrder);
            listview.setAdapter(vouchersAdapter);
            listviewUsed.setAdapter(vouchersAdapterRight);
            vouchersAdapter.setContentChangeListener(new ContentChangeListener() {
                @Override
                public void onContentChanged() {
                    if (Content.chooseVoucherCode != null) {
                        selectNumber.setText(String.format(getString(R.string.select_number), 1));
                    } else {
                        selectNumber.setText(String.format(getString(R.string.select_number), 0));
                    }
                }
            });

            vouchersAdapter.setOnVoucherRemovedListener(new OnVoucherRemovedListener() {
                @Override
                public void onChanged(int position) {
                    voucherInfoListLeft.remove(position);
                    vouchersAdapter.setVoucherInfoList(voucherInfoListLeft);
                    vouchersAdapter.notifyDataSetChanged();
                    if (voucherInfoListLeft.size() <= 0) {
                        selectNumber.setText(String.format(getString(R.string.select_number), 0));
                        noItemLayout.setVisibility(View.VISIBLE);
                        if (!isFromConfirmOrder) {
                            Log.e("testtest", isFromConfirmOrder + "");
                            selectLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (Content.chooseVoucherCode != null) {
                            selectNumber.setText(String.format(getString(R.string.select_number), 1));
                        } else {
                            selectNumber.setText(String.format(getString(R.string.select_number), 0));
                        }
                    }
                }
            });
            vouchersAdapterRight.setOnVoucherRemovedListener(new OnVoucherRemovedListener() {
                @Override
                public void onChanged(int position) {
                    voucherInfoListRight.remove(position);
                    vouchersAdapterRight.setVoucherInfoList(voucherInfoListRight);
                    vouchersAdapterRight.notifyDataSetChanged();
                }
            });
        } else {
            // The adapters already exist, so only their lists are replaced.
            vouchersAdapter.setVoucherInfoList(voucherInfoListLeft);
            vouchersAdapter.notifyDataSetChanged();
            vouchersAdapterRight.setVoucherInfoList(voucherInfoListRight);
        }
        if (Content.chooseVoucherCode != null) {
            selectNumber.setText(String.format(getString(R.string.select_number), 1));
        } else {
            selectNumber.setText(String.format(getString(R.string.select_number), 0));
        }
        // The placeholder was hidden at the top of this method and is shown again only when no
        // usable voucher remains.
        if (voucherInfoListLeft.size() <= 0) {
            noItemLayout.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.add_voucher_layout})
    public void addVoucher() {
        // A blank or whitespace-only code only shows a toast and sends nothing.
        if (codeEd.getText().toString().trim().equals("")) {
            Toast.makeText(this, "请输入兑换码", Toast.LENGTH_SHORT).show();
        } else {
            // The behaviour event is recorded before the request. Both calls use the trimmed code.
            BehaviorContent.getInstance().shoppingVoucherExchange(this, codeEd.getText().toString().trim());
            addVoucherRequest(codeEd.getText().toString().trim());
        }
    }

    private void addVoucherRequest(final String code) {
        new Thread() {
            @Override
            public void run() {
                // status true means the code was added. Otherwise affiliateStatus separates an
                // already-redeemed code from a plain failure.
                final StateInfo stateInfo = ShoppingManagement.getInstance().addCoupon(code);
                try {
                    VouchersActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (stateInfo.status) {
                                showExchangeDialog(ADD_SUCCESS);
                                // Passing true routes the reload through refreshView, reusing the
                                // existing adapters.
                                initData(true);
                            } else {
                                if (stateInfo.affiliateStatus) {
                                    showExchangeDialog(ADD_REPEAT);
                                } else {
                                    showExchangeDialog(ADD_FAIL);
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    private void showExchangeDialog(int type) {
        // Only the three type constants set the text and icon; any other value shows the layout
        // unchanged.
        final AlertDialog exchangeDialog = new AlertDialog.Builder(VouchersActivity.this, R.style.MyDialog).create();
        View view = LayoutInflater.from(VouchersActivity.this).inflate(R.layout.dialog_voucher_statue, null);
        exchangeDialog.setView(view);
        exchangeDialog.show();
        exchangeDialog.setCanceledOnTouchOutside(false);
        TextView textView = (TextView) view.findViewById(R.id.text);
        ImageView imageView = (ImageView) view.findViewById(R.id.exchange_image);
        if (type == ADD_SUCCESS) {
            textView.setText(R.string.add_success);
            imageView.setBackgroundResource(R.drawable.tick);
        } else if (type == ADD_FAIL) {
            textView.setText(R.string.exchange_error);
            imageView.setBackgroundResource(R.drawable.question_mark);
        } else if (type == ADD_REPEAT) {
            textView.setText(R.string.exchange_repeat);
            imageView.setBackgroundResource(R.drawable.question_mark);
        }

        // A worker thread waits two seconds and then dismisses the dialog. If the sleep is
        // interrupted, the dialog is dismissed early.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                exchangeDialog.dismiss();
            }
        };
        thread.start();
    }

    @OnClick({R.id.unfilled_order_bar})
    public void useOrDeleteCoupon() {
        // With no voucher chosen, a currently applied voucher is dropped: useOrDeleteCoupon is
        // called with true on the applied code. The screen then closes with result 1 whatever the
        // server returns.
        if (Content.chooseVoucherCode == null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    if (Content.applyVoucherCode != null && Content.isApply) {
                        // isApply is cleared before the call, so it reads false even if the call
                        // then fails.
                        Content.isApply = false;
                        ShoppingManagement.getInstance().useOrDeleteCoupon(Content.applyVoucherCode, true);
                    }
                    setResult(1);
                    finish();
                }
            }.start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    // Whether a previously applied voucher was taken off before trying the chosen
                    // one. Only then can a failure need a rollback.
                    final boolean removedOld = Content.applyVoucherCode != null && Content.isApply;
                    if (removedOld) {
                        ShoppingManagement.getInstance().useOrDeleteCoupon(Content.applyVoucherCode, true);
                        setResult(1);
                    }
                    // Called with false on the chosen code; on the applied code, by contrast,
                    // false is used to re-apply it and true to take it off.
                    final StateInfo stateInfo = ShoppingManagement.getInstance().useOrDeleteCoupon(Content.chooseVoucherCode, false);
                    if (!stateInfo.status && removedOld) {
                        // Restore the previously applied voucher when the chosen one cannot be applied.
                        Content.isApply = ShoppingManagement.getInstance().useOrDeleteCoupon(Content.applyVoucherCode, false).status;
                    }
                    try {
                        VouchersActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the chosen code becomes the applied one and
                                // justDelete is cleared. initCode then copies applyVoucherCode
                                // back into chooseVoucherCode, so the two stay equal.
                                if (stateInfo.status) {
                                    Content.justDelete = false;
                                    Content.setApplyVoucherCode(Content.chooseVoucherCode);
                                    Content.isApply = true;
                                    setResult(1);
                                    initCode();
                                    finish();
                                } else {
                                    // On failure the server's message is shown and the screen
                                    // stays open for another choice.
                                    Toast.makeText(VouchersActivity.this, stateInfo.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @OnClick({R.id.used_layout})
    public void usedLayoutOnClick() {
        // The placeholder follows the size of the list being shown. The indicator slides one tab
        // span, viewWidth, to the right.
        if (voucherInfoListRight.size() == 0) {
            noItemLayout.setVisibility(View.VISIBLE);
        } else {
            noItemLayout.setVisibility(View.GONE);
        }
        listview.setVisibility(View.GONE);
        listviewUsed.setVisibility(View.VISIBLE);
        selectView.animate().translationX(viewWidth).setDuration(500).start();
    }

    @OnClick({R.id.not_used_layout})
    public void notUsedLayoutOnClick() {
        // Mirror of usedLayoutOnClick for the left list. initView also calls it to set the
        // starting tab and placeholder.
        if (voucherInfoListLeft.size() == 0) {
            noItemLayout.setVisibility(View.VISIBLE);
        } else {
            noItemLayout.setVisibility(View.GONE);
        }
        listview.setVisibility(View.VISIBLE);
        listviewUsed.setVisibility(View.GONE);
        selectView.animate().translationX(0).setDuration(500).start();
    }

    public void backOnClick(View view) {
        // Result 1 is set only when Content.justDelete is true; otherwise the result is left
        // unchanged.
        if (Content.justDelete) {
            setResult(1);
        }
        Content.collapseSoftInputMethod(this, codeEd);
        // Drops any choice that was not confirmed through the bar before leaving.
        initCode();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same exit steps as backOnClick, ending in the default back handling instead of finish().
        if (Content.justDelete) {
            setResult(1);
        }
        Content.collapseSoftInputMethod(this, codeEd);
        initCode();
        super.onBackPressed();
    }

    private void initCode() {
        // Resets the pending choice to the applied code. If nothing is applied, the choice becomes
        // null and the counter would read 0.
        Content.chooseVoucherCode = Content.applyVoucherCode;
    }
}
