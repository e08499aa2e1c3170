/*
 * Stand-in for the AnyThink (TopOn) ad SDK interface of the same name (a subset of its events);
 * not the real SDK.
 */
package com.anythink.china.api;

import com.anythink.core.api.ATAdInfo;

/**
 * Download of the app an ad advertises. fileName is the absolute path of the APK.
 */
public interface ATAppDownloadListener {
    void onDownloadStart(ATAdInfo info, long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinish(ATAdInfo info, long totalBytes, String fileName, String appName);
}
