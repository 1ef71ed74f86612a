/*
 * Checks the launcher screen SplashAct. It starts LongRunningService at once and, after its delay,
 * opens LoginAct or MainActivity depending on the first-run flag and the saved token and user. The
 * last test checks how BaseActivity.getFilterColor clamps its level. routeFromSplash is the shared
 * step: it launches the screen, checks the service start, waits out the delay and returns the
 * class the screen opened.
 */
package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;

import com.elvovo.project.activity.SplashAct;
import com.elvovo.project.activity.login.LoginAct;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.base.BaseApp;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.utils.LongRunningService;
import com.elvovo.project.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import standin.backend.Backend;

/** The launcher screen routes by first run and saved session, and starts the timer service. */
public class StartTest extends AppTestBase {

    private String routeFromSplash() {
        launch(SplashAct.class);
        Intent service = Shadows.shadowOf(app()).getNextStartedService();
        assertEquals(LongRunningService.class.getName(), service.getComponent().getClassName());
        // 2500 ms of clock passes the splash's two-second wait, so the next start is its route.
        idleFor(2500);
        Intent next = nextStarted();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunGoesToLoginEvenWithASavedSession() {
        assertTrue(app() instanceof BaseApp);
        login("13800000000");
        // a splash left with back during its two seconds routes nowhere and keeps the first run
        ActivityController<SplashAct> left = Robolectric.buildActivity(SplashAct.class).setup();
        idleFor(1000);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Even once the delay has passed nothing is started, since the screen that was left has
        // been destroyed.
        idleFor(2500);
        assertNull(nextStarted());
        assertEquals(LoginAct.class.getName(), routeFromSplash());
        // The first run ends with the launch that routed, stored as false under isfrist.
        assertEquals(false, SharedPreferencesUtil.getBoolean(app(), "isfrist", true));
    }

    @Test
    public void laterRunsRouteBySavedSession() {
        SharedPreferencesUtil.putBoolean(app(), "isfrist", false);
        assertEquals("no token", LoginAct.class.getName(), routeFromSplash());

        login("13800000000");
        // A UserSession with nothing set replaces the saved user, so a token alone does not route
        // home, and it is cleared to an empty string.
        SharedPreferencesUtil.putBean(app(), "user", new UserSession());
        assertEquals("session without user id", LoginAct.class.getName(), routeFromSplash());
        assertEquals("", SharedPreferencesUtil.getString(app(), "save_token", "x"));

        login("13800000000");
        assertEquals(MainActivity.class.getName(), routeFromSplash());
        // Routing home also reports the device start to the backend, which records it
        // asynchronously, hence the wait.
        waitFor("the start reported", () -> Backend.state().contains("app/openDevice#0"));
    }

    @Test
    public void eyeCareTintIsClampedToItsRange() {
        // Levels below 10 give the same tint as 10, and levels above 80 give the same tint as 80.
        assertEquals(BaseActivity.getFilterColor(10), BaseActivity.getFilterColor(-5));
        assertEquals(BaseActivity.getFilterColor(80), BaseActivity.getFilterColor(500));
        assertEquals(Color.argb(180, 10, 10, 0), BaseActivity.getFilterColor(80));
    }
}
