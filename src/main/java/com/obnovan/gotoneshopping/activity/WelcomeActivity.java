/*
 * Runs the splash screen. It holds SDK startup behind a privacy consent dialog, which shows again
 * whenever the stored version is older than the installed one, then shows a server-provided
 * advertisement with a countdown and routes an incoming link before opening the main screen.
 * onCreate binds views and calls initView. initView either shows the consent dialog or, when
 * consent for this version is already stored, runs initAdvertising, initMW and the application
 * initializers straight away. startHome, the ad click and the link routes set the static
 * isNavigate flag, and startHome and the ad click check it, so a later countdown end or skip does
 * not open the main screen again. A separate step migrates or clears stored chat credentials.
 */
package com.obnovan.gotoneshopping.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;
import cn.magicwindow.mlink.MLinkIntentBuilder;
import cn.magicwindow.mlink.YYBCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mob.MobSDK;
import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.application.JJGLOBALApplication;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.helper.Content;
import com.networkbench.agent.impl.NBSAppAgent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WelcomeActivity extends Activity {
    @BindView(R.id.welcome_pic)
    SimpleDraweeView welcomePic;
    @BindView(R.id.count_text)
    TextView countText;
    @BindView(R.id.count_layout)
    RelativeLayout countLayout;

    /**
     * Static, so the link route callbacks, the countdown thread and click listeners all read one
     * flag. onCreate resets it to false so each new launch can navigate.
     */
    private static boolean isNavigate;
    /**
     * Countdown length in seconds. timer decrements this field itself, so after one run it stays
     * at 0 and is never reset.
     */
    private int time = 4;
    private JJGLOBALApplication jjglobalApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jjglobalApplication = (JJGLOBALApplication) getApplication();
        // Both flags are written as true on every launch, before any view exists or consent is
        // checked.
        SharedPreferences sharedPreferences = getSharedPreferences("jj_login_manager", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("IS_FIRST_WX_REQUEST", true);
         editor.putBoolean("SHOW_UNREGISTER", true);
        editor.apply();
        setContentView(R.layout.activity_welcome);
        // Must follow setContentView because binding looks up welcomePic, countText and
        // countLayout in the inflated layout, and initView uses them right after.
        ButterKnife.bind(this);
        Log.e("WelcomeActivity", "onCreate");
        isNavigate = false;

        // setStatusBarColor exists only from API 21, so on older devices the layout keeps the
        // normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initView();
    }

    /**
     * Called only once consent exists: either from the stored-consent branch of initdialog or from
     * the confirm button.
     */
    private void initMW() {
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).setX5Enable(true)
                .start(getApplicationContext());
        MLinkAPIFactory.createAPI(this).registerWithAnnotation(this);

        MagicWindowSDK.initSDK(new MWConfiguration(this));
        // The routes must be registered before router is called below, so the incoming URI can
        // reach one of the handlers.
        register(this);

        // A launch from a link carries a data URI. A plain launcher start has none and goes to
        // checkYYB, whose success callback closes this screen without setting isNavigate.
        Uri data = getIntent().getData();
        if (data != null) {
            MLinkAPIFactory.createAPI(this).router(this, data);
        } else {
            MLinkAPIFactory.createAPI(WelcomeActivity.this).checkYYB(this, new YYBCallback() {
                @Override
                public void onFailed(Context context) {
                    Log.e("MLinkAPIFactory", "MLinkAPIFactory");
                }

                @Override
                public void onSuccess() {
                    finish();
                }
            });
        }
    }

    //魔窗注册的路由地址
    private void register(Context context) {

        // Default handler that picks a target by substring of the URI. The commoditygroup test
        // must come first: a URI containing commoditygroup also contains group and would otherwise
        // open GroupDetailActivity.
        MLinkAPIFactory.createAPI(context).registerDefault((params, uri, linkContext) -> {
            if (uri.toString().contains("commoditygroup")) {
                isNavigate = true;
                Log.e("CommodityGroupActivity", "execute");
                Intent mainIntent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(mainIntent);
                MLinkIntentBuilder.buildIntent(params, linkContext, CommodityDetailInfoGroupActivity.class);
                finish();
            } else if (uri.toString().contains("group")) {
                isNavigate = true;
                Log.e("GroupDetailActivity", "execute");
                Intent main5Intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(main5Intent);
                MLinkIntentBuilder.buildIntent(params, linkContext, GroupDetailActivity.class);
                finish();
            } else {
                isNavigate = true;
                Log.e("MainActivity", "execute");
                MLinkIntentBuilder.buildIntent(params, linkContext, MainActivity.class);
                finish();
            }
        });

        //那么在拉起app后，会获得对应的路由参数，并进入相应的页面
        MLinkAPIFactory.createAPI(context).register("store", (params, uri, linkContext) -> {
            // Each named route sets isNavigate before doing anything else, so a pending countdown
            // or skip click becomes a no-op. It then starts MainActivity, passes the link params
            // to the target screen and closes this one.
            isNavigate = true;
            Log.e("StoreActivity", "execute");
            Intent main5Intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(main5Intent);
            MLinkIntentBuilder.buildIntent(params, linkContext, StoreActivity.class);
            finish();
        });
        MLinkAPIFactory.createAPI(context).register("commodity", (params, uri, linkContext) -> {
            isNavigate = true;
            Log.e("commodity", "execute");
            Intent main5Intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(main5Intent);
            MLinkIntentBuilder.buildIntent(params, linkContext, CommodityDetailInfoActivity.class);
            finish();
        });
        MLinkAPIFactory.createAPI(context).register("story", (params, uri, linkContext) -> {
            isNavigate = true;
            Log.e("StoreActivity", "execute");

            Intent main5Intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(main5Intent);
            MLinkIntentBuilder.buildIntent(params, linkContext, WebViewActivity.class);
            finish();
        });
        MLinkAPIFactory.createAPI(context).register("group", (params, uri, linkContext) -> {
            isNavigate = true;
            Log.e("GroupDetailActivity", "execute");
            Intent main5Intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(main5Intent);
            MLinkIntentBuilder.buildIntent(params, linkContext, GroupDetailActivity.class);
            finish();
        });
        // This key is registered with this capitalisation; String.contains in the default handler
        // is case-sensitive and checks the lowercase form.
        MLinkAPIFactory.createAPI(context).register("CommodityGroup", (params, uri, linkContext) -> {
            isNavigate = true;
            Log.e("CommodityGroupActivity", "execute");

            Intent main5Intent = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(main5Intent);
            MLinkIntentBuilder.buildIntent(params, linkContext, CommodityDetailInfoGroupActivity.class);
            finish();
        });
    }

    /**
     * The dialog does not block, so the credential migration below runs on every launch whether or
     * not consent is still pending.
     */
    void initView() {
        welcomePic.setVisibility(View.VISIBLE);
        initdialog();
        init1_11_1adaptation();
    }

    /**
     * Changed only by the checkbox listener. While it is false, the confirm button only shakes the
     * checkbox row.
     */
    boolean aleradyAggree = false; //默认不同意 需要手动点击同意

    /**
     * Assigned only when the dialog is built, which is also the only place its listener is
     * attached.
     */
    CheckBox ck_alreadyRead;

    private void initdialog() {
        SharedPreferences sharedPreferences = getSharedPreferences("jj_login_manager", MODE_PRIVATE);
        Log.d("leo_app", "IS_FIRST_INSTALL => " + sharedPreferences.getBoolean("is_first_install", true));
        Log.d("leo_app", "VERSION => " + sharedPreferences.getInt("first_open_app_version", 0));
        boolean isFirstInstall = sharedPreferences.getBoolean("is_first_install", true);
        int preVersionCode = sharedPreferences.getInt("first_open_app_version", 0);

        // Example: on a fresh install is_first_install defaults to true and the stored version to
        // 0, so the dialog shows. After agreeing at versionCode 15, later launches at 15 skip it.
        // An update to 16 makes 15 >= 16 false and shows the dialog again.
        if (!isFirstInstall && preVersionCode >= getPackageVersionCode()) {
            initAdvertising();
            initMW();
            jjglobalApplication.initFlowDB();
            jjglobalApplication.initUmengPush();
            jjglobalApplication.initOtherPlatform();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(WelcomeActivity.this, R.style.MyDialog).create();
            View view = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.dialog_confirm_service, null);

            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText(getClickableSpan());
            // Without LinkMovementMethod the ClickableSpans in the text would not receive taps.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            dialog.setView(view);
            dialog.show();
            // Touches outside the dialog do not dismiss it.
            dialog.setCanceledOnTouchOutside(false);

            TextView confirmView = (TextView) view.findViewById(R.id.confirm_layout);
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_shake);

            ck_alreadyRead = (CheckBox) view.findViewById(R.id.ck_alreadyRead);
            OnChangClick listener = new OnChangClick();
            ck_alreadyRead.setOnCheckedChangeListener(listener);
            final Animation shake = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.translate_checkbox_shake);

            confirmView.setOnClickListener(v -> {
                // The initializers run only on the confirmed path. If the box is unchecked,
                // nothing starts and the dialog stays open.
                if (aleradyAggree) {
                    //初始化广告
                    initAdvertising();
                    dialog.cancel();
                    // initMW runs only after consent: here on the first accepted launch, and in the
                    // branch above on later launches.
                    initMW();
                    jjglobalApplication.initUmengPush();
                    jjglobalApplication.initFlowDB();
                    jjglobalApplication.initOtherPlatform();
                    // The policy grant is reported to MobSDK only here, not in the stored-consent
                    // branch, so it is sent once per accepted dialog.
                    MobSDK.submitPolicyGrantResult(true, null);
                    // Writing the current version code marks consent for this version. The
                    // comparison in initdialog reads exactly these two keys.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("is_first_install", false);
                    editor.putInt("first_open_app_version", getPackageVersionCode());
                    editor.apply();
                } else {
                    ll.startAnimation(shake);
                }
            });
            TextView cancelView = (TextView) view.findViewById(R.id.cancel_layout);
            // Declining ends the whole process instead of just finishing the activity.
            cancelView.setOnClickListener(v -> System.exit(0));
        }
    }

    /**
     * Returns 0 when the package lookup fails. With 0, any stored version of 0 or more passes the
     * check in initdialog.
     */
    private int getPackageVersionCode() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int versionCode = 0;
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
            Log.d("leo_app", "versionCode is =>" + versionCode);
        }
        return versionCode;
    }


    //选中checkbox
    private class OnChangClick implements CheckBox.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Mirrors the checked state into aleradyAggree and swaps the checkbox background
            // between the selected and unselected drawables.
            if (b) {
                aleradyAggree = true;
                ck_alreadyRead.setBackgroundResource(R.drawable.bar_shopping_selected);
            } else {
                aleradyAggree = false;
                ck_alreadyRead.setBackgroundResource(R.drawable.bar_shopping_no_selected);
            }
        }
    }

    //ClickableSpan
    private SpannableString getClickableSpan() {
        // The link spans below use fixed character offsets into this text, so any edit before them
        // shifts which characters become links.
        String s1 = "为了给您提供更准确、更有个性化的服务，本应用会按照隐私权政策的规定适用和披露您的个人信息。但本应用将以高度的勤勉、审 义务对待这些信息。出本隐私权政策另有规定外，在未征得您事先许可的情况下，本应用不会将这些信息对外披露或向第三方提供。本应用会不时更新隐私政策。您在同意本应用政策全部内容。本隐私权政策属于本应用服务使用协议不可分割的一部分。\n" +
                " 一、适用范围\n" + "（1）在您注册本应用账号时，您根据本应用要求提供的个人注册信息；\n" + "（2）在您使用本应用网络服务，或访问本应用平台网页时，本应用自动接收并记录您的浏览和计算机上的信息，包括但不限于您的1P地址、浏览器的类型、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；\n" + "（3）本应用通过合法途径从商业伙伴处取得用户个人数据。\n" + "您了解并同意，以下信息不适用本隐私权政策：\n" + "（1）您在使用本应用平台提供的搜索服务时输入的关键字信息；\n" + "（2）本应用收集到您在本应用发布的有关信息数据，包括但不限于参与活动、成交信息及详情；\n" + "（3）违反法律规定或违反本应用规则行为及本应用已对您采取的措施。\n" + " 二、信息使用\n" + "（1）本应用不会向任何无关第三方提供、出售、出租、分享或交易您的个人信息，除非事先得到您的许可，或该第三方和本应用（含本应用关联公司）单独过共同为您提供服务，且在该服务结束后，其将被禁止访问包括其以前能够访问的所有这些资料。\n" + "（2）本应用亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何本应用平台用户如从事上述活动，一经发现，本应用有权立即终止与该用户的服务协议。\n" + "（3）为服务用户的目的，本应用可能通过使用您的个人信息，向您提供您感兴趣的信息，包括但不限于向您发出产品和服务信息，或者与本应用合作伙伴共享信息以便他们向您发送有关其产品和服务的信息（后者需要您的事先同意）。\n" + "三、信息披露\n" + "在如下情况下，本应用将依据您的个人原因或法律的规定全部或部分的披露您的个人信息：\n" + " (a)经您事先同意，向第三方披露\n" + "（b）为提供您所要求的产品和服务，而必须和地方分享您的个人信息。\n" + "（c）根据法律法规的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" + "（d）如您出现违反中国有关法律、法规或者本应用服务协议或相关规则的情况，需要向第三方披露；\n" + "（e）如您是适格的指示产权投诉人并已提起诉讼，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；\n" + "（f）在本应用平台上创建的某一交易中，如交易任何一方 行或部分 行了交易义务并提出信息披露请求的，本应用有权决定向该用户提交其交易对方的联络方式等必要信息，以促成交易的完成或纠纷的解决。\n" + "（g)其它本应用根据法律、法规或者网站政策认为合适的披露。\n" + " 四、信息存储和交换\n" + "本应用收集的有关您的信息和资料将保存在本应用及（或）其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或本应用收集信息和资料所在地的境外并在境外被访问、存储和展示。\n" + " 1.Cookie使用\n" + "（a）在您未拒绝接受cookies的情况下，本应用会在您的计算机上设定或取用cookies，以便您能登陆或使用依赖于cookies的本应用平台服务或功能。本应用使用cookies可为您提供更加周到的个性化服务，包括推广服务。\n" + "（b）您由权选择接受或拒绝接受cookies。您可以通过修改浏览器设置的方式拒绝接受cookiea，但如果您选择拒绝接受cookies,则您可能无法登陆或使用依赖于cookies的本应用网络服务或功能。\n" + "（c）通过本应用所设cookies所取得有关信息，将适用本政策。\n" + " 五、信息安全\n" + "（a）本应用账号均有安全保护功能，请妥善保管您的用户名及密码信息。本应用将通过对用户密码进行加密等安全措施确保您的信息不丢失，不被滥用和变造。尽管有前述安全措施，但同时业请您注意在信息网络上不存在“完善的安全措施”。\n" + "（b）在使用本应用网络服务进行网上交易时，您不可避免的要向交易对\n" + " 六、本隐私政策的更改\n" + "（a）如果决定更改隐私政策，我们会在本政策中、本公司网站中以及我们认为适当的位置发布这些更改，以便您了解我们如何收集、使用您的个人信息，哪些人可以访问这些信息，以及在什么情况下我们透露这些信息。\n" + "  ( 9）本公司保留随时修改政策的权利，因此经常查看。如对本政策作出重大更改，本公司会通过网站通知的形式告知。\n" + "    方披露自己的个人信息，如联络方式或者邮政地址。请您妥善保护自己的个人信息，仅在必要的情形下向他人提供。如您发现自己的个人信息泄露，尤其时本应用用户名及密码发生泄露，请您立即联络本应用的客服，以便本应用采取相应的措施。\n" + "七、SDK的使用\n" + "为保障我们客户端的稳定运行、功能实现，使您能够使用和享受更多的服务及功能，我们的应用中会嵌入授权合作伙伴的软件工具开发包（SDK）或其他类似的应用程序，我们会对授权合作伙伴获取有关信息的SDK进行严格的安全检测，并要求授权合作伙\n" + "伴按照国家法律规定以及其他任何相关的保密和安全措施来处理个人信息。社交服务合作方、第三方支付服务合作方为微信开放平台所提供第三方登录分享服务、提供第三方支付服务方式为嵌入第三方SDK。\n" + " 您还可以在我的讲究-关于讲究中查看完整《服务协议》与《隐私政策》。如您同意，请选择“同意”开始接受我们的服务。";
        SpannableString spannableString = new SpannableString(s1);
        //设置下划线，文本为“《服务协议》”
        spannableString.setSpan(new UnderlineSpan(), 2178, 2184, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first link covers the six characters [2178, 2184). It opens DesignerStoryActivity
        // with the service agreement URL under iconUrl, plus flags marking the page as not a story
        // and without sharing.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(WelcomeActivity.this, DesignerStoryActivity.class);
                intent.putExtra("is_not_story", true);
                intent.putExtra("no_need_share", true);
                intent.putExtra("title", getString(R.string.service_agreement));
                intent.putExtra("iconUrl", Content.SERVICE_AGREEMENT_URL);
                WelcomeActivity.this.startActivity(intent);
            }
        }, 2178, 2184, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文本的颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_blue)), 2178, 2184, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置下划线，文本为“《隐私政策》”
        spannableString.setSpan(new UnderlineSpan(), 2185, 2191, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second link covers [2185, 2191), starting one character after the first ends. It
        // opens the same screen with the privacy policy URL and its own title.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(WelcomeActivity.this, DesignerStoryActivity.class);
                intent.putExtra("is_not_story", true);
                intent.putExtra("no_need_share", true);
                intent.putExtra("title", getString(R.string.service_agreement3));
                intent.putExtra("iconUrl", Content.PRIVACE_SYSTEM_URL);
                WelcomeActivity.this.startActivity(intent);
            }
        }, 2185, 2191, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文本的颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_blue)), 2185, 2191, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Guards initAdvertising so the skip listener, the fetch and the countdown are set up at most
     * once per activity instance.
     */
    private boolean isInitAdvertising = false;

    private void initAdvertising() {
        if (!isInitAdvertising) {
            isInitAdvertising = true;
            // Skip works as soon as advertising starts, before any image has loaded.
            countLayout.setOnClickListener((v) -> startHome());
            // The fetch runs on the io scheduler. A false status calls startHome from inside this
            // body, so onNext never fires and no countdown starts. An exception from
            // getAdvertising reaches onError, which also goes home.
            Observable.create((Observable.OnSubscribe<StateInfo>) subscriber -> {
                StateInfo stateInfo = ShoppingManagement.getInstance().getAdvertising();
                if (stateInfo.status) {
                    subscriber.onNext(stateInfo);
                } else {
                    startHome();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<StateInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            startHome();
                        }

                        @Override
                        public void onNext(StateInfo stateInfo) {
                            // The view is updated on the main thread because observeOn switches
                            // delivery there.
                            welcomePic.setImageURI(Uri.parse(stateInfo.image));
                            // With an empty id the image shows but is not clickable. The countdown
                            // still starts below.
                            if (!stateInfo.id.equals("")) {
                                welcomePic.setOnClickListener((v) -> {
                                    if (!isNavigate) {
                                        Intent intent = null;
                                        // An unrecognised type leaves intent null. The tap then
                                        // still marks navigation and closes this screen without
                                        // opening anything, not even MainActivity.
                                        if (stateInfo.type.equals("page")) {
                                            intent = new Intent(WelcomeActivity.this, SalesWebViewActivity.class);
                                            intent.putExtra("iconUrl", stateInfo.id);
                                        } else if (stateInfo.type.equals("merchant")) {
                                            intent = new Intent(WelcomeActivity.this, StoreActivity.class);
                                            intent.putExtra("store_id", stateInfo.id);
                                        } else if (stateInfo.type.equals("category")) {
                                            intent = new Intent(WelcomeActivity.this, ResultActivity.class);
                                            intent.putExtra("category_id", stateInfo.id);
                                        } else if (stateInfo.type.equals("product")) {
                                            intent = new Intent(WelcomeActivity.this, CommodityDetailInfoActivity.class);
                                            intent.putExtra("product_info_id", stateInfo.id);
                                        }
                                        if (intent != null) {
                                            // The request code extra is set only when a target was
                                            // chosen, and only for ad-driven launches.
                                            intent.putExtra(Content.REQUEST_CODE, 101);
                                            WelcomeActivity.this.startActivity(intent);
                                        }
                                        // Setting the flag before finish turns the pending
                                        // countdown's startHome into a no-op.
                                        isNavigate = true;
                                        WelcomeActivity.this.finish();
                                    }
                                });
                            }
                            // The countdown starts only after an ad arrives, so a failed fetch
                            // goes straight home without waiting.
                            timer();
                        }
                    });
        }
    }

    private void timer() {
        // Counts down on a plain background thread and posts each label update to the UI thread.
        // Trace with time 4: each pass decrements time before posting, so the label steps through
        // skip 3, 2, 1, 0 one second apart. After the fourth sleep, startHome is posted. The
        // thread is not stopped when the activity finishes.
        new Thread(() -> {
            int i = time;
            for (; i > 0; i--) {
                time--;
                try {
                    // The posted lambda reads the field when it runs on the UI thread, not when it
                    // is posted.
                    runOnUiThread(() -> countText.setText(getString(R.string.skip) + time));
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // If skip, an ad tap or a link route already left, isNavigate is true and this
                // call does nothing.
                runOnUiThread(this::startHome);
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void startHome() {
        // The only guard against opening MainActivity twice from the skip, the countdown and the
        // fetch failure paths.
        if (!isNavigate) {
            isNavigate = true;
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            WelcomeActivity.this.startActivity(intent);
            WelcomeActivity.this.finish();
        }
    }

    /**
     * 已登录（frontend不为空）但easemob_info中没有环信用户名和密码时，从userInfo中迁移；
     * userInfo中也没有则清空frontend，需要重新登录。
     */
    private void init1_11_1adaptation() {
        // Only sessions that hold a frontend value are checked. A missing value means not logged
        // in, and the method does nothing.
        SharedPreferences session = getSharedPreferences("go_tone_session", Activity.MODE_PRIVATE);
        String isFrontent = session.getString("frontend", null);
        if (isFrontent != null) {
            SharedPreferences easeMobInfo = getSharedPreferences("easemob_info", MODE_PRIVATE);
            String easemobUserName = easeMobInfo.getString("easemob_username", null);
            String easemobPassword = easeMobInfo.getString("easemob_password", null);
            // Both values already present in easemob_info means there is nothing to migrate.
            if (easemobUserName != null && easemobPassword != null) {

            } else {
                SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
                String easemob_username = sp.getString("easemob_username", null);
                String easemob_password = sp.getString("easemob_password", null);
                // Copies only when both values exist in userInfo. A single missing value falls to
                // the logout branch.
                if (easemob_username != null && easemob_password != null) {
                    SharedPreferences.Editor editor = easeMobInfo.edit();
                    editor.putString("easemob_username", easemob_username);
                    editor.putString("easemob_password", easemob_password);
                    editor.apply();
                } else {
                    SharedPreferences.Editor editor = session.edit();
                    // Putting null removes the key, so the frontend read above returns null next
                    // launch and the user must log in again.
                    editor.putString("frontend", null);
                    editor.apply();
                }
            }
        }
    }
}
