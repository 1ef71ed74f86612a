package com.elvovo.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.beans.SmsLoginBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.AppManager;
import com.elvovo.project.utils.Controller2;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assert;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.Backend;

/** Shared by the app's tests: the backend stand-in on this machine, and waiting on the app's own threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static Backend backend;

    /** A fresh stand-in per test class, on the port that the backend.url setting names. */
    @BeforeClass
    public static void startBackend() {
        backend = Backend.start(java.net.URI.create(System.getProperty("backend.url", "http://127.0.0.1:18080/")).getPort());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Statics outlive a test in this JVM: each test starts on a device with storage, no screens and a fresh event bus. */
    @Before
    public void freshStatics() {
        Controller2.NetFlag = true;
        AppManager.getAppManager().finishAllActivity();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null); // earlier screens stay subscribed
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0)); // the app's short raw sounds
    }

    /** The answer of one of the app's own requests, as its screen gets it. */
    protected static class Answer<T> implements RetrofitListener<T> {
        T data;
        String error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onError(String error) {
            this.error = error;
        }

        @Override
        public void closeRefresh() {
        }
    }

    /** Makes one request with the app's NetWorkUtil and waits for its data; an error fails the test. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static <T> T ask(Consumer<RetrofitListener> request) {
        Answer answer = new Answer();
        request.accept(answer);
        waitFor("answer", () -> answer.data != null || answer.error != null);
        if (answer.error != null) throw new AssertionError(answer.error);
        return (T) answer.data;
    }

    /** Logs the phone in by SMS through the app's requests (its code read as a person reads it), keeps the session as LoginAct does. */
    protected static SmsLoginBean.DataBean login(String phone) {
        SharedPreferencesUtil.putString(app(), "save_token", "");
        ask(l -> NetWorkUtil.SendSms(app(), phone, 0, l));
        SmsLoginBean answer = ask(l -> NetWorkUtil.SmsLogin(app(), phone, Backend.lastSmsCode(phone, 0), l));
        SmsLoginBean.DataBean d = answer.getData();
        SharedPreferencesUtil.putString(app(), "save_token", d.getToken());
        SharedPreferencesUtil.putString(app(), "gardenId", d.getGardenId());
        UserSession user = new UserSession();
        user.userid = "" + d.getStudentId();
        user.phone = phone;
        user.token = d.getToken();
        SharedPreferencesUtil.putBean(app(), "user", user);
        return d;
    }

    /** The body of a page at this address, as a web view would load it. */
    protected static String fetch(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its delayed posts) until the condition holds; xUtils answers on its own threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(app(), cls));
    }

    /** Per screen or fragment class, the answers its list got since setupCounting. */
    private static final Map<Class<?>, AtomicInteger> listAnswers = new ConcurrentHashMap<>();

    /**
     * Sets the screen up and counts the answers that its lists of this id get (each answer sets a list's data anew),
     * per screen or fragment class. Counting starts as each list is made, before the main looper can hand any answer on.
     */
    protected static <T extends FragmentActivity> ActivityController<T> setupCounting(Class<T> cls, Intent intent, int listId) {
        listAnswers.clear();
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).create();
        countAnswers(cls, c.get().findViewById(listId));
        c.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                countAnswers(f.getClass(), v.findViewById(listId));
            }
        }, true);
        return c.start().postCreate(null).resume().visible();
    }

    private static void countAnswers(Class<?> owner, RecyclerView list) {
        if (list == null) return;
        AtomicInteger n = listAnswers.computeIfAbsent(owner, k -> new AtomicInteger());
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                n.incrementAndGet();
            }
        });
    }

    /** Waits until the list of the screen or fragment class has had this many answers since setupCounting (a tap that sets its data anew counts too). */
    protected static void waitForAnswers(Class<?> owner, int answers) {
        waitFor(answers + " list answers of " + owner.getSimpleName(), () -> listAnswers.containsKey(owner) && listAnswers.get(owner).get() == answers);
    }

    /**
     * For a parent with no child bound yet, whose tab answers fail: taps the view of the main screen's tab
     * before and after that failed answer; the class names of the screens started.
     */
    protected static List<String> tapWithoutChild(String phone, int tabButton, Class<? extends Fragment> tab, int id) {
        login(phone);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(tabButton).performClick();
        idleFor(100);
        View v = main.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get().getView().findViewById(id);
        v.performClick();
        waitFor("failed answer", () -> toast().equals("请先绑定宝贝"));
        v.performClick();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = nextStarted()) != null; ) started.add(i.getComponent().getClassName());
        return started;
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits until an activity of the given class is started; its intent. */
    protected static Intent started(Class<?> cls) {
        final Intent[] seen = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    seen[0] = i;
                    return true;
                }
            }
            return false;
        });
        return seen[0];
    }

    /** Waits until an activity of the given class is started, and launches it with its intent. */
    protected static <T extends Activity> T follow(Class<T> cls) {
        return launch(cls, started(cls));
    }

    /** The text of the app's latest toast (a custom view with its text in R.id.text), or "". */
    protected static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    /** All visible text of a view tree, one line a view. */
    protected static String screenText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /**
     * The screen's web view trusts the app's own pages alone: an outside page the user goes on to gets no token and
     * no camera or microphone, and then the app's own page gets both (the screen is left on that page).
     */
    protected static void trustsOwnPagesOnly(WebView view, String ownPage, Supplier<String> getToken, String token) {
        for (String page : new String[]{"https://www.example.com/news", ownPage}) {
            boolean own = page.equals(ownPage);
            shadowOf(view).getWebViewClient().onPageStarted(view, page, null);
            Assert.assertEquals(page, own ? token : "", com.google.gson.JsonParser.parseString(getToken.get()).getAsJsonObject().get("token").getAsString());
            String[][] answer = {null};
            shadowOf(view).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                @Override
                public Uri getOrigin() {
                    Uri u = Uri.parse(page);
                    return Uri.parse(u.getScheme() + "://" + u.getEncodedAuthority() + "/");
                }

                @Override
                public String[] getResources() {
                    return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
                }

                @Override
                public void grant(String[] resources) {
                    answer[0] = resources;
                }

                @Override
                public void deny() {
                    answer[0] = new String[0];
                }
            });
            Assert.assertEquals(page, own ? 2 : 0, answer[0].length);
        }
    }
}
