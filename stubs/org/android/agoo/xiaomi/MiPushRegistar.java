// Stand-in for the push vendor channel registrar (org.android.agoo.xiaomi.MiPushRegistar): the vendor
// push channel is not rebuilt here, registration only notes the call.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "vendor channel not available, app " + appId);
    }
}
