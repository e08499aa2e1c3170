/*
 * Relays reward ad events to one caller-supplied delegate through a shared singleton that is
 * itself a RewardAdCallback. showRewardActivity stores the delegate and opens the reward activity
 * with the ad id, scene and preload flag as extras. Each override forwards to the delegate when
 * one is set, and onReward also releases it.
 */
package ads.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ads.core.listener.RewardAdCallback;
import ads.core.model.AdResult;
import ads.core.util.SdkContext;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.ks.advert.view.RewardActivity;

public final class RewardAdManager extends RewardAdCallback {
    public static volatile RewardAdManager instance;
    public RewardAdCallback delegate;

    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReady(Activity activity) {
        if (delegate != null) {
            delegate.onReady(activity);
        }
    }

    @Override
    public void onAdStart() {
        if (delegate != null) {
            delegate.onAdStart();
        }
    }

    @Override
    public void onAdShow(ATAdInfo info) {
        // The delegate sees onAdStart before onAdShow for each show event.
        onAdStart();
        if (delegate != null) {
            delegate.onAdShow(info);
        }
    }

    @Override
    public void onReward(AdResult result) {
        // The delegate is cleared before the reward is delivered, so later events are dropped
        // until the next show call, and a show started inside onReward keeps its new delegate.
        RewardAdCallback cb = delegate;
        delegate = null;
        if (cb != null) {
            cb.onReward(result);
        }
    }

    @Override
    public void onError(int code, String msg, String adId) {
        if (delegate != null) {
            delegate.onError(code, msg, adId);
        }
    }

    @Override
    public void onPlayEnd() {
        if (delegate != null) {
            delegate.onPlayEnd();
        }
    }

    @Override
    public void onDismiss() {
        if (delegate != null) {
            delegate.onDismiss();
        }
    }

    @Override
    public void onLoaded(ATRewardVideoAd ad) {
        // A load first triggers onDismiss, so the delegate receives onDismiss and then onLoaded.
        onDismiss();
        if (delegate != null) {
            delegate.onLoaded(ad);
        }
    }

    @Override
    public void onAdPlayed(ATRewardVideoAd ad) {
        if (delegate != null) {
            delegate.onAdPlayed(ad);
        }
    }

    public void showRewardActivity(String adId, String scene, boolean preload, RewardAdCallback cb) {
        delegate = cb;
        Context ctx = SdkContext.getInstance().getContext();
        Intent intent = new Intent(ctx, RewardActivity.class);
        intent.putExtra("id", adId);
        intent.putExtra("scene", scene);
        intent.putExtra("is_auto", preload ? "1" : "0");
        // NEW_TASK is needed because the context may be the application rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public void showRewardAd(String adId, boolean preload, RewardAdCallback cb) {
        // Uses scene "-1", the same default that InterstitialManager passes.
        showRewardActivity(adId, "-1", preload, cb);
    }

    public void setMuted(boolean muted) { }
}
