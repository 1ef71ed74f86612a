/*
 * Keeps AppManager's stack in step with the activity lifecycle. It adds an activity on create and
 * removes it on destroy, and it ignores every other callback.
 */
package com.elvovo.project.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 在 BaseApp 里注册：每个页面创建时记入 AppManager 的页面栈，销毁时移出，
 * 这样栈顶总是当前还活着的页面。
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities that are recreated, for example after rotation, arrive here as new instances
        // and are added again.
        AppManager.getAppManager().addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing an activity that AppManager already removed while finishing it changes nothing.
        AppManager.getAppManager().removeActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
