/*
 * Static logging helpers: info and error write under a fixed tag, debug and logError take a tag,
 * and all of them are skipped when debug is false.
 */
package ads.core.util;

import android.util.Log;

public class AdLogger {
    private static final String TAG = "KuaiShow";
    /**
     * On by default; setEnabled switches all output.
     */
    public static boolean debug = true;

    public static void logError(String tag, String msg) {
        if (!debug) {
            return;
        }
        Log.e(tag, msg);
    }

    public static void info(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (!debug) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        logError(TAG, msg);
    }

    public static void setEnabled(boolean enabled) {
        debug = enabled;
    }
}
