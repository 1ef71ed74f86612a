/*
 * Drives the login screens end to end under Robolectric against the Backend server, whose data
 * Backend.state() returns as JSON. Each test clicks through the consent dialogs, types into fields
 * and asks Backend for the SMS code it last sent to a phone. It then asserts on toasts, started
 * intents, SharedPreferences and the parsed server state. The helpers at the end share click,
 * which performs a click and then idles 10 ms so queued work runs before the next step.
 * pickOffline stops the backend and restarts it in a finally block, so the tests after it find one
 * running.
 */
package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.elvovo.project.activity.information.StarBangAct;
import com.elvovo.project.activity.login.BandBabyAct;
import com.elvovo.project.activity.login.BandPhoneAct;
import com.elvovo.project.activity.login.CheckBabyAct;
import com.elvovo.project.activity.login.ChoiceBabyAct;
import com.elvovo.project.activity.login.LoginAct;
import com.elvovo.project.activity.login.OneKeyLoginActivity;
import com.elvovo.project.activity.login.PerfectInformationAct;
import com.elvovo.project.activity.protocols.ProtocolAct;
import com.elvovo.project.activity.webviews.MyH5Webview;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.Interfaces;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.Controller2;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Backend;

/** Consent, SMS, WeChat and one-key login, binding, choosing and completing a child, the avatar, and a session ended elsewhere. */
public class LoginTest extends AppTestBase {

    @Before
    public void reset() {
        // The static field outlives the activities of a test, so it is cleared before each test to
        // keep an earlier test's value from carrying over.
        MainActivity.mainActivity = null;
    }

    // --------------------------------------- consent and agreement pages

    @Test
    public void consentDialogsGateLoginAndOpenTheAgreements() {
        // Launching the login screen shows the consent dialog first; the first clickable span in
        // its agreement text opens the agreement page in MyH5Webview.
        LoginAct a = launch(LoginAct.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView text = consent.findViewById(R.id.tv_xie_yi);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        MyH5Webview page = launch(MyH5Webview.class, started(MyH5Webview.class));
        WebView web = page.findViewById(R.id.myWebview1);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/agreement"));
        // The web view stays hidden until the page calls hideH5Gif through the AndroidObj
        // interface; the test makes that call itself and then idles so the posted change runs.
        assertFalse(web.isShown());
        ((MyH5Webview.AndroidtoJs) shadowOf(web).getJavascriptInterface("AndroidObj")).hideH5Gif(1);
        idleFor(10);
        assertTrue("page shown once it says it loaded", web.isShown());

        // Confirming stores agreeFlag; answering no on the next dialog brings up the parents
        // dialog, and its agree button closes it.
        click(consent.findViewById(R.id.sure));
        assertTrue(SharedPreferencesUtil.getBoolean(app(), "agreeFlag", false));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.no_bt));
        Dialog parents = ShadowDialog.getLatestDialog();
        click(parents.findViewById(R.id.parents_agree_bt));
        assertFalse(parents.isShowing());

        // Until the agreement box is ticked, SMS login and WeChat login both stop at the same
        // toast.
        click(a.findViewById(R.id.login));
        assertEquals("请先阅读并同意用户协议和隐私政策", toast());
        click(a.findViewById(R.id.wx_login));
        assertEquals("请先阅读并同意用户协议和隐私政策", toast());
        // Ticking the box stores agree and also sets up push, which leaves a non-empty
        // deviceToken.
        click(a.findViewById(R.id.agree));
        assertTrue(SharedPreferencesUtil.getBoolean(app(), "agree", false));
        assertFalse("push set up after consent", SharedPreferencesUtil.getString(app(), "deviceToken", "").isEmpty());
        click(a.findViewById(R.id.informationprotect));
        assertTrue(started(MyH5Webview.class).getStringExtra("url").endsWith("/h5/privacy"));

        // On a fresh login screen, cancelling the consent dialog finishes that screen.
        LoginAct declined = launch(LoginAct.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.concle));
        assertTrue(declined.isFinishing());

        // The protocols screen opens the same agreement path, but in MyWebview rather than
        // MyH5Webview.
        ProtocolAct protocols = launch(ProtocolAct.class);
        click(protocols.findViewById(R.id.xieyi));
        assertTrue(started(MyWebview.class).getStringExtra("url").endsWith("/h5/agreement"));
    }

    // --------------------------------------------------------- SMS login

    @Test
    public void smsLoginSavesTheSessionAndRoutesByTheAnswer() {
        // The same SMS login takes three numbers three ways: 13800000000 reaches MainActivity,
        // 13800000001 reaches PerfectInformationAct with its userid and token as extras, and
        // 13910000003 reaches CheckBabyAct with type 0.
        smsLogin(openLogin(), "13800000000");
        started(MainActivity.class);
        String token = user("13800000000").get("token").getAsString();
        assertEquals(token, SharedPreferencesUtil.getString(app(), "save_token", ""));
        // Neither the code nor the token may appear in any log line under the cdj tag.
        String code = Backend.lastSmsCode("13800000000", 0);
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("cdj")) {
            assertFalse("the log keeps neither the code nor the token: " + line.msg, line.msg.contains(code) || line.msg.contains(token));
        }
        UserSession s = (UserSession) SharedPreferencesUtil.getBean(app(), "user");
        assertEquals("1001", s.userid);
        assertEquals("13800000000", s.phone);

        smsLogin(openLogin(), "13800000001");
        Intent perfect = started(PerfectInformationAct.class);
        assertEquals("1002", perfect.getStringExtra("userid"));
        assertEquals(user("13800000001").get("token").getAsString(), perfect.getStringExtra("token"));

        smsLogin(openLogin(), "13910000003");
        assertEquals(0, started(CheckBabyAct.class).getIntExtra("type", -1));
        // The session bean keeps the phone even when the login goes on to CheckBabyAct.
        assertEquals("13910000003", ((UserSession) SharedPreferencesUtil.getBean(app(), "user")).phone);
    }

    @Test
    public void loginButtonRuleResendCountdownAndWrongCode() {
        LoginAct a = openLogin();
        TextView login = a.findViewById(R.id.login);
        TextView getCode = a.findViewById(R.id.get_yzm);
        click(getCode);
        assertEquals("请输入手机号", toast());
        // With a code typed, a 10-digit number keeps the button disabled and 11 digits enable it;
        // clearing the code disables it again.
        type(a, R.id.login_phone, "1391000000");
        type(a, R.id.login_password, "123456");
        assertFalse("10 digits", login.isEnabled());
        type(a, R.id.login_phone, "13910000002");
        assertTrue(login.isEnabled());
        type(a, R.id.login_password, "");
        assertFalse("no code", login.isEnabled());

        // Once the send is answered, the button is disabled and reads 30s; a second click during
        // the countdown sends no new code, as the unchanged lastSmsCode shows.
        click(getCode);
        waitFor("countdown", () -> !getCode.isEnabled());
        String code = Backend.lastSmsCode("13910000002", 0);
        assertEquals("30s", getCode.getText().toString());
        click(getCode);
        idleFor(1000);
        assertEquals("no resend during the countdown", code, Backend.lastSmsCode("13910000002", 0));
        idleFor(30000);
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());

        // The wrong code is chosen to differ from the real one: 000000, or 111111 if 000000 was
        // sent. The error toast must appear and no token may be saved.
        type(a, R.id.login_password, "000000".equals(code) ? "111111" : "000000");
        click(login);
        waitFor("answer", () -> "验证码错误或已失效".equals(toast()));
        assertEquals("", SharedPreferencesUtil.getString(app(), "save_token", ""));
    }

    // -------------------------------- WeChat login, then binding a phone

    @Test
    public void wechatLoginBindsAPhoneThenLogsInByWechat() {
        Robolectric.buildActivity(LoginAct.class).setup().pause().stop().destroy(); // left at an earlier log-out
        LoginAct a = openLogin();
        // With no WeChat client installed the button only shows a toast, so the test delivers
        // WeChat's reply itself through wechatAnswers.
        click(a.findViewById(R.id.wx_login));
        assertEquals("您还未安装微信客户端！", toast());
        wechatAnswers("wx:oLogin4");
        BandPhoneAct b = launch(BandPhoneAct.class, started(BandPhoneAct.class));
        // A six-digit phone is refused with a toast when the bind button is pressed.
        type(b, R.id.band_phone, "139100");
        type(b, R.id.band_password, "1");
        click(b.findViewById(R.id.band));
        assertEquals("请输入正确的手机号", toast());
        type(b, R.id.band_phone, "13800000001");
        // performClick is called directly rather than through click, so both clicks land before
        // either answer is handled; waitFor then counts two SENDSMS lines under cdj.
        b.findViewById(R.id.get_yzm).performClick();
        b.findViewById(R.id.get_yzm).performClick(); // again before the answer: still one countdown
        waitFor("both answers", () -> ShadowLog.getLogsForTag("cdj").stream().filter(l -> l.msg.equals("=====" + Interfaces.SENDSMS)).count() == 2);
        // The seconds left are read from the button, e.g. "28s" gives 28, and 5.5 s later the
        // button must read 23s, one decrement a second although two sends were answered.
        int left = Integer.parseInt(text(b, R.id.get_yzm).replace("s", ""));
        idleFor(5500);
        assertEquals("one second a tick", (left - 5) + "s", text(b, R.id.get_yzm));
        assertNull("one WeChat answer, one binding screen", nextStarted());
        // The bind code is looked up with 2 as the second argument, where login uses 0.
        type(b, R.id.band_password, Backend.lastSmsCode("13800000001", 2));
        click(b.findViewById(R.id.band));
        started(MainActivity.class);
        // Binding stores the WeChat id against the phone on the server and logs in as that phone's
        // user, 1002.
        assertEquals("13800000001", state().getAsJsonObject("wechat").get("oLogin4").getAsString());
        assertEquals(user("13800000001").get("token").getAsString(), SharedPreferencesUtil.getString(app(), "save_token", ""));
        assertEquals("1002", ((UserSession) SharedPreferencesUtil.getBean(app(), "user")).userid);

        // bound now: the next WeChat login goes straight on, to complete 小红's profile
        wechatAnswers("wx:oLogin4");
        // The name field fills only after the list request is answered, so the test polls it.
        PerfectInformationAct p = launch(PerfectInformationAct.class, started(PerfectInformationAct.class));
        waitFor("unfinished list", () -> "小红".equals(text(p, R.id.studentname)));
    }

    // ----------------------------------------------------- one-key login

    @Test
    public void oneKeyLoginThroughItsAuthPage() {
        // The auth page is shown as a dialog, and the app's own layout is recognised by its
        // tv_switch view.
        OneKeyLoginActivity a = launch(OneKeyLoginActivity.class);
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue("custom xml layout", page.findViewById(R.id.tv_switch) != null);
        // The login button is found by its text among the dialog's TextViews; clicking it before
        // the terms are ticked only shows a toast.
        View button = findByText(page.getWindow().getDecorView(), "本机号码一键登录");
        click(button);
        assertEquals("请先阅读并同意服务条款", ShadowToast.getTextOfLatestToast());
        // The terms control is the first TextView whose text starts with 同意《.
        findByText(page.getWindow().getDecorView(), "同意《").performClick();
        click(button);
        started(MainActivity.class);
        assertEquals(user("13800000000").get("token").getAsString(), SharedPreferencesUtil.getString(app(), "save_token", ""));
        assertEquals("1001", ((UserSession) SharedPreferencesUtil.getBean(app(), "user")).userid);

        // On a second instance, tv_switch finishes the screen.
        OneKeyLoginActivity other = launch(OneKeyLoginActivity.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_switch));
        assertTrue("switch to SMS login", other.isFinishing());
    }

    // ------------------------ finding and binding a child, avatar upload

    @Test
    public void findAndBindAChildWithAnUploadedAvatar() throws Exception {
        // For 13910000006 the login goes on to CheckBabyAct; the wrong name with the right number
        // gives the not-found toast, and the right name opens BandBabyAct.
        smsLogin(openLogin(), "13910000006");
        CheckBabyAct check = launch(CheckBabyAct.class, started(CheckBabyAct.class));
        type(check, R.id.studentname_edit, "乐");
        type(check, R.id.studentnum_edit, "S1003");
        click(check.findViewById(R.id.band));
        waitFor("answer", () -> "没有找到该学生，请核对姓名和学号".equals(toast()));
        type(check, R.id.studentname_edit, "乐乐");
        click(check.findViewById(R.id.band));
        // The controller is kept so the test can later pause, stop and destroy this instance and
        // check that EventBus no longer holds it.
        ActivityController<BandBabyAct> bandScreen = Robolectric.buildActivity(BandBabyAct.class, started(BandBabyAct.class)).setup();
        BandBabyAct band = bandScreen.get();
        // The month starts at 2019-08 before any pick, and binding without an avatar is refused.
        assertEquals("2019-08", text(band, R.id.time_text));
        click(band.findViewById(R.id.band));
        assertEquals("请上传宝宝头像", toast());

        // The returned bytes are kept so their count can be compared with the size the server
        // stored under the avatar key.
        byte[] picture = pickAvatar(band);
        pickMonth(band, 2020, 3);
        // mShadowLayout1 here gives gender 1 on the server, while mShadowLayout on
        // PerfectInformationAct gives gender 2.
        click(band.findViewById(R.id.mShadowLayout1));
        click(band.findViewById(R.id.band));
        ChoiceBabyAct choice = setupCounting(ChoiceBabyAct.class, started(ChoiceBabyAct.class), R.id.mRecyclerView).get();
        JsonObject child = state().getAsJsonObject("children").getAsJsonObject("1003");
        assertEquals("2020-03", child.get("birthDay").getAsString());
        assertEquals(1, child.get("gender").getAsInt());
        String key = "studentAvatar/101S1003.jpg";
        assertTrue(child.get("logo").getAsString().endsWith("/" + key));
        assertEquals(picture.length, state().getAsJsonObject("objects").get(key).getAsInt());
        waitForAnswers(ChoiceBabyAct.class, 2); // opened without a phone: asked on start and on resume with the session's
        assertTrue(screenText(choice.getWindow().getDecorView()).contains("乐乐"));

        // The screen must also handle a permission result with empty arrays.
        band.onRequestPermissionsResult(1000, new String[0], new int[0]); // a cancelled request
        pickOffline(band, new File(app().getCacheDir(), "face.jpg"));
        bandScreen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(band));
    }

    // ----------------------------------- choosing or switching the child

    @Test
    public void addAChildAndSwitchToIt() throws Exception {
        // The choice screen is opened with type 1 and the phone and lists two rows; row 1's
        // mShadowLayout1 opens CheckBabyAct to add a child.
        smsLogin(openLogin(), "13800000000");
        started(MainActivity.class);
        Intent fromCentre = new Intent(app(), ChoiceBabyAct.class).putExtra("type", 1).putExtra("phone", "13800000000");
        ActivityController<ChoiceBabyAct> screen = setupCounting(ChoiceBabyAct.class, fromCentre, R.id.mRecyclerView);
        ChoiceBabyAct choice = screen.get();
        RecyclerView list = choice.findViewById(R.id.mRecyclerView);
        waitForAnswers(ChoiceBabyAct.class, 2); // it asks when it starts and when it resumes
        assertEquals(2, list.getAdapter().getItemCount());
        clickRow(list, 1, R.id.mShadowLayout1);
        CheckBabyAct check = launch(CheckBabyAct.class, started(CheckBabyAct.class));
        type(check, R.id.studentname_edit, "豆豆");
        type(check, R.id.studentnum_edit, "S1004");
        click(check.findViewById(R.id.band));
        BandBabyAct band = launch(BandBabyAct.class, started(BandBabyAct.class));
        pickAvatar(band);
        click(band.findViewById(R.id.band));
        // Binding the new child finishes both BandBabyAct and CheckBabyAct.
        waitFor("bound", () -> band.isFinishing() && check.isFinishing());

        // Pausing and resuming makes the screen ask again, and after that third answer the list
        // has three rows.
        screen.pause().resume();
        waitForAnswers(ChoiceBabyAct.class, 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 1's mShadowLayout picks the child and sure switches to it: the session userid and
        // the server's current child both become 1004.
        clickRow(list, 1, R.id.mShadowLayout);
        click(choice.findViewById(R.id.sure));
        waitFor("switched", () -> choice.isFinishing());
        assertEquals("1004", ((UserSession) SharedPreferencesUtil.getBean(app(), "user")).userid);
        assertEquals(1004, user("13800000000").get("current").getAsInt());
    }

    // --------- completing the child's information, then choosing a child

    @Test
    public void completeTheChildsInformationAfterLoginThenChooseAChild() throws Exception {
        smsLogin(openLogin(), "13800000007");
        Intent perfect = started(PerfectInformationAct.class);
        PerfectInformationAct p = launch(PerfectInformationAct.class, perfect);
        // The unfinished child's name and number come from the server, so the name field is
        // polled.
        waitFor("unfinished list", () -> "糖糖".equals(text(p, R.id.studentname)));
        assertEquals("S1008", text(p, R.id.studentnum_edit));
        click(p.findViewById(R.id.band));
        assertEquals("请先选择头像", toast());
        pickAvatar(p);
        // June 2019 with mShadowLayout gives the server birthDay 2019-06 and gender 2.
        pickMonth(p, 2019, 6);
        click(p.findViewById(R.id.mShadowLayout));
        click(p.findViewById(R.id.band));
        ChoiceBabyAct choice = setupCounting(ChoiceBabyAct.class, started(ChoiceBabyAct.class), R.id.mRecyclerView).get();
        JsonObject child = state().getAsJsonObject("children").getAsJsonObject("1008");
        assertEquals("2019-06", child.get("birthDay").getAsString());
        assertEquals(2, child.get("gender").getAsInt());
        assertFalse(child.get("logo").getAsString().isEmpty());

        // both children listed (the login's child 可可 first) by both answers of the screen: the parent picks 糖糖
        RecyclerView list = choice.findViewById(R.id.mRecyclerView);
        waitForAnswers(ChoiceBabyAct.class, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        clickRow(list, 1, R.id.mShadowLayout);
        click(choice.findViewById(R.id.sure));
        // Picking row 1 opens MainActivity with a session for child 1008 that keeps the parent's
        // token.
        started(MainActivity.class);
        UserSession s = (UserSession) SharedPreferencesUtil.getBean(app(), "user");
        assertEquals("1008", s.userid);
        assertEquals(user("13800000007").get("token").getAsString(), s.token);
        assertEquals(1008, user("13800000007").get("current").getAsInt());

        // opened again with nothing left to complete, then a pick while offline
        PerfectInformationAct again = launch(PerfectInformationAct.class, perfect);
        CentreTest.answered();
        pickOffline(again, new File(app().getCacheDir(), "face.jpg"));
    }

    // ------------------------------------------- session ended elsewhere

    @Test
    public void eachLoginElsewhereEndsTheSessionOnItsNextRequest() {
        smsLogin(openLogin(), "13910000029");
        endedElsewhere("13910000029");
        smsLogin(openLogin(), "13910000029"); // logged in again on the login screen
        endedElsewhere("13910000029");
    }

    @Test
    public void anAnswerThatIsNotTheAppsJsonIsAFailedRequest() {
        // The agreement HTML page is requested through both helpers; the body is not the app's
        // JSON, so each callback gets the generic error text instead of a bean. The base URL comes
        // from the backend.url property, with a default when it is unset.
        String page = System.getProperty("backend.url", "http://127.0.0.1:18080/") + "h5/agreement";
        Answer<NomalBean> get = new Answer<>();
        Answer<NomalBean> post = new Answer<>();
        Controller2.getData(app(), page, null, NomalBean.class, get);
        Controller2.postData(app(), page, null, NomalBean.class, post);
        waitFor("both told", () -> get.error != null && post.error != null);
        assertEquals("服务器开小差了，请稍后重试", get.error);
        assertEquals("服务器开小差了，请稍后重试", post.error);
    }

    /** The phone logs in on another device; the app's next request (the one of the star ranking) logs out. */
    private void endedElsewhere(String phone) {
        // After the screen's login has saved a token, the same phone is logged in again through
        // NetWorkUtil, which plays the login on the other device.
        waitFor("login", () -> !SharedPreferencesUtil.getString(app(), "save_token", "").isEmpty());
        ask(l -> NetWorkUtil.SendSms(app(), phone, 0, l));
        ask(l -> NetWorkUtil.SmsLogin(app(), phone, Backend.lastSmsCode(phone, 0), l));
        // Earlier toasts and started intents are drained so the checks below see only what
        // StarBangAct's request causes.
        ShadowToast.reset();
        while (nextStarted() != null) ;
        // StarBangAct's request finds the session ended: the app opens LoginAct, shows the toast,
        // stores save_token as empty (the default x shows it is present, not missing) and finishes
        // the screen.
        StarBangAct screen = launch(StarBangAct.class);
        started(LoginAct.class);
        assertEquals("您的账号已在其他设备登录，请重新登录", toast());
        assertEquals("", SharedPreferencesUtil.getString(app(), "save_token", "x"));
        assertTrue(screen.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** LoginAct with both consent dialogs answered yes and the agreement box ticked. */
    private LoginAct openLogin() {
        // Each click idles 10 ms, so the next consent dialog already exists when getLatestDialog
        // is called.
        LoginAct a = launch(LoginAct.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_bt));
        click(a.findViewById(R.id.agree));
        return a;
    }

    /** Asks for a code, reads it as the person reads their phone, and logs in. */
    private void smsLogin(LoginAct a, String phone) {
        type(a, R.id.login_phone, phone);
        TextView getCode = a.findViewById(R.id.get_yzm);
        click(getCode);
        // The code is read only once the button is disabled, that is once the send was answered;
        // reading earlier could return an older code for the same phone.
        waitFor("code sent", () -> !getCode.isEnabled());
        type(a, R.id.login_password, Backend.lastSmsCode(phone, 0));
        click(a.findViewById(R.id.login));
    }

    /** WeChat's answer to the app's login request, sent to the app's callback activity as WeChat sends it. */
    private void wechatAnswers(String code) {
        // Builds a SendAuth.Resp with the code and writes it into a bundle addressed to
        // WXEntryActivity. MMessageActV2.send sends it the way WeChat does, and the started
        // WXEntryActivity intent is then launched so the app handles the reply.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app(), args);
        launch(WXEntryActivity.class, started(WXEntryActivity.class));
    }

    /** Picks a picture in the gallery (the picker stand-in asks the system's) and waits for its upload. */
    private byte[] pickAvatar(Activity a) throws Exception {
        // Storage and camera permissions are granted first so the avatar click goes straight to
        // the picker.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File file = new File(app().getCacheDir(), "face.jpg");
        // Eight bytes go into the cache file; later checks use only their count.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        Files.write(file.toPath(), picture);
        click(a.findViewById(R.id.userimage_R));
        // The intent the screen started for a result is answered with RESULT_OK and the file's
        // Uri.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload has finished once the screen's private imageurl field, read by reflection, is
        // not empty.
        waitFor("avatar uploaded", () -> !TextUtils.isEmpty(ReflectionHelpers.getField(a, "imageurl")));
        return picture;
    }

    /** Picks the picture while the stand-in can't be reached: the screen says so and takes its loading overlay down. A fresh stand-in follows. */
    static void pickOffline(Activity a, File picture) {
        // With the backend stopped the upload fails; the finally block restarts it even if an
        // assertion fails, so later tests still have a server.
        backend.stop();
        try {
            ShadowToast.reset();
            click(a.findViewById(R.id.userimage_R));
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            waitFor("failure shown", () -> app().getString(R.string.net_default_text).equals(toast()));
            assertEquals(View.GONE, a.findViewById(R.id.loading_R).getVisibility());
        } finally {
            startBackend();
        }
    }

    /**
     * The year and month wheels are the first two WheelViews in collect's order; their indexes are
     * year minus 1900 and month minus 1, so 2020-03 sets 120 and 2. tv_finish confirms the pick.
     */
    private static void pickMonth(Activity a, int year, int month) {
        click(a.findViewById(R.id.time_Shadow));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<WheelView> wheels = new ArrayList<>();
        collect(picker, WheelView.class, wheels);
        wheels.get(0).setCurrentItem(year - 1900);
        wheels.get(1).setCurrentItem(month - 1);
        click(picker.findViewById(R.id.tv_finish));
    }

    /**
     * Walks depth first and adds a parent before its children, so the results follow the order of
     * the view tree.
     */
    private static <T extends View> void collect(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, out);
        }
    }

    /**
     * Returns the first TextView, in tree order, whose text starts with the prefix, and fails the
     * test if there is none.
     */
    private static View findByText(View root, String prefix) {
        List<TextView> all = new ArrayList<>();
        collect(root, TextView.class, all);
        for (TextView t : all) if (t.getText().toString().startsWith(prefix)) return t;
        throw new AssertionError("no view showing " + prefix);
    }

    private static void clickRow(RecyclerView list, int position, int id) {
        // The list is measured 1080 wide and at most 4000 tall, then laid out, so that its rows
        // have view holders; findViewHolderForAdapterPosition needs laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    private static void click(View v) {
        // performClick returns true only when a click listener ran, so a view that ignores clicks
        // fails here.
        assertTrue(v.performClick());
        idleFor(10);
    }

    /**
     * Setting the text fires the field's text watchers, which is how the login button's enabled
     * state follows the typed text.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Parses Backend.state() again on each call, so every read sees the server's current data.
     */
    private static JsonObject state() {
        return JsonParser.parseString(Backend.state()).getAsJsonObject();
    }

    private static JsonObject user(String phone) {
        return state().getAsJsonObject("users").getAsJsonObject(phone);
    }
}
