// Stand-in for the one-key login service (com.umeng.umverify.UMVerifyHelper). No carrier is asked: the
// page shows this device's number, read from the System property "umverify.phone" (default 13800000000),
// and its login button hands back the token "umverify:" + that number, which the backend stand-in's
// OneKeyLogin maps back to the phone.
package com.umeng.umverify;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UMVerifyHelper {
    private static UMVerifyHelper instance;

    private UMTokenResultListener listener;
    private UMAuthRegisterXmlConfig xmlConfig;
    private UMAuthUIConfig uiConfig = new UMAuthUIConfig();
    private Dialog page;

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /** No carrier is asked here, so the service key is not needed. */
    public void setAuthSDKInfo(String secret) {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    /** The app registers no single custom views, only its xml layout; nothing else to drop. */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    /** Shows the sign-in page; its button answers 600000 with the token at once (no carrier to wait for,
     *  so timeout has nothing to bound), leaving the page answers 700000. */
    public void getLoginToken(Context context, int timeout) {
        final Activity activity = (Activity) context;
        final String phone = System.getProperty("umverify.phone", "13800000000");
        quitLoginPage();
        page = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        page.setContentView(root);
        if (xmlConfig != null) {
            xmlConfig.inflate(activity, root);
        }
        TextView number = new TextView(activity);
        number.setText(phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        number.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.numberSizeDp);
        number.setTextColor(uiConfig.numberColor);
        root.addView(number);
        Button login = new Button(activity);
        login.setText(uiConfig.logBtnText);
        login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.logBtnTextSize);
        login.setTextColor(uiConfig.logBtnTextColor);
        if (uiConfig.logBtnBackground != null) {
            login.setBackground(uiConfig.logBtnBackground);
        }
        root.addView(login);
        final CheckBox privacy = new CheckBox(activity);
        privacy.setText("同意《" + uiConfig.privacyOneName + "》《" + uiConfig.privacyTwoName + "》");
        privacy.setChecked(uiConfig.privacyState);
        privacy.setVisibility(uiConfig.checkboxHidden ? View.GONE : View.VISIBLE);
        root.addView(privacy);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!privacy.isChecked()) {
                    Toast.makeText(activity, "请先阅读并同意服务条款", Toast.LENGTH_SHORT).show();
                    return;
                }
                quitLoginPage();
                listener.onTokenSuccess(answer("600000", "获取token成功", "umverify:" + phone));
            }
        });
        page.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                page = null;
                listener.onTokenFailed(answer("700000", "用户取消登录", null));
            }
        });
        page.show();
        listener.onTokenSuccess(answer("600001", "唤起授权页成功", null));
    }

    public void quitLoginPage() {
        if (page != null) {
            Dialog shown = page;
            page = null;
            shown.dismiss();
        }
    }

    private static String answer(String code, String msg, String token) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
