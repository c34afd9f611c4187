// Stand-in for Xiaomi push's client: no push service runs here, so the app is never registered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** The registration id; null, as no registration happens. */
    public static String getRegId(Context context) {
        return null;
    }
}
