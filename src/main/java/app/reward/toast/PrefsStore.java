/*
 * Wraps one SharedPreferences file and its editor in a static instance. init or open must run
 * before getInstance, which returns null until then. putString commits synchronously on the
 * calling thread.
 */
package app.reward.toast;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static PrefsStore instance;
    public Context context;
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;


    public static void init(Context context) {
        // The file name is the package name plus ".speed".
        open(context, context.getPackageName()+".speed", Context.MODE_MULTI_PROCESS);
    }


    public static void open(Context context, String prefName, int mode) {
        // Each call replaces the previous instance, so earlier references keep the old prefs file.
        instance = new PrefsStore();
        instance.context = context;
        instance.prefs = context.getSharedPreferences(prefName, mode);
        instance.editor = instance.prefs.edit();
    }


    public static synchronized PrefsStore getInstance() {
        return instance;
    }


    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }


    public String getString(String key) {
        return this.prefs.getString(key, null);
    }


    public PrefsStore putString(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
        return this;
    }

}
