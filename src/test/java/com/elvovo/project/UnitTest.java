package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.activity.webviews.ClassMyNewWebview;
import com.elvovo.project.activity.webviews.ClassMyWebview;
import com.elvovo.project.tool.DeleteService;
import com.elvovo.project.utils.DownloadUtil;
import com.elvovo.project.utils.FileUtils;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;

/** A unit's packages come by the version chain, are unpacked, and its game page opens from the app's own server. */
public class UnitTest extends AppTestBase {

    /**
     * Root of the unpacked tree; every path given to read() and stamp() is relative to it, for
     * example "assets/010101/index.html".
     */
    private final File game = new File(app().getExternalFilesDir(""), "game");

    @Before
    public void setUp() {
        // The reset comes before the login so that each test starts from the same backend state;
        // child() later reads this child under the key "1003".
        LessonsTest.reset();
        LessonsTest.loginWithChild("13813000002", "乐乐", "S1003");
    }

    /** ConnectionAct opened for a lesson as the lesson list (sourceType 0) or a task (1) opens it. */
    private static ActivityController<ConnectionAct> open(String cocos, int sourceType, boolean downloadFlag) {
        Intent i = new Intent(app(), ConnectionAct.class);
        i.putExtra("cocos", cocos);
        // The unit number is the first four characters of the lesson code, so "010101" gives
        // "0101", the name used for the video folder and the video version key.
        i.putExtra("unitNo", cocos.substring(0, 4));
        i.putExtra("sourceType", sourceType);
        i.putExtra("downloadFlag", downloadFlag);
        return Robolectric.buildActivity(ConnectionAct.class, i).setup();
    }

    /** Opens the unit and waits until its packages are in place and its links are listed. */
    private static ConnectionAct ready(ActivityController<ConnectionAct> c) {
        ConnectionAct act = c.get();
        // All three conditions must hold together: the size text is filled in, the download bar is
        // gone and the "去学习" link text is on screen.
        waitFor("unit shown", () -> ((TextView) act.findViewById(R.id.tv_file_size)).length() > 0
                && act.findViewById(R.id.ll_down).getVisibility() == View.GONE
                && screenText(act.getWindow().getDecorView()).contains("去学习"));
        return act;
    }

    /** Taps a link of the unit; the system grants the microphone; the game page's intent. */
    private static Intent play(ConnectionAct act, String link) {
        // The link text sits two levels below the row, and the row holds the clickable content_R
        // view.
        View row = (View) LessonsTest.shownText(act.getWindow().getDecorView(), link).getParent().getParent();
        row.findViewById(R.id.content_R).performClick();
        // The grant is handed to the activity directly rather than through a system dialog; the
        // activity then goes on to start the game page.
        act.onRequestPermissionsResult(2000, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        return started(ClassMyNewWebview.class);
    }

    private String read(String f) throws Exception {
        // Files are decoded as UTF-8 because several checks look for Chinese text in them.
        return new String(Files.readAllBytes(new File(game, f).toPath()), StandardCharsets.UTF_8);
    }

    private void stamp(String... files) throws Exception {
        // Overwriting with "old" marks a file: a later read of anything else shows the file was
        // downloaded or unpacked again.
        for (String f : files) Files.write(new File(game, f).toPath(), "old".getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject child() {
        // Parses the whole backend state on each call, so every caller sees the current values.
        return JsonParser.parseString(Backend.state()).getAsJsonObject().getAsJsonObject("children").getAsJsonObject("1003");
    }

    private static int steps(String cocos) {
        JsonObject p = child().getAsJsonObject("progress").getAsJsonObject(cocos);
        // A lesson with no progress entry counts as 0 steps, so the before + 1 check also works on
        // a first study.
        return p == null ? 0 : p.get("steps").getAsInt();
    }

    @Test
    public void unitDownloadedUnpackedAndOpened() throws Exception {
        File oldGame = new File(Environment.getExternalStorageDirectory(), "game");
        // A folder left in the storage root; the unit screen should hand it to DeleteService for
        // removal.
        assertTrue(new File(oldGame, "assets").mkdirs());
        ActivityController<ConnectionAct> c = open("010101", 0, false);
        // resources left in the storage root by older versions are removed by DeleteService
        Intent delete;
        // Skips any other services the screen started until DeleteService's intent turns up.
        while (!DeleteService.class.getName().equals((delete = shadowOf(app()).getNextStartedService()).getComponent().getClassName())) { }
        // The service is built and given one start command by hand, with start id 1, so that its
        // deletion actually runs.
        Robolectric.buildService(DeleteService.class, delete).create().startCommand(0, 1);

        ConnectionAct act = ready(c);
        // A progress of 100 means every package finished downloading.
        assertEquals(100, ((SeekBar) act.findViewById(R.id.seekbar)).getProgress());
        assertTrue(read("index.html").contains("assets/common/common.js"));
        assertTrue(read("assets/common/common.js").length() > 0);
        assertTrue(read("assets/internal/internal.js").length() > 0);
        assertTrue(read("video/0101/index.html").contains("0101"));
        assertTrue(read("assets/010101/index.html").contains("横的写法"));
        // Version keys are built from names: "010101" + "UnitVersionNo" for the lesson package and
        // "0101" + "VideoVersionNo" for the unit's video.
        assertEquals("1.0.3", SharedPreferencesUtil.getString(app(), "MainVersionNo", ""));
        assertEquals("1.0.0", SharedPreferencesUtil.getString(app(), "010101UnitVersionNo", ""));
        assertEquals("1.0.0", SharedPreferencesUtil.getString(app(), "0101VideoVersionNo", ""));
        waitFor("old resources deleted", () -> !oldGame.exists());

        Intent page = play(act, "热身");
        String url = page.getStringExtra("url");
        // The game URL is relative to the local page server, carries the lesson and link, and has
        // the device token in the middle.
        assertTrue(url, url.startsWith("index.html?cocos=010101&link=L01&deviceType=android&deviceToken="));
        assertTrue(url, url.endsWith("&sourceType=0"));
        ActivityController<ClassMyNewWebview> web = Robolectric.buildActivity(ClassMyNewWebview.class, page).setup();
        // Fetching through port 8088 shows the page server is serving the unpacked index.html.
        assertTrue(fetch("http://localhost:8088/" + url).contains("assets/internal/internal.js"));
        trustsOwnPagesOnly((android.webkit.WebView) ((WebView) web.get().findViewById(R.id.myWebview)).getView(),
                "http://localhost:8088/" + url, web.get().new AndroidtoJs()::GetToken, SharedPreferencesUtil.getString(app(), "save_token", ""));
        assertTrue(fetch("http://localhost:8088/assets/010101/index.html?link=L01").contains("横热身操"));

        // the page's own close button: the study step is saved and the server stops
        int before = steps("010101");
        web.get().new AndroidtoJs().CloseWebView();
        assertTrue(web.get().isFinishing());
        web.pause().stop().destroy();
        // The step is saved asynchronously, so the test polls for it.
        waitFor("study saved", () -> steps("010101") == before + 1);
        try {
            // An IOException here shows the port was released when the page was destroyed.
            fetch("http://localhost:8088/index.html");
            fail("server still up");
        } catch (java.io.IOException expected) {
        }
        // back on the unit, one more follower icon is lit per step studied (up to 3)
        int n = Math.min(3, before + 1);
        // Pausing and resuming makes the unit screen show the new progress.
        c.pause().resume();
        View icons = (View) act.findViewById(R.id.follower1).getParent();
        waitFor("flowers", () -> LessonsTest.flowers(icons).equals("SSS".substring(0, n) + "UUU".substring(n)));
    }

    @Test
    public void secondOpenSkipsWhatIsCurrentAndHelpDownloadsAgain() throws Exception {
        ready(open("010101", 0, false));
        String[] all = {"index.html", "assets/common/common.js", "assets/internal/internal.js", "video/0101/index.html", "assets/010101/index.html"};
        stamp(all);
        ConnectionAct second = ready(open("010101", 0, false));
        // Everything is current, so nothing is downloaded and the size reads "0B".
        assertEquals("0B", ((TextView) second.findViewById(R.id.tv_file_size)).getText().toString());
        for (String f : all) assertEquals(f, "old", read(f));

        // common's kept version is gone, internal's folder is gone: only these two come again
        SharedPreferencesUtil.putString(app(), "CommonVersionNo", "");
        // A folder must be emptied first, because File.delete does not remove a folder that still
        // has files in it.
        for (File f : new File(game, "assets/internal").listFiles()) f.delete();
        new File(game, "assets/internal").delete();
        ready(open("010101", 0, false));
        assertEquals("old", read("index.html"));
        assertFalse(read("assets/common/common.js").equals("old"));
        assertFalse(read("assets/internal/internal.js").equals("old"));
        assertEquals("old", read("video/0101/index.html"));
        assertEquals("old", read("assets/010101/index.html"));

        // another lesson of the same unit fetches its own package only
        ready(open("010102", 0, false));
        assertTrue(read("assets/010102/index.html").contains("竖"));
        // The unit's video is shared by its lessons, so it is not fetched again.
        assertEquals("old", read("video/0101/index.html"));

        // the game page's help after 15 s downloads everything again
        Intent page = new Intent(app(), ClassMyNewWebview.class).putExtra("url", "index.html?cocos=010101")
                .putExtra("cocos", "010101").putExtra("unitNo", "0101");
        ActivityController<ClassMyNewWebview> web = Robolectric.buildActivity(ClassMyNewWebview.class, page).setup();
        // the same page opened again while this one holds the local server's port closes without it
        Robolectric.buildActivity(ClassMyNewWebview.class, page).setup().pause().stop().destroy();
        // 16 s of clock passes the 15 s the help button waits for.
        idleFor(16000);
        web.get().findViewById(R.id.needHelpImage).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        // its phone link, without the call permission, opens the dialler with the number
        TextView text = help.findViewById(R.id.content);
        // Drains the activities started so far, so the next one read is the dialler's.
        while (nextStarted() != null) { }
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        help.findViewById(R.id.sure).performClick();
        Intent again = started(ConnectionAct.class);
        // downloadFlag true is what makes the unit screen fetch everything again.
        assertTrue(again.getBooleanExtra("downloadFlag", false));
        web.pause().stop().destroy();
        ready(Robolectric.buildActivity(ConnectionAct.class, again).setup());
        // After the forced download, no file still holds "old".
        for (String f : all) assertFalse(f, read(f).equals("old"));
    }

    @Test
    public void sizesKeepTheirHundredthsAndAMissingFileIsAFailedDownload() {
        // 1065 KiB / 1024 = 1.0400 MiB, printed as "1.04M"; 2100 MiB / 1024 = 2.0508 GiB, printed
        // as "2.05G", keeping two decimals.
        assertEquals("1.04M", FileUtils.getPrintSize(1065L * 1024));
        assertEquals("2.05G", FileUtils.getPrintSize(2100L * 1024 * 1024));

        File dir = new File(app().getExternalCacheDir(), "down");
        // A one-element array lets the listener, which may run on another thread, pass back either
        // the file or the exception.
        Object[] told = new Object[1];
        DownloadUtil.get().download(System.getProperty("backend.url", "http://127.0.0.1:18080/") + "files/app/student-1.0.0.apk",
                dir.getPath(), "student.apk", new DownloadUtil.OnDownloadListener() {
                    public void onDownloadSuccess(File file) { told[0] = file; }
                    public void onDownloading(int progress) { }
                    public void onDownloadFailed(Exception e) { told[0] = e; }
                });
        waitFor("download told", () -> told[0] != null);
        // Per this test's name, the APK is missing on the backend, so the listener must report an
        // exception, and no partial file may be left behind.
        assertTrue(String.valueOf(told[0]), told[0] instanceof Exception);
        assertFalse(new File(dir, "student.apk").exists());
    }

    @Test
    public void pageOpenedByItsIntentTimesTheStudy() {
        Intent i = new Intent(app(), ClassMyWebview.class).putExtra("url", System.getProperty("backend.url", "http://127.0.0.1:18080/") + "h5/study?menuDetailId=1111").putExtra("title", "");
        ActivityController<ClassMyWebview> web = Robolectric.buildActivity(ClassMyWebview.class, i).setup();
        // The backend marks the study as started once the page opens; startedAt returns to JSON
        // null when the page closes.
        waitFor("timing started", () -> child().get("startedAt").isJsonPrimitive());
        String token = SharedPreferencesUtil.getString(app(), "save_token", "");
        trustsOwnPagesOnly((android.webkit.WebView) ((WebView) web.get().findViewById(R.id.myWebview)).getView(),
                i.getStringExtra("url"), web.get().new AndroidtoJs()::GetToken, token);
        // The bridge's token answer includes the token saved at login.
        assertTrue(web.get().new AndroidtoJs().GetToken().contains(token));
        web.get().new AndroidtoJs().CloseWebView();
        web.pause().stop().destroy();
        waitFor("timing ended", () -> child().get("startedAt").isJsonNull());
    }

    @Test
    public void missingPackageAddressClosesTheUnit() {
        // 撇 (010103) has no content yet, so the stand-in gives its unit package no address
        ConnectionAct act = open("010103", 0, false).get();
        // The screen finishes without showing the unit, and a toast explains why.
        waitFor("closed", act::isFinishing);
        assertEquals("未获取到资源地址", toast());
    }

    @Test
    public void taskSourceReachesTheGamePage() {
        ConnectionAct act = ready(open("010101", 1, false));
        String url = play(act, "学习").getStringExtra("url");
        // The "学习" link is L02, and the task source is passed through as sourceType=1.
        assertTrue(url, url.startsWith("index.html?cocos=010101&link=L02") && url.endsWith("&sourceType=1"));
    }
}
