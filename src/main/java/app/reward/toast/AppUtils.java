package app.reward.toast;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

/**
 * Double-checked singleton. The volatile field lets other threads see a fully built instance.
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
     * Takes the text after the last dot, lowercased. For example, "update.APK" gives "apk". A name
     * with no dot uses the whole name. An unknown extension returns null from MimeTypeMap.
     */
    public String getMimeType(File file) {
        String name = file.getName();
        String arr = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(arr);
    }

    /**
     * Both bounds are inclusive, so randomInt(3, 5) returns 3, 4 or 5. If max < min, or max - min
     * + 1 overflows, nextInt gets a non-positive bound and throws.
     */
    public int randomInt(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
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
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                } else {
                    // Android 7.0 以下用这种方式安装apk
                    intent.setDataAndType(Uri.fromFile(apkFile), getMimeType(apkFile));
                }
                // Needed because the context may not be an Activity.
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
        // Any throwable, such as NameNotFoundException, is reported as not installed.
        try {
            PackageManager pm = context.getPackageManager();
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
            // A package that is not installed throws NameNotFoundException, which is caught below,
            // so nothing is launched.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info == null) {
                return;
            }
            // Apps with no launcher activity return null and are skipped.
            Intent resolveIntent = pm.getLaunchIntentForPackage(packageName);
            if (resolveIntent != null) {
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces any flags already on the launch intent. NEW_TASK is added
                // afterwards because the context may not be an Activity.
                resolveIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                resolveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(resolveIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The duration is in milliseconds, truncated to whole seconds. Hours are not padded or
     * wrapped. For example, 3,723,000 ms gives "1:02:03" and 83,000 ms gives "00:01:23". Zero or a
     * negative value gives "00:00:00".
     */
    public String formatDuration(long duration) {
        if (duration <= 0) {
            return "00:00:00";
        }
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
}
