/*
 * Login screen that signs a user in by phone number and SMS code or by WeChat, or hands off to
 * OneKeyLoginActivity, and then routes on the server's reply. View clicks all go through onClick,
 * and the request replies come back through onSuccess or onError, where they are split by the type
 * of bean returned. Login goes ahead only after the privacy dialog has set the "agreeFlag"
 * preference and, on most paths, the xieyi checkbox is ticked. The dialog chain then runs through
 * the young and parents dialogs, whose buttons read isOneKey to pick the path. The SMS resend
 * countdown is shared by onSuccess, the handler and get_yzm through TimeTotal and canSendSms.
 */
package com.elvovo.project.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.activity.webviews.MyH5Webview;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.base.BaseApp;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.SmsLoginBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.beans.WXLoginBean;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.Controller2;
import com.elvovo.project.utils.MessageEvent;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面
 */
public class LoginAct extends BaseActivity implements View.OnClickListener, RetrofitListener {

    private EditText login_phone, login_password;
    private ImageView delete_image, agree, wx_login;
    private TextView userxieyi, informationprotect, get_yzm, login, login_onekey;
    /**
     * Last reply of each kind, stored by onSuccess before it is acted on.
     */
    private NomalBean sendSmsBean;
    private SmsLoginBean smsLoginBean;
    private WXLoginBean wxLoginBean;
    private UserSession userSession;
    private Intent intent;
    /**
     * Seconds left on the resend countdown; the handler lowers it each second and sets it back to
     * 30 when it reaches 0.
     */
    private int TimeTotal = 30;
    /**
     * dialog is replaced each time onClick shows the privacy prompt again, so sure and concle are
     * rewired to the newest instance.
     */
    private Dialog dialog, youngDialog, youngParentsDialog;
    private TextView sure, concle, noBt, yesBt, parents_agree_bt, parents_logout_bt;
    private boolean xieyi = false; //判断是否同意隐私协议
    /**
     * False from a successful send until the countdown ends, so taps on get_yzm in between send
     * nothing.
     */
    private Boolean canSendSms = true;
    /**
     * Last non-empty text received in onMoonEvent, sent as the WeChat login code.
     */
    private String mWCode;
    /**
     * Set by the last login button pressed: true for one-key, false for SMS or WeChat. The yes and
     * parents-agree dialog buttons read it to choose between opening OneKeyLoginActivity and
     * sending the SMS login.
     */
    private boolean isOneKey;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initEventAndData() {
        // Reuses the session saved under "user", so later saves keep fields this screen does not
        // set; a new one is made when none is stored.
        userSession = (UserSession) SharedPreferencesUtil.getBean(LoginAct.this, "user");
        if (userSession == null) {
            userSession = new UserSession();
        }
        // Registration lets onMoonEvent receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        Controller2.NetFlag = true;
        // Registered with AppManager, whose finishActivity is called after a login that goes to
        // MainActivity.
        AppManager.getAppManager().addActivity(this);
        login_phone = findViewById(R.id.login_phone);
        // Shows the clear button whenever the number has text, and enables login only when the
        // number is exactly 11 characters and the code field is not empty. For example, 10 digits
        // with code "1234" leaves login disabled at half opacity until the 11th digit is typed. It
        // uses login_password, login and delete_image, which are looked up later in this method,
        // so it relies on no text change arriving before the method ends.
        login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 0) {
                    delete_image.setVisibility(View.GONE);
                } else {
                    delete_image.setVisibility(View.VISIBLE);
                }
                if (s.length() == 11) {
                    if (login_password.getText().toString().length() > 0) {
                        login.setEnabled(true);
                        login.setAlpha(1);
                    } else {
                        login.setEnabled(false);
                        login.setAlpha(0.5f);
                    }
                } else {
                    login.setEnabled(false);
                    login.setAlpha(0.5f);
                }
            }
        });
        login_password = findViewById(R.id.login_password);
        // Mirror of the phone watcher, so the button state is right whichever field is edited
        // last: an empty code always disables login, and a non-empty one enables it only with an
        // 11-character number.
        login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (login_phone.getText().toString().length() == 11) {
                        login.setEnabled(true);
                        login.setAlpha(1);
                    } else {
                        login.setEnabled(false);
                        login.setAlpha(0.5f);
                    }
                } else {
                    login.setEnabled(false);
                    login.setAlpha(0.5f);
                }
            }
        });

        get_yzm = findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        login = findViewById(R.id.login);
        login.setOnClickListener(this);
        login_onekey = findViewById(R.id.login_onekey);
        login_onekey.setOnClickListener(this);
        if (Tools.isTabletDevice(this)) {
            login_onekey.setVisibility(View.INVISIBLE);
        } else {
            if (Tools.getMobileDataState(this, null)) {
                login_onekey.setVisibility(View.VISIBLE);
            } else {
                login_onekey.setVisibility(View.INVISIBLE);
            }
        }
        // The one-key entry ends hidden here, whatever the tablet and mobile-data checks above
        // chose.
        login_onekey.setVisibility(View.INVISIBLE);
        agree = findViewById(R.id.agree);
        agree.setOnClickListener(this);
        userxieyi = findViewById(R.id.userxieyi);
        userxieyi.setOnClickListener(this);
        informationprotect = findViewById(R.id.informationprotect);
        informationprotect.setOnClickListener(this);

        wx_login = findViewById(R.id.wx_login);
        wx_login.setOnClickListener(this);
        delete_image = findViewById(R.id.delete_image);
        delete_image.setOnClickListener(this);

        //弹出隐私协议框
        dialog = Tools.loginXieYi(this);
        // The prompt's confirm and cancel buttons are handled in onClick under sure and concle.
        sure = dialog.findViewById(R.id.sure);
        sure.setOnClickListener(this);
        concle = dialog.findViewById(R.id.concle);
        concle.setOnClickListener(this);

        //重置隐私条款同意状态
        SharedPreferencesUtil.putBoolean(LoginAct.this, "agreeFlag", false);


    }

    @Override
    public void onClick(View v) {
        // Each branch that shows the privacy dialog again replaces dialog, sure and concle, so the
        // handlers act on the newest instance.
        switch (v.getId()) {
            case R.id.sure:
                // Accepting saves agreeFlag and moves on to the young dialog, whose yes and no
                // buttons are wired here because that dialog exists only from this point.
                SharedPreferencesUtil.putBoolean(LoginAct.this, "agreeFlag", true);
                dialog.dismiss();
                youngDialog = Tools.youngXieYi(this);
                yesBt = youngDialog.findViewById(R.id.yes_bt);
                yesBt.setOnClickListener(this);
                noBt = youngDialog.findViewById(R.id.no_bt);
                noBt.setOnClickListener(this);

                break;
            case R.id.delete_image:
                // Clearing the text fires the phone watcher, which hides this button and disables
                // login.
                login_phone.setText("");
                break;
            case R.id.concle:
                // Declining the privacy prompt closes the login screen.
                dialog.dismiss();
                finish();
                break;
            case R.id.get_yzm://获取验证码
                isOneKey = false;
                // While a countdown runs, canSendSms is false and the tap does nothing; after a
                // successful send, onSuccess receives a NomalBean and starts the countdown.
                if (canSendSms) {
                    if (TextUtils.isEmpty(login_phone.getText().toString())) {
                        showToast(getResources().getString(R.string.please_inputphone_text));
                        return;
                    }
                    NetWorkUtil.SendSms(this, login_phone.getText().toString(), 0, this);
                }

                break;
            case R.id.wx_login://微信登录
                isOneKey = false;
                // Only the checkbox is checked here, not agreeFlag; the WxLogin request itself is
                // sent from onMoonEvent.
                if (xieyi) {
                    Tools.login(this, BaseApp.api);
                } else {
                    showToast(getResources().getString(R.string.err_surexieyi_text));
                }
                break;
            case R.id.informationprotect:
                // Both document links open in MyH5Webview with a path appended to Contants.WebUrl.
                intent = new Intent(this, MyH5Webview.class);
                intent.putExtra("url", Contants.WebUrl + "/privacy");
                startActivity(intent);
                break;
            case R.id.login: //登录
                isOneKey = false;
                // Outcomes: with the checkbox ticked and agreeFlag set, the SMS login is sent.
                // With agreeFlag unset, the privacy dialog is shown again whatever the checkbox
                // says. With the checkbox unticked and agreeFlag set, the agree-terms toast is
                // shown.
                if (xieyi) {
                    //判断是否同意隐私条款
                    boolean agreeFlag = SharedPreferencesUtil.getBoolean(LoginAct.this, "agreeFlag", false);
                    if (!agreeFlag) {
                        //弹出隐私协议框
                        dialog = Tools.loginXieYi(this);
                        sure = dialog.findViewById(R.id.sure);
                        sure.setOnClickListener(this);
                        concle = dialog.findViewById(R.id.concle);
                        concle.setOnClickListener(this);
                    } else {
                        //登录
                        if (StringUtils.isBlank(login_phone.getText().toString())) {
                            showToast(getResources().getString(R.string.please_inputphone_text));
                            return;
                        } else if (StringUtils.isBlank(login_password.getText().toString())) {
                            showToast(getResources().getString(R.string.please_inputsms_text));
                            return;
                        }
                        // Reached only with both fields non-blank; the reply comes back through
                        // onSuccess.
                        NetWorkUtil.SmsLogin(this, login_phone.getText().toString(), login_password.getText().toString(), this);
                    }
                } else {
                    //判断是否同意隐私条款
                    boolean agreeFlag = SharedPreferencesUtil.getBoolean(LoginAct.this, "agreeFlag", false);
                    if (!agreeFlag) {
                        //弹出隐私协议框
                        dialog = Tools.loginXieYi(this);
                        sure = dialog.findViewById(R.id.sure);
                        sure.setOnClickListener(this);
                        concle = dialog.findViewById(R.id.concle);
                        concle.setOnClickListener(this);
                    } else {
                        showToast(getResources().getString(R.string.err_surexieyi_text));
                    }
                }
                break;
            case R.id.login_onekey:
                isOneKey = true;
                // With the checkbox ticked, this opens OneKeyLoginActivity directly, without
                // checking agreeFlag.
                if (xieyi) {
                    intent = new Intent(this, OneKeyLoginActivity.class);
                    startActivity(intent);
                } else {
                    //判断是否同意隐私条款
                    boolean agreeFlag = SharedPreferencesUtil.getBoolean(LoginAct.this, "agreeFlag", false);
                    // With the checkbox unticked, a privacy prompt not yet accepted is shown
                    // again; once it has been accepted, this path ends in the agree-terms toast.
                    if (!agreeFlag) {
                        //弹出隐私协议框
                        dialog = Tools.loginXieYi(this);
                        sure = dialog.findViewById(R.id.sure);
                        sure.setOnClickListener(this);
                        concle = dialog.findViewById(R.id.concle);
                        concle.setOnClickListener(this);
                    } else {
                        if (xieyi) {
                            ((BaseApp) getApplication()).Onkey();
                            intent = new Intent(this, OneKeyLoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(getResources().getString(R.string.err_surexieyi_text));
                        }
                    }
                }
                break;
            case R.id.agree:
                // Toggles the checkbox and mirrors it in the icon and in the "agree" preference;
                // only ticking calls Onkey on the application.
                if (xieyi) {
                    xieyi = false;
                    agree.setImageDrawable(getResources().getDrawable(R.mipmap.loginun_icon));
                    SharedPreferencesUtil.putBoolean(this, "agree", false);
                } else {
                    xieyi = true;
                    agree.setImageDrawable(getResources().getDrawable(R.mipmap.loginunu_icon));
                    SharedPreferencesUtil.putBoolean(this, "agree", true);
                    ((BaseApp) getApplication()).Onkey();
                }
                break;
            case R.id.userxieyi:
                intent = new Intent(this, MyH5Webview.class);
                intent.putExtra("url", Contants.WebUrl + "/agreement");
                startActivity(intent);


                break;
            case R.id.no_bt:
                // Answering no swaps the young dialog for the parents dialog, whose buttons are
                // wired here for the same reason as yes and no.
                youngDialog.dismiss();
                youngParentsDialog = Tools.parentsXieYi(this);
                parents_agree_bt = youngParentsDialog.findViewById(R.id.parents_agree_bt);
                parents_agree_bt.setOnClickListener(this);
                parents_logout_bt = youngParentsDialog.findViewById(R.id.parents_logout_bt);
                parents_logout_bt.setOnClickListener(this);

                break;
            case R.id.yes_bt:
                // isOneKey comes from the button that started the flow. On the SMS path the login
                // is sent only if both fields are filled, so after the launch-time prompt, with
                // empty fields, this just closes the dialog.
                if (isOneKey){
                    ((BaseApp) getApplication()).Onkey();
                    intent = new Intent(this, OneKeyLoginActivity.class);
                    startActivity(intent);
                    youngDialog.dismiss();
                }else {
                    if (StringUtils.isNotBlank(login_phone.getText().toString()) && StringUtils.isNotBlank(login_password.getText().toString())) {
                        NetWorkUtil.SmsLogin(this, login_phone.getText().toString(), login_password.getText().toString(), this);
                    }
                    youngDialog.dismiss();
                }
                break;
            case R.id.parents_agree_bt:
                // Same routing as yes_bt, reached after the parents dialog.
                if (isOneKey){
                    ((BaseApp) getApplication()).Onkey();
                    intent = new Intent(this, OneKeyLoginActivity.class);
                    startActivity(intent);
                    youngParentsDialog.dismiss();
                }else {
                    if (StringUtils.isNotBlank(login_phone.getText().toString()) && StringUtils.isNotBlank(login_password.getText().toString())) {
                        NetWorkUtil.SmsLogin(this, login_phone.getText().toString(), login_password.getText().toString(), this);
                    }
                    youngParentsDialog.dismiss();
                }

                break;
            case R.id.parents_logout_bt:
                // Refusing parental consent closes the login screen.
                youngParentsDialog.dismiss();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so none runs after the views are gone; nulling the field
        // makes onSuccess skip the countdown for a late reply.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Pairs with the register call in initEventAndData.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Countdown driven by message 100. Each tick shows TimeTotal, lowers it and posts itself again
     * after 1000 ms. Starting at 30, it shows 30s down to 1s over about 30 seconds, then
     * re-enables get_yzm, resets TimeTotal to 30 and sets canSendSms back to true.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (TimeTotal > 0) {
                    get_yzm.setText(TimeTotal + "s");
                    get_yzm.setEnabled(false);
                    get_yzm.setTextColor(getResources().getColor(R.color.textcolor9));
                    TimeTotal--;
                    handler.sendEmptyMessageDelayed(100, 1000);
                } else {
                    get_yzm.setEnabled(true);
                    TimeTotal = 30;
                    get_yzm.setText(getResources().getString(R.string.reget_yzm));
                    get_yzm.setTextColor(getResources().getColor(R.color.get_yzmcolor));
                    // Apart from the initial value, this is the only place canSendSms becomes true
                    // again after a successful send.
                    canSendSms = true;
                }
            }
        }

    };


    @Override
    public void onSuccess(Object object) {
        // Each reply is routed by its bean type, checked one after another.
        if (object instanceof NomalBean) {
            sendSmsBean = (NomalBean) object;
            // A failed send shows the server message and leaves canSendSms true, so the user can
            // tap again at once.
            if (!sendSmsBean.isSuccess()) {
                showToast(sendSmsBean.getMsg());
            } else {
                canSendSms = false;
                // The handler is null once the screen is destroyed. A second answer (two taps
                // before the first) keeps the one countdown chain.
                if (handler != null) {
                    handler.removeMessages(100);
                    handler.sendEmptyMessage(100);
                }
            }
        }
        if (object instanceof SmsLoginBean) {
            smsLoginBean = (SmsLoginBean) object;
            if (smsLoginBean.isSuccess()) {
                // Token and gardenId are stored before routing, so every successful SMS login
                // keeps them whichever screen comes next.
                SharedPreferencesUtil.putString(this, "save_token", smsLoginBean.getData().getToken());
                SharedPreferencesUtil.putString(this, "gardenId", smsLoginBean.getData().getGardenId());
                // With no student id, the session gets this phone and token (userid keeps whatever
                // was loaded) and CheckBabyAct opens with type 0; this screen stays open.
                if (smsLoginBean.getData().getStudentId()==null) {
                    intent = new Intent(this, CheckBabyAct.class);
                    userSession.phone = login_phone.getText().toString();
                    userSession.token =  smsLoginBean.getData().getToken();
                    SharedPreferencesUtil.putBean(LoginAct.this, "user", userSession);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else {
                    if (userSession == null) {
                        userSession = new UserSession();
                    }
                    // bindNumber 0 saves the full session, goes to MainActivity and then asks
                    // AppManager to finish an activity. Any other value passes userid, phone and
                    // token to PerfectInformationAct without saving the session here.
                    if (smsLoginBean.getData().getBindNumber() == 0) {
                        userSession.userid = "" + smsLoginBean.getData().getStudentId();
                        userSession.phone = login_phone.getText().toString();
                        userSession.token =  smsLoginBean.getData().getToken();
                        SharedPreferencesUtil.putBean(LoginAct.this, "user", userSession);
                        intent = new Intent(LoginAct.this, MainActivity.class);
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    } else {
                        intent = new Intent(this, PerfectInformationAct.class);
                        intent.putExtra("userid", "" + smsLoginBean.getData().getStudentId());
                        intent.putExtra("phone", login_phone.getText().toString());
                        intent.putExtra("token",smsLoginBean.getData().getToken());
                        startActivity(intent);

                    }
                }
            } else {
                showToast(smsLoginBean.getMsg());
            }
        }
        if (object instanceof WXLoginBean) {
            wxLoginBean = (WXLoginBean) object;
            if (wxLoginBean.isSuccess()) {
                // Unlike the SMS path, save_token is stored in the branches below that log in
                // (BandPhoneAct stores its own after binding).
                SharedPreferencesUtil.putString(this, "gardenId", wxLoginBean.getData().getGardenId());
                // bindType 1 saves the session as loaded, with nothing taken from this reply, and
                // opens BandPhoneAct with the openId as "unid".
                if (wxLoginBean.getData().getBindType() == 1) {
                    SharedPreferencesUtil.putBean(LoginAct.this, "user", userSession);
                    intent = new Intent(LoginAct.this, BandPhoneAct.class);
                    intent.putExtra("unid", wxLoginBean.getData().getOpenId());
                    startActivity(intent);
                } else {
                    if (userSession == null) {
                        userSession = new UserSession();
                    }
                    // Same split as the SMS reply, except that the phone comes from the server
                    // rather than the input field and save_token is written in both branches.
                    if (wxLoginBean.getData().getBindNumber() == 0) {
                        userSession.userid = "" + wxLoginBean.getData().getStudentId();
                        userSession.phone = wxLoginBean.getData().getPhone();
                        userSession.token =  wxLoginBean.getData().getToken();
                        SharedPreferencesUtil.putBean(LoginAct.this, "user", userSession);
                        SharedPreferencesUtil.putString(this, "save_token", "" + wxLoginBean.getData().getToken());
                        intent = new Intent(LoginAct.this, MainActivity.class);
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity();
                    } else {
                        SharedPreferencesUtil.putString(this, "save_token", "" + wxLoginBean.getData().getToken());
                        intent = new Intent(LoginAct.this, PerfectInformationAct.class);
                        intent.putExtra("userid", "" + wxLoginBean.getData().getStudentId());
                        intent.putExtra("phone", wxLoginBean.getData().getPhone());
                        intent.putExtra("token", wxLoginBean.getData().getToken());
                        startActivity(intent);
                    }
                }

            } else {
                showToast(wxLoginBean.getMsg());
            }
        }

    }

    @Override
    public void onError(String errorMsg) {
        // Request failures show the message as given and change no countdown state, so canSendSms
        // keeps its value.
        showToast(errorMsg);
    }

    @Override
    public void closeRefresh() {

    }


    /**
     * Runs on the main thread for each posted MessageEvent with non-empty text. That text is kept
     * in mWCode and sent as the WeChat login code, and the reply comes back through onSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        if (messageEvent != null && !TextUtils.isEmpty(messageEvent.getMessage())) {
            if (messageEvent.getMessage() != null) {
                mWCode = messageEvent.getMessage();
            }
            NetWorkUtil.WxLogin(LoginAct.this, mWCode, this);
        }
    }
}
