/*
 * A started service that deletes the "game" folder under external storage on a background thread.
 * It then stops itself by its own start id and returns START_NOT_STICKY, so it is not restarted if
 * killed.
 */
package com.elvovo.project.tool;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import java.io.File;

/**
 * 删除旧版本下在存储根目录的 "game" 课程资源（现在下载到应用自己的目录），删完自行停止
 */
public class DeleteService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                delete(new File(Environment.getExternalStorageDirectory(), "game"));
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Works depth first: children go before the parent, since File.delete fails on a non-empty
     * directory. listFiles returns null for plain files, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
