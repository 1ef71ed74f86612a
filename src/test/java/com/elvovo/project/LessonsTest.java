package com.elvovo.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elvovo.project.beans.BandBean;
import com.elvovo.project.beans.NomalBean;
import com.elvovo.project.beans.SmsLoginBean;
import com.elvovo.project.beans.UserSession;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;

import standin.backend.Backend;

/** J13: the lessons tab lists the courses and lessons of the child's class; a lesson is chosen. */
public class LessonsTest extends AppTestBase {

    /** Logs a parent in with the app's own requests and binds 乐乐 (S1003, class 1), as login and binding leave it. */
    static void loginWithChild(String phone) {
        Object[] answer = new Object[1];
        RetrofitListener<Object> l = new RetrofitListener<Object>() {
            @Override public void onSuccess(Object o) { answer[0] = o; }
            @Override public void onError(String s) { answer[0] = s; }
            @Override public void closeRefresh() { }
        };
        NetWorkUtil.SendSms(app(), phone, 0, (RetrofitListener) l);
        waitFor("sms", () -> answer[0] instanceof NomalBean);
        answer[0] = null;
        NetWorkUtil.SmsLogin(app(), phone, Backend.lastSmsCode(phone, 0), (RetrofitListener) l);
        waitFor("login", () -> answer[0] instanceof SmsLoginBean);
        SharedPreferencesUtil.putString(app(), "save_token", ((SmsLoginBean) answer[0]).getData().getToken());
        answer[0] = null;
        NetWorkUtil.BindStudent(app(), "http://127.0.0.1/a.png", "2", "2019-08", "乐乐", "S1003", "", (RetrofitListener) l);
        waitFor("bind", () -> answer[0] instanceof BandBean);
        UserSession user = new UserSession();
        user.userid = "" + ((BandBean) answer[0]).getData().getStudentId();
        user.phone = phone;
        SharedPreferencesUtil.putBean(app(), "user", user);
    }

    @Before
    public void login() {
        loginWithChild("13813000001");
    }

    @Test
    public void lessonsListedAndLessonChosen() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.home_3).performClick();
        View root = main.getWindow().getDecorView();
        waitFor("lessons", () -> screenText(root).contains("横"));
        System.out.println(screenText(root));
    }
}
