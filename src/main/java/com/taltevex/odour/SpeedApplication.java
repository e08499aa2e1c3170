/*
 * Sets up process-wide state once at start: the preferences store, the SDK context, the line
 * database and activity tracking. It then starts a guest login, and a config load follows whether
 * the login succeeds or fails. The static instance gives other code the observer hub, the stored
 * duration and mode, and the single saved line. The lifecycle callbacks count started activities,
 * so the time from the last stop to the next first start can be read back as background time. They
 * also hand the resumed activity to the SDK.
 */
package com.taltevex.odour;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Observer;

import ads.core.util.SdkContext;
import app.callback.Callback;
import app.config.AppConfigManager;
import app.reward.toast.PrefsStore;
import app.speed.core.base.DataChangeNotifier;
import app.store.LineDatabaseHelper;

import com.taltevex.odour.games.bean.LineSql;
import com.taltevex.odour.model.TaskReceiver;

/**
 * 应用入口：启动时初始化存储、上下文、页面跟踪，游客登录并加载云控配置
 */
public class SpeedApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set first thing in onCreate, so getInstance returns null only before the application has
     * been created.
     */
    public static SpeedApplication instance;
    /**
     * 启动初始化完成
     */
    public static boolean initialized;
    /**
     * Shared by the whole process: observers added through addObserver receive whatever object
     * notifyObservers passes.
     */
    public DataChangeNotifier notifier = new DataChangeNotifier();
    public LineDatabaseHelper lineDatabase;
    public Activity currentActivity;
    public boolean enabled;
    /**
     * Activities between onActivityStarted and onActivityStopped; 0 means none is visible, so the
     * app is in the background.
     */
    public int startedCount;
    /**
     * Both stamps come from elapsedRealtime, so they keep counting through deep sleep and ignore
     * wall-clock changes; 0 means not yet recorded.
     */
    public long stopTime;
    public long resumeTime;

    public static SpeedApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other init steps so that anything they trigger can already reach
        // getInstance.
        instance = this;
        PrefsStore.init(this);
        SdkContext.getInstance().setContext(this);
        lineDatabase = new LineDatabaseHelper(this);
        // Registered before any activity starts, so the first onActivityStarted stamps resumeTime.
        registerActivityLifecycleCallbacks(this);
        // 安装完成广告应用的广播（Android 8.0起清单中静态注册收不到）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentFilter packageAdded = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            packageAdded.addDataScheme("package");
            registerReceiver(new TaskReceiver(), packageAdded);
        }
        // 游客登录成功后再拉取配置
        AppConfigManager.getInstance().refreshUserInfo(new Callback() {
            @Override
            public void onSuccess(Object data) {
                // Success and error both load the config with no callback, so the config is
                // fetched even when the guest login fails.
                AppConfigManager.getInstance().loadConfig(null);
            }

            @Override
            public void onError(int code, String message) {
                AppConfigManager.getInstance().loadConfig(null);
            }
        });
        // Set as soon as the login request has been issued; it does not wait for either callback
        // or for loadConfig.
        initialized = true;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void addObserver(Observer observer) {
        notifier.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        notifier.deleteObserver(observer);
    }

    public void notifyObservers(Object arg) {
        notifier.notifyDataChange(arg);
    }

    /**
     * 已获得的时长
     */
    public String getDuration() {
        String duration = PrefsStore.getInstance().getString("duration");
        // A missing key reads as an empty string, so callers never receive null.
        return duration == null ? "" : duration;
    }

    public void setDuration(String duration) {
        PrefsStore.getInstance().putString("duration", duration);
    }

    public int getMode() {
        // Any stored value other than "1", including a missing one, reads as 0; for example
        // setMode(2) followed by getMode() gives 0.
        return "1".equals(PrefsStore.getInstance().getString("mode")) ? 1 : 0;
    }

    public void setMode(int mode) {
        PrefsStore.getInstance().putString("mode", String.valueOf(mode));
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 保存当前线路，只保留一条
     */
    public void selectLine(LineSql line) {
        // Deleting every row before the insert keeps at most one row, so getCurrentLine's
        // newest-row query returns this line.
        SQLiteDatabase db = lineDatabase.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("line_id", line.getLine_id());
        values.put("title", line.getTitle());
        values.put("delay", line.getDelay());
        values.put("up", line.getUp());
        values.put("space", line.getSpace());
        db.delete("lines", null, null);
        db.insert("lines", null, values);
    }

    public LineSql getCurrentLine() {
        // Newest row by id, limited to one; try-with-resources closes the cursor; an empty table
        // gives null, and a missing column makes getColumnIndexOrThrow throw.
        try (Cursor c = lineDatabase.getReadableDatabase().query("lines", null, null, null, null, null, "id desc", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            return new LineSql(c.getLong(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("line_id")),
                    c.getString(c.getColumnIndexOrThrow("title")), c.getString(c.getColumnIndexOrThrow("delay")),
                    c.getString(c.getColumnIndexOrThrow("up")), c.getString(c.getColumnIndexOrThrow("space")));
        }
    }

    public String getCurrentLineTitle() {
        LineSql line = getCurrentLine();
        return line == null ? "" : line.getTitle();
    }

    /**
     * 从此刻起计算切到后台的时间
     */
    public void resetStopTime() {
        stopTime = SystemClock.elapsedRealtime();
    }

    /**
     * 上次切到后台（或resetStopTime）到回到前台的毫秒数
     */
    public long getBackgroundMillis() {
        // Returns 0 when no stop has been stamped, or when the app has stopped again and not yet
        // come back (resume older than stop); for example stop 10000 and resume 13500 give 3500.
        if (stopTime <= 0 || resumeTime < stopTime) {
            return 0;
        }
        return resumeTime - stopTime;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the step from 0 to 1 stamps resumeTime, so moving between the app's
        // own activities is not counted as a return.
        if (startedCount++ == 0) {
            resumeTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        // The SDK is always given the activity now in front as its host.
        SdkContext.getInstance().setActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: only the last started activity stopping marks the move to the background.
        if (--startedCount == 0) {
            stopTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is still the current one, so a newer resumed
        // activity is kept.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
