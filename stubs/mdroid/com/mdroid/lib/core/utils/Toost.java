// Stands in for the com.mdroid library (not served): short toasts from anywhere, shown on the main thread.
package com.mdroid.lib.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Toost {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static Context context() {
        if (sContext == null) {
            sContext = DBUtils.app();
        }
        return sContext;
    }

    public static void show(int messageResId) {
        show(context().getString(messageResId));
    }

    public static void show(final CharSequence message) {
        if (message == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context(), message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
        }
    }

    public static void message(CharSequence message) {
        show(message);
    }
}
