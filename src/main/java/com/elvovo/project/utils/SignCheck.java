/*
 * Compares the SHA1 of the app's first signing certificate, printed as colon-separated upper-case
 * hex, with a given string. When the check fails, it can show a dialog that can't be dismissed and
 * that ends the app.
 */
package com.elvovo.project.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名校验：把安装包签名证书的 SHA1（形如 D2:04:...）与给定值比较
 */
public class SignCheck {
    private final Context context;
    private final String realCer;

    public SignCheck(Context context, String realCer) {
        this.context = context;
        this.realCer = realCer;
    }

    /**
     * 签名一致返回 true
     */
    public boolean check() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature in the array is hashed.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Each digest byte becomes two upper-case hex digits joined by colons; for
                // example, bytes 0x0A, 0xFF, 0x03 give "0A:FF:03", and the 20-byte SHA1 gives 59
                // characters.
                sb.append(String.format("%02X", b));
            }
            // The expected value is trimmed and upper-cased, so lower-case input matches, but it
            // must include the colons.
            return sb.toString().equals(realCer.trim().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null realCer, counts as a mismatch.
            return false;
        }
    }

    /**
     * 签名不符：提示后退出应用
     */
    public void showCheckErrorTips() {
        // The dialog needs a context that can show a window, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle("警告")
                .setMessage("请前往官方渠道下载正版应用！")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppManager.getAppManager().finishAllActivity();
                        // Finishing tracked activities first closes the screens, and then the
                        // process is ended outright.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .show();
    }
}
