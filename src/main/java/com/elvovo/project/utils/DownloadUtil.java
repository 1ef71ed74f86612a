/*
 * Downloads files over HTTP with OkHttp. download streams a response to a file in the background
 * and reports progress, success or failure through OnDownloadListener. downloadPhoto fetches a URL
 * to a path on the calling thread and reports nothing. Each instance builds its own client for
 * download, while downloadPhoto builds a separate one per call. DownFullVideoPath supplies the
 * app's external cache directory as a target folder.
 */
package com.elvovo.project.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;


    /**
     * Creates the shared instance on the first call. The constructor is public, so other instances
     * can still be made.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }


    //获取下载视频的存放路径
    public String DownFullVideoPath(Context context) {
        // Both branches return the same external cache directory, since that directory's path is
        // already absolute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return context.getExternalCacheDir().getPath();
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            return context.getExternalCacheDir().getAbsolutePath();
        else
            return "";
    }

    /**
     * @param url        下载连接
     * @param destFileDir 储存下载文件的目录
     * @param listener   下载监听
     */
    public void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {

        final Request request = new Request.Builder()
                .url(url)
                .build();

        //异步下载，下载完成后在Callback的方法中回调
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures and timeouts arrive here before any file is created.
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // An error status carries the server's error page, not the file.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                    return;
                }
                InputStream is = null;
                byte[] buffer = new byte[2048];
                int len = 0;

                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(destFileDir);
                dir.delete();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, destFileName);
                Log.e("lz----:" , " " + file);
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // Any existing file with the same name is overwritten.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        sum += len;
                        // Example: with total 10000 and 2048 bytes read so far, progress is
                        // (int)(2048 / 10000 * 100) = 20. It is reported once for each buffer
                        // read.
                        int progress = (int) (sum * 1.0f / total * 100);
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // Reported only after the whole body is written and flushed; the streams are
                    // closed afterwards in finally.
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // A read or write error goes to onDownloadFailed, and a partly written file
                    // may stay on disk.
                    listener.onDownloadFailed(e);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }


    //下载图片到指定路径
    public void downloadPhoto(String url, String path) {
        // 设置保存位置
        File file = new File(path);
        // getParent is null for a bare file name, so path must include a directory.
        String dir = file.getParent();
        File dire = new File(dir);

        if (!dire.exists()) {
            dire.mkdirs();
        }

        // 获取okHttp对象
        OkHttpClient okHttpClient = new OkHttpClient();

        // 建立请求
        Request request = new Request.Builder().get().url(url).build();

        // The call is synchronous, so this method must run off the main thread, where Android
        // forbids network access.
        try {

            //建立请求
            Response response = okHttpClient.newCall(request).execute();
            // A failed status is only logged and I/O errors are ignored, so callers get no result
            // and must check the file themselves.
            if (!response.isSuccessful()) {
                Log.e("failed===", url);
            } else {
                Log.e("in===", url);
                InputStream is = response.body().byteStream();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    byte[] bytes = new byte[1024];

                    int len;
                    while ((len = is.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                    }
                } catch (IOException e) {
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        } catch (IOException e) {

        }
    }




    /**
     * Callbacks for download, all invoked on OkHttp's worker thread. progress is a whole-number
     * percent.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress
         * 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
