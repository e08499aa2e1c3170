/*
 * Singleton helper for screen sizes and dp conversion, mostly by delegating to SdkContext; only
 * the status bar height is read here, from the platform's status_bar_height dimension.
 */
package app.reward.toast;

import android.app.Activity;
import android.content.Context;

import ads.core.util.SdkContext;

/**
 * Screen sizes and unit conversion, through SdkContext (its context is set at start-up).
 */
public class DensityUtils {
    public static volatile DensityUtils instance;

    public static DensityUtils getInstance() {
        if (instance == null) {
            synchronized (DensityUtils.class) {
                if (instance == null) {
                    instance = new DensityUtils();
                }
            }
        }
        return instance;
    }

    public int dp2px(float dp) {
        return SdkContext.getInstance().dpToPx(dp);
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the platform has no such resource, so the height falls back to
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public int getScreenWidth() {
        return SdkContext.getInstance().getScreenWidth();
    }

    public Activity getActivity(Context context) {
        return SdkContext.getInstance().getActivity(context);
    }
}
