/*
 * Robolectric tests for the personal centre tab and the screens it opens, checked through the
 * screens' views, Backend.state() and the intents the app starts. tap() drains the started
 * intents, clicks, then polls until an intent for the wanted class appears, so an earlier start
 * can never satisfy it. answered() waits on the shared Controller2.dialog, which reset() clears
 * before each test so a dialog left by an earlier test is not taken for a request in flight. Tests
 * cover the centre rows and phone dialogs, profile editing with an avatar upload, orders, star
 * rankings, feedback, the update offer, changing the phone number and logout.
 */
package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.activity.about.AboutAct;
import com.elvovo.project.activity.advice.AdviceAct;
import com.elvovo.project.activity.information.InformationAct;
import com.elvovo.project.activity.information.OrderAct;
import com.elvovo.project.activity.information.OrderDetailAct;
import com.elvovo.project.activity.information.PeiYinAct;
import com.elvovo.project.activity.information.SettingAct;
import com.elvovo.project.activity.information.StarBangAct;
import com.elvovo.project.activity.login.ChoiceBabyAct;
import com.elvovo.project.activity.login.LoginAct;
import com.elvovo.project.activity.update.UpdateAct;
import com.elvovo.project.activity.update.UpdatePhoneAct;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.fragment.CenterFragment;
import com.elvovo.project.fragment.CenterFragment1;
import com.elvovo.project.utils.Controller2;
import com.elvovo.project.utils.SharedPreferencesUtil;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/** The personal centre and the screens it opens. */
public class CentreTest extends AppTestBase {
    /** 果果 (S1005, class 1 of garden 101); the phone-change test moves 13900000006 (安安). */
    static final String PHONE = "13900000005";

    @Before
    public void reset() {
        // Controller2.dialog is static and outlives a test; clearing it lets answered() tell
        // whether a request was started in this test.
        Controller2.dialog = null;
        SharedPreferencesUtil.putBoolean(app(), "isfrist", false);
    }

    /** Taps the view and returns the start of the given screen it causes. */
    static Intent tap(View v, Class<?> screen) {
        // Empties the queue of started intents so only starts caused by this click are examined.
        while (nextStarted() != null) { }
        v.performClick();
        // A one-element array lets the lambda hand the matching intent back out.
        final Intent[] seen = new Intent[1];
        waitFor("start of " + screen.getSimpleName(), () -> {
            Intent i;
            // Each poll drains every queued start and keeps the last one for the wanted class;
            // intents with no component, such as a dial action, are skipped.
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) seen[0] = i;
            }
            return seen[0] != null;
        });
        return seen[0];
    }

    /**
     * EditText.setText notifies text watchers, so counters and button states react as they would
     * to typing.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the centre tab of the main screen and waits for the child's profile; returns the tab's view. */
    static View centreTab() {
        MainActivity main = launch(MainActivity.class);
        // home_2 switches the main screen to its centre tab; the idle lets the fragment
        // transaction commit.
        main.findViewById(R.id.home_2).performClick();
        idleFor(100);
        View tab = null;
        // If several CenterFragment1 instances are attached, the last one listed is used; if there
        // are none, the wait below throws a NullPointerException.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CenterFragment1) tab = f.getView();
        }
        final View shown = tab;
        // The username is filled only when the child's profile answer has arrived, which makes it
        // the sign that the tab is loaded.
        waitFor("centre", () -> "果果".equals(((TextView) shown.findViewById(R.id.username)).getText().toString()));
        return shown;
    }

    @Test
    public void centreShowsTheChildAndOpensEveryCentreScreen() {
        login(PHONE);
        View main = centreTab();
        String shown = screenText(main);
        // Passing the screen text as the message shows the whole tab when the assertion fails.
        assertTrue(shown, shown.contains("S1005") && shown.contains("总星星：27"));

        tap(main.findViewById(R.id.settting_R), SettingAct.class);
        tap(main.findViewById(R.id.order_R), OrderAct.class);
        tap(main.findViewById(R.id.peiyin_R), PeiYinAct.class);
        // The profile row sends the child's id without the S prefix shown on screen.
        assertEquals("1005", tap(main.findViewById(R.id.information_L), InformationAct.class).getStringExtra("studentid"));
        assertEquals(PHONE, tap(main.findViewById(R.id.change), ChoiceBabyAct.class).getStringExtra("phone"));
        // The school page URL ends with the child's garden id, 101.
        assertTrue(tap(main.findViewById(R.id.school_R), MyWebview.class).getStringExtra("url").endsWith("/h5/mySchool?id=101"));

        // phone rows: without the call permission its dialog comes first, with it the number is dialled
        main.findViewById(R.id.lianxiphone_R).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask.findViewById(R.id.sure));
        ask.findViewById(R.id.concle).performClick();
        // Once CALL_PHONE is granted, the report row's dialog confirms with 一键拨打 and starts
        // ACTION_CALL.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.jubaophone_R).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        assertEquals("一键拨打", ((TextView) report.findViewById(R.id.sure)).getText().toString());
        // Drains earlier starts so the next queued intent is the one the dialog's sure button
        // fires.
        while (nextStarted() != null) { }
        report.findViewById(R.id.sure).performClick();
        assertEquals(Intent.ACTION_CALL, nextStarted().getAction());
    }

    @Test
    public void schoolRowOpensNothingWithoutTheChildsProfile() {
        // The account 13900000099 has no child profile; the list of starts recorded when school_R
        // is tapped must not include MyWebview.
        assertFalse(tapWithoutChild("13900000099", R.id.home_2, CenterFragment1.class, R.id.school_R).contains(MyWebview.class.getName()));
    }

    @Test
    public void editingTheChildIsSavedAndShownInTheCentre() throws Exception {
        login(PHONE);
        // The same intent is reused for the later visit, so both visits open student 1005.
        Intent open = new Intent(app(), InformationAct.class).putExtra("studentid", "1005");
        InformationAct info = launch(InformationAct.class, open);
        waitFor("profile", () -> "S1005".equals(text(info, R.id.studentnum_edit)));
        assertEquals("2019-02", text(info, R.id.time_text));

        // Opens the date picker; confirming it with tv_finish without moving it stores the current
        // month, as the next assertion shows.
        info.findViewById(R.id.mShadowLayout).performClick();
        info.findViewById(R.id.time_Shadow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        // Today's date formatted yyyy-MM, the form time_text and birthDay use.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(month, text(info, R.id.time_text));
        // a new avatar: the gallery's picture goes to the object store and its address is saved
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        info.findViewById(R.id.userimage_R).performClick();
        // A small file in the cache directory is returned as the gallery's pick.
        File picture = new File(app().getCacheDir(), "avatar.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // Answers the activity-for-result the avatar row started, with RESULT_OK and the file's
        // URI.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The stored name joins the garden id and the student number: 101 and S1005 give
        // 101S1005.jpg.
        waitFor("avatar stored", () -> info.findViewById(R.id.loading_R).getVisibility() == View.GONE
                && Backend.state().contains("101S1005.jpg"));
        Thread.sleep(1000);
        idleFor(100);
        // band saves the profile; the screen finishing shows the save was answered.
        info.findViewById(R.id.band).performClick();
        waitFor("saved", info::isFinishing);
        // (?s) lets .* cross line breaks in the state, and the logo must end in
        // studentAvatar/101S1005.jpg.
        assertTrue(Backend.state().matches("(?s).*\"logo\":\"[^\"]*studentAvatar/101S1005\\.jpg\".*"));
        assertTrue(Backend.state(), Backend.state().contains("\"birthDay\":\"" + month + "\""));

        View centre = centreTab();
        waitFor("centre shows the edit", () -> "男".equals(((TextView) centre.findViewById(R.id.sex)).getText().toString()));

        // a later visit: a cancelled permission request, a pick while offline, then the screen is closed
        ActivityController<InformationAct> later = Robolectric.buildActivity(InformationAct.class, open).setup();
        answered();
        // Request code 1000 with empty permission and result arrays is the shape of a permission
        // request that was cancelled.
        later.get().onRequestPermissionsResult(1000, new String[0], new int[0]);
        LoginTest.pickOffline(later.get(), picture);
        later.pause().stop().destroy();
        // Destroying the screen must also unregister it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(later.get()));
    }

    @Test
    public void ordersStarsAndDubbing() {
        login("13800000000");
        ActivityController<OrderAct> screen = Robolectric.buildActivity(OrderAct.class).setup();
        OrderAct orders = screen.get();
        RecyclerView list = orders.findViewById(R.id.mRecyclerView);
        // This account has two orders, so the wait ends once both rows are bound.
        waitFor("orders", () -> list.getAdapter().getItemCount() == 2);
        idleFor(100);
        String rows = screenText(list);
        assertTrue(rows, rows.contains("已支付") && rows.contains("待支付\r\n¥299.00"));
        // The second row is the unpaid order, and tapping it opens its payment page with
        // fromClient, noHideBack and its orderId.
        Intent pay = tap(list.getChildAt(1).findViewById(R.id.content_L), MyWebview.class);
        assertTrue(pay.getStringExtra("url").endsWith("/shop/h5BuyCourse/unPay?fromClient=1&noHideBack=1&orderId=D202409150002"));
        // the refresh on return fails (the session is now an account with no child): the rows shown still open their orders
        login("13910000003");
        screen.pause().resume();
        answered();
        // Even after the failed refresh, the first row still opens its paid order.
        assertTrue(tap(list.getChildAt(0).findViewById(R.id.content_L), MyWebview.class).getStringExtra("url").endsWith("orderId=D202409010001"));

        PeiYinAct dubbing = launch(PeiYinAct.class);
        // The dubbing list of this account is empty, so empty_data shows.
        assertEquals(View.VISIBLE, dubbing.findViewById(R.id.empty_data).getVisibility());
        // OrderDetailAct is only started with no extras, and the test only needs it to open.
        launch(OrderDetailAct.class);

        // the centre's star picture opens the ranking of 果果's class, this week's first
        login(PHONE);
        // The intent the star picture started is launched, so StarBangAct receives its extras.
        StarBangAct stars = launch(StarBangAct.class, tap(centreTab().findViewById(R.id.xingbang), StarBangAct.class));
        // The total matches the 总星星：27 shown in the centre.
        waitFor("stars", () -> "27".equals(text(stars, R.id.totle_num)));
        assertEquals("3", text(stars, R.id.week_num));
        assertEquals("11", text(stars, R.id.mouth_num));
        RecyclerView rank = stars.findViewById(R.id.mRecyclerView);
        // Each ranking row reads name, then stars; the child's own row carries 我 between the two.
        waitFor("week ranking", () -> screenText(rank).startsWith("乐乐\n6\n小明\n4\n果果\n我\n3\n"));
        stars.findViewById(R.id.mouth_L).performClick();
        waitFor("month ranking", () -> screenText(rank).startsWith("乐乐\n15\n小明\n12\n"));
        assertFalse(screenText(rank).contains("安安"));
        stars.findViewById(R.id.yuanyu_L).performClick();
        // 安安 is in the same garden but a different class, so the name shows only in the
        // garden-wide list and not in the class's month list.
        waitFor("garden ranking", () -> screenText(rank).startsWith("乐乐\n15\n安安\n14\n"));
    }

    @Test
    public void feedbackIsKeptAndAboutOffersTheUpdate() {
        login(PHONE);
        AdviceAct advice = launch(AdviceAct.class);
        View submit = advice.findViewById(R.id.submit);
        // submit is enabled only while the text is not empty, and the counter shows the length out
        // of 200: seven characters give 7/200.
        assertFalse("empty feedback cannot be sent", submit.isEnabled());
        type(advice, R.id.advice_edit, "希望多一些儿歌");
        assertEquals("7/200", text(advice, R.id.count));
        assertTrue(submit.isEnabled());
        type(advice, R.id.advice_edit, "");
        assertFalse(submit.isEnabled());
        type(advice, R.id.advice_edit, "希望多一些儿歌");
        submit.performClick();
        waitFor("sent", advice::isFinishing);
        assertTrue(Backend.state().contains("希望多一些儿歌"));

        AboutAct about = launch(AboutAct.class);
        assertEquals("版本号：V1.2.7", text(about, R.id.vision));
        // update1 becomes visible once the version check answers with a newer version, and its
        // dialog names 1.2.8.
        waitFor("update offered", () -> about.findViewById(R.id.update1).getVisibility() == View.VISIBLE);
        about.findViewById(R.id.update1).performClick();
        assertTrue(screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.2.8"));
    }

    @Test
    public void changingThePhoneNumberNeedsBothCodesAndEndsTheSession() {
        login("13900000006");
        launch(MainActivity.class);
        UpdateAct check = launch(UpdateAct.class);
        assertEquals("13900000006", text(check, R.id.phone));
        check.findViewById(R.id.get_yzm).performClick();
        // Polls until Backend has recorded a code for the old phone, which is then typed in.
        waitFor("old phone code", () -> Backend.lastSmsCode("13900000006", 4) != null);
        type(check, R.id.code, Backend.lastSmsCode("13900000006", 4));
        Intent next = tap(check.findViewById(R.id.next), UpdatePhoneAct.class);

        UpdatePhoneAct change = launch(UpdatePhoneAct.class, next);
        type(change, R.id.phone, "13912345678");
        change.findViewById(R.id.get_yzm).performClick();
        waitFor("new phone code", () -> Backend.lastSmsCode("13912345678", 1) != null);
        type(change, R.id.code, Backend.lastSmsCode("13912345678", 1));
        // A confirmed change ends at LoginAct: the stored user keeps the new phone, and the token
        // is cleared. The default "x" tells a cleared token apart from a missing key.
        tap(change.findViewById(R.id.next), LoginAct.class);
        UserSession kept = (UserSession) SharedPreferencesUtil.getBean(app(), "user");
        assertEquals("13912345678", kept.phone);
        assertEquals("", SharedPreferencesUtil.getString(app(), "save_token", "x"));
        assertTrue(Backend.state().contains("\"phone\":\"13912345678\""));
    }

    /** Waits until the request in flight has been answered (its loading dialog closes). */
    static void answered() {
        // A null dialog means no request has shown one since reset().
        waitFor("answer", () -> Controller2.dialog == null || !Controller2.dialog.isShowing());
    }

    @Test
    public void phoneChangeRejectsWrongCodesAndTakenNumbers() {
        // 13800000001 is logged in first; the change to that number below is refused as taken.
        login("13800000001");
        login(PHONE);
        UpdateAct check = launch(UpdateAct.class);
        check.findViewById(R.id.get_yzm).performClick();
        answered();
        // The button shows the countdown as a number followed by "s"; after 5 s of idle time, for
        // example, 60s must read 55s.
        int left = Integer.parseInt(text(check, R.id.get_yzm).replace("s", ""));
        idleFor(5000);
        assertEquals("one second a tick", (left - 5) + "s", text(check, R.id.get_yzm));
        // A wrong code is refused with a toast and the screen stays.
        type(check, R.id.code, "000000");
        check.findViewById(R.id.next).performClick();
        answered();
        assertEquals("验证码错误或已失效", toast());
        type(check, R.id.code, Backend.lastSmsCode(PHONE, 4));
        UpdatePhoneAct change = launch(UpdatePhoneAct.class, tap(check.findViewById(R.id.next), UpdatePhoneAct.class));

        // next stays disabled until a phone and a code are both filled, and a wrong code only
        // fails once it is sent.
        assertFalse(change.findViewById(R.id.next).isEnabled());
        type(change, R.id.phone, "13800000001");
        change.findViewById(R.id.get_yzm).performClick();
        answered();
        assertEquals("该手机号已被其他账号使用", toast());
        type(change, R.id.phone, "13912340000");
        type(change, R.id.code, "000000");
        assertTrue(change.findViewById(R.id.next).isEnabled());
        change.findViewById(R.id.next).performClick();
        answered();
        assertEquals("验证码错误或已失效", toast());
        // The rejected number is never written to the backend's state.
        assertFalse(Backend.state().contains("13912340000"));
    }

    @Test
    public void theUnopenedCentreFragmentShowsTheChildAndLogsOut() {
        login(PHONE);
        MainActivity main = launch(MainActivity.class);
        // The fragment is placed into home_fragment by hand, because the main screen's tab uses
        // CenterFragment1.
        CenterFragment centre = new CenterFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.home_fragment, centre).commitNow();
        waitFor("centre", () -> "果果".equals(((TextView) centre.getView().findViewById(R.id.username)).getText().toString()));
        tap(centre.getView().findViewById(R.id.about_R), AboutAct.class);
        // its phone row offers the number at once: without the call permission, in the dialler
        centre.getView().findViewById(R.id.lianxiphone_R).performClick();
        // Empties the queue so the next start is the dial intent from the dialog's sure button.
        while (nextStarted() != null) { }
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        // Logging out opens LoginAct, finishes the main screen and keeps a user bean whose userid
        // is null.
        tap(centre.getView().findViewById(R.id.login_out), LoginAct.class);
        assertTrue(main.isFinishing());
        UserSession kept = (UserSession) SharedPreferencesUtil.getBean(app(), "user");
        assertEquals(null, kept.userid);
    }
}
