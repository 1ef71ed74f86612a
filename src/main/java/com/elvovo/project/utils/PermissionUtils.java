/*
 * Reports whether the system's app-op setting for a runtime permission has been switched off for
 * this app.
 */
package com.elvovo.project.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * 权限检查
 */
public class PermissionUtils {

    /**
     * 权限在系统的应用权限管理里被关掉了（此时再申请也不会弹框，只能去设置页打开）
     */
    public static boolean isPermissionDisabled(Context context, String permission) {
        // Below Android 6.0 the check is skipped and the permission is reported as not disabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        String op = AppOpsManager.permissionToOp(permission);
        // A permission with no matching app op is reported as not disabled.
        if (op == null) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(op, Process.myUid(), context.getPackageName());
        // MODE_ALLOWED and MODE_DEFAULT count as enabled; only the ignored and errored modes count
        // as disabled.
        return mode == AppOpsManager.MODE_IGNORED || mode == AppOpsManager.MODE_ERRORED;
    }
}
