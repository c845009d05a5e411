/*
 * Shows the signed-in user's account page: name, avatar, counters, order-status badges and links
 * to other screens. On view creation it paints from a locally serialized StateInfo snapshot, then
 * background threads fetch a fresh dashboard, store the user id, phone and nick name, re-serialize
 * the snapshot and post IS_LOGIN to handler, which redraws on the thread that owns it. A failed
 * login check posts NOT_LOGIN instead, so the LoginListener can start sign-in. isViewLoaded, true
 * only between onCreateView and onDestroyView, gates every redraw. MainActivity receives
 * HaveNewMessageHandler to show the new-message dot, and host-set SetHomeListener and
 * MakeAccountFragment callbacks are fired from onActivityResult.
 */
package com.obnovan.gotoneshopping.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.activity.AboutMindActivity;
import com.obnovan.gotoneshopping.activity.AccountManageActivity;
import com.obnovan.gotoneshopping.activity.AllOrderActivity;
import com.obnovan.gotoneshopping.activity.GroupActivity;
import com.obnovan.gotoneshopping.activity.IntegralActivity;
import com.obnovan.gotoneshopping.activity.MainActivity;
import com.obnovan.gotoneshopping.activity.MessageCenterActivity;
import com.obnovan.gotoneshopping.activity.ReturnPurchaseActivity;
import com.obnovan.gotoneshopping.activity.StoreActivity;
import com.obnovan.gotoneshopping.activity.VouchersActivity;
import com.obnovan.gotoneshopping.activity.WebViewActivity;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.ShareHelper;
import com.obnovan.gotoneshopping.interfaces.LoginListener;
import com.obnovan.gotoneshopping.interfaces.SetHomeListener;

public class AccountFragment extends BaseFragment {
    private View rootView;

    @BindView(R.id.about_mind)
    RelativeLayout aboutMind;
    @BindView(R.id.account_manage)
    RelativeLayout accountManage;
    @BindView(R.id.account_name)
    TextView accountName;
    @BindView(R.id.card_points)
    RelativeLayout cardPoints;
    @BindView(R.id.indexs)
    TextView indexs;
    @BindView(R.id.user_head)
    SimpleDraweeView userHead;
    @BindView(R.id.integral)
    RelativeLayout integral;
    @BindView(R.id.invent_friends)
    RelativeLayout inventFriends;
    @BindView(R.id.no_payment_orders)
    RelativeLayout noPaymentOrders;
    @BindView(R.id.unfilled_orders)
    RelativeLayout unfilledOrders;
    @BindView(R.id.delivering_order)
    RelativeLayout deliveringOrder;
    @BindView(R.id.all_order_layout)
    RelativeLayout allOrderLayout;
    @BindView(R.id.message_center)
    RelativeLayout messageCenter;
    @BindView(R.id.integral_mall)
    RelativeLayout integralMall;

    @BindView(R.id.return_purchase)
    RelativeLayout customerService;

    @BindView(R.id.distribution)
    RelativeLayout distribution;
    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.delivering_circle)
    RelativeLayout deliveringCircle;
    @BindView(R.id.delivering_text)
    TextView deliveringText;
    @BindView(R.id.no_payment_circle)
    RelativeLayout noPaymentCircle;
    @BindView(R.id.no_payment_text)
    TextView noPaymentText;
    @BindView(R.id.unfilled_circle)
    RelativeLayout unfilledCircle;
    @BindView(R.id.unfilled_text)
    TextView unfilledText;
    @BindView(R.id.unrate_circle)
    RelativeLayout unrateCircle;
    @BindView(R.id.unrate_text)
    TextView unrateText;
    @BindView(R.id.unrate_order)
    RelativeLayout returnPurchase;
    @BindView(R.id.voucher)
    TextView voucher;
    @BindView(R.id.baitiao_layout)
    RelativeLayout baitiaoLayout;
    @BindView(R.id.baitiao_text)
    TextView baitiaoText;
    @BindView(R.id.points_layout)
    RelativeLayout pointsLayout;
    @BindView(R.id.advertisment)
    SimpleDraweeView advertisment;
    Unbinder unbinder;
    /**
     * Written by the fetch threads and read by the draw methods; it stays null until a cached
     * snapshot loads or a fetch succeeds.
     */
    private StateInfo stateInfo;
    private AccountInfoManagement management;
    private static final int NOT_LOGIN = 1;
    private static final int IS_LOGIN = 2;
    /**
     * Set in onCreateView and cleared in onDestroyView; checked before any view is touched,
     * because ButterKnife views are unbound after destruction.
     */
    private boolean isViewLoaded;
    private SetHomeListener setHomeListener;
    private static final String title= "邀请您成为讲究人儿";
    private static final String description = "汇聚全球精彩设计，拯救您的重度恋物癖，麻利儿的，一起来讲究！";
    /**
     * An avatar equal to this constant is treated as absent, and initView then skips loading it.
     */
    public static final String NULL_INFO = "";
    public static boolean isOnclick = true;
    private MakeAccountFragment makeAccountFragment;


    private LoginListener loginListener;

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }
    /**
     * onActivityResult compares result codes against REQUEST_CODE_1 and the literal 6; the other
     * codes are only passed when starting screens.
     */
    public static final int REQUEST_CODE_1 = 10;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_8 = 8;


    /**
     * Created with the constructing thread's looper; the fetch threads post here so that view
     * updates do not run on their own thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after onDestroyView are dropped instead of touching unbound
            // views.
            if(isViewLoaded){
                switch (msg.what) {
                    case NOT_LOGIN:
                        if (loginListener != null) {
                            loginListener.login();
                        }
                        break;
                    case IS_LOGIN:
                        initView();
                        initOrderNumber();
                        break;
                }



            }
        }

    };

    /**
     * Any message shows the dot; it relies on shoppingcartHaveNewMessage, which is assigned only
     * once the view has been created.
     */
    Handler HaveNewMessageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shoppingcartHaveNewMessage.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        // The host is then cast to MainActivity to register HaveNewMessageHandler, so attaching to
        // any other activity throws ClassCastException.
        super.onAttach(activity);
        ((MainActivity)activity).setHaveNewMessageHandler(HaveNewMessageHandler);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_new, container, false);
        // Binding must come before initData, whose initMessageCenter call reads rootView and the
        // bound dot view.
        unbinder = ButterKnife.bind(this, rootView);
        // Set before initData so that a fetch finishing quickly still gets its IS_LOGIN redraw
        // through.
        isViewLoaded = true;
        initData();
        // Reads the snapshot that the fetch threads save under the same "stateInfo" key, so the
        // page shows the last known data before the network answers.
        stateInfo = (StateInfo) Content.deSerialization(getActivity(),"stateInfo");
        if(stateInfo!=null){
            initView();
        }
            return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches the dashboard on every resume; unlike initData it skips the login check and
        // redraws only when the returned status is true.
        initDate2();
        // Called on each resume; onPause makes the matching myJJPageBack call.
        BehaviorContent.getInstance().myJJPageComing(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        BehaviorContent.getInstance().myJJPageBack(getActivity());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reruns the login check and the refresh.
        if(!hidden)
            initData();
    }
    @Override
    protected void initData() {
        management = AccountInfoManagement.getInstance(getActivity());
        new Thread() {
            @Override
            public void run() {
                // A false login status posts NOT_LOGIN, which asks the LoginListener to start
                // sign-in, and nothing is fetched.
                if (!management.getIsLoginState().status) {
                    startLogin();
                } else {
                    try {
                        stateInfo = ShoppingManagement.getInstance().dashboard();
                        Content.userId = stateInfo.id;
                        // The phone is stored and the snapshot serialized even if the view is
                        // gone; the nick name and the redraw happen only while the view is loaded.
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE).edit();
                        editor.putString("phone", stateInfo.phoneNumber);
                        editor.apply();
                        Content.serialize(getActivity(),stateInfo,"stateInfo");
                        if(isViewLoaded){
                            editor.putString("nick_name", stateInfo.nickName);
                            editor.apply();
                            handler.sendEmptyMessage(IS_LOGIN);
                        }
                    } catch (Exception e) {
                        // Any failure in the fetch or storage steps is only logged, leaving the
                        // page on the cached snapshot.
                        e.printStackTrace();
                    }
                }
            }
        }.start();
        // Runs on the calling thread right after the fetch thread starts, without waiting for it.
        initMessageCenter();
    }

    /**
     * Same fetch-and-store sequence as the logged-in branch of initData, without a login check.
     */
    private void initDate2(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                        stateInfo = ShoppingManagement.getInstance().dashboard();
                        Content.userId = stateInfo.id;
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE).edit();
                        editor.putString("phone", stateInfo.phoneNumber);
                        editor.apply();
                        Content.serialize(getActivity(),stateInfo,"stateInfo");
                        // Requires both a live view and a true status before redrawing; a false
                        // status still updates the stored phone and snapshot.
                        if(isViewLoaded&&stateInfo.status){
                            editor.putString("nick_name", stateInfo.nickName);
                            editor.apply();
                            handler.sendEmptyMessage(IS_LOGIN);
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Also looked up again from rootView in initMessageCenter.
     */
    @BindView(R.id.shoppingcart_have_new_message)
    View shoppingcartHaveNewMessage;

    private void initMessageCenter(){
        shoppingcartHaveNewMessage = rootView.findViewById(R.id.shoppingcart_have_new_message);
        // The global flag only ever turns the dot on here; messageCenterOnClick hides it and
        // clears the flag.
        if(Content.have_new_message){
            shoppingcartHaveNewMessage.setVisibility(View.VISIBLE);
        }
    }

    private void startLogin() {
         handler.sendEmptyMessage(NOT_LOGIN);
    }

    /**
     * Requires stateInfo, its nickName and its avatar to be non-null, since equals is called on
     * them.
     */
    @Override
    protected void initView() {
        if(isViewLoaded){
            // An empty nick name falls back to the account's user name.
            if(!stateInfo.nickName.equals("")){
                accountName.setText(stateInfo.nickName);
            }else{
                accountName.setText(stateInfo.userName);
            }
            // With round-as-circle set, the avatar is drawn as a circle rather than with 5-pixel
            // rounded corners.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
            roundingParams.setRoundAsCircle(true);
            userHead.getHierarchy().setRoundingParams(roundingParams);

            indexs.setText(stateInfo.index);
            points.setText(stateInfo.points);
            voucher.setText(stateInfo.vouchers);
            baitiaoText.setText(stateInfo.tuanCount);

            // The placeholder shows until the banner image at rewardShopBanner finishes loading.
            advertisment.getHierarchy().setPlaceholderImage(R.drawable.loading_pic_21_9);
            advertisment.setImageURI(Uri.parse(stateInfo.rewardShopBanner));

            // The avatar is left at its current image when it equals NULL_INFO.
            if(!stateInfo.avatar.equals(NULL_INFO))
                userHead.setImageURI(Uri.parse(stateInfo.avatar));
        }

    }

    /**
     * Each of the four status badges is shown only when its count is non-null, otherwise hidden;
     * counts are shown as text.
     */
    private void initOrderNumber(){
        if(stateInfo.unpaid != null){
            noPaymentCircle.setVisibility(View.VISIBLE);
            noPaymentText.setText(stateInfo.unpaid);
            // Longer counts use a smaller size: "100" has three characters and gets 8, while "99"
            // gets 10.
            if(stateInfo.unpaid.length() > 2){
                noPaymentText.setTextSize(8);
            }else{
                noPaymentText.setTextSize(10);
            }
        }else{
            noPaymentCircle.setVisibility(View.GONE);
        }
        if(stateInfo.undelivered != null){
            unfilledCircle.setVisibility(View.VISIBLE);
            unfilledText.setText(stateInfo.undelivered);
            if(stateInfo.undelivered.length() > 2){
                unfilledText.setTextSize(8);
            }else{
                unfilledText.setTextSize(10);
            }
        }else{
            unfilledCircle.setVisibility(View.GONE);
        }
        if(stateInfo.delivered != null){
            deliveringCircle.setVisibility(View.VISIBLE);
            deliveringText.setText(stateInfo.delivered);
            if(stateInfo.delivered.length() > 2){
                deliveringText.setTextSize(8);
            }else{
                deliveringText.setTextSize(10);
            }
        }else{
            deliveringCircle.setVisibility(View.GONE);
        }
        if(stateInfo.completed != null){
            unrateCircle.setVisibility(View.VISIBLE);
            unrateText.setText(stateInfo.completed);
            if(stateInfo.completed.length() > 2){
                unrateText.setTextSize(8);
            }else{
                unrateText.setTextSize(10);
            }
        }else{
            unrateCircle.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.account_manage)
    public void accountManageOnClick(View view) {
        // If stateInfo is still null the dereference throws, the exception is only logged and no
        // screen opens.
        try{
        startActivityForResult(new Intent(getActivity(), AccountManageActivity.class)
                .putExtra("nick_name", stateInfo.nickName)
                .putExtra("123@avatar", stateInfo.avatar)
                .putExtra("has_password", stateInfo.hasPassword)
                .putExtra("has_phone", stateInfo.phone), REQUEST_CODE_2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.message_center)
    public void  messageCenterOnClick(View view){
        // Opening the message center clears both the dot and the global flag, so initMessageCenter
        // will not show it again until the flag is set elsewhere.
        startActivity(new Intent(getActivity(), MessageCenterActivity.class));
        shoppingcartHaveNewMessage.setVisibility(View.GONE);
        Content.have_new_message = false;
    }

    @OnClick(R.id.invent_friends)
    public void inventFriendsOnClick(View view){
        // Uses the invitation link kept in the "userInfo" preferences, with an empty default when
        // none has been stored.
        String inventUrl =  getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE).getString("inventUrl", "");
        ShareHelper.share(getActivity(), null, title, inventUrl, description);
    }

    @OnClick(R.id.baitiao_layout)
    public void baitiaoLayoutOnClick(View view) {
        // Content.userId is set only after a successful dashboard fetch; until then the user gets
        // a loading toast instead.
        if(Content.userId!=null){
            startActivity(new Intent(getActivity(), GroupActivity.class));
        }else{
            Toast.makeText(getActivity(), "数据加载中，请稍后",Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.integral)
    public void integralOnClick(View view) {
        startActivity(new Intent(getActivity(), IntegralActivity.class));
    }
    @OnClick(R.id.points_layout)
    public void pointsOnClick(View view){
        // Same screen as integralOnClick, but with the is_request_point flag set to true.
        startActivity(new Intent(getActivity(), IntegralActivity.class).putExtra("is_request_point", true));
    }

    @OnClick(R.id.distribution)
    public void distributionOnClick(){
        // Ignores the click until a snapshot exists, since the target URL depends on it.
        if(stateInfo == null){
            return;
        }
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "伙伴计划");
        // Distributors get DISTRIBUTION_URL; everyone else gets the registration page.
        if(stateInfo.isDistributor){
            intent.putExtra("iconUrl", Content.DISTRIBUTION_URL);
        }else{
            intent.putExtra("iconUrl", Content.REGISTER_FOR_DISTRIBUTION);
        }
        startActivity(intent);
    }

    @OnClick(R.id.no_payment_orders)
    public void unpaymentOrderOnClick(View view){
        // Each order entry opens AllOrderActivity with its own "reqeust_orderlist" index, from 0
        // for unpaid through 4 for all orders, keeping the key spelling as written.
        Intent intent = new Intent(getActivity(), AllOrderActivity.class);
        intent.putExtra("reqeust_orderlist", 0);
        startActivityForResult(intent, REQUEST_CODE_3);
    }

    @OnClick(R.id.unfilled_orders)
    public void unfilledOrderOnClick(View view){
        Intent intent = new Intent(getActivity(), AllOrderActivity.class);
        intent.putExtra("reqeust_orderlist", 1);
        startActivityForResult(intent, REQUEST_CODE_3);
    }

    @OnClick(R.id.delivering_order)
    public void deliveringOrderOnClick(View view){
        Intent intent = new Intent(getActivity(), AllOrderActivity.class);
        intent.putExtra("reqeust_orderlist", 2);
        startActivityForResult(intent, REQUEST_CODE_3);
    }

    @OnClick(R.id.unrate_order)
    public void unrateorderOnClick(View view){
        Intent intent = new Intent(getActivity(), AllOrderActivity.class);
        intent.putExtra("reqeust_orderlist", 3);
        startActivityForResult(intent, REQUEST_CODE_3);
    }

    @OnClick(R.id.all_order_layout)
    public void allOrderOnClick(View view){
        // The tracking call needs the snapshot's entityId and is skipped while stateInfo is null;
        // the screen opens either way.
        if(stateInfo != null)
            BehaviorContent.getInstance().myJJPageIntoOrder(getActivity(),stateInfo.entityId);
        Intent intent = new Intent(getActivity(), AllOrderActivity.class);
        intent.putExtra("reqeust_orderlist", 4);
        startActivityForResult(intent, REQUEST_CODE_3);
    }

    @OnClick(R.id.return_purchase)
    public void setReturnPurchaseOrderOnClick(View view){
        startActivity(new Intent(getActivity(), ReturnPurchaseActivity.class));
    }

    @OnClick(R.id.about_mind)
    public void aboutMindOnClick(View view) {
        Intent intent =new Intent(getActivity(),AboutMindActivity.class);
        getActivity().startActivity(intent);
    }


    @OnClick(R.id.card_points)
    public void cardPointsOnClick(View view){
        getActivity().startActivity(new Intent(getActivity(), VouchersActivity.class).putExtra("request_voucher", false));
    }

    @OnClick(R.id.integral_mall)
    public void integralMallOnClick(View view){
        Intent intent = new Intent(getActivity(), StoreActivity.class);
        // Opens the store under the fixed id "101".
        intent.putExtra("store_id", "101");
        startActivityForResult(intent, REQUEST_CODE_4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on resultCode, not requestCode: a result of 10 (REQUEST_CODE_1) fires the
        // MakeAccountFragment callback, and 6 fires setHome.
        switch (resultCode){
            case REQUEST_CODE_1:
                if(makeAccountFragment != null)
                makeAccountFragment.setFragment();
                break;
            // Each callback runs only if the host has registered one.
            case 6:
                if(setHomeListener != null)
                    setHomeListener.setHome();
                break;
        }
    }

    public void setSetHomeListener(SetHomeListener setHomeListener) {
        this.setHomeListener = setHomeListener;
    }


    @Override
    public void onDestroyView() {
        // Cleared before unbinding so that handler messages processed later are ignored instead of
        // touching unbound views.
        isViewLoaded = false;
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setMakeAccountFragment(MakeAccountFragment makeAccountFragment) {
        this.makeAccountFragment = makeAccountFragment;
    }

    /**
     * Set through setMakeAccountFragment; its setFragment runs when a result code of
     * REQUEST_CODE_1 comes back.
     */
    public interface MakeAccountFragment {
        void setFragment();
    }

}
