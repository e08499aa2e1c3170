/*
 * Robolectric tests of the reward video, interstitial and toast-tip managers after the app has
 * started. Every RewardAdCallback event is recorded as a string in one list, so both order and
 * count can be asserted. runRewardActivity takes the activity the manager launched, runs it,
 * drains the main looper and expects it to have finished by itself. The tip test advances the
 * looper clock to check the five-second repeat and its stop on reset.
 */
package com.fracture.mercantile.odour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import ads.core.listener.RewardAdCallback;
import ads.core.manager.AdManager;
import ads.core.manager.InterstitialManager;
import ads.core.manager.RewardAdManager;
import ads.core.model.AdResult;
import app.ads.AdConfigManager;
import app.reward.toast.RewardToastManager;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.ks.advert.view.RewardActivity;
import com.taltevex.odour.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The ad module on the ad SDK stand-in, once the app has started and shows its main screen. */
@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {
    MainActivity main;
    final List<String> events = new ArrayList<>();
    /**
     * Each callback appends one tag; reward includes ad id and code, and error includes code and
     * message, so whole sequences compare in a single assertEquals.
     */
    final RewardAdCallback recorder = new RewardAdCallback() {
        @Override public void onReady(Activity activity) { events.add("ready"); }
        @Override public void onAdStart() { events.add("start"); }
        @Override public void onAdShow(ATAdInfo info) { events.add("show"); }
        @Override public void onLoaded(ATRewardVideoAd ad) { events.add("loaded"); }
        @Override public void onAdPlayed(ATRewardVideoAd ad) { events.add("played"); }
        @Override public void onPlayEnd() { events.add("end"); }
        @Override public void onDismiss() { events.add("dismiss"); }
        @Override public void onReward(AdResult result) { events.add("reward " + result.getAdId() + " " + result.getCode()); }
        @Override public void onError(int code, String msg, String adId) { events.add("error " + code + " " + msg); }
    };

    @Before
    public void start() {
        // Every test relies on the application's startup having completed before the main screen
        // is built.
        assertTrue(TestSpeedApplication.startedUp());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    RewardActivity runRewardActivity() {
        // Takes the most recent queued start intent; with none queued it is null and building the
        // activity fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RewardActivity ad = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        // Running the posted tasks lets the ad finish and deliver its callbacks before the
        // finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        return ad;
    }

    @Test
    public void rewardVideoReportsInOrderWithOneReward() {
        String code = AdConfigManager.getInstance().getRewardCode();
        RewardAdManager.getInstance().showRewardAd(code, false, recorder);
        runRewardActivity();
        // The relay adds start before show and a dismiss before loaded; the reward comes once, last
        assertEquals(List.of("ready", "start", "show", "dismiss", "loaded", "played", "end", "dismiss",
                "reward " + code + " 15"), events);

        events.clear();
        // An empty ad code still launches the activity, which reports ready and then error 6
        // instead of playing.
        RewardAdManager.getInstance().showRewardAd("", false, recorder);
        runRewardActivity();
        assertEquals(List.of("ready", "error 6 广告位ID为空"), events);
    }

    @Test
    public void interstitialRewardsOnCloseAndRefusesAnEmptyId() {
        InterstitialManager.getInstance().loadWithListener("test_insert_a", false, recorder);
        // The interstitial runs on the main looper alone; no activity is launched for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "played", "loaded", "reward test_insert_a 0"), events);
        // The closed one is replaced by a cached interstitial for the next request
        assertTrue(AdManager.getInstance().hasCachedInterstitial());

        events.clear();
        InterstitialManager.getInstance().loadWithListener("", false, recorder);
        // No idle before this check: the empty-id error arrives directly during loadWithListener.
        assertEquals(List.of("error 6 广告位ID为空"), events);
    }


    @Test
    public void tipsShowForTheirTagAndRepeatEvery5sUntilReset() {
        RewardToastManager tips = RewardToastManager.getInstance();
        tips.showTip("1");
        // A second tip before the reset takes the first one's place in the repeat
        tips.showTip("1");
        assertEquals("Watch to the end to unlock VIP", latestToast());
        int shown = ShadowToast.shownToastCount();
        // idleFor moves the looper clock ahead 5 seconds, running the repeat once; after reset, a
        // further 10 seconds adds no toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        tips.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(shown + 2, ShadowToast.shownToastCount());

        // The line tip formats the line's name in; an unknown tag shows nothing
        tips.showAdPopupTip("4", "Line A");
        assertEquals("Watch to the end to unlock Line A", latestToast());
        tips.reset();
        shown = ShadowToast.shownToastCount();
        // Tag "9" matches no tip, so the toast count stays the same.
        tips.showTip("9");
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    static String latestToast() {
        // Reads the text from the toast's custom view through toast_text, the same id
        // ToastTaskView sets.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
