/*
 * Wraps the ad SDK's reward video and interstitial objects behind one shared instance. A reward
 * preload builds an ATRewardVideoAd, keeps the newest one in rewardAd and reports only loaded or
 * error to a RewardVideoListener. Every interstitial request goes through requestInterstitial,
 * which makes the new ad the current one in interstitial and pairs it with its listener. SDK
 * callbacks are routed through listenerOf, so only the current ad's events reach a listener. A
 * loaded ad is either handed over at once to be shown, or kept for showCachedInterstitial, and
 * onInterstitialClosed releases it after use.
 */
package ads.core.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ads.core.listener.InterstitialAdListener;
import ads.core.listener.RewardVideoListener;
import ads.core.util.AdLogger;
import ads.core.util.SdkContext;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

/**
 * Drives the ad SDK for the module: reward video preloads and the one interstitial at a time that
 * InterstitialManager loads, caches and shows.
 */
public final class AdManager {

    /**
     * Double-checked lazy init: volatile ensures a thread that skips the lock still sees a fully
     * built instance.
     */
    public static volatile AdManager instance;
    /** The last preloaded reward video, kept until the next preload. */
    public ATRewardVideoAd rewardAd;
    /** The interstitial being loaded, waiting as cache, or showing; null once closed. */
    public ATInterstitial interstitial;
    /** Receives the events of {@link #interstitial}. */
    public InterstitialAdListener interstitialListener;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                // The second null check stops two threads that both passed the first check from
                // each creating an instance.
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the reward video of adId ahead of its next show; the listener (may be null) hears
     * loaded or error. An empty id fails with code 6.
     */
    public void preloadRewardAd(final String adId, final RewardVideoListener listener) {
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                // Code 6 is this class's own code for a missing id; the id is passed back as
                // given, null or empty.
                listener.onError(6, getErrorMessage(6), adId);
            }
            return;
        }
        AdLogger.info("preloadReward-->id:" + adId);
        // Built on the SdkContext context rather than an activity, because this method only loads
        // the ad and never shows it.
        final ATRewardVideoAd ad = new ATRewardVideoAd(SdkContext.getInstance().getContext(), adId);
        ad.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (listener != null) {
                    listener.onLoaded(ad);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError error) {
                if (listener != null) {
                    // parseIntSafe turns the SDK's error code into the int the listener takes; the
                    // description is passed through unchanged.
                    listener.onError(SdkContext.getInstance().parseIntSafe(error.getCode()), error.getDesc(), adId);
                }
            }

            // Playback, close and reward events are ignored; this listener only reports how the
            // load ended.
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo info) {
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo info) {
            }

            @Override
            public void onReward(ATAdInfo info) {
            }
        });
        // Replaces the previous preload, so rewardAd points at the latest request even before it
        // has loaded.
        rewardAd = ad;
        ad.load();
    }

    /**
     * Loads an interstitial and hands it to the listener's onInterstitialReady, which shows it.
     */
    public void loadInterstitial(String adId, String scene, InterstitialAdListener listener) {
        // showWhenReady is true, so on load the listener gets onLoaded and then
        // onInterstitialReady.
        requestInterstitial(SdkContext.getInstance().getContext(), adId, scene, listener, true);
    }

    public void loadInterstitialForActivity(Activity activity, String adId, String scene, InterstitialAdListener listener) {
        // Same path as loadInterstitial, but the SDK object is built on the given activity instead
        // of the SdkContext context.
        requestInterstitial(activity, adId, scene, listener, true);
    }

    /**
     * Loads an interstitial and keeps it for a later showCachedInterstitial; the listener (may be
     * null) hears loaded or error only.
     */
    public void cacheInterstitial(String adId, InterstitialAdListener listener) {
        // showWhenReady is false and there is no scene, so on load the listener gets onLoaded
        // only, and the ad stays in interstitial for showCachedInterstitial.
        requestInterstitial(SdkContext.getInstance().getContext(), adId, null, listener, false);
    }

    public boolean hasCachedInterstitial() {
        // A failed load has already nulled interstitial, so this is true only for an ad the SDK
        // reports as loaded.
        return interstitial != null && interstitial.isAdReady();
    }

    /**
     * Hands the cached interstitial to the listener as loaded and ready; the listener's
     * onInterstitialReady shows it on the activity it picks.
     */
    public void showCachedInterstitial(Activity activity, InterstitialAdListener listener) {
        // The new listener takes over the cached ad's later show and close events, because
        // listenerOf returns whatever interstitialListener holds now for the current ad.
        interstitialListener = listener;
        listener.onLoaded();
        listener.onInterstitialReady(interstitial);
    }

    /** The shown interstitial is used up. */
    public void onInterstitialClosed() {
        // Clearing both makes listenerOf return null for the closed ad, so any late event from it
        // is dropped.
        interstitial = null;
        interstitialListener = null;
    }

    private void requestInterstitial(Context context, final String adId, String scene,
                                     InterstitialAdListener listener, final boolean showWhenReady) {
        interstitialListener = listener;
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onError(6, getErrorMessage(6), adId);
            }
            return;
        }
        AdLogger.info("loadInsert-->id:" + adId + " scene:" + scene);
        final ATInterstitial ad = new ATInterstitial(context, adId);
        ad.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // The listener is looked up when the event fires, not captured, so an older ad
                // replaced by a newer request reports to nobody.
                InterstitialAdListener l = listenerOf(ad);
                if (l != null) {
                    l.onLoaded();
                    if (showWhenReady) {
                        l.onInterstitialReady(ad);
                    }
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                // The listener must be read before interstitial is nulled; afterwards listenerOf
                // would find no match.
                InterstitialAdListener l = listenerOf(ad);
                interstitial = null;
                if (l != null) {
                    l.onError(SdkContext.getInstance().parseIntSafe(error.getCode()), error.getDesc(), adId);
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo info) {
                InterstitialAdListener l = listenerOf(ad);
                if (l != null) {
                    l.onShown();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo info) {
                InterstitialAdListener l = listenerOf(ad);
                if (l != null) {
                    // Only notifies; the caller must still call onInterstitialClosed to release
                    // the ad.
                    l.onClose();
                }
            }
        });
        // The ad becomes current before load(), so listenerOf already matches it when the SDK
        // calls back.
        interstitial = ad;
        ad.load();
    }

    /** Events of an interstitial that was replaced by a newer request go nowhere. */
    private InterstitialAdListener listenerOf(ATInterstitial ad) {
        // Reference comparison: each request builds a new ATInterstitial, so only the most recent
        // one matches.
        return ad == interstitial ? interstitialListener : null;
    }

    /** No switch turns ads off in this module; every request goes to the SDK. */
    public boolean isAdDisabled() {
        return false;
    }

    public String getErrorMessage(int code) {
        // Code 6 is the empty-id error raised here, in ExpressStreamView and in RewardActivity;
        // every other code gets the generic load-failure text.
        if (code == 6) {
            return "广告位ID为空";
        }
        return "广告加载失败";
    }
}
