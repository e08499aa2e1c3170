package app.reward.toast;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltevex.odour.user.bean.ChannelInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils2 {

    /**
     * Empty input gives an empty span. A parser failure gives the raw text without styling.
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
     * Returns "" when the key is missing or any lookup fails. Non-string values come back through
     * toString, e.g. integer meta-data 5 becomes "5".
     */
    public static String getMetaData(Context mContext, String key) {
        PackageManager packageManager = mContext.getPackageManager();
        Object value = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null)
                value = (Object) applicationInfo.metaData.get(key);
        } catch (Exception e) {
        }
        if (value == null)
            value = new String();
        return value.toString();
    }

    /**
     * Both ends are inclusive, e.g. m=3, n=5 gives nextInt(3)+3, which is 3..5. n must be at least
     * m, or nextInt throws.
     */
    public static int randomInt(int m, int n) {
        return new Random().nextInt(n - m + 1) + m;
    }


    /**
     * null input raises a NullPointerException, which is caught here like bad input and returns
     * the default.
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

    public static int parseIntOr(String s, int de) {
        try {
            return Integer.valueOf(s);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return de;
    }


    /**
     * Only NumberFormatException is caught, so null and empty input are handled before parsing.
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



    /**
     * Reads the channel JSON from the installed APK file. A missing entry makes getInputStream
     * fail. Any failure closes the zip and returns null.
     */
    public static ChannelInfo readChannelInfo(Context context){
        String resultString = null;
        String channelFileName = "META-INF/channelconfig.json";
        ApplicationInfo appinfo = context.getApplicationInfo();
        ZipFile zf =null;
        String sourceDir = appinfo.sourceDir;
        try {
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
            // Closing the ZipFile also closes the stream obtained from it.
            zf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parseChannelInfo(resultString);
    }

    public static String readStream(InputStream is) throws Exception {
        // Decodes with the default charset. Every line, including the last, gets a trailing "\n".
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        return sb.toString();
    }

    /**
     * Empty or malformed JSON returns null, so callers must handle null.
     */
    public static ChannelInfo parseChannelInfo(String input){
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
