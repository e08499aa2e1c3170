/*
 * Callback base for reward and interstitial flows; every method except onReward and onLoaded has
 * an empty default, so subclasses override only the events they need.
 */
package ads.core.listener;

import android.app.Activity;

import ads.core.model.AdResult;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

public abstract class RewardAdCallback {
    public void onReady(Activity activity) { }
    public void onAdStart() { }
    public void onAdShow(ATAdInfo info) { }
    public abstract void onReward(AdResult result);
    public void onError(int code, String msg, String adId) { }
    public void onPlayEnd() { }
    public void onDismiss() { }
    public abstract void onLoaded(ATRewardVideoAd ad);
    public void onAdPlayed(ATRewardVideoAd ad) { }
}
