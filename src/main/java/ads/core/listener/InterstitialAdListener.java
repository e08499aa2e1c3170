/*
 * Adds a hook that delivers the ready ATInterstitial so it can be shown.
 */
package ads.core.listener;

import com.anythink.interstitial.api.ATInterstitial;

public interface InterstitialAdListener extends AdCallback {
    void onInterstitialReady(ATInterstitial interstitial);
}
