package com.taltevex.odour.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ads.RewardDownloadManager;
import app.net.ApiClient;

import com.taltevex.odour.SpeedApplication;

public class TaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            try {
                String pkg = intent.getData().getSchemeSpecificPart();
                RewardDownloadManager.getInstance().setTargetPackage(pkg);
                SpeedApplication.getInstance().resetStopTime();
                ApiClient.getInstance().reportUsage("11");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
