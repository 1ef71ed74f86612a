/*
 * Robolectric tests for the grow tab, the plan list and a course's catalogue, checked against what
 * Backend answers. growTab logs a phone in, switches MainActivity to the tab and waits until
 * home_L has children. clickIn finds a view by id and by text it contains, laying a detached list
 * out first so its rows exist. It then clicks the view and drains the main looper so the click's
 * effects are visible. Assertions compare screenText output line by line and check the
 * StudyDetailAct and StudyCatalogAct intents, including the storage-permission gate and the
 * not-yet-open lesson.
 */
package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.beans.PlanBean;
import com.elvovo.project.fragment.GrowFragment;
import com.elvovo.project.grow.PlanActivity;
import com.elvovo.project.grow.StudyCatalogAct;
import com.elvovo.project.grow.StudyDetailAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The grow tab, the plan list and a course's catalogue. */
public class GrowTest extends AppTestBase {

    /** The stand-in's address: the app's own setting (backend.url), this machine's port 18080 by default. */
    static final String BASE = System.getProperty("backend.url", "http://127.0.0.1:18080/");

    /** The grow tab of the main screen, once its answer is shown. */
    static GrowFragment growTab(String phone) throws Exception {
        login(phone);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.home_0).performClick();
        // Drains the main looper so the tab switch's fragment transaction has committed before the
        // fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        // get() throws if no GrowFragment is attached.
        GrowFragment grow = (GrowFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GrowFragment).findFirst().get();
        ViewGroup home = grow.getView().findViewById(R.id.home_L);
        // home_L gets children only once the grow answer is shown.
        waitFor("grow answer", () -> home.getChildCount() > 0);
        return grow;
    }

    private static String text(GrowFragment f) {
        return screenText(f.getView().findViewById(R.id.home_L));
    }

    /** Clicks the view of the given id whose text holds the words (laying a detached list out first). */
    static void clickIn(View root, String words, int id) {
        // Views with no window token, such as a popup's list, are never laid out. They are
        // measured 1080 px wide with unbounded height and laid out 4000 px tall, so the
        // RecyclerView creates its rows.
        if (root.getWindowToken() == null) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, 1080, 4000);
        }
        // Parents are checked before their children, so the outermost view with that id whose text
        // matches is the one clicked.
        View v = find(root, words, id);
        if (v == null) throw new AssertionError("no " + words + " in " + screenText(root));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String words, int id) {
        // The text is taken from the whole subtree, so a row container matches on its children's
        // words.
        if (v.getId() == id && screenText(v).contains(words)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), words, id);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String dialogText() {
        return screenText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void growTabShowsPlansPreviewAndLessonsAndFiltersByCourse() throws Exception {
        GrowFragment grow = growTab("13900000005");
        String shown = text(grow);
        assertTrue(shown, shown.contains("成长计划") && shown.contains("学习预告") && shown.contains("暑期英语直播课"));
        assertTrue(shown, shown.contains("认识字母A") && shown.contains("字母歌") && shown.contains("没有更多了~"));

        // tv_grow opens the course picker as a popup, read back through the application's shadow.
        grow.getView().findViewById(R.id.tv_grow).performClick();
        waitFor("course picker", () -> shadowOf(app()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        RecyclerView courses = pop.getContentView().findViewById(R.id.rv_pop_grow);
        // Choosing a course relabels tv_grow and reloads the tab; the course's answer has no 学习预告
        // section.
        clickIn(courses, "自然拼读启蒙", R.id.rl);
        assertEquals("自然拼读启蒙", ((TextView) grow.getView().findViewById(R.id.tv_grow)).getText().toString());
        waitFor("the course's grow answer", () -> !text(grow).contains("学习预告"));
        assertTrue(text(grow).contains("认识字母A"));
        // The popup is dismissed once a course is chosen.
        assertFalse(pop.isShowing());

        // The storage permissions are granted first; the lesson then opens StudyDetailAct at once
        // rather than showing the permission dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickIn(grow.getView(), "认识字母B", R.id.ll_connect);
        Intent study = nextStarted();
        assertEquals(StudyDetailAct.class.getName(), study.getComponent().getClassName());
        // Lesson B carries basicCourseId 2102 and cocos 210102.
        assertEquals("2102", study.getStringExtra("basicCourseId"));
        assertEquals("210102", study.getStringExtra("cocos"));
    }

    /**
     * Account 13900000006 gets only the placeholder line.
     */
    @Test
    public void growTabWithNothingToShowHasOnlyThePlaceholder() throws Exception {
        // 安安's class has no growth course and is offered no plan: the answer's three lists are empty.
        assertEquals("暂无学习内容\n", text(growTab("13900000006")));
    }

    @Test
    public void planTapOpensTheShownPlanAfterAFailedRefresh() {
        login("13900000005");
        ActivityController<PlanActivity> plans = Robolectric.buildActivity(PlanActivity.class).setup();
        RecyclerView list = plans.get().findViewById(R.id.rv_plan);
        waitFor("plans", () -> screenText(list).contains("自然拼读启蒙"));
        // The session now belongs to this account, so the resume below fails.
        login("13900000098"); // the session's parent has no child: the refresh on return fails
        plans.pause().resume();
        // The activity's planBean now holds the failed answer, yet the rows still on screen must
        // open.
        waitFor("failed refresh", () -> !ReflectionHelpers.<PlanBean>getField(plans.get(), "planBean").isSuccess());
        clickIn(list, "自然拼读启蒙", R.id.content_L);
        // The catalogue receives the plan row's bean as a Serializable "bean" extra.
        assertEquals("自然拼读启蒙", ((PlanBean.DataBean) started(StudyCatalogAct.class).getSerializableExtra("bean")).getCourseName());
    }

    @Test
    public void planListOpensTheCatalogueWhoseLessonsOpenByTheirRules() throws Exception {
        growTab("13900000005").getView().findViewById(R.id.tv_plan).performClick();
        PlanActivity plans = follow(PlanActivity.class);
        RecyclerView list = plans.findViewById(R.id.rv_plan);
        waitFor("plans", () -> screenText(list).contains("暑期英语直播课"));
        // The opening date is five days from today, formatted as month and day without padding;
        // the row then appends 日开课.
        String opens = java.time.LocalDate.now().plusDays(5).format(java.time.format.DateTimeFormatter.ofPattern("M月d"));
        // Rows read course name, kind, then state: a future start date for the first, 直播中 for the
        // live course.
        assertEquals("自然拼读启蒙\nAI陪练课\n" + opens + "日开课\n暑期英语直播课\n暑假课\n直播中\n", screenText(list));
        clickIn(list, "暑期英语直播课", R.id.content_L);
        // Tapping a live course starts no screen.
        assertEquals("a live course opens nothing", null, nextStarted());
        clickIn(list, "自然拼读启蒙", R.id.content_L);

        StudyCatalogAct catalogue = follow(StudyCatalogAct.class);
        RecyclerView units = catalogue.findViewById(R.id.mRecyclerView);
        waitFor("catalogue", () -> screenText(units).contains("字母操"));
        String shown = screenText(units);
        assertTrue(shown, shown.startsWith("第一单元\n第1课\n认识字母A\n") && shown.contains("第二单元\n第3课\n字母歌"));

        // A lesson whose time has not come gives the 未到学习时间哦~ toast and opens nothing.
        clickIn(units, "字母操", R.id.content_R);
        assertEquals("未到学习时间哦~", ShadowToast.getTextOfLatestToast());
        // Without storage permission, the lesson shows a dialog mentioning 存储权限 and starts
        // nothing.
        clickIn(units, "认识字母A", R.id.content_R);
        assertTrue(dialogText().contains("存储权限"));
        assertEquals(null, nextStarted());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickIn(units, "认识字母A", R.id.content_R);
        Intent study = nextStarted();
        assertEquals(StudyDetailAct.class.getName(), study.getComponent().getClassName());
        // The lesson intent carries the course id 21, the lesson's basicCourseId 2101 and cocos
        // 210101.
        assertEquals("21", study.getStringExtra("courseId"));
        assertEquals("2101", study.getStringExtra("basicCourseId"));
        assertEquals("210101", study.getStringExtra("cocos"));
    }
}
