/*
 * Sends requests to the app's server through xUtils and hands each reply to a RetrofitListener,
 * with one shared loading dialog shown while a request runs. getData, postData and postMyDataForm
 * differ mainly in how they send data: a GET, a POST with a JSON body, and a multipart POST. Each
 * one shows the dialog through showProDialog, attaches the same client headers and the stored
 * token, then queues the call. On reply the body is parsed into the caller's class. A code of
 * "701" instead clears the saved login and restarts at LoginAct, at most once per NetFlag cycle.
 * Whatever the outcome, onFinished hides the dialog and calls closeRefresh.
 */
package com.elvovo.project.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.elvovo.project.MainActivity;
import com.elvovo.project.R;
import com.elvovo.project.activity.SplashAct;
import com.elvovo.project.activity.login.LoginAct;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Controller2 {
    /**
     * One loading dialog shared by all requests. showProDialog replaces it with a new instance,
     * and every callback path closes it through dismissDialog.
     */
    public static Dialog dialog;
    /**
     * Guards the 701 logout so the toast and redirect run only while this is true. LoginAct sets it
     * back to true when it opens.
     */
    public static boolean NetFlag = true;

    /**
     * Sends a GET with the given parameters and the common headers. synchronized locks the class
     * only while the request is built and queued; the reply arrives later in the callback, outside
     * the lock. map may be null. If listener is null, results are dropped but the dialog is still
     * closed.
     */
    public synchronized static <T> void getData(final Context mcontent, final String path, Map map, final Class<T> dataBean, final RetrofitListener<T> listener) {


        // A new dialog is made only when none is visible, so overlapping calls share one spinner
        // instead of stacking several.
        if (dialog == null || !dialog.isShowing()) {

            showProDialog(mcontent);

        }

        final RequestParams params = new RequestParams(path);
        //遍历map
        if (map != null) {
            // The key set is typed as String, so a caller's map with a non-String key throws
            // ClassCastException in this loop.
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                Object value = map.get(key);
                params.addBodyParameter(key, value);
                // Values are logged as *** so request data stays out of logcat; only the keys
                // appear.
                Log.e("cdj", "======普通参数====key===" + key + "=======value===" + "***");
            }
        }


        Map headMap = new HashMap<String, Object>();


        // The token is saved at login. When none is stored the header is "0", and after a 701
        // logout it is an empty string.
        headMap.put("Authorization", SharedPreferencesUtil.getString(mcontent, "save_token", "0"));

        // Fixed client identifiers, plus the device brand and the app version name, go with every
        // request in all three methods.
        headMap.put("clientWay", "0");
        headMap.put("platform", "3");
        headMap.put("clientSpec", android.os.Build.BRAND);
        headMap.put("clientVersion", TDevice.getVersionName(mcontent));

        //遍历map
        Set<String> keySet = headMap.keySet();
        for (String key : keySet) {
            // Every header value put above is a String, so this cast holds; adding a non-String
            // header would throw ClassCastException here.
            String value = (String) headMap.get(key);
            params.addHeader(key, value);
            Log.e("cdj", "======普通参数====key===" + key + "=======value===" + ("Authorization".equals(key) ? "***" : value));
        }


        //执行请求
        x.http().get(params, new Callback.CommonCallback<String>() {

            // xUtils calls this with the raw body when the HTTP status is a success; the app-level
            // code inside the body then picks the branch.
            @Override
            public void onSuccess(String result) {

                if (dialog == null || !dialog.isShowing()) {

                    dismissDialog();

                }

                Log.e("cdj", "=====" + path);

                Object obj;
                try {

                    // The body is parsed into dataBean before the code is checked. If parsing
                    // fails, neither branch runs and the listener gets onError from the catch.
                    obj = GsonUtil.getGson().fromJson(result, dataBean);

                    JSONObject bean = new JSONObject(result);
                    // Throws JSONException when the response has no "code" field. The catch below
                    // tells the listener with the server error text.
                    String rspCode = bean.getString("code");

                    // "701" means another login has taken the session. The listener's onSuccess is
                    // not called. The logout runs only if a listener was passed and NetFlag is
                    // still true, so several parallel 701 replies give one toast and one redirect.
                    if ("701".equals(rspCode)) {
                        if (listener != null) {
                            if (NetFlag){
                                NetFlag = false;
                                Tools.ShowToast(mcontent,mcontent.getResources().getString(R.string.account_otherlogin_text));
                                // Clearing the token and the student id makes later requests send
                                // an empty Authorization until a new login stores one.
                                SharedPreferencesUtil.putString(mcontent, "save_token", "");
                                SharedPreferencesUtil.putString(mcontent, "studentid", "");
                                AppManager.getAppManager().finishAllActivity();
                                Intent login = new Intent(mcontent, LoginAct.class);
                                mcontent.startActivity(login);
                                MainActivity.ThisFinish();

                            }

                        }
                    } else {

                        if (listener != null) {
                            // Every code other than "701", including failure codes from the
                            // server, reaches onSuccess, so callers must check the code in the
                            // parsed bean. The cast holds because obj was built from dataBean.
                            listener.onSuccess((T) obj);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Only parse failures are reported. Any other exception is only printed,
                    // including one thrown by the listener's own onSuccess, and the listener then
                    // gets only closeRefresh.
                    if (listener != null && (ex instanceof JSONException || ex instanceof JsonParseException)) {
                        listener.onError(mcontent.getResources().getString(R.string.net_err_text));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                Log.e("cdj", "=====" + path + "=  onError===" + ex.getMessage());
                String error_msg = "";
                String result = "";
                if (listener != null) {
                    // For an HTTP error status, the error body is read for a "msg" field. If the
                    // body is not JSON or has no msg, result stays "".
                    if (ex instanceof org.xutils.ex.HttpException) {
                        org.xutils.ex.HttpException e = (org.xutils.ex.HttpException) ex;

                        try {

                            JSONObject bean = new JSONObject(e.getResult());
                            result = bean.getString("msg");

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }


                        error_msg = result;

                        // Example: a body of {"msg":"Expired"} gives "Expired". {"msg":null} makes
                        // getString return the text "null", which falls back to net_err_text, as
                        // do an empty or missing msg.
                        if (error_msg == null || error_msg.equals("") || error_msg.equals("null"))
                            error_msg = mcontent.getResources().getString(R.string.net_err_text);
                        listener.onError(error_msg);

                    } else {
                        // Failures without an HTTP status, such as a timeout or no connection, get
                        // the generic net_default_text.
                        error_msg = mcontent.getResources().getString(R.string.net_default_text);
                        listener.onError(error_msg);
                    }
                }


            }

            @Override
            public void onCancelled(CancelledException cex) {

                dismissDialog();

                if (listener != null) {
                    // The cancellation message is passed on unchanged and may be null.
                    listener.onError(cex.getMessage());
                }

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel. This is the one place
                // every request is sure to hide the dialog and end the caller's refresh.
                dismissDialog();

                if (listener != null) {
                    listener.closeRefresh();
                }
            }
        });

    }


    /**
     * Same flow as getData, but sends a POST whose body is the parameters serialised as JSON.
     * Calls made from SplashAct show no dialog.
     */
    public synchronized static <T> void postData(final Context mcontent, final String path, Map map, final Class<T> dataBean, final RetrofitListener<T> listener) {

        // The empty branch exists only to skip showProDialog for SplashAct.
        if (mcontent instanceof SplashAct) {

        } else {

            if (dialog == null || !dialog.isShowing()) {

                showProDialog(mcontent);

            }

        }


        final RequestParams params = new RequestParams(path);

        // Marks the request as JSON; setBodyContent below supplies the actual string.
        params.setAsJsonContent(true);


        //遍历map
        Map mapMap = new HashMap<String, Object>();
        if (map != null) {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                // mapMap copies the caller's entries so that fastjson can serialise them into the
                // body string below.
                mapMap.put(key, map.get(key));
                params.addBodyParameter(key, map.get(key));
                Log.e("cdj", "======普通参数====key===" + key + "=======value===" + "***");
            }
        }


        // Example: a map holding id=5 gives the body {"id":5}; a null or empty map sends {}.
        params.setBodyContent(JSON.toJSONString(mapMap));


        Map headMap = new HashMap<String, Object>();


        headMap.put("Authorization", SharedPreferencesUtil.getString(mcontent, "save_token", "0"));

        headMap.put("clientWay", "0");
        headMap.put("platform", "3");
        headMap.put("clientSpec", android.os.Build.BRAND);
        headMap.put("clientVersion", TDevice.getVersionName(mcontent));

        //遍历map
        Set<String> keySet = headMap.keySet();
        for (String key : keySet) {
            String value = (String) headMap.get(key);
            params.addHeader(key, value);
            Log.e("cdj", "======普通参数====key===" + key + "=======value===" + ("Authorization".equals(key) ? "***" : value));
        }


        //执行请求
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                // Unlike getData, this closes the dialog as soon as the reply arrives, whatever
                // its state.
                dismissDialog();


                Log.e("cdj", "=====" + path);

                Object obj;
                try {

                    obj = GsonUtil.getGson().fromJson(result, dataBean);
                    JSONObject bean = new JSONObject(result);
                    String rspCode = bean.getString("code");

                    // Same "701" handling as getData: at most one forced logout per NetFlag cycle,
                    // and onSuccess is not called.
                    if ("701".equals(rspCode)) {

                        if (listener != null ) {
                            if (NetFlag){
                                NetFlag = false;
                                Tools.ShowToast(mcontent,mcontent.getResources().getString(R.string.account_otherlogin_text));

                                SharedPreferencesUtil.putString(mcontent, "save_token", "");
                                SharedPreferencesUtil.putString(mcontent, "studentid", "");
                                AppManager.getAppManager().finishAllActivity();
                                Intent login = new Intent(mcontent, LoginAct.class);
                                mcontent.startActivity(login);
                                MainActivity.ThisFinish();
                            }
                        }
                    }else {
                        if (listener != null) {
                            listener.onSuccess((T) obj);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // As in getData, only JSON or Gson parse errors reach the listener as
                    // net_err_text.
                    if (listener != null && (ex instanceof JSONException || ex instanceof JsonParseException)) {
                        listener.onError(mcontent.getResources().getString(R.string.net_err_text));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                String error_msg = "";
                String result = "";
                if (listener != null) {
                    // Error text comes from the body's "msg", falling back to net_err_text when it
                    // is empty, missing or "null".
                    if (ex instanceof org.xutils.ex.HttpException) {
                        org.xutils.ex.HttpException e = (org.xutils.ex.HttpException) ex;

                        try {

                            JSONObject bean = new JSONObject(e.getResult());
                            result = bean.getString("msg");

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }


                        error_msg = result;

                        if (error_msg == null || error_msg.equals("") || error_msg.equals("null"))
                            error_msg = mcontent.getResources().getString(R.string.net_err_text);
                        listener.onError(error_msg);

                    } else {
                        error_msg = mcontent.getResources().getString(R.string.net_default_text);
                        listener.onError(error_msg);
                    }
                }


            }

            @Override
            public void onCancelled(CancelledException cex) {

                dismissDialog();

                if (listener != null) {
                    listener.onError(cex.getMessage());
                }
            }

            @Override
            public void onFinished() {
                // Runs after every outcome, so the dialog is hidden and closeRefresh is called
                // even when onSuccess threw.
                dismissDialog();

                if (listener != null) {
                    listener.closeRefresh();
                }
            }
        });

    }


    /**
     * Posts the parameters as a multipart form, so map values may be File objects as well as plain
     * values. Reply handling matches postData, but the dialog is shown for every context,
     * SplashAct included.
     */
    public synchronized static <T> void postMyDataForm(final Context mcontent, final String path, Map map,
                                                       final Class<T> dataBean, final RetrofitListener<T> listener) {


        if (dialog == null || !dialog.isShowing()) {

            showProDialog(mcontent);

        }

        RequestParams params = new RequestParams(path);

        //以multipart表单方式提交
        params.setMultipart(true);
        Map mapMap = new HashMap<String, Object>();
        if (map != null) {
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                mapMap.put(key, map.get(key));
                params.addBodyParameter(key, map.get(key));
                Log.e("cdj", "======普通参数====key===" + key + "=======value===" + "***");
            }
        }


        Map headMap = new HashMap<String, Object>();


        headMap.put("Authorization", SharedPreferencesUtil.getString(mcontent, "save_token", "0"));

        headMap.put("clientWay", "0");
        headMap.put("platform", "3");
        headMap.put("clientSpec", android.os.Build.BRAND);
        headMap.put("clientVersion", TDevice.getVersionName(mcontent));

        //遍历map
        Set<String> keySet = headMap.keySet();
        for (String key : keySet) {
            String value = (String) headMap.get(key);
            params.addHeader(key, value);
            Log.e("cdj", "======普通参数====key===" + key + "=======value===" + ("Authorization".equals(key) ? "***" : value));
        }
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                dismissDialog();


                Log.e("cdj", "=====" + path);

                Object obj;
                try {

                    obj = GsonUtil.getGson().fromJson(result, dataBean);
                    JSONObject bean = new JSONObject(result);
                    String rspCode = bean.getString("code");

                    // A "701" forces the same single logout as in the other two methods.
                    if ("701".equals(rspCode)) {
                        if (listener != null) {
                            if (NetFlag){
                                NetFlag = false;
                                Tools.ShowToast(mcontent,mcontent.getResources().getString(R.string.account_otherlogin_text));
                                SharedPreferencesUtil.putString(mcontent, "save_token", "");
                                SharedPreferencesUtil.putString(mcontent, "studentid", "");
                                AppManager.getAppManager().finishAllActivity();
                                Intent login = new Intent(mcontent, LoginAct.class);
                                mcontent.startActivity(login);
                                MainActivity.ThisFinish();

                            }

                        }
                    } else {

                        if (listener != null) {
                            listener.onSuccess((T) obj);
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (listener != null && (ex instanceof JSONException || ex instanceof JsonParseException)) {
                        listener.onError(mcontent.getResources().getString(R.string.net_err_text));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();

                String error_msg = "";
                String result = "";
                if (listener != null) {
                    // HTTP errors use the server's "msg" text; all other failures get
                    // net_default_text.
                    if (ex instanceof org.xutils.ex.HttpException) {
                        org.xutils.ex.HttpException e = (org.xutils.ex.HttpException) ex;

                        try {

                            JSONObject bean = new JSONObject(e.getResult());
                            result = bean.getString("msg");

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }


                        error_msg = result;

                        if (error_msg == null || error_msg.equals("") || error_msg.equals("null"))
                            error_msg = mcontent.getResources().getString(R.string.net_err_text);
                        listener.onError(error_msg);

                    } else {
                        error_msg = mcontent.getResources().getString(R.string.net_default_text);
                        listener.onError(error_msg);
                    }
                }


            }

            @Override
            public void onCancelled(CancelledException cex) {

                dismissDialog();

                if (listener != null) {
                    listener.onError(cex.getMessage());
                }


            }

            @Override
            public void onFinished() {
                // Final step for every outcome: hides the dialog and ends the caller's refresh.
                dismissDialog();

                if (listener != null) {
                    listener.closeRefresh();
                }
            }
        });


    }


    /**
     * Does nothing when no dialog exists or it is already hidden, so the several callbacks that
     * each call this close the dialog at most once. The field keeps the dismissed instance.
     */
    public static void dismissDialog() {

        if (dialog != null && dialog.isShowing()) {

            dialog.dismiss();

        }

    }


    /**
     * Builds a new loading dialog from dialog_progress, centres it, stores it in the shared field
     * and shows it. Back presses and outside taps cannot close it, so only dismissDialog ends it.
     * It needs a Context that can host a window, normally an Activity.
     */
    public static Dialog showProDialog(final Context context) {

        //创建dialog
        dialog = new Dialog(context, R.style.ActionSheetDialogStyleLoading);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View v =
                inflater.inflate(R.layout.dialog_progress, null);

        dialog.setContentView(v);

        ProgressBar progressBar = dialog.findViewById(R.id.web_progress);//进度

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }


        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        return dialog;

    }

}
