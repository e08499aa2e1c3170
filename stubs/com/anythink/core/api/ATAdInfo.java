/*
 * Stand-in for the AnyThink (TopOn) ad SDK class of the same name; not the real SDK.
 * Every ad of the stand-in reports the network firm id STANDIN_NETWORK_FIRM_ID (15), which the app's
 * RewardDownloadManager.mapNetworkFirmCode turns into the task's adSource "1".
 */
package com.anythink.core.api;

/**
 * Facts about a shown ad; the stand-in carries only the network that served it.
 */
public class ATAdInfo {
    /** The one network firm id the stand-in reports, for reward results and ad infos alike. */
    public static final int STANDIN_NETWORK_FIRM_ID = 15;

    private final int networkFirmId;

    public ATAdInfo(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }
}
