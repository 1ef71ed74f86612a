// Stand-in for Umeng push's message handler (com.umeng.message.UmengMessageHandler).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** null asks for the default notification; no push arrives here, the push service is not rebuilt. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
