/*
 * Runs SdkContext's SDK availability check only for a non-empty class name and swallows any
 * Throwable it throws.
 */
package ads.core.util;

import android.text.TextUtils;

public class SafeInvoker {
    public static void invokeIfSdkAvailable(String requiredClass) {
        try {
            if (!TextUtils.isEmpty(requiredClass)) {
                SdkContext.getInstance().isSdkAvailable();
            }
        } catch (Throwable ignore) {
        }
    }
}
