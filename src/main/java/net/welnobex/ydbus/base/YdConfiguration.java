/*
 * Performs app startup setup from init, in a fixed order. It first deletes the stored ydbus
 * database files, then installs a Timber tree that forwards info-and-above log entries to
 * YdBusCrashLibrary. It then runs the JPush step and finally Analysis.init, both with the
 * application context.
 */
package net.welnobex.ydbus.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;

import net.welnobex.ydbus.utils.Analysis;

import timber.log.Timber;

public class YdConfiguration {

    private static final String TAG = YdBusCrashLibrary.class.getSimpleName();

    public static void init(Application app) {

        initActiveAndroid(app.getApplicationContext());
        initTimberConfig();
        initJPush(app.getApplicationContext());
        initUMeng(app.getApplicationContext());

    }

    /**
     * The parent of the files directory is the app's data directory, so this targets
     * databases/ydbus.db and its journal there. Both files are deleted on every init, so each
     * start begins without the earlier database; a missing file is simply skipped.
     */
    private static void initActiveAndroid(Context context) {
        File externalFilesDir = context.getFilesDir();
        externalFilesDir = externalFilesDir.getParentFile();

        File file = new File(externalFilesDir.getPath() + "/databases/ydbus.db");
        File file1 = new File(externalFilesDir.getPath() + "/databases/ydbus.db-journal");
        if (file.exists()) {
            file.delete();
        }
        if (file1.exists()) {
            file1.delete();
        }
    }

    private static void initUMeng(Context context) {
        Analysis.init();
    }

    private static void initJPush(Context context) {
    }

    private static void initTimberConfig() {
        Timber.plant(new CrashReportingTree());
    }

    private static void initLeakAnalytics(Application app) {
    }

    private static class CrashReportingTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Debug and verbose entries are dropped. Every other priority is logged as text, and a
            // throwable is forwarded as well only for error or warn.
            if (priority == Log.DEBUG || priority == Log.VERBOSE) {
                return;
            }

            YdBusCrashLibrary.log(priority, tag, message);

            if (t != null) {
                if (priority == Log.ERROR) {
                    YdBusCrashLibrary.logError(t);
                } else if (priority == Log.WARN) {
                    YdBusCrashLibrary.logWarning(t);
                }
            }
        }
    }

    public final static class YdBusCrashLibrary {

        /**
         * Throws if ever constructed, since the class is used only through its static methods.
         */
        private YdBusCrashLibrary() {
            throw new AssertionError("No instances.");
        }

        public static void log(int priority, String tag, String message) {
        }

        public static void logWarning(Throwable t) {
        }

        public static void logError(Throwable t) {
        }
    }
}
