/*
 * Listener for a rewarded video's lifecycle: load, error, show, play start, close and reward
 * verification.
 */
package ads.core.listener;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

public interface RewardVideoListener {
    void onLoaded(ATRewardVideoAd ad);
    void onError(int code, String msg, String adId);
    void onShown(ATRewardVideoAd ad);
    void onPlayStart(ATAdInfo info);
    void onClose();
    void onRewardVerify();
}
