/*
 * Static helpers for one Android app, grouped around a few flows that share static state.
 * PlayVioce keeps one MediaPlayer in PopPlayer and swaps it out on each prompt. The update flow
 * runs in this order: NewVisionDialog, then downloadUpdateApk, then installAPK, which happens at
 * once or after the unknown-sources settings screen through onActivityResult; Installpath and
 * APKfile carry the download between those steps. Each permission pre-prompt (microphone, storage,
 * camera, phone) checks the grant and either asks the system or opens its matching "go to
 * settings" dialog. The remaining methods build styled dialogs, upload an avatar to OSS and report
 * it over EventBus, start a WeChat login, and provide small network, display, string and memory
 * helpers.
 */
package com.elvovo.project.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import anet.channel.util.StringUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elvovo.project.R;
import com.elvovo.project.activity.classes.ConnectionAct;
import com.elvovo.project.activity.webviews.MyH5Webview;
import com.elvovo.project.activity.webviews.MyWebview;
import com.elvovo.project.adapter.DotAdapter;
import com.elvovo.project.adapter.ViewPagerAdapter;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.beans.AiTaskDetailClickStatusBean;
import com.elvovo.project.beans.HomeBean;
import com.elvovo.project.fragment.TaskDialogFragment;
import com.elvovo.project.tool.Contants;
import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 工具类
 *
 */
public class Tools {

    /**
     * The one player started by PlayVioce. Each call stops the previous player before replacing
     * it, so at most one prompt from this class plays at a time. The field stays set after
     * playback ends and is only replaced, never cleared.
     */
    public static MediaPlayer PopPlayer;//音频

    /**
     * Maps a prompt code to a raw sound resource. Each code from 1 through 8 creates a fresh
     * player for its resource and starts it at once. A code outside 1..8 still stops whatever was
     * playing but starts nothing, and PopPlayer keeps pointing at the stopped player; for example
     * PlayVioce(0, ctx) only silences the current prompt.
     */
    public static void PlayVioce(int type, Context mContext) {
        // The null check covers the first call, before any player has been created.
        if (PopPlayer != null) {
            PopPlayer.stop();
        }
        if (type == 1) {
            PopPlayer = MediaPlayer.create(mContext, R.raw.unlockvioce);
            PopPlayer.start();
        } else if (type == 2) {
            PopPlayer = MediaPlayer.create(mContext, R.raw.unlostvoice);
            PopPlayer.start();
        } else if (type == 3) {
            PopPlayer = MediaPlayer.create(mContext, R.raw.tongbuteacher);
            PopPlayer.start();
        } else if (type == 4) {
            PopPlayer = MediaPlayer.create(mContext, R.raw.nohave);
            PopPlayer.start();
        } else if (type == 5) {
            PopPlayer = MediaPlayer.create(mContext, R.raw.protecteye);
            PopPlayer.start();
        } else if (type == 6) {
            PopPlayer = MediaPlayer.create(mContext, R.raw.linkteacher);
            PopPlayer.start();
        } else if (type == 7) {
            PopPlayer = MediaPlayer.create(mContext, R.raw.planteacher);
            PopPlayer.start();
        } else if (type == 8) {
            PopPlayer = MediaPlayer.create(mContext, R.raw.lessined_context);
            PopPlayer.start();
        }
    }

    /**
     * 判断是否安装微信客户端
     */
    public static boolean isWxAppInstalled(Context mContext) {
        // A throwaway WeChat API handle is created with no app id, then registered with
        // Contants.APP_ID, and asked whether the client is installed. The handle is not kept, so
        // each call repeats the registration.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
        msgApi.registerApp(Contants.APP_ID);
        return msgApi.isWXAppInstalled();
    }

    /**
     * 判断当前是否使用的是 2G, 3G, 4G 网络
     */
    public static boolean isMobile(Context mContext) {
        // ret stays false when no network is active or the active one is not of the mobile type,
        // so a Wi-Fi connection also gives false.
        boolean ret = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when nothing is connected, which the null check below
        // relies on.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            ret = true;
        }
        return ret;
    }

    /**
     * 判断手机移动数据是否开启
     */
    public static boolean getMobileDataState(Context mContext, Object[] arg) {

        // Reads the mobile-data switch through reflection on the ConnectivityManager's own class,
        // because getMobileDataEnabled is not part of the public API.
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // When arg is null, the parameter-type array is null, which selects the no-argument
            // overload, and invoke then passes no arguments. With a non-null arg the lookup asks
            // for a method with a single parameter of arg's runtime array class, for example
            // Object[].class.
            Method method = cm.getClass().getMethod("getMobileDataEnabled", arg == null ? null : new Class[]{arg.getClass()});
            return (boolean) method.invoke(cm, arg);
        } catch (Exception e) {
        }
        // Any failure lands here: a missing method, denied access, an argument mismatch, or a null
        // result that cannot be unboxed. So false means either that mobile data is off or that its
        // state could not be read.
        return false;

    }

    /**
     * 判断是否为平板
     */
    public static boolean isTabletDevice(Context mContext) {

        // screenLayout packs several fields into one int, so masking with SCREENLAYOUT_SIZE_MASK
        // keeps only the size class: small 1, normal 2, large 3, xlarge 4, undefined 0. The test
        // is therefore true only for large and xlarge screens; a typical phone reports 2 and gives
        // false.
        int screenLayout = mContext.getResources().getConfiguration().screenLayout;
        return ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * 将图片文件转化为字节数组字符串
     * 并对其进行Base64编码处理
     *
     * @return 返回Base64编码过的字节数组字符串
     */
    public static String fileToBase64(File file) {
        // base64 stays null when the file cannot be opened or read, so callers get null instead of
        // an exception and must check for it.
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read. Only the length
            // bytes actually read are encoded. Base64.DEFAULT wraps the output into lines with
            // newline characters, so the result is not a single-line string.
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the stream is released on both success and failure.
            // An error while closing is only printed and does not change the returned value.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    /**
     * Uploads the image at imagePath to the bucket buckname with STS temporary credentials, then
     * reports the public URL through EventBus. Nothing is returned to the caller. The object key
     * is studentAvatar/ followed by the stored gardenId and studentNo, plus .jpg. For example,
     * gardenId "12" and studentNo "345" give studentAvatar/12345.jpg, so a later upload for the
     * same student replaces the same object.
     */
    public static void ReturnImageUrl(Context mContext, String imagePath, String accessKeyId, String accessKeySecret, String securityToken, String endPoint, String buckname, String studentNo) {
        //使用Sts鉴权模式
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

        // These limits apply only to the client built below, which is created anew on every call,
        // so concurrency is bounded per call, not across calls.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // The endpoint comes from the system property oss.endpoint. If that is not set, it comes
        // from backend.url, and if that is not set either, from the built-in default URL. Trailing
        // slashes are stripped only from the backend.url or default value, so a trailing slash on
        // oss.endpoint itself is kept. The application context is passed so the client does not
        // hold on to an activity.
        OSS oss = new OSSClient(mContext.getApplicationContext(), System.getProperty("oss.endpoint", System.getProperty("backend.url", "http://127.0.0.1:18080/").replaceAll("/+$", "")), credentialProvider, conf);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(buckname, "studentAvatar/" + SharedPreferencesUtil.getString(mContext, "gardenId", "") + studentNo + ".jpg", imagePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; no view is updated during the upload.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        //oss异步上传任务
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Callbacks run only after asyncPutObject has finished, and the method itself has
                // already returned by then.
                Log.d("------===", "onSuccess");
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // Builds the object's public URL from the bucket and the key of this request, and
                // posts it as an ImageMessageEvent. Subscribers to that event are the only way the
                // result reaches the rest of the app.
                EventBus.getDefault().post(new ImageMessageEvent(oss.presignPublicObjectURL(buckname, request.getObjectKey())));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Client-side and server-side failures are logged separately, and either exception
                // may be null. No event is posted on failure, so subscribers waiting for an
                // ImageMessageEvent receive nothing for a failed upload.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                Log.d("------===", "onFailure");
            }
        });
    }

    /**************登录*****微信*******************/
    public static void login(Context mContext, IWXAPI api) {
        // Starts a WeChat OAuth request. A fresh handle is created with Contants.APP_ID and
        // registered before use; the api argument is not used to send anything.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, Contants.APP_ID);
        msgApi.registerApp(Contants.APP_ID);
        // When the WeChat client is missing, the user only sees a toast and no request is sent.
        if (msgApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";   //获取用户信息，固定值为snsapi_userinfo
            req.state = "wechat_sdk_demo_test";  //用于保持请求和回调的状态，授权请求后原样带回给第三方。
            // sendReq only hands the request to the WeChat client. The authorization result comes
            // back through the WeChat SDK's callback path, not through this method.
            msgApi.sendReq(req);
        } else {
            Tools.ShowToast(mContext, "您还未安装微信客户端！");

        }


    }

    /***
     * 校验应用签名
     */
    public static boolean singCheck(Context context) {
        // The expected signing-certificate fingerprint, as colon-separated hex bytes. It is handed
        // to SignCheck together with the context, and SignCheck's check() decides the result.
        String sinf = "D2:04:54:6C:61:FA:B1:B9:BE:18:2F:FC:43:29:38:F7:83:78:F2:6C";
        SignCheck signCheck = new SignCheck(context, sinf);
        boolean ret = signCheck.check();
        // On a failed check, SignCheck's error tips are shown before returning false; any further
        // reaction is up to the caller.
        if (!ret) {
            signCheck.showCheckErrorTips();
            return false;
        } else {
            return true;
        }
    }


    /****
     * 弹出一个Toast
     *
     * @param mContext
     */
    public static void ShowToast(Context mContext, String text) {

        // Builds the toast from the R.layout.toast layout instead of Toast.makeText, puts the text
        // into that layout's R.id.text view, centres it on screen and uses the long duration.
        Toast toast = new Toast(mContext);
        View root = View.inflate(mContext, R.layout.toast, null);
        TextView tv = root.findViewById(R.id.text);
        tv.setText(text);
        toast.setView(root);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /****
     * 弹出版本更新对话框
     *
     * @param mContext
     * @param UpdateUrl
     */
    public static Dialog NewVisionDialog(Activity mContext, String title, String content, String UpdateUrl, String visionText, boolean isCup) {
        // Shows the update prompt and returns it already showing. The confirm button hands this
        // dialog, its progress bar and the button itself to downloadUpdateApk, and the download
        // dismisses the dialog when it finishes. With isCup false the cancel button is hidden and
        // the dialog cannot be closed by the back key or an outside touch, so its only exit is
        // through the download. The title argument is not shown anywhere in the layout.
        final Dialog Visiondialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.newvision_view, null);
        Visiondialog.setContentView(inflate);
        //确定按钮
        TextView sure = inflate.findViewById(R.id.sure);

        //取消按钮
        TextView concle = inflate.findViewById(R.id.concle);
        // isCup only decides whether the cancel button is visible; the dialog is non-cancellable
        // either way.
        if (isCup) {
            concle.setVisibility(View.VISIBLE);
        } else {
            concle.setVisibility(View.GONE);
        }
        //进度
        NumberProgressBar numberProgressBar = inflate.findViewById(R.id.numberbar);
        // The progress bar stays hidden until a download actually starts.
        numberProgressBar.setVisibility(View.GONE);

        TextView visionTexttv = inflate.findViewById(R.id.vision_text);
        visionTexttv.setText(visionText);

        TextView contentTextview = inflate.findViewById(R.id.content_text);
        contentTextview.setText(content);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty URL the dialog stays open with a toast. The button stays
                // enabled, so the user can tap again.
                if (TextUtils.isEmpty(UpdateUrl)) {
                    ShowToast(mContext, "下载地址为空");
                } else {
                    // The progress bar is shown and the button disabled before the download
                    // starts, so a second tap cannot start a second download. onFinished in
                    // downloadUpdateApk enables the button again.
                    numberProgressBar.setVisibility(View.VISIBLE);
                    sure.setText("正在下载中……");
                    sure.setEnabled(false);
                    downloadUpdateApk(mContext, Visiondialog, UpdateUrl, numberProgressBar, sure);
                }
            }
        });

        concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Visiondialog.dismiss();
            }
        });


        Visiondialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // Window setup shared by most dialogs in this class: centred, as wide as the default
        // display in pixels, and with y set to 20. With centre gravity, y is an offset from the
        // centred position, not from the top edge. The modified attributes must be written back
        // with setAttributes to take effect.
        Window dialogWindow = Visiondialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // setCancelable(false) blocks the back key and setCanceledOnTouchOutside(false) blocks
        // taps outside, so only the dialog's own buttons can dismiss it.
        Visiondialog.setCancelable(false);
        Visiondialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = Visiondialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();

        lp.y = 20;
        Visiondialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);

        Visiondialog.show();
        return Visiondialog;
    }


    /**
     * Download target path. It is set by downloadUpdateApk each time that method runs with storage
     * mounted, and handed to xUtils as the save path.
     */
    public static String Installpath;

    /**
     * The file reported by the last successful download. It is written before installation starts
     * and read later by onActivityResult when the user had to grant the unknown-sources permission
     * first. It is null until a download succeeds, and installAPK then falls back to the default
     * path.
     */
    public static File APKfile;

    /****
     * 下载APK动态安装
     *
     * @param mContext
     * @param UpdateUrl
     */
    public static void downloadUpdateApk(final Context mContext, final Dialog mDialog, final String UpdateUrl, final NumberProgressBar mSeek, final TextView submit) {

        // A download happens only when external storage is mounted. Otherwise the method returns
        // without downloading or touching the dialog, which leaves the confirm button as the
        // caller set it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//存在SD卡
            // Passing Environment.MEDIA_MOUNTED as the type names a subdirectory of the app's
            // external files directory. The apk therefore goes to that directory, then "mounted",
            // then student.apk, which is the same path installAPK rebuilds when it is given null.
            Installpath = mContext.getExternalFilesDir(Environment.MEDIA_MOUNTED) + "/student.apk";
            RequestParams requestParams = new RequestParams(UpdateUrl);
            requestParams.setSaveFilePath(Installpath);  //安装包保存路径
            requestParams.setAutoRename(true);
            Log.i("ddd", Installpath);
            // xUtils performs the GET asynchronously and reports through the callbacks below. The
            // method returns as soon as the request is queued.
            x.http().get(requestParams, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    // The result is stored before any install attempt so that onActivityResult can
                    // still install it after a detour through settings.
                    APKfile = result;
                    Log.i("ddd", "下载成功");
                    // From Android 8.0 the app needs the permission to install unknown apps.
                    // Without it, the user is sent to the settings screen and installation waits
                    // for onActivityResult. On older versions the installer opens immediately.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!isHasInstallPermissionWithO(mContext)) {
                            startInstallPermissionSettingActivity(mContext);
                        } else {
                            installAPK(result, mContext);
                        }
                    } else {
                        installAPK(result, mContext);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors are only logged and no message is shown to the user. onFinished still
                    // runs afterwards and closes the dialog.
                    Log.i("ddd", "下载失败============" + ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    Log.i("ddd", "取消下载");

                }

                @Override
                public void onFinished() {
                    Log.i("ddd", "结束下载");
                    // onFinished follows success, error and cancellation alike. The button is
                    // re-enabled and the dialog dismissed in every case, and on success the
                    // install intent or settings screen has already been launched by this point.
                    submit.setEnabled(true);
                    mDialog.dismiss();
                }

                @Override
                public void onWaiting() {
                    Log.i("ddd", "等待下载");
                }

                @Override
                public void onStarted() {
                    Log.i("ddd", "开始下载");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    Log.i("ddd", "正在下载中......" + total + "----" + current + "=====");
                    // Percentage from bytes. For example, total 2,000,000 and current 500,000 give
                    // 0.25 × 100 = 25. If total is 0, the double division gives Infinity, or NaN
                    // when current is also 0, and the int cast turns those into Integer.MAX_VALUE
                    // or 0.
                    mSeek.setProgress((int) ((current * 1.0 / (total * 1.0)) * 100));
                }
            });
        }
    }

    /****
     * 安装APK
     *
     * @param file
     * @param mContext
     */
    public static void installAPK(File file, Context mContext) {
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A null file falls back to the default download path. This happens when onActivityResult
        // runs before any download has succeeded in this process.
        if (file == null) {
            file = new File(mContext.getExternalFilesDir(Environment.MEDIA_MOUNTED) + "/student.apk");
            System.out.println("--------------===nuu===" + file.toString());
        }
        // A missing file ends the method silently, with no message to the user.
        if (!file.exists()) return;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.elvovo.project.FileProvider", file);
            // addFlags comes after setFlags because setFlags replaces all flags, so the reverse
            // order would drop NEW_TASK or the read grant the installer needs to open the content
            // URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        } else {
            // Older versions accept a plain file URI. NEW_TASK is set on both paths because the
            // context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    /**
     * 判断是否有安装未知来源应用的权限
     *
     * @return
     */
    public static boolean isHasInstallPermissionWithO(Context context) {
        // A null context counts as having no permission.
        if (context == null) {
            return false;
        }
        // canRequestPackageInstalls exists only from API 26; downloadUpdateApk calls this only
        // after an SDK check.
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 开启设置安装未知来源应用权限界面
     *
     * @param context
     */
    public static void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        // The package: URI scopes the settings screen to this app, so the user lands directly on
        // its own unknown-sources toggle.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        // The context must be an Activity, because the next line casts it. The user's return is
        // delivered to that activity's onActivityResult with request code 5000, where the install
        // can be resumed through Tools.onActivityResult.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) context).startActivityForResult(intent, 5000);
    }

    /**
     * Installs the file from the last successful download, or the file at the default path when
     * APKfile is null. The install permission is not checked again before the installer intent is
     * launched.
     */
    public static void onActivityResult(Context mContext) {
        installAPK(APKfile, mContext);
    }

    /********录音*********/
    public static void Record_Dialog(Activity mContext, int requestCode) {
        // Microphone pre-prompt. Confirming dismisses the dialog and checks RECORD_AUDIO. If the
        // permission is already granted, nothing else happens. If it is denied and the user has
        // refused before, or PermissionUtils reports it disabled, the settings dialog opens.
        // Otherwise the system prompt is requested with the caller's requestCode, and the answer
        // arrives in the activity's onRequestPermissionsResult.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_poprecord, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is dismissed first, so the settings dialog or system prompt that
                // follows does not appear on top of it.
                inviteDialog.dismiss();
                int recordPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
                //检查权限
                if (recordPermission == PackageManager.PERMISSION_DENIED) {
                    // shouldShowRequestPermissionRationale is true after an earlier denial.
                    // Together with the PermissionUtils check, either condition sends the user to
                    // the settings dialog instead of asking again.
                    boolean isUserNoCheck = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.RECORD_AUDIO);
                    boolean isPermissionDisabled = PermissionUtils.isPermissionDisabled(mContext, Manifest.permission.RECORD_AUDIO);

                    //权限被拒绝，点击了不再提示
                    boolean isRefusePermission = isPermissionDisabled || isUserNoCheck;
                    if (isRefusePermission) {
                        RecordSetting_Dialog(mContext);
                    } else {
                        //其他情况下的，直接请求权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mContext.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
                        }
                    }
                }

            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        // Same window setup as in NewVisionDialog.
        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

    }

    /**
     * Shown when the microphone permission has been refused. Confirming opens this app's system
     * detail page, where the user can grant the permission by hand. The page is started with
     * startActivity, so no result comes back here.
     */
    public static void RecordSetting_Dialog(Activity mContext) {
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_poprecord_deny, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package name is a literal rather than context.getPackageName(), so the
                // settings page is always the one for com.elvovo.project.
                localIntent.setData(Uri.fromParts("package", "com.elvovo.project", null));
                mContext.startActivity(localIntent);

            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

    }

    /******************内存卡*******************/
    public static void Storage_Dialog(Activity mContext) {
        // Storage pre-prompt covering both read and write access. Permission counts as missing if
        // either one is denied. Any of the four refusal checks sends the user to
        // StorageSetting_Dialog. Otherwise both permissions are requested together.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popstorage, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                // Both grants are read up front because the dialog treats the pair as one: a
                // single denial is enough to continue to the request or settings path.
                int storagePermission = ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.READ_EXTERNAL_STORAGE);
                int storagePermission2 = ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                //检查权限
                if (storagePermission == PackageManager.PERMISSION_DENIED ||storagePermission2==PackageManager.PERMISSION_DENIED ) {
                    boolean isUserNoCheck = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);

                    boolean isUserNoCheck_1 = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);


                    boolean isPermissionDisabled = PermissionUtils.isPermissionDisabled(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);

                    boolean isPermissionDisabled_1 = PermissionUtils.isPermissionDisabled(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    //权限被拒绝，点击了不再提示
                    boolean isRefusePermission = isUserNoCheck || isUserNoCheck_1 || isPermissionDisabled || isPermissionDisabled_1;
                    if (isRefusePermission) {
                        StorageSetting_Dialog(mContext);
                    } else {
                        //其他情况下的，直接请求权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The fixed request code 1000 is also used by Camera_Dialog and
                            // CallPhone_Dialog, so a result handler has to look at the permission
                            // names in the result, not only the code.
                            mContext.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1000);
                        }
                    }
                }

            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        // Same window setup as in NewVisionDialog.
        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

    }

    /**
     * Shown when storage access has been refused. Confirming opens this app's system detail page
     * for manual granting; nothing waits for the user to come back.
     */
    public static void StorageSetting_Dialog(Activity mContext) {
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popstorage_deny, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", "com.elvovo.project", null));
                mContext.startActivity(localIntent);

            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

    }

    /******************相机******************/
    public static void Camera_Dialog(Activity mContext) {
        // Camera pre-prompt with the same flow as Record_Dialog. The request uses the fixed code
        // 1000 instead of a caller-chosen one, and refusals lead to CaremaSetting_Dialog.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popcamera, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                int camerraPermission = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA);
                //检查权限
                if (camerraPermission == PackageManager.PERMISSION_DENIED) {
                    boolean isUserNoCheck = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CAMERA);
                    boolean isPermissionDisabled = PermissionUtils.isPermissionDisabled(mContext, Manifest.permission.CAMERA);

                    //权限被拒绝，点击了不再提示
                    boolean isRefusePermission = isUserNoCheck || isPermissionDisabled;
                    if (isRefusePermission) {
                        CaremaSetting_Dialog(mContext);
                    } else {
                        //其他情况下的，直接请求权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mContext.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 1000);
                        }
                    }
                }

            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        // Same window setup as in NewVisionDialog.
        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

    }

    /**
     * Shown when the camera permission has been refused. Confirming opens this app's system detail
     * page; the dialog itself is removed first.
     */
    public static void CaremaSetting_Dialog(Activity mContext) {
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popcarema_deny, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", "com.elvovo.project", null));
                mContext.startActivity(localIntent);

            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

    }

    /******************相机和图片******************/
    public static void CaremaPicture_Dialog(Activity mContext, int requestCode) {
        // Camera pre-prompt for the camera-and-picture case. It works like Camera_Dialog but uses
        // its own layout, passes the caller's requestCode to the system request, and falls back to
        // CaremaPictureSetting_Dialog.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popcamerapicture, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                int camerraPermission = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA);
                //检查权限
                if (camerraPermission == PackageManager.PERMISSION_DENIED) {
                    boolean isUserNoCheck = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CAMERA);
                    boolean isPermissionDisabled = PermissionUtils.isPermissionDisabled(mContext, Manifest.permission.CAMERA);

                    //权限被拒绝，点击了不再提示
                    boolean isRefusePermission = isUserNoCheck || isPermissionDisabled;
                    if (isRefusePermission) {
                        CaremaPictureSetting_Dialog(mContext);
                    } else {
                        //其他情况下的，直接请求权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The caller's requestCode comes back in onRequestPermissionsResult,
                            // which lets the activity tell this request apart from the fixed-code
                            // ones.
                            mContext.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, requestCode);
                        }
                    }
                }

            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

    }

    /**
     * Settings fallback for the camera-and-picture prompt. It has its own layout, and confirming
     * opens this app's system detail page.
     */
    public static void CaremaPictureSetting_Dialog(Activity mContext) {
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popcaremapicture_deny, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", "com.elvovo.project", null));
                mContext.startActivity(localIntent);

            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

    }


    /*************电话************/
    public static void CallPhone_Dialog(Activity mContext) {

        // Phone-call pre-prompt. It checks CALL_PHONE, falls back to CallPhoneSetting_Dialog after
        // a refusal, and otherwise requests the permission with the fixed code 1000.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popcallphone, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                int callPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
                //检查权限
                if (callPermission == PackageManager.PERMISSION_DENIED) {
                    boolean isUserNoCheck = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.CALL_PHONE);
                    boolean isPermissionDisabled = PermissionUtils.isPermissionDisabled(mContext, Manifest.permission.CALL_PHONE);

                    //权限被拒绝，点击了不再提示
                    boolean isRefusePermission = isUserNoCheck || isPermissionDisabled;
                    if (isRefusePermission) {
                        CallPhoneSetting_Dialog(mContext);
                    } else {
                        //其他情况下的，直接请求权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mContext.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1000);
                        }
                    }
                }

            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();
    }

    /**
     * Shown when the phone permission has been refused. Confirming opens this app's system detail
     * page.
     */
    public static void CallPhoneSetting_Dialog(Activity mContext) {
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popcallphone_deny, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", "com.elvovo.project", null));
                mContext.startActivity(localIntent);

            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

    }

    /**
     * A direct call needs the call permission; without it the dialler opens with the number.
     */
    private static String callAction(Context mContext) {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
    }

    /***
     * kefu
     * @param mContext
     */
    public static void Kefu_Dialog(Activity mContext) {

        // Contact dialog whose confirm button is relabelled to a one-tap call. The call goes
        // through callAction: a direct call when CALL_PHONE is granted, otherwise the dialler
        // opens with the number filled in. The dialog closes after the activity has been started.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popkefu, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        sureView.setText("一键拨打");
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the action at tap time means a permission granted while the dialog was
                // open already takes effect.
                Intent it = new Intent(callAction(mContext));
                it.setData(Uri.parse("tel:12345678900"));
                mContext.startActivity(it);
                inviteDialog.dismiss();
            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();


    }

    /****举报****/
    public static void Jubao_Dialog(Activity mContext) {

        // Same one-tap call behaviour as Kefu_Dialog, with its own layout and the same number.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popjubao, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //确定
        TextView sureView = inflate.findViewById(R.id.sure);
        sureView.setText("一键拨打");
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(callAction(mContext));
                it.setData(Uri.parse("tel:12345678900"));
                mContext.startActivity(it);
                inviteDialog.dismiss();
            }
        });


        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();


    }

    /****添加规划师提示页面***/
    public static Dialog PopPlanTeacher_Dialog(Activity mContext, int gardenid) {
        // Planner hint dialog, returned already showing so the caller can dismiss it. The close
        // icon only dismisses. Tapping the hint text dismisses and opens the planner page in
        // MyWebview.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.activity_add_planteacher_tips, null);
        inviteDialog.setContentView(inflate);
        //关闭
        ImageView imageView = inflate.findViewById(R.id.colse);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });
        TextView tv = inflate.findViewById(R.id.addtips);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                Intent intent = new Intent(mContext, MyWebview.class);
                intent.putExtra("title", "我的规划师");
                // The page URL gets query parameters for gardenid and the saved token, which falls
                // back to "0" when none is stored. For example, gardenid 7 and token abc end the
                // URL with &gardenId=7&userToken=abc.
                intent.putExtra("url", Contants.WebUrl_HUIBEN + "/h5BuyCourse/cancatPlanner?fromClient=1&info=1" + "&gardenId=" + gardenid + "&userToken=" + SharedPreferencesUtil.getString(mContext, "save_token", "0"));
                mContext.startActivity(intent);
            }
        });
        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

        return inviteDialog;
    }

    /************锁课*************/
    public static Dialog Lock_Dialog(Activity mContext, String imageUrl, String unitName, String lesinName, String cocosFlag) {
        // Locked-lesson dialog showing the lesson image, unit name and lesson name. Start
        // dismisses it, then opens ConnectionAct when storage access is granted, or the storage
        // pre-prompt when it is not. The dialog is returned already showing.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_locklession, null);
        inviteDialog.setContentView(inflate);
        //课程图片
        ImageView Lessionimageview = inflate.findViewById(R.id.lessionimage);
        //关闭
        ImageView colse = inflate.findViewById(R.id.colse);
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });

        // centerCrop fills the image view and trims any overflow; loading continues asynchronously
        // after the dialog is shown.
        Glide.with(mContext).load(imageUrl).centerCrop().into(Lessionimageview);
        //单元名字
        TextView unitname = inflate.findViewById(R.id.unitname);
        unitname.setText(unitName);
        //课程名字
        TextView lessinName = inflate.findViewById(R.id.lessinname);
        lessinName.setText(lesinName);
        //开始上课
        TextView start = inflate.findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                int storagePermission = ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.READ_EXTERNAL_STORAGE);
                int storagePermission2 = ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                //检查权限
                if (storagePermission != PackageManager.PERMISSION_DENIED &&storagePermission2!=PackageManager.PERMISSION_DENIED ) {
                    Intent intent = new Intent(mContext, ConnectionAct.class);
                    intent.putExtra("cocos", cocosFlag);
                    // The unit number is taken from the first four characters of cocosFlag, so
                    // cocosFlag must be at least four characters long, otherwise substring throws.
                    // For example, "A1B2C3" gives "A1B2".
                    intent.putExtra("unitNo", cocosFlag.substring(0, 4));
                    intent.putExtra("sourceType", 0);
                    mContext.startActivity(intent);
                } else {
                    // The lesson does not start after permission is granted in Storage_Dialog; the
                    // user has to tap Start again.
                    Storage_Dialog(mContext);
                }
            }
        });
        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

        return inviteDialog;
    }

    /************专注力快速联系老师*************/
    public static Dialog Help_Dialog(Activity mContext, String cocosFlag, String unitNo) {
        // Help dialog for a learner who is stuck. It contains a tappable phone link inside the
        // text, a dismiss option, and a button that reopens ConnectionAct in download mode. The
        // dialog is half the screen width plus 50 pixels and is returned already showing.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popnomal, null);
        inviteDialog.setContentView(inflate);
        TextView title = inflate.findViewById(R.id.title);
        title.setText("学习遇到了问题");
        TextView Know = inflate.findViewById(R.id.know);
        LinearLayout cont_L = inflate.findViewById(R.id.content_L);
        Know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });
        TextView content = inflate.findViewById(R.id.content);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String s = mContext.getString(R.string.content_needs_help);
        // Fixed character offsets into R.string.content_needs_help, covering characters 44 to 55.
        // If that text is edited, the offsets must move with it, and setSpan throws if the text
        // becomes shorter than 56 characters.
        int spanStart = 44;
        int spanEnd = 56;

        //将这个监听设置到点击的哪个文字上面
        sb.append(s);
        // The clickable span dials through callAction, so a call is placed directly only when
        // CALL_PHONE is granted.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent it = new Intent(callAction(mContext));
                it.setData(Uri.parse("tel:12345678900"));
                mContext.startActivity(it);
                inviteDialog.dismiss();
            }
        }, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span covers exactly the same range, so the link also looks different from the
        // surrounding text.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0698FF"));
        sb.setSpan(span, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(sb);
        TextView concle = inflate.findViewById(R.id.concle);
        TextView sure = inflate.findViewById(R.id.sure);
        concle.setText("未遇到问题");
        sure.setText("下载学习资源");
        concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                int storagePermission = ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.READ_EXTERNAL_STORAGE);
                int storagePermission2 = ContextCompat.checkSelfPermission(mContext,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                //检查权限
                if (storagePermission != PackageManager.PERMISSION_DENIED &&storagePermission2!=PackageManager.PERMISSION_DENIED ) {
                    Intent intent = new Intent(mContext, ConnectionAct.class);
                    intent.putExtra("cocos", cocosFlag);
                    intent.putExtra("unitNo", unitNo);
                    // unitNo is passed through as given, unlike Lock_Dialog, which cuts it from
                    // cocosFlag. downloadFlag set to true asks ConnectionAct for the download
                    // path.
                    intent.putExtra("downloadFlag", true);
                    intent.putExtra("sourceType", 0);
                    mContext.startActivity(intent);
                } else {
                    Storage_Dialog(mContext);
                }
            }
        });
        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        //获取屏幕长宽
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();
        // Half the display width plus 50 pixels; for example, a 1080-pixel-wide display gives 590.
        lp.width = d.getWidth() / 2 + 50;
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();

        return inviteDialog;
    }

    /*****
     * Ai任务详情点击页面
     */
    public static void H_Task_Dialog(Activity mContext, String title, String content, String type, AiTaskDetailClickStatusBean.DataBean aiDataBean) {
        // Dialog for tapping an AI task detail. Its height, reject row and buttons depend on the
        // bean's status and flags, and the type argument picks the button layout. Ticking the
        // reject box switches to H_RejectDialog, and confirming opens the bean's extra URL in
        // MyWebview when one is present.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popaicourse, null);
        inviteDialog.setContentView(inflate);
        TextView titlet = inflate.findViewById(R.id.title);
        titlet.setText(title);
        TextView Know = inflate.findViewById(R.id.know);
        LinearLayout cont_L = inflate.findViewById(R.id.content_L);
        Know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });
        TextView contentt = inflate.findViewById(R.id.content);
        contentt.setText(content);
        TextView concle = inflate.findViewById(R.id.concle);
        TextView sure = inflate.findViewById(R.id.sure);
        // The status is compared with equals on the literal, so a null status simply matches
        // neither branch.
        String taskDetailStatus = aiDataBean.getTaskDetailStatus();

        // 动态去改变dialog 的高度
        LinearLayout dialogLayout = inflate.findViewById(R.id.dialogH);
        ViewGroup.LayoutParams lp2 = dialogLayout.getLayoutParams();
        // Height in raw pixels on the content layout. Status "01" gives 580 when the reject row is
        // hidden and 720 when it is shown; "02" gives 580 or 630. Any other status keeps the
        // inflated height.
        if ("01".equals(taskDetailStatus)) {
            if (aiDataBean.getShowRejectFlag() == 0) {
                lp2.height = 580;
            } else lp2.height = 720;
        } else if ("02".equals(taskDetailStatus)) {
            if (aiDataBean.getShowRejectFlag() == 0) {
                lp2.height = 580;
            } else lp2.height = 630;
        }
        dialogLayout.setLayoutParams(lp2);


        // 是否显示拒绝 如果为0 不显示
        LinearLayout taskReject = inflate.findViewById(R.id.task_reject);
        // A reject flag of 0 hides the reject row; any other value leaves it visible.
        if (aiDataBean.getShowRejectFlag() == 0) {
            taskReject.setVisibility(View.GONE);
        }
        CheckBox taskRejectCheck = inflate.findViewById(R.id.task_reject_check);
        boolean isClick = true;
        // A task that is already rejected shows the box ticked and locked. setChecked runs before
        // the listener is attached, so it does not trigger a rejection.
        if (aiDataBean.getRejectFlag() == 1) {
            taskRejectCheck.setChecked(true);
            taskRejectCheck.setClickable(false);
            isClick = false;
        }
        // The lambda-style listener needs an effectively final copy of isClick, because isClick
        // itself is reassigned above.
        boolean finalIsClick = isClick;
        taskRejectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a fresh tick on a task that is not yet rejected opens the reject dialog.
                // Unticking, or a tick while locked, does nothing.
                if (isChecked && finalIsClick) {
                    inviteDialog.dismiss();
                    H_RejectDialog(mContext, aiDataBean.getCourseName(), aiDataBean.getTaskId());

                }
            }
        });


        // type must not be null. "openitem" shows a single acknowledge button, and "opencourse"
        // shows the cancel/confirm pair. Any other value keeps the layout's default visibility.
        if (type.equals("openitem")) {
            sure.setText("开通内容提醒");
            cont_L.setVisibility(View.GONE);
            Know.setVisibility(View.VISIBLE);
            Know.setText("知道了");

        } else if (type.equals("opencourse")) {
            sure.setText("去开通");
            cont_L.setVisibility(View.VISIBLE);
            Know.setVisibility(View.GONE);
        }

        concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                // A blank extra parameter makes confirm only dismiss the dialog. Otherwise the URL
                // gets &fromClient=1 appended, which assumes it already has a query string.
                if (StringUtils.isNotBlank(aiDataBean.getExtraParam())) {
                    Intent intent = new Intent(mContext, MyWebview.class);
                    intent.putExtra("title", aiDataBean.getTitle());
                    intent.putExtra("url", aiDataBean.getExtraParam() + "&fromClient=1");
                    mContext.startActivity(intent);
                }
            }
        });
        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();
    }

    /*****
     * Ai任务详情点击拒绝页面
     */
    public static void H_RejectDialog(Activity activity, String courseName, int taskId) {
        // The course name is placed into the warning text, so a null name would appear as the word
        // null.
        String s = "操作后你将无法再接收老师派发的" + courseName + "的AI陪练内容，若需继续接收，请联系老师开通内容。确定不再接收此类任务？";

        final Dialog inviteDialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.result_popnomal, null);
        inviteDialog.setContentView(inflate);
        TextView titlet = inflate.findViewById(R.id.title);
        titlet.setText("提示");
        TextView Know = inflate.findViewById(R.id.know);
        LinearLayout cont_L = inflate.findViewById(R.id.content_L);
        Know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });
        TextView contentt = inflate.findViewById(R.id.content);
        contentt.setText(s);
        TextView concle = inflate.findViewById(R.id.concle);
        TextView sure = inflate.findViewById(R.id.sure);
        sure.setText("确定不再接收");
        cont_L.setVisibility(View.VISIBLE);
        Know.setVisibility(View.GONE);

        concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog and posts a MessageRejectTaskEvent carrying the
                // task id as text, for example 42 becomes "42". The rejection itself is carried
                // out by whoever subscribes to that event.
                inviteDialog.dismiss();
                // 发送拒绝任务事件
                EventBus.getDefault().post(new MessageRejectTaskEvent(String.valueOf(taskId)));
            }
        });
        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();
    }

    /*****
     * Ai任务点击页面
     */
    public static void H_Dialog(Activity mContext, String title, String content, String type, String extraParam, String title2) {
        // Generic AI task dialog. The type argument chooses the confirm label and which button row
        // is visible, and decides the title the web page gets. Confirming opens extraParam in
        // MyWebview when it is not blank. type must not be null.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.result_popnomal, null);
        inviteDialog.setContentView(inflate);
        TextView titlet = inflate.findViewById(R.id.title);
        titlet.setText(title);
        TextView Know = inflate.findViewById(R.id.know);
        LinearLayout cont_L = inflate.findViewById(R.id.content_L);
        Know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });
        TextView contentt = inflate.findViewById(R.id.content);
        contentt.setText(content);
        TextView concle = inflate.findViewById(R.id.concle);
        TextView sure = inflate.findViewById(R.id.sure);

        // The effect of each type on the web page title: "opencourse" keeps the caller's title2,
        // "planteacher" uses a fixed planner title, and every other value clears it. "lock"
        // changes only the label and keeps the layout's default button visibility.
        if (type.equals("lock")) {
            sure.setText("开通学习内容");
            title2 = "";
        } else if (type.equals("untime")) {
            sure.setText("继续学习");
            cont_L.setVisibility(View.GONE);
            Know.setVisibility(View.VISIBLE);
            title2 = "";
        } else if (type.equals("opencourse")) {

            sure.setText("立即开通");
            cont_L.setVisibility(View.VISIBLE);
            Know.setVisibility(View.GONE);
        } else if (type.equals("contactteacher")) {
            sure.setText("联系老师");
            cont_L.setVisibility(View.GONE);
            Know.setVisibility(View.VISIBLE);
            title2 = "";
        } else if (type.equals("planteacher")) {
            sure.setText("联系规划师");
            cont_L.setVisibility(View.VISIBLE);
            Know.setVisibility(View.GONE);
            title2 = "我的规划师";
        } else {
            title2 = "";
        }

        concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });
        // title2 is reassigned in the branches above, so the click listener needs this final copy.
        String finalTitle2 = title2;
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
                // With a blank extraParam, confirm only dismisses. Otherwise &fromClient=1 is
                // appended to extraParam as an extra query parameter.
                if (StringUtils.isNotBlank(extraParam)) {
                    Intent intent = new Intent(mContext, MyWebview.class);
                    intent.putExtra("title", finalTitle2);
                    intent.putExtra("url", extraParam + "&fromClient=1");
                    mContext.startActivity(intent);
                }
            }
        });
        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();
    }

    /***
     * * ××× 老师派发了以下××× 项任务
     *
     * @param mContext
     */
    public static void NewTaskDialog(BaseActivity mContext, List<HomeBean.DataBean.PopEducationTaskInfoListBean> list) {
        // Shows the tasks a teacher assigned as pages in a ViewPager, with one TaskDialogFragment
        // and one dot per list entry. The pages are hosted by a FragmentController created for
        // this dialog, whose lifecycle is driven up to resumed here and destroyed on dismiss. An
        // empty list gives a pager with no pages and no dots.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_task, null);
        inviteDialog.setContentView(inflate);
        ViewPager mViewPager = inflate.findViewById(R.id.viewpager_task_dialog);
        List<Fragment> mData = new ArrayList<>();
        List<String> mDotsList = new ArrayList<>();

        // The dot list holds one empty string per task; only its length matters to the dot
        // indicator.
        for (HomeBean.DataBean.PopEducationTaskInfoListBean bean : list) {
            mData.add(new TaskDialogFragment(bean));
            mDotsList.add("");
        }
        //初始化小点指示器
        RecyclerView rvDots = inflate.findViewById(R.id.rv_dots);
        // Starts with the dot at position 0 selected. The adapter is kept in the static dotAdapter
        // field so that later page changes can replace it.
        dotAdapter = new DotAdapter(0);
        rvDots.setAdapter(dotAdapter);
        dotAdapter.setNewData(mDotsList);
        //设置适配器
        // The activity's fragment manager looks for the pager in the activity's window, not in
        // this dialog's, so the pages get a manager of their own that looks in the dialog.
        FragmentController pages = FragmentController.createController(new FragmentHostCallback<Object>(mContext, new Handler(Looper.getMainLooper()), 0) {
            @Override
            public Object onGetHost() {
                // The activity is returned as the host, so fragments see it through getActivity or
                // getHost.
                return mContext;
            }

            @Override
            public View onFindViewById(int id) {
                // Container views are looked up in this dialog's layout, which is what lets the
                // pager's fragments attach to the ViewPager inside the dialog.
                return inflate.findViewById(id);
            }

            @Override
            public LayoutInflater onGetLayoutInflater() {
                // Each fragment gets its own clone of the activity's inflater, bound to the
                // activity context.
                return LayoutInflater.from(mContext).cloneInContext(mContext);
            }
        });
        // attachHost(null) means no parent fragment, so this manager stands on its own. The
        // dispatch calls that follow must run in this order, create through resume, so fragments
        // added by the adapter reach the resumed state at once.
        pages.attachHost(null);
        pages.dispatchCreate();
        pages.dispatchActivityCreated();
        pages.dispatchStart();
        pages.dispatchResume();
        // The pager adapter uses the controller's own FragmentManager rather than the activity's,
        // following the reason given in the comment above.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages.getSupportFragmentManager(), mData);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面滚动的时候调用
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On each page change a new DotAdapter is built with the selected position and the
                // same dot list, and the static field is replaced.
                dotAdapter = new DotAdapter(position);
                rvDots.setAdapter(dotAdapter);
                dotAdapter.setNewData(mDotsList);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Tearing down the controller on dismiss destroys the task fragments together with
                // the dialog.
                pages.dispatchDestroy();
            }
        });

        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();
    }

    /**
     * Shared across calls: it holds the dot adapter of the most recent NewTaskDialog, or of that
     * dialog's last page change.
     */
    static DotAdapter dotAdapter;

    /***
     * 查看大图
     * @param mContext
     *@param url
     */
    public static Dialog showPic(Activity mContext, String url) {
        // Full-width image viewer that loads url with Glide and is returned already showing.
        // Unlike the other dialogs here, it can be closed with the back key or an outside tap as
        // well as the cancel icon.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo, null, false);
        inviteDialog.setContentView(inflate);
        //图片
        ImageView imageView = inflate.findViewById(R.id.large_image);
        Glide.with(mContext).load(url).into(imageView);
        //取消
        ImageView cancelView = inflate.findViewById(R.id.iv_pic_cancel);

        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });

        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Both flags are true here, so the viewer does not depend only on its cancel icon.
        inviteDialog.setCanceledOnTouchOutside(true);
        inviteDialog.setCancelable(true);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();
        return inviteDialog;
    }

    /****
     * 授权以及用户隐私协议
     *
     * @param mContext
     */
    public static Dialog loginXieYi(Activity mContext) {
        // Terms-and-privacy consent dialog, returned already showing. Two links in the text open
        // the agreement page and the privacy page in MyH5Webview. Both buttons only dismiss, so
        // acting on the user's choice is up to the caller.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_login_xy, null);
        inviteDialog.setContentView(inflate);
        //取消
        TextView cancelView = inflate.findViewById(R.id.concle);
        //同意
        TextView sureView = inflate.findViewById(R.id.sure);

        //协议
        TextView xieyi = inflate.findViewById(R.id.tv_xie_yi);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String s = mContext.getString(R.string.login_xie_yi);
        // Fixed character offsets into R.string.login_xie_yi: the agreement link covers characters
        // 61 to 68 and the privacy link 70 to 79. They must be moved whenever that text changes,
        // and setSpan throws if the text becomes shorter than 80 characters.
        int agreementStart = 61;
        int agreementEnd = 69;
        int privacyStart = 70;
        int privacyEnd = 80;

        //将这个监听设置到点击的哪个文字上面
        sb.append(s);
        // The agreement link opens Contants.WebUrl plus /agreement; the dialog stays open behind
        // the web page.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, MyH5Webview.class);
                intent.putExtra("url", Contants.WebUrl + "/agreement");
                mContext.startActivity(intent);
            }
        }, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The privacy link opens Contants.WebUrl plus /privacy, on the same terms as the agreement
        // link.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, MyH5Webview.class);
                intent.putExtra("url", Contants.WebUrl + "/privacy");
                mContext.startActivity(intent);
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#0698FF"));
        sb.setSpan(span, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span_1 = new ForegroundColorSpan(Color.parseColor("#0698FF"));
        sb.setSpan(span_1, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        xieyi.setText(sb);
        //取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        //同意
        sureView.setOnClickListener(new View.OnClickListener() {
            // Agreeing only closes the dialog here; no consent is stored by this method.
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });
        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();
        return inviteDialog;
    }

    /****
     * 未成年警示页面
     *
     * @param mContext
     */
    public static Dialog youngXieYi(Activity mContext) {
        // Age-check dialog with yes and no buttons, returned already showing. Both buttons only
        // dismiss, so the caller decides what each answer means.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_young_warning, null);
        inviteDialog.setContentView(inflate);
        //不是
        TextView noBt = inflate.findViewById(R.id.no_bt);
        //是
        TextView yesBt = inflate.findViewById(R.id.yes_bt);

        //协议
        TextView youngXieYi = inflate.findViewById(R.id.tv_young_xie_yi);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String s = mContext.getString(R.string.young_xie_yi);
        sb.append(s);
        youngXieYi.setMovementMethod(LinkMovementMethod.getInstance());
        // The string resource is added as plain text with no spans, so the link movement method
        // has nothing to make tappable unless spans are added later.
        youngXieYi.setText(sb);
        //不是
        noBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        //是
        yesBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();

            }
        });
        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();
        return inviteDialog;
    }

    /****
     * 未成年默认开通家长隐私协议警示
     *
     * @param mContext
     */
    public static Dialog parentsXieYi(Activity mContext) {
        // Parental privacy notice, returned already showing. One link in the text opens the
        // privacy page. The log-out and agree buttons both only dismiss, so the caller must act on
        // them.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_young_parents_warning, null);
        inviteDialog.setContentView(inflate);
        //退出登录按钮
        TextView logoutBt = inflate.findViewById(R.id.parents_logout_bt);
        //同意默认权限按钮
        TextView agreeBt = inflate.findViewById(R.id.parents_agree_bt);

        //隐私协议
        TextView xieyi = inflate.findViewById(R.id.tv_young_parents_xie_yi);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String s = mContext.getString(R.string.young_parents_xie_yi);
        // Fixed character offsets into R.string.young_parents_xie_yi, covering characters 40 to
        // 49. They must track any change to that text, and setSpan throws if the text becomes
        // shorter than 50 characters.
        int privacyStart = 40;
        int privacyEnd = 50;

        //将这个监听设置到点击的哪个文字上面
        sb.append(s);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, MyH5Webview.class);
                intent.putExtra("url", Contants.WebUrl + "/privacy");
                mContext.startActivity(intent);
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span_1 = new ForegroundColorSpan(Color.parseColor("#0698FF"));
        sb.setSpan(span_1, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        xieyi.setText(sb);
        //退出登录按钮
        logoutBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its purpose, this button only closes the dialog; no log-out happens in
                // this method.
                inviteDialog.dismiss();

            }
        });
        //同意默认开通家长隐私协议
        agreeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });
        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.width = mContext.getWindowManager().getDefaultDisplay().getWidth();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();
        return inviteDialog;
    }

    /***
     *
     * @return 获取本地Ip地址
     */
    public static String getLocalIpAddress() {
        // Returns the first non-loopback IPv4 address in the order the interfaces and their
        // addresses are listed. IPv6 addresses are skipped. If none is found, or listing fails
        // with a SocketException, the empty string is returned.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /***
     *
     * @param text
     * @return 返回不能为空
     */
    public static String getNotNull(String text) {

        // Both null and the empty string come back as the empty string; any other text, including
        // whitespace, is returned unchanged.
        return TextUtils.isEmpty(text) ? "" : text;

    }

    /***
     *  检测网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, no active network, or an active network that is not available all give
        // false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Drops everything from the first dot on, so a numeric id printed as a decimal comes back
     * whole. For example, "123.0" gives "123" and "12.3.4" gives "12". Null or empty input gives
     * "", and text without a dot is returned as is.
     */
    public static String getStudentId(String studentId) {
        if (TextUtils.isEmpty(studentId))
            return "";
        if (studentId.contains("."))
            return studentId.substring(0, studentId.indexOf("."));
        return studentId;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context, int width) {
        // A width of zero or less means "not given", and the display's current width in pixels is
        // used instead; any positive width is returned untouched.
        if (width <= 0) {
            return context.getResources().getDisplayMetrics().widthPixels;
        } else {
            return width;
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by the display density and adds 0.5 before truncating, which rounds positive
        // values half up. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5, and 10 dp gives
        // 15.5, which becomes 15.
        return (int) (dpValue * scale + 0.5f);
    }

    /****
     *
     * @param text
     * @return 返回不能为空
     */
    public static String getNotNull0(String text) {

        // Same as getNotNull, but null or empty text becomes "0", for callers that need a
        // number-like fallback.
        return TextUtils.isEmpty(text) ? "0" : text;

    }

    /***
     * 正在直播中Dialog
     */
    public static void living(Context mContext) {
        // Notice that a live session is running; its one button only dismisses. The context needs
        // only to be a Context here, because no activity-specific window call is made.
        final Dialog inviteDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_living, null);
        inviteDialog.setContentView(inflate);
        //关闭dialog
        TextView close = inflate.findViewById(R.id.sure);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteDialog.dismiss();
            }
        });
        inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        Window dialogWindow = inviteDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setCancelable(false);
        // Unlike the other dialogs, no width is set, so the window keeps the width from its style;
        // only the y offset is applied.
        WindowManager.LayoutParams lp = inviteDialog.getWindow().getAttributes();
        lp.y = 20;
        inviteDialog.getWindow().setAttributes(lp);
        dialogWindow.setAttributes(lp);
        inviteDialog.show();
    }

    /****
     *  判断List是否不为null且没有元素
     * @param list
     * @param <T>
     * @return
     */
    public static <T> boolean isEmptyList(List<T> list) {

        // True only for a non-null list with no elements, so null gives false. For example, []
        // gives true and null or [x] gives false.
        return list != null && list.size() == 0;

    }

    /**
     * 当前可用内存
     *
     * @param context
     * @return
     */
    public static String getAvailMemory(Context context) {// 获取android当前可用内存大小

        // MemoryInfo is filled in place by getMemoryInfo. availMem is in bytes, and Formatter
        // turns it into a readable size for the context's locale.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // mi.availMem; 当前系统的可用内存
        return Formatter.formatFileSize(context, mi.availMem);// 将获取的内存大小规格化
    }

    /**
     * 总内存
     *
     * @param context
     * @return
     */
    public static String getTotalMemory(Context context) {
        // Reads the total RAM from the first line of /proc/meminfo, converts it from kB to bytes
        // and formats it. If the file cannot be read, the IOException is printed and a formatted
        // size of 0 is returned.
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            // Splitting on runs of whitespace turns a line such as "MemTotal:   3882400 kB" into
            // ["MemTotal:", "3882400", "kB"], so the number is always at index 1.
            fields = firstLine.split("\\s+");
            for (String num : fields) {
                // Each field is logged with the whole first line as its tag.
                Log.i(firstLine, num + "\t");
            }

            // Multiplying by 1024L makes the result a long before it can overflow. For example,
            // 3882400 kB becomes 3975577600 bytes.
            initial_memory = Integer.valueOf(fields[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            localBufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Formatter picks the unit, such as MB or GB, for the byte count, and a failed read
        // formats 0.
        return Formatter.formatFileSize(context, initial_memory);// Byte转换为KB或者MB，内存大小规格化
    }

}
