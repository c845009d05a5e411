/*
 * Hosts the app's four bottom-tab screens (home, category, cart, account) in one container and
 * sends taps and incoming intent extras either to a tab or to another activity. onCreate starts
 * push when the first-install preference is set, runs the update check, and builds the tabs
 * through initOncreate and initComponents. onStart, onResume and onNewIntent then pick a tab or
 * launch a screen from a request-code extra or a serialized Data payload. setCurrentFragment is
 * the single switch point: it tracks currentFragment and beforeFragment, which back navigation
 * relies on, and it marks the matching footer button. checkUpdate loads a version record on an IO
 * thread, compares dotted versions on the main thread, and hands the download to a service when a
 * newer version exists and Wi-Fi is up.
 */
package com.obnovan.gotoneshopping.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.BannerInfo;
import com.obnovan.gotoneshopping.capability.models.CategoryInfo;
import com.obnovan.gotoneshopping.capability.models.ChildCategoryInfo;
import com.obnovan.gotoneshopping.capability.models.Data;
import com.obnovan.gotoneshopping.capability.models.HomeCategory2Info;
import com.obnovan.gotoneshopping.capability.models.HomeCategoryInfo;
import com.obnovan.gotoneshopping.capability.models.ProductInfo;
import com.obnovan.gotoneshopping.capability.models.VersionInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.fragment.AccountFragment;
import com.obnovan.gotoneshopping.fragment.CategoryDesignerFragment;
import com.obnovan.gotoneshopping.fragment.DesignerFragment;
import com.obnovan.gotoneshopping.fragment.HomeFragment;
import com.obnovan.gotoneshopping.fragment.ShoppingCartFragment;
import com.obnovan.gotoneshopping.helper.BehaviorContent;
import com.obnovan.gotoneshopping.helper.Content;
import com.obnovan.gotoneshopping.helper.EasemobInit;
import com.obnovan.gotoneshopping.helper.updateHelper.AutoDownloadService;
import com.obnovan.gotoneshopping.helper.updateHelper.DownLoadManager;
import com.obnovan.gotoneshopping.helper.updateHelper.NetStateReceiver;
import com.obnovan.gotoneshopping.helper.updateHelper.NetUtils;
import com.obnovan.gotoneshopping.helper.updateHelper.OnNetStateChangedListener;
import com.obnovan.gotoneshopping.helper.updateHelper.OnProgressChangedListener;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements EMEventListener{
	protected static final String TAG = "MainActivity";
	private ShoppingCartFragment shoppingCartFragment;
	private HomeFragment homeFragment;
	/**
	 * Request code for LoginActivity; in onActivityResult a result of 1 is forwarded to the
	 * account fragment, and any other result returns to the previous tab.
	 */
	public static final int ENTER_VIEW = 2;
	/**
	 * Extra key read by onResume and written into the checkout intent, while onStart and
	 * onNewIntent read Content.REQUEST_CODE instead.
	 */
	private static final String REQUEST_CODE = "requestCode";
	private static final int DETAIL_STORE_VIEW = 3;
	/**
	 * Serves both as the request code for the product detail screen and as an intent extra value
	 * that makes onStart or onNewIntent open ResultActivity.
	 */
	private static final int DETAIL_PRODUCT_VIEW = 1;
	private CategoryDesignerFragment categoryDesignerFragment;
	private AccountFragment accountFragment;
	/**
	 * Static, so it outlives this instance: onStart sets it for request code 0, initComponents
	 * reads and clears it, and onDestroy resets it. While it is true, back from a non-home tab
	 * finishes the activity.
	 */
	private static boolean isFromDetailInfoActivity;
	private LinearLayout footer;
	private View mFocusImgBtn;
	private Fragment currentFragment;
	/**
	 * Field initializers run before initComponents creates the fragments, so this starts as null;
	 * setCurrentFragment then keeps it pointing at the previously shown tab.
	 */
	private Fragment beforeFragment = homeFragment;
	/**
	 * Static counter that the handler's MESSAGE_SET_EXIT_CODE case resets to 0.
	 */
	private static int backPressFrequency;
	/**
	 * Value 4 is also matched as a request code in onActivityResult, where a cancelled result
	 * shows the cart.
	 */
	private static final int MESSAGE_SET_EXIT_CODE = 4;
	private static final int REQUEST_CONFIRM_ACTIVITY = 3;
	private static final int MESSAGE_REQUEST_INIT_DATA = 6;
	private static final int MESSAGE_NEED_UPDATE = 8;
	private AccountInfoManagement management;
	/**
	 * Makes onStart skip intent handling on the first start after onCreate, because onCreate has
	 * already built the tabs.
	 */
	private boolean isFirstInit=true;
	FragmentManager fm = getSupportFragmentManager();
	/**
	 * setCurrentFragment replaces this with a fresh transaction on each switch, since a committed
	 * transaction can't be reused.
	 */
	FragmentTransaction ft = fm.beginTransaction();
	private String searchWord;
	private Handler haveNewMessageHandler;

	/**
	 * MESSAGE_SET_EXIT_CODE clears the back-press counter. MESSAGE_REQUEST_INIT_DATA re-wires
	 * the tab fragments through initOncreate.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_SET_EXIT_CODE:
					backPressFrequency = 0;
					break;
				case MESSAGE_REQUEST_INIT_DATA:
					// Re-runs the wiring, which also ends on the home tab unless
					// isFromDetailInfoActivity is set.
					initOncreate();
					break;
				default:
					break;
			}
		};
	};
	/**
	 * Written by checkUpdate's background call and read in onNext; observeOn delivers onNext after
	 * the emission, so the write comes first.
	 */
	private PackageInfo info;
	/**
	 * Both flags are only ever set to true in this class, so a second checkUpdate run (after the
	 * permission grant) keeps any true values from the first run.
	 */
	boolean hasNewVersion = false;
	boolean needForceUpdate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initOncreate, because initComponents looks up the footer
		// and buttons by id.
		setContentView(R.layout.activity_main);

		//初始化推送
		SharedPreferences sp=getSharedPreferences("jj_login_manager", MODE_PRIVATE);
		boolean isFirstInstall=sp.getBoolean("is_first_install",true);
		Log.d("leo_app","IS_FIRST_INSTALL => "+isFirstInstall);
		// The preference defaults to true, so push starts unless something has stored false under
		// is_first_install.
		if(isFirstInstall){
			PushAgent mPushAgent = PushAgent.getInstance(this);
			mPushAgent.onAppStart();
		}
		//是否要更新
		checkUpdate();

		//初始化环信
		EasemobInit easemobInit=new EasemobInit(this);

		initOncreate();
	}

	//设置权限
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 如果请求被拒绝, 那么通常grantResults数组为空
		if (requestCode == 0 && grantResults.length != 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Content.isRequestUpdate=true;
				checkUpdate();
			} else {
				Toast.makeText(this, "不给权限是没办法在应用内升级的哟", Toast.LENGTH_LONG).show();
			}
		}
	}
	private void initOncreate() {
		// management has to exist before any cart or account tab click, because those clicks copy
		// its session ID into ShoppingManagement.
		management = AccountInfoManagement.getInstance(MainActivity.this);
		initComponents();
	}
	/**
	 * No-op unless a newer version exists. On a newer version it asks for storage permission if
	 * needed and then, only on Wi-Fi, configures DownLoadManager and starts AutoDownloadService.
	 * Failures are printed and swallowed, so the app runs on without an update.
	 */
	public void checkUpdate(){
		Observable.create(new Observable.OnSubscribe<VersionInfo>() {
			@Override
			public void call(Subscriber<? super VersionInfo> subscriber) {
				// Exceptions here are printed and nothing is emitted, so onNext never runs and no
				// update happens.
				try {
					info = getPackageManager().getPackageInfo(getPackageName(), 0);
					VersionInfo versionInfo=AccountInfoManagement.getInstance(getApplicationContext()).getVersionCode(info.packageName);
					subscriber.onNext(versionInfo);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VersionInfo>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onNext(VersionInfo versionInfo) {
				try {
					//本地版本名
					String localVersionNames[]=info.versionName.split("\\.");
					String localVersionCodes[]=null;
					String oldVersionCodes[]=null;
					//如果versionInfo不为空
					if(versionInfo!=null) {
						localVersionCodes = versionInfo.versionCode.split("\\.");
						oldVersionCodes=versionInfo.oldestVersion.split("\\.");
					}

					//当前版本
					int v1_1=Integer.parseInt(localVersionNames[0]);
					//最新可用版本
					int v2_1=Integer.parseInt(localVersionCodes[0]);

					int v1_2=Integer.parseInt(localVersionNames[1]);
					int v2_2=Integer.parseInt(localVersionCodes[1]);
					int v1_3=Integer.parseInt(localVersionNames[2]);
					int v2_3=Integer.parseInt(localVersionCodes[2]);

					//强制更新最低可用版本
					int oldv1=Integer.parseInt(oldVersionCodes[0]);
					int oldv2=Integer.parseInt(oldVersionCodes[1]);
					int oldv3=Integer.parseInt(oldVersionCodes[2]);
					// Compares major, then minor, then patch: local 1.2.3 against latest 1.3.0 has
					// equal majors and 2 < 3, so hasNewVersion becomes true, while 1.2.3 against
					// 1.2.3 leaves it false.
					if(v1_1<v2_1){
						hasNewVersion=true;
					}else if(v1_1==v2_1){
						if(v1_2<v2_2){
							hasNewVersion=true;
						}else if(v1_2==v2_2&&v1_3<v2_3){
							hasNewVersion=true;
						}
					}

					//强制更新
					if(v1_1<oldv1){
						needForceUpdate=true;
					}else if(v1_1==oldv1){
						if(v1_2<oldv2){
							needForceUpdate=true;
						}else if(v1_2==oldv2&&v1_3<oldv3){
							needForceUpdate=true;
						}
					}
					// A forced-update result alone does nothing; the rest runs only when a newer
					// version exists.
					if(!hasNewVersion){
						return;
					}

					//有版本
					//动态获取权限
					if(!Content.isRequestUpdate) {
						if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// The request is asynchronous, so execution goes on below; the answer
							// arrives in onRequestPermissionsResult, which runs checkUpdate again.
							ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
						} else {
							Content.isRequestUpdate = true;
						}
					}

					if(versionInfo!=null) {

						// Replaces the receiver's static listener with one that ignores network
						// changes.
						NetStateReceiver.onNetStateChangedListener = new OnNetStateChangedListener() {
							@Override
							public void netStateChanged(boolean netConnected) {

							}
						};
						// The download starts only on Wi-Fi; on other networks the check ends
						// after the permission step.
						if (!NetUtils.isWifiConnected(getApplicationContext())) {
							Log.e("wifiNotConnect","wifiNotConnect");
							return;
						}
						// Configures the shared download with the record's URL and a file name
						// built from versionCode under the external download folder; each progress
						// callback only calls super.
						DownLoadManager.getInstance().setUrl(versionInfo.url)
								.setVersionCode(versionInfo.versionCode)
								.setFileName("讲究" + versionInfo.versionCode + ".apk")
								.setPath(Environment.getExternalStorageDirectory() + "/download")
								.setOnProgressChangedListener(new OnProgressChangedListener() {

									@Override
									public void onFinished(File file) {
										super.onFinished(file);
									}

									@Override
									public void onStartDownload(long totalSize) {
										super.onStartDownload(totalSize);
									}

									@Override
									public void onProgressChanged(long progress, long total) {
										super.onProgressChanged(progress, total);
									}

									@Override
									public void onError(Exception e) {
										super.onError(e);
									}

									@Override
									public void onPause(long currentSize, long totalSize) {
										super.onPause(currentSize, totalSize);
									}

									@Override
									public void onContinue(long currentSize, long totalSize) {
										super.onContinue(currentSize, totalSize);
									}
								});
						// The service reads these static fields, so they must be set before it is
						// started.
						AutoDownloadService.needForceUpdate=needForceUpdate;
						AutoDownloadService.versionInfo=versionInfo;
						AutoDownloadService.startsevice(MainActivity.this);

					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!isFirstInit) {
			Bundle arguments = getIntent().getExtras();
			if (arguments != null) {
				// Request code 0 re-wires the components without the switch to the home tab.
				if (arguments.getInt(Content.REQUEST_CODE, -1) == 0) {
					isFromDetailInfoActivity = true;
					initComponents();
				} else if (arguments.getInt(Content.REQUEST_CODE, -1) == DETAIL_PRODUCT_VIEW) {
					startCategoryResultActivity(arguments.getString("category_id"), arguments.getString("category_name"));
				} else {
					setCurrentFragment(homeFragment,R.id.buttom_one);
				}
			}
		}
		isFirstInit=false;
		// Logs the size of ShareSDK's loop-share custom data.
		Log.e("customDataMap", ""+ShareSDK.getCustomDataFromLoopShare().size());
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onNewIntent does not call setIntent, so this reads the extras of the intent that created
		// the activity: key value 1 shows the cart, other values show home, and no extras keeps
		// the current tab.
		Bundle arguments = getIntent().getExtras();
		if (arguments != null) {
			if (arguments.getInt(REQUEST_CODE, -1) == 1) {
				setCurrentFragment(shoppingCartFragment,R.id.buttom_three);
			}else {
				setCurrentFragment(homeFragment,R.id.buttom_one);
			}
		}
		// Registers chat event handling with this activity as listener; onStop makes the matching
		// initOnStopEaseMob call.
		Content.getInstance(this).initOnResumeEaseMob(this, this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle arguments = intent.getExtras();
		// setCurrentFragment ignores its id argument, so this value has no effect on which footer
		// button is marked.
		Integer id = R.id.buttom_one;
		if (arguments != null) {
			// Here request code 0 opens the cart, while in onStart the same code re-wires the
			// components.
			if (arguments.getInt(Content.REQUEST_CODE, -1) == 0) {
				setCurrentFragment(shoppingCartFragment,R.id.buttom_three);
			} else if (arguments.getInt(Content.REQUEST_CODE, -1) == DETAIL_PRODUCT_VIEW) {
				startCategoryResultActivity(arguments.getString("category_id"), arguments.getString("category_name"));
			} else if (arguments.getSerializable("data") != null){
				Data data = (Data) arguments.getSerializable("data");
				if (data.home != null) {
					// 首页banner
					setCurrentFragment(homeFragment, id);
				} else if (data.commodity != null) {
					// 商品
					Intent intent_commity_detail = new Intent(MainActivity.this, CommodityDetailInfoActivity.class);
					intent_commity_detail.putExtra("product_info_id", data.commodity);
					startActivity(intent_commity_detail);
				} else if (data.store != null) {
					// 商家
					Intent intent_store_detail = new Intent(MainActivity.this, StoreActivity.class);
					intent_store_detail.putExtra("store_id", data.store);
					startActivity(intent_store_detail);
				} else if (data.story != null) {
					// 帖子
					Intent intent_story_detail = new Intent(MainActivity.this, DesignerStoryActivity.class);
					// The story ID is sent under the key store_id.
					intent_story_detail.putExtra("store_id", data.story);
					startActivity(intent_story_detail);
				} else if (data.url != null) {
					Intent intent_sales = new Intent(MainActivity.this, SalesWebViewActivity.class);
					intent_sales.putExtra("iconUrl", data.url);
					startActivity(intent_sales);
				}
			}else {
				setCurrentFragment(homeFragment,id);
			}
		} else {
			setCurrentFragment(homeFragment,id);
		}
	}

	public void customOnClick(View view) {
		// Opens CustomerServiceActivity with a fixed chat page address under custom_url_id.
		Intent intent = new Intent(getApplicationContext(), CustomerServiceActivity.class);
		intent.putExtra("custom_url_id", "http://dbt.zoosnet.net/LR/Chatpre.aspx?id=YOUR_CHAT_ID&lng=cn");
		startActivity(intent);
	}

	/**
	 * Creates the four tab fragments on the first call, reuses them later, and wires their
	 * listeners. It runs from onCreate, from the MESSAGE_REQUEST_INIT_DATA message, and from
	 * onStart with request code 0.
	 * It ends on the home tab unless isFromDetailInfoActivity is set.
	 */
	private void initComponents() {
		footer = (LinearLayout) findViewById(R.id.footer_bar);

		ImageView buttonOne = (ImageView) findViewById(R.id.buttom_one);
		// Each button gets its own listener instance, but all of them route by view id.
		buttonOne.setOnClickListener(new ImgBtnClickListener());

		ImageView buttonTwo = (ImageView) findViewById(R.id.buttom_two);
		buttonTwo.setOnClickListener(new ImgBtnClickListener());

		ImageView buttonThree = (ImageView) findViewById(R.id.buttom_three);
		buttonThree.setOnClickListener(new ImgBtnClickListener());

		ImageView buttonFour = (ImageView) findViewById(R.id.buttom_four);
		buttonFour.setOnClickListener(new ImgBtnClickListener());

		// All four fragments are created together, so testing one for null is enough, and later
		// calls keep the existing instances and their state.
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			categoryDesignerFragment =  new CategoryDesignerFragment();
			shoppingCartFragment = new ShoppingCartFragment();
			accountFragment = new AccountFragment();
		}
		// Listeners are set on every call, replacing the ones from earlier calls.
		accountFragment.setLoginListener(() -> {
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivityForResult(intent, ENTER_VIEW);
		});
		Drawable search = getResources().getDrawable(R.drawable.searchbar);
		search.setBounds(Content.dip2px(this, 8), 0, Content.dip2px(this, 23), Content.dip2px(this, 15));

		// The cart's flag goes to ConfirmOrderActivity as is_current_abord, with the local
		// REQUEST_CODE extra set to 1.
		shoppingCartFragment.setOnCheckOutButtonClikcListener(isBelowSale -> {
			Intent intent = new Intent(MainActivity.this, ConfirmOrderActivity.class);
			intent.putExtra(REQUEST_CODE, 1);
			intent.putExtra("is_current_abord", isBelowSale);
			startActivityForResult(intent, REQUEST_CONFIRM_ACTIVITY);
		});

		shoppingCartFragment.setOnNotLogin(() ->{
			setCurrentFragment(homeFragment,R.id.buttom_one);
		});


		// A new progress dialog is built on each call, and the cart fragment shows and dismisses
		// it through the listener below.
		Dialog dlg = new Dialog(this, R.style.MyLoginDialog);
		View login = LayoutInflater.from(this).inflate(R.layout.progress_dialog, null);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(login);
		shoppingCartFragment.setOnDialogListener(new ShoppingCartFragment.OnDialogListener() {
			@Override
			public void showDialog() {
				dlg.show();
			}

			@Override
			public void dismissDialog() {
				dlg.dismiss();
			}
		});
		accountFragment.setSetHomeListener(() -> setCurrentFragment(homeFragment,R.id.buttom_one));
		accountFragment.setMakeAccountFragment(
				() ->
				setCurrentFragment(accountFragment, R.id.buttom_four));
		ImageItemClickListener listener = new ImageItemClickListener();
		homeFragment.setOnImageItemClickListener(listener);
		//分类点进
		categoryDesignerFragment.setOnItemClickListener((view, position) -> {
			CategoryInfo categoryInfo;
			if (position == -1){
				categoryInfo = (CategoryInfo) view.getTag();
			}else {
				ArrayList<ChildCategoryInfo> tag = (ArrayList<ChildCategoryInfo>) view.getTag();
				categoryInfo = tag.get(position);
			}
			if (categoryInfo!=null) {
				startCategoryResultActivity(categoryInfo.categoryID, categoryInfo.categoryName);
				BehaviorContent.getInstance().classificationJump(this,categoryInfo.categoryID);
			}
		});
		// Dispatches on the tag type: home categories and category banners open ResultActivity,
		// and other banner types open the store, story, group-buy or web screen. Banner type
		// matching is case-sensitive except for "url".
		homeFragment.setOnItemClickListener(((view, position) -> {
			if (view.getTag() instanceof HomeCategoryInfo){
				startCategoryResultActivity(((HomeCategoryInfo) view.getTag()).entityId, ((HomeCategoryInfo) view.getTag()).label);
			}else if (view.getTag() instanceof BannerInfo){
				BannerInfo info = (BannerInfo) view.getTag();
				if (info.type.equals("merchant")){
					BehaviorContent.getInstance().clickMainBanner4(this, position, 4);
					Intent intent_store_detail = new Intent(MainActivity.this, StoreActivity.class);
					intent_store_detail.putExtra("store_id", info.id);
					startActivity(intent_store_detail);
				}else if (info.type.equals("category")){
					BehaviorContent.getInstance().clickMainBanner4(this, position, 4);
					startCategoryResultActivity(info.id, info.name);
				}else if (info.type.equals("story")){
					BehaviorContent.getInstance().clickMainBanner4(this, position, 2);
					// 帖子
					Intent intent_story_detail = new Intent(MainActivity.this, DesignerStoryActivity.class);
					intent_story_detail.putExtra("store_id", info.id);
					startActivity(intent_story_detail);
				}else if (info.type.equals("tuangou")){
					BehaviorContent.getInstance().clickMainBanner4(this, position, 5);
					Intent intent = new Intent(this, GroupActivity.class);
					intent.putExtra("isLeftView", true);
					startActivity(intent);
				}else if (info.type.equalsIgnoreCase("url")){
					Intent intent = new Intent(this, SalesWebViewActivity.class);
					intent.putExtra("iconUrl", info.wUrl);
					startActivity(intent);
				}
			}else if (view.getTag() instanceof HomeCategory2Info){
				// The analytics position is shifted by one.
				BehaviorContent.getInstance().clickMainBanner3(this, position + 1, 4);
				final HomeCategory2Info info = (HomeCategory2Info) view.getTag();
				startCategoryResultActivity(info.id,info.title);
			}
		}));

		if (isFromDetailInfoActivity) {
			//从详情页进入时不切换
			isFromDetailInfoActivity = false;
		}else {
			// 首页切换
			buttonOne.performClick();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case ENTER_VIEW:
				// Cancelling login goes back to the tab shown before; the cart's button id is
				// passed but ignored, and the footer follows the fragment type.
				if (resultCode == 1) {
					accountFragment.onActivityResult(requestCode, resultCode, data);
				}else {
					setCurrentFragment(beforeFragment,R.id.buttom_three);
				}
				break;
			case REQUEST_CONFIRM_ACTIVITY:

				break;
			case MESSAGE_SET_EXIT_CODE:
				if (resultCode == RESULT_CANCELED){
					setCurrentFragment(shoppingCartFragment,R.id.buttom_three);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The cart and account tabs copy the current session ID into ShoppingManagement before
	 * showing, so those screens use the logged-in session.
	 */
	private class ImgBtnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			Integer id = R.id.buttom_one;
			switch (view.getId()) {
				case R.id.buttom_one:
					setCurrentFragment(homeFragment, id);
					break;
				case R.id.buttom_two:
					setCurrentFragment(categoryDesignerFragment,R.id.buttom_two);
					Content.getInstance().onclickAnalytics("secondButtom", -1);
					break;
				case R.id.buttom_three:
					ShoppingManagement.getInstance().setSessionID(management.getSessionID());
					setCurrentFragment(shoppingCartFragment,R.id.buttom_three);
					break;
				case R.id.buttom_four:
					ShoppingManagement.getInstance().setSessionID(management.getSessionID());
					setCurrentFragment(accountFragment, R.id.buttom_four);
					break;
				default:
					setCurrentFragment(homeFragment, id);
					break;
			}
		}
	}


	private void setNormalActionBar() {
			footer.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing if the fragment is already current. Otherwise it hides the previous fragment,
	 * adds the new one to fl_content only the first time, shows it and commits. Example: home to
	 * cart sets beforeFragment to home, hides it, shows cart, disables button three and re-enables
	 * button one.
	 */
	private void setCurrentFragment(Fragment fragment,Integer id){
		if (currentFragment != fragment) {
			Content.hideKeyboard(this);
			beforeFragment = currentFragment;
			currentFragment = fragment;
			ft = getSupportFragmentManager().beginTransaction();
			//隐藏
			if (beforeFragment != null){
				ft.hide(beforeFragment);
			}
			//是否添加过，添加过显示，没添加过添加然后显示
			if (!fragment.isAdded()) {
				ft.add(R.id.fl_content, fragment);
			}
			ft.show(fragment).commit();
			//设置导航栏
			if (fragment instanceof HomeFragment){
				setNormalActionBar();
				setButton(findViewById(R.id.buttom_one));
			}else if (fragment instanceof ShoppingCartFragment){
				setButton(findViewById(R.id.buttom_three));
			}else if (fragment instanceof AccountFragment){
				setButton(findViewById(R.id.buttom_four));
			}else if (fragment instanceof CategoryDesignerFragment){
				setButton(findViewById(R.id.buttom_two));
			}
		}
	}

	/**
	 * The disabled state marks the selected tab; the previously marked button is re-enabled, so
	 * this method leaves at most one tab disabled.
	 */
	private void setButton(View view) {
		view.setEnabled(false);
		if (mFocusImgBtn != null && mFocusImgBtn.getId() != view.getId()) {
			mFocusImgBtn.setEnabled(true);
		}
		mFocusImgBtn = view;
	}

	private class ImageItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
		                        int position, long id) {
			if(view.getTag() instanceof CategoryInfo) {
				CategoryInfo categoryInfo = (CategoryInfo) view.getTag();
				startCategoryResultActivity(categoryInfo.categoryID,categoryInfo.categoryName);
			}else if(view.getTag() instanceof ProductInfo){
				BehaviorContent.getInstance().clickMainBanner5(MainActivity.this, position);
				Content.getInstance().onclickAnalytics("product", position);
				com.tencent.mm.opensdk.utils.Log.e("MobclickAgent", "product" + position);
				ProductInfo info = (ProductInfo) view.getTag();
				Intent intent = new Intent(MainActivity.this, CommodityDetailInfoActivity.class);
				intent.putExtra("product_info_id", info);
				// onActivityResult has no case for this request code, so the result falls to its
				// default branch.
				startActivityForResult(intent,DETAIL_PRODUCT_VIEW);
			}
		}
	}

	/**
	 * Because setCurrentFragment then stores the tab being left, pressing twice switches back and
	 * forth, for example cart to account to cart.
	 */
	public void backOnClick(View view){
		if (beforeFragment instanceof HomeFragment) {
			//如果在了回退键，回退到首页
			setCurrentFragment(homeFragment,R.id.buttom_one);
		}else {
			setCurrentFragment(beforeFragment,null);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onBackPressed() {
		// Home closes the activity, the listed tabs return to home unless isFromDetailInfoActivity
		// is set, and any other fragment type makes back do nothing.
		if (currentFragment instanceof HomeFragment) {
			finish();
		} else if (currentFragment instanceof  DesignerFragment
				|| currentFragment instanceof AccountFragment
				|| currentFragment instanceof ShoppingCartFragment
				|| currentFragment instanceof CategoryDesignerFragment
				) {

			if (isFromDetailInfoActivity) {
				finish();
			}else if(currentFragment instanceof ShoppingCartFragment){
				setCurrentFragment(homeFragment,R.id.buttom_one);
				// Not from other activity
			} else {
				setCurrentFragment(homeFragment,R.id.buttom_one);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static flag so the next instance does not inherit it.
		isFromDetailInfoActivity = false;
		super.onDestroy();
	}

	void initData() {};
	void initView() {};

	//分类点进
	private void startCategoryResultActivity(String categoryID,String categoryName){
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtra("category_id",categoryID);
		intent.putExtra("category_name",categoryName);
		startActivity(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Content.getInstance().initOnStopEaseMob(this, this);
	}

	@Override
	public void onEvent(EMNotifierEvent emNotifierEvent) {
		// Only new messages are handled. The have_new_message flag is set only while the chat
		// screen is in front, and the registered handler always gets message 0.
		switch (emNotifierEvent.getEvent()) {
			case EventNewMessage:
				EMMessage message = (EMMessage)emNotifierEvent.getData();
				runOnUiThread(()->{
				});
				// 聊天界面是否可见
				if (Content.isChatActivityForeground) {
					Content.have_new_message = true;
				}
				// setHaveNewMessageHandler must have been called before a new message arrives,
				// since the handler is used here without a null check.
				haveNewMessageHandler.sendEmptyMessage(0);
				break;
			default:
				break;
		}
	}

	public void setHaveNewMessageHandler(Handler haveNewMessageHandler){
		this.haveNewMessageHandler = haveNewMessageHandler;
	}
}
