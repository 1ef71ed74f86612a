package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.beans.UserSession;
import com.elvovo.project.fragment.GrowFragment;
import com.elvovo.project.grow.PlanActivity;
import com.elvovo.project.grow.StudyCatalogAct;
import com.elvovo.project.grow.StudyDetailAct;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.Controller2;
import com.elvovo.project.utils.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/** J15: the grow tab, the plan list and a course's catalogue. */
public class GrowTest extends AppTestBase {

    static final String BASE = "http://127.0.0.1:18080/";

    @Before
    public void session() throws Exception {
        Controller2.NetFlag = true;
        AppManager.getAppManager().finishAllActivity();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Logs the phone in at the stand-in (its SMS code read as a person reads it) and keeps the session as LoginAct does. */
    static void login(String phone) throws Exception {
        http("GET", "sms/send?phone=" + phone + "&smsWay=0", null);
        JsonObject data = JsonParser.parseString(http("POST", "login/sms",
                "{\"phone\":\"" + phone + "\",\"smsCode\":\"" + Backend.lastSmsCode(phone, 0) + "\"}"))
                .getAsJsonObject().getAsJsonObject("data");
        UserSession user = new UserSession();
        user.phone = phone;
        user.token = data.get("token").getAsString();
        user.userid = data.get("studentId").getAsString();
        SharedPreferencesUtil.putString(app(), "save_token", user.token);
        SharedPreferencesUtil.putBean(app(), "user", user);
    }

    static String http(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : BASE + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    /** The grow tab of the main screen, once its answer is shown. */
    private GrowFragment growTab(String phone) throws Exception {
        login(phone);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.home_0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GrowFragment grow = (GrowFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GrowFragment).findFirst().get();
        ViewGroup home = grow.getView().findViewById(R.id.home_L);
        waitFor("grow answer", () -> home.getChildCount() > 0);
        return grow;
    }

    private static String text(GrowFragment f) {
        return screenText(f.getView().findViewById(R.id.home_L));
    }

    /** Clicks the view of the given id in the row of a list whose text holds the words. */
    static void clickRow(RecyclerView list, String words, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (screenText(row).contains(words)) {
                View v = row.getId() == id ? row : row.findViewById(id);
                v.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row with " + words + " in " + screenText(list));
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void growTabShowsPlansPreviewAndLessonsAndFiltersByCourse() throws Exception {
        GrowFragment grow = growTab("13900000005");
        String shown = text(grow);
        assertTrue(shown, shown.contains("成长计划") && shown.contains("学习预告") && shown.contains("暑期英语直播课"));
        assertTrue(shown, shown.contains("认识字母A") && shown.contains("字母歌") && shown.contains("没有更多了~"));

        grow.getView().findViewById(R.id.tv_grow).performClick();
        waitFor("course picker", () -> shadowOf(app()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        RecyclerView courses = pop.getContentView().findViewById(R.id.rv_pop_grow);
        clickRow(courses, "自然拼读启蒙", R.id.rl);
        assertEquals("自然拼读启蒙", ((TextView) grow.getView().findViewById(R.id.tv_grow)).getText().toString());
        waitFor("the course's grow answer", () -> !text(grow).contains("学习预告"));
        assertTrue(text(grow).contains("认识字母A"));
        assertFalse(pop.isShowing());
    }
}
