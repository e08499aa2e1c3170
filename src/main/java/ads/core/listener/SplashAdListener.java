/*
 * Extends AdCallback with splash ad loaded and closed events.
 */
package ads.core.listener;

import com.anythink.splashad.api.ATSplashAd;

public interface SplashAdListener extends AdCallback {
    void onSplashLoaded(ATSplashAd ad);
    void onSplashClosed();
}
