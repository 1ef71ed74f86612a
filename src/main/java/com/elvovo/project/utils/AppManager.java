/*
 * Tracks the app's open activities in one shared stack, with the newest on top. It can finish the
 * top one, every one of a class, or all of them, and it drops each one from the stack before
 * finishing it. The stack is a plain field reached through the synchronized getter.
 */
package com.elvovo.project.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 页面栈：记下打开着的页面，最后加入的在栈顶。
 * MyLifecycleHandler 在页面创建时加入、销毁时移出；页面自己再加一次也只记一次。
 */
public class AppManager {
    /**
     * Created on the first getAppManager call and kept for the life of the process.
     */
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // The contains check keeps an activity listed only once, even when both the lifecycle
        // callback and the screen itself add it.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束栈顶（当前）页面
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            // lastElement is the most recently added activity; on an empty stack nothing is
            // finished.
            finishActivity(activityStack.lastElement());
        }
    }

    public void finishActivity(Activity activity) {
        // The activity leaves the stack before finish(), so it is no longer listed even before its
        // onDestroy runs.
        activityStack.remove(activity);
        activity.finish();
    }

    /**
     * 结束栈里这一类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes from the stack. Only exact class
        // matches are finished; subclasses are not.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            // Each pop both empties the stack and hands over the activity to finish, so the loop
            // ends once all are gone.
            activityStack.pop().finish();
        }
    }
}
