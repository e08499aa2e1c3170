/*
 * Drives the download reward task end to end under Robolectric. The shared setup walks from the
 * lines tab to the VIP dialog, then through one reward ad that makes the backend serve the task.
 * It continues to the task page and a second ad that leaves a valid APK for ad source "1" and an
 * intent for the status page. Each test builds on the fields setup leaves behind: the main and
 * task controllers, the dialog and statusIntent. watchAd plays each started ad to its end while
 * tipWatcher logs the tip into tips, and usage reads the uv.json reports the backend received.
 */
package com.fracture.mercantile.odour;

import static com.fracture.mercantile.odour.TestSpeedApplication.backend;
import static com.fracture.mercantile.odour.TestSpeedApplication.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.RewardDownloadManager;
import app.callback.Callback;
import app.config.AppConfigManager;
import app.user.UserSession;

import com.ks.advert.view.RewardActivity;
import com.taltevex.odour.activity.MainActivity;
import com.taltevex.odour.reward.TaskActivity;
import com.taltevex.odour.reward.TaskStatusActivity;
import com.taltevex.odour.user.bean.Tips;
import com.taltevex.odour.widget.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The download task from the start: the VIP dialog's button plays a reward ad, whose report makes
 * the backend serve its task; the button then opens the task page, whose ad "downloads" the
 * placeholder APK and opens the status page.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    /**
     * Registered below as an installed package with a launcher activity, so the package-added
     * broadcast and the open step have something to resolve.
     */
    static final String PKG = "com.example.standin";
    Application app;
    /**
     * The controllers stay open after setup so tests can pause, stop and restart them, as a user
     * leaving and coming back would.
     */
    ActivityController<MainActivity> main;
    Dialog vipDialog;
    ActivityController<TaskActivity> task;
    /**
     * Captured at the end of setup with adSource "1"; each test builds its own TaskStatusActivity
     * from it.
     */
    Intent statusIntent;
    /** What the floating task tip did over the ad pages: "shown <text>" as the ad plays, "gone" after. */
    final List<String> tips = new ArrayList<>();
    /**
     * Matches on the tip's id only, so any other child added to or removed from the decor view is
     * ignored.
     */
    final ViewGroup.OnHierarchyChangeListener tipWatcher = new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            if (child.getId() == R.id.reward_tips) {
                // The text is read at the moment the tip is added, so a later change to it is not
                // recorded.
                tips.add("shown " + ((TextView) child.findViewById(R.id.toast_text)).getText());
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (child.getId() == R.id.reward_tips) {
                tips.add("gone");
            }
        }
    };

    @Before
    public void openTaskPageFromStart() {
        app = RuntimeEnvironment.getApplication();
        // Every test depends on the application having finished its startup before any activity is
        // built.
        assertTrue(TestSpeedApplication.startedUp());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tab 1 holds the lines list; a tap on one of its rows opens the VIP dialog.
        main.get().selectTab(1);
        RecyclerView lines = main.get().findViewById(R.id.recycler_view);
        // A line row (tagged with its line), not the loading view the list shows until the lines come
        assertTrue(idleUntil(() -> lines.getChildCount() > 0 && lines.getChildAt(0).getTag() != null));
        lines.getChildAt(0).performClick();
        // The dialog appears only after asynchronous work, so the test idles until it exists
        // rather than checking once.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        vipDialog = ShadowDialog.getLatestDialog();
        // Not VIP and no task yet: the button plays an ad; after it the backend serves the task
        vipDialog.findViewById(R.id.btn_deblocking).performClick();
        watchAd();
        // The dialog's label must no longer start with its pending-query prefix, so the second
        // click acts on the refreshed dialog and not the ad-playing one.
        assertTrue(idleUntil(() -> RewardDownloadManager.getInstance().hasRewardType()
                && !((TextView) vipDialog.findViewById(R.id.tv_deblocking)).getText().toString().startsWith("查询中")));
        vipDialog.findViewById(R.id.btn_deblocking).performClick();
        // getNextStartedActivity takes the intent off the application's started-activity queue, so
        // each started page is read once.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), page.getComponent().getClassName());
        task = Robolectric.buildActivity(TaskActivity.class, page).setup();
        // 0 is View.VISIBLE: the close button shows, and back alone leaves the page open.
        assertEquals(0, task.get().findViewById(R.id.btn_close).getVisibility());
        task.get().onBackPressed();
        assertFalse(task.get().isFinishing());
        // The config asks for the floating task tip over the ad
        Tips popup = AppConfigManager.getInstance().getConfig().getVideo_ad_popup();
        // Set after the first ad, so only the ads from here on carry the tip;
        // taskTipShowsOverEachAd counts on exactly one shown/gone pair here.
        popup.setOffon_window("1");
        popup.setToast_window_task("Finish the task");
        // Its button plays the ad that downloads the app, then the status page opens
        task.get().findViewById(R.id.btn_perview).performClick();
        watchAd();
        // The status page is started from the task activity, so its intent is read from that
        // activity's shadow, not the application's.
        statusIntent = shadowOf(task.get()).getNextStartedActivity();
        assertEquals("1", statusIntent.getStringExtra("adSource"));
        assertNotNull(RewardDownloadManager.getInstance().getValidApk("1"));
    }

    /** Runs the next started reward ad to its end, as the ad page comes and goes. */
    void watchAd() {
        // Any other page started in between fails here, since the next started activity must be
        // the reward ad.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<RewardActivity> ad = Robolectric.buildActivity(RewardActivity.class, intent);
        ((ViewGroup) ad.get().getWindow().getDecorView()).setOnHierarchyChangeListener(tipWatcher);
        ad.setup();
        // The ad page finishes itself once played; idleUntil keeps running the loopers until then.
        assertTrue(idleUntil(() -> ad.get().isFinishing()));
        // The rest of the lifecycle runs here so the page's teardown is done before the caller
        // goes on.
        ad.pause().stop().destroy();
    }

    /** The usage types this app's user reported (uv.json, sent from a thread pool), sorted, once the count is reached. */
    List<String> usage(int atLeast) {
        List<String> types = new ArrayList<>();
        // Reports come from a thread pool, so each poll rebuilds the list from scratch. The result
        // of idleUntil is ignored: if the count never comes, the partial list is returned and the
        // caller's comparison fails.
        idleUntil(() -> {
            types.clear();
            for (Map<String, String> form : backend().reports("uv.json")) {
                // Only reports whose data JSON carries this user's id are counted.
                if (form.get("data").contains("\"userid\":\"" + UserSession.getInstance().getUserId() + "\"")) {
                    // Keeps just the digits of the type field: data like {"userid":"u","type":"7"}
                    // gives "7"; data with no match is kept whole.
                    types.add(form.get("data").replaceAll(".*\"type\":\"(\\d+)\".*", "$1"));
                }
            }
            return types.size() >= atLeast;
        });
        // Sorted as strings, so "10" comes before "7"; the callers' expected lists follow that
        // order.
        Collections.sort(types);
        return types;
    }

    @Test
    public void installOpenAndStayFinishTheTask() {
        // Both pages go to the background as the status page takes over, so only the status page
        // is resumed below.
        main.pause().stop();
        task.pause().stop();
        ActivityController<TaskStatusActivity> status = Robolectric.buildActivity(TaskStatusActivity.class, statusIntent).setup();
        TaskStatusActivity page = status.get();
        TextView left = page.findViewById(R.id.btn_permission);
        // The step label starts at "2" and falls to "1" after install; the end of the task is
        // checked by the finished flag and result, not the label.
        assertEquals("2", left.getText().toString());
        page.onBackPressed();
        assertFalse(page.isFinishing());

        // 1: install through the FileProvider; the installer covers the app
        page.findViewById(R.id.status_1).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's own FileProvider authority, the package name
        // plus ".FProvider".
        assertEquals(app.getPackageName() + ".FProvider", install.getData().getAuthority());
        // Stopping the page models the installer covering it; the later restart and resume refresh
        // the label.
        status.pause().stop();
        // PKG gets a launcher activity so the open step can find a launch intent for it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(PKG, PKG + ".Main"));
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(PKG, PKG + ".Main"), launcher);
        // The main looper is idled so the package-added receiver runs before the target package is
        // checked.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PKG, RewardDownloadManager.getInstance().getTargetPackage());
        status.restart().resume();
        assertEquals("1", left.getText().toString());

        // 2: open the app, 3: stay 15 s in it (14 s is not enough)
        page.findViewById(R.id.status_2).performClick();
        assertEquals(PKG, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        status.pause().stop();
        // The stay is timed on the main looper's clock while the page is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        status.restart().resume();
        assertEquals("1", left.getText().toString());
        status.pause().stop();
        // After 14 s plus a further 15 s, the stay is met; the 15 s alone already meets it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        status.restart().resume();
        // The flag, result code 101 and status "1" are what the task page receives below.
        assertTrue(page.finished);
        assertEquals(101, shadowOf(page).getResultCode());
        assertEquals("1", shadowOf(page).getResultIntent().getStringExtra("status"));
        // The list must match exactly, so a missing or repeated report fails; sorted, "10" to "13"
        // precede "7".
        assertEquals(List.of("10", "11", "12", "13", "7", "8", "9"), usage(7));
        assertNull(RewardDownloadManager.getInstance().getTargetPackage());

        // Back on the title closes it; the task page closes on its result and clears the task
        ((TitleView) page.findViewById(R.id.title_bar)).backView.performClick();
        assertTrue(page.isFinishing());
        // receiveResult pairs the result with statusIntent, the request the task page started, so
        // it reaches that page's result handling.
        shadowOf(task.get()).receiveResult(statusIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(task.get().isFinishing());
        assertFalse(RewardDownloadManager.getInstance().hasRewardType());

        // The backend serves the task no more (the fetch after each reward), the gate plays an ad again
        AtomicBoolean fetched = new AtomicBoolean();
        AppConfigManager.getInstance().fetchReward("0", "1", new Callback() {
            @Override public void onSuccess(Object data) { fetched.set(true); }
            @Override public void onError(int code, String message) { }
        });
        assertTrue(idleUntil(fetched::get));
        assertFalse(RewardDownloadManager.getInstance().hasRewardType());
        vipDialog.findViewById(R.id.btn_deblocking).performClick();
        // With no task served, the dialog button starts a reward ad again instead of the task
        // page.
        assertEquals(RewardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taskTipShowsOverEachAd() {
        // One pair only: the tip config was set after the first ad, so only the second ad showed
        // it.
        assertEquals(List.of("shown Finish the task", "gone"), tips);
        task.get().findViewById(R.id.btn_perview).performClick();
        watchAd();
        assertEquals(List.of("shown Finish the task", "gone", "shown Finish the task", "gone"), tips);
    }

    @Test
    public void statusTapWithoutApkReplaysTheAd() {
        ActivityController<TaskStatusActivity> status = Robolectric.buildActivity(TaskStatusActivity.class, statusIntent).setup();
        File apk = RewardDownloadManager.getInstance().getValidApk("1");
        // With the APK gone, the install step plays the ad again instead of starting the
        // installer.
        assertTrue(apk.delete());
        status.get().findViewById(R.id.status_1).performClick();
        watchAd();
        assertNotNull(RewardDownloadManager.getInstance().getValidApk("1"));
        // Four reports in all, with "9" twice: the replay sends once more a report the setup's
        // flow already sent.
        assertEquals(List.of("7", "8", "9", "9"), usage(4));
        status.get().findViewById(R.id.status_1).performClick();
        // With the APK downloaded again, the same tap now starts the install view.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }
}
