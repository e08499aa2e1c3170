package com.taltevex.odour.hook;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import app.reward.toast.DeviceInfo;

public class GameApplicatoinInfo extends ApplicationInfo {
    public GameApplicatoinInfo(ApplicationInfo applicationInfo) {
        super(applicationInfo);
    }

    @NonNull
    @Override
    public CharSequence loadLabel(@NonNull PackageManager pm) {
        if (null != pm && null != super.loadLabel(pm)) {
            if ("com.fracture.mercantile.odour".equals(packageName)) {
                DeviceInfo.setAppName(super.loadLabel(pm).toString());
            }
        }
        return "突击小队对决";
    }
}
