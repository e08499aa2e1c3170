/*
 * Extends the app's SpeedApplication for the tests. Every onCreate first makes sure the shared
 * BackendServer is running, then clears the app's static singletons and the FileProvider cache
 * left by an earlier test and gives the device a new Android id, and only then runs the real
 * start-up. backend() starts the server once per JVM and writes the strings file the app finds
 * through the speed.strings property. startedUp() and idleUntil() let tests wait for asynchronous
 * work by pumping the main looper.
 */
package com.fracture.mercantile.odour;

import android.os.Looper;
import android.provider.Settings;

import ads.core.manager.AdManager;
import ads.core.manager.InterstitialManager;
import ads.core.manager.RewardAdManager;
import ads.core.util.SdkContext;
import app.ads.AdConfigManager;
import app.ads.AppDbManager;
import app.ads.RewardDownloadManager;
import app.config.AppConfigManager;
import app.reward.toast.RewardToastManager;
import app.user.UserSession;
import app.user.VipDialogManager;
import app.net.DeviceParams;
import backend.BackendServer;
import sdk.net.core.util.NetConfig;

import com.taltevex.odour.SpeedApplication;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app under Robolectric: before start-up, the backend replacement runs on this machine and the
 * strings setting points the app at it.
 */
public class TestSpeedApplication extends SpeedApplication {
    /**
     * One server per JVM, kept static so all tests of a run share it and its recorded reports.
     */
    public static BackendServer server;
    /**
     * Counter behind the Android ids; it only grows during a run.
     */
    public static int devices;

    @Override
    public void onCreate() {
        // The server and the speed.strings property have to exist before super.onCreate below runs
        // the app's start-up.
        backend();
        // A new app process: no state left from an earlier test's app, and no reply to its running
        // requests (say, the user refresh after an ad's reward) reaching this one's fresh session
        if (AppConfigManager.instance != null) {
            // The old manager is released before its static is cleared; nulling it first would
            // lose the reference to release.
            AppConfigManager.instance.release();
        }
        UserSession.instance = null;
        AppConfigManager.instance = null;
        AppConfigManager.config = null;
        AppDbManager.instance = null;
        AdConfigManager.instance = null;
        RewardDownloadManager.instance = null;
        VipDialogManager.instance = null;
        RewardToastManager.instance = null;
        RewardAdManager.instance = null;
        AdManager.instance = null;
        InterstitialManager.instance = null;
        SdkContext.instance = null;
        // A new device each time, so each test's guest is a new user of the backend
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device-" + (++devices));
        NetConfig.commonParams = null;
        DeviceParams.instance = null;
        try {
            // FileProvider keeps each authority's roots (an earlier test's temp dirs) in a static cache
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing sCache field makes every later test unreliable, so it fails start-up here
            // as an unchecked exception.
            throw new IllegalStateException(e);
        }
        // The real start-up runs last, on the state reset above.
        super.onCreate();
    }

    public static BackendServer backend() {
        // Starts only once; later calls return the same server, so a failing flag set through it
        // holds for every test until switched back.
        if (server == null) {
            try {
                server = BackendServer.start();
                // The strings JSON with this server's host goes to a temp file deleted when the
                // JVM exits, and its path is published through the system property.
                File strings = File.createTempFile("strings", ".json");
                strings.deleteOnExit();
                Files.write(strings.toPath(), BackendServer.stringsJson(server.host()).getBytes(StandardCharsets.UTF_8));
                System.setProperty("speed.strings", strings.getPath());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Waits until start-up has logged the guest in and loaded the config.
     */
    public static boolean startedUp() {
        // Needs both a user id and a loaded config; after the idleUntil limit it returns false
        // instead of throwing, so callers assert the result.
        return idleUntil(() -> UserSession.getInstance().getUserId() != null && AppConfigManager.config != null);
    }

    /**
     * Runs the main looper (Robolectric keeps it paused) until the condition holds or 10 s pass.
     */
    public static boolean idleUntil(BooleanSupplier condition) {
        // 500 rounds with 20 ms sleeps give about 10 s of wall time; the condition is checked
        // after each idle, so an already true condition returns after one round.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The real sleep lets background threads, such as HTTP replies, post their results
                // to the looper between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }
}
