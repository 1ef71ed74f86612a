/*
 * HomeTest logs a phone in, marks first launch as done and consent as given, starts SplashAct and
 * follows it to MainActivity. From there it taps tabs, the mini music bar, task cards, the update
 * dialog and the push click handler, and checks started intents, dialog and screen text and
 * Backend state. The phone number decides which child the home page greets: 13870000001 gives 多多,
 * 0002 gives 朵朵 and 0003 gives 天天. Static fields of MusicDetailActivity, MediaService, BaseApp and
 * MainActivity keep their values from test to test, so reset puts them back before each test.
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
import android.media.MediaPlayer;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.elvovo.project.activity.SplashAct;
import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.activity.classes.MusicDetailActivity;
import com.elvovo.project.activity.task.NewTaskActivity;
import com.elvovo.project.activity.task.PreviewTaskAct;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.base.BaseApp;
import com.elvovo.project.fragment.CenterFragment1;
import com.elvovo.project.fragment.GrowFragment;
import com.elvovo.project.fragment.HomeFragment;
import com.elvovo.project.fragment.TrainFragment;
import com.elvovo.project.tool.MediaService;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.elvovo.project.utils.Tools;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/** The main screen and mini music bar, the home tab, app update and a push notification tap. */
public class HomeTest extends AppTestBase {

    /**
     * Runs before each test so that every test starts with no song playing, loop mode off and the
     * first tab position in MainActivity.pos.
     */
    @Before
    public void reset() throws Exception {
        // The cache is a private static map on FileProvider, so reflection is the only way to
        // reach it; if it is not cleared, the content Uri for the downloaded package would be
        // built from folder roots that no longer match this test's app storage.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear(); // holds the first test's storage folders
        MusicDetailActivity.MusicPlay = false;
        MediaService.play = null;
        BaseApp.MusicTYPE = false;
        BaseApp.isPlay = 0;
        MainActivity.pos = 0;
        // Storage permissions are granted up front, so no test stops at a runtime permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Logs the phone in with its SMS code, keeps the session as LoginAct does, starts the app from its launcher. */
    private MainActivity start(String phone) {
        // The SMS login stores the session first; the two flags are set before the launch so
        // SplashAct takes the path of a returning user who has already agreed.
        login(phone);
        SharedPreferencesUtil.putBoolean(app(), "isfrist", false);
        SharedPreferencesUtil.putBoolean(app(), "agree", true);
        ((BaseApp) app()).Onkey(); // as BaseApp does at a start after consent
        return restart();
    }

    private MainActivity restart() {
        // idleFor(2500) advances the clock past SplashAct's wait, so the MainActivity it starts is
        // queued when follow looks for it.
        launch(SplashAct.class);
        idleFor(2500);
        return follow(MainActivity.class);
    }

    /**
     * Each queued intent that fails the predicate is consumed and lost, so anything checked later
     * must be started after this call. The one-element array carries the match out of the lambda,
     * because locals captured by a lambda must be effectively final.
     */
    private static Intent started(String what, Predicate<Intent> p) {
        Intent[] seen = new Intent[1];
        waitFor(what, () -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (p.test(i)) {
                    seen[0] = i;
                    return true;
                }
            }
            return false;
        });
        return seen[0];
    }

    /**
     * Both queues are emptied, so the next nextStarted or mediaCmd sees only what the following
     * tap started, not what the launch queued.
     */
    private static void drainStarts() {
        while (nextStarted() != null) ;
        while (shadowOf(app()).getNextStartedService() != null) ;
    }

    private static String text(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    private static String text(Dialog d) {
        return screenText(d.getWindow().getDecorView());
    }

    /**
     * Only the latest dialog is checked: once a newer dialog shows, an older one holding the words
     * is no longer found.
     */
    private static Dialog dialogWith(String words) {
        waitFor("dialog " + words, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog()).contains(words));
        return ShadowDialog.getLatestDialog();
    }

    /** Closes the update offer (updateMode 0 lets it be closed) and waits for the home page. */
    private static void closeUpdate(MainActivity main, String child) {
        // The concle button closes the offer, and the wait then requires the greeting 当前宝宝：
        // followed by the child's name, which proves that the home page has loaded.
        dialogWith("发现新版本").findViewById(R.id.concle).performClick();
        waitFor("home of " + child, () -> text(main).contains("当前宝宝：" + child));
    }

    private static RecyclerView tasks(MainActivity main) {
        return main.findViewById(R.id.mRecyclerView_task);
    }

    /**
     * Robolectric gives the list no real size, so it is measured and laid out at 1080×4000;
     * without that layout, findViewHolderForAdapterPosition returns null for rows that were never
     * bound.
     */
    private static void tapTask(MainActivity main, int position) {
        RecyclerView list = tasks(main);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.content).performClick();
    }

    /**
     * Walks every fragment and keeps the visible one in the home_fragment container, failing if
     * two are visible; returns null if none is.
     */
    private static Fragment tab(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_fragment && !f.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = f;
            }
        }
        return shown;
    }

    /**
     * Takes the next started service, fails unless it targets MediaService, and returns its "cmd"
     * extra, or 0 when the extra is missing.
     */
    private static int mediaCmd() {
        Intent i = shadowOf(app()).getNextStartedService();
        assertEquals(MediaService.class.getName(), i.getComponent().getClassName());
        return i.getIntExtra("cmd", 0);
    }

    @Test
    public void mainScreenSwitchesItsFourTabsAndPostsTheDeviceToken() {
        MainActivity main = start("13870000002");
        assertTrue(tab(main) instanceof HomeFragment);
        // The selected tab's label is expected to take this color, and a label that is not
        // selected must differ from it.
        int on = main.getResources().getColor(R.color.classout_color);
        // home_3 shows TrainFragment and sets MainActivity.pos to 2, so the ids home_0 to home_3
        // do not map in order onto tab positions.
        main.findViewById(R.id.home_3).performClick();
        idleFor(500);
        assertTrue(tab(main) instanceof TrainFragment);
        assertEquals(on, ((TextView) main.findViewById(R.id.text_home3)).getCurrentTextColor());
        assertEquals(2, MainActivity.pos);
        main.findViewById(R.id.home_0).performClick();
        idleFor(500);
        assertTrue(tab(main) instanceof GrowFragment);
        waitFor("grow tab", () -> text(main).contains("暑期英语直播课"));
        main.findViewById(R.id.home_2).performClick();
        idleFor(500);
        assertTrue(tab(main) instanceof CenterFragment1);
        // Switching to the centre tab leaves HomeFragment.index at -1.
        assertEquals(-1, HomeFragment.index);
        waitFor("centre tab", () -> text(main).contains("学号：S1702"));
        main.findViewById(R.id.home_1).performClick();
        idleFor(500);
        assertTrue(tab(main) instanceof HomeFragment);
        assertEquals(on, ((TextView) main.findViewById(R.id.text_home1)).getCurrentTextColor());
        assertFalse(on == ((TextView) main.findViewById(R.id.text_home3)).getCurrentTextColor());

        // The token saved at push registration must be non-empty, and the Backend must hold it as
        // the only entry of deviceTokens, because the check matches the whole one-element JSON
        // array.
        String token = SharedPreferencesUtil.getString(app(), "deviceToken", "");
        assertFalse(token.isEmpty());
        assertTrue(Backend.state().contains("\"deviceTokens\":[\"" + token + "\"]"));
    }

    @Test
    public void miniBarDrivesTheMusicServiceAndSwitchesLoopMode() {
        // With MusicPlay set to true, a name and a player set before the launch, MainActivity
        // finds a song in progress and shows the mini bar with that name.
        MusicDetailActivity.MusicPlay = true; // a song left playing on its screen
        MusicDetailActivity.name = "小星星";
        MediaService.play = new MediaPlayer();
        MainActivity main = start("13870000002");
        assertEquals(View.VISIBLE, MainActivity.fl_music.getVisibility());
        assertTrue(text(main).contains("小星星"));
        // Starting the activity may also start services; emptying the queues ensures each mediaCmd
        // reads only the command sent by the tap before it.
        drainStarts();
        ImageView loop = main.findViewById(R.id.iv_crcle);
        // The loop button toggles between modes: the first tap sends MUSICSINGLE, sets
        // BaseApp.MusicTYPE and shows the single-loop icon, and the second tap sends MUSICNOMAL
        // and restores both.
        loop.performClick();
        assertEquals(MediaService.MUSICSINGLE, mediaCmd());
        assertTrue(BaseApp.MusicTYPE);
        assertEquals(R.mipmap.icon_danquxunhuan, shadowOf(loop.getDrawable()).getCreatedFromResId());
        loop.performClick();
        assertEquals(MediaService.MUSICNOMAL, mediaCmd());
        assertFalse(BaseApp.MusicTYPE);
        assertEquals(R.mipmap.icon_quxiaodanquxunhuan, shadowOf(loop.getDrawable()).getCreatedFromResId());

        // The play button sends MUSICPPAUSE and clears MusicPlay; a second tap sends MUSICGOON;
        // the cancel button sends MUSICSTOP and hides the bar.
        main.findViewById(R.id.iv_play).performClick();
        assertEquals(MediaService.MUSICPPAUSE, mediaCmd());
        assertFalse(MusicDetailActivity.MusicPlay);
        main.findViewById(R.id.iv_play).performClick();
        assertEquals(MediaService.MUSICGOON, mediaCmd());
        main.findViewById(R.id.iv_music_cancel).performClick();
        assertEquals(MediaService.MUSICSTOP, mediaCmd());
        assertEquals(View.GONE, MainActivity.fl_music.getVisibility());
    }

    @Test
    public void miniBarShowsASongLeftPausedAsPaused() throws Exception {
        MusicDetailActivity.MusicPlay = true;
        MusicDetailActivity.name = "小星星";
        MediaService.play = new MediaPlayer();
        // A real MediaPlayer plays a Backend audio file, so the activity can read the player's own
        // paused state rather than only the static flag.
        MediaService.play.setDataSource(backend.url() + "files/audio/3101.wav");
        MediaService.play.prepare();
        MediaService.play.start();
        idleFor(200);
        MediaService.play.pause(); // paused 0.2 s in
        MainActivity main = start("13870000002");
        assertEquals(View.VISIBLE, MainActivity.fl_music.getVisibility());
        // Although MusicPlay is true, the paused player wins: the play button shows the
        // stop_image_smaller icon and the iv_music image has no animation.
        assertEquals(R.mipmap.stop_image_smaller, shadowOf(((ImageView) main.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
        assertNull(main.findViewById(R.id.iv_music).getAnimation());
    }

    @Test
    public void homeShowsTheSectionsOfItsAnswerThenPopsNewTasksThenThePlanner() {
        MainActivity main = start("13870000001");
        closeUpdate(main, "多多");
        String home = text(main);
        // Each text stands for one section of the Backend's home answer, and the failure message
        // prints the whole screen text.
        for (String s : new String[]{"阳光幼儿园", "21", "绘本", "儿歌", "王老师", "横", "竖", "查看全部", "大一班", "小小书法家", "趣味识字"}) {
            assertTrue(s + " in\n" + home, home.contains(s));
        }
        // The task list shows 2 of its 3 tasks until task_all is tapped; the tap expands it to 3
        // and changes the row's label to 收起.
        assertEquals(2, tasks(main).getAdapter().getItemCount());
        main.findViewById(R.id.task_all).performClick();
        assertEquals(3, tasks(main).getAdapter().getItemCount());
        assertEquals("收起", ((TextView) main.findViewById(R.id.task_all)).getText().toString());

        // the first load pops the new tasks (501 AI, 502 preview) on their own screen, which keeps its cards when re-created
        NewTaskActivity pop = Robolectric.buildActivity(NewTaskActivity.class, started(NewTaskActivity.class)).setup().recreate().get();
        // Both new tasks must be shown on the recreated screen, and the rv_dots row must be
        // visible.
        assertTrue(text(pop).contains("横") && text(pop).contains("预习任务"));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.rv_dots).getVisibility());
        pop.findViewById(R.id.know).performClick();
        // Dismissing the pop starts ConnectionAct for the lesson 010101, with unitNo set to its
        // first four digits, 0101, and sourceType 1; the notification path in another test sends
        // 0.
        Intent unit = started(ConnectionAct.class);
        assertEquals("010101", unit.getStringExtra("cocos"));
        assertEquals("0101", unit.getStringExtra("unitNo"));
        assertEquals(1, unit.getIntExtra("sourceType", -1));
        // the same tasks in the tools' dialog, whose pages are placed in the dialog's own window
        Tools.NewTaskDialog(main, HomeFragment.getPopEducationTaskInfoList);
        Dialog taskDialog = ShadowDialog.getLatestDialog();
        idleFor(100);
        assertTrue(text(taskDialog), text(taskDialog).contains("横") && text(taskDialog).contains("预习任务"));
        taskDialog.dismiss();

        // pulled again: the tasks popped once, now the planner
        ((SmartRefreshLayout) main.findViewById(R.id.refreshlayout)).autoRefresh();
        // After a second load the planner dialog appears instead of the tasks; its addtips button
        // opens MyWebview at a URL that carries the kindergarten's gardenId=101.
        Dialog planner = dialogWith("添加规划师");
        planner.findViewById(R.id.addtips).performClick();
        String url = started(MyWebview.class).getStringExtra("url");
        assertTrue(url, url.contains("cancatPlanner") && url.contains("gardenId=101"));

        // a course of the class opens the lessons tab at that course
        RecyclerView classes = main.findViewById(R.id.mRecyclerView);
        classes.getAdapter().notifyDataSetChanged(); // the card is bound again in its recycled view
        classes.measure(0, 0);
        classes.layout(0, 0, 1080, 2000);
        RecyclerView courses = classes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_home_class);
        // Because the card was bound again through notifyDataSetChanged, this count catches a
        // spacing decoration that is added once per bind.
        assertEquals("one spacing however often the card is bound", 1, courses.getItemDecorationCount());
        courses.measure(0, 0);
        courses.layout(0, 0, 1080, 2000);
        // Tapping the course at position 1 switches to TrainFragment and sets HomeFragment.index
        // to 1.
        courses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.content).performClick();
        idleFor(500);
        assertTrue(tab(main) instanceof TrainFragment);
        assertEquals(1, HomeFragment.index);
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalledAndNotOfferedAgain() {
        MainActivity main = start("13870000002");
        Dialog offer = dialogWith("发现新版本");
        // The offer carries the version from the Backend, 1.2.8; the sure button turns into the
        // download label while the package downloads.
        assertTrue(text(offer).contains("版本号：1.2.8"));
        TextView sure = offer.findViewById(R.id.sure);
        sure.performClick();
        assertEquals("正在下载中……", sure.getText().toString());
        // When the download ends, the app asks for the right to install unknown apps before
        // installing; by then the progress bar is at 100 and student.apk is non-empty under the
        // external files folder named by Environment.MEDIA_MOUNTED.
        Intent ask = started("install permission", i -> Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(i.getAction()));
        assertEquals(100, ((NumberProgressBar) offer.findViewById(R.id.numberbar)).getProgress());
        File apk = new File(main.getExternalFilesDir(Environment.MEDIA_MOUNTED), "student.apk");
        assertTrue(apk.length() > 0);
        waitFor("home after the download", () -> text(main).contains("当前宝宝：朵朵"));
        assertFalse(offer.isShowing());

        // An OK result for the settings request leads to an ACTION_VIEW intent typed as an Android
        // package, whose Uri comes from the app's FileProvider authority.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null); // the person allowed installs
        Intent install = started("install", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.elvovo.project.FileProvider", install.getData().getAuthority());

        // the next start finds the package already downloaded and loads home without offering it
        MainActivity again = restart();
        waitFor("home", () -> text(again).contains("当前宝宝：朵朵"));
        // Passes when the latest dialog is still the old offer object, or is a dialog without the
        // offer's title.
        Dialog last = ShadowDialog.getLatestDialog();
        assertTrue(last == offer || !text(last).contains("发现新版本"));
    }

    @Test
    public void taskTapFollowsItsTypeAndItsStatusAnswer() {
        MainActivity main = start("13870000003");
        closeUpdate(main, "天天");
        drainStarts();
        tapTask(main, 1); // 502, a preview task (type 0): opens its preview
        // The preview task's taskId is 9002, not its list id 502.
        assertEquals("9002", started(PreviewTaskAct.class).getStringExtra("taskId"));

        main.findViewById(R.id.task_all).performClick();
        tapTask(main, 2); // 503, AI task of a course not opened: status "01"
        Dialog open = dialogWith("开通内容提醒");
        assertTrue(text(open).contains("你尚未开通趣味识字的AI陪练内容，开通后才能做任务哦~请联系老师开通！"));
        ((CheckBox) open.findViewById(R.id.task_reject_check)).setChecked(true);
        Dialog reject = dialogWith("确定不再接收此类任务？");
        reject.findViewById(R.id.sure).performClick();
        waitFor("reject answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("操作成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // The state JSON is cut at child 1703's id and again before its "opens" key, so the check
        // only looks inside that child's entry.
        assertTrue(Backend.state().split("\"id\":1703")[1].split("\"opens\"")[0].contains("\"rejectedCourses\":[12]"));

        // pulled again: two tasks left, shown without the expand row
        ((SmartRefreshLayout) main.findViewById(R.id.refreshlayout)).autoRefresh();
        // With only two tasks left, the expand row is removed from the layout entirely, so
        // findViewById returns null instead of a hidden view.
        waitFor("tasks without the rejected course", () -> main.findViewById(R.id.task_all) == null);
        assertEquals(2, tasks(main).getAdapter().getItemCount());
    }

    @Test
    public void notificationTapOpensTheUnitOfItsLessonOnly() {
        MainActivity main = start("13870000002");
        drainStarts();
        // The two handlers respond to opposite codes: for publishId, openActivity starts nothing
        // and launchApp starts SplashAct; for cocos_flag, launchApp starts nothing.
        UmengNotificationClickHandler tap = PushAgent.getInstance(app()).getNotificationClickHandler();
        UMessage other = new UMessage();
        other.extra.put("businessCode", "publishId");
        other.extra.put("businessValue", "010201");
        tap.openActivity(app(), other);
        assertNull(nextStarted());
        tap.launchApp(app(), other);
        assertEquals(SplashAct.class.getName(), nextStarted().getComponent().getClassName());

        UMessage lesson = new UMessage();
        lesson.extra.put("businessCode", "cocos_flag");
        lesson.extra.put("businessValue", "010201");
        tap.launchApp(app(), lesson);
        assertNull(nextStarted());
        tap.openActivity(app(), lesson);
        // openActivity with cocos_flag opens the lesson 010201, with unitNo 0102 and sourceType 0,
        // and finishes MainActivity.
        Intent open = started(ConnectionAct.class);
        assertEquals("010201", open.getStringExtra("cocos"));
        assertEquals("0102", open.getStringExtra("unitNo"));
        assertEquals(0, open.getIntExtra("sourceType", -1));
        assertTrue(main.isFinishing());
        ConnectionAct unit = launch(ConnectionAct.class, open);
        // The opened unit loads and shows the second unit's title.
        waitFor("the unit", () -> text(unit).contains("第二单元"));
    }
}
