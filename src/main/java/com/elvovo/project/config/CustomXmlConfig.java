/*
 * Builds the app's custom one-click login authorization page on top of BaseUIConfig, which
 * supplies mAuthHelper, mActivity and mContext. configAuthPage first clears any earlier XML and
 * view registrations, then registers an XML layout whose switch link quits the page, and finally
 * applies one UI config covering privacy links, colours, animations, orientation and button
 * styling. Dialog width and height are derived from the current display size, not fixed numbers.
 */
package com.elvovo.project.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.elvovo.project.R;
import com.elvovo.project.tool.Contants;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class CustomXmlConfig extends BaseUIConfig {

    public CustomXmlConfig(Activity activity, UMVerifyHelper helper) {
        super(activity, helper);
    }




    @Override
    public void configAuthPage() {
        //******************自定义xml布局授权页面******************
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Both removals run before adding, so calling configAuthPage more than once leaves only
        // this page's layout registered instead of stacking registrations.
        mAuthHelper.removeAuthRegisterViewConfig();
        // Only API 26 gets SCREEN_ORIENTATION_BEHIND, which follows the activity underneath. Every
        // other version is held to portrait, turned by the sensor.
        int authPageScreenOrientation= ((Build.VERSION.SDK_INT==Build.VERSION_CODES.O) ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        mAuthHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                //设置自定义布局
                .setLayout(R.layout.custom_full_port, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // findViewById here is the delegate's lookup inside the inflated
                        // custom_full_port layout, so tv_switch must exist in that layout.
                        findViewById(R.id.tv_switch).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Quitting the SDK page before finishing mActivity closes both the
                                // authorization page and the host screen, so the user leaves the
                                // one-click flow entirely.
                                mAuthHelper.quitLoginPage();
                                mActivity.finish();
                            }
                        });
                    }
                })
                .build());

        // The display's pixel size is read here so that px2dp can turn it into the dialog width
        // and height below, making the dialog cover the whole screen.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        Log.e("dd",AppUtils.px2dp(mContext,screenWidth)+"---");
        // The privacy checkbox is shown but starts unchecked (setPrivacyState(false)), so the user
        // must tick it before logging in. The vendor's agreement name is wrapped in 《 》 to match
        // the two app agreements.
        mAuthHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setAppPrivacyOne(mContext.getResources().getString(R.string.userxieyi_text), Contants.WebUrl+"/agreement")
                .setAppPrivacyTwo(mContext.getResources().getString(R.string.selfinformationprotect_text), Contants.WebUrl+"/privacy")
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#222222"))
                .setNavHidden(true)
                .setNavColor(Color.WHITE)//设置导航栏颜色
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(false)

                .setLightColor(true)
                .setStatusBarHidden(true)
                .setStatusBarColor(Color.WHITE)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setWebNavTextSizeDp(20)
                .setWebViewStatusBarColor(Color.WHITE)

                .setWebNavTextColor(Color.BLACK)
                .setWebNavColor(Color.WHITE)
                .setNumberSizeDp(20)
                .setNumberColor(Color.BLACK)//授权页号码颜色

//设置授权页进入和退出动画
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setLogoImgPath("mytel_app_launcher")
                .setLogBtnBackgroundPath("login_btn_bg")
                .setScreenOrientation(authPageScreenOrientation)
                .setDialogWidth(AppUtils.px2dp(mContext,screenWidth))//表单框宽度
                .setDialogHeight(AppUtils.px2dp(mContext,screenHeight))//表单框高度
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(14)//登录按钮文字大小
                .setLogBtnWidth(260)//设置登录按钮宽度
                .setLogBtnHeight(45)
                .setLogBtnTextColor(mContext.getResources().getColor(R.color.textcolor2))//登录按钮文字颜色
                .setLogBtnBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.login_text))//登录按钮背景　
                .create());


    }
}
