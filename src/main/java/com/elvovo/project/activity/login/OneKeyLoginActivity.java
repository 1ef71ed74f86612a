/*
 * Runs phone-number login through UMVerifyHelper and then routes on the server's answer.
 * initEventAndData calls sdkInit to build the token listener and helper, hands that helper to
 * BaseUIConfig to get the auth page config, and then oneKeyLogin configures the page and asks for
 * a login token. The listener sends a received token to the server through
 * NetWorkUtil.OneKeyLogin, whose reply reaches onSuccess and is routed like the SMS login; a
 * failed token request closes the page and normally finishes this screen. mUIConfig is used by
 * onResume and by both listener callbacks, so it must be set before any of them runs.
 */
package com.elvovo.project.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.OnKeyBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.config.AuthPageConfig;
import com.elvovo.project.config.BaseUIConfig;
import com.elvovo.project.config.Constant;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import org.json.JSONObject;

public class OneKeyLoginActivity extends BaseActivity implements RetrofitListener {

    /**
     * Chooses which auth page layout BaseUIConfig builds; set once in initEventAndData.
     */
    private Constant.UI_TYPE mUIType;
    private AuthPageConfig mUIConfig;
    private UMTokenResultListener mTokenResultListener;
    private UMVerifyHelper mPhoneNumberAuthHelper;
    private OnKeyBean onKeyBean;
    private Intent intent;
    /**
     * Starts null and is created in initEventAndData. Unlike the SMS screen, it is never read from
     * storage, so saves from here hold only what this reply fills in.
     */
    private UserSession userSession;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_onekeylogin;
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle call to the auth page config; it relies on initEventAndData
        // having set mUIConfig.
        mUIConfig.onResume();
    }

    @Override
    protected void initEventAndData() {
        if (userSession == null) {
            userSession = new UserSession();
        }
        AppManager.getAppManager().addActivity(OneKeyLoginActivity.this);
        // The one-key page is built from the custom XML layout.
        mUIType = Constant.UI_TYPE.CUSTOM_XML;
        // sdkInit must run first, because BaseUIConfig.init takes mPhoneNumberAuthHelper, which
        // sdkInit assigns.
        sdkInit();
        mUIConfig = BaseUIConfig.init(mUIType, this, mPhoneNumberAuthHelper);
        oneKeyLogin();
    }

    public void sdkInit() {
        mTokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                try {
                    // Result codes arrive as strings; 600001 is only logged, and any code other
                    // than it and 600000 is ignored.
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                        Log.i("TAG", "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功：" + tokenRet.getCode());
                        // The auth page config is released before the token is read from the raw
                        // JSON and sent to the server. A parse error is caught and printed, so no
                        // request goes out and this screen stays open.
                        mUIConfig.release();
                        String token = new JSONObject(s).getString("token");
                        NetWorkUtil.OneKeyLogin(OneKeyLoginActivity.this, token, OneKeyLoginActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(final String s) {
                Log.e("TAG", "获取token失败：" + s);

                // The login page is closed first in every case. 700000 finishes quietly, and any
                // other code shows the fallback toast and finishes. If the text cannot be parsed,
                // neither finish runs, and the config is still released afterwards.
                mPhoneNumberAuthHelper.quitLoginPage();
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    if ("700000".equals(tokenRet.getCode())) {
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), "授权失败，请使用验证码登录", Toast.LENGTH_SHORT).show();
                        finish();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mUIConfig.release();
            }
        };
        // The helper is bound to this listener, and the SDK key is set on it before any token
        // request.
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(OneKeyLoginActivity.this, mTokenResultListener);
        //设置秘钥
        mPhoneNumberAuthHelper.setAuthSDKInfo("YOUR_UMVERIFY_AUTH_SECRET");
    }

    private void oneKeyLogin() {
        // Fetches the helper again, now with the application context and the same listener, then
        // configures the page before asking for a token.
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(getApplicationContext(), mTokenResultListener);
        // 配置授权页
        mUIConfig.configAuthPage();
        // 5000 is passed as the timeout of the token request.
        getLoginToken(5000);
    }

    public void getLoginToken(int timeOut) {
        mPhoneNumberAuthHelper.getLoginToken(OneKeyLoginActivity.this, timeOut);
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof OnKeyBean) {
            onKeyBean = (OnKeyBean) object;
            if (onKeyBean.isSuccess()) {
                SharedPreferencesUtil.putString(this, "save_token", onKeyBean.getData().getToken());
                SharedPreferencesUtil.putString(this, "gardenId", onKeyBean.getData().getGardenId());
                // The id is turned into text, so a null id becomes "null" and is caught by the
                // equals check, while an empty one is caught by isEmpty. Either case sends the
                // user to CheckBabyAct with type 0 and a session holding only the phone.
                if (TextUtils.isEmpty("" + onKeyBean.getData().getStudentId()) || ("" + onKeyBean.getData().getStudentId()).equals("null")) {
                    intent = new Intent(this, CheckBabyAct.class);
                    userSession.phone = "" + onKeyBean.getData().getPhone();
                    intent.putExtra("type", 0);
                    SharedPreferencesUtil.putBean(OneKeyLoginActivity.this, "user", userSession);
                    startActivity(intent);
                } else {
                    if (userSession == null) {
                        userSession = new UserSession();
                    }
                    // bindNumber 0 saves the full session, opens MainActivity and asks AppManager
                    // to finish an activity; other values hand userid, phone and token to
                    // PerfectInformationAct.
                    if (onKeyBean.getData().getBindNumber() == 0) {
                        userSession.userid = "" + onKeyBean.getData().getStudentId();
                        userSession.phone = onKeyBean.getData().getPhone().toString();
                        userSession.token = onKeyBean.getData().getToken();
                        SharedPreferencesUtil.putBean(OneKeyLoginActivity.this, "user", userSession);
                        intent = new Intent(OneKeyLoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity();

                    } else {
                        intent = new Intent(OneKeyLoginActivity.this, PerfectInformationAct.class);
                        intent.putExtra("userid", "" + onKeyBean.getData().getStudentId());
                        intent.putExtra("phone", onKeyBean.getData().getPhone().toString());
                        intent.putExtra("token", onKeyBean.getData().getToken());
                        startActivity(intent);
                    }
                }
            } else {
                showToast(onKeyBean.getMsg());
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        showToast(errorMsg);
    }
}
