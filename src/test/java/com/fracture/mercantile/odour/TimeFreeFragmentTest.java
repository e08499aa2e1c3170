/*
 * Tests the free-time page (pager index 2) on a fresh MainActivity built in the @Before after
 * start-up. Server state is read back through the shared BackendServer's recorded reports,
 * filtered to this test's user because the server outlives each test. watchAd() plays the
 * RewardActivity the app started and waits until the server counted it, and reachVip() makes the
 * guest VIP by reporting ads directly through AppConfigManager. The tests cover the error view and
 * retry with the goods list, the VIP claim that counts ads, detours through a download task and
 * grants a duration shown on home, and the gate that stops a non-VIP claim.
 */
package com.fracture.mercantile.odour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.RewardDownloadManager;
import app.config.AppConfigManager;
import app.deblock.ui.DeblockDialog;
import app.net.ApiClient;
import app.user.UserSession;
import backend.BackendServer;

import com.ks.advert.view.RewardActivity;
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.activity.MainActivity;
import com.taltevex.odour.reward.TaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Free-time tab (issue 6): settlement load with error and retry, goods row, claims counted per
 * watched ad until finished, the duration granted to home; VIP gate.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeFreeFragmentTest {
    /**
     * The same static server the application talks to, so its reports include this test's
     * requests.
     */
    private final BackendServer backend = TestSpeedApplication.backend();
    private final Application application = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void start() {
        assertTrue(TestSpeedApplication.startedUp());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The wait is not asserted; each caller then waits for the state it needs.
     */
    private void openTab() {
        activity.selectTab(2);
        TestSpeedApplication.idleUntil(() -> activity.findViewById(R.id.loading_view) != null);
    }

    /**
     * Throws if the id does not resolve to a TextView in the current window.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsSettlementAndGoods_errorViewRetries() {
        // Failing is on before the page opens, so its first load gets HTTP 500, and a refused
        // request is never recorded as a report.
        backend.setFailing(true);
        try {
            openTab();
            // This tab's own error view: the lines tab's list holds a loading view with the same ids
            assertTrue(TestSpeedApplication.idleUntil(() -> activity.findViewById(R.id.loading_view).findViewById(R.id.iv_loading).getVisibility() == View.VISIBLE));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
            // Any value but VISIBLE passes, so GONE and INVISIBLE both count as hidden.
            assertTrue(activity.findViewById(R.id.view_root).getVisibility() != View.VISIBLE);
        } finally {
            backend.setFailing(false);
        }
        // The tap on lv_root retries now that the backend answers normally.
        activity.findViewById(R.id.loading_view).findViewById(R.id.lv_root).performClick();
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.findViewById(R.id.view_root).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        LinearLayout goods = activity.findViewById(R.id.ll_content);
        assertEquals(3, goods.getChildCount());
        View first = goods.getChildAt(0);
        assertEquals("1 day", ((TextView) first.findViewById(R.id.view_title)).getText().toString());
        assertEquals("¥3", ((TextView) first.findViewById(R.id.view_price)).getText().toString());
        assertEquals("¥6", ((TextView) first.findViewById(R.id.view_price_old)).getText().toString());
        assertEquals("-3", ((TextView) first.findViewById(R.id.view_discount)).getText().toString());
        assertEquals("Free", text(R.id.tv_lable));
        assertEquals("60 min", text(R.id.tv_title));
        assertEquals("Watch 2 ads to get it", text(R.id.tv_subtitle));
        assertEquals("Done", text(R.id.tv_finish));
        // (0/2): no ad counted yet of the two the settlement needs.
        assertEquals("(0/2)", text(R.id.tv_num));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_finish).getVisibility());
        // The retried load read the settlement without counting anything: no report of type 1.
        assertEquals(0, count("use_length_guide", "1"));
    }

    /** This test's user's reports on a path (the backend is shared by the tests of one run). */
    private List<Map<String, String>> reports(String path) {
        // userId.equals throws NullPointerException when no one is logged in, so this is used only
        // after start-up.
        String userId = UserSession.getInstance().getUserId();
        return backend.reports(path).stream().filter(f -> userId.equals(f.get("userid"))).collect(Collectors.toList());
    }

    private boolean usageReported(String type) {
        // Matches the whole data string exactly, so key order and extra keys matter; for type 13
        // and user 10001 it looks for {"type":"13","userid":"10001"}.
        String data = "{\"type\":\"" + type + "\",\"userid\":\"" + UserSession.getInstance().getUserId() + "\"}";
        return backend.reports("uv.json").stream().anyMatch(f -> data.equals(f.get("data")));
    }

    private long count(String path, String type) {
        return reports(path).stream().filter(f -> type.equals(f.get("type"))).count();
    }

    /** Watches the reward ad the app started, as the user does, until the server counted it. */
    private void watchAd(long counted) {
        // peek leaves the intent queued until it exists, then getNextStartedActivity takes it off
        // the queue.
        assertTrue(TestSpeedApplication.idleUntil(() -> shadowOf(application).peekNextStartedActivity() != null));
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(RewardActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so building this one plays the ad.
        Robolectric.buildActivity(RewardActivity.class, intent).setup();
        // counted is the expected running total of type-1 reports for this user, so watchAd(2)
        // waits for the second.
        assertTrue(TestSpeedApplication.idleUntil(() -> count("use_length_guide", "1") == counted));
    }

    private void reachVip() {
        // Three ad reports through the app's own reportAd, each awaited so the server counts them
        // one by one before the next is sent.
        for (int i = 0; i < 3; i++) {
            AppConfigManager.getInstance().reportAd(null, "8", "test_reward_a", null);
            final int n = i + 1;
            assertTrue(TestSpeedApplication.idleUntil(() -> reports("video_adv_new").size() == n));
        }
        // The session learns of VIP only after the user info is reloaded, which is why the wait
        // polls checkVip.
        AppConfigManager.getInstance().reloadUserInfo(null);
        assertTrue(TestSpeedApplication.idleUntil(() -> UserSession.getInstance().checkVip()));
    }

    @Test
    public void vipClaimCountsEachAdUntilFinished_grantsDurationShownOnHome() {
        reachVip();
        openTab();
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.findViewById(R.id.view_root).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.btn_1).performClick();
        watchAd(1);
        assertTrue(TestSpeedApplication.idleUntil(() -> "(1/2)".equals(text(R.id.tv_num))));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The reward fetch after the ad served a download task: the next claim opens the task page.
        assertTrue(TestSpeedApplication.idleUntil(() -> !reports("video_guide").isEmpty()));
        LinearLayout goods = activity.findViewById(R.id.ll_content);
        // The claim must wait until the download task is known, or it would play an ad instead of
        // opening TaskActivity.
        assertTrue(TestSpeedApplication.idleUntil(() -> RewardDownloadManager.getInstance().hasRewardType()));
        goods.getChildAt(1).performClick();
        assertEquals(TaskActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        // The task ends as the app ends it: usage 13, then the reward fetch clears it.
        ApiClient.getInstance().reportUsage("13");
        assertTrue(TestSpeedApplication.idleUntil(() -> usageReported("13")));
        AppConfigManager.getInstance().fetchReward("0", "1", null);
        assertTrue(TestSpeedApplication.idleUntil(() -> !RewardDownloadManager.getInstance().hasRewardType()));

        // With the task finished this claim plays an ad again, making the count 2 of 2.
        goods.getChildAt(1).performClick();
        watchAd(2);
        // The grant switches the pager to home, item 0.
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.viewPager.getCurrentItem() == 0));
        assertTrue(TestSpeedApplication.idleUntil(() -> usageReported("20")));
        assertEquals("60 min", SpeedApplication.getInstance().getDuration());
        assertTrue(TestSpeedApplication.idleUntil(() -> "60 min".equals(((TextView) activity.findViewById(R.id.btn_duration).findViewById(R.id.view_subtitle)).getText().toString())));

        // Finished: the tab shows the finish block, and a claim grants again without an ad.
        activity.selectTab(2);
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.findViewById(R.id.ll_finish) != null && activity.findViewById(R.id.ll_finish).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.btn_1).performClick();
        // A claim after finishing grants at once: no activity is started and the type-1 count
        // stays at 2.
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.viewPager.getCurrentItem() == 0));
        assertNull(shadowOf(application).getNextStartedActivity());
        assertEquals(2, count("use_length_guide", "1"));
    }

    @Test
    public void nonVipClaimShowsVipDialogAndNoAd() {
        // No reachVip here: each test's guest is a new user on a new device id, so it is not VIP.
        openTab();
        assertTrue(TestSpeedApplication.idleUntil(() -> activity.findViewById(R.id.view_root).getVisibility() == View.VISIBLE));
        ((LinearLayout) activity.findViewById(R.id.ll_content)).getChildAt(0).performClick();
        assertTrue(TestSpeedApplication.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof DeblockDialog));
        // No "please wait" and no settlement re-read: the claim stopped at the gate.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        assertNull(shadowOf(application).getNextStartedActivity());
        // Only the page load's report reached the server; the gated claim sent none.
        assertEquals(1, reports("use_length_guide").size());
    }
}
