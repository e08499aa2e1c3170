/*
 * Activity that exists only to load and play one reward video and report how it ended. It reads
 * the ad id, scene and auto flag from its intent, registers itself with RewardAdManager, loads the
 * ad and shows it as soon as it loads. Playback events go to RewardAdManager as they arrive. The
 * reward event is only remembered, and the payout is sent when the ad closes. Every ending path
 * (an empty id, a failed load or a close) finishes the activity.
 */
package com.ks.advert.view;

import android.os.Bundle;
import android.text.TextUtils;

import ads.core.manager.AdManager;
import ads.core.manager.RewardAdManager;
import ads.core.model.AdResult;
import ads.core.util.SdkContext;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.kwad.sdk.api.proxy.BaseProxyActivity;

/**
 * Hosts one reward video: started by RewardAdManager.showRewardActivity with the extras id, scene
 * and is_auto, it loads the ad of id, shows it, forwards its events to RewardAdManager and
 * finishes once the ad closes or fails.
 */
public class RewardActivity extends BaseProxyActivity {

    public ATRewardVideoAd rewardAd;
    public String adId;
    public String scene;
    public String isAuto;
    /** The ad info of the reward event; null until the SDK grants the reward. */
    public ATAdInfo rewardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adId = getIntent().getStringExtra("id");
        scene = getIntent().getStringExtra("scene");
        isAuto = getIntent().getStringExtra("is_auto");
        // Registered before the id check, so RewardAdManager knows this activity even when it ends
        // at once.
        RewardAdManager.getInstance().onReady(this);
        if (TextUtils.isEmpty(adId)) {
            RewardAdManager.getInstance().onError(6, AdManager.getInstance().getErrorMessage(6), adId);
            finish();
            return;
        }
        rewardAd = new ATRewardVideoAd(this, adId);
        rewardAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (!isFinishing()) {
                    // Skipped when the activity is already closing, since there would be nowhere
                    // to show the ad.
                    rewardAd.show(RewardActivity.this);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError error) {
                RewardAdManager.getInstance().onError(SdkContext.getInstance().parseIntSafe(error.getCode()), error.getDesc(), adId);
                finish();
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo info) {
                // Play start is reported as shown, loaded and played, in that order; the load
                // event itself reports nothing.
                RewardAdManager.getInstance().onAdShow(info);
                RewardAdManager.getInstance().onLoaded(rewardAd);
                RewardAdManager.getInstance().onAdPlayed(rewardAd);
            }

            @Override
            public void onReward(ATAdInfo info) {
                // Only stored here; the payout waits for onRewardedVideoAdClosed.
                rewardInfo = info;
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo info) {
                RewardAdManager.getInstance().onPlayEnd();
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo info) {
                // onDismiss goes out before onReward, so RewardAdManager learns the ad closed
                // before the result arrives.
                RewardAdManager.getInstance().onDismiss();
                // Only a granted reward pays out; closing early leaves the caller unrewarded.
                if (rewardInfo != null) {
                    AdResult result = new AdResult();
                    result.setAdId(adId);
                    // code carries the ad's network firm id, the same number RewardDownloadManager
                    // maps to an adSource code.
                    result.setCode(rewardInfo.getNetworkFirmId());
                    result.setExtra(scene);
                    result.setAutoLoad(isAuto);
                    RewardAdManager.getInstance().onReward(result);
                }
                finish();
            }
        });
        rewardAd.load();
    }
}
