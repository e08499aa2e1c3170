/*
 * Drives interstitial ads through one shared instance. A load call stores the caller's
 * RewardAdCallback, ad id and preload flag, then loadAd asks AdManager to load or show with
 * adListener as the sink. adListener turns interstitial events into callback calls, shows a ready
 * ad on SdkContext's activity and reports the close through onReward. Because listener, cacheId,
 * preloadMode and showing are shared fields, each new load overwrites the state of the previous
 * one.
 */
package ads.core.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.core.listener.InterstitialAdListener;
import ads.core.listener.RewardAdCallback;
import ads.core.model.AdResult;
import ads.core.util.AdLogger;
import ads.core.util.SdkContext;

import com.anythink.interstitial.api.ATInterstitial;

public final class InterstitialManager {

    public static volatile InterstitialManager instance;
    public RewardAdCallback listener; // 激励广告回调
    public Handler mainHandler;
    public String cacheId; // 插页广告的id
    /**
     * In preload mode, loadAd always loads for the current activity, and onClose does not cache a
     * follow-up ad.
     */
    public boolean preloadMode;
    public boolean showing = false; // 插页广告是否已展示

    /**
     * Maps events onto the caller's callback: onLoaded becomes onAdShow, onShown becomes onLoaded
     * and readiness becomes onAdPlayed, all with null ad arguments.
     */
    public InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onError(int code, String msg, String adId) {
            setMuted(false);
            if (listener != null) {
                listener.onError(code, msg, cacheId);
            }
        }

        @Override
        public void onLoaded() {
            // Records that the loaded event arrived; onClose turns this into autoLoad "1",
            // otherwise "0".
            showing = true;
            if (listener != null) {
                listener.onAdShow(null);
            }
        }

        @Override
        public void onShown() {
            setMuted(true);
            if (listener != null) {
                listener.onLoaded(null);
            }
        }

        @Override
        public void onInterstitialReady(ATInterstitial interstitial) {
            // SdkContext must already hold an activity, since isFinishing is called on it; a null
            // ad or a finishing activity skips the show.
            Activity topActivity = SdkContext.getInstance().getActivity();
            if (interstitial != null && !topActivity.isFinishing()) {
                setMuted(true);
                if (listener != null) {
                    listener.onAdPlayed(null);
                }
                interstitial.show(topActivity);
            } else {
                setMuted(false);
            }
        }

        @Override
        public void onClose() {
            setMuted(false);
            AdManager.getInstance().onInterstitialClosed();
            // Clears listener before calling onReward so that a load started inside the callback
            // keeps its new listener; clearing it afterwards would erase that listener.
            final RewardAdCallback callback = listener;
            listener = null;
            AdResult result = new AdResult();
            result.setAdId(cacheId);
            result.setAutoLoad(showing ? "1" : "0");
            if (callback != null) {
                callback.onReward(result);
            }

            // Outside preload mode, a closed ad is followed by caching another one for the same
            // id, so the next show can use the cache.
            if (!preloadMode && !TextUtils.isEmpty(cacheId)) {
                cacheAd(cacheId);
            }
        }
    };

    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    public void cacheAd(String adId) {
        AdLogger.info("cacheInsert-->id:" + adId);
        AdManager.getInstance().cacheInterstitial(adId, null);
    }

    public Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public void load(String adId, boolean preload) {
        loadWithListener(adId, preload, null);
    }

    public void loadWithDelay(String adId, boolean preload, long delay, RewardAdCallback cb) {
        loadWithOptions(adId, preload, "-1", delay, cb);
    }

    public void loadWithListener(String adId, boolean preload, RewardAdCallback cb) {
        loadWithDelay(adId, preload, 0L, cb);
    }

    public void loadWithOptions(final String adId, boolean preload, final String scene, long delay, RewardAdCallback cb) {
        // A null or empty id is rejected with error code 6 and leaves all state unchanged.
        if (TextUtils.isEmpty(adId)) {
            if (cb != null) {
                cb.onError(6, AdManager.getInstance().getErrorMessage(6), adId);
            }
            return;
        }

        // With ads disabled, the caller is told at once that the flow finished: onReward gets
        // autoLoad "1", and listener is never stored.
        if (AdManager.getInstance().isAdDisabled()) {
            AdResult result = new AdResult();
            result.setAdId(adId);
            result.setAutoLoad("1");
            if (cb != null) {
                cb.onReward(result);
            }
            return;
        }

        listener = cb;
        // Drops any delayed load still pending from an earlier call, so only the latest request
        // runs.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.removeMessages(0);
        }

        cacheId = adId;
        preloadMode = preload;
        // A zero or negative delay loads on the calling thread; otherwise the main handler runs
        // the load later, reading cacheId and preloadMode at that time.
        if (delay <= 0) {
            loadAd(scene);
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd(scene);
                }
            }, delay);
        }
    }

    /**
     * Resets showing, then picks a path: preload mode loads for the current activity, otherwise an
     * existing cached interstitial is shown, else a fresh load starts; all three report to
     * adListener.
     */
    public final void loadAd(final String scene) {
        showing = false;
        if (preloadMode) {
            AdManager.getInstance().loadInterstitialForActivity(SdkContext.getInstance().getActivity(), cacheId, scene, adListener);
        } else if (AdManager.getInstance().hasCachedInterstitial()) {
            AdManager.getInstance().showCachedInterstitial(SdkContext.getInstance().getActivity(), adListener);
        } else {
            AdManager.getInstance().loadInterstitial(cacheId, scene, adListener);
        }
    }

    public void setMuted(boolean muted) {
    }
}
