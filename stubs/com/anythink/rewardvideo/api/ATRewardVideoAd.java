/*
 * Stand-in for the AnyThink (TopOn) ad SDK class of the same name; not the real SDK. It shows
 * nothing and bills nothing.
 *
 * Behaviour: every report comes through the main looper (Handler.post, no delay), never inside
 * the calling method. load() reports loaded (failed only for an empty placement id). show()
 * reports, one post each and in this order: play start, the download of the advertised app (only
 * when a download listener is set), reward, play end, closed. The ATAdInfo of a show carries
 * ATAdInfo.STANDIN_NETWORK_FIRM_ID (15).
 *
 * The "download" writes a small placeholder file (not an application) to
 * context.getExternalFilesDir("apk")/standin_<placement id>.apk (the internal cache dir "apk" when
 * no external files dir exists) and reports start and finish with its absolute path.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ATRewardVideoAd {
    private static final String APP_NAME = "Stand-in app";
    private static final byte[] APK_BYTES =
            "Placeholder written by the ad SDK stand-in; not an application.\n".getBytes(StandardCharsets.UTF_8);

    private final Context context;
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private ATAppDownloadListener downloadListener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.onRewardedVideoAdFailed(new AdError("-1", "placement id is empty"));
                } else {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /**
     * The activity is ignored. In the SDK the ad plays over that activity, and reward, play end
     * and close wait on playback and on the user; here all five reports arrive within a few turns
     * of the main loop.
     */
    public void show(Activity activity) {
        final ATAdInfo info = new ATAdInfo(ATAdInfo.STANDIN_NETWORK_FIRM_ID);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayStart(info);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null) {
                    download(info);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReward(info);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(info);
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed(info);
                }
            }
        });
    }

    /**
     * The SDK fetches the advertised app's package over the network. Here the fixed APK_BYTES are
     * written locally instead, so start always reports currBytes 0 and totalBytes equal to
     * APK_BYTES.length.
     */
    private void download(ATAdInfo info) {
        File dir = context.getExternalFilesDir("apk");
        if (dir == null) {
            dir = new File(context.getCacheDir(), "apk");
        }
        dir.mkdirs();
        File apk = new File(dir, "standin_" + placementId + ".apk");
        downloadListener.onDownloadStart(info, APK_BYTES.length, 0, apk.getAbsolutePath(), APP_NAME);
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(APK_BYTES);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        downloadListener.onDownloadFinish(info, APK_BYTES.length, apk.getAbsolutePath(), APP_NAME);
    }
}
