/*
 * Exercises TaskActivity, whose ViewPager holds the pending list (TaskingFragment) and the ended
 * list (TaskFinishFragment). It also covers the task preview PreviewTaskAct with its pictures and
 * recordings, status answers posted on EventBus that lead to a lesson, a dialog, a web page or a
 * toast, and ImageActivity, the picture viewer. The helpers find a list page by fragment class,
 * find a row by its text, and post an event and then wait for the new status dialog it brings.
 * Events subscribes to the default EventBus and collects the messages of image and reject events,
 * so tests can check what the screens send.
 */
package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.activity.task.ImageActivity;
import com.elvovo.project.activity.task.PreviewTaskAct;
import com.elvovo.project.activity.task.TaskActivity;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.fragment.ImageFragment;
import com.elvovo.project.fragment.TaskFinishFragment;
import com.elvovo.project.fragment.TaskingFragment;
import com.elvovo.project.utils.ImageMessageEvent;
import com.elvovo.project.utils.MessageClickTaskEvent;
import com.elvovo.project.utils.MessageRejectTaskEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Homework tasks, their two lists, the task preview (pictures, audio) and the picture viewer. */
public class TasksTest extends AppTestBase {

    /**
     * Returns the view of the first attached fragment of the class asked for, failing with that
     * class's simple name if there is none.
     */
    private static View page(TaskActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /**
     * Only rows currently attached to the RecyclerView are searched, so a row scrolled out of view
     * is not found; the failure message lists what is shown.
     */
    private static View row(View list, int id, String text) {
        RecyclerView rv = list.findViewById(id);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (screenText(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in\n" + screenText(rv));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * before is the latest dialog at the time of posting; the wait needs a different one that is
     * showing and has the know button, so the request's loading dialog doesn't count.
     */
    private static View answer(Object event, Dialog before) {
        EventBus.getDefault().post(event);
        waitFor("status dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.know) != null); // not the request's loading dialog
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void pendingTaskOpensItsPreviewThenShowsInTheEndedList() throws Exception {
        LessonsTest.loginWithChild("13919000001", "乐乐", "S1003");
        ActivityController<TaskActivity> screen = setupCounting(TaskActivity.class, new Intent(app(), TaskActivity.class), R.id.rv_normal);
        TaskActivity a = screen.get();
        View pending = page(a, TaskingFragment.class);
        waitForAnswers(TaskingFragment.class, 2); // each list asks when it starts and when it resumes
        waitFor("pending tasks", () -> screenText(pending).contains("预习任务"));
        View task = row(pending, R.id.rv_normal, "竖");
        // The row for the 竖 task shows its deadline as 3天内完成; tapping its content starts the
        // preview for task 9002.
        assertEquals("3天内完成", text(task, R.id.taskcount));
        task.findViewById(R.id.content).performClick();
        Intent preview = started(PreviewTaskAct.class);
        assertEquals("9002", preview.getStringExtra("taskId"));

        // The task's audio is registered as 3 s long with no delay before the preview launches, so
        // its player can prepare and start.
        String audio = backend.url() + "files/task/9002-0.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        PreviewTaskAct p = launch(PreviewTaskAct.class, preview);
        waitFor("preview", () -> text(p.getWindow().getDecorView(), R.id.tv_sounds).equals("预习：竖的写法"));
        assertEquals("播放全部  (2)", text(p.getWindow().getDecorView(), R.id.tv_sounds_play));
        assertTrue(p.findViewById(R.id.iv_two).isShown());
        assertFalse(p.findViewById(R.id.ll_img_one).isShown());
        // The preview's player is a private field, reached by reflection to check its state and
        // data source.
        java.lang.reflect.Field f = PreviewTaskAct.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        ShadowMediaPlayer player = shadowOf((MediaPlayer) f.get(p));
        waitFor("task audio", () -> player.getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(audio), player.getDataSource());
        // Tapping the second picture opens the viewer dialog and sets ImageFragment.url to that
        // picture.
        p.findViewById(R.id.iv_two).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(backend.url() + "files/img/task-9002-2.png", ImageFragment.url);

        // back on the list: previewing finished the task, both lists load again on resume
        screen.pause().stop().restart().resume();
        waitForAnswers(TaskingFragment.class, 3);
        waitFor("pending list without it", () -> !screenText(pending).contains("预习任务"));
        // zhuti_L turns the pager to the ended page and shows its underline.
        a.findViewById(R.id.zhuti_L).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.Viewpager)).getCurrentItem());
        assertTrue(a.findViewById(R.id.line2).isShown());
        View ended = page(a, TaskFinishFragment.class);
        // The ended list also counts three answers before its rows are read.
        waitForAnswers(TaskFinishFragment.class, 3);
        waitFor("ended list", () -> screenText(ended).contains("竖"));
        // The class group 大一班 holds one task; tapping that task inside the group opens the same
        // preview.
        View group = row(ended, R.id.rv_normal, "大一班");
        assertEquals("任务数:1", text(group, R.id.class_task_num));
        row(group, R.id.rv_task_finish, "竖").findViewById(R.id.content).performClick();
        assertEquals("9002", started(PreviewTaskAct.class).getStringExtra("taskId"));
    }

    private static void tapRecording(RecyclerView rows, int position) {
        // Measuring with zero specs, which are unspecified, and laying out at 1080 by 2000 creates
        // the view holders; without this, findViewHolderForAdapterPosition returns null and the
        // click fails.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_music).performClick();
    }

    @Test
    public void aRecordingPlaysOnlyWhileItsScreenIsShownAndOnlyOnce() throws Exception {
        login("13900000005");
        ActivityController<PreviewTaskAct> screen = Robolectric.buildActivity(PreviewTaskAct.class,
                new Intent(app(), PreviewTaskAct.class).putExtra("taskId", "9002")).setup();
        // The same private player field, read through ReflectionHelpers.
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(screen.get(), "mediaPlayer"));
        waitFor("task audio", () -> player.getState() == ShadowMediaPlayer.State.STARTED);
        RecyclerView rows = screen.get().findViewById(R.id.rv_task_preview);

        // played to its end, a recording stays ended when the screen is left and shown again
        tapRecording(rows, 0);
        waitFor("recording", () -> player.getState() == ShadowMediaPlayer.State.STARTED);
        // 600 ms of clock lets the first recording end before the screen is left, and coming back
        // must not replay it.
        idleFor(600);
        screen.pause().stop().restart().resume();
        assertNotEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // one that takes 3 s to get ready does not hold the screen, and plays only once the screen is back
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "files/task/9002-2.wav"), new ShadowMediaPlayer.MediaInfo(500, 3000));
        long tapped = SystemClock.uptimeMillis();
        tapRecording(rows, 1);
        // The tap returns before 3 s of uptime, so the main thread does not wait for preparation.
        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        screen.pause().stop();
        // Real time passes first, then the clock moves past the preparation while the screen is
        // stopped, and the player must not start then.
        Thread.sleep(1100);
        idleFor(3100);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Play starts only once the screen resumes.
        screen.restart().resume();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void aiTaskStatusLeadsWhereTheAnswerSays() throws Exception {
        login("13900000005"); // 果果, 大一班
        TaskActivity a = setupCounting(TaskActivity.class, new Intent(app(), TaskActivity.class), R.id.rv_normal).get();
        View pending = page(a, TaskingFragment.class);
        waitForAnswers(TaskingFragment.class, 2);
        waitFor("pending tasks", () -> screenText(pending).contains("横"));
        row(pending, R.id.rv_normal, "横").findViewById(R.id.content).performClick();
        // Tapping 横 without storage permission shows a dialog naming that permission.
        waitFor("storage dialog", () -> ShadowDialog.getLatestDialog() != null
                && screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("存储权限"));
        assertEquals("no lesson opens without storage", null, nextStarted());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(1100); // TaskActivity drops a status answer within 1 s (real time) of the last one
        // Answer 501 opens ConnectionAct with unit package 010101, unit 0101 and source type 1.
        EventBus.getDefault().post(new MessageClickTaskEvent("501"));
        Intent lesson = started(ConnectionAct.class);
        assertEquals("010101", lesson.getStringExtra("cocos"));
        assertEquals("0101", lesson.getStringExtra("unitNo"));
        assertEquals(1, lesson.getIntExtra("sourceType", 0));

        Thread.sleep(1100);
        View locked = answer(new MessageClickTaskEvent("503"), ShadowDialog.getLatestDialog()); // "01": ask the teacher
        // The locked answer shows the ask-the-teacher message with only the know button.
        assertTrue(text(locked, R.id.content).contains("你尚未开通趣味识字的AI陪练内容，开通后才能做任务哦~请联系老师开通！"));
        assertTrue(locked.findViewById(R.id.know).isShown());
        assertFalse(locked.findViewById(R.id.content_L).isShown());
        // Registered only now, so only events sent from here on are recorded.
        Events events = listen();
        ((CheckBox) locked.findViewById(R.id.task_reject_check)).setChecked(true); // no more tasks of this course
        // Checking the box brings a confirmation dialog; confirming it posts a reject event for
        // task 503.
        View reject = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(reject, R.id.content).startsWith("操作后你将无法再接收老师派发的趣味识字的AI陪练内容"));
        reject.findViewById(R.id.sure).performClick();
        assertEquals("the home tab sends the refusal", Arrays.asList("503"), events.seen);

        login("13900000006"); // 安安, 大二班
        Thread.sleep(1100);
        View notBought = answer(new MessageClickTaskEvent("506"), ShadowDialog.getLatestDialog()); // "02": go and open it
        // A not-bought answer offers 去开通 without the reject option, and its button opens the
        // course page in MyWebview.
        assertEquals("去开通", text(notBought, R.id.sure));
        assertFalse(notBought.findViewById(R.id.task_reject).isShown());
        notBought.findViewById(R.id.sure).performClick();
        Intent web = started(MyWebview.class);
        assertEquals(backend.url() + "h5/course?courseId=12&fromClient=1", web.getStringExtra("url"));

        Thread.sleep(1100);
        EventBus.getDefault().post(new MessageClickTaskEvent("505")); // "04": the answer's own message
        // The expired answer shows its own message as a toast, and the 999 failure shows the
        // failure's message.
        waitFor("expired message", () -> toast().equals("任务已过期"));
        Thread.sleep(1100);
        EventBus.getDefault().post(new MessageClickTaskEvent("999")); // failure: its message
        waitFor("failure message", () -> toast().equals("没有找到该任务"));
    }

    @Test
    public void listsShowTheirStateAndEndedGroupsFold() throws Exception {
        login("13800000001"); // 小红: nothing ended yet
        View empty = page(Robolectric.buildActivity(TaskActivity.class).setup().get(), TaskFinishFragment.class);
        // With nothing ended, the empty picture shows in place of the list.
        waitFor("empty ended list", () -> empty.findViewById(R.id.iv_no_task).isShown());
        assertFalse(empty.findViewById(R.id.rv_normal).isShown());

        LessonsTest.loginWithChild("13919000003", "豆豆", "S1004");
        TaskActivity a = setupCounting(TaskActivity.class, new Intent(app(), TaskActivity.class), R.id.rv_normal).get();
        View pending = page(a, TaskingFragment.class);
        // Rows of both kinds must be in before any row is read.
        waitFor("pending tasks", () -> screenText(pending).contains("预习任务") && screenText(pending).contains("AI陪练"));
        View preview = row(pending, R.id.rv_normal, "预习任务");
        assertEquals("4天内完成", text(preview, R.id.taskcount));
        // The preview row hides its status as INVISIBLE, keeping its space, while the AI row shows
        // 未完成.
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.task_finish_status).getVisibility());
        assertEquals("未完成", text(row(pending, R.id.rv_normal, "AI陪练"), R.id.task_finish_status));

        View ended = page(a, TaskFinishFragment.class);
        waitForAnswers(TaskFinishFragment.class, 2); // a later answer would open the first group again
        waitFor("ended list", () -> screenText(ended).contains("大二班"));
        View group = row(ended, R.id.rv_normal, "大二班");
        assertEquals("任务数:1", text(group, R.id.class_task_num));
        assertTrue("the first group starts open", screenText(group).contains("未完成"));
        // Clicking ll folds the group and hides its tasks, and a second click opens it again; the
        // row is looked up afresh after each click.
        group.findViewById(R.id.ll).performClick();
        idleFor(100);
        assertFalse(row(ended, R.id.rv_normal, "大二班").findViewById(R.id.rv_task_finish).isShown());
        row(ended, R.id.rv_normal, "大二班").findViewById(R.id.ll).performClick();
        idleFor(100);
        assertTrue(row(ended, R.id.rv_normal, "大二班").findViewById(R.id.rv_task_finish).isShown());
    }

    /** Records the events the task screens post for others. */
    public static class Events {
        /**
         * Messages in the order received, from both event kinds.
         */
        final List<String> seen = new ArrayList<>();

        /**
         * Both handlers are delivered on the main thread.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(ImageMessageEvent e) {
            seen.add(e.getMessage());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(MessageRejectTaskEvent e) {
            seen.add(e.getMessage());
        }
    }

    /**
     * Registers a fresh recorder on the default EventBus and returns it so a test can read seen.
     */
    private Events listen() {
        Events e = new Events();
        EventBus.getDefault().register(e);
        return e;
    }

    @Test
    public void pictureViewerSendsEachNewPageToItsImages() {
        String base = backend.url() + "files/img/task-9002-";
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(base + "1.png", base + "2.png", base + "3.png"));
        // The viewer opens at index 1, so ImageFragment.url is preset to that picture; canPlay is
        // set to 1 so the close can be seen to reset it.
        ImageFragment.url = urls.get(1);
        PreviewTaskAct.canPlay = 1;
        Events pages = listen();
        ActivityController<ImageActivity> c = Robolectric.buildActivity(ImageActivity.class,
                new Intent(app(), ImageActivity.class).putStringArrayListExtra("url", urls).putExtra("pos", 1)).setup();
        ViewPager pager = c.get().findViewById(R.id.vp_image);
        assertEquals(1, pager.getCurrentItem());
        // Opening at pos 1 posts no event.
        assertTrue("no event for the first page", pages.seen.isEmpty());

        // Turning to page 2 sets ImageFragment.url to its address and posts one event carrying it.
        pager.setCurrentItem(2);
        assertEquals(urls.get(2), ImageFragment.url);
        assertEquals(Arrays.asList(urls.get(2)), pages.seen);
        // The cancel button finishes the viewer, and after destroy canPlay is back to 0.
        c.get().findViewById(R.id.iv_pic_cancel).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertEquals(0, PreviewTaskAct.canPlay);
    }
}
