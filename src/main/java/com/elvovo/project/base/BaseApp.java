/*
 * Application class that sets up process-wide SDKs at startup: it installs MultiDex, registers
 * activity lifecycle callbacks, initializes Snake and xUtils, and registers the WeChat API kept in
 * the static api field. Push setup (Onkey) runs here only when the stored "agree" preference is
 * true. Crash-report and log setup (initHa) runs only when other code calls it. Both are guarded
 * by preference flags that onCreate resets.
 */
package com.elvovo.project.base;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.alibaba.ha.adapter.service.tlog.TLogLevel;
import com.alibaba.ha.adapter.service.tlog.TLogService;
import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.MyLifecycleHandler;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.youngfeng.snake.Snake;

import org.android.agoo.xiaomi.MiPushRegistar;
import org.xutils.x;

public class BaseApp extends Application {
    //阿里云应用高可用配置
    private static final String mAppSecret = "YOUR_ALIHA_APP_SECRET";
    private static final String mAppKey = "YOUR_ALIHA_APP_KEY";
    public static int isPlay = 0;
    private static final String mHARSAPublicKey = "YOUR_ALIHA_RSA_PUBLIC_KEY";
    public static boolean MusicTYPE = false;
    public static IWXAPI api;
    public PushAgent mPushAgent;
    private Intent intent;

    //防止分包后不能使用
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    //结束应用时候的操作
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Resetting both flags on each process start means the guards in initHa and Onkey stop a
        // repeat within this process, not across launches.
        SharedPreferencesUtil.putBoolean(this, "initHa", false);
        SharedPreferencesUtil.putBoolean(this, "Onkey", false);
        //已被同意隐私政策协议的则初始化友盟推送
        if (SharedPreferencesUtil.getBoolean(this, "agree", false)) {
            // Onkey is public, so other code can also run it later; its flag keeps a second call
            // from registering again.
            Onkey();
        }

        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        Snake.init(this);
        MultiDex.install(this);
        x.Ext.init(this);
        x.Ext.setDebug(false); // 关闭debug日志
        // api is static, so other classes share this one instance; the same Contants.APP_ID is
        // used to create it and to register it.
        api = WXAPIFactory.createWXAPI(this, Contants.APP_ID, false);
        // 将应用的appId注册到微信
        api.registerApp(Contants.APP_ID);
    }


    public void initHa(String uid, String UmengInfo) {
        // The flag is written only after start returns, so if an exception is thrown earlier the
        // flag stays false and a later call tries again.
        if (SharedPreferencesUtil.getBoolean(this, "initHa", false)) {
            return;
        }
        AliHaConfig config = new AliHaConfig();
        config.appKey = mAppKey;        //申请的appKey
        config.appVersion = "1.00";  //appVersion
        config.appSecret = mAppSecret;    //申请的appSecret
        config.channel = UmengInfo;             //应用的渠道名称
        config.userNick = uid;        //用户昵称
        config.application = this; //application 对象
        config.context = this.getApplicationContext(); //全局的Context
        config.isAliyunos = false;      //是否为阿里云OS上应用
        config.rsaPublicKey = mHARSAPublicKey;  // RSA公钥

        // 开启需要的插件服务
        AliHaAdapter.getInstance().addPlugin(Plugin.tlog);
        AliHaAdapter.getInstance().addPlugin(Plugin.crashreporter);
        AliHaAdapter.getInstance().openDebug(true);
        //启动阿里云SDK
        AliHaAdapter.getInstance().start(config);


        // 开启verbose日志输出
        TLogService.updateLogLevel(TLogLevel.VERBOSE);
        SharedPreferencesUtil.putBoolean(this, "initHa", true);
    }


    //Onkey被同意隐私政策协议的则初始化友盟推送
    public void Onkey() {
        // Same once-per-process guard as initHa; the flag is set only at the end, after both
        // handlers are installed.
        if (SharedPreferencesUtil.getBoolean(this, "Onkey", false)) {
            return;
        }
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng",
                UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        /**
         * 初始化厂商通道
         * */
        MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);//支持多进程打点
        // mPushAgent stays null until this line runs.
        mPushAgent = PushAgent.getInstance(this);
        //指定res文件夹所在的包名
        mPushAgent.setResourcePackageName("com.elvovo.project");
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.e("awcn.ByteArrayPool", "注册成功：deviceToken：-------->  " + deviceToken);
                // Each successful registration overwrites the stored "deviceToken" value, which
                // other code can read from preferences.
                SharedPreferencesUtil.putString(getApplicationContext(), "deviceToken", deviceToken);

            }

            @Override
            public void onFailure(String s, String s1) {
                // A failure is only logged; nothing here retries.
                Log.e("awcn.ByteArrayPool", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        //自定义通知点击处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                // Only a businessCode of "publishId" launches the app through the default
                // behaviour; any other or missing code does nothing for this action.
                if ("publishId".equals(msg.extra.get("businessCode"))) {
                    super.launchApp(context, msg);
                }
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                // For "cocos_flag", all tracked activities are finished and ConnectionAct opens
                // with the full businessValue, plus its first four characters as unitNo.
                // businessValue must be at least four characters long or substring throws.
                // NEW_TASK is needed because the start comes from the application, not an
                // activity.
                if ("cocos_flag".equals(msg.extra.get("businessCode"))) {
                    AppManager.getAppManager().finishAllActivity();
                    intent = new Intent(context, ConnectionAct.class);
                    intent.putExtra("cocos", msg.extra.get("businessValue"));
                    intent.putExtra("unitNo", msg.extra.get("businessValue").substring(0, 4));
                    intent.putExtra("sourceType", 0);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            // Custom-action and URL notifications are ignored.
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
            }
        };

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Delegates to the default, so notifications keep the SDK's own look.
                return super.getNotification(context, msg);
            }

        };
        //设置通知栏的处理方式
        mPushAgent.setMessageHandler(messageHandler);
        //设置友盟的通知打开动作
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        SharedPreferencesUtil.putBoolean(this, "Onkey", true);
    }
}
