/*
 * LessonsTest logs a parent in, binds a child through NetWorkUtil.BindStudent, and saves the
 * child's student id in the stored UserSession, so later requests are made for that child. The
 * tests then open MainActivity's lessons tab or its catalogue screen and tap lessons by their
 * shown text. Each lesson tap is sent through ClickLession; the result is read from the started
 * intent, a toast or dialog, and the Backend's per-child clicks counter. A child bound with number
 * S1003 has its progress kept under key 1003.
 */
package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvovo.project.activity.classes.ClassChangeAct;
import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.activity.classes.MyClassAct;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.beans.BandBean;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.fragment.HomeFragment;
import com.elvovo.project.fragment.TrainFragment;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/** The lessons tab lists the class's courses and lessons, and a lesson is chosen through ClickLession. */
public class LessonsTest extends AppTestBase {

    /** Resets the lesson list's place; the device was granted storage and microphone. */
    static void reset() {
        // HomeFragment.index is static, and a course tap on the home page sets it; -1 clears any
        // course picked before.
        HomeFragment.index = -1;
        // Microphone access is granted along with storage.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** A parent logged in by SMS who has bound the child, saved as the login screen saves it. */
    static void loginWithChild(String phone, String name, String no) {
        login(phone);
        // ask turns the callback request into its answer; the bind must succeed, since getData is
        // read without a check.
        BandBean bind = ask(l -> NetWorkUtil.BindStudent(app(), "kid.png", "2", "2019-08", name, no, "", l));
        UserSession user = (UserSession) SharedPreferencesUtil.getBean(app(), "user");
        // The saved user's id is replaced with the bound child's student id, so, for example,
        // S1003 makes later lesson clicks count under child 1003.
        user.userid = "" + bind.getData().getStudentId();
        SharedPreferencesUtil.putBean(app(), "user", user);
    }

    /**
     * Searches depth first and skips any subtree that is not shown, so a hidden view whose text
     * matches is never returned; the match is exact, and the first one found wins.
     */
    static TextView shownText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shownText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the shown text: the nearest view around it that takes clicks gets the click. */
    static View tap(View root, String text) {
        // Climbs from the text to the nearest ancestor with a click listener, clicks it, then
        // idles the main looper so work posted by the click has run.
        View v = shownText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return v;
    }

    /** The follower icons inside a view: S selected, U not. */
    static String flowers(View v) {
        // Joins the icons in depth-first order, and images with other resources add nothing;
        // "SSU", for example, means the first two of three are selected.
        StringBuilder sb = new StringBuilder();
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
            sb.append(res == R.mipmap.selectfollwer ? "S" : res == R.mipmap.unselectfollwer ? "U" : "");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(flowers(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Reads the Backend state as JSON and follows children → child id → progress → lesson code →
     * clicks.
     */
    static int clicks(int child, String cocos) {
        return JsonParser.parseString(Backend.state()).getAsJsonObject().getAsJsonObject("children")
                .getAsJsonObject("" + child).getAsJsonObject("progress").getAsJsonObject(cocos).get("clicks").getAsInt();
    }

    private MainActivity lessonsTab() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.home_3).performClick();
        // The first lesson's text shows up only after the tab's courses have loaded.
        waitFor("lessons", () -> shownText(main.getWindow().getDecorView(), "横") != null);
        return main;
    }

    @Before
    public void setUp() {
        reset();
        loginWithChild("13813000001", "乐乐", "S1003");
    }

    @Test
    public void lessonsListedAndLessonChosen() {
        View root = lessonsTab().getWindow().getDecorView();
        String text = screenText(root);
        // The screen text is joined with newlines, so these checks also prove that the items
        // appear in this order.
        assertTrue(text, text.contains("小小书法家\n课程还有10天就到期啦~\n趣味识字\n"));
        assertTrue(text, text.contains("第一单元\n基本笔画\n横\n竖\n撇\n"));

        tap(root, "横");
        Intent unit = started(ConnectionAct.class);
        assertEquals("010101", unit.getStringExtra("cocos"));
        assertEquals("0101", unit.getStringExtra("unitNo"));
        // The Backend counts each ClickLession: the tap here makes 1, and the same lesson tapped
        // on the catalogue screen makes 2.
        assertEquals(1, clicks(1003, "010101"));

        // the catalogue screen of the same course chooses the same way
        root.findViewById(R.id.change).performClick();
        Intent catalogue = started(ClassChangeAct.class);
        // The catalogue opens for course id 11, the course shown first.
        assertEquals("11", catalogue.getStringExtra("id"));
        View list = launch(ClassChangeAct.class, catalogue).getWindow().getDecorView();
        waitFor("catalogue", () -> screenText(list).contains("第二单元\n偏旁部首\n单人旁\n"));
        tap(list, "横");
        assertEquals("0101", started(ConnectionAct.class).getStringExtra("unitNo"));
        assertEquals(2, clicks(1003, "010101"));
    }

    @Test
    public void courseChangeOpensNothingBeforeTheCourseTitles() {
        // For a parent without a bound child, the change button on the lessons tab starts no
        // ClassChangeAct.
        assertFalse(tapWithoutChild("13813000099", R.id.home_3, TrainFragment.class, R.id.change).contains(ClassChangeAct.class.getName()));
    }

    @Test
    public void myClassesListed() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.home_2).performClick();
        // Idling lets the centre tab build its views before myclass_R is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.myclass_R).performClick();
        MyClassAct classes = follow(MyClassAct.class);
        waitFor("classes", () -> screenText(classes.getWindow().getDecorView()).contains("大一班"));
        assertTrue(screenText(classes.getWindow().getDecorView()).contains("王老师"));
    }

    @Test
    public void lessonClickStatusRules() {
        View root = lessonsTab().getWindow().getDecorView();
        // a lesson the class has not reached yet is refused on the phone, without asking
        tap(root, "竖");
        assertEquals("与老师教学进度一致学习效果更好哦~", toast());
        assertNull(nextStarted());

        // ClickLession answers "10" for a course not opened: its dialog leads to the opening page
        tap(root, "趣味识字");
        // Tapping the second course's title swaps the list to course 12; its lesson 日 appears only
        // after that load.
        waitFor("course 12", () -> shownText(root, "日") != null);
        tap(root, "日");
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你还没有开通《趣味识字》，开通后就可以学习啦~", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals("立即开通", ((TextView) dialog.findViewById(R.id.sure)).getText().toString());
        dialog.findViewById(R.id.sure).performClick();
        Intent page = started(MyWebview.class);
        // The dialog's button opens the course page for courseId 12 in MyWebview.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("h5/course?courseId=12&fromClient=1"));
        // A lesson refused as not yet opened still counts one click on the Backend.
        assertEquals(1, clicks(1003, "020101"));
    }

    @Test
    public void learningSpeedFollowerIcons() {
        // A second child is bound, which replaces the saved user, so the lesson click and both
        // SaveDay calls count for child 1004.
        loginWithChild("13813000003", "豆豆", "S1004");
        ask(l -> NetWorkUtil.ClickLession(app(), "010101", l));
        for (int i = 0; i < 2; i++) {
            assertTrue(((NomalBean) ask(l -> NetWorkUtil.SaveDay(app(), "1", l))).isSuccess());
        }
        View root = lessonsTab().getWindow().getDecorView();
        // After one lesson click and two saved days, the 横 row shows two of three follower icons
        // selected; the 竖 row, never clicked, shows none.
        waitFor("studied", () -> shownText(root, "竖") != null && flowers((View) shownText(root, "横").getParent()).equals("SSU"));
        assertEquals("UUU", flowers((View) shownText(root, "竖").getParent()));
    }
}
