package com.obnovan.gotoneshopping.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.mob.MobSDK;
import com.obnovan.gotoneshopping.access.accessAdapter.HttpAccessAdapter;
import com.obnovan.gotoneshopping.access.accessAdapter.HttpsAccessAdapter;
import com.obnovan.gotoneshopping.activity.MainActivity;
import com.obnovan.gotoneshopping.capability.account.AccountInfoManagement;
import com.obnovan.gotoneshopping.capability.models.Data;
import com.obnovan.gotoneshopping.capability.models.NotificationInfo;
import com.obnovan.gotoneshopping.capability.shopping.ShoppingManagement;
import com.obnovan.gotoneshopping.db.DBUtils;
import com.obnovan.gotoneshopping.helper.Content;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Application: points the app at its servers, sets up the account session and the image
 * library; the database and the SDKs are started by the welcome screen (after the privacy
 * consent) through initFlowDB, initUmengPush and initOtherPlatform.
 */
public class JJGLOBALApplication extends Application {
    private static final String TAG = "JJGLOBALApplication";
    /** JVM setting naming the shop server, e.g. http://127.0.0.1:8089/ */
    private static final String SHOP_SERVER = "shop.server";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    private static final String UMENG_CHANNEL = "android";

    @Override
    public void onCreate() {
        super.onCreate();
        initServer();
        AccountInfoManagement.init(this);
        ShoppingManagement.getInstance().setSessionID(AccountInfoManagement.getInstance().getSessionID());
        Content.getInstance(this);
        initFresco();
    }

    /**
     * Fresco loads its native libraries from the app's native library directory. Where there is
     * none (a host without packaged native code) it runs on its Java code only.
     */
    private void initFresco() {
        if (getApplicationInfo().nativeLibraryDir == null) {
            SoLoader.setInTestMode();
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        } else {
            Fresco.initialize(this);
        }
    }

    /**
     * With the shop.server setting, every server address follows it; without it the code's own
     * hosts stay.
     */
    private void initServer() {
        String server = System.getProperty(SHOP_SERVER);
        if (server == null || server.trim().equals("")) {
            return;
        }
        server = server.trim();
        if (!server.endsWith("/")) {
            server += "/";
        }
        HttpAccessAdapter.SERVICE = server;
        HttpAccessAdapter.SERVICE_PATH = server + "xmlconnect/";
        HttpAccessAdapter.EXTERNAL_SERVICE_PATH = server;
        HttpAccessAdapter.EXTERNAL_IMAGE_PATH = server + "media/catalog/product/";
        HttpsAccessAdapter.BASE_URL = server;
        Content.initUrls();
        Log.i(TAG, "shop server " + server);
    }

    /** 初始化消息数据库 */
    public void initFlowDB() {
        FlowManager.init(this);
    }

    /**
     * Umeng statistics and push. The push token goes to Content.deviceToken (sent to the shop at
     * login) and each notification is kept for the message centre. A failure here leaves the app
     * running without push.
     */
    public void initUmengPush() {
        try {
            UMConfigure.preInit(this, UMENG_APPKEY, UMENG_CHANNEL);
            UMConfigure.init(this, UMENG_APPKEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
            PushAgent pushAgent = PushAgent.getInstance(this);
            pushAgent.setMessageHandler(new UmengMessageHandler() {
                @Override
                public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                    super.dealWithNotificationMessage(context, uMessage);
                    String type = uMessage.extra == null ? null : uMessage.extra.get("type");
                    String data = uMessage.extra == null ? null : uMessage.extra.get("data");
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                    DBUtils.addMessage(new NotificationInfo(time, uMessage.title, uMessage.text,
                            type == null ? "" : type, data == null ? "" : data));
                }
            });
            pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                @Override
                public void launchApp(Context context, UMessage uMessage) {
                    // A tapped push lands where its payload points: MainActivity.onNewIntent reads it as "data".
                    startActivity(new Intent(context, MainActivity.class).putExtra("data", pushData(uMessage))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            });
            pushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    Content.deviceToken = deviceToken;
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.e(TAG, "push register failed: " + s + " " + s1);
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, "push service not started", e);
        }
    }

    /**
     * A push's type/data extras (the message centre's types) in MainActivity's form: a product, a
     * merchant and a cms page open their screen; any other type opens the home tab.
     */
    private static Data pushData(UMessage uMessage) {
        String type = uMessage.extra == null ? null : uMessage.extra.get("type");
        String value = uMessage.extra == null ? null : uMessage.extra.get("data");
        Data data = new Data();
        if ("product".equals(type)) {
            data.commodity = value;
        } else if ("merchant".equals(type)) {
            data.store = value;
        } else if ("cms".equals(type)) {
            data.url = value;
        } else {
            data.home = "";
        }
        return data;
    }

    /** 第三方平台：微信、分享 */
    public void initOtherPlatform() {
        WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true).registerApp(WECHAT_APP_ID);
        MobSDK.init(this);
    }
}
