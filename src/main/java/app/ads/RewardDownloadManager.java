/*
 * Tracks one reward task from the ad to the installed app, as shared state on a single instance.
 * Callers set and clear the task. onRewardAdLoaded records the network of the ad being shown and
 * drops its download. The listener from setDownloadListener moves downloadState from none to
 * downloading to downloaded and remembers the APK. APKs are also kept per adSource code, so the
 * newest one can still be found after the ad changes. reset clears the ad, download and package
 * state but leaves the task and the per-code APKs.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.reward.TaskActivity;
import com.taltevex.odour.user.bean.RewardTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The "download an app from the ad and try it" reward task: the pending task, the reward ad that
 * advertises the app, the APK it downloads and the package installed from it.
 */
public final class RewardDownloadManager {
    /** Download states of the current ad's app; TaskStatusActivity treats 3 as installed. */
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_DOWNLOADED = 2;
    public static final int STATE_INSTALLED = 3;

    public static volatile RewardDownloadManager instance;
    /**
     * Null when no task is pending.
     */
    public RewardTask rewardTask;
    /** Network firm id of the reward ad being shown. */
    public int networkFirmId;
    public int downloadState = STATE_NONE;
    /** The APK downloaded for the current ad. */
    public File apkFile;
    /** The newest APK downloaded per adSource code. */
    public final Map<String, File> latestApks = new HashMap<>();
    /** True while a download of the current ad is under way. */
    public boolean downloadActive;
    /**
     * Changed only through setTimedOut and cleared by reset.
     */
    public boolean timedOut;
    /** The package installed from the ad (PACKAGE_ADDED). */
    public String targetPackage;

    public static RewardDownloadManager getInstance() {
        if (instance == null) {
            synchronized (RewardDownloadManager.class) {
                if (instance == null) {
                    instance = new RewardDownloadManager();
                }
            }
        }
        return instance;
    }

    // -------- The task --------

    /** The pending task; null clears it. */
    public void setRewardTask(RewardTask rewardTask) {
        this.rewardTask = rewardTask;
    }

    /** True while a task with a type is pending. */
    public boolean hasRewardType() {
        return rewardTask != null && !TextUtils.isEmpty(rewardTask.getType());
    }

    public void openTaskPage() {
        Context context = SpeedApplication.getInstance().getContext();
        Intent intent = new Intent(context, TaskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The task page's close button shows unless the task's btn_close says otherwise ("1" = show). */
    public int getCloseButtonVisibility() {
        // Example: btn_close "1" gives VISIBLE, while "0" or null gives GONE; with no task at all,
        // the button shows.
        if (rewardTask != null && !"1".equals(rewardTask.getBtn_close())) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    /** The task is done: forgets the ad, its download and the installed package. */
    public void reset() {
        // rewardTask and latestApks are left untouched; setRewardTask(null) is what clears the
        // task.
        networkFirmId = 0;
        downloadState = STATE_NONE;
        apkFile = null;
        downloadActive = false;
        timedOut = false;
        targetPackage = null;
    }

    // -------- The ad --------

    /** A new reward ad is showing: records its network and drops the previous ad's download. */
    public void onRewardAdLoaded(ATAdInfo info) {
        // A null info maps to firm 0, which mapNetworkFirmCode turns into "0". downloadActive and
        // timedOut keep their values.
        networkFirmId = info == null ? 0 : info.getNetworkFirmId();
        downloadState = STATE_NONE;
        apkFile = null;
    }

    /**
     * The adSource code of an ad network firm id: "1" Pangle (15), "3" Tencent (8), "5" Kuaishou
     * (28), "0" any other network.
     */
    public String mapNetworkFirmCode(int networkFirmId) {
        switch (networkFirmId) {
            case 15:
                return "1";
            case 8:
                return "3";
            case 28:
                return "5";
            default:
                return "0";
        }
    }

    /** Follows the download of the app the ad advertises. */
    public void setDownloadListener(ATRewardVideoAd ad) {
        ad.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadStart(ATAdInfo info, long totalBytes, long currBytes, String fileName, String appName) {
                // Both fields change together on each event, so downloadActive tracks
                // STATE_DOWNLOADING unless a setter changes one of them alone.
                downloadActive = true;
                downloadState = STATE_DOWNLOADING;
            }

            @Override
            public void onDownloadFinish(ATAdInfo info, long totalBytes, String fileName, String appName) {
                downloadActive = false;
                downloadState = STATE_DOWNLOADED;
                // The SDK's fileName is used as the path of the finished APK.
                apkFile = new File(fileName);
                // Keyed by adSource code, so a newer download from the same network replaces the
                // older entry.
                latestApks.put(mapNetworkFirmCode(info.getNetworkFirmId()), apkFile);
            }
        });
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadActive(boolean downloadActive) {
        this.downloadActive = downloadActive;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public void setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
    }

    // -------- The files --------

    /** The newest APK downloaded from an ad of that adSource code, if it is still on disk. */
    public File findLatestApk(String firm) {
        File apk = latestApks.get(firm);
        // A file deleted since its download counts as none.
        return apk != null && apk.exists() ? apk : null;
    }

    /** The APK of the current ad when that ad is of adSource and the file is still on disk. */
    public File getValidApk(String adSource) {
        // All three must hold: a file was downloaded for the current ad, it still exists, and the
        // current ad's network maps to adSource. Example: networkFirmId 8 maps to "3", so
        // getValidApk("3") returns the file and getValidApk("1") returns null.
        if (apkFile == null || !apkFile.exists() || !TextUtils.equals(adSource, mapNetworkFirmCode(networkFirmId))) {
            return null;
        }
        return apkFile;
    }

    // -------- The package --------

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public String getTargetPackage() {
        return targetPackage;
    }
}
