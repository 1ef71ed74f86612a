// Stand-in for Aliyun high availability's entry point (com.alibaba.ha.adapter.AliHaAdapter): the crash
// and log service is not rebuilt here; it keeps the chosen plugins and logs the start locally.
package com.alibaba.ha.adapter;

import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public class AliHaAdapter {
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();
    private final Set<Plugin> plugins = EnumSet.noneOf(Plugin.class);
    private boolean debug;

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public void openDebug(boolean debug) {
        this.debug = debug;
    }

    public void start(AliHaConfig config) {
        if (debug) {
            Log.i("AliHa", "start " + config.appVersion + " channel=" + config.channel + " plugins=" + plugins);
        }
    }
}
