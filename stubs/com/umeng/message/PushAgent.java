// Stand-in for Umeng push's agent (com.umeng.message.PushAgent): the push service is not rebuilt here.
// register hands back a device token made on this device (kept, so it stays the same), aliases are
// kept in memory, and the handlers are held for whoever delivers a message or a tap.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushAliasCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final Set<String> aliases = new HashSet<>();
    private String resourcePackageName;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("push_standin", Context.MODE_PRIVATE);
        String token = sp.getString("deviceToken", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceToken", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /** The handler a tapped notification goes to. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void addAlias(String alias, String type, UPushAliasCallback callback) {
        boolean added = aliases.add(type + ":" + alias);
        callback.onMessage(true, added ? "alias added" : "alias already set");
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        boolean removed = aliases.remove(type + ":" + alias);
        callback.onMessage(true, removed ? "alias deleted" : "alias not set");
    }
}
