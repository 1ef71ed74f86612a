// Stand-in for Aliyun high availability's remote log (com.alibaba.ha.adapter.service.tlog.TLogService):
// the log service is not rebuilt here, lines at or above the chosen level go to the device log.
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

public class TLogService {
    private static TLogLevel level = TLogLevel.INFO;

    public static void updateLogLevel(TLogLevel newLevel) {
        level = newLevel;
    }

    public static void logi(String module, String tag, String msg) {
        if (level.compareTo(TLogLevel.INFO) <= 0) {
            Log.i(module, tag + ": " + msg);
        }
    }

    public static void loge(String module, String tag, String msg) {
        Log.e(module, tag + ": " + msg);
    }

    /** Nothing is uploaded: there is no log service here. */
    public static void positiveUploadTlog(String reason) {
        Log.i("TLog", "upload requested: " + reason);
    }
}
