// Replacement for the missing network library (sdk.net.core), written for this repo on okhttp 3.
// Not the original library.
package sdk.net.core.util;

import android.util.Log;

/**
 * Logging of the network layer.
 */
public class LogUtil {
    public static final String TAG = "net";

    /**
     * @param level an android.util.Log priority (3 debug, 4 info, ...)
     */
    public static void log(String msg, int level) {
        Log.println(level, TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
