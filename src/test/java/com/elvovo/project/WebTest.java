/*
 * Checks the app's web page activities: each test launches a page from an intent, compares the URL
 * the shadow saw loaded, fetches that URL to check its content, then calls the page's AndroidObj
 * bridge methods directly. web() and view() unwrap the Tencent SDK WebView to the platform WebView
 * that Robolectric shadows. The share result fields are static, so they are cleared after every
 * test. WeChat share answers go through WXEntryActivity and only reach a page once it resumes.
 */
package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elvovo.project.activity.webviews.LoadingWebview;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.activity.webviews.MyWebview1;
import com.elvovo.project.activity.webviews.PayWebview;
import com.elvovo.project.tool.Contants;
import com.elvovo.project.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Web pages, the JavaScript bridge (AndroidObj) and WeChat sharing. The web view loads no page under
 * Robolectric: the test fetches what it would load from the stand-in and plays the page's calls.
 */
public class WebTest extends AppTestBase {

    @After
    public void noShareResultLeft() {
        // These static fields survive between tests in the same JVM; clearing them stops one
        // test's share answer from leaking into the next.
        Contants.result = MyWebview.result = MyWebview1.result = 0;
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf(view(a));
    }

    private static android.webkit.WebView view(Activity a) {
        // getView() returns the platform view inside the SDK's WebView; only that view has a
        // Robolectric shadow.
        return (android.webkit.WebView) ((WebView) a.findViewById(R.id.myWebview)).getView();
    }

    @Test
    public void schoolPageLoadsAndTheBridgeAnswersIt() throws Exception {
        String token = login("13900000005").getToken(); // 果果, 阳光幼儿园 (101)
        String url = Contants.WebUrl + "/mySchool?id=101"; // as the centre's school row opens it
        MyWebview a = launch(MyWebview.class, new Intent(app(), MyWebview.class).putExtra("url", url));
        // The page is loaded with the intent's URL unchanged.
        assertEquals(url, web(a).getLastLoadedUrl());
        String page = fetch(url);
        assertTrue(page.contains("阳光幼儿园") && page.contains("AndroidObj.hideH5Gif(1)"));
        // The loading picture stays in place of the web view until the page calls hideH5Gif(1).
        assertTrue("loading picture until the page says it is ready", a.findViewById(R.id.iv_image).isShown());
        assertFalse(a.findViewById(R.id.myWebview).isShown());

        MyWebview.AndroidtoJs js = (MyWebview.AndroidtoJs) web(a).getJavascriptInterface("AndroidObj");
        js.hideH5Gif(1);
        // Lets the main looper run whatever the bridge call queued before visibility is checked.
        idleFor(10);
        assertTrue(a.findViewById(R.id.myWebview).isShown());
        assertFalse(a.findViewById(R.id.iv_image).isShown());
        trustsOwnPagesOnly(view(a), url, js::GetToken, token);
        JsonObject user = JsonParser.parseString(js.GetToken()).getAsJsonObject();
        assertEquals(token, user.get("token").getAsString());
        // This account's user id comes back empty.
        assertEquals("", user.get("UserId").getAsString());
    }

    @Test
    public void bridgeSharesReportsTheShareAndCloses() throws Exception {
        ActivityController<MyWebview> c = Robolectric.buildActivity(MyWebview.class, new Intent(app(), MyWebview.class)
                .putExtra("url", Contants.WebUrl_HUIBEN + "/h5BuyCourse/plan?itemId=1").putExtra("title", "课程").putExtra("id", 7)).setup();
        MyWebview a = c.get();
        assertEquals("a buy page hides the app's bar", View.INVISIBLE, a.findViewById(R.id.iv_head).getVisibility());
        MyWebview.AndroidtoJs js = (MyWebview.AndroidtoJs) web(a).getJavascriptInterface("AndroidObj");
        assertEquals(7, js.getReportId());

        // With no WeChat app installed under Robolectric, both share calls end in the same toast.
        js.WX_Talk("{\"contentType\":\"1\",\"title\":\"课程\",\"content\":\"一起学\",\"url\":\"" + backend() + "h5/course?courseId=11\"}");
        assertEquals("请先安装微信", toast());
        // Cleared so that the next check sees the second toast, not the first.
        ShadowToast.reset();
        js.WX_Friends(backend() + "files/img/share.png");
        idleFor(10);
        assertEquals("请先安装微信", toast());

        // WeChat's answer to a share reaches the page when it is back in front, once
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).get();
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // A default response stands for WeChat's answer; the page receives it only on resume.
        wx.onResp(shared);
        c.pause().resume();
        assertEquals("javascript:WX_Friends_Status(1)", web(a).getLastLoadedUrl());
        // The stored result is cleared once it has been delivered, so it goes to the page once.
        assertEquals(0, MyWebview.result);

        android.webkit.WebView inner = (android.webkit.WebView) ((WebView) a.findViewById(R.id.myWebview)).getView();
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(inner, "weixin://wap/pay?prepayid=1"));
        Intent pay = nextStarted();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", pay.getDataString());
        assertFalse(web(a).getWebViewClient().shouldOverrideUrlLoading(inner, backend() + "h5/agreement"));
        // With activity checking on, starting an intent that no app handles throws, so the
        // following check shows the alipays link is handled without ending the page.
        shadowOf(app()).checkActivities(true); // no payment app here: the page stays
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(inner, "alipays://platformapi/startapp?appId=1"));

        // passUrl closes the page.
        js.passUrl();
        assertTrue(a.isFinishing());
    }

    @Test
    public void otherPagesOpenFromTheirIntents() throws Exception {
        String token = login("13900000006").getToken();
        LoadingWebview school = launch(LoadingWebview.class, new Intent(app(), LoadingWebview.class).putExtra("url", "").putExtra("title", "我的学校"));
        // With an empty url extra, the page loads the school address instead; school.url can
        // override the backend path.
        String schoolUrl = System.getProperty("school.url", backend.url() + "paradise/mySchool");
        assertEquals(schoolUrl, web(school).getLastLoadedUrl());
        assertTrue(fetch(schoolUrl).contains("阳光幼儿园"));
        assertFalse(school.findViewById(R.id.myWebview).isShown());
        LoadingWebview.AndroidtoJs schoolJs = (LoadingWebview.AndroidtoJs) web(school).getJavascriptInterface("AndroidObj");
        schoolJs.hideH5Gif(1);
        idleFor(10);
        assertTrue(school.findViewById(R.id.myWebview).isShown());
        trustsOwnPagesOnly(view(school), schoolUrl, schoolJs::GetToken, token);
        // Called by hand because nothing really loads; only after it are network images unblocked.
        web(school).getWebViewClient().onPageFinished(view(school), schoolUrl);
        assertFalse("network pictures show once the page is loaded", view(school).getSettings().getBlockNetworkImage());

        String unpaid = Contants.WebUrl_HUIBEN + "/h5BuyCourse/unPay?noHideBack=1";
        PayWebview pay = launch(PayWebview.class, new Intent(app(), PayWebview.class).putExtra("url", unpaid));
        assertEquals(unpaid, web(pay).getLastLoadedUrl());
        trustsOwnPagesOnly(view(pay), unpaid, ((PayWebview.AndroidtoJs) web(pay).getJavascriptInterface("AndroidObj"))::GetToken, token);
        shadowOf(app()).checkActivities(true);
        assertTrue(web(pay).getWebViewClient().shouldOverrideUrlLoading(view(pay), "weixin://wap/pay?prepayid=2"));
        // Turned back off so that later launches in this test are not checked.
        shadowOf(app()).checkActivities(false);

        ActivityController<MyWebview1> c = Robolectric.buildActivity(MyWebview1.class,
                new Intent(app(), MyWebview1.class).putExtra("url", unpaid)).setup();
        // Unlike the buy page above, whose bar is hidden, noHideBack=1 keeps the bar visible.
        assertTrue("noHideBack keeps the bar", c.get().findViewById(R.id.iv_head).isShown());
        trustsOwnPagesOnly(view(c.get()), unpaid, ((MyWebview1.AndroidtoJs) web(c.get()).getJavascriptInterface("AndroidObj"))::GetToken, token);
        // The same WeChat answer path also reaches MyWebview1.
        Robolectric.buildActivity(WXEntryActivity.class).get().onResp(new SendMessageToWX.Resp());
        c.pause().resume();
        assertEquals("javascript:WX_Friends_Status(1)", web(c.get()).getLastLoadedUrl());
        ((MyWebview1.AndroidtoJs) web(c.get()).getJavascriptInterface("AndroidObj")).passUrl();
        assertTrue(c.get().isFinishing());
    }

    private static String backend() {
        return backend.url();
    }
}
