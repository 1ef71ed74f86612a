/*
 * Covers StudyDetailAct, the unit screen. It downloads the course's main package and the unit's
 * own package into the app's external files folder and stores their versions in shared
 * preferences. It unlocks the unit's links in order and behind permissions, and opens a link in
 * ClassStudyDetailWebview, whose pages the app serves from localhost:8088. The JavaScript bridge
 * closes the page, the backend records timing and steps for child 1005, and the report is offered
 * afterwards. device grants storage, camera and audio before each test, and a test denies one to
 * see the prompt.
 */
package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.elvovo.project.activity.webviews.ClassStudyDetailWebview;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.grow.StudyDetailAct;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.backend.Backend;

/** Studying a course unit: its links, the course package chain, and a link played from the app's local server. */
public class StudyTest extends AppTestBase {

    @Before
    public void device() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Paths are relative to the root of the app's external files folder, where the packages are
     * unpacked.
     */
    private static File files(String path) {
        return new File(app().getExternalFilesDir(""), path);
    }

    /** Starts the unit screen with the intent given and waits until its packages are in place and its links shown. */
    private static ActivityController<StudyDetailAct> study(Intent intent) {
        // setup runs the full start-up; the wait then covers the asynchronous download and
        // unpacking until the links list shows 热身.
        ActivityController<StudyDetailAct> c = Robolectric.buildActivity(StudyDetailAct.class, intent).setup();
        View links = c.get().findViewById(R.id.ll_connect);
        waitFor("unit ready", () -> links.getVisibility() == View.VISIBLE && screenText(links).contains("热身"));
        return c;
    }

    private static JsonObject child() {
        // Backend.state() is JSON; the record under children and key 1005 holds the child's study
        // timing and progress.
        return JsonParser.parseString(Backend.state()).getAsJsonObject().getAsJsonObject("children").getAsJsonObject("1005");
    }

    /**
     * courseId is fixed at 21; cocos names the unit package, as in 210101.
     */
    private static Intent unit(String basicCourseId, String cocos) {
        return new Intent(app(), StudyDetailAct.class).putExtra("courseId", "21")
                .putExtra("basicCourseId", basicCourseId).putExtra("cocos", cocos);
    }

    @Test
    public void aUnitDownloadsItsPackagesAndPlaysALinkFromTheLocalServer() throws Exception {
        // After logging in as 13900000005, tapping the unit 认识字母A on the grow tab starts the unit
        // screen.
        GrowTest.clickIn(GrowTest.growTab("13900000005").getView(), "认识字母A", R.id.ll_connect);
        ActivityController<StudyDetailAct> c = study(nextStarted());
        StudyDetailAct act = c.get();
        // The main package brings index.html and assets/internal, the unit package brings
        // assets/210101, and both versions are saved once unpacked.
        assertTrue(files("enlighten/index.html").isFile());
        assertTrue(files("enlighten/assets/internal/internal.js").isFile());
        assertTrue(files("enlighten/assets/210101/index.html").isFile());
        assertEquals("1.0.0", SharedPreferencesUtil.getString(app(), "enlighten_MainVersionNo", ""));
        assertEquals("1.0.0", SharedPreferencesUtil.getString(app(), "210101enlighten_UnitVersionNo", ""));
        String shown = screenText(act.getWindow().getDecorView());
        assertTrue(shown, shown.contains("认识字母A") && shown.contains("学完全部内容后查看学习报告"));

        View links = act.findViewById(R.id.mRecyclerView);
        // 学习 stays locked until 热身 is done, so it only shows a toast.
        GrowTest.clickIn(links, "学习", R.id.content_R);
        assertEquals("小朋友，请先学完前面的内容哦~", toast());
        // Without the camera, 热身 shows a dialog naming the camera permission instead of opening.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        GrowTest.clickIn(links, "热身", R.id.content_R);
        assertTrue(GrowTest.dialogText().contains("相机权限"));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // With the camera granted, the screen asks for its runtime permissions under request code
        // 2000, answered here as granted.
        GrowTest.clickIn(links, "热身", R.id.content_R);
        String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
        act.onRequestPermissionsResult(2000, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent play = null;
        // Several intents may be started; the last one with an explicit component is the page to
        // open.
        for (Intent i; (i = nextStarted()) != null; ) if (i.getComponent() != null) play = i;
        assertEquals(ClassStudyDetailWebview.class.getName(), play.getComponent().getClassName());
        assertEquals("index.html?cocos=210101&link=L01", play.getStringExtra("url"));

        // The unit screen is paused, as the page covers it.
        c.pause();
        ActivityController<ClassStudyDetailWebview> page = Robolectric.buildActivity(ClassStudyDetailWebview.class, play).setup();
        // The app's local server serves the main page that loads the internal script, and the
        // unit's page carrying its title.
        assertTrue(fetch("http://localhost:8088/index.html?cocos=210101&link=L01").contains("assets/internal/internal.js"));
        assertTrue(fetch("http://localhost:8088/assets/210101/index.html?link=L01").contains("认识字母A"));
        // Opening the page starts study timing on the backend.
        waitFor("study timing started", () -> !child().get("startedAt").isJsonNull());
        // The page's 完成学习 button calls the bridge.
        WebView web = page.get().findViewById(R.id.myWebview);
        // The bridge is the object the page's underlying WebView exposes to JavaScript under the
        // name AndroidObj.
        ClassStudyDetailWebview.AndroidtoJs bridge = (ClassStudyDetailWebview.AndroidtoJs) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("AndroidObj");
        trustsOwnPagesOnly((android.webkit.WebView) web.getView(), "http://localhost:8088/index.html?cocos=210101&link=L01",
                bridge::GetToken, SharedPreferencesUtil.getString(app(), "save_token", ""));
        bridge.CloseWebView();
        // CloseWebView finishes the page, and pausing the page must pause its WebView too.
        assertTrue(page.get().isFinishing());
        page.pause();
        assertTrue("the page's media and scripts pause with the screen", shadowOf((android.webkit.WebView) web.getView()).wasOnPauseCalled());
        page.stop().destroy();

        // Closing the page counts one step for unit 210101 on the backend.
        waitFor("the step counted", () -> child().has("progress") && child().getAsJsonObject("progress").has("210101"));
        assertEquals(1, child().getAsJsonObject("progress").getAsJsonObject("210101").get("steps").getAsInt());
        // Back on the unit screen the report button appears; its address starts with the report
        // path for this unit.
        c.resume();
        waitFor("the report offered", () -> act.findViewById(R.id.study_R).getVisibility() == View.VISIBLE);
        act.findViewById(R.id.study_R).performClick();
        Intent report = nextStarted();
        assertEquals(MyWebview.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("url").startsWith(GrowTest.BASE + "h5/report?cocos=210101"));
        // 学习 is now unlocked, so it asks for permissions with code 2000 instead of showing a
        // toast.
        GrowTest.clickIn(links, "学习", R.id.content_R);
        assertEquals(2000, shadowOf(act).getLastRequestedPermission().requestCode);
    }

    @Test
    public void coursePackagesAreFetchedOnlyWhenMissingOrNotCurrent() throws Exception {
        // The first study downloads both packages; later ones are judged by the versions saved and
        // the folders present.
        login("13900000005");
        study(unit("2101", "210101")).pause().stop().destroy();
        File main = files("enlighten/index.html");

        // All current: nothing is fetched again, not even a page removed since.
        assertTrue(main.delete());
        study(unit("2101", "210101")).pause().stop().destroy();
        assertFalse(main.exists());

        // Another unit: only its own package.
        study(unit("2102", "210102")).pause().stop().destroy();
        assertTrue(files("enlighten/assets/210102/index.html").isFile());
        assertFalse(main.exists());

        // An older main version kept: the main package comes again; a missing internal folder too.
        SharedPreferencesUtil.putString(app(), "enlighten_MainVersionNo", "0.9.0");
        // The internal folder is emptied and then removed.
        assertTrue(new File(files("enlighten/assets/internal"), "internal.js").delete() && files("enlighten/assets/internal").delete());
        study(unit("2102", "210102")).pause().stop().destroy();
        // The main package is fetched again, restoring index.html and internal.js and saving
        // version 1.0.0.
        assertTrue(main.isFile());
        assertTrue(files("enlighten/assets/internal/internal.js").isFile());
        assertEquals("1.0.0", SharedPreferencesUtil.getString(app(), "enlighten_MainVersionNo", ""));
    }
}
