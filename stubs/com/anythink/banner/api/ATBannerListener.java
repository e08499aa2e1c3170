/*
 * Stand-in for the AnyThink (TopOn) ad SDK interface of the same name (a subset of its events);
 * not the real SDK.
 */
package com.anythink.banner.api;

import com.anythink.core.api.AdError;

/**
 * Banner events, on the main thread.
 */
public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError error);
}
