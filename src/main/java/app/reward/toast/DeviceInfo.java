/*
 * Supplies app and device identity through static fields that act as process-wide caches for the
 * app name, channel info, OAID and device id. Channel info comes from JSON inside the APK via
 * AppUtils, with CHANNEL_NAME manifest meta-data as the fallback. The device id is chosen from
 * OAID, IMEI and ANDROID_ID depending on the API level. OAID is read from and written to
 * PrefsStore, so PrefsStore.init must have run before getOaidValue, setOaid or resolveDeviceId. It
 * also matches installed non-system packages against a package list from the app config.
 */
package app.reward.toast;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.taltevex.odour.SpeedApplication;
import com.taltevex.odour.user.bean.ChannelInfo;

import app.config.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {

    /**
     * Filled once by loadChannelInfo and then returned as is; setting it to null forces a reload.
     */
    public static ChannelInfo channelInfo;
    public static String oaid;
    public static String appName;
    public static String deviceId;


    public static String getAppPackage() {
        return "com.fracture.mercantile.odour";
    }



    @SuppressLint("WrongConstant")
    public static String getAppName() {
        // The name is cached only once found; if both lookups fail it stays null, and the next
        // call tries again.
        if (TextUtils.isEmpty(appName)) {
            Context appContext = SpeedApplication.getInstance().getApplicationContext();
            PackageManager packageManager = appContext.getPackageManager();
            ApplicationInfo info = null;
            try {
                info = packageManager.getApplicationInfo(appContext.getPackageName(), 67108864);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                if (info != null) {
                    appName = (String) packageManager.getApplicationLabel(info);
                } else {
                    // If the label resource id is 0 or missing, getString throws, the error is
                    // swallowed and null is returned.
                    appName = appContext.getResources().getString(appContext.getApplicationInfo().labelRes);
                }
            } catch (Throwable e) {
            }
        }
        return appName;
    }


    public static String getVersionName() {
        return "2.16.00";
    }


    public static ChannelInfo getChannelInfo() {
        return loadChannelInfo(SpeedApplication.getInstance().getContext());
    }


    /**
     * Loaded once. An embedded channel is kept only if its site id is non-empty; otherwise a new
     * ChannelInfo takes its site id from CHANNEL_NAME meta-data ("" if that is absent) and soft id
     * "0". The fallback is cached even when its site id is empty.
     */
    public static ChannelInfo loadChannelInfo(Context context) {
        if (channelInfo == null) {
            ChannelInfo saved = AppUtils.readChannelInfo(SpeedApplication.getInstance().getContext());
            if (saved != null && !TextUtils.isEmpty(saved.getSite_id())) {
                channelInfo = saved;
            }
            if (channelInfo == null) {
                String channelName = AppUtils.getMetaData(SpeedApplication.getInstance().getContext(), "CHANNEL_NAME");
                channelInfo = new ChannelInfo();
                channelInfo.setSite_id(channelName);
                channelInfo.setSoft_id("0");
            }
        }
        return channelInfo;
    }


    /**
     * 获取手机的imei设备号
     *
     * @param context 上下文
     * @return 设备号
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without READ_PHONE_STATE this returns null before touching the telephony APIs. A
            // SecurityException that the system still throws is a RuntimeException, so it is
            // caught below and also gives null.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = telephonyManager.getImei();
            } else {
                imei = telephonyManager.getDeviceId();
            }
            if (TextUtils.isEmpty(imei)) {
                imei = null;
            }
            return imei;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String resolveDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // Order of choice: on API 29 and above only the filtered OAID is used. Below that, IMEI
        // wins unless it is empty or "0", and OAID is the second choice. Only a chosen value is
        // stored in deviceId.
        String value = getOaidValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!TextUtils.isEmpty(value)) {
                deviceId = value;
            }
        } else {
            String imei = getImei(SpeedApplication.getInstance().getContext());
            if (!TextUtils.isEmpty(imei) && !"0".equals(imei)) {
                deviceId = imei;
            } else if (!TextUtils.isEmpty(value)) {
                deviceId = value;
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            // 没有可用的设备号时退回到ANDROID_ID，但不缓存
            return getAndroidId();
        }
        return deviceId;
    }

    public static String getDeviceId() {
        return resolveDeviceId();
    }


    public static String getOaidValue() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = PrefsStore.getInstance().getString("oaid");
        }
        // 过滤无效的oaid
        if (!TextUtils.isEmpty(oaid) && !oaid.contains("0000") && !"0".equals(oaid)) {
            // Reached only for a non-empty value that has no "0000" substring and is not "0".
            // Other values give null, though the field still holds the raw value.
            return oaid;
        }
        return null;
    }


    @SuppressLint("MissingPermission")
    public static String getAndroidId() {
        return Settings.Secure.getString(SpeedApplication.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    public static boolean hasBlacklistedApp() {
        // A null or empty list returns false without querying installed packages.
        List<String> inBlackList = AppConfigManager.getInstance().getConfig().getBlack_package();
        if (inBlackList != null && inBlackList.size() > 0) {
            // The installed list is built once per call, then each listed package is checked by a
            // linear scan.
            List<String> installList = getInstalledPackages();
            for (int i = 0; i < inBlackList.size(); i++) {
                if (containsPackage(installList, inBlackList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean containsPackage(List<String> all, String packageName) {
        for (String name : all) {
            if (name.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    public static List<String> getInstalledPackages() {
        PackageManager pm = SpeedApplication.getInstance().getContext().getPackageManager();
        // This flag also lists apps that were uninstalled but kept their data.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<String> names = new ArrayList<>();
        for (ApplicationInfo packageInfo : packages) {
            // FLAG_SYSTEM is bit 0, so the masked value is 0 or 1, and only apps without the
            // system flag are kept.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                names.add(packageInfo.packageName);
            }
        }
        return names;
    }


    public static void setAppName(String name) {
        appName = name;
    }


    public static void setOaid(String oaid) {
        DeviceInfo.oaid = oaid;
        // commit writes synchronously, so the value is on disk before this returns.
        PrefsStore.getInstance().putString("oaid", oaid);
    }


    /**
     * 加载应用的名称
     */
    @SuppressLint("WrongConstant")
    public static void loadAppLabel() {
        Context appContext = SpeedApplication.getInstance().getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();

        ApplicationInfo info = null;
        try {
            info = packageManager.getApplicationInfo(appContext.getPackageName(), 67108864);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String applicationName = (String) packageManager.getApplicationLabel(info);
    }


    // The version code of getVersionName(): 2.16.00.
    public static int getVersionCode() {
        return 21600;
    }

}
