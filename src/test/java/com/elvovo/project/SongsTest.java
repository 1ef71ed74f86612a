/*
 * Drives the songs feature through Robolectric: reaching the songs list from the home screen,
 * opening a song in MusicDetailActivity, and checking that screen taps become MediaService
 * commands. It also checks that progress and lyrics follow the player's clock, and that the loop
 * mode picks what plays next. MediaService and the detail screen keep playback state in static
 * fields, so reset sets them back before each test and registers every song's duration with
 * ShadowMediaPlayer from its WAV header. Service starts are not run on their own here, so
 * deliverCommands plays the system's part after each action that sends one, and stopPlayer stops
 * playback after each test.
 */
package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvovo.project.activity.classes.ExpandActivity;
import com.elvovo.project.activity.classes.MusicActivity;
import com.elvovo.project.activity.classes.MusicDetailActivity;
import com.elvovo.project.base.BaseApp;
import com.elvovo.project.fragment.MusicFragment;
import com.elvovo.project.tool.MediaService;
import com.elvovo.project.tool.NetWorkUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Songs from the songs list, played by MediaService, with its commands, the loop mode and the lyrics. */
public class SongsTest extends AppTestBase {

    /**
     * Created by the first delivered command and reused afterwards, so every command reaches the
     * same service instance. It stays null until a test sends a command, which is why stopPlayer
     * checks it.
     */
    private ServiceController<MediaService> service;
    /**
     * Home screen, kept so a test can restart it to see the mini bar or press the mini bar's close
     * button.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set by open; every tap acts on this screen.
     */
    private MusicDetailActivity detail;

    @Before
    public void reset() throws Exception {
        // These statics outlive a single test in the same run, so each is set back to its starting
        // value. Otherwise a song, index, list or play flag left by an earlier test would change
        // what the next test sees.
        MediaService.play = null;
        MediaService.MUSICINDEX = 0;
        MediaService.Music_id = 0;
        MusicDetailActivity.MusicPlay = true;
        MusicDetailActivity.Position = 0;
        MusicDetailActivity.Musicmlist1 = new ArrayList<>();
        BaseApp.MusicTYPE = false;
        BaseApp.isPlay = 0;
        // The player's decoder: each song lasts as long as the WAV the stand-in serves for it.
        for (int id : new int[]{3101, 3102, 3103, 3201, 3202}) {
            // ShadowMediaPlayer looks media info up by data source, so this address must equal the
            // one the app hands the player for the song. It honours the backend.url system
            // property and otherwise falls back to the local default.
            String url = System.getProperty("backend.url", "http://127.0.0.1:18080/") + "files/audio/" + id + ".wav";
            // A canonical WAV header is 44 bytes: the byte rate sits at offset 28 and the data
            // chunk's size at offset 40.
            byte[] head = new byte[44];
            try (InputStream in = new URL(url).openStream()) {
                // read may return fewer bytes than asked, so it loops until all 44 are in.
                for (int n = 0; n < head.length; ) n += in.read(head, n, head.length - n);
            }
            // WAV header fields are little-endian, so the buffer is ordered that way before the
            // getInt calls.
            ByteBuffer wav = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            // Duration in ms is data bytes times 1000 over bytes per second; for example, 176400
            // bytes at 44100 bytes per second give 4000 ms, shown as 00:04. The product is a long
            // so large files don't overflow int, and the second argument, 0, means no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                    new ShadowMediaPlayer.MediaInfo((int) (wav.getInt(40) * 1000L / wav.getInt(28)), 0));
        }
    }

    @After
    public void stopPlayer() {
        // Sends the stop command straight to the service so no song keeps playing into the next
        // test; if no command ever created the service, there is nothing to stop.
        if (service != null) service.withIntent(new Intent().putExtra(MediaService.CMD, MediaService.MUSICSTOP)).startCommand(0, 0);
    }

    /** The system's part: hands the commands the app started to the one running MediaService, then lets it prepare. */
    private void deliverCommands() {
        Intent i;
        // Drains every service start the app has queued, in order.
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            // Starts of other services are dropped, not delivered.
            if (!MediaService.class.getName().equals(i.getComponent().getClassName())) continue;
            // The service is created only on its first command; later commands go to the same
            // running instance, as the system would do.
            if (service == null) service = Robolectric.buildService(MediaService.class, i).create();
            service.withIntent(i).startCommand(0, 1);
        }
        // Runs the main-thread work the commands posted, such as preparing and starting the
        // player.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each tap is followed by delivery, so by the time tap returns the service has acted on
     * whatever the click sent.
     */
    private void tap(int id) {
        detail.findViewById(id).performClick();
        deliverCommands();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits in real time (the service's progress ticks come from its own timer thread) without moving the player's clock. */
    private static void waitReal(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall time before failing with the name of what was awaited.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
            // Idling runs what the timer thread posted to the main thread while leaving the clock
            // where it is.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Plays on for ms of the player's time, until the service's next progress tick shows it. */
    private void playFor(long ms) throws InterruptedException {
        // The shown time is captured first so the wait below can tell a fresh tick from the old
        // text; the wait times out if ms doesn't change the shown second.
        String before = text(detail, R.id.start_time);
        idleFor(ms);
        waitReal("progress tick", () -> !before.equals(text(detail, R.id.start_time)));
    }

    /** The lyric line the lyrics view highlights, as drawn. */
    private String highlightedLyric() {
        View v = detail.findViewById(R.id.au_lrcView);
        // The view must already be laid out with a nonzero size, since createBitmap rejects a zero
        // width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // ShadowCanvas records each drawText call; the first text painted white is taken as the
        // highlighted line, and null means no line was drawn white.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            if (drawn.getDrawnTextEvent(i).paint.getColor() == Color.WHITE) return drawn.getDrawnTextEvent(i).text.toString();
        }
        return null;
    }

    /** From the launcher through the home page's 儿歌 entry to the songs list. */
    private ActivityController<ExpandActivity> songsList() {
        // Also sets main, which later steps use to reach the mini bar.
        main = BooksTest.home();
        return BooksTest.expand(main.get(), 2);
    }

    private void open(Activity songs, String name) {
        ((View) BooksTest.shown(songs, name).getParent()).performClick();
        detail = follow(MusicDetailActivity.class);
        deliverCommands();
        assertTrue(MediaService.play.isPlaying());
        assertEquals(name, text(detail, R.id.title));
    }

    @Test
    public void aSongPlaysWithItsLyricsAndShowsInTheMiniBar() throws Exception {
        ActivityController<ExpandActivity> songs = songsList();
        // Switching to the 字母歌 tab shows its songs; 童谣 then switches back before a song is picked.
        BooksTest.shown(songs.get(), "字母歌").performClick();
        BooksTest.shown(songs.get(), "ABC字母歌");
        BooksTest.shown(songs.get(), "童谣").performClick();
        open(songs.get(), "两只老虎");
        // The end time comes from the duration registered in reset for this song's WAV.
        assertEquals("00:04", text(detail, R.id.end_time));
        // geci switches to the lyrics; 20 ms of idling lets them draw before the first line is
        // awaited as highlighted.
        tap(R.id.geci);
        idleFor(20);
        waitReal("lyrics", () -> "两只老虎两只老虎".equals(highlightedLyric()));
        // After 2.1 s of play the shown time reads 00:02 and the highlight has moved to the next
        // line.
        playFor(2100);
        assertEquals("00:02", text(detail, R.id.start_time));
        assertEquals("一只没有耳朵", highlightedLyric());

        // fanhui finishes the song screen, and the toolbar's back then leaves the list so the home
        // screen comes back.
        tap(R.id.fanhui);
        assertTrue(detail.isFinishing());
        songs.get().findViewById(R.id.btn_toolbar_back).performClick();
        main.restart().resume();
        // The mini bar on the home screen shows the song still playing, since leaving the screens
        // sends no stop.
        assertTrue(main.get().findViewById(R.id.percentTv).isShown());
        assertEquals("两只老虎", text(main.get(), R.id.percentTv));
        assertTrue(MediaService.play.isPlaying());
    }

    @Test
    public void aCatalogueWithoutTheChosenTabKeepsItsSongs() {
        login(BooksTest.PHONE);
        MusicActivity songs = launch(MusicActivity.class);
        BooksTest.shown(songs, "两只老虎"); // the first tab's answer is in before the second tab is asked for
        BooksTest.shown(songs, "字母歌").performClick();
        BooksTest.shown(songs, "ABC字母歌");
        // The first attached fragment is taken to be the song list that receives catalogue
        // answers.
        MusicFragment list = (MusicFragment) songs.getSupportFragmentManager().getFragments().get(0);
        list.onSuccess(ask(l -> NetWorkUtil.GetType(app(), "1", l))); // a catalogue answer with no song types
        BooksTest.shown(songs, "ABC字母歌");
    }

    @Test
    public void screenButtonsSendTheServiceItsCommands() {
        open(songsList().get(), "两只老虎");
        // The first tap pauses, so the position stays the same over 1 s of the clock; the second
        // tap resumes.
        tap(R.id.play);
        assertFalse(MediaService.play.isPlaying());
        int at = MediaService.play.getCurrentPosition();
        idleFor(1000);
        assertEquals(at, MediaService.play.getCurrentPosition());
        tap(R.id.play);
        assertTrue(MediaService.play.isPlaying());

        // 两只老虎 is followed by 小燕子, the last song; one more down wraps to 小星星, the first, and up
        // wraps back again.
        tap(R.id.down);
        assertEquals("小燕子", text(detail, R.id.title));
        tap(R.id.down);
        assertEquals("last wraps to first", "小星星", text(detail, R.id.title));
        tap(R.id.up);
        assertEquals("first wraps to last", "小燕子", text(detail, R.id.title));
        assertTrue(MediaService.play.isPlaying());

        // clickimage opens the song list on the detail screen; picking a row there plays that
        // song.
        tap(R.id.clickimage);
        ((View) BooksTest.shown(detail, "两只老虎").getParent()).performClick();
        deliverCommands();
        assertEquals("两只老虎", text(detail, R.id.title));
        assertTrue(MediaService.play.isPlaying());
    }

    @Test
    public void songsChangeWhilePreparingAfterAStopAndAfterARestart() {
        open(songsList().get(), "两只老虎");
        // the songs take a while to prepare, as streams do; as on a device, a call that the
        // player's state does not allow is an error
        MusicDetailActivity.Musicmlist1.forEach(song -> ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(song.getAudioFile())).setPreparationDelay(500));
        shadowOf(MediaService.play).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // The first down is clicked without delivery; the tap then delivers both commands
        // together, so the second arrives while the first song is still preparing.
        detail.findViewById(R.id.down).performClick();
        tap(R.id.down); // pressed again before 小燕子 has prepared
        // After 500 ms, the song asked for last, two steps on and wrapped, has prepared and plays.
        idleFor(500);
        assertEquals("小星星", text(detail, R.id.title));
        assertTrue(MediaService.play.isPlaying());

        // the mini bar's close stops the music; back on the song screen, the previous song plays
        main.get().findViewById(R.id.iv_music_cancel).performClick();
        deliverCommands();
        assertNull(MediaService.play);
        // With no player left, up must start a new one on the song before 小星星 in the wrapped list.
        tap(R.id.up);
        idleFor(500);
        assertEquals("小燕子", text(detail, R.id.title));
        assertTrue(MediaService.play.isPlaying());

        // the system restarts the sticky service without an intent
        service.get().onStartCommand(null, 0, 2);
        assertTrue(MediaService.play.isPlaying());
    }

    @Test
    public void loopModeReplaysTheSongElseTheListGoesOnAndWraps() {
        main = BooksTest.home();
        // main is set up first; 小燕子 is then opened from MusicActivity, launched on its own.
        open(launch(MusicActivity.class), "小燕子");
        // 3100 ms of player time carries 小燕子 past its end; the next-song command its completion
        // sends is delivered before the check.
        idleFor(3100);
        deliverCommands();
        assertEquals("after the last, the first", "小星星", text(detail, R.id.title));
        assertTrue(MediaService.play.isPlaying());

        // One tap of xun switches to single-song loop, so at its end 小星星 starts again from the
        // beginning, less than a second in.
        tap(R.id.xun);
        assertEquals("单曲循环", text(detail, R.id.tv_style));
        idleFor(4100);
        deliverCommands();
        assertEquals("小星星", text(detail, R.id.title));
        assertTrue(MediaService.play.isPlaying());
        assertTrue(MediaService.play.getCurrentPosition() < 1000);

        // A second tap switches to list loop, so the end of 小星星 moves on to 两只老虎.
        tap(R.id.xun);
        assertEquals("循环播放", text(detail, R.id.tv_style));
        idleFor(4100);
        deliverCommands();
        assertEquals("两只老虎", text(detail, R.id.title));
    }
}
