/*
 * Drives the VIP unlock dialog from the lines tab. A non-VIP tap on the locked second row opens
 * DeblockDialog. Each watched reward ad is reported and the user is reloaded, until the look count
 * unlocks VIP and the dialog closes. Helpers start the main screen (kept in the static main so
 * watchAd can pause and resume it), select the lines tab, find rows, replay the started
 * RewardActivity to its finish and end a download task. reports narrows the backend's request log
 * to the current user, so requests from other tests' users are not counted.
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

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ads.core.manager.RewardAdManager;
import app.ads.RewardDownloadManager;
import app.config.AppConfigManager;
import app.deblock.ui.DeblockDialog;
import app.line.ui.LineListFragment;
import app.net.ApiClient;
import app.store.TabPagerAdapter;
import app.user.UserSession;
import app.user.VipDialogManager;

import com.ks.advert.view.RewardActivity;
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.activity.MainActivity;
import com.taltevex.odour.reward.TaskActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP unlock dialog, opened at the line gate, run against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DeblockDialogTest {
    /**
     * Dialog texts shown while the user reload is in flight and after it fails; compared
     * literally.
     */
    static final String PENDING = "查询中,请稍等...";
    static final String RETRY = "查询失败,点击重试!";

    @Test
    public void opensAtGateAndAdsUntilVipCloseIt() {
        LineListFragment lines = lines(start());
        List<Object> events = new ArrayList<>();
        // Collects every argument passed to notifyObservers; "deBlock" must be among them after
        // the unlock.
        SpeedApplication.getInstance().addObserver((o, arg) -> events.add(arg));
        Dialog dialog = openAtGate(lines);
        assertEquals("Test VIP", text(dialog, R.id.tv_appname));
        assertEquals("Watch 3 more ads to unlock", text(dialog, R.id.tv_deblocking));
        // The close button shows only before the first ad; after it the button is GONE.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_close).getVisibility());

        // btn_1 starts the first ad; later ads go through btn_deblocking.
        dialog.findViewById(R.id.btn_1).performClick();
        watchAd();
        assertTrue(idleUntil(() -> "Watch 2 more ads to unlock".equals(text(dialog, R.id.tv_deblocking))));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_deblocking).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_close).getVisibility());

        // The reward fetched the server's download task: the button opens its page, not an ad
        assertTrue(idleUntil(() -> RewardDownloadManager.getInstance().hasRewardType()));
        dialog.findViewById(R.id.btn_deblocking).performClick();
        assertEquals(TaskActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Finishing the task clears the reward type, so the next tap plays an ad again.
        finishTask();

        dialog.findViewById(R.id.btn_deblocking).performClick();
        watchAd();
        assertTrue(idleUntil(() -> "Watch 1 more ads to unlock".equals(text(dialog, R.id.tv_deblocking))));
        dialog.findViewById(R.id.btn_deblocking).performClick();
        watchAd();
        assertTrue(idleUntil(() -> !dialog.isShowing()));
        assertTrue(UserSession.getInstance().checkVip());
        // Exactly one video_adv_new report from this user for each of the three ads.
        assertEquals(3, reports("video_adv_new").size());
        assertEquals("VIP unlocked", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertTrue(events.contains("deBlock"));

        // The gate now lets the user through: the locked line plays an ad
        row(lines, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RewardActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The VIP dialog manager reports no dialog shown for the now-VIP user.
        assertFalse(VipDialogManager.getInstance().isShown());
    }

    @Test
    public void failedReloadShowsRetryAndTapRetries() throws InterruptedException {
        Dialog dialog = openAtGate(lines(start()));
        dialog.findViewById(R.id.btn_1).performClick();
        // The ad plays up to its reward; the report reaches the server, whose reply waits on the
        // paused main looper. Then the server fails, so the user reload that follows fails.
        Robolectric.buildActivity(RewardActivity.class, nextStarted()).create();
        // Runs one main-looper task at a time until the ad manager drops its delegate, leaving the
        // server's reply queued.
        while (RewardAdManager.getInstance().delegate != null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Polls up to 500 times at 10 ms for the report, which reaches the server off the main
        // thread.
        for (int i = 0; i < 500 && reports("video_adv_new").isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, reports("video_adv_new").size());
        backend().setFailing(true);
        // finally turns failing off even when the assertion fails, so later tests get a working
        // server.
        try {
            assertTrue(idleUntil(() -> RETRY.equals(text(dialog, R.id.tv_deblocking))));
        } finally {
            backend().setFailing(false);
        }
        int reloads = reports("get_user_info").size();
        dialog.findViewById(R.id.btn_deblocking).performClick();
        // The tap sets the pending text before any reply arrives.
        assertEquals(PENDING, text(dialog, R.id.tv_deblocking));
        assertTrue(idleUntil(() -> "Watch 2 more ads to unlock".equals(text(dialog, R.id.tv_deblocking))));
        // The retry makes exactly one more user reload and starts no activity, so it did not
        // launch an ad.
        assertEquals(reloads + 1, reports("get_user_info").size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutDeblockingConfigAReloadGivesTheButtonBack() {
        LineListFragment lines = lines(start());
        // With deblocking config removed, the dialog falls back after the reload to the btn_watch
        // text, and its button still starts an activity.
        AppConfigManager.getInstance().getConfig().setDeblocking(null);
        Dialog dialog = openAtGate(lines);
        dialog.findViewById(R.id.btn_1).performClick();
        watchAd();
        assertTrue(idleUntil(() -> main.get().getString(R.string.btn_watch).equals(text(dialog, R.id.tv_deblocking))));
        dialog.findViewById(R.id.btn_deblocking).performClick();
        assertNotNull(nextStarted());
    }

    /**
     * Set by start and used by watchAd to pause and resume the main screen around the ad.
     */
    static ActivityController<MainActivity> main;

    static MainActivity start() {
        assertTrue(TestSpeedApplication.startedUp());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    static LineListFragment lines(MainActivity activity) {
        activity.selectTab(1);
        LineListFragment lines = (LineListFragment) ((TabPagerAdapter) activity.viewPager.getAdapter()).getItem(1);
        // Waits until the tabs have loaded and row 0 is bound.
        assertTrue(idleUntil(() -> lines.tabAdapter.getData().size() > 0 && row(lines, 0) != null));
        return lines;
    }

    static View row(LineListFragment lines, int position) {
        // Gives null for a position with no bound holder, which the wait in lines relies on.
        RecyclerView.ViewHolder holder = ((RecyclerView) lines.getView().findViewById(R.id.recycler_view))
                .findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** A non-VIP user taps the locked line A2. */
    static Dialog openAtGate(LineListFragment lines) {
        assertFalse(UserSession.getInstance().checkVip());
        row(lines, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeblockDialog && dialog.isShowing());
        return dialog;
    }

    /** What the server got on a path from this test's user. */
    static List<Map<String, String>> reports(String path) {
        // Keeps only requests whose userid equals the current user; requests without a userid
        // never match.
        return backend().reports(path).stream().filter(r -> UserSession.getInstance().getUserId().equals(r.get("userid")))
                .collect(Collectors.toList());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The reward activity the app started plays the (stand-in) ad to its end and finishes. */
    static void watchAd() {
        Intent ad = nextStarted();
        assertEquals(RewardActivity.class.getName(), ad.getComponent().getClassName());
        // The order follows a real switch: main pauses before the ad starts, and resumes after the
        // ad pauses but before it stops and is destroyed.
        main.pause();
        ActivityController<RewardActivity> reward = Robolectric.buildActivity(RewardActivity.class, ad).setup();
        assertTrue(idleUntil(() -> reward.get().isFinishing()));
        reward.pause();
        main.resume();
        reward.stop().destroy();
    }

    /** Ends the download task as its status page does: usage 13, then the task list again. */
    static void finishTask() {
        // Usage "13" is reported, and the wait lasts until a uv.json report holds "13" and this
        // user's quoted id in its data.
        ApiClient.getInstance().reportUsage("13");
        String user = "\"" + UserSession.getInstance().getUserId() + "\"";
        assertTrue(idleUntil(() -> backend().reports("uv.json").stream()
                .anyMatch(r -> r.get("data").contains("\"13\"") && r.get("data").contains(user))));
        // A task-list fetch with no callback; the task is done once the reward type clears.
        AppConfigManager.getInstance().fetchReward("0", "1", null);
        assertTrue(idleUntil(() -> !RewardDownloadManager.getInstance().hasRewardType()));
    }

    /** Watches ads in the open dialog (finishing the download task when it comes) until VIP. */
    static void becomeVip(Dialog dialog) {
        // Each pass finishes any pending task, taps whichever button is visible, watches the ad,
        // and waits until the look count changes and the dialog has closed or left the pending
        // text.
        while (!UserSession.getInstance().checkVip()) {
            if (RewardDownloadManager.getInstance().hasRewardType()) {
                finishTask();
            }
            String before = UserSession.getInstance().getLookNum();
            dialog.findViewById(dialog.findViewById(R.id.ll_deblocking).getVisibility() == View.VISIBLE
                    ? R.id.btn_deblocking : R.id.btn_1).performClick();
            watchAd();
            assertTrue(idleUntil(() -> !before.equals(UserSession.getInstance().getLookNum())
                    && (!dialog.isShowing() || !PENDING.equals(text(dialog, R.id.tv_deblocking)))));
        }
    }
}
