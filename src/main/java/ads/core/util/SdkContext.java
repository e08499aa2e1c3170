/*
 * Process-wide holder of an application context and the current activity, plus screen,
 * unit-conversion and view helpers. getContext falls back to reflection on the framework's
 * ActivityThread when no context was set, and the screen and conversion methods read display
 * metrics through it. The activity is only stored, so setActivity must be called before
 * getActivity can return one.
 */
package ads.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

import app.reward.core.store.RoundOutlineProvider;

public final class SdkContext {
    public Context context;
    public Activity activity;

    public static volatile SdkContext instance;

    public static SdkContext getInstance() {
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new SdkContext();
                }
            }
        }
        return instance;
    }

    // -------- Context Management --------
    public Context getContext() {
        // Caches the first resolved context; a null result is retried on the next call.
        if (context != null) return context;
        context = resolveApplicationContext();
        return context;
    }

    public void setContext(final Context ctx) {
        context = ctx;
    }

    /**
     * Calls ActivityThread.currentActivityThread().getApplication() reflectively; any failure
     * prints the stack trace and yields null.
     */
    public Context resolveApplicationContext() {
        try {
            Class<?> atClz = Class.forName("android.app.ActivityThread");
            final Object threadObj = atClz.getMethod("currentActivityThread").invoke(atClz);
            Method getAppMethod = threadObj.getClass().getMethod("getApplication");
            return (Context) getAppMethod.invoke(threadObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // -------- Activity Management --------
    public Activity getActivity() {
        return activity;
    }

    /**
     * Prefers the stored activity unless it is finishing, then unwraps ContextThemeWrapper layers
     * until an Activity appears; any other kind of context gives null.
     */
    public Activity getActivity(Context ctx) {
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        if (ctx == null) return null;
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        }
        if (ctx instanceof ContextThemeWrapper) {
            return getActivity(((ContextThemeWrapper) ctx).getBaseContext());
        }
        return null;
    }

    public void setActivity(Activity act) {
        activity = act;
    }

    // -------- Screen Utils --------
    public int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public float getScreenWidthDp() {
        return pxToDp(getScreenWidth());
    }

    public int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public int dpToPx(float dpValue) {
        try {
            float density = getContext().getResources().getDisplayMetrics().density;
            // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28px. Any
            // failure, such as having no context, gives 0.
            return (int) (dpValue * density + 0.5f);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int pxToDp(float pxValue) {
        try {
            float density = getContext().getResources().getDisplayMetrics().density;
            // Guards against dividing by zero; 1080px at density 2.625 gives 411.4 + 0.5,
            // truncated to 411dp.
            if (density <= 0) {
                density = 1.0f;
            }
            return (int) (pxValue / density + 0.5f);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    // -------- Helper Methods --------
    public boolean classExists(String className) {
        // Catches Throwable so that missing classes and link errors both report false; forName
        // also initializes a class it finds.
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public boolean isSdkAvailable() {
        return classExists("");
    }

    public int parseIntSafe(String numStr) {
        // Null or empty input gives 0, as does unparsable text like "12a"; "-5" parses to -5.
        if (TextUtils.isEmpty(numStr)) {
            return 0;
        }
        try {
            return Integer.valueOf(numStr);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    public void removeFromParent(View view) {
        try {
            // Detaches the view only from a ViewGroup parent; any error is swallowed.
            if (view == null || view.getParent() == null) {
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        } catch (Throwable ignore) {
        }
    }

    public void setRoundCorner(View view, int radius) {
        // Outline providers exist from API 21, so older devices get no rounding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new RoundOutlineProvider(radius));
        }
    }
}
