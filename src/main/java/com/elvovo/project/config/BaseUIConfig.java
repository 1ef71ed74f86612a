/*
 * Base for the one-key login auth-page configs. It keeps the host Activity, its application
 * Context and the verify helper for subclasses, and its onResume does nothing. On release it
 * unregisters both the xml config and the view config from the helper.
 */
package com.elvovo.project.config;

import android.app.Activity;
import android.content.Context;

import com.umeng.umverify.UMVerifyHelper;

/**
 * 授权页配置的基类，持有宿主页面和一键登录 helper。
 * 应用只做了自定义 xml 布局的授权页（Constant.UI_TYPE.CUSTOM_XML），init 都建出 CustomXmlConfig。
 */
public abstract class BaseUIConfig implements AuthPageConfig {
    protected Activity mActivity;
    protected Context mContext;
    protected UMVerifyHelper mAuthHelper;

    public BaseUIConfig(Activity activity, UMVerifyHelper authHelper) {
        mActivity = activity;
        // The application context outlives the Activity, so mContext stays usable after the page
        // closes.
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    public static AuthPageConfig init(Constant.UI_TYPE type, Activity activity, UMVerifyHelper authHelper) {
        return new CustomXmlConfig(activity, authHelper);
    }

    /**
     * 竖屏全屏页回到前台时无需重新设置
     */
    @Override
    public void onResume() {
    }

    /**
     * 撤下注册的自定义布局，授权页关闭后不再留着
     */
    @Override
    public void release() {
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
    }
}
