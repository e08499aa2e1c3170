/*
 * Gathers app-level helpers. Through the singleton it installs an APK, checks whether another
 * package is installed, launches it and formats millisecond durations. Static methods parse
 * numbers with fallback values, render HTML, read manifest meta-data and load channel info. For
 * channel info, readChannelInfo opens the app's own APK as a zip, reads a JSON entry with
 * readStream, and hands the text to parseChannelInfo, ending in null on any failure. Most helpers
 * catch exceptions and return a default rather than throwing.
 */
package app.reward.toast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltevex.odour.user.bean.ChannelInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * App helpers: install, launch and duration formatting through the double-checked singleton (the
 * volatile field lets other threads see a fully built instance); text, number and channel helpers
 * as static methods.
 */
public class AppUtils {
    public static volatile AppUtils instance;


    public static AppUtils getInstance() {
        if (instance == null) {
            synchronized (AppUtils.class) {
                if (instance == null) {
                    instance = new AppUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The extension is the text after the last dot, lowercased; for example "Game.APK" gives
     * "apk". A name with no dot makes lastIndexOf return -1, so the whole name is looked up. An
     * unknown extension gives null.
     */
    public String getMimeType(File file) {
        String name = file.getName();
        String arr = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(arr);
    }


    /**
     * 安装App
     *
     * @param apkFile APK安装包文件
     */
    public void installApk(Context context, File apkFile) {
        if (context == null) {
            return;
        }
        if (apkFile != null && apkFile.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Android 7.0 以上用这种方式安装apk
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FProvider", apkFile);
                    // The installer is another app, so it needs this grant to read the content
                    // URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    // Android 7.0 以下用这种方式安装apk
                    intent.setDataAndType(Uri.fromFile(apkFile), getMimeType(apkFile));
                }
                // Needed because the context may not be an Activity, and starting an activity from
                // such a context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 该app是否安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 是否已安装
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Only whether the lookup succeeds matters. NameNotFoundException for a missing
            // package, or a NullPointerException from a null context, both end in the catch and
            // give false.
            pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 启动app应用
     *
     * @param packageName 包名
     */
    public void launchApp(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info == null) {
                return;
            }
            // Returns null for packages that have no launcher activity, in which case nothing is
            // started and no error is shown.
            Intent resolveIntent = pm.getLaunchIntentForPackage(packageName);
            if (resolveIntent != null) {
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces whatever flags the resolved intent carried; NEW_TASK is then
                // added on top.
                resolveIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(resolveIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String formatDuration(long duration) {
        if (duration <= 0) {
            return "00:00:00";
        }
        // Example: 3,725,000 ms gives 3725 s, so 5 seconds, 2 minutes and 1 hour, formatted as
        // "1:02:05". 125,000 ms gives "00:02:05". Hours are not zero-padded and never wrap at 24,
        // and any sub-second remainder is dropped, so 999 ms gives "00:00:00".
        long totalSeconds = duration / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) (totalSeconds / 60 % 60);
        int hour = (int) (totalSeconds / 3600);

        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());

        String time = "00:00:00";
        if (hour > 0) {
            time = formatter.format("%d:%02d:%02d", hour, minutes, seconds).toString();
        } else {
            time = formatter.format("00:%02d:%02d", minutes, seconds).toString();
        }
        return time;
    }

    /**
     * Null or empty text gives an empty span. If parsing throws, the raw text is returned
     * unstyled.
     */
    public static Spanned fromHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        try {
            return Html.fromHtml(text);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return new SpannableString(text);
        }
    }

    /**
     * mContext must be non-null because this line is outside the try. A missing key or a failed
     * lookup gives "", and non-string values such as integer meta-data come back through toString.
     */
    public static String getMetaData(Context mContext, String key) {
        PackageManager packageManager = mContext.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null)
                value = applicationInfo.metaData.get(key);
        } catch (Exception e) {
        }
        if (value == null)
            value = new String();
        return value.toString();
    }

    /**
     * Both bounds are inclusive: randomInt(1, 3) takes nextInt(3), which is 0 to 2, then adds 1,
     * giving 1 to 3. If n is less than m, the bound is not positive and nextInt throws
     * IllegalArgumentException.
     */
    public static int randomInt(int m, int n) {
        return new Random().nextInt(n - m + 1) + m;
    }


    /**
     * A null s makes parseDouble throw NullPointerException, which is also a RuntimeException, so
     * it returns de as well.
     */
    public static double parseDoubleOr(String s, double de) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return de;
    }

    public static float parseFloatSafe(String s) {
        try {
            return Float.parseFloat(s);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 0f;
    }

    public static int parseIntSafe(String s) {
        return parseIntOr(s, 0);
    }

    /**
     * Null, decimal text such as "12.5", or values outside the int range all throw
     * NumberFormatException and give de.
     */
    public static int parseIntOr(String s, int de) {
        try {
            return Integer.valueOf(s);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return de;
    }


    /**
     * Null and "" are handled before parsing; a value too large for a long, such as twenty nines,
     * throws NumberFormatException and gives 0.
     */
    public static long parseLongSafe(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }

        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }



    public static ChannelInfo readChannelInfo(Context context){
        String resultString = null;
        String channelFileName = "META-INF/channelconfig.json";
        ApplicationInfo appinfo = context.getApplicationInfo();
        ZipFile zf =null;
        String sourceDir = appinfo.sourceDir;
        try {
            // Any failure to open the APK, find the entry or read it lands in one of the catch
            // blocks, which close the zip and return null through parseChannelInfo(null).
            zf=new ZipFile(sourceDir);
            ZipEntry entry=zf.getEntry(channelFileName);
            InputStream in=zf.getInputStream(entry);
            resultString =readStream(in);
        } catch (Exception e) {
            if (null!=zf){
                try {
                    zf.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
            return parseChannelInfo(null);
        } catch (Throwable throwable) {
            if (null!=zf){
                try {
                    zf.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
            return parseChannelInfo(null);
        }
        try {
            // Closing the ZipFile also closes the entry stream opened from it, so that stream
            // needs no separate close.
            zf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parseChannelInfo(resultString);
    }

    public static String readStream(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = reader.readLine()) != null) {
            // Every line, including the last, gets a trailing "\n"; bytes are decoded with the
            // platform default charset.
            sb.append(line + "\n");
        }
        return sb.toString();
    }

    public static ChannelInfo parseChannelInfo(String input){
        // Null or empty input, and JSON that Gson cannot parse, both give null, which
        // loadChannelInfo in DeviceInfo treats as no embedded channel.
        if (TextUtils.isEmpty(input)){
            return null;
        }
        try {
            return new Gson().fromJson(input, new TypeToken<ChannelInfo>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
