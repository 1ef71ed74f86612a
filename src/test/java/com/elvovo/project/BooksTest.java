/*
 * Robolectric tests that follow a picture book from the library to its end screen, checking what
 * the app shows and what Backend records. home() logs in, lets the splash screen start
 * MainActivity, and rebuilds that activity from the intent the splash screen fired. The first two
 * tests then follow each started screen in turn: the library, LibraryDetailAct, HorWebviewActivity
 * and HuiBenEndActivity. The reader is driven by calling its JavaScript bridge object directly,
 * and its page and end URL are fetched from Backend so the read is recorded. The last test checks
 * that closing the reader moves its MediaPlayer to END.
 */
package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvovo.project.activity.SplashAct;
import com.elvovo.project.activity.classes.ExpandActivity;
import com.elvovo.project.activity.classes.LibActivity;
import com.elvovo.project.activity.expand.HorWebviewActivity;
import com.elvovo.project.activity.expand.HuiBenEndActivity;
import com.elvovo.project.activity.expand.LibraryDetailAct;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Backend;

/** Picture books from the library list to the end screen, and the end screen's choice. */
public class BooksTest extends AppTestBase {

    /**
     * The report counters read by pictureMusicReports are those of child 1001, so the report
     * assertions depend on this account's child.
     */
    static final String PHONE = "13800000000";

    /** Logs the phone in through the app's SMS requests, keeps the session as LoginAct does, starts from the launcher. */
    static ActivityController<MainActivity> home() {
        login(PHONE);
        // Clears the first-run flag before launch, so the splash screen's next start can be
        // asserted to be MainActivity.
        SharedPreferencesUtil.putBoolean(app(), "isfrist", false);
        launch(SplashAct.class);
        // Gives the splash screen 2.5 s of idle time before its started intent is read.
        idleFor(2500);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Uses the exact intent the splash screen fired, so any extras it set reach MainActivity.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** The home page's 绘本 (1) or 儿歌 (2) entry. */
    static ActivityController<ExpandActivity> expand(Activity main, int type) {
        // The type goes in as the "type" extra; setup() takes the activity through create, start
        // and resume.
        ActivityController<ExpandActivity> c = Robolectric.buildActivity(ExpandActivity.class,
                new Intent(main, ExpandActivity.class).putExtra("type", type)).setup();
        idleFor(10);
        return c;
    }

    /** The shown view with this text, waited for. */
    static View shown(Activity a, String text) {
        // waitFor only polls, so the view is looked up again once the condition holds.
        waitFor(text, () -> find(a.getWindow().getDecorView(), text) != null);
        return find(a.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search in child order that returns the first TextView that is shown and whose
     * text is exactly equal; null when there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        // For a view that is not a ViewGroup the loop condition fails at once, so leaves end the
        // recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Reads children.1001.opens["app/openPictureMusic#" + kind] from the backend's JSON state;
     * kind "0" counts entries and "1" counts departures. A missing key counts as 0, so a first
     * entry takes the count from 0 to 1.
     */
    private static int pictureMusicReports(String kind) {
        JsonElement n = JsonParser.parseString(Backend.state()).getAsJsonObject().getAsJsonObject("children").getAsJsonObject("1001")
                .getAsJsonObject("opens").get("app/openPictureMusic#" + kind);
        return n == null ? 0 : n.getAsInt();
    }

    /** The reader's page of the book, as its web view loads it, ending with its 读完了 button: tells the stand-in, then the app. */
    private static String readToTheEnd(HorWebviewActivity reader, int book) throws Exception {
        // ShadowWebView works on the platform view wrapped by the Tencent WebView, so the loaded
        // URL and the bridge are read from that view.
        com.tencent.smtt.sdk.WebView web = reader.findViewById(R.id.my_webview);
        android.webkit.WebView view = (android.webkit.WebView) web.getView();
        String url = shadowOf(view).getLastLoadedUrl();
        // "AndroidObj" is the name under which the reader registered its bridge object with the
        // web view.
        HorWebviewActivity.AndroidtoJs js = (HorWebviewActivity.AndroidtoJs) shadowOf(view).getJavascriptInterface("AndroidObj");
        String page = fetch(url);
        // All three bridge getters must return the book id, because the page asks for its book
        // through each of them.
        for (int asked : new int[]{js.GetPictureBooksId(), js.getReportId(), js.jsGetSpuid()}) assertEquals("the page is told its book", book, asked);
        js.hideH5Gif(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        // The token expected is the one the session saved under save_token.
        trustsOwnPagesOnly(view, url, js::GetToken, SharedPreferencesUtil.getString(app(), "save_token", ""));
        // GetToken answers with a JSON object whose "token" field is sent with the end request.
        String token = JsonParser.parseString(js.GetToken()).getAsJsonObject().get("token").getAsString();
        // Turns ".../picturebook?q" into ".../picturebook/end?q&token=T", so Backend records the
        // finished book before the app is told.
        fetch(url.replace("picturebook?", "picturebook/end?") + "&token=" + token);
        // After this call the caller expects the reader to be finishing and HuiBenEndActivity to
        // be the next start.
        js.PictureBooksEnd();
        return page;
    }

    @Test
    public void aBookIsReadFromTheLibraryToItsEndScreen() throws Exception {
        ActivityController<MainActivity> main = home();
        // Counts are taken before entering the library, so the later waits compare against +1 and
        // do not depend on reports from earlier tests.
        int entered = pictureMusicReports("0"), left = pictureMusicReports("1");
        ActivityController<ExpandActivity> library = expand(main.get(), 1);
        waitFor("entry reported", () -> pictureMusicReports("0") == entered + 1);
        ((View) shown(library.get(), "小熊刷牙").getParent()).performClick();

        LibraryDetailAct detail = follow(LibraryDetailAct.class);
        // The detail screen must show the word and sentence-pattern counts before start is tapped.
        shown(detail, "86个单词");
        shown(detail, "10个句型");
        detail.findViewById(R.id.start).performClick();

        HorWebviewActivity reader = follow(HorWebviewActivity.class);
        // 3002 is the id the reader is given for 小熊刷牙, and the fetched page must contain its text.
        assertTrue(readToTheEnd(reader, 3002).contains("它拿起牙刷，上刷刷，下刷刷。"));
        assertTrue(reader.isFinishing());

        HuiBenEndActivity end = follow(HuiBenEndActivity.class);
        shown(end, "小熊刷牙");
        end.findViewById(R.id.fanhui).performClick();
        assertTrue(end.isFinishing());

        // Pausing and resuming the library refreshes its rows; only after that do the tv_read and
        // tv_status badges appear on the book's row.
        library.pause().resume();
        View screen = library.get().getWindow().getDecorView();
        // find returns the title's TextView; the badges are looked up in its parent row.
        waitFor("read badge", () -> find(screen, "小熊刷牙") != null && ((View) find(screen, "小熊刷牙").getParent()).findViewById(R.id.tv_read).isShown());
        assertTrue(((View) find(screen, "小熊刷牙").getParent()).findViewById(R.id.tv_status).isShown());
        // Leaving the library by its back button is what raises the "1" (leave) report.
        library.get().findViewById(R.id.btn_toolbar_back).performClick();
        waitFor("leave reported", () -> pictureMusicReports("1") == left + 1);
    }

    @Test
    public void endScreenReadsTheSameBookAgain() throws Exception {
        home();
        // LibActivity is started directly here, not through the home entry.
        LibActivity library = launch(LibActivity.class);
        ((View) shown(library, "月亮的味道").getParent()).performClick();
        follow(LibraryDetailAct.class).findViewById(R.id.start).performClick();
        readToTheEnd(follow(HorWebviewActivity.class), 3003);
        HuiBenEndActivity end = follow(HuiBenEndActivity.class);
        shown(end, "月亮的味道");
        // The end screen's start button reopens the same book, and the end screen finishes.
        end.findViewById(R.id.start).performClick();
        assertTrue(end.isFinishing());

        HorWebviewActivity reader = follow(HorWebviewActivity.class);
        // The second read again asks for 3003 and loads the same page.
        assertTrue(readToTheEnd(reader, 3003).contains("原来月亮的味道就是大家在一起的味道。"));
        shown(follow(HuiBenEndActivity.class), "月亮的味道");
    }

    @Test
    public void leavingTheReaderWhileItReadsAloudStopsTheSound() {
        home();
        // The reader is opened directly with the book URL and huibenid extras, without going
        // through the library.
        ActivityController<HorWebviewActivity> c = Robolectric.buildActivity(HorWebviewActivity.class, new Intent(app(), HorWebviewActivity.class)
                .putExtra("url", Contants.HuiBenUrl + 3002).putExtra("huibenid", "3002")).setup();
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) c.get().findViewById(R.id.my_webview)).getView();
        ((HorWebviewActivity.AndroidtoJs) shadowOf(view).getJavascriptInterface("AndroidObj")).PlayAudio(backend.url() + "files/audio/2001.wav", "pageRead");
        // Lets the player's preparation and start run on the looper.
        idleFor(100);
        // The reader's player is read from its mPlayer field, so the test sees the exact instance
        // it stops.
        MediaPlayer player = ReflectionHelpers.getField(c.get(), "mPlayer");
        assertTrue(player.isPlaying());
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        c.pause().stop().destroy();
        // END is the state a MediaPlayer reaches once released, so destroying the reader must have
        // released it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        idleFor(1000); // the sound's end would call back a page that is gone
    }
}
