/*
 * Shows the user's saved shipping addresses in a swipe list where they can be edited, deleted,
 * added or picked. Each onStart calls initData, which loads the list off the main thread and then,
 * on the main thread, builds a ManageAddressAdapter and calls initView to attach listeners. There
 * are two loading routes: a plain Thread that posts MESSAGE_LOAD_ADDRESS_SUCCESS to handler, and
 * an RxJava chain used when the screen is opened to change an existing order's address. Picking an
 * address either changes that order's address, which is allowed only within the same city while a
 * shipping price applies, or saves it as the shipping address and returns it to the caller through
 * setResult. Background threads write fields such as addressesInfo and addressID, and main-thread
 * code reads them after the handler or observeOn switch.
 */
package com.obnovan.gotoneshopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.adapter.ManageAddressAdapter;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.AddressInfo;
import com.obnovan.gotoneshopping.capability.models.AddressesInfo;
import com.obnovan.gotoneshopping.capability.models.RepayOrdersInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.widget.AddressManagementSwipeItemLayout;
import com.obnovan.gotoneshopping.widget.AddressManagementSwipeListView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ManageAddressActivity extends BaseActivity {
    private static final String TAG = ManageAddressActivity.class.getSimpleName();
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.middle)
    ImageView middle;
    @BindView(R.id.fore)
    ImageView fore;
    @BindView(R.id.loading_panel)
    LinearLayout loadingPanel;
    @BindView(R.id.internet_error_linearlayout)
    LinearLayout internetErrorLinearlayout;
    @BindView(R.id.ra_listview)
    AddressManagementSwipeListView raListview;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.district_layout)
    LinearLayout districtLayout;
    @BindView(R.id.toplayout)
    RelativeLayout toplayout;
    @BindView(R.id.no_item_text)
    TextView noItemText;
    @BindView(R.id.no_item_layout)
    LinearLayout noItemLayout;
    AddressesInfo addressesInfo;
    /**
     * Comes from the "is_from_abort" extra, which defaults to true, or from the order in
     * order-modify mode; it is passed to the adapter and to the edit and new-address screens.
     */
    private boolean isAbord;
    private boolean isAccount;
    /**
     * Id of the currently selected address, which the adapter is given. An empty string makes the
     * load step look up the id by matching name, phone and areas.
     */
    private String addressID;
    private String ADDRESS_ID = "addressID";
    /**
     * When true, the next successful load sets addressID to null before the adapter is built, so
     * no entry is marked as selected.
     */
    private boolean shouldsetaddressID = false;
    private AddressInfo selectAddressesInfo;
    /**
     * City of the address the order was placed with; the order-modify flow compares it with the
     * city of the picked address.
     */
    private String oldCity;
    private boolean isOrderModify;
    AccountInfoManagement accountInfoManagement;
    int itemPosition;
    String orderID;
    private static final int MESSAGE_LOAD_ADDRESS_SUCCESS = 1;
    private static final int MESSAGE_DELETE_ADDRESS_SUCCESS = 2;
    private ManageAddressAdapter manageAddressAdapter;
    /**
     * Result code sent back together with an "address" extra that holds the chosen AddressInfo.
     */
    public static final int RESULT_CONFIRME_ORDER_ACTIVITY = 1;
    public static final int REQUEST_NEW_ADDRESS_ACTIVITY = 2;
    public static final String POSITION = "position";
    private RepayOrdersInfo repayOrdersInfo;
    AddressInfo returnAddressInfo;
    /**
     * Never null after loading; an empty value lifts the same-city rule when an order's address is
     * changed.
     */
    private String shipPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receiving_address);
        ButterKnife.bind(this);
        initBase(loadingPanel, raListview, internetErrorLinearlayout);
        startLoading(background, middle, fore);
        // These extras are only the starting values; in order-modify mode initData replaces them
        // with values from the order details.
        addressID = getIntent().getStringExtra(ADDRESS_ID);
        isAbord = getIntent().getBooleanExtra("is_from_abort", true);
        isAccount = getIntent().getBooleanExtra("is_from_account", false);
        isOrderModify = getIntent().getBooleanExtra("is_from_order", false);
        orderID = getIntent().getStringExtra("order_id");
        this.selectAddressesInfo = (AddressInfo) getIntent().getSerializableExtra("address");
        if (selectAddressesInfo != null)
            this.oldCity = selectAddressesInfo.urban;
        this.shipPrice = getIntent().getStringExtra("order_ship_price");
        // Turning null into "" lets the later shipPrice.equals("") check run without a null
        // pointer.
        this.shipPrice = (shipPrice == null) ? "" : shipPrice;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rebuilds the list each time the screen becomes visible again, for
        // example after returning from EditAddressActivity or NewAddressActivity.
        initData();
    }

    /**
     * Empty state, used when loading fails or returns no addresses: it hides both the error panel
     * and the list and shows the no-item text.
     */
    protected void onNullInfo() {
        loadingFinish();
        internetErrorLinearlayout.setVisibility(View.GONE);
        if (raListview != null) {
            raListview.setVisibility(View.GONE);
        }
        noItemLayout.setVisibility(View.VISIBLE);
        noItemText.setText("您还没有添加过地址");
    }

    @Override
    void initData() {
        if (isOrderModify) {
            // This route requires the intent to carry extras with "order_entityID"; the
            // getExtras() result is used without a null check.
            final String orderEntityID = getIntent().getExtras().getString("order_entityID");
            noItemLayout.setVisibility(View.GONE);
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    // Runs on the io scheduler, so the blocking order-details and address calls
                    // stay off the main thread.
                    repayOrdersInfo = ShoppingManagement.getInstance().getOrderDetailsInfo(orderEntityID);
                    addressID = repayOrdersInfo.addressInfo.addressId;
                    orderID = repayOrdersInfo.entityId;
                    isAbord = repayOrdersInfo.isAbord;
                    selectAddressesInfo = repayOrdersInfo.addressInfo;
                    if (selectAddressesInfo != null)
                        oldCity = selectAddressesInfo.urban;
                    shipPrice = repayOrdersInfo.shipPrice;
                    shipPrice = (shipPrice == null) ? "" : shipPrice;
                    accountInfoManagement = AccountInfoManagement.getInstance(ManageAddressActivity.this);
                    addressesInfo = accountInfoManagement.getAddressesInfo();
                    // The loop does not break, so the last matching entry wins. For example, if
                    // entries 0 and 2 both match on name, phone and areas, addressID becomes entry
                    // 2's id.
                    if ("".equalsIgnoreCase(addressID) && selectAddressesInfo != null) {
                        for (AddressInfo info : addressesInfo.addressList) {
                            if (info.fullName.equalsIgnoreCase(selectAddressesInfo.fullName) && info.telephone.equalsIgnoreCase(selectAddressesInfo.telephone) && info.areas.equals(selectAddressesInfo.areas)) {
                                addressID = info.addressId;
                            }
                        }
                    }
                    // Only onNext is emitted and onCompleted is never called; all UI work happens
                    // in onNext on the main thread.
                    subscriber.onNext(null);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // An exception thrown inside call, such as one caused by missing order
                    // details, is delivered here and ends in the empty state.
                    Log.d(TAG, "e => " + e.getMessage());
                    onNullInfo();
                }

                @Override
                public void onNext(Object o) {
                    // Same steps as the MESSAGE_LOAD_ADDRESS_SUCCESS branch of handler.
                    if (addressesInfo != null && addressesInfo.addressList.size() > 0 && addressesInfo.addressList != null) {
                        if (shouldsetaddressID) {
                            shouldsetaddressID = false;
                            addressID = null;
                        }
                        manageAddressAdapter = new ManageAddressAdapter(ManageAddressActivity.this, addressesInfo.addressList, addressID, isAccount, isAbord);
                        loadingFinish();
                        raListview.setAdapter(manageAddressAdapter);
                        // initView must come after the adapter is created, because it registers
                        // listeners on manageAddressAdapter.
                        initView();
                    } else {
                        onNullInfo();
                    }
                }
            });
        } else {
            noItemLayout.setVisibility(View.GONE);
            accountInfoManagement = AccountInfoManagement.getInstance(this);
            // A background thread loads the list and sends a message to handler, which then
            // updates the views on the main thread.
            new Thread(() -> {
                addressesInfo = accountInfoManagement.getAddressesInfo();

                if ("".equalsIgnoreCase(addressID) && selectAddressesInfo != null) {
                    for (AddressInfo info : addressesInfo.addressList) {
                        if (info.fullName.equalsIgnoreCase(selectAddressesInfo.fullName) && info.telephone.equalsIgnoreCase(selectAddressesInfo.telephone) && info.areas.equals(selectAddressesInfo.areas)) {
                            addressID = info.addressId;
                        }
                    }
                }
                handler.sendEmptyMessage(MESSAGE_LOAD_ADDRESS_SUCCESS);
            }).start();
        }
    }

    @Override
    void initView() {
        // Attaches the edit, delete and delete-default listeners to the adapter, plus an
        // item-click listener unless the screen was opened from the account page; it runs again
        // after each reload.
        raListview.setVisibility(View.VISIBLE);
        manageAddressAdapter.setEditOnClickListener(new ManageAddressAdapter.EditOnClickListener() {
            @Override
            public void onClick(View view, int position) {
                ((AddressManagementSwipeItemLayout) view.getParent().getParent()).smoothCloseMenu();
                Intent intent = new Intent(ManageAddressActivity.this, EditAddressActivity.class);
                intent.putExtra("is_from_abort", isAbord);
                intent.putExtra("is_from_account", isAccount);
                // EditAddressActivity is told which entry to edit only by its list position.
                intent.putExtra(POSITION, position);
                startActivity(intent);
            }
        });
        // Deleting asks for confirmation first. On confirm, a background thread deletes the
        // address, fetches the list again and records the default position, then sends
        // MESSAGE_DELETE_ADDRESS_SUCCESS so the main thread rebuilds the list.
        manageAddressAdapter.setDeleteClickListener((view, addressId) -> {
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
            View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_delete_address, null);
            dialog.setView(view1);
            dialog.show();
            // With touch-outside disabled, only the confirm and cancel buttons close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            TextView confirmBtn = (TextView) view1.findViewById(R.id.confirm_delete_text);
            confirmBtn.setOnClickListener(confirmView -> {
                ((AddressManagementSwipeItemLayout) view.getParent().getParent()).smoothCloseMenu();
                startLoading(background, middle, fore);
                new Thread() {
                    @Override
                    public void run() {
                        accountInfoManagement.deleteAddress(addressId);
                        addressesInfo = accountInfoManagement.getAddressesInfo();
                        // getDefaultPosition returns -1 when no address in the fetched list is
                        // marked default.
                        itemPosition = getDefaultPosition();
                        Message message = Message.obtain();
                        message.what = MESSAGE_DELETE_ADDRESS_SUCCESS;
                        handler.sendMessage(message);
                    }
                }.start();
                // The dialog closes right away while the deletion keeps running on its thread.
                dialog.cancel();
            });
            TextView cancelBtn = (TextView) view1.findViewById(R.id.cancel_delete_text);
            cancelBtn.setOnClickListener(cancelView -> dialog.cancel());
        });
        manageAddressAdapter.setDeleteDefaultClickListener(new ManageAddressAdapter.DeleteDefaultClickListener() {
            @Override
            public void onClick(View view, String position) {
                // Tapping delete on the default address only shows a toast; nothing is deleted.
                Toast.makeText(getApplicationContext(), getString(R.string.loading_error_address), Toast.LENGTH_SHORT).show();
            }
        });
        // Item clicks are handled only when the screen was not opened from the account page.
        if (isAccount == false) {
            raListview.setOnItemClickListener((parent, view, position, id) -> {
                if (isOrderModify) {
                    // Adds the city suffix "市" to both names so that "X" and "X市" compare as
                    // equal. The picked entry's urban field is changed in place inside
                    // addressesInfo.
                    if (!oldCity.contains("市")) {
                        oldCity += "市";
                    }
                    if (!addressesInfo.addressList.get(position).urban.contains("市")) {
                        addressesInfo.addressList.get(position).urban = addressesInfo.addressList.get(position).urban + "市";
                    }
                    // The change goes ahead if the city stays the same or there is no ship price.
                    // For example, oldCity "A市" against a new urban "B", which becomes "B市", fails
                    // this check and shows the toast below, unless shipPrice is "".
                    if (oldCity.equals(addressesInfo.addressList.get(position).urban) || shipPrice.equals("")) {
                        Observable.create(new Observable.OnSubscribe<StateInfo>() {
                            @Override
                            public void call(Subscriber<? super StateInfo> subscriber) {
                                // Sends the order id and the picked address id to modifyAddress on
                                // the io thread; StateInfo.status decides which toast is shown.
                                subscriber.onNext(accountInfoManagement.modifyAddress(orderID, addressesInfo.addressList.get(position).addressId));
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StateInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(StateInfo stateInfo) {
                                if (stateInfo.status) {
                                    Toast.makeText(ManageAddressActivity.this, "地址修改成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(ManageAddressActivity.this, "地址修改失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // The long toast names both the paid city and the new city.
                        Content.showAccountToastLong(0, ManageAddressActivity.this, "本订单已支付 " + oldCity + " 的运费\n您的新地址为 " + addressesInfo.addressList.get(position).urban + "\n您只能修改相同城市的地址");
                    }
                } else {
                    Observable.create(new Observable.OnSubscribe<StateInfo>() {
                        @Override
                        public void call(Subscriber<? super StateInfo> subscriber) {
                            // Saves the picked address as the shipping address; on success the
                            // entry is sent back to the caller.
                            subscriber.onNext(accountInfoManagement.saveShippingAddress(addressesInfo.addressList.get(position).addressId));
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StateInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(StateInfo stateInfo) {
                            if (stateInfo.status) {
                                Toast.makeText(ManageAddressActivity.this, "地址修改成功", Toast.LENGTH_SHORT).show();
                                // itemPosition here is the clicked row, and the same row is
                                // returned in the result intent.
                                itemPosition = position;
                                if (addressesInfo != null && addressesInfo.addressList.size() > 0 && addressesInfo.addressList != null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("address", addressesInfo.addressList.get(itemPosition));
                                    setResult(RESULT_CONFIRME_ORDER_ACTIVITY, intent);
                                }
                                finish();
                            } else {
                                Toast.makeText(ManageAddressActivity.this, "地址修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Click handler that opens NewAddressActivity. When the list has been loaded and is empty, it
     * adds "isDeleteDefault"; if addressesInfo is still null, the flag is left out.
     */
    public void addNewAddressOnClick(View view) {
        Intent intent = new Intent(this, NewAddressActivity.class);
        intent.putExtra("is_from_abort", isAbord);
        intent.putExtra("is_from_account", isAccount);
        if (addressesInfo != null && addressesInfo.addressList.size() <= 0) {
            intent.putExtra("isDeleteDefault", true);
        }
        // The list is refreshed by the onStart reload when this screen comes back to the front.
        startActivityForResult(intent, REQUEST_NEW_ADDRESS_ACTIVITY);
    }

    @Override
    public void backOnclick(View view) {
        finish();
    }

    /**
     * Returns the index of the first entry marked default, or -1 if none is. For example, flags
     * [false, true, true] give 1.
     */
    final int getDefaultPosition() {
        for (int i = 0; i < addressesInfo.addressList.size(); i++) {
            if (addressesInfo.addressList.get(i).isDefault)
                return i;
        }
        return -1;
    }

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and can touch views that background threads must not.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_LOAD_ADDRESS_SUCCESS:
                    if (addressesInfo != null && addressesInfo.addressList.size() > 0 && addressesInfo.addressList != null) {
                        if (shouldsetaddressID) {
                            shouldsetaddressID = false;
                            addressID = null;
                        }
                        manageAddressAdapter = new ManageAddressAdapter(ManageAddressActivity.this, addressesInfo.addressList, addressID, isAccount, isAbord);
                        loadingFinish();
                        raListview.setAdapter(manageAddressAdapter);
                        initView();
                    } else {
                        onNullInfo();
                    }
                    break;
                case MESSAGE_DELETE_ADDRESS_SUCCESS:
                    // Rebuilds the adapter from the list fetched after the deletion and attaches
                    // the listeners again through initView.
                    manageAddressAdapter = new ManageAddressAdapter(ManageAddressActivity.this, addressesInfo.addressList, addressID, isAccount, isAbord);
                    loadingFinish();
                    raListview.setAdapter(manageAddressAdapter);
                    initView();
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * If a list is loaded, returns the entry whose id equals addressID, or else the first entry,
     * with RESULT_CONFIRME_ORDER_ACTIVITY. If the list is empty or null, no result is set.
     */
    @Override
    public void onBackPressed() {
        if (addressesInfo != null && addressesInfo.addressList.size() > 0 && addressesInfo.addressList != null) {
            Intent intent = new Intent();
            for (AddressInfo addressInfo : addressesInfo.addressList) {
                // addressID is the argument to equals, so a null addressID matches no entry, and
                // the code falls back to the first one.
                if (addressInfo.addressId.equals(addressID)) {
                    returnAddressInfo = addressInfo;
                    break;
                }
            }
            if (returnAddressInfo != null) {
                intent.putExtra("address", returnAddressInfo);
            } else {
                intent.putExtra("address", addressesInfo.addressList.get(0));
            }
            setResult(RESULT_CONFIRME_ORDER_ACTIVITY, intent);
        }
        finish();
    }

}
