/*
 * Checks the settings screen, the eye-care tint and the usage-time limit, using the Backend server
 * and LongRunningService under Robolectric. Before each test the preferences are reset to eye care
 * off and no limit, isfrist is cleared, the user is logged in, and MediaPlayer reports every
 * source as 1000 ms long. A time is chosen by tapping the dialog's WheelView at a computed height,
 * and the limit is read back from the TimeBean in the last command sent to LongRunningService. The
 * service test passes such commands to a ServiceController and looks for the rest screen by
 * draining started activities.
 */
package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.elvovo.project.activity.about.AboutAct;
import com.elvovo.project.activity.about.DialogWebviewActivity;
import com.elvovo.project.activity.advice.AdviceAct;
import com.elvovo.project.activity.information.SettingAct;
import com.elvovo.project.activity.login.LoginAct;
import com.elvovo.project.activity.protocols.ProtocolAct;
import com.elvovo.project.activity.update.UpdateAct;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.TimeBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.utils.Controller2;
import com.elvovo.project.utils.LongRunningService;
import com.elvovo.project.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.backend.Backend;

/** Settings, eye care and the usage-time limit. */
public class SettingsTest extends AppTestBase {

    @Before
    public void reset() {
        // The static dialog is cleared so that no earlier test's value carries over.
        Controller2.dialog = null;
        SharedPreferencesUtil.putBoolean(app(), "isfrist", false);
        SharedPreferencesUtil.putInt(app(), "light", 0);
        SharedPreferencesUtil.putInt(app(), "time", 0);
        login(CentreTest.PHONE);
        // Every media source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static SettingAct settings() {
        SettingAct s = launch(SettingAct.class);
        CentreTest.answered();
        return s;
    }

    /** The colour of the eye-care layer laid over the content (the views added after the layout). */
    private static int tint(Activity a) {
        // Child 0 is the screen's layout, so the scan starts at 1; the first non-zero
        // ColorDrawable background gives the colour, and 0 means no tint.
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 1; i < content.getChildCount(); i++) {
            View layer = content.getChildAt(i);
            if (layer.getBackground() instanceof ColorDrawable && ((ColorDrawable) layer.getBackground()).getColor() != 0) {
                return ((ColorDrawable) layer.getBackground()).getColor();
            }
        }
        return 0;
    }

    private static int sentTime() {
        Intent i;
        // Drains every started service and keeps the last one, which must be LongRunningService; a
        // service must have been started, since last is dereferenced.
        Intent last = null;
        while ((i = shadowOf(app()).getNextStartedService()) != null) last = i;
        assertEquals(LongRunningService.class.getName(), last.getComponent().getClassName());
        return ((TimeBean) last.getSerializableExtra("command")).getTime();
    }

    private static int chooseTime(SettingAct s, int itemsDown) {
        s.findViewById(R.id.time_R).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView wheel = d.findViewById(R.id.wheelview);
        // Taps the wheel's middle plus itemsDown × 18 × density × 1.6 pixels; at density 1 and
        // itemsDown 3 that is 86.4 px below the middle. A down and up at one spot is a tap that
        // moves the wheel that many items, and 0 leaves it where it is.
        float y = wheel.getHeight() / 2f + itemsDown * 18 * s.getResources().getDisplayMetrics().density * 1.6f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        d.findViewById(R.id.sure).performClick();
        return sentTime();
    }

    @Test
    public void settingsShowThePushSwitchAndLinksAndLogOut() {
        // MainActivity is launched first so that logging out can be shown to finish it.
        MainActivity main = launch(MainActivity.class);
        SettingAct s = settings();
        Switch push = s.findViewById(R.id.appPush_switch);
        waitFor("push starts on", push::isChecked);
        // The switch is pressed during the click, as a touch would leave it.
        push.setPressed(true);
        push.performClick();
        push.setPressed(false);
        CentreTest.answered();
        assertFalse(push.isChecked());
        // Turning push off stores appPushFlag 1 and sets the server's pushStatus to "1"; a new
        // settings screen then shows the switch off, as the server says.
        assertEquals(1, SharedPreferencesUtil.getInt(app(), "appPushFlag", 0));
        assertTrue(Backend.state().contains("\"pushStatus\":\"1\""));
        assertFalse("the server's flag is shown again", ((Switch) settings().findViewById(R.id.appPush_switch)).isChecked());

        s.findViewById(R.id.help).performClick();
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
        CentreTest.tap(s.findViewById(R.id.advice_R), AdviceAct.class);
        CentreTest.tap(s.findViewById(R.id.update_R), UpdateAct.class);
        CentreTest.tap(s.findViewById(R.id.xieyi_R), ProtocolAct.class);
        CentreTest.tap(s.findViewById(R.id.about_R), AboutAct.class);

        // Logging out opens LoginAct, finishes MainActivity and leaves a session bean whose userid
        // is null.
        CentreTest.tap(s.findViewById(R.id.login_out), LoginAct.class);
        assertTrue(main.isFinishing());
        assertNull(((UserSession) SharedPreferencesUtil.getBean(app(), "user")).userid);
    }

    @Test
    public void eyeCareTintsEveryScreenAndSurvivesARestart() {
        SettingAct s = settings();
        assertEquals(0, tint(s));
        // Turning eye care on stores light 1 and tints this screen and later screens with
        // getFilterColor(30); a new settings screen shows the switch on.
        s.findViewById(R.id.protect_switch).performClick();
        assertEquals(1, SharedPreferencesUtil.getInt(app(), "light", 0));
        assertEquals(BaseActivity.getFilterColor(30), tint(s));
        assertEquals(BaseActivity.getFilterColor(30), tint(launch(AboutAct.class)));
        assertTrue(((Switch) settings().findViewById(R.id.protect_switch)).isChecked());

        settings().findViewById(R.id.protect_switch).performClick();
        assertEquals(0, tint(launch(AboutAct.class)));
    }

    @Test
    public void timeChoiceIsSavedShownAndSentToTheService() {
        SettingAct s = settings();
        // Tapping one item down sends 1, shown as 30分钟 and saved; three down sends 3, which a new
        // screen shows as 60分钟.
        assertEquals(1, chooseTime(s, 1));
        assertEquals("30分钟", ((TextView) s.findViewById(R.id.time_text)).getText().toString());
        assertEquals(1, SharedPreferencesUtil.getInt(app(), "time", 0));
        assertEquals(3, chooseTime(s, 3));
        assertEquals("60分钟", ((TextView) settings().findViewById(R.id.time_text)).getText().toString());
        assertEquals("a limit kept from before, confirmed on a new screen's unmoved wheel", 0, chooseTime(settings(), 0));

        // each opening of the wheel starts at 不限制: confirmed unmoved after a pick, it ends the limit
        SettingAct again = settings();
        assertEquals(4, chooseTime(again, 4));
        assertEquals(0, chooseTime(again, 0));
        assertEquals("不限制", ((TextView) again.findViewById(R.id.time_text)).getText().toString());
        assertEquals(0, SharedPreferencesUtil.getInt(app(), "time", 4));
    }

    /**
     * Wraps the time in a TimeBean with flag 0, in the command extra that the service reads.
     */
    private static Intent command(int time) {
        TimeBean t = new TimeBean();
        t.setFlag(0);
        t.setTime(time);
        return new Intent(app(), LongRunningService.class).putExtra("command", t);
    }

    /**
     * Drains every started activity and reports whether any was DialogWebviewActivity, so each
     * call sees only the starts since the last call.
     */
    private static boolean restScreenOpened() {
        Intent i;
        boolean seen = false;
        while ((i = nextStarted()) != null) {
            seen |= DialogWebviewActivity.class.getName().equals(i.getComponent().getClassName());
        }
        return seen;
    }

    @Test
    public void timeUpShowsTheRestScreenWhoseCountdownRestartsTiming() {
        // Time 1 is 30 minutes: nothing has opened at 29 minutes, and the rest screen opens at 30.
        SharedPreferencesUtil.putInt(app(), "time", 1);
        ServiceController<LongRunningService> service = Robolectric.buildService(LongRunningService.class, command(1)).create().startCommand(0, 1);
        // Drains any earlier starts before the timing is checked.
        restScreenOpened();
        idleFor(29 * 60000);
        assertFalse(restScreenOpened());
        idleFor(60000);
        assertTrue("30 minutes are up", restScreenOpened());

        DialogWebviewActivity rest = launch(DialogWebviewActivity.class);
        idleFor(10000);
        TextView left = rest.findViewById(R.id.time);
        // The seconds are the text from index 3 on, e.g. 00:45 gives 45; five seconds later it
        // must read 00:40.
        int at = Integer.parseInt(left.getText().toString().substring(3));
        idleFor(5000);
        assertEquals(String.format("00:%02d", at - 5), left.getText().toString());
        assertFalse(rest.isFinishing());
        // Once the countdown ends the screen finishes and sends the saved time 1 back to the
        // service, and feeding that on restarts the 30-minute timing.
        idleFor(at * 1000L);
        assertTrue(rest.isFinishing());
        int again = sentTime();
        assertEquals(1, again);
        service.withIntent(command(again)).startCommand(0, 2);
        idleFor(30 * 60000);
        assertTrue("timing restarted", restScreenOpened());

        // a lesson page stops the timing; closing it restarts it from the saved choice
        service.withIntent(command(5)).startCommand(0, 3);
        idleFor(120 * 60000);
        assertFalse(restScreenOpened());
        service.withIntent(command(6)).startCommand(0, 4);
        idleFor(30 * 60000);
        assertTrue(restScreenOpened());
        service.destroy();
    }
}
